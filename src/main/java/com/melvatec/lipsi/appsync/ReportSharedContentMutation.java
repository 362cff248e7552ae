/*
 * Defines the reportSharedContent mutation. It sends an access token, a shared-content id and an
 * optional reason, and reads back an optional object with its __typename and a nullable
 * sharedContentId. Values pass from the constructor or Builder, which both require the token and
 * id, into Variables. Variables keeps all three, including a null reason, in insertion order and
 * writes them as string inputs. On the way back, Data.Mapper reads the reportSharedContent field
 * through its $responseFields entry and passes the nested reader to ReportSharedContent.Mapper,
 * which builds the immutable result. Each $responseFields array fixes the order that both the
 * mappers and the marshallers index.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ReportSharedContentMutation implements Mutation<ReportSharedContentMutation.Data, ReportSharedContentMutation.Data, ReportSharedContentMutation.Variables> {
  /**
   * accessToken and sharedContentId are declared String! and must be supplied, while $reason is
   * nullable. The selected fields must match ReportSharedContent.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "mutation reportSharedContent($accessToken: String!, $sharedContentId: String!, $reason: String) {\n"
      + "  reportSharedContent(accessToken: $accessToken, sharedContentId: $sharedContentId, reason: $reason) {\n"
      + "    __typename\n"
      + "    sharedContentId\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Constant returned by operationId(); nothing here ties it to the document text.
   */
  public static final String OPERATION_ID = "5b90cdf2fa71095941a1f8ee56ae5669397acd89b3f24f14e0ec621ecfaddd90";

  /**
   * Single shared instance; the name must match the operation name in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "reportSharedContent";
    }
  };

  private final ReportSharedContentMutation.Variables variables;

  /**
   * The two required values are checked in argument order, so with both null the error names
   * accessToken. reason is left unchecked and may be null.
   */
  public ReportSharedContentMutation(@Nonnull String accessToken, @Nonnull String sharedContentId, @Nullable String reason) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(sharedContentId, "sharedContentId == null");
    variables = new ReportSharedContentMutation.Variables(accessToken, sharedContentId, reason);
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
  public ReportSharedContentMutation.Data wrapData(ReportSharedContentMutation.Data data) {
    // The response and wrapped types are the same Data class, so the data is returned unchanged.
    return data;
  }

  @Override
  public ReportSharedContentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ReportSharedContentMutation.Data> responseFieldMapper() {
    // A new mapper on each call, each with its own nested ReportSharedContent.Mapper.
    return new ReportSharedContentMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * Required fields start as null and are checked only in build(); a repeated setter call
     * replaces the earlier value.
     */
    private @Nonnull String accessToken;

    private @Nonnull String sharedContentId;

    /**
     * Optional; it remains null unless reason() is called.
     */
    private @Nullable String reason;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder sharedContentId(@Nonnull String sharedContentId) {
      this.sharedContentId = sharedContentId;
      return this;
    }

    public Builder reason(@Nullable String reason) {
      this.reason = reason;
      return this;
    }

    public ReportSharedContentMutation build() {
      // The token is checked before the id. A failure here stops the build before the constructor
      // runs its own identical checks.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      return new ReportSharedContentMutation(accessToken, sharedContentId, reason);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String sharedContentId;

    private final @Nullable String reason;

    /**
     * Filled once with accessToken, sharedContentId and reason, in that order. A null reason is
     * still stored under its key, and transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String sharedContentId, @Nullable String reason) {
      this.accessToken = accessToken;
      this.sharedContentId = sharedContentId;
      this.reason = reason;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("sharedContentId", sharedContentId);
      this.valueMap.put("reason", reason);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String sharedContentId() {
      return sharedContentId;
    }

    public @Nullable String reason() {
      return reason;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view on each call, so the map built in the constructor cannot be changed
      // through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("sharedContentId", sharedContentId);
          // All three inputs are written in declaration order, the nullable reason included; how a
          // null is encoded is up to the writer.
          writer.writeString("reason", reason);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single top-level object field. Its three arguments each map to the operation variable of
     * the same name through kind/variableName entries, the result may be null (true), and no
     * conditions apply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("reportSharedContent", "reportSharedContent", new UnmodifiableMapBuilder<String, Object>(3)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("sharedContentId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "sharedContentId")
          .build())
          .put("reason", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "reason")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Holds null when the reply carries no object for this field.
     */
    final @Nullable ReportSharedContent reportSharedContent;

    /**
     * Cached after the first call. This is correct because reportSharedContent is final, and the
     * nested value's own cached string does not change either.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ReportSharedContent reportSharedContent) {
      this.reportSharedContent = reportSharedContent;
    }

    public @Nullable ReportSharedContent reportSharedContent() {
      return this.reportSharedContent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Guards null so that the nested marshaller is only asked for when an object exists.
          writer.writeObject($responseFields[0], reportSharedContent != null ? reportSharedContent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "reportSharedContent=" + reportSharedContent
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
        // Null-aware comparison: two Data with null results are equal, and otherwise the
        // comparison defers to the nested value's equals.
        return ((this.reportSharedContent == null) ? (that.reportSharedContent == null) : this.reportSharedContent.equals(that.reportSharedContent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with reportSharedContent null, h = 1000003 ^ 0 = 1000003. Otherwise 1000003 is
      // XORed with the nested cached hash, so two equal Data always produce the same hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (reportSharedContent == null) ? 0 : reportSharedContent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ReportSharedContentMutation.Data> {
      final ReportSharedContent.Mapper reportSharedContentFieldMapper = new ReportSharedContent.Mapper();

      @Override
      public ReportSharedContentMutation.Data map(ResponseReader reader) {
        // readObject hands the nested reader to ReportSharedContent.Mapper, and a null result goes
        // into Data unchanged.
        final ReportSharedContent reportSharedContent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ReportSharedContent>() {
          @Override
          public ReportSharedContent read(ResponseReader reader) {
            return reportSharedContentFieldMapper.map(reader);
          }
        });
        return new ReportSharedContentMutation.Data(reportSharedContent);
      }
    }
  }

  public static class ReportSharedContent {
    /**
     * Index 0 is the required __typename (false means not optional); index 1 is the optional
     * sharedContentId. Both are strings without arguments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String sharedContentId;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ReportSharedContent(@Nonnull String __typename, @Nullable String sharedContentId) {
      // Fails fast on a missing __typename so that equals and hashCode can call it without a null
      // check.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = sharedContentId;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Written after __typename in the order of $responseFields; a null sharedContentId
          // passes through.
          writer.writeString($responseFields[1], sharedContentId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ReportSharedContent{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReportSharedContent) {
        ReportSharedContent that = (ReportSharedContent) o;
        // __typename is compared directly because the constructor forbids null; sharedContentId
        // counts two nulls as equal.
        return this.__typename.equals(that.__typename)
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: for __typename "X" (hash 88) and sharedContentId null, first h = 1000003 ^ 88 =
      // 999963. Multiplying by 1000003 then wraps around int, and XOR with 0 keeps that product.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ReportSharedContent> {
      @Override
      public ReportSharedContent map(ResponseReader reader) {
        // Reads both strings in table order; a null __typename is rejected by the constructor,
        // while a null sharedContentId is kept.
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        return new ReportSharedContent(__typename, sharedContentId);
      }
    }
  }
}
