/*
 * Builds one GraphQL query that, given an access token and a shared content id, fetches the
 * comments on that content, each with its creator expanded through the shared User fragment.
 * Construction through the constructor or the Builder rejects null arguments, and Variables
 * exposes both values to the client library in insertion order. Parsing runs Data.Mapper over the
 * comment list, GetSharedContentComment.Mapper over each comment and Creator.Mapper over its
 * creator. Fragments.Mapper then hands the creator's fields to the User fragment's mapper when the
 * reported type matches. Marshallers reverse that path, and every value class caches its toString
 * and hashCode.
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
import com.melvatec.lipsi.appsync.fragment.User;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetSharedContentCommentsQuery implements Query<GetSharedContentCommentsQuery.Data, GetSharedContentCommentsQuery.Data, GetSharedContentCommentsQuery.Variables> {
  /**
   * The creator selection spreads ...User, so this text alone is incomplete. QUERY_DOCUMENT
   * appends the fragment definition that the spread refers to.
   */
  public static final String OPERATION_DEFINITION = "query getSharedContentComments($accessToken: String!, $sharedContentId: String!) {\n"
      + "  getSharedContentComments(accessToken: $accessToken, sharedContentId: $sharedContentId) {\n"
      + "    __typename\n"
      + "    comment\n"
      + "    creator {\n"
      + "      __typename\n"
      + "      ...User\n"
      + "    }\n"
      + "    sharedContentId\n"
      + "    timestamp\n"
      + "  }\n"
      + "}";

  /**
   * queryDocument() returns this combined text because a GraphQL document that spreads a fragment
   * must also define it. Without the definition, the server would reject ...User as unknown.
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
      + "}";

  /**
   * Fixed identifier returned by operationId(). Because it is a literal, it does not change when
   * either text constant above is edited.
   */
  public static final String OPERATION_ID = "be813da81deadb6431ca06d055e2c65bf43a3da22d902a5288401084342bdb46";

  /**
   * Shared by all instances, and the name matches the operation declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getSharedContentComments";
    }
  };

  private final GetSharedContentCommentsQuery.Variables variables;

  /**
   * Both arguments are checked before Variables is built, since its constructor checks neither.
   * accessToken is checked first, so when both are null the exception names accessToken.
   */
  public GetSharedContentCommentsQuery(@Nonnull String accessToken, @Nonnull String sharedContentId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(sharedContentId, "sharedContentId == null");
    variables = new GetSharedContentCommentsQuery.Variables(accessToken, sharedContentId);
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
  public GetSharedContentCommentsQuery.Data wrapData(GetSharedContentCommentsQuery.Data data) {
    return data;
  }

  @Override
  public GetSharedContentCommentsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetSharedContentCommentsQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call. Its nested GetSharedContentComment.Mapper, and through it
    // the Creator, Fragments and User mappers, are built once along with it and reused for each
    // comment.
    return new GetSharedContentCommentsQuery.Data.Mapper();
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

    private @Nonnull String sharedContentId;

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

    /**
     * A missing accessToken is reported before a missing sharedContentId, and the constructor then
     * repeats both checks.
     */
    public GetSharedContentCommentsQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      return new GetSharedContentCommentsQuery(accessToken, sharedContentId);
    }
  }

  /**
   * Holds each argument twice: in fields for the accessors and the marshaller, and in valueMap for
   * the library's name-to-value view.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String sharedContentId;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists accessToken before sharedContentId.
     * transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String sharedContentId) {
      this.accessToken = accessToken;
      this.sharedContentId = sharedContentId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("sharedContentId", sharedContentId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String sharedContentId() {
      return sharedContentId;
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
          // The names match $accessToken and $sharedContentId in OPERATION_DEFINITION, so the
          // server binds each value to its variable.
          writer.writeString("accessToken", accessToken);
          writer.writeString("sharedContentId", sharedContentId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map has one entry per field argument, each of kind "Variable", tying
     * accessToken and sharedContentId to the operation variables of the same names. true marks the
     * list as optional, so a null list is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getSharedContentComments", "getSharedContentComments", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("sharedContentId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "sharedContentId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no list.
     */
    final @Nullable List<GetSharedContentComment> getSharedContentComments;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode, and both are volatile, so a thread that sees true also sees the
     * stored hash. Concurrent first calls simply compute and store the same value.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetSharedContentComment> getSharedContentComments) {
      this.getSharedContentComments = getSharedContentComments;
    }

    public @Nullable List<GetSharedContentComment> getSharedContentComments() {
      return this.getSharedContentComments;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Runs once per element. Each comment writes its own fields, including its nested
          // creator, through GetSharedContentComment's marshaller.
          writer.writeList($responseFields[0], getSharedContentComments, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetSharedContentComment) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call and returned unchanged afterward.
      if ($toString == null) {
        $toString = "Data{"
          + "getSharedContentComments=" + getSharedContentComments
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
        // Null-safe list comparison: two Data objects with null lists are equal.
        return ((this.getSharedContentComments == null) ? (that.getSharedContentComments == null) : this.getSharedContentComments.equals(that.getSharedContentComments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Worked example: for a null list, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
        // 1000003.
        h *= 1000003;
        h ^= (getSharedContentComments == null) ? 0 : getSharedContentComments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSharedContentCommentsQuery.Data> {
      final GetSharedContentComment.Mapper getSharedContentCommentsFieldMapper = new GetSharedContentComment.Mapper();

      @Override
      public GetSharedContentCommentsQuery.Data map(ResponseReader reader) {
        // Each list element is read as a nested object and mapped by the shared comment mapper.
        final List<GetSharedContentComment> getSharedContentComments = reader.readList($responseFields[0], new ResponseReader.ListReader<GetSharedContentComment>() {
          @Override
          public GetSharedContentComment read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetSharedContentComment>() {
              @Override
              public GetSharedContentComment read(ResponseReader reader) {
                return getSharedContentCommentsFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetSharedContentCommentsQuery.Data(getSharedContentComments);
      }
    }
  }

  /**
   * One comment. Only __typename is required. When creator is present, it always carries User
   * fragment data, because Creator and Fragments both reject nulls.
   */
  public static class GetSharedContentComment {
    /**
     * marshaller() and Mapper.map() use these entries by position 0 through 4, with the creator
     * object at index 2, so this order must stay in step with both.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("comment", "comment", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("creator", "creator", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String comment;

    /**
     * Null when the comment has no creator in the response.
     */
    final @Nullable Creator creator;

    final @Nullable String sharedContentId;

    final @Nullable Integer timestamp;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetSharedContentComment(@Nonnull String __typename, @Nullable String comment, @Nullable Creator creator, @Nullable String sharedContentId, @Nullable Integer timestamp) {
      // Only __typename is checked. The Mapper passes the other values through as read.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.comment = comment;
      this.creator = creator;
      this.sharedContentId = sharedContentId;
      this.timestamp = timestamp;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String comment() {
      return this.comment;
    }

    public @Nullable Creator creator() {
      return this.creator;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], comment);
          // A null creator writes the field as null. Otherwise Creator's marshaller fills a nested
          // object with the creator's __typename and User fields.
          writer.writeObject($responseFields[2], creator != null ? creator.marshaller() : null);
          writer.writeString($responseFields[3], sharedContentId);
          writer.writeInt($responseFields[4], timestamp);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSharedContentComment{"
          + "__typename=" + __typename + ", "
          + "comment=" + comment + ", "
          + "creator=" + creator + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "timestamp=" + timestamp
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSharedContentComment) {
        GetSharedContentComment that = (GetSharedContentComment) o;
        // __typename is non-null by construction, so it is compared directly. The creator
        // comparison goes through Creator.equals, and from there to the equals of the User
        // fragment.
        return this.__typename.equals(that.__typename)
         && ((this.comment == null) ? (that.comment == null) : this.comment.equals(that.comment))
         && ((this.creator == null) ? (that.creator == null) : this.creator.equals(that.creator))
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in as h = (h * 1000003) ^ fieldHash, with 0 for null. The creator's
        // part comes from its own memoized hash.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (comment == null) ? 0 : comment.hashCode();
        h *= 1000003;
        h ^= (creator == null) ? 0 : creator.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSharedContentComment> {
      /**
       * Built once per comment mapper and reused for each comment's creator.
       */
      final Creator.Mapper creatorFieldMapper = new Creator.Mapper();

      @Override
      public GetSharedContentComment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String comment = reader.readString($responseFields[1]);
        // The creator is read as a nested object, and Creator.Mapper reads its fields through the
        // inner reader.
        final Creator creator = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Creator>() {
          @Override
          public Creator read(ResponseReader reader) {
            return creatorFieldMapper.map(reader);
          }
        });
        // After the nested creator, reading resumes with the scalars at indexes 3 and 4.
        final String sharedContentId = reader.readString($responseFields[3]);
        final Integer timestamp = reader.readInt($responseFields[4]);
        return new GetSharedContentComment(__typename, comment, creator, sharedContentId, timestamp);
      }
    }
  }

  /**
   * The creator of a comment: its own __typename plus, in Fragments, the User fragment data read
   * from the same response object.
   */
  public static class Creator {
    /**
     * Entry 1 is a fragment field keyed by __typename, with User as its only type condition.
     * readConditional uses it to pass the object's type name to Fragments.Mapper, which decides
     * whether the User fragment applies.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    /**
     * Never null, because the constructor rejects a null value.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragments writes into the same writer as __typename, so the User fields sit flat
          // beside __typename in the creator's object rather than under a separate key.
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
        // Both fields are non-null by construction, so no null checks are needed.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Worked example: the fold gives h = ((1000003 ^ typenameHash) * 1000003) ^ fragmentsHash,
        // in wrapping int arithmetic.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Creator> {
      /**
       * Reused for every creator this mapper reads.
       */
      final Creator.Fragments.Mapper fragmentsFieldMapper = new Creator.Fragments.Mapper();

      @Override
      public Creator map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional hands the type name read from the response to the ConditionalTypeReader
        // as conditionalType, together with a reader over the same object, so the fragment mapper
        // sees the creator's own fields.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Creator(__typename, fragments);
      }
    }

    /**
     * Container for the fragments spread into the creator selection. Only User is spread, so it
     * holds one required value.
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
          // user is non-null by construction, so it is compared directly.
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

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        /**
         * Built once per Fragments.Mapper and reused.
         */
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // The User fragment is read only when the response's type name is one of
          // User.POSSIBLE_TYPES. For any other type, user stays null.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          // A null user throws here. A creator whose type does not match User therefore fails with
          // an exception instead of yielding a Creator without fragment data.
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }
}
