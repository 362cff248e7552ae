/*
 * Defines a GraphQL mutation that sends an access token and a BlockInput to the server's
 * unblockUser field and turns the reply into typed objects. Callers create it through the
 * constructor or the Builder, and both reject null arguments before Variables is built. Variables
 * keeps the two inputs and writes them out through an input marshaller. On the response side,
 * responseFieldMapper supplies a Data.Mapper, which reads the unblockUser list and passes each
 * element to UnblockUser.Mapper; that mapper reads eight scalar fields by their position in
 * $responseFields. Data and UnblockUser can also write themselves back out through marshallers
 * that use the same field tables in the same order.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.melvatec.lipsi.appsync.type.BlockInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UnblockUserMutation implements Mutation<UnblockUserMutation.Data, UnblockUserMutation.Data, UnblockUserMutation.Variables> {
  /**
   * The variable names $accessToken and $block must match the keys that Variables writes and the
   * variableName entries in Data.$responseFields, or the arguments will not bind. The server
   * argument is named unblock but takes its value from $block.
   */
  public static final String OPERATION_DEFINITION = "mutation unblockUser($accessToken: String!, $block: BlockInput!) {\n"
      + "  unblockUser(accessToken: $accessToken, unblock: $block) {\n"
      + "    __typename\n"
      + "    blockedId\n"
      + "    reason\n"
      + "    ipAddress\n"
      + "    timestamp\n"
      + "    cookie\n"
      + "    fingerprint\n"
      + "    alias\n"
      + "  }\n"
      + "}";

  /**
   * The full mutation text serves as the query document, so queryDocument returns exactly
   * OPERATION_DEFINITION.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Holds no state, so one instance is shared by every mutation and returned by name().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "unblockUser";
    }
  };

  private final UnblockUserMutation.Variables variables;

  /**
   * Both checks run before Variables is created, so every constructed mutation carries a non-null
   * token and input. A null argument throws from checkNotNull with the given message.
   */
  public UnblockUserMutation(@Nonnull String accessToken, @Nonnull BlockInput block) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(block, "block == null");
    variables = new UnblockUserMutation.Variables(accessToken, block);
  }

  @Override
  public String operationId() {
    // A fixed string returned as is; it is not derived from OPERATION_DEFINITION at runtime, so
    // editing the query text leaves it unchanged.
    return "c7e35c269ea6ad9f456b58fc6d326efd3eaaf7b40b9413965a6ec6176f1e8d49";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UnblockUserMutation.Data wrapData(UnblockUserMutation.Data data) {
    return data;
  }

  @Override
  public UnblockUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UnblockUserMutation.Data> responseFieldMapper() {
    // Each call returns a new mapper, and each mapper holds its own UnblockUser.Mapper.
    return new UnblockUserMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Both fields start out null. Setters may be called in any order and more than once, and the
   * last value wins; a missing setter call shows up only when build() runs.
   */
  public static final class Builder {
    @Nonnull private String accessToken;

    @Nonnull private BlockInput block;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder block(@Nonnull BlockInput block) {
      this.block = block;
      return this;
    }

    public UnblockUserMutation build() {
      // These checks repeat the constructor's, so a missing accessToken or block fails here with
      // the same message.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(block, "block == null");
      return new UnblockUserMutation(accessToken, block);
    }
  }

  /**
   * Holds the inputs twice: as typed fields for the accessors and the marshaller, and in valueMap
   * keyed by variable name.
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull private final String accessToken;

    @Nonnull private final BlockInput block;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap lists accessToken before block. Marked
     * transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull BlockInput block) {
      this.accessToken = accessToken;
      this.block = block;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("block", block);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public BlockInput block() {
      return block;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add, remove or replace variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", UnblockUserMutation.Variables.this.accessToken);
          // The token is written as a plain string, while block is written as a nested object
          // through BlockInput's own marshaller. The order matches valueMap.
          writer.writeObject("block", UnblockUserMutation.Variables.this.block.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level field: a list named unblockUser whose argument map binds unblock
     * to variable block and accessToken to variable accessToken. The true flag marks the field
     * optional, matching the nullable field below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("unblockUser", "unblockUser", new UnmodifiableMapBuilder<String, Object>(2)
        .put("unblock", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "block")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response holds no value for the field.
     */
    @Nullable final List<UnblockUser> unblockUser;

    /**
     * Caches the text built by toString on first use; volatile so other threads see the stored
     * string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is stored. Because both fields are volatile, a thread that reads
     * true also sees the finished hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<UnblockUser> unblockUser) {
      this.unblockUser = unblockUser;
    }

    @Nullable
    public List<UnblockUser> unblockUser() {
      return this.unblockUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast to UnblockUser and written through its own marshaller, so the
          // list must hold only UnblockUser values.
          writer.writeList($responseFields[0], unblockUser, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((UnblockUser) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards. A race can build it twice, but both results
      // are the same text.
      if ($toString == null) {
        $toString = "Data{"
          + "unblockUser=" + unblockUser
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two instances with null lists are equal. Otherwise the check uses List.equals, which
        // compares elements pairwise in order.
        return ((this.unblockUser == null) ? (that.unblockUser == null) : this.unblockUser.equals(that.unblockUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once. For example, with a null list h becomes 1 × 1000003 = 1000003, and XOR with
      // 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (unblockUser == null) ? 0 : unblockUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One instance is reused for every element of the list.
       */
      final UnblockUser.Mapper unblockUserFieldMapper = new UnblockUser.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls this reader once per element; each element is read as an object and
        // handed to the shared UnblockUser mapper.
        final List<UnblockUser> unblockUser = reader.readList($responseFields[0], new ResponseReader.ListReader<UnblockUser>() {
          @Override
          public UnblockUser read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<UnblockUser>() {
              @Override
              public UnblockUser read(ResponseReader reader) {
                return unblockUserFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(unblockUser);
      }
    }
  }

  public static class UnblockUser {
    /**
     * The order of this table is binding: index 0 is __typename through index 7, alias, and both
     * the marshaller and the Mapper address fields by index. Only __typename has the false
     * (required) flag, and timestamp is the only integer.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("blockedId", "blockedId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("reason", "reason", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("ipAddress", "ipAddress", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("cookie", "cookie", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("fingerprint", "fingerprint", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("alias", "alias", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final String blockedId;

    @Nullable final String reason;

    @Nullable final String ipAddress;

    @Nullable final Integer timestamp;

    @Nullable final String cookie;

    @Nullable final String fingerprint;

    @Nullable final String alias;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UnblockUser(@Nonnull String __typename, @Nullable String blockedId,
        @Nullable String reason, @Nullable String ipAddress, @Nullable Integer timestamp,
        @Nullable String cookie, @Nullable String fingerprint, @Nullable String alias) {
      // A response without __typename makes mapping fail here, because checkNotNull throws. All
      // other fields may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.blockedId = blockedId;
      this.reason = reason;
      this.ipAddress = ipAddress;
      this.timestamp = timestamp;
      this.cookie = cookie;
      this.fingerprint = fingerprint;
      this.alias = alias;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String blockedId() {
      return this.blockedId;
    }

    @Nullable
    public String reason() {
      return this.reason;
    }

    @Nullable
    public String ipAddress() {
      return this.ipAddress;
    }

    @Nullable
    public Integer timestamp() {
      return this.timestamp;
    }

    @Nullable
    public String cookie() {
      return this.cookie;
    }

    @Nullable
    public String fingerprint() {
      return this.fingerprint;
    }

    @Nullable
    public String alias() {
      return this.alias;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], blockedId);
          writer.writeString($responseFields[2], reason);
          writer.writeString($responseFields[3], ipAddress);
          // Written as an int to match the forInt entry at index 4.
          writer.writeInt($responseFields[4], timestamp);
          writer.writeString($responseFields[5], cookie);
          writer.writeString($responseFields[6], fingerprint);
          writer.writeString($responseFields[7], alias);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UnblockUser{"
          + "__typename=" + __typename + ", "
          + "blockedId=" + blockedId + ", "
          + "reason=" + reason + ", "
          + "ipAddress=" + ipAddress + ", "
          + "timestamp=" + timestamp + ", "
          + "cookie=" + cookie + ", "
          + "fingerprint=" + fingerprint + ", "
          + "alias=" + alias
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UnblockUser) {
        UnblockUser that = (UnblockUser) o;
        // __typename can never be null, so it is compared directly; every other field uses a
        // null-safe comparison in which two nulls are equal.
        return this.__typename.equals(that.__typename)
         && ((this.blockedId == null) ? (that.blockedId == null) : this.blockedId.equals(that.blockedId))
         && ((this.reason == null) ? (that.reason == null) : this.reason.equals(that.reason))
         && ((this.ipAddress == null) ? (that.ipAddress == null) : this.ipAddress.equals(that.ipAddress))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
         && ((this.cookie == null) ? (that.cookie == null) : this.cookie.equals(that.cookie))
         && ((this.fingerprint == null) ? (that.fingerprint == null) : this.fingerprint.equals(that.fingerprint))
         && ((this.alias == null) ? (that.alias == null) : this.alias.equals(that.alias));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Uses the same scheme as Data: for each field in table order, multiply by 1000003, then
        // XOR in the field's hash, with null adding 0. Changing the field order changes the
        // result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (blockedId == null) ? 0 : blockedId.hashCode();
        h *= 1000003;
        h ^= (reason == null) ? 0 : reason.hashCode();
        h *= 1000003;
        h ^= (ipAddress == null) ? 0 : ipAddress.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        h *= 1000003;
        h ^= (cookie == null) ? 0 : cookie.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= (alias == null) ? 0 : alias.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UnblockUser> {
      @Override
      public UnblockUser map(ResponseReader reader) {
        // Reads in the order of the table; only timestamp uses readInt.
        final String __typename = reader.readString($responseFields[0]);
        final String blockedId = reader.readString($responseFields[1]);
        final String reason = reader.readString($responseFields[2]);
        final String ipAddress = reader.readString($responseFields[3]);
        final Integer timestamp = reader.readInt($responseFields[4]);
        final String cookie = reader.readString($responseFields[5]);
        final String fingerprint = reader.readString($responseFields[6]);
        final String alias = reader.readString($responseFields[7]);
        // Passes the values through the constructor, so a null __typename from the reader throws
        // here.
        return new UnblockUser(__typename, blockedId, reason, ipAddress, timestamp, cookie, fingerprint, alias);
      }
    }
  }
}
