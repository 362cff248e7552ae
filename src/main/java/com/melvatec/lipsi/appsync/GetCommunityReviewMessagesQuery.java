/*
 * Defines a GraphQL query that sends one access token and reads back a list of review messages,
 * each with an id, a text and a nested list of per-reviewer toxicity flags. The outer class gives
 * the Apollo runtime the query text, the operation name, the variables and a root mapper.
 * Data.Mapper reads the top-level list and hands each item to GetCommunityReviewMessage.Mapper,
 * which hands each nested review to CommunityReview.Mapper. Each value class also has a marshaller
 * that writes its fields back in the same order, using the same static $responseFields array as
 * its mapper. Fields are final; only the cached string and hash values are filled in later.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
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

public final class GetCommunityReviewMessagesQuery implements Query<GetCommunityReviewMessagesQuery.Data, GetCommunityReviewMessagesQuery.Data, GetCommunityReviewMessagesQuery.Variables> {
  /**
   * Holds the same text as QUERY_DOCUMENT, and only QUERY_DOCUMENT is returned by queryDocument().
   * The fields selected here must match the $responseFields arrays below, because the mappers read
   * exactly those fields from the response.
   */
  public static final String OPERATION_DEFINITION = "query getCommunityReviewMessages($accessToken: String!)"
      + " {\n"
      + "  getCommunityReviewMessages(accessToken: $accessToken)"
      + " {\n"
      + "    __typename\n"
      + "    id\n"
      + "    message\n"
      + "    communityReviews {\n"
      + "      __typename\n"
      + "      reviewerId\n"
      + "      isToxic\n"
      + "    }\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = "query getCommunityReviewMessages($accessToken: String!)"
      + " {\n"
      + "  getCommunityReviewMessages(accessToken: $accessToken)"
      + " {\n"
      + "    __typename\n"
      + "    id\n"
      + "    message\n"
      + "    communityReviews {\n"
      + "      __typename\n"
      + "      reviewerId\n"
      + "      isToxic\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, so every query of this class reports the same operation name.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getCommunityReviewMessages";
    }
  };

  private final Variables variables;

  /**
   * The token is checked here, so a null token fails before any Variables object exists, whether
   * the caller uses this constructor directly or Builder.build().
   */
  public GetCommunityReviewMessagesQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new Variables(accessToken);
  }

  @Override
  public String operationId() {
    // A fixed string that does not depend on the token, so every instance reports the same id.
    return "7e05fe96643c3b028eb3a5ce3a8447b0701bc532918f0d112758e244ff45b7eb";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Builds a fresh mapper chain on each call; each mapper holds only its nested mapper, which it
    // reuses for every list item.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Carries the single accessToken variable in two forms: as a name-to-value map for valueMap()
   * and as a marshaller that writes it as an input field.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Transient, so Java serialization leaves it out. valueMap() hands out only a read-only view,
     * so callers cannot change the variables that are sent.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull private final String accessToken;

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      // The field and the map are filled from the same argument, so valueMap() and marshaller()
      // always report the same token.
      this.valueMap.put("accessToken", accessToken);
    }

    @Nonnull public String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Reads the final field, not the map, and writes it as a string input named accessToken.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One entry: a list field whose accessToken argument is bound to the query variable of that
     * name rather than to a literal value. The true flag marks the field optional, so a null list
     * is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getCommunityReviewMessages", "getCommunityReviewMessages", new UnmodifiableMapBuilder<String, Object>(1)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the response carries no list. The constructor keeps the caller's list reference as
     * given.
     */
    @Nullable final List<GetCommunityReviewMessage> getCommunityReviewMessages;

    /**
     * Filled by the first toString() call. A later change to the list's contents does not appear
     * in the cached string.
     */
    private volatile String $toString;

    /**
     * volatile so a value cached by one thread is visible to others. Two threads may both compute
     * it, and they get the same result while the list is unchanged.
     */
    private volatile int $hashCode;

    /**
     * Written after $hashCode, so a thread that sees true also sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetCommunityReviewMessage> getCommunityReviewMessages) {
      this.getCommunityReviewMessages = getCommunityReviewMessages;
    }

    @Nullable public List<GetCommunityReviewMessage> getCommunityReviewMessages() {
      return this.getCommunityReviewMessages;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list element is cast to GetCommunityReviewMessage and written through that item's
          // own marshaller, so the nested fields are written recursively.
          writer.writeList($responseFields[0], getCommunityReviewMessages, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetCommunityReviewMessage) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getCommunityReviewMessages=" + getCommunityReviewMessages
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
        // Null-safe: two Data objects with null lists are equal, and a null list never equals a
        // non-null one.
        return ((this.getCommunityReviewMessages == null) ? (that.getCommunityReviewMessages == null) : this.getCommunityReviewMessages.equals(that.getCommunityReviewMessages));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1 and is multiplied by 1000003 before each field hash is XORed in. With
      // a null list, h = 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getCommunityReviewMessages == null) ? 0 : getCommunityReviewMessages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every element of the list.
       */
      final GetCommunityReviewMessage.Mapper getCommunityReviewMessageFieldMapper = new GetCommunityReviewMessage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The list reader calls the inner reader once per element. Each element is read as an
        // object and passed to the nested mapper, which reads its four fields.
        final List<GetCommunityReviewMessage> getCommunityReviewMessages = reader.readList($responseFields[0], new ResponseReader.ListReader<GetCommunityReviewMessage>() {
          @Override
          public GetCommunityReviewMessage read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetCommunityReviewMessage>() {
              @Override
              public GetCommunityReviewMessage read(ResponseReader reader) {
                return getCommunityReviewMessageFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(getCommunityReviewMessages);
      }
    }
  }

  public static class GetCommunityReviewMessage {
    /**
     * Index order matters: the mapper and the marshaller both refer to fields by position, 0 to 3.
     * Only __typename is marked required (false); id, message and communityReviews may be absent.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("id", "id", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("message", "message", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("communityReviews", "communityReviews", null, true, Collections.<Condition>emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final String id;

    @Nullable final String message;

    @Nullable final List<CommunityReview> communityReviews;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetCommunityReviewMessage(@Nonnull String __typename, @Nullable String id,
        @Nullable String message, @Nullable List<CommunityReview> communityReviews) {
      // Only __typename is checked; the other three fields may be null, matching their optional
      // flags.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.message = message;
      this.communityReviews = communityReviews;
    }

    @Nonnull public String __typename() {
      return this.__typename;
    }

    @Nullable public String id() {
      return this.id;
    }

    @Nullable public String message() {
      return this.message;
    }

    @Nullable public List<CommunityReview> communityReviews() {
      return this.communityReviews;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Written in the same index order that the mapper reads, so a marshalled object reads
          // back into an equal one.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], message);
          writer.writeList($responseFields[3], communityReviews, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((CommunityReview) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetCommunityReviewMessage{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "message=" + message + ", "
          + "communityReviews=" + communityReviews
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetCommunityReviewMessage) {
        GetCommunityReviewMessage that = (GetCommunityReviewMessage) o;
        // __typename needs no null check because the constructor rejects a null value; the other
        // fields are compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.communityReviews == null) ? (that.communityReviews == null) : this.communityReviews.equals(that.communityReviews));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each field gets one multiply-then-XOR step, and int overflow simply wraps. With id,
        // message and communityReviews all null, the result is ((((1000003 ^ t) * 1000003) *
        // 1000003) * 1000003), where t is __typename.hashCode().
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (communityReviews == null) ? 0 : communityReviews.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetCommunityReviewMessage> {
      /**
       * A leaf mapper, reused for every entry of communityReviews.
       */
      final CommunityReview.Mapper communityReviewFieldMapper = new CommunityReview.Mapper();

      @Override
      public GetCommunityReviewMessage map(ResponseReader reader) {
        // A missing __typename reaches the constructor as null and makes it throw, so an
        // incomplete item stops the whole mapping.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        // Nested reviews are read the same way as the top-level list, one object per element
        // through communityReviewFieldMapper.
        final List<CommunityReview> communityReviews = reader.readList($responseFields[3], new ResponseReader.ListReader<CommunityReview>() {
          @Override
          public CommunityReview read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<CommunityReview>() {
              @Override
              public CommunityReview read(ResponseReader reader) {
                return communityReviewFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetCommunityReviewMessage(__typename, id, message, communityReviews);
      }
    }
  }

  public static class CommunityReview {
    /**
     * __typename is required, while reviewerId and isToxic are optional. isToxic is declared as a
     * boolean field, not a string.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("reviewerId", "reviewerId", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("isToxic", "isToxic", null, true, Collections.<Condition>emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final String reviewerId;

    /**
     * Boxed, so null (no value in the response) stays distinct from false.
     */
    @Nullable final Boolean isToxic;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public CommunityReview(@Nonnull String __typename, @Nullable String reviewerId,
        @Nullable Boolean isToxic) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.reviewerId = reviewerId;
      this.isToxic = isToxic;
    }

    @Nonnull public String __typename() {
      return this.__typename;
    }

    @Nullable public String reviewerId() {
      return this.reviewerId;
    }

    @Nullable public Boolean isToxic() {
      return this.isToxic;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], reviewerId);
          // Writes the boxed value as it is, so a null isToxic goes out as null rather than false.
          writer.writeBoolean($responseFields[2], isToxic);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CommunityReview{"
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
      if (o instanceof CommunityReview) {
        CommunityReview that = (CommunityReview) o;
        // Boolean values are compared with equals, so two null flags match but null never matches
        // false.
        return this.__typename.equals(that.__typename)
         && ((this.reviewerId == null) ? (that.reviewerId == null) : this.reviewerId.equals(that.reviewerId))
         && ((this.isToxic == null) ? (that.isToxic == null) : this.isToxic.equals(that.isToxic));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (reviewerId == null) ? 0 : reviewerId.hashCode();
        h *= 1000003;
        // Boolean.hashCode gives 1231 for true and 1237 for false, and a null flag contributes 0,
        // so all three states give different hashes.
        h ^= (isToxic == null) ? 0 : isToxic.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CommunityReview> {
      @Override
      public CommunityReview map(ResponseReader reader) {
        // Has no nested mapper: it reads three scalar fields by index and builds the object
        // directly.
        final String __typename = reader.readString($responseFields[0]);
        final String reviewerId = reader.readString($responseFields[1]);
        final Boolean isToxic = reader.readBoolean($responseFields[2]);
        return new CommunityReview(__typename, reviewerId, isToxic);
      }
    }
  }

  public static final class Builder {
    /**
     * Starts as null until accessToken() is called; build() rejects it if it is still unset.
     */
    @Nonnull private String accessToken;

    /**
     * Package-private; callers get an instance through GetCommunityReviewMessagesQuery.builder().
     */
    Builder() {
    }

    /**
     * Returns this so calls can be chained. A second call replaces the earlier token.
     */
    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetCommunityReviewMessagesQuery build() {
      // Rejects an unset token before the query is constructed; the query constructor then checks
      // it again.
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetCommunityReviewMessagesQuery(accessToken);
    }
  }
}
