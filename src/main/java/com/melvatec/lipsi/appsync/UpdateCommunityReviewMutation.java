/*
 * Builds a GraphQL mutation request that sends an access token, a message id and a toxicity flag,
 * and turns the reply into a list of review records. Callers create it directly or through
 * Builder; both paths reject null strings before a Variables object is built, and that object
 * supplies the three inputs by name both as a map and through a writer. A reply is read by
 * Data.Mapper, which reads the list field and hands each element to UpdateCommunityReview.Mapper,
 * while the marshallers write the same fields back out. The static descriptor arrays are shared by
 * reading and writing and are indexed by position, so the mappers, the marshallers and the arrays
 * must stay in step.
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
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateCommunityReviewMutation implements Mutation<UpdateCommunityReviewMutation.Data, UpdateCommunityReviewMutation.Data, UpdateCommunityReviewMutation.Variables> {
  /**
   * The three variables are declared non-null with the trailing marks, matching the null checks in
   * the constructor and builder; the selected fields line up with the three descriptors in
   * UpdateCommunityReview.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "mutation updateCommunityReview($accessToken: String!, $messageId: String!, $isToxic: Boolean!) {\n"
      + "  updateCommunityReview(accessToken: $accessToken, messageId: $messageId, isToxic: $isToxic) {\n"
      + "    __typename\n"
      + "    reviewerId\n"
      + "    isToxic\n"
      + "  }\n"
      + "}";

  /**
   * queryDocument returns this text, which is identical to OPERATION_DEFINITION; editing one
   * string leaves the other unchanged.
   */
  public static final String QUERY_DOCUMENT = "mutation updateCommunityReview($accessToken: String!, $messageId: String!, $isToxic: Boolean!) {\n"
      + "  updateCommunityReview(accessToken: $accessToken, messageId: $messageId, isToxic: $isToxic) {\n"
      + "    __typename\n"
      + "    reviewerId\n"
      + "    isToxic\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance is returned by name(), and its value equals the operation name used in the
   * document text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateCommunityReview";
    }
  };

  private final UpdateCommunityReviewMutation.Variables variables;

  /**
   * The null checks fail fast, so Variables never holds a null string; isToxic is a primitive and
   * cannot be null.
   */
  public UpdateCommunityReviewMutation(@Nonnull String accessToken, @Nonnull String messageId,
      boolean isToxic) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(messageId, "messageId == null");
    variables = new UpdateCommunityReviewMutation.Variables(accessToken, messageId, isToxic);
  }

  @Override
  public String operationId() {
    return "c9511b7f043fac1f2f5d514ca218ad7c7be5505dd93c1e6017be3ae770833450";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdateCommunityReviewMutation.Data wrapData(UpdateCommunityReviewMutation.Data data) {
    return data;
  }

  @Override
  public UpdateCommunityReviewMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateCommunityReviewMutation.Data> responseFieldMapper() {
    // Each call builds a new mapper, and that mapper builds its own element mapper.
    return new UpdateCommunityReviewMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields start as null and false, so an isToxic that is never set is sent as false, while
   * accessToken or messageId left unset makes build() throw.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String messageId;

    private boolean isToxic;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder messageId(@Nonnull String messageId) {
      this.messageId = messageId;
      return this;
    }

    public Builder isToxic(boolean isToxic) {
      this.isToxic = isToxic;
      return this;
    }

    public UpdateCommunityReviewMutation build() {
      // These checks give the same messages as the constructor, which checks the same values
      // again.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(messageId, "messageId == null");
      return new UpdateCommunityReviewMutation(accessToken, messageId, isToxic);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Declared transient, so Java serialization skips this map; the LinkedHashMap keeps the
     * insertion order accessToken, messageId, isToxic, and isToxic is stored boxed as a Boolean.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String accessToken;

    private final @Nonnull String messageId;

    private final boolean isToxic;

    Variables(@Nonnull String accessToken, @Nonnull String messageId, boolean isToxic) {
      this.accessToken = accessToken;
      this.messageId = messageId;
      this.isToxic = isToxic;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("messageId", messageId);
      this.valueMap.put("isToxic", isToxic);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String messageId() {
      return messageId;
    }

    public boolean isToxic() {
      return isToxic;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables sent with the request.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes from the final fields rather than from valueMap, in the same order in which the map
      // was filled.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("messageId", messageId);
          writer.writeBoolean("isToxic", isToxic);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * This is the single top-level field; each argument entry tells the client to take its value
     * from the variable with the same name, and the true flag marks the list as optional, so a
     * null list is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("updateCommunityReview", "updateCommunityReview", new UnmodifiableMapBuilder<String, Object>(3)
        .put("isToxic", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "isToxic")
      .build())
        .put("messageId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "messageId")
      .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "accessToken")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable List<UpdateCommunityReview> updateCommunityReview;

    /**
     * Built on the first toString call and then reused; volatile lets other threads see the stored
     * text once it is written.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash; testing $hashCode against 0 would
     * recompute a zero hash on every call.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<UpdateCommunityReview> updateCommunityReview) {
      this.updateCommunityReview = updateCommunityReview;
    }

    public @Nullable List<UpdateCommunityReview> updateCommunityReview() {
      return this.updateCommunityReview;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast to UpdateCommunityReview and written through its own marshaller,
          // using the same descriptor the mapper reads with.
          writer.writeList($responseFields[0], updateCommunityReview, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((UpdateCommunityReview) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateCommunityReview=" + updateCommunityReview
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
        // Two Data objects that both hold null lists are equal; non-null lists compare element by
        // element, which calls UpdateCommunityReview.equals.
        return ((this.updateCommunityReview == null) ? (that.updateCommunityReview == null) : this.updateCommunityReview.equals(that.updateCommunityReview));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null list the result is 1 * 1000003 ^ 0 = 1000003.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (updateCommunityReview == null) ? 0 : updateCommunityReview.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One element mapper is created per Data mapper and reused for every list element.
       */
      final UpdateCommunityReview.Mapper updateCommunityReviewFieldMapper = new UpdateCommunityReview.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls this reader once per element, and each element is read as a nested object
        // and passed to the element mapper.
        final List<UpdateCommunityReview> updateCommunityReview = reader.readList($responseFields[0], new ResponseReader.ListReader<UpdateCommunityReview>() {
          @Override
          public UpdateCommunityReview read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<UpdateCommunityReview>() {
              @Override
              public UpdateCommunityReview read(ResponseReader reader) {
                return updateCommunityReviewFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(updateCommunityReview);
      }
    }
  }

  public static class UpdateCommunityReview {
    /**
     * The order matters because the marshaller and mapper use positions 0, 1 and 2; only
     * __typename is marked required, and the other two may be absent.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("reviewerId", "reviewerId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isToxic", "isToxic", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String reviewerId;

    final @Nullable Boolean isToxic;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateCommunityReview(@Nonnull String __typename, @Nullable String reviewerId,
        @Nullable Boolean isToxic) {
      // If the reader yields null for __typename, this check throws, so a reply without a typename
      // fails to map.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.reviewerId = reviewerId;
      this.isToxic = isToxic;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String reviewerId() {
      return this.reviewerId;
    }

    public @Nullable Boolean isToxic() {
      return this.isToxic;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], reviewerId);
          // isToxic is a nullable Boolean here, unlike the primitive input, so a null value is
          // written as it is.
          writer.writeBoolean($responseFields[2], isToxic);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateCommunityReview{"
          + "__typename=" + __typename + ", "
          + "reviewerId=" + reviewerId + ", "
          + "isToxic=" + isToxic
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateCommunityReview) {
        UpdateCommunityReview that = (UpdateCommunityReview) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // other two fields use null-safe comparisons.
        return this.__typename.equals(that.__typename)
         && ((this.reviewerId == null) ? (that.reviewerId == null) : this.reviewerId.equals(that.reviewerId))
         && ((this.isToxic == null) ? (that.isToxic == null) : this.isToxic.equals(that.isToxic));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in by multiplying and then XORing its hash, with null counting as
        // 0; for example, a null reviewerId and isToxic contribute only the multiplications.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= __typename.hashCode();
        h$ *= 1000003;
        h$ ^= (reviewerId == null) ? 0 : reviewerId.hashCode();
        h$ *= 1000003;
        h$ ^= (isToxic == null) ? 0 : isToxic.hashCode();
        $hashCode = h$;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateCommunityReview> {
      @Override
      public UpdateCommunityReview map(ResponseReader reader) {
        // Fields are read in descriptor order and passed to the constructor, which enforces the
        // non-null typename.
        final String __typename = reader.readString($responseFields[0]);
        final String reviewerId = reader.readString($responseFields[1]);
        final Boolean isToxic = reader.readBoolean($responseFields[2]);
        return new UpdateCommunityReview(__typename, reviewerId, isToxic);
      }
    }
  }
}
