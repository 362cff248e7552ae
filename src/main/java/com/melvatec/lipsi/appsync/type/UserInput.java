/*
 * Holds the optional fields of a user record, from identity and contact fields to two flags, a
 * device token and a picture URL, and writes them as a GraphQL input object. Callers get a Builder
 * from builder(), call any setters, and call build(); the constructor is package-private. Each
 * field is an Apollo Input that tracks whether it was set, and marshaller() writes only the set
 * fields, under the keys shown. The getters return the held value, which is null both when a field
 * is unset and when it was set to null.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;

import java.io.IOException;

import javax.annotation.Nullable;

public final class UserInput {
  private final Input<String> userPath;

  private final Input<String> id;

  private final Input<String> email;

  private final Input<String> name;

  /**
   * The two flags are Boolean objects inside Input, so each one can be unset, true, false or
   * explicitly null.
   */
  private final Input<Boolean> verified;

  private final Input<Boolean> ghostMode;

  private final Input<String> version;

  private final Input<String> deviceToken;

  private final Input<String> profilePicUrl;

  private final Input<String> handle;

  private final Input<String> snapchatExternalId;

  UserInput(Input<String> userPath, Input<String> id, Input<String> email, Input<String> name,
      Input<Boolean> verified, Input<Boolean> ghostMode, Input<String> version,
      Input<String> deviceToken, Input<String> profilePicUrl, Input<String> handle,
      Input<String> snapchatExternalId) {
    this.userPath = userPath;
    this.id = id;
    this.email = email;
    this.name = name;
    this.verified = verified;
    this.ghostMode = ghostMode;
    this.version = version;
    this.deviceToken = deviceToken;
    this.profilePicUrl = profilePicUrl;
    this.handle = handle;
    this.snapchatExternalId = snapchatExternalId;
  }

  public @Nullable String userPath() {
    return userPath.value;
  }

  public @Nullable String id() {
    return id.value;
  }

  public @Nullable String email() {
    return email.value;
  }

  public @Nullable String name() {
    return name.value;
  }

  public @Nullable Boolean verified() {
    return verified.value;
  }

  public @Nullable Boolean ghostMode() {
    return ghostMode.value;
  }

  public @Nullable String version() {
    return version.value;
  }

  public @Nullable String deviceToken() {
    return deviceToken.value;
  }

  public @Nullable String profilePicUrl() {
    return profilePicUrl.value;
  }

  public @Nullable String handle() {
    return handle.value;
  }

  public @Nullable String snapchatExternalId() {
    return snapchatExternalId.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new marshaller is made per call and reads this instance's final fields, so repeated
   * marshalling gives the same output.
   */
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (userPath.defined) {
          writer.writeString("userPath", userPath.value);
        }
        if (id.defined) {
          writer.writeString("id", id.value);
        }
        if (email.defined) {
          writer.writeString("email", email.value);
        }
        if (name.defined) {
          writer.writeString("name", name.value);
        }
        // Booleans go out through writeBoolean and the rest through writeString. For example,
        // builder().ghostMode(false).build() writes only ghostMode: false, while ghostMode(null)
        // would write ghostMode: null.
        if (verified.defined) {
          writer.writeBoolean("verified", verified.value);
        }
        if (ghostMode.defined) {
          writer.writeBoolean("ghostMode", ghostMode.value);
        }
        if (version.defined) {
          writer.writeString("version", version.value);
        }
        if (deviceToken.defined) {
          writer.writeString("deviceToken", deviceToken.value);
        }
        if (profilePicUrl.defined) {
          writer.writeString("profilePicUrl", profilePicUrl.value);
        }
        if (handle.defined) {
          writer.writeString("handle", handle.value);
        }
        if (snapchatExternalId.defined) {
          writer.writeString("snapchatExternalId", snapchatExternalId.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * All eleven fields start absent, so any setter that is never called leaves its key out of the
     * output.
     */
    private Input<String> userPath = Input.absent();

    private Input<String> id = Input.absent();

    private Input<String> email = Input.absent();

    private Input<String> name = Input.absent();

    private Input<Boolean> verified = Input.absent();

    private Input<Boolean> ghostMode = Input.absent();

    private Input<String> version = Input.absent();

    private Input<String> deviceToken = Input.absent();

    private Input<String> profilePicUrl = Input.absent();

    private Input<String> handle = Input.absent();

    private Input<String> snapchatExternalId = Input.absent();

    Builder() {
    }

    public Builder userPath(@Nullable String userPath) {
      // fromNullable marks the field as set even for null, so passing null sends an explicit null
      // key; to omit a field, do not call its setter.
      this.userPath = Input.fromNullable(userPath);
      return this;
    }

    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder email(@Nullable String email) {
      this.email = Input.fromNullable(email);
      return this;
    }

    public Builder name(@Nullable String name) {
      this.name = Input.fromNullable(name);
      return this;
    }

    public Builder verified(@Nullable Boolean verified) {
      this.verified = Input.fromNullable(verified);
      return this;
    }

    public Builder ghostMode(@Nullable Boolean ghostMode) {
      this.ghostMode = Input.fromNullable(ghostMode);
      return this;
    }

    public Builder version(@Nullable String version) {
      this.version = Input.fromNullable(version);
      return this;
    }

    public Builder deviceToken(@Nullable String deviceToken) {
      this.deviceToken = Input.fromNullable(deviceToken);
      return this;
    }

    public Builder profilePicUrl(@Nullable String profilePicUrl) {
      this.profilePicUrl = Input.fromNullable(profilePicUrl);
      return this;
    }

    public Builder handle(@Nullable String handle) {
      this.handle = Input.fromNullable(handle);
      return this;
    }

    public Builder snapchatExternalId(@Nullable String snapchatExternalId) {
      this.snapchatExternalId = Input.fromNullable(snapchatExternalId);
      return this;
    }

    /**
     * No field is required, so build never throws. Setters replace Input references rather than
     * change them, so a builder reused after build leaves earlier objects unchanged.
     */
    public UserInput build() {
      return new UserInput(userPath, id, email, name, verified, ghostMode, version, deviceToken, profilePicUrl, handle, snapchatExternalId);
    }
  }
}
