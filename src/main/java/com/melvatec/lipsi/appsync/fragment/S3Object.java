/*
 * Holds one S3Object response object as an immutable value in which all five fields, __typename,
 * bucket, key, region and url, are required. The nested Mapper reads each field through the shared
 * $responseFields descriptors and constructs the object, and marshaller() writes the fields back
 * by the same indices. toString and hashCode are cached after their first call.
 */
package com.melvatec.lipsi.appsync.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class S3Object implements GraphqlFragment {
  /**
   * Every descriptor is non-optional, which matches the constructor's null checks; the order here
   * is the index order used by both Mapper.map and marshal.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("bucket", "bucket", null, false, Collections.emptyList()),
    ResponseField.forString("key", "key", null, false, Collections.emptyList()),
    ResponseField.forString("region", "region", null, false, Collections.emptyList()),
    ResponseField.forString("url", "url", null, false, Collections.emptyList())
  };

  public static final String FRAGMENT_DEFINITION = "fragment S3Object on S3Object {\n"
      + "  __typename\n"
      + "  bucket\n"
      + "  key\n"
      + "  region\n"
      + "  url\n"
      + "}";

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList( "S3Object"));

  final @Nonnull String __typename;

  final @Nonnull String bucket;

  final @Nonnull String key;

  final @Nonnull String region;

  final @Nonnull String url;

  /**
   * Cached result of toString, filled on the first call; this is valid because every field is
   * final.
   */
  private volatile String $toString;

  private volatile int $hashCode;

  /**
   * Set only after $hashCode has been written, so a true flag means the stored hash is ready to
   * return.
   */
  private volatile boolean $hashCodeMemoized;

  public S3Object(@Nonnull String __typename, @Nonnull String bucket, @Nonnull String key,
      @Nonnull String region, @Nonnull String url) {
    // Checks each field, so a response lacking any of the five fails at construction; equals and
    // hashCode then call methods on the fields with no null guards.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.bucket = Utils.checkNotNull(bucket, "bucket == null");
    this.key = Utils.checkNotNull(key, "key == null");
    this.region = Utils.checkNotNull(region, "region == null");
    this.url = Utils.checkNotNull(url, "url == null");
  }

  @Nonnull
  public String __typename() {
    return this.__typename;
  }

  @Nonnull
  public String bucket() {
    return this.bucket;
  }

  @Nonnull
  public String key() {
    return this.key;
  }

  @Nonnull
  public String region() {
    return this.region;
  }

  @Nonnull
  public String url() {
    return this.url;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes all five fields as strings in descriptor order, the reverse of Mapper.map.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], bucket);
        writer.writeString($responseFields[2], key);
        writer.writeString($responseFields[3], region);
        writer.writeString($responseFields[4], url);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "S3Object{"
        + "__typename=" + __typename + ", "
        + "bucket=" + bucket + ", "
        + "key=" + key + ", "
        + "region=" + region + ", "
        + "url=" + url
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof S3Object) {
      S3Object that = (S3Object) o;
      // No null branches are needed because the constructor rejected null for every field.
      return this.__typename.equals(that.__typename)
       && this.bucket.equals(that.bucket)
       && this.key.equals(that.key)
       && this.region.equals(that.region)
       && this.url.equals(that.url);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same scheme as AppsyncTheme: start at 1, then for each of the five fields multiply
    // by 1000003 and XOR in its hash. The hash is stored before the flag is set.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= bucket.hashCode();
      h *= 1000003;
      h ^= key.hashCode();
      h *= 1000003;
      h ^= region.hashCode();
      h *= 1000003;
      h ^= url.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<S3Object> {
    @Override
    public S3Object map(ResponseReader reader) {
      // A null from the reader for any field is passed on and rejected by the constructor's null
      // checks.
      final String __typename = reader.readString($responseFields[0]);
      final String bucket = reader.readString($responseFields[1]);
      final String key = reader.readString($responseFields[2]);
      final String region = reader.readString($responseFields[3]);
      final String url = reader.readString($responseFields[4]);
      return new S3Object(__typename, bucket, key, region, url);
    }
  }
}
