/*
 * Defines a GraphQL query that asks the server for a list of conversations, given an access token
 * and a "since" string, and turns the JSON response into immutable Java objects. Callers build the
 * query through the constructor or Builder, which check both strings and wrap them in Variables.
 * The client then takes queryDocument(), variables() and responseFieldMapper(). Data.Mapper reads
 * the list and gives each item to GetConversation.Mapper, which reads __typename and then hands
 * off to Fragments.Mapper to build the AppsyncConversation fragment. Each marshaller walks the
 * same tree in reverse, and every value class caches its toString and hashCode after the first
 * call.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
import com.melvatec.lipsi.appsync.fragment.AppsyncConversation;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetConversationsQuery implements Query<GetConversationsQuery.Data, GetConversationsQuery.Data, GetConversationsQuery.Variables> {
  /**
   * Holds only the operation itself; the fragments it spreads are defined in QUERY_DOCUMENT, which
   * is the text this class actually returns.
   */
  public static final String OPERATION_DEFINITION = "query getConversations($accessToken: String!, $since: String!) {\n" +
      "  getConversations(accessToken: $accessToken, since: $since) {\n" +
      "    __typename\n" +
      "    ...AppsyncConversation\n" +
      "  }\n" +
      "}";

  /**
   * Sent to the server as the full request text. It appends the AppsyncConversation fragment,
   * which the operation spreads, and the User fragment, which AppsyncConversation spreads for
   * striker and receiver. The fields selected here must match what the fragment mappers read.
   */
  public static final String QUERY_DOCUMENT = "query getConversations($accessToken: String!, $since: String!) {\n" +
      "  getConversations(accessToken: $accessToken, since: $since) {\n" +
      "    __typename\n" +
      "    ...AppsyncConversation\n" +
      "  }\n" +
      "}\n" +
      "fragment User on User {\n" +
      "  __typename\n" +
      "  id\n" +
      "  name\n" +
      "  ghostMode\n" +
      "  version\n" +
      "  profilePicUrl\n" +
      "  version\n" +
      "  userPath\n" +
      "  ghostMode\n" +
      "  deviceToken\n" +
      "  numberOfFollowers\n" +
      "  numberOfSuperFollowers\n" +
      "  verified\n" +
      "  profilePicUrl\n" +
      "  linkCustomization {\n" +
      "    __typename\n" +
      "    question\n" +
      "    themeId\n" +
      "    facebookURL\n" +
      "    snapURL\n" +
      "    twitterURL\n" +
      "    instagramURL\n" +
      "    youtubeURL\n" +
      "  }\n" +
      "  lastUpdate\n" +
      "  alias\n" +
      "  snapchatExternalId\n" +
      "}\n" +
      "fragment AppsyncConversation on Conversation {\n" +
      "  __typename\n" +
      "  conversationId\n" +
      "  anonymous\n" +
      "  lastText\n" +
      "  lastTimestamp\n" +
      "  strikerID\n" +
      "  receiverID\n" +
      "  strikerDeleted\n" +
      "  receiverDeleted\n" +
      "  peerID\n" +
      "  strikerLastText\n" +
      "  receiverLastText\n" +
      "  strikerLastTimestamp\n" +
      "  receiverLastTimestamp\n" +
      "  messages {\n" +
      "    __typename\n" +
      "    text\n" +
      "    senderID\n" +
      "    messageId\n" +
      "    toxic\n" +
      "    timestamp\n" +
      "  }\n" +
      "  striker {\n" +
      "    __typename\n" +
      "    ...User\n" +
      "  }\n" +
      "  receiver {\n" +
      "    __typename\n" +
      "    ...User\n" +
      "  }\n" +
      "  source\n" +
      "}";

  /**
   * One shared constant, so every instance reports the name "getConversations", the same name as
   * the operation in the document.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getConversations";
    }
  };

  /**
   * Built once in the constructor and handed out unchanged by variables(), so a query's arguments
   * cannot change after construction.
   */
  private final GetConversationsQuery.Variables variables;

  /**
   * Both strings are required, and the checks run before Variables is created, so a null fails
   * here rather than when the request is sent.
   */
  public GetConversationsQuery(@Nonnull String accessToken, @Nonnull String since) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(since, "since == null");
    variables = new GetConversationsQuery.Variables(accessToken, since);
  }

  @Override public String operationId() {
    // Returns the same fixed string for every instance, whatever the variables hold.
    return "de1b918856988f6a16f70e7c72d43ce4fcb3f4cbc6398a6bc661bad492d38da6";
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The operation's data type and its wrapped type are the same class, so no conversion is needed.
   */
  @Override public GetConversationsQuery.Data wrapData(GetConversationsQuery.Data data) {
    return data;
  }

  @Override public GetConversationsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call; the mapper keeps only its nested mapper instances and no
   * per-response state.
   */
  @Override public ResponseFieldMapper<GetConversationsQuery.Data> responseFieldMapper() {
    return new GetConversationsQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both fields start as null despite the annotation. The setters can be called in any order, and
   * a repeated call overwrites the earlier value; nothing is checked until build().
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String since;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder since(@Nonnull String since) {
      this.since = since;
      return this;
    }

    /**
     * Fails if either setter was never called or was given null, then passes both values to the
     * constructor, which runs the same checks.
     */
    public GetConversationsQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(since, "since == null");
      return new GetConversationsQuery(accessToken, since);
    }
  }

  /**
   * All data returned from the getConversations query
   */
  public static class Data implements Operation.Data {
    /**
     * The single field's arguments are entries of kind "Variable" naming accessToken and since, so
     * the values come from Variables at request time rather than being fixed here. The true flag
     * marks the field optional, which is why the list below may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getConversations", "getConversations", new UnmodifiableMapBuilder<String, Object>(2)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
        .put("since", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "since")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has null or no value for the field; otherwise each element was built
     * by GetConversation.Mapper.
     */
    final @Nullable List<GetConversationsQuery.GetConversation> getConversations;

    /**
     * This cache and the two hash fields are volatile and unlocked. If two threads race, both
     * compute the same value from the final field, so the only cost is doing the work twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because zero is a valid hash, so $hashCode alone cannot show
     * whether the value was computed.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetConversationsQuery.GetConversation> getConversations) {
      this.getConversations = getConversations;
    }

    public @Nullable List<GetConversationsQuery.GetConversation> getConversations() {
      return this.getConversations;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the list under the one response field. Each item is cast to GetConversation and
          // written as a nested object through its own marshaller.
          writer.writeList($responseFields[0], getConversations, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetConversationsQuery.GetConversation) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getConversations=" + getConversations
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetConversationsQuery.Data) {
        GetConversationsQuery.Data that = (GetConversationsQuery.Data) o;
        // Null-safe: two Data objects that both hold a null list are equal, and a null list never
        // equals a non-null one.
        return ((this.getConversations == null) ? (that.getConversations == null) : this.getConversations.equals(that.getConversations));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with a null list, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003, which is stored and returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getConversations == null) ? 0 : getConversations.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetConversationsQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every list item.
       */
      final GetConversationsQuery.GetConversation.Mapper getConversationFieldMapper = new GetConversationsQuery.GetConversation.Mapper();

      @Override
      public GetConversationsQuery.Data map(ResponseReader reader) {
        // Each list item is read as a nested object and mapped by the shared item mapper, so the
        // elements keep the order of the response.
        final List<GetConversationsQuery.GetConversation> getConversations = reader.readList($responseFields[0], new ResponseReader.ListReader<GetConversationsQuery.GetConversation>() {
          @Override
          public GetConversationsQuery.GetConversation read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetConversationsQuery.GetConversation>() {
              @Override
              public GetConversationsQuery.GetConversation read(ResponseReader reader) {
                return getConversationFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetConversationsQuery.Data(getConversations);
      }
    }
  }

  public static class GetConversation {
    /**
     * The first entry is __typename as a required string (the false flag). The second is the
     * fragment entry, which applies only when the type is "Conversation".
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    final @Nonnull String __typename;

    /**
     * Holds the parsed fragment; the constructor rejects null, so it is always present.
     */
    private final @Nonnull GetConversationsQuery.GetConversation.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetConversation(@Nonnull String __typename, @Nonnull GetConversationsQuery.GetConversation.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull GetConversationsQuery.GetConversation.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename first, then lets the fragment write its fields into the same writer.
          // The fragment fields therefore sit beside __typename in one object instead of being
          // nested under a key.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetConversation{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetConversationsQuery.GetConversation) {
        GetConversationsQuery.GetConversation that = (GetConversationsQuery.GetConversation) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With t the typename hash and f the fragments hash, the result is ((1000003 ^ t) *
        // 1000003) ^ f. Int overflow wraps silently, which does no harm to a hash value.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetConversationsQuery.GetConversation> {
      final GetConversationsQuery.GetConversation.Fragments.Mapper fragmentsFieldMapper = new GetConversationsQuery.GetConversation.Fragments.Mapper();

      @Override
      public GetConversationsQuery.GetConversation map(ResponseReader reader) {
        // __typename is read before the conditional field, and the constructor below rejects a
        // null result.
        final String __typename = reader.readString($responseFields[0]);
        // The reader supplies the conditional type string, and the fragments mapper uses it to
        // decide whether the AppsyncConversation fragment applies.
        final GetConversationsQuery.GetConversation.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<GetConversationsQuery.GetConversation.Fragments>() {
          @Override
          public GetConversationsQuery.GetConversation.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new GetConversationsQuery.GetConversation(__typename, fragments);
      }
    }

    /**
     * Wraps the one fragment spread on this selection, so callers reach the conversation fields
     * through fragments().appsyncConversation().
     */
    public static class Fragments {
      final @Nonnull AppsyncConversation appsyncConversation;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull AppsyncConversation appsyncConversation) {
        this.appsyncConversation = Utils.checkNotNull(appsyncConversation, "appsyncConversation == null");
      }

      public @Nonnull AppsyncConversation appsyncConversation() {
        return this.appsyncConversation;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final AppsyncConversation $appsyncConversation = appsyncConversation;
            if ($appsyncConversation != null) {
              $appsyncConversation.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "appsyncConversation=" + appsyncConversation
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof GetConversationsQuery.GetConversation.Fragments) {
          GetConversationsQuery.GetConversation.Fragments that = (GetConversationsQuery.GetConversation.Fragments) o;
          return this.appsyncConversation.equals(that.appsyncConversation);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= appsyncConversation.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * One AppsyncConversation mapper is kept per instance and reused for each item.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<GetConversationsQuery.GetConversation.Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        public @Nonnull GetConversationsQuery.GetConversation.Fragments map(ResponseReader reader,
            @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // The fragment is mapped only when the conditional type is listed in
          // AppsyncConversation.POSSIBLE_TYPES. For any other type the value stays null, the check
          // below throws, and the exception leaves Data.Mapper.map without producing a result.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          return new GetConversationsQuery.GetConversation.Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps accessToken ahead of since. Because the field is transient, Java
     * serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String accessToken;

    private final @Nonnull String since;

    /**
     * Package-private, so only the query's constructor creates it; it does no null checks of its
     * own and relies on the caller having done them.
     */
    Variables(@Nonnull String accessToken, @Nonnull String since) {
      this.accessToken = accessToken;
      this.since = since;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("since", since);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String since() {
      return since;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the live map, so callers can inspect the values to be sent but
      // cannot change them.
      return Collections.unmodifiableMap(this.valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same two names, in the same order, as valueMap. The names must match
          // $accessToken and $since in the query document for the server to bind them.
          writer.writeString("accessToken", accessToken);
          writer.writeString("since", since);
        }
      };
    }
  }
}
