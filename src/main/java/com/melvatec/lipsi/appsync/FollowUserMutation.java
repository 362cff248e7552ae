/*
 * Describes the followUser mutation for an Apollo GraphQL client: two required string variables,
 * the request text and identifier, and mappers that turn the reply into immutable value objects. A
 * caller creates it through the constructor or Builder. The variables are exposed as a map and
 * through an input marshaller, and responseFieldMapper returns the parser for the reply. Parsing
 * runs top-down: Data.Mapper reads the followUser list, FollowUser.Mapper reads __typename and
 * mutual, and Fragments.Mapper hands the same reader to the User fragment mapper when the type
 * name matches. Each level's marshaller writes its fields back in the order its mapper reads them.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
 * Data is used as both the operation's raw result and its wrapped result, which is why wrapData
 * hands back its argument unchanged.
 */
public final class FollowUserMutation implements Mutation<FollowUserMutation.Data, FollowUserMutation.Data, FollowUserMutation.Variables> {
  /**
   * Operation text only: it spreads ...User but does not define it, so it is incomplete on its own
   * and the fragment text must follow it, as QUERY_DOCUMENT does.
   */
  public static final String OPERATION_DEFINITION = "mutation followUser($accessToken: String!, $followId: String!) {\n"
      + "  followUser(accessToken: $accessToken, followId: $followId) {\n"
      + "    __typename\n"
      + "    mutual\n"
      + "    ...User\n"
      + "  }\n"
      + "}";

  /**
   * Text returned by queryDocument: the operation followed by the User fragment it spreads. The
   * followUser selection here (__typename, mutual and the fragment) is what FollowUser.Mapper
   * reads back, in that order.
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
   * Fixed opaque identifier returned by operationId; nothing in this class computes it or checks
   * it against the document text.
   */
  public static final String OPERATION_ID = "b9c8099222ba9d037ad94ecd1b8adb972d6d86b09b59d0959550b2fc46601938";

  /**
   * One shared instance for every mutation of this kind, since the name does not depend on the
   * variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "followUser";
    }
  };

  private final FollowUserMutation.Variables variables;

  /**
   * Both values are required: a null stops construction with the named message before any
   * Variables object exists, so an instance built here never carries a null variable.
   */
  public FollowUserMutation(@Nonnull String accessToken, @Nonnull String followId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(followId, "followId == null");
    variables = new FollowUserMutation.Variables(accessToken, followId);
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
  public FollowUserMutation.Data wrapData(FollowUserMutation.Data data) {
    return data;
  }

  @Override
  public FollowUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FollowUserMutation.Data> responseFieldMapper() {
    // A fresh mapper per call; it keeps only the nested mappers it creates and no per-response
    // state.
    return new FollowUserMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fluent alternative to the constructor. The setters store whatever they get, including null, so
   * a missing value only surfaces when build runs its checks.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String followId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder followId(@Nonnull String followId) {
      this.followId = followId;
      return this;
    }

    public FollowUserMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(followId, "followId == null");
      return new FollowUserMutation(accessToken, followId);
    }
  }

  /**
   * Immutable pair of inputs offered two ways: valueMap as a name-to-value map, and marshaller for
   * writing them as GraphQL input fields.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String followId;

    /**
     * A LinkedHashMap keeps insertion order, so iteration yields accessToken before followId;
     * transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String followId) {
      this.accessToken = accessToken;
      this.followId = followId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("followId", followId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String followId() {
      return followId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the map in a read-only view on each call, so callers can read the stored variables
      // but not change them through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The names written here must match the $accessToken and $followId placeholders in
          // OPERATION_DEFINITION.
          writer.writeString("accessToken", accessToken);
          writer.writeString("followId", followId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Descriptor for the single root field. Its argument map refers to the two operation variables
     * by name, as kind Variable, rather than embedding their values. The true flag marks the field
     * optional, so the list may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("followUser", "followUser", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("followId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "followId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable List<FollowUser> followUser;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * No null check here, because the list is optional per its descriptor.
     */
    public Data(@Nullable List<FollowUser> followUser) {
      this.followUser = followUser;
    }

    public @Nullable List<FollowUser> followUser() {
      return this.followUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes under the same descriptor the mapper reads. Each element is cast to FollowUser
          // and written by its own marshaller, keeping list order.
          writer.writeList($responseFields[0], followUser, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((FollowUser) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "followUser=" + followUser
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
        return ((this.followUser == null) ? (that.followUser == null) : this.followUser.equals(that.followUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized: $hashCode is written before the flag, and both are volatile, so a thread that
      // sees the flag set also sees the value. With a null list, h = 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (followUser == null) ? 0 : followUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FollowUserMutation.Data> {
      final FollowUser.Mapper followUserFieldMapper = new FollowUser.Mapper();

      @Override
      public FollowUserMutation.Data map(ResponseReader reader) {
        // readList finds the list through the root descriptor and calls the item reader once per
        // element. Each element object goes through the one FollowUser.Mapper held by this mapper.
        final List<FollowUser> followUser = reader.readList($responseFields[0], new ResponseReader.ListReader<FollowUser>() {
          @Override
          public FollowUser read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<FollowUser>() {
              @Override
              public FollowUser read(ResponseReader reader) {
                return followUserFieldMapper.map(reader);
              }
            });
          }
        });
        return new FollowUserMutation.Data(followUser);
      }
    }
  }

  /**
   * One element of the followUser list: the concrete type name, the optional mutual flag, and the
   * User fragment read from the same response object.
   */
  public static class FollowUser {
    /**
     * The third descriptor is also keyed by __typename: readConditional uses the object's type
     * name to choose the fragment, and User is the only type condition listed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("mutual", "mutual", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    final @Nullable Boolean mutual;

    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * __typename and fragments fail fast on null; mutual stays nullable to match its optional
     * descriptor.
     */
    public FollowUser(@Nonnull String __typename, @Nullable Boolean mutual, @Nonnull Fragments fragments) {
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Order mirrors the mapper: type name, then mutual. The fragment then writes its own
          // fields into this same object rather than a nested one.
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], mutual);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FollowUser{"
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
      if (o instanceof FollowUser) {
        FollowUser that = (FollowUser) o;
        return this.__typename.equals(that.__typename)
         && ((this.mutual == null) ? (that.mutual == null) : this.mutual.equals(that.mutual))
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds in each field as h = (h * 1000003) ^ fieldHash, using 0 for a null mutual; the int
      // multiplications wrap on overflow as Java arithmetic does.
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

    public static final class Mapper implements ResponseFieldMapper<FollowUser> {
      final FollowUser.Fragments.Mapper fragmentsFieldMapper = new FollowUser.Fragments.Mapper();

      @Override
      public FollowUser map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean mutual = reader.readBoolean($responseFields[1]);
        // readConditional passes the object's type name in as conditionalType, so Fragments.Mapper
        // can decide whether the User fragment applies and read it from the same reader.
        final Fragments fragments = reader.readConditional($responseFields[2], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new FollowUser(__typename, mutual, fragments);
      }
    }

    /**
     * Holds the User fragment view of a FollowUser. The constructor rejects null, so every
     * FollowUser built through it carries User data.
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
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // Only a type name found in User.POSSIBLE_TYPES reads the fragment. Any other type
          // leaves user null, and the check below then throws with 'user == null' instead of
          // returning an empty Fragments.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }
}
