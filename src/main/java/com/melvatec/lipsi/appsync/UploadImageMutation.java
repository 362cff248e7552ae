/*
 * Builds one GraphQL mutation that sends an access token, an S3ObjectInput image and an optional
 * image type, and reads back a single nullable string. Callers use the constructor or the Builder,
 * which require the token and the image but let imageType be null. The Apollo client takes the
 * query text, the operation id and Variables from this object, and turns the reply into Data
 * through Data.Mapper. Data holds only final fields, and it computes its string form and hash code
 * on first use and then caches them.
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
import com.melvatec.lipsi.appsync.type.S3ObjectInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UploadImageMutation implements Mutation<UploadImageMutation.Data, UploadImageMutation.Data, UploadImageMutation.Variables> {
  /**
   * $imageType has no "!", so the schema treats it as nullable while the other two variables are
   * required. The constructor's checks follow the same split.
   */
  public static final String OPERATION_DEFINITION = "mutation uploadImage($accessToken: String!, $image: S3ObjectInput!, $imageType: String) {\n"
      + "  uploadImage(accessToken: $accessToken, image: $image, imageType: $imageType)\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * operationId() returns this constant unchanged. It is not recomputed from the query text.
   */
  public static final String OPERATION_ID = "d03ef9cc12c4d66ad421b6ab09494f111cbe0d8f24f849128f33c89c25459188";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "uploadImage";
    }
  };

  private final UploadImageMutation.Variables variables;

  /**
   * Only accessToken and image are checked. A null imageType passes through to Variables
   * untouched.
   */
  public UploadImageMutation(@Nonnull String accessToken, @Nonnull S3ObjectInput image, @Nullable String imageType) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(image, "image == null");
    variables = new UploadImageMutation.Variables(accessToken, image, imageType);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UploadImageMutation.Data wrapData(UploadImageMutation.Data data) {
    return data;
  }

  @Override
  public UploadImageMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UploadImageMutation.Data> responseFieldMapper() {
    return new UploadImageMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull S3ObjectInput image;

    /**
     * Optional field. If it is never set it stays null, and build() passes it on without a check.
     */
    private @Nullable String imageType;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder image(@Nonnull S3ObjectInput image) {
      this.image = image;
      return this;
    }

    public Builder imageType(@Nullable String imageType) {
      this.imageType = imageType;
      return this;
    }

    /**
     * Catches a missing token or image before the constructor runs the same two checks again.
     */
    public UploadImageMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(image, "image == null");
      return new UploadImageMutation(accessToken, image, imageType);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull S3ObjectInput image;

    private final @Nullable String imageType;

    /**
     * LinkedHashMap keeps the order accessToken, image, imageType. Being transient keeps the map
     * out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull S3ObjectInput image, @Nullable String imageType) {
      this.accessToken = accessToken;
      this.image = image;
      this.imageType = imageType;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("image", image);
      // imageType is stored even when it is null, so the map always has three keys and the last
      // value may be null.
      this.valueMap.put("imageType", imageType);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull S3ObjectInput image() {
      return image;
    }

    public @Nullable String imageType() {
      return imageType;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so the variables cannot be changed through the returned map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          // The image input writes its own fields through its marshaller instead of being written
          // as one string.
          writer.writeObject("image", image != null ? image.marshaller() : null);
          // A null imageType is handed to writeString as null rather than being skipped.
          writer.writeString("imageType", imageType);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single string field, uploadImage. Its argument map has three entries, and each one points
     * at the variable of the same name. The true flag marks the field optional, which matches the
     * nullable uploadImage.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("uploadImage", "uploadImage", new UnmodifiableMapBuilder<String, Object>(3)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("image", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "image")
          .build())
          .put("imageType", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "imageType")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String uploadImage;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode. Because both fields are volatile, a reader that sees true also sees
     * the finished hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable String uploadImage) {
      this.uploadImage = uploadImage;
    }

    public @Nullable String uploadImage() {
      return this.uploadImage;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], uploadImage);
        }
      };
    }

    @Override
    public String toString() {
      // The first call builds and stores the string. Later calls return the stored copy, which is
      // valid because uploadImage is final.
      if ($toString == null) {
        $toString = "Data{"
          + "uploadImage=" + uploadImage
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
        // Equality depends only on uploadImage, and two null results count as equal.
        return ((this.uploadImage == null) ? (that.uploadImage == null) : this.uploadImage.equals(that.uploadImage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: a null uploadImage gives 1 * 1000003 ^ 0 = 1000003. Any string hash is XORed
        // into 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (uploadImage == null) ? 0 : uploadImage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UploadImageMutation.Data> {
      @Override
      public UploadImageMutation.Data map(ResponseReader reader) {
        // Reads by the response name in $responseFields[0]. The value goes to Data unchanged and
        // may be null.
        final String uploadImage = reader.readString($responseFields[0]);
        return new UploadImageMutation.Data(uploadImage);
      }
    }
  }
}
