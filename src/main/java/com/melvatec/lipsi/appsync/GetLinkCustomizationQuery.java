/*
 * Defines a GraphQL query that sends one required access token and reads back one
 * link-customization record made of three required and six optional strings. Callers create the
 * query through its constructor or the Builder, and Variables carries the token both as a value
 * map and through an input marshaller. On a response, the client takes responseFieldMapper():
 * Data.Mapper reads the top-level object and hands the nested reader to
 * GetLinkCustomization.Mapper, which reads nine strings by index from $responseFields. The
 * marshallers run the reverse path and write the same fields in the same index order. Data and
 * GetLinkCustomization hold only final fields and compute toString and hashCode once on first use.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

/**
 * Data serves as both the raw and the wrapped result type, because wrapData passes its argument
 * through unchanged.
 */
public final class GetLinkCustomizationQuery implements Query<GetLinkCustomizationQuery.Data, GetLinkCustomizationQuery.Data, GetLinkCustomizationQuery.Variables> {
  /**
   * Its text matches QUERY_DOCUMENT character for character, so a change to the selection set has
   * to be made in both strings.
   */
  public static final String OPERATION_DEFINITION = "query getLinkCustomization($accessToken: String!) {\n"
      + "  getLinkCustomization(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    question\n"
      + "    userPath\n"
      + "    homeURL\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "}";

  /**
   * Returned by queryDocument(). The nine fields selected here must match, by name and order, the
   * entries of GetLinkCustomization.$responseFields, because the mapper and the marshaller address
   * those entries by index.
   */
  public static final String QUERY_DOCUMENT = "query getLinkCustomization($accessToken: String!) {\n"
      + "  getLinkCustomization(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    question\n"
      + "    userPath\n"
      + "    homeURL\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "}";

  /**
   * One shared anonymous instance serves every query. Its name equals the operation name declared
   * in the document text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getLinkCustomization";
    }
  };

  /**
   * Assigned once in the constructor, so each query object is bound to a single token for its
   * whole life.
   */
  private final Variables variables;

  /**
   * A null token fails here before any Variables object exists. Builder.build() runs the same
   * check first.
   */
  public GetLinkCustomizationQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new Variables(accessToken);
  }

  @Override
  public String operationId() {
    // A fixed identifier that is the same for every instance, whatever access token the query
    // carries.
    return "b23181b486dc84c0f400af8d37d6d1507dc8e9183992dd3b8d3c1af7092a1c8a";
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
    // Each call gives a fresh Data.Mapper, and that mapper creates its own nested
    // GetLinkCustomization.Mapper.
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
   * Mutable and not reusable as a value. accessToken stays null until the setter is called.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Calling build() without setting a token, or after setting it to null, throws at this check.
     * Calling build() twice gives two separate queries that carry the same token.
     */
    public GetLinkCustomizationQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetLinkCustomizationQuery(accessToken);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Declared transient, so Java serialization leaves it out. It only ever holds the single entry
     * "accessToken".
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String accessToken;

    /**
     * Does no null check of its own. It relies on GetLinkCustomizationQuery's constructor, which
     * is its only caller in this class.
     */
    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or replace variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key "accessToken" has to match the $accessToken variable that the query document
          // declares.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single object field whose accessToken argument is bound to the query variable of the same
     * name. The true flag marks the field as nullable, so a null response value is accepted.
     */
    static final ResponseField[] $responseFields = { ResponseField.forObject("getLinkCustomization", "getLinkCustomization", new UnmodifiableMapBuilder<String, Object>(1)
      .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "accessToken")
      .build())
    .build(), true, Collections.<ResponseField.Condition>emptyList()) };

    /**
     * Null when the server returns null for getLinkCustomization.
     */
    final @Nullable GetLinkCustomization getLinkCustomization;

    /**
     * These three fields are caches. Two threads that race can both compute a value, but because
     * all data fields are final, both get the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetLinkCustomization getLinkCustomization) {
      this.getLinkCustomization = getLinkCustomization;
    }

    public @Nullable GetLinkCustomization getLinkCustomization() {
      return this.getLinkCustomization;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the record is absent, a null marshaller is passed so the writer records an
          // explicit null for the field.
          writer.writeObject($responseFields[0], getLinkCustomization != null ? getLinkCustomization.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and returned from the cache after that. This is valid only because
      // getLinkCustomization never changes.
      if ($toString == null) {
        $toString = "Data{"
          + "getLinkCustomization=" + getLinkCustomization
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
        // Null-safe comparison: two Data objects whose records are both null are equal.
        return ((this.getLinkCustomization == null) ? (that.getLinkCustomization == null) : this.getLinkCustomization.equals(that.getLinkCustomization));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A separate flag is needed because 0 can be a real hash value. With a null record, h = 1 *
      // 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getLinkCustomization == null) ? 0 : getLinkCustomization.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused by every map call on it.
       */
      final GetLinkCustomization.Mapper getLinkCustomizationFieldMapper = new GetLinkCustomization.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader hands the nested reader for the object to the shared field
        // mapper.
        final GetLinkCustomization getLinkCustomization = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetLinkCustomization>() {
          @Override
          public GetLinkCustomization read(ResponseReader reader) {
            return getLinkCustomizationFieldMapper.map(reader);
          }
        });
        return new Data(getLinkCustomization);
      }
    }
  }

  public static class GetLinkCustomization {
    /**
     * The index order matters: entries 0–2 (__typename, question, userPath) are non-nullable
     * (false), and entries 3–8, the six URL fields, are nullable (true). The marshaller and the
     * Mapper both depend on this exact order.
     */
    static final ResponseField[] $responseFields = { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("question", "question", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("userPath", "userPath", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("homeURL", "homeURL", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("facebookURL", "facebookURL", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("snapURL", "snapURL", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("twitterURL", "twitterURL", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("instagramURL", "instagramURL", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("youtubeURL", "youtubeURL", null, true, Collections.<ResponseField.Condition>emptyList()) };

    final @Nonnull String __typename;

    final @Nonnull String question;

    final @Nonnull String userPath;

    final @Nullable String homeURL;

    final @Nullable String facebookURL;

    final @Nullable String snapURL;

    final @Nullable String twitterURL;

    final @Nullable String instagramURL;

    final @Nullable String youtubeURL;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetLinkCustomization(@Nonnull String __typename, @Nonnull String question,
        @Nonnull String userPath, @Nullable String homeURL, @Nullable String facebookURL,
        @Nullable String snapURL, @Nullable String twitterURL, @Nullable String instagramURL,
        @Nullable String youtubeURL) {
      // A null in any of the first three arguments throws here. A response that omits one of these
      // fields therefore fails in Mapper.map instead of producing a partial record.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.question = Utils.checkNotNull(question, "question == null");
      this.userPath = Utils.checkNotNull(userPath, "userPath == null");
      this.homeURL = homeURL;
      this.facebookURL = facebookURL;
      this.snapURL = snapURL;
      this.twitterURL = twitterURL;
      this.instagramURL = instagramURL;
      this.youtubeURL = youtubeURL;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String question() {
      return this.question;
    }

    public @Nonnull String userPath() {
      return this.userPath;
    }

    public @Nullable String homeURL() {
      return this.homeURL;
    }

    public @Nullable String facebookURL() {
      return this.facebookURL;
    }

    public @Nullable String snapURL() {
      return this.snapURL;
    }

    public @Nullable String twitterURL() {
      return this.twitterURL;
    }

    public @Nullable String instagramURL() {
      return this.instagramURL;
    }

    public @Nullable String youtubeURL() {
      return this.youtubeURL;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the fields in $responseFields index order. Null URL values pass through as
          // nulls.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], question);
          writer.writeString($responseFields[2], userPath);
          writer.writeString($responseFields[3], homeURL);
          writer.writeString($responseFields[4], facebookURL);
          writer.writeString($responseFields[5], snapURL);
          writer.writeString($responseFields[6], twitterURL);
          writer.writeString($responseFields[7], instagramURL);
          writer.writeString($responseFields[8], youtubeURL);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetLinkCustomization{"
          + "__typename=" + __typename + ", "
          + "question=" + question + ", "
          + "userPath=" + userPath + ", "
          + "homeURL=" + homeURL + ", "
          + "facebookURL=" + facebookURL + ", "
          + "snapURL=" + snapURL + ", "
          + "twitterURL=" + twitterURL + ", "
          + "instagramURL=" + instagramURL + ", "
          + "youtubeURL=" + youtubeURL
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetLinkCustomization) {
        GetLinkCustomization that = (GetLinkCustomization) o;
        // The three required fields are compared directly, since the constructor guarantees they
        // are non-null. The six URL fields use the null-safe form.
        return this.__typename.equals(that.__typename)
         && this.question.equals(that.question)
         && this.userPath.equals(that.userPath)
         && ((this.homeURL == null) ? (that.homeURL == null) : this.homeURL.equals(that.homeURL))
         && ((this.facebookURL == null) ? (that.facebookURL == null) : this.facebookURL.equals(that.facebookURL))
         && ((this.snapURL == null) ? (that.snapURL == null) : this.snapURL.equals(that.snapURL))
         && ((this.twitterURL == null) ? (that.twitterURL == null) : this.twitterURL.equals(that.twitterURL))
         && ((this.instagramURL == null) ? (that.instagramURL == null) : this.instagramURL.equals(that.instagramURL))
         && ((this.youtubeURL == null) ? (that.youtubeURL == null) : this.youtubeURL.equals(that.youtubeURL));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each of the nine fields is folded in as h = h * 1000003 ^ fieldHash, and any overflow
      // wraps silently in int arithmetic. A null URL field adds 0, but the multiply still runs, so
      // a field's position still affects the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= question.hashCode();
        h *= 1000003;
        h ^= userPath.hashCode();
        h *= 1000003;
        h ^= (homeURL == null) ? 0 : homeURL.hashCode();
        h *= 1000003;
        h ^= (facebookURL == null) ? 0 : facebookURL.hashCode();
        h *= 1000003;
        h ^= (snapURL == null) ? 0 : snapURL.hashCode();
        h *= 1000003;
        h ^= (twitterURL == null) ? 0 : twitterURL.hashCode();
        h *= 1000003;
        h ^= (instagramURL == null) ? 0 : instagramURL.hashCode();
        h *= 1000003;
        h ^= (youtubeURL == null) ? 0 : youtubeURL.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetLinkCustomization> {
      @Override
      public GetLinkCustomization map(ResponseReader reader) {
        // Each read uses the index that the marshaller also writes to. If two indices were swapped
        // in either place, the values would land in the wrong fields with no error.
        final String __typename = reader.readString($responseFields[0]);
        final String question = reader.readString($responseFields[1]);
        final String userPath = reader.readString($responseFields[2]);
        final String homeURL = reader.readString($responseFields[3]);
        final String facebookURL = reader.readString($responseFields[4]);
        final String snapURL = reader.readString($responseFields[5]);
        final String twitterURL = reader.readString($responseFields[6]);
        final String instagramURL = reader.readString($responseFields[7]);
        final String youtubeURL = reader.readString($responseFields[8]);
        // Argument order has to follow the constructor's parameter order, because all nine values
        // are Strings and a mix-up would still compile.
        return new GetLinkCustomization(__typename, question, userPath, homeURL, facebookURL, snapURL, twitterURL, instagramURL, youtubeURL);
      }
    }
  }
}
