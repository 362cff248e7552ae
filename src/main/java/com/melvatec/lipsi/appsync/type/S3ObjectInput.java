/*
 * Describes a file by bucket, region, key, local URI, visibility and MIME type, and writes those
 * six strings as a GraphQL input object. All six are required: the Builder collects them, and
 * build() refuses to create an instance if any is null. Code typed against S3InputObjectInterface
 * can read the bucket, region, local URI, key and MIME type from this object. Visibility can be
 * read only through this class.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.S3InputObjectInterface;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class S3ObjectInput implements S3InputObjectInterface {
  private final @Nonnull String bucket;

  private final @Nonnull String region;

  private final @Nonnull String localUri;

  private final @Nonnull String key;

  private final @Nonnull String visibility;

  private final @Nonnull String mimeType;

  S3ObjectInput(@Nonnull String bucket, @Nonnull String region, @Nonnull String localUri,
      @Nonnull String key, @Nonnull String visibility, @Nonnull String mimeType) {
    this.bucket = bucket;
    this.region = region;
    this.localUri = localUri;
    this.key = key;
    this.visibility = visibility;
    this.mimeType = mimeType;
  }

  @Override
  public @Nonnull String bucket() {
    return this.bucket;
  }

  @Override
  public @Nonnull String region() {
    return this.region;
  }

  @Override
  public @Nonnull String localUri() {
    return this.localUri;
  }

  @Override
  public @Nonnull String key() {
    return this.key;
  }

  public @Nonnull String visibility() {
    return this.visibility;
  }

  @Override
  public @Nonnull String mimeType() {
    return this.mimeType;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // All six keys are written on every call with no defined check, since build has already
        // rejected nulls.
        writer.writeString("bucket", bucket);
        writer.writeString("region", region);
        writer.writeString("localUri", localUri);
        writer.writeString("key", key);
        writer.writeString("visibility", visibility);
        writer.writeString("mimeType", mimeType);
      }
    };
  }

  public static final class Builder {
    /**
     * The builder fields start null, so a missing setter call is caught by build rather than
     * passed on.
     */
    private @Nonnull String bucket;

    private @Nonnull String region;

    private @Nonnull String localUri;

    private @Nonnull String key;

    private @Nonnull String visibility;

    private @Nonnull String mimeType;

    Builder() {
    }

    public Builder bucket(@Nonnull String bucket) {
      this.bucket = bucket;
      return this;
    }

    public Builder region(@Nonnull String region) {
      this.region = region;
      return this;
    }

    public Builder localUri(@Nonnull String localUri) {
      this.localUri = localUri;
      return this;
    }

    public Builder key(@Nonnull String key) {
      this.key = key;
      return this;
    }

    public Builder visibility(@Nonnull String visibility) {
      this.visibility = visibility;
      return this;
    }

    public Builder mimeType(@Nonnull String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    public S3ObjectInput build() {
      // The checks run in field order and stop at the first null. A builder missing both region
      // and key therefore throws NullPointerException reporting only "region == null".
      Utils.checkNotNull(bucket, "bucket == null");
      Utils.checkNotNull(region, "region == null");
      Utils.checkNotNull(localUri, "localUri == null");
      Utils.checkNotNull(key, "key == null");
      Utils.checkNotNull(visibility, "visibility == null");
      Utils.checkNotNull(mimeType, "mimeType == null");
      return new S3ObjectInput(bucket, region, localUri, key, visibility, mimeType);
    }
  }
}
