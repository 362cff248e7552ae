/*
 * Describes one GraphQL query, getSharedContent, and turns its JSON response into immutable typed
 * objects. The caller builds the query through the constructor or Builder; the four arguments are
 * frozen into Variables, which both list them by name and write them out. A response is read
 * top-down: Data.Mapper reads the list, GetSharedContent.Mapper picks a branch by __typename, and
 * each branch Mapper reads its own fields. Creator and Conversation hand their fields to the User
 * and AppsyncConversation fragment mappers. Every type keeps a static $responseFields array, and
 * its Mapper and marshaller both index into it, so the order of entries in that array matters.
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
import com.melvatec.lipsi.appsync.fragment.User;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The query object is the Data type, the wrapped result type is Data again, and the variables type
 * is Variables. Its only instance state is the Variables built in the constructor. Every other
 * method returns a constant or a fresh mapper, so one instance can be reused to run the same
 * request again.
 */
public final class GetSharedContentQuery implements Query<GetSharedContentQuery.Data, GetSharedContentQuery.Data, GetSharedContentQuery.Variables> {
  /**
   * Text of the operation without its fragment definitions. The field returns a list of a
   * union-like type, and each inline fragment asks again for __typename. That __typename is what
   * GetSharedContent.Mapper and the nested mappers use to choose a branch. Field and argument
   * names here must match the $responseFields entries and the Variables keys below, because both
   * are matched by string.
   */
  public static final String OPERATION_DEFINITION = "query getSharedContent($accessToken: String!, $fromTimestamp: Int, $toTimestamp: Int, $sharedByUserId: String) {\n"
      + "  getSharedContent(accessToken: $accessToken, fromTimestamp: $fromTimestamp, toTimestamp: $toTimestamp, sharedByUserId: $sharedByUserId) {\n"
      + "    __typename\n"
      + "    ... on SharedConversation {\n"
      + "      __typename\n"
      + "      sharedContentId\n"
      + "      caption\n"
      + "      timestamp\n"
      + "      likes\n"
      + "      liked\n"
      + "      sharedTo\n"
      + "      creator {\n"
      + "        __typename\n"
      + "        ...User\n"
      + "      }\n"
      + "      conversation {\n"
      + "        __typename\n"
      + "        ...AppsyncConversation\n"
      + "      }\n"
      + "    }\n"
      + "    ... on SharedQuote {\n"
      + "      __typename\n"
      + "      sharedContentId\n"
      + "      author\n"
      + "      quote\n"
      + "    }\n"
      + "    ... on WebContent {\n"
      + "      __typename\n"
      + "      sharedContentId\n"
      + "      liked\n"
      + "      likes\n"
      + "      content {\n"
      + "        __typename\n"
      + "        title\n"
      + "        articleUrl\n"
      + "        previewImageUrl\n"
      + "        authorTitle\n"
      + "        authorImageUrl\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Full document sent as queryDocument(): the operation plus the two fragments it spreads.
   * AppsyncConversation spreads User itself for striker and receiver, so the User definition has
   * to come first and must stay in the document even if creator were removed.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION + "\n"
      + "fragment User on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  name\n"
      + "  ghostMode\n"
      + "  version\n"
      + "  profilePicUrl\n"
      + "  version\n"
      + "  userPath\n"
      + "  ghostMode\n"
      + "  deviceToken\n"
      + "  numberOfFollowers\n"
      + "  numberOfSuperFollowers\n"
      + "  verified\n"
      + "  profilePicUrl\n"
      + "  linkCustomization {\n"
      + "    __typename\n"
      + "    question\n"
      + "    themeId\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "  lastUpdate\n"
      + "  alias\n"
      + "  snapchatExternalId\n"
      + "}\n"
      + "fragment AppsyncConversation on Conversation {\n"
      + "  __typename\n"
      + "  conversationId\n"
      + "  anonymous\n"
      + "  lastText\n"
      + "  lastTimestamp\n"
      + "  strikerID\n"
      + "  receiverID\n"
      + "  strikerDeleted\n"
      + "  receiverDeleted\n"
      + "  peerID\n"
      + "  strikerLastText\n"
      + "  receiverLastText\n"
      + "  strikerLastTimestamp\n"
      + "  receiverLastTimestamp\n"
      + "  messages {\n"
      + "    __typename\n"
      + "    text\n"
      + "    senderID\n"
      + "    messageId\n"
      + "    toxic\n"
      + "    timestamp\n"
      + "  }\n"
      + "  striker {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "  receiver {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "  source\n"
      + "}";

  /**
   * Returned unchanged by operationId(). Nothing in this class derives it from QUERY_DOCUMENT, so
   * editing the query text leaves this value as it is.
   */
  public static final String OPERATION_ID = "dc42d2809c7b76e23e9663bd0e8478505803e29258fe53049ada0883fe1381f4";

  /**
   * Shared anonymous instance that name() hands out. The string it returns matches the operation
   * name written after the query keyword in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getSharedContent";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same object every
   * time for this query.
   */
  private final GetSharedContentQuery.Variables variables;

  /**
   * Only accessToken is required, mirroring String! in the definition. A null token throws from
   * checkNotNull before Variables is built. Null timestamps or a null sharedByUserId are accepted
   * and passed through as null.
   */
  public GetSharedContentQuery(@Nonnull String accessToken, @Nullable Integer fromTimestamp, @Nullable Integer toTimestamp, @Nullable String sharedByUserId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetSharedContentQuery.Variables(accessToken, fromTimestamp, toTimestamp, sharedByUserId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The data and wrapped types are the same class here, so no conversion is needed and the parsed
   * Data is handed back as is.
   */
  @Override
  public GetSharedContentQuery.Data wrapData(GetSharedContentQuery.Data data) {
    return data;
  }

  @Override
  public GetSharedContentQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper tree on each call. The root mapper creates its child mappers as fields,
   * so no mapper instance is shared between two responses.
   */
  @Override
  public ResponseFieldMapper<GetSharedContentQuery.Data> responseFieldMapper() {
    return new GetSharedContentQuery.Data.Mapper();
  }

  /**
   * Starts a Builder with every field null; a token must be set before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Mutable collector for the four arguments. Each setter stores its value and returns the same
   * Builder so calls can be chained. Setters called more than once keep the last value, and
   * optional arguments that are never set reach the query as null.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nullable Integer fromTimestamp;

    private @Nullable Integer toTimestamp;

    private @Nullable String sharedByUserId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder fromTimestamp(@Nullable Integer fromTimestamp) {
      this.fromTimestamp = fromTimestamp;
      return this;
    }

    public Builder toTimestamp(@Nullable Integer toTimestamp) {
      this.toTimestamp = toTimestamp;
      return this;
    }

    public Builder sharedByUserId(@Nullable String sharedByUserId) {
      this.sharedByUserId = sharedByUserId;
      return this;
    }

    /**
     * Checks the token here so a missing accessToken fails with a clear message at build time. For
     * example, builder().fromTimestamp(5).build() throws "accessToken == null" because the token
     * was never set. The constructor repeats the same check.
     */
    public GetSharedContentQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetSharedContentQuery(accessToken, fromTimestamp, toTimestamp, sharedByUserId);
    }
  }

  /**
   * Immutable holder for the four argument values. It also keeps a name-to-value map for the
   * framework, and the map is filled in the constructor from the same values the getters return.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nullable Integer fromTimestamp;

    private final @Nullable Integer toTimestamp;

    private final @Nullable String sharedByUserId;

    /**
     * Insertion-ordered, so entries come out as accessToken, fromTimestamp, toTimestamp,
     * sharedByUserId. Null arguments are still put in, so all four keys exist even when a value is
     * null. Marked transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private: callers reach it only through the query's constructor, which has already
     * checked the token.
     */
    Variables(@Nonnull String accessToken, @Nullable Integer fromTimestamp, @Nullable Integer toTimestamp, @Nullable String sharedByUserId) {
      this.accessToken = accessToken;
      this.fromTimestamp = fromTimestamp;
      this.toTimestamp = toTimestamp;
      this.sharedByUserId = sharedByUserId;
      // Keys are the variable names without the $ prefix and must match both the names in
      // OPERATION_DEFINITION and the variableName entries in Data.$responseFields.
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("fromTimestamp", fromTimestamp);
      this.valueMap.put("toTimestamp", toTimestamp);
      this.valueMap.put("sharedByUserId", sharedByUserId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nullable Integer fromTimestamp() {
      return fromTimestamp;
    }

    public @Nullable Integer toTimestamp() {
      return toTimestamp;
    }

    public @Nullable String sharedByUserId() {
      return sharedByUserId;
    }

    /**
     * Wraps the map in a read-only view on each call. Callers cannot add or remove arguments
     * through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the four arguments by name, in the same order as valueMap. Both optional ints go
     * through writeInt and both strings through writeString, so changing an argument's GraphQL
     * type means changing the writer call here too.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeInt("fromTimestamp", fromTimestamp);
          writer.writeInt("toTimestamp", toTimestamp);
          writer.writeString("sharedByUserId", sharedByUserId);
        }
      };
    }
  }

  /**
   * Root of the parsed response: a single nullable list of shared items. Equality, hashing and
   * toString are based on that list alone.
   */
  public static class Data implements Operation.Data {
    /**
     * One list field whose four arguments are each declared as a Variable reference by name, not
     * as a literal value. The true flag marks the field as nullable. Index 0 is read by both the
     * marshaller and Mapper below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getSharedContent", "getSharedContent", new UnmodifiableMapBuilder<String, Object>(4)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("fromTimestamp", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "fromTimestamp")
          .build())
          .put("toTimestamp", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "toTimestamp")
          .build())
          .put("sharedByUserId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "sharedByUserId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server sends no list; otherwise elements keep the order in which the reader
     * returned them.
     */
    final @Nullable List<GetSharedContent> getSharedContent;

    /**
     * Lazily built and cached string. The fields it reads are final, so two threads racing to fill
     * it produce equal strings.
     */
    private volatile String $toString;

    /**
     * Cached hash, valid only once $hashCodeMemoized is true. A separate flag is needed because 0
     * is a possible hash value.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetSharedContent> getSharedContent) {
      this.getSharedContent = getSharedContent;
    }

    public @Nullable List<GetSharedContent> getSharedContent() {
      return this.getSharedContent;
    }

    /**
     * Writes the list under field 0 and hands each element to that element's own marshaller. The
     * cast assumes the list holds only GetSharedContent values, which the Mapper guarantees.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], getSharedContent, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetSharedContent) value).marshaller());
            }
          });
        }
      };
    }

    /**
     * Built once; the list's own toString pulls in each element's cached string.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getSharedContent=" + getSharedContent
          + "}";
      }
      return $toString;
    }

    /**
     * A null list equals only a null list. Otherwise List.equals compares element by element, in
     * order, so the same items in a different order are not equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.getSharedContent == null) ? (that.getSharedContent == null) : this.getSharedContent.equals(that.getSharedContent));
      }
      return false;
    }

    /**
     * Starts at 1, multiplies by 1000003, then XORs in the list's hash. With a null list the
     * result is 1 × 1000003 ^ 0 = 1000003. Every other class here folds more fields the same way,
     * with one multiply and XOR per field and int overflow wrapping silently.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getSharedContent == null) ? 0 : getSharedContent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one element mapper and reuses it for every list item, so mapping a long list creates
     * no extra mapper objects.
     */
    public static final class Mapper implements ResponseFieldMapper<GetSharedContentQuery.Data> {
      final GetSharedContent.Mapper getSharedContentFieldMapper = new GetSharedContent.Mapper();

      @Override
      public GetSharedContentQuery.Data map(ResponseReader reader) {
        // For each list item the reader supplies an item reader, and readObject gives the element
        // mapper a reader positioned on that item's object.
        final List<GetSharedContent> getSharedContent = reader.readList($responseFields[0], new ResponseReader.ListReader<GetSharedContent>() {
          @Override
          public GetSharedContent read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetSharedContent>() {
              @Override
              public GetSharedContent read(ResponseReader reader) {
                return getSharedContentFieldMapper.map(reader);
              }
            });
          }
        });
        // The list passed in is whatever readList returned, with no copy or null filtering done
        // here.
        return new GetSharedContentQuery.Data(getSharedContent);
      }
    }
  }

  /**
   * One item of the shared-content list. __typename says which server type it is, and at most the
   * matching branch object is expected to be filled, since the three branches carry disjoint type
   * names. For a SharedQuote item, asSharedQuote would hold its fields while asSharedConversation
   * and asWebContent stay null.
   */
  public static class GetSharedContent {
    /**
     * Index 0 is the non-null __typename (false means not optional). Indexes 1 to 3 are inline
     * fragments, each with a one-name type list that the reader uses to decide whether the
     * matching branch mapper runs. The Mapper and marshaller depend on this index order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInlineFragment("__typename", "__typename", Arrays.asList("SharedConversation")),
      ResponseField.forInlineFragment("__typename", "__typename", Arrays.asList("SharedQuote")),
      ResponseField.forInlineFragment("__typename", "__typename", Arrays.asList("WebContent"))
    };

    /**
     * Never null after construction, because the constructor throws when it is null.
     */
    final @Nonnull String __typename;

    final @Nullable AsSharedConversation asSharedConversation;

    final @Nullable AsSharedQuote asSharedQuote;

    final @Nullable AsWebContent asWebContent;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetSharedContent(@Nonnull String __typename, @Nullable AsSharedConversation asSharedConversation, @Nullable AsSharedQuote asSharedQuote, @Nullable AsWebContent asWebContent) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.asSharedConversation = asSharedConversation;
      this.asSharedQuote = asSharedQuote;
      this.asWebContent = asWebContent;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable AsSharedConversation asSharedConversation() {
      return this.asSharedConversation;
    }

    public @Nullable AsSharedQuote asSharedQuote() {
      return this.asSharedQuote;
    }

    public @Nullable AsWebContent asWebContent() {
      return this.asWebContent;
    }

    /**
     * Writes __typename, then lets each non-null branch marshal into the same writer. This places
     * the branch's fields beside __typename rather than in a nested object. Each field is copied
     * to a local before the null check.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          final AsSharedConversation $asSharedConversation = asSharedConversation;
          if ($asSharedConversation != null) {
            $asSharedConversation.marshaller().marshal(writer);
          }
          final AsSharedQuote $asSharedQuote = asSharedQuote;
          if ($asSharedQuote != null) {
            $asSharedQuote.marshaller().marshal(writer);
          }
          final AsWebContent $asWebContent = asWebContent;
          if ($asWebContent != null) {
            $asWebContent.marshaller().marshal(writer);
          }
        }
      };
    }

    /**
     * Cached like Data's string; null branches print as "null".
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSharedContent{"
          + "__typename=" + __typename + ", "
          + "asSharedConversation=" + asSharedConversation + ", "
          + "asSharedQuote=" + asSharedQuote + ", "
          + "asWebContent=" + asWebContent
          + "}";
      }
      return $toString;
    }

    /**
     * __typename is compared with a plain equals because the constructor rules out null. The three
     * branches use null-aware comparisons, so two items are equal only if the same branches are
     * present and equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSharedContent) {
        GetSharedContent that = (GetSharedContent) o;
        return this.__typename.equals(that.__typename)
         && ((this.asSharedConversation == null) ? (that.asSharedConversation == null) : this.asSharedConversation.equals(that.asSharedConversation))
         && ((this.asSharedQuote == null) ? (that.asSharedQuote == null) : this.asSharedQuote.equals(that.asSharedQuote))
         && ((this.asWebContent == null) ? (that.asWebContent == null) : this.asWebContent.equals(that.asWebContent));
      }
      return false;
    }

    /**
     * Folds four fields in declaration order. Moving a field changes the result, so equals and
     * hashCode must be edited together when a field is added.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (asSharedConversation == null) ? 0 : asSharedConversation.hashCode();
        h *= 1000003;
        h ^= (asSharedQuote == null) ? 0 : asSharedQuote.hashCode();
        h *= 1000003;
        h ^= (asWebContent == null) ? 0 : asWebContent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates the three branch mappers once per element mapper and shares them across all list
     * items.
     */
    public static final class Mapper implements ResponseFieldMapper<GetSharedContent> {
      final AsSharedConversation.Mapper asSharedConversationFieldMapper = new AsSharedConversation.Mapper();
      final AsSharedQuote.Mapper asSharedQuoteFieldMapper = new AsSharedQuote.Mapper();
      final AsWebContent.Mapper asWebContentFieldMapper = new AsWebContent.Mapper();

      @Override
      public GetSharedContent map(ResponseReader reader) {
        // __typename is read first. The conditional reads below pass a conditionalType argument
        // that these branch callbacks ignore, because each entry's type list already limits when
        // the callback runs.
        final String __typename = reader.readString($responseFields[0]);
        // The result stays null if the reader does not run the callback for this item's type.
        final AsSharedConversation asSharedConversation = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<AsSharedConversation>() {
          @Override
          public AsSharedConversation read(String conditionalType, ResponseReader reader) {
            return asSharedConversationFieldMapper.map(reader);
          }
        });
        final AsSharedQuote asSharedQuote = reader.readConditional($responseFields[2], new ResponseReader.ConditionalTypeReader<AsSharedQuote>() {
          @Override
          public AsSharedQuote read(String conditionalType, ResponseReader reader) {
            return asSharedQuoteFieldMapper.map(reader);
          }
        });
        final AsWebContent asWebContent = reader.readConditional($responseFields[3], new ResponseReader.ConditionalTypeReader<AsWebContent>() {
          @Override
          public AsWebContent read(String conditionalType, ResponseReader reader) {
            return asWebContentFieldMapper.map(reader);
          }
        });
        // Passes the typename and whichever branches were produced to the constructor, which
        // rejects a null typename.
        return new GetSharedContent(__typename, asSharedConversation, asSharedQuote, asWebContent);
      }
    }
  }

  /**
   * Fields of a shared conversation item. Everything except __typename is optional and may be
   * null. creator and conversation are nested objects that wrap fragment data instead of holding
   * fields directly.
   */
  public static class AsSharedConversation {
    /**
     * Nine entries in the order the marshaller writes them and the Mapper reads them: __typename,
     * six scalars, then two objects. Inserting a field means renumbering every later index in both
     * places.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("caption", "caption", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("likes", "likes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("liked", "liked", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedTo", "sharedTo", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("creator", "creator", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("conversation", "conversation", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String sharedContentId;

    final @Nullable String caption;

    final @Nullable Integer timestamp;

    final @Nullable Integer likes;

    final @Nullable Boolean liked;

    final @Nullable String sharedTo;

    /**
     * Null when the server sends no creator. When present, it carries User fragment data through
     * its Fragments wrapper.
     */
    final @Nullable Creator creator;

    final @Nullable Conversation conversation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsSharedConversation(@Nonnull String __typename, @Nullable String sharedContentId, @Nullable String caption, @Nullable Integer timestamp, @Nullable Integer likes, @Nullable Boolean liked, @Nullable String sharedTo, @Nullable Creator creator, @Nullable Conversation conversation) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = sharedContentId;
      this.caption = caption;
      this.timestamp = timestamp;
      this.likes = likes;
      this.liked = liked;
      this.sharedTo = sharedTo;
      this.creator = creator;
      this.conversation = conversation;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public @Nullable String caption() {
      return this.caption;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    public @Nullable Integer likes() {
      return this.likes;
    }

    public @Nullable Boolean liked() {
      return this.liked;
    }

    public @Nullable String sharedTo() {
      return this.sharedTo;
    }

    public @Nullable Creator creator() {
      return this.creator;
    }

    public @Nullable Conversation conversation() {
      return this.conversation;
    }

    /**
     * Scalars are written by index. Each nested object passes its own marshaller, or null when
     * absent, so writeObject receives either a writer callback or null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], sharedContentId);
          writer.writeString($responseFields[2], caption);
          writer.writeInt($responseFields[3], timestamp);
          writer.writeInt($responseFields[4], likes);
          writer.writeBoolean($responseFields[5], liked);
          writer.writeString($responseFields[6], sharedTo);
          writer.writeObject($responseFields[7], creator != null ? creator.marshaller() : null);
          writer.writeObject($responseFields[8], conversation != null ? conversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSharedConversation{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "caption=" + caption + ", "
          + "timestamp=" + timestamp + ", "
          + "likes=" + likes + ", "
          + "liked=" + liked + ", "
          + "sharedTo=" + sharedTo + ", "
          + "creator=" + creator + ", "
          + "conversation=" + conversation
          + "}";
      }
      return $toString;
    }

    /**
     * Compares all nine fields. Null-aware checks are used for the optional ones, and the nested
     * objects compare through their own equals down to the fragment data.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsSharedConversation) {
        AsSharedConversation that = (AsSharedConversation) o;
        return this.__typename.equals(that.__typename)
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId))
         && ((this.caption == null) ? (that.caption == null) : this.caption.equals(that.caption))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
         && ((this.likes == null) ? (that.likes == null) : this.likes.equals(that.likes))
         && ((this.liked == null) ? (that.liked == null) : this.liked.equals(that.liked))
         && ((this.sharedTo == null) ? (that.sharedTo == null) : this.sharedTo.equals(that.sharedTo))
         && ((this.creator == null) ? (that.creator == null) : this.creator.equals(that.creator))
         && ((this.conversation == null) ? (that.conversation == null) : this.conversation.equals(that.conversation));
      }
      return false;
    }

    /**
     * Nine-step fold using the same multiply-and-XOR pattern as Data. Any optional field that is
     * null contributes 0 to its XOR step.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        h *= 1000003;
        h ^= (caption == null) ? 0 : caption.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        h *= 1000003;
        h ^= (likes == null) ? 0 : likes.hashCode();
        h *= 1000003;
        h ^= (liked == null) ? 0 : liked.hashCode();
        h *= 1000003;
        h ^= (sharedTo == null) ? 0 : sharedTo.hashCode();
        h *= 1000003;
        h ^= (creator == null) ? 0 : creator.hashCode();
        h *= 1000003;
        h ^= (conversation == null) ? 0 : conversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Child mappers for creator and conversation are created once and reused for every
     * SharedConversation item this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<AsSharedConversation> {
      final Creator.Mapper creatorFieldMapper = new Creator.Mapper();
      final Conversation.Mapper conversationFieldMapper = new Conversation.Mapper();

      @Override
      public AsSharedConversation map(ResponseReader reader) {
        // Reads scalars in $responseFields order, then the two objects through callbacks that
        // delegate to the stored child mappers.
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        final String caption = reader.readString($responseFields[2]);
        final Integer timestamp = reader.readInt($responseFields[3]);
        final Integer likes = reader.readInt($responseFields[4]);
        final Boolean liked = reader.readBoolean($responseFields[5]);
        final String sharedTo = reader.readString($responseFields[6]);
        final Creator creator = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<Creator>() {
          @Override
          public Creator read(ResponseReader reader) {
            return creatorFieldMapper.map(reader);
          }
        });
        final Conversation conversation = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Conversation>() {
          @Override
          public Conversation read(ResponseReader reader) {
            return conversationFieldMapper.map(reader);
          }
        });
        // Argument order must match the constructor's parameter order. Several neighbouring
        // parameters share a type (String, Integer), so a swap would still compile.
        return new AsSharedConversation(__typename, sharedContentId, caption, timestamp, likes, liked, sharedTo, creator, conversation);
      }
    }
  }

  /**
   * Wraps the creator object. Its only data beyond __typename is the User fragment, held in the
   * required Fragments object, so a Creator cannot exist without parsed User data.
   */
  public static class Creator {
    /**
     * Index 1 is a fragment spread with type list "User". Its read callback receives the object's
     * type name, which the Fragments mapper checks itself.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    /**
     * Never null after construction. Reached only through fragments(), which gives access to the
     * User data.
     */
    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Creator(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the fragment write its own fields into the same writer,
     * matching the flat shape in which the spread was read.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Creator{"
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
      if (o instanceof Creator) {
        Creator that = (Creator) o;
        // Both fields are non-null by construction, so no null checks are needed here.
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Delegates the fragment part to a Fragments mapper. It is created once per Creator mapper and
     * receives the conditional type name from the reader.
     */
    public static final class Mapper implements ResponseFieldMapper<Creator> {
      final Creator.Fragments.Mapper fragmentsFieldMapper = new Creator.Fragments.Mapper();

      @Override
      public Creator map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // A null Fragments from readConditional makes the constructor throw "fragments == null",
        // so the creator object fails to map instead of returning without its User data.
        return new Creator(__typename, fragments);
      }
    }

    /**
     * Holds the parsed User fragment for one creator. It exists as a separate wrapper so further
     * fragments could sit beside user without changing Creator's fields.
     */
    public static class Fragments {
      final @Nonnull User user;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull User user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public @Nonnull User user() {
        return this.user;
      }

      /**
       * Writes the User fragment's fields straight into the enclosing writer, so they appear at
       * the same level as Creator's __typename.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final User $user = user;
            if ($user != null) {
              $user.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "user=" + user
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // user is non-null by construction, so equality reduces to the User fragment's own
          // equals.
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= user.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Reads the User fragment only when the object's runtime type is one the fragment covers.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final User.Mapper userFieldMapper = new User.Mapper();

        /**
         * If conditionalType is in User.POSSIBLE_TYPES the User mapper runs on the same reader.
         * Otherwise user stays null and checkNotNull throws "user == null", so a creator of a type
         * the fragment does not cover fails the whole map.
         */
        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }

  /**
   * Same shape as Creator, but the wrapped data is the AppsyncConversation fragment and the
   * spread's type list is "Conversation". That fragment itself contains User data for striker and
   * receiver.
   */
  public static class Conversation {
    /**
     * Index 1 is the fragment spread. Its type list name must match the type condition of
     * AppsyncConversation in QUERY_DOCUMENT.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Conversation(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields go into the same writer right after __typename, with no nested
          // object around them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Conversation{"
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
      if (o instanceof Conversation) {
        Conversation that = (Conversation) o;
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one Fragments mapper for every conversation read through this mapper. The type name
     * from readConditional is passed on to that mapper for its own check.
     */
    public static final class Mapper implements ResponseFieldMapper<Conversation> {
      final Conversation.Fragments.Mapper fragmentsFieldMapper = new Conversation.Fragments.Mapper();

      @Override
      public Conversation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // The constructor throws if Fragments came back null, so a conversation without fragment
        // data fails here.
        return new Conversation(__typename, fragments);
      }
    }

    /**
     * Holds the parsed AppsyncConversation fragment for one conversation object; required and
     * non-null.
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

      /**
       * Writes the fragment's fields into the enclosing writer so they sit beside Conversation's
       * __typename.
       */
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // appsyncConversation is never null after construction, so its equals is called
          // directly.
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
       * Reads the AppsyncConversation fragment only for runtime types listed in that fragment's
       * POSSIBLE_TYPES.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        /**
         * If conditionalType is not in AppsyncConversation.POSSIBLE_TYPES, the fragment is not
         * read and the check throws "appsyncConversation == null". A type outside the fragment's
         * set is therefore treated as an error rather than an empty result.
         */
        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }

  /**
   * Fields of a shared quote item: an id, author and quote text, all optional. It has no nested
   * objects, so its Mapper keeps no child mappers.
   */
  public static class AsSharedQuote {
    /**
     * Four string entries read and written by index 0 to 3; __typename is the only one marked
     * non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("author", "author", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("quote", "quote", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String sharedContentId;

    final @Nullable String author;

    final @Nullable String quote;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsSharedQuote(@Nonnull String __typename, @Nullable String sharedContentId, @Nullable String author, @Nullable String quote) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = sharedContentId;
      this.author = author;
      this.quote = quote;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public @Nullable String author() {
      return this.author;
    }

    public @Nullable String quote() {
      return this.quote;
    }

    /**
     * Writes the four strings in index order. Nothing is nested, so no child marshaller is
     * involved.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], sharedContentId);
          writer.writeString($responseFields[2], author);
          writer.writeString($responseFields[3], quote);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSharedQuote{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "author=" + author + ", "
          + "quote=" + quote
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsSharedQuote) {
        AsSharedQuote that = (AsSharedQuote) o;
        // Typename compared directly; the three optional strings are compared with null-aware
        // checks.
        return this.__typename.equals(that.__typename)
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId))
         && ((this.author == null) ? (that.author == null) : this.author.equals(that.author))
         && ((this.quote == null) ? (that.quote == null) : this.quote.equals(that.quote));
      }
      return false;
    }

    /**
     * Four-step fold in field order, same pattern as the other classes.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        h *= 1000003;
        h ^= (author == null) ? 0 : author.hashCode();
        h *= 1000003;
        h ^= (quote == null) ? 0 : quote.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless: it reads four strings and builds the quote. A null typename from the reader makes
     * the constructor throw.
     */
    public static final class Mapper implements ResponseFieldMapper<AsSharedQuote> {
      @Override
      public AsSharedQuote map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        final String author = reader.readString($responseFields[2]);
        final String quote = reader.readString($responseFields[3]);
        return new AsSharedQuote(__typename, sharedContentId, author, quote);
      }
    }
  }

  /**
   * Fields of a web content item. Unlike the conversation branch, liked comes before likes here:
   * liked is index 2 and likes is index 3. Indexes cannot be copied between the two branches.
   */
  public static class AsWebContent {
    /**
     * Index 4 is the nested content object, read through Content.Mapper and written through
     * Content's marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("liked", "liked", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("likes", "likes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("content", "content", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String sharedContentId;

    final @Nullable Boolean liked;

    final @Nullable Integer likes;

    /**
     * Null when the server sends no content object for this item.
     */
    final @Nullable Content content;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsWebContent(@Nonnull String __typename, @Nullable String sharedContentId, @Nullable Boolean liked, @Nullable Integer likes, @Nullable Content content) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = sharedContentId;
      this.liked = liked;
      this.likes = likes;
      this.content = content;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public @Nullable Boolean liked() {
      return this.liked;
    }

    public @Nullable Integer likes() {
      return this.likes;
    }

    public @Nullable Content content() {
      return this.content;
    }

    /**
     * Writes scalars by index. content is passed as its marshaller or as null when absent, the
     * same pattern used for creator and conversation.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], sharedContentId);
          writer.writeBoolean($responseFields[2], liked);
          writer.writeInt($responseFields[3], likes);
          writer.writeObject($responseFields[4], content != null ? content.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsWebContent{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "liked=" + liked + ", "
          + "likes=" + likes + ", "
          + "content=" + content
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsWebContent) {
        AsWebContent that = (AsWebContent) o;
        // Compares all five fields; content is compared through Content's own equals.
        return this.__typename.equals(that.__typename)
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId))
         && ((this.liked == null) ? (that.liked == null) : this.liked.equals(that.liked))
         && ((this.likes == null) ? (that.likes == null) : this.likes.equals(that.likes))
         && ((this.content == null) ? (that.content == null) : this.content.equals(that.content));
      }
      return false;
    }

    /**
     * Five-step fold in declaration order. Note that liked is folded before likes here, which
     * follows this class's field order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        h *= 1000003;
        h ^= (liked == null) ? 0 : liked.hashCode();
        h *= 1000003;
        h ^= (likes == null) ? 0 : likes.hashCode();
        h *= 1000003;
        h ^= (content == null) ? 0 : content.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Content mapper is created per web content mapper and reused for every item it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<AsWebContent> {
      final Content.Mapper contentFieldMapper = new Content.Mapper();

      @Override
      public AsWebContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        final Boolean liked = reader.readBoolean($responseFields[2]);
        final Integer likes = reader.readInt($responseFields[3]);
        // The callback hands the nested reader to the stored Content mapper.
        final Content content = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Content>() {
          @Override
          public Content read(ResponseReader reader) {
            return contentFieldMapper.map(reader);
          }
        });
        return new AsWebContent(__typename, sharedContentId, liked, likes, content);
      }
    }
  }

  /**
   * Article preview attached to a web content item: a title, two image links, an article link and
   * an author title. Apart from __typename, every field is optional.
   */
  public static class Content {
    /**
     * Six string entries at indexes 0 to 5. The marshaller and Mapper both walk them in this
     * order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("articleUrl", "articleUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("previewImageUrl", "previewImageUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("authorTitle", "authorTitle", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("authorImageUrl", "authorImageUrl", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String title;

    final @Nullable String articleUrl;

    final @Nullable String previewImageUrl;

    final @Nullable String authorTitle;

    final @Nullable String authorImageUrl;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Content(@Nonnull String __typename, @Nullable String title, @Nullable String articleUrl, @Nullable String previewImageUrl, @Nullable String authorTitle, @Nullable String authorImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = title;
      this.articleUrl = articleUrl;
      this.previewImageUrl = previewImageUrl;
      this.authorTitle = authorTitle;
      this.authorImageUrl = authorImageUrl;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String title() {
      return this.title;
    }

    public @Nullable String articleUrl() {
      return this.articleUrl;
    }

    public @Nullable String previewImageUrl() {
      return this.previewImageUrl;
    }

    public @Nullable String authorTitle() {
      return this.authorTitle;
    }

    public @Nullable String authorImageUrl() {
      return this.authorImageUrl;
    }

    /**
     * Writes all six strings in index order; null optional values are passed to the writer as they
     * are.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], title);
          writer.writeString($responseFields[2], articleUrl);
          writer.writeString($responseFields[3], previewImageUrl);
          writer.writeString($responseFields[4], authorTitle);
          writer.writeString($responseFields[5], authorImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Content{"
          + "__typename=" + __typename + ", "
          + "title=" + title + ", "
          + "articleUrl=" + articleUrl + ", "
          + "previewImageUrl=" + previewImageUrl + ", "
          + "authorTitle=" + authorTitle + ", "
          + "authorImageUrl=" + authorImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Typename compared directly, the five optional strings compared with null-aware checks.
      if (o instanceof Content) {
        Content that = (Content) o;
        return this.__typename.equals(that.__typename)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
         && ((this.articleUrl == null) ? (that.articleUrl == null) : this.articleUrl.equals(that.articleUrl))
         && ((this.previewImageUrl == null) ? (that.previewImageUrl == null) : this.previewImageUrl.equals(that.previewImageUrl))
         && ((this.authorTitle == null) ? (that.authorTitle == null) : this.authorTitle.equals(that.authorTitle))
         && ((this.authorImageUrl == null) ? (that.authorImageUrl == null) : this.authorImageUrl.equals(that.authorImageUrl));
      }
      return false;
    }

    /**
     * Six-step fold in field order, using the same multiplier as every other hashCode in the
     * query.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (articleUrl == null) ? 0 : articleUrl.hashCode();
        h *= 1000003;
        h ^= (previewImageUrl == null) ? 0 : previewImageUrl.hashCode();
        h *= 1000003;
        h ^= (authorTitle == null) ? 0 : authorTitle.hashCode();
        h *= 1000003;
        h ^= (authorImageUrl == null) ? 0 : authorImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless: it reads the six strings in index order and builds the content. A null __typename
     * from the reader makes the constructor throw.
     */
    public static final class Mapper implements ResponseFieldMapper<Content> {
      @Override
      public Content map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        final String articleUrl = reader.readString($responseFields[2]);
        final String previewImageUrl = reader.readString($responseFields[3]);
        final String authorTitle = reader.readString($responseFields[4]);
        final String authorImageUrl = reader.readString($responseFields[5]);
        return new Content(__typename, title, articleUrl, previewImageUrl, authorTitle, authorImageUrl);
      }
    }
  }
}
