/*
 * Describes a GraphQL query that sends an access token and gets back a nullable list of followed
 * accounts, and converts between that reply and Java objects. Each entry has a type name, an
 * optional mutual flag and every field of the shared User fragment. A caller creates the query
 * from a token, and the client sends queryDocument, which includes the fragment text, together
 * with Variables, then parses the reply with Data.Mapper. That mapper reads the list,
 * GetFollowing.Mapper reads each entry's scalars, and Fragments.Mapper uses the entry's __typename
 * to decide whether User.Mapper may read the fragment. Marshallers mirror that path for writing,
 * and value objects cache their toString and hashCode.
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

/**
 * Data serves as both the raw and the wrapped result type, so wrapData hands back its input.
 */
public final class GetFollowingQuery implements Query<GetFollowingQuery.Data, GetFollowingQuery.Data, GetFollowingQuery.Variables> {
  /**
   * The ...User spread requests the User fragment's fields on each entry; QUERY_DOCUMENT appends
   * the fragment's definition.
   */
  public static final String OPERATION_DEFINITION = "query getFollowing($accessToken: String!) {\n"
      + "  getFollowing(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    mutual\n"
      + "    ...User\n"
      + "  }\n"
      + "}";

  /**
   * A GraphQL document must define every fragment it spreads, so the fragment text is joined to
   * the operation into one string. The fragment also requests linkCustomization as a nested object
   * with its own __typename.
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
   * Opaque constant handed out by operationId(); it is not recomputed from the query text, so
   * editing QUERY_DOCUMENT leaves it as is.
   */
  public static final String OPERATION_ID = "8a6bc3148b07fa453e84895c3b900f6ca0889ebebde8d7399c39c8400a7235d3";

  /**
   * One fixed name for all instances, because it does not depend on the token.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getFollowing";
    }
  };

  private final GetFollowingQuery.Variables variables;

  /**
   * $accessToken is declared String! in the document, so a null token is rejected before Variables
   * are built from it.
   */
  public GetFollowingQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetFollowingQuery.Variables(accessToken);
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
  public GetFollowingQuery.Data wrapData(GetFollowingQuery.Data data) {
    return data;
  }

  @Override
  public GetFollowingQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh mapper per call; it creates the per-entry, fragment and User mappers once and reuses
   * them for every entry.
   */
  @Override
  public ResponseFieldMapper<GetFollowingQuery.Data> responseFieldMapper() {
    return new GetFollowingQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The token may be set repeatedly; build() takes the value held at that moment.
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
     * Fails at build time when accessToken(...) was never called, ahead of the constructor's
     * matching check.
     */
    public GetFollowingQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetFollowingQuery(accessToken);
    }
  }

  /**
   * The only input variable is held both as a typed field and in an insertion-ordered map keyed by
   * its name.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * transient, so the map is left out of Java serialization; only the constructor fills it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    /**
     * Hands out a read-only view of the live map, so the variable set cannot be changed through
     * it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * The key must stay equal to the $accessToken name in OPERATION_DEFINITION, or the declared
     * variable would receive no value.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One list field; its accessToken argument refers to the operation variable rather than a
     * literal, and true makes the field optional, so a null list is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getFollowing", "getFollowing", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null and an empty list are distinct values for equals and hashCode.
     */
    final @Nullable List<GetFollowing> getFollowing;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Kept apart from $hashCode because a hash of 0 must still count as computed.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetFollowing> getFollowing) {
      this.getFollowing = getFollowing;
    }

    public @Nullable List<GetFollowing> getFollowing() {
      return this.getFollowing;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes each entry as a nested object via its own marshaller, which also emits that
          // entry's User fragment fields.
          writer.writeList($responseFields[0], getFollowing, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetFollowing) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Computed once and then reused, so later changes to the list's contents are not reflected.
      if ($toString == null) {
        $toString = "Data{"
          + "getFollowing=" + getFollowing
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
        // Equal when both lists are null, or both are non-null and equal element by element.
        return ((this.getFollowing == null) ? (that.getFollowing == null) : this.getFollowing.equals(that.getFollowing));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For a null list: 1 * 1000003 = 1000003, then 1000003 ^ 0 leaves 1000003. The cached value
      // assumes the list stays unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getFollowing == null) ? 0 : getFollowing.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetFollowingQuery.Data> {
      /**
       * Made once per Data.Mapper and shared by all entries in the list.
       */
      final GetFollowing.Mapper getFollowingFieldMapper = new GetFollowing.Mapper();

      @Override
      public GetFollowingQuery.Data map(ResponseReader reader) {
        // Calls the per-entry mapper on each list element in turn, reading each element as a
        // nested object.
        final List<GetFollowing> getFollowing = reader.readList($responseFields[0], new ResponseReader.ListReader<GetFollowing>() {
          @Override
          public GetFollowing read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetFollowing>() {
              @Override
              public GetFollowing read(ResponseReader reader) {
                return getFollowingFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetFollowingQuery.Data(getFollowing);
      }
    }
  }

  public static class GetFollowing {
    /**
     * Indexes 0 and 1 are plain fields; index 2 is a fragment marker on __typename with type
     * condition "User". That marker lets readConditional pass each entry's type name on, and the
     * marshaller and Mapper rely on this order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("mutual", "mutual", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    final @Nullable Boolean mutual;

    /**
     * Non-null by construction, so every entry carries its parsed User data.
     */
    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null __typename or fragments; mutual alone may be null.
     */
    public GetFollowing(@Nonnull String __typename, @Nullable Boolean mutual, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.mutual = mutual;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable Boolean mutual() {
      return this.mutual;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Fragment fields go through the same writer, so they are written flat into this entry next to
     * __typename and mutual, matching the query's spread, rather than nested under their own key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], mutual);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetFollowing{"
          + "__typename=" + __typename + ", "
          + "mutual=" + mutual + ", "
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
      if (o instanceof GetFollowing) {
        GetFollowing that = (GetFollowing) o;
        // The two required fields are compared directly, since the constructor guarantees both are
        // non-null; mutual is compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.mutual == null) ? (that.mutual == null) : this.mutual.equals(that.mutual))
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds __typename, mutual and fragments in that order, multiplying by 1000003 before each
      // XOR; a null mutual contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (mutual == null) ? 0 : mutual.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetFollowing> {
      /**
       * One instance per GetFollowing.Mapper, reused for every entry it reads.
       */
      final GetFollowing.Fragments.Mapper fragmentsFieldMapper = new GetFollowing.Fragments.Mapper();

      @Override
      public GetFollowing map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean mutual = reader.readBoolean($responseFields[1]);
        // The conditional read supplies the entry's type name and a reader for the same entry, so
        // the fragment's fields come from this element.
        final Fragments fragments = reader.readConditional($responseFields[2], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new GetFollowing(__typename, mutual, fragments);
      }
    }

    /**
     * Holds the fragments spread on an entry; the query spreads only User.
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
       * Passes the writer on to User's own marshaller, which emits all of the fragment's fields.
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
          // No null test is needed because user is checked in the constructor.
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // With a single field this reduces to (1 * 1000003) ^ user.hashCode().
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
       * Maps the fragment part of an entry according to that entry's type name.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // A type name outside User.POSSIBLE_TYPES leaves user null, and the check below then
          // throws. Parsing of the whole reply stops instead of yielding an entry without user
          // data.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }
}
