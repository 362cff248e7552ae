/*
 * Holds the optional fields of a block request and writes them as a GraphQL input object. Outside
 * this package, the only path to an instance is to get a Builder from builder(), call any of its
 * setters, and then call build(), because both constructors are package-private. Each field is an
 * Apollo Input that records a value and whether it was set. marshaller() uses that flag to write
 * only the set fields, in a fixed order, under the names shown as keys. The getters return the
 * stored value, which is null both for an unset field and for one set to null.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;

import java.io.IOException;

import javax.annotation.Nullable;

public final class BlockInput {
  private final Input<String> blockedId;

  private final Input<String> fingerprint;

  private final Input<String> ipAddress;

  private final Input<String> cookie;

  private final Input<Integer> timestamp;

  private final Input<String> reason;

  private final Input<String> conversationId;

  private final Input<String> alias;

  BlockInput(Input<String> blockedId, Input<String> fingerprint, Input<String> ipAddress,
      Input<String> cookie, Input<Integer> timestamp, Input<String> reason,
      Input<String> conversationId, Input<String> alias) {
    this.blockedId = blockedId;
    this.fingerprint = fingerprint;
    this.ipAddress = ipAddress;
    this.cookie = cookie;
    this.timestamp = timestamp;
    this.reason = reason;
    this.conversationId = conversationId;
    this.alias = alias;
  }

  public @Nullable String blockedId() {
    return blockedId.value;
  }

  public @Nullable String fingerprint() {
    return fingerprint.value;
  }

  public @Nullable String ipAddress() {
    return ipAddress.value;
  }

  public @Nullable String cookie() {
    return cookie.value;
  }

  public @Nullable Integer timestamp() {
    return timestamp.value;
  }

  public @Nullable String reason() {
    return reason.value;
  }

  public @Nullable String conversationId() {
    return conversationId.value;
  }

  public @Nullable String alias() {
    return alias.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call returns a new marshaller that reads this instance's final fields when marshal runs,
   * so repeated marshalling gives the same output. For example,
   * builder().reason("spam").cookie(null).build() writes cookie as null and reason as "spam", and
   * omits the other six keys because their Input is still absent.
   */
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (blockedId.defined) {
          writer.writeString("blockedId", blockedId.value);
        }
        if (fingerprint.defined) {
          writer.writeString("fingerprint", fingerprint.value);
        }
        if (ipAddress.defined) {
          writer.writeString("ipAddress", ipAddress.value);
        }
        if (cookie.defined) {
          writer.writeString("cookie", cookie.value);
        }
        if (timestamp.defined) {
          // timestamp is a 32-bit Integer, so it goes out through writeInt rather than writeString
          // like every other field here.
          writer.writeInt("timestamp", timestamp.value);
        }
        if (reason.defined) {
          writer.writeString("reason", reason.value);
        }
        if (conversationId.defined) {
          writer.writeString("conversationId", conversationId.value);
        }
        if (alias.defined) {
          writer.writeString("alias", alias.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Every field starts absent, so a setter that is never called leaves its key out of the
     * marshalled output.
     */
    private Input<String> blockedId = Input.absent();

    private Input<String> fingerprint = Input.absent();

    private Input<String> ipAddress = Input.absent();

    private Input<String> cookie = Input.absent();

    private Input<Integer> timestamp = Input.absent();

    private Input<String> reason = Input.absent();

    private Input<String> conversationId = Input.absent();

    private Input<String> alias = Input.absent();

    Builder() {
    }

    public Builder blockedId(@Nullable String blockedId) {
      // fromNullable marks the field as set even when the argument is null, which is how a caller
      // sends an explicit null instead of omitting the key.
      this.blockedId = Input.fromNullable(blockedId);
      return this;
    }

    public Builder fingerprint(@Nullable String fingerprint) {
      this.fingerprint = Input.fromNullable(fingerprint);
      return this;
    }

    public Builder ipAddress(@Nullable String ipAddress) {
      this.ipAddress = Input.fromNullable(ipAddress);
      return this;
    }

    public Builder cookie(@Nullable String cookie) {
      this.cookie = Input.fromNullable(cookie);
      return this;
    }

    public Builder timestamp(@Nullable Integer timestamp) {
      this.timestamp = Input.fromNullable(timestamp);
      return this;
    }

    public Builder reason(@Nullable String reason) {
      this.reason = Input.fromNullable(reason);
      return this;
    }

    public Builder conversationId(@Nullable String conversationId) {
      this.conversationId = Input.fromNullable(conversationId);
      return this;
    }

    public Builder alias(@Nullable String alias) {
      this.alias = Input.fromNullable(alias);
      return this;
    }

    /**
     * No field is required, so build never fails. Each call passes the current Input references,
     * and later setter calls replace those references rather than change them, so objects already
     * built keep their values.
     */
    public BlockInput build() {
      return new BlockInput(blockedId, fingerprint, ipAddress, cookie, timestamp, reason, conversationId, alias);
    }
  }
}
