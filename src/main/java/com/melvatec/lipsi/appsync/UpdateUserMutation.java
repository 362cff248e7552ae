/*
 * Sends the updateUser mutation with an access token and a UserInput object and reads back the
 * updated user through the User fragment. Arguments pass from the constructor or Builder into
 * Variables, whose marshaller hands the nested input object to UserInput's own marshaller. On the
 * response side Data.Mapper reads the updateUser object with UpdateUser.Mapper, which reads
 * __typename and then uses a conditional read so that Fragments.Mapper builds a User fragment when
 * the type matches. The marshallers follow the same chain in reverse, with the fragment's fields
 * written flat into the updateUser object's writer.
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
import com.melvatec.lipsi.appsync.type.UserInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateUserMutation implements Mutation<UpdateUserMutation.Data, UpdateUserMutation.Data, UpdateUserMutation.Variables> {
  /**
   * The selection spreads ...User, so this text alone does not define the fragment; QUERY_DOCUMENT
   * adds the definition.
   */
  public static final String OPERATION_DEFINITION = "mutation updateUser($accessToken: String!, $user: UserInput!) {\n"
      + "  updateUser(accessToken: $accessToken, user: $user) {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "}";

  /**
   * The fragment definition is appended after the operation so the document sent to the server
   * defines every fragment it spreads.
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

  public static final String OPERATION_ID = "45c114e374157c44059022020cdb25499b5c7ce40b35dbb85fd1ec6e00102c2f";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateUser";
    }
  };

  private final UpdateUserMutation.Variables variables;

  /**
   * Both arguments are non-null in the operation (String! and UserInput!), so a null fails here.
   */
  public UpdateUserMutation(@Nonnull String accessToken, @Nonnull UserInput user) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(user, "user == null");
    variables = new UpdateUserMutation.Variables(accessToken, user);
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
  public UpdateUserMutation.Data wrapData(UpdateUserMutation.Data data) {
    return data;
  }

  @Override
  public UpdateUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateUserMutation.Data> responseFieldMapper() {
    return new UpdateUserMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Both fields start out null; build() refuses to construct the mutation until both setters have
   * been called with non-null values.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull UserInput user;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder user(@Nonnull UserInput user) {
      this.user = user;
      return this;
    }

    public UpdateUserMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(user, "user == null");
      return new UpdateUserMutation(accessToken, user);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull UserInput user;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * valueMap holds the UserInput object itself, while the marshaller writes it field by field
     * through UserInput's marshaller.
     */
    Variables(@Nonnull String accessToken, @Nonnull UserInput user) {
      this.accessToken = accessToken;
      this.user = user;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("user", user);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull UserInput user() {
      return user;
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
          writer.writeString("accessToken", accessToken);
          // The input object is written as a nested object using UserInput's own marshaller.
          writer.writeObject("user", user != null ? user.marshaller() : null);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Optional object field bound by name to both variables; its arguments map matches the
     * valueMap keys.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateUser", "updateUser", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("user", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "user")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable UpdateUser updateUser;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateUser updateUser) {
      this.updateUser = updateUser;
    }

    public @Nullable UpdateUser updateUser() {
      return this.updateUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null updateUser is written as a null object instead of being dereferenced.
          writer.writeObject($responseFields[0], updateUser != null ? updateUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateUser=" + updateUser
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
        return ((this.updateUser == null) ? (that.updateUser == null) : this.updateUser.equals(that.updateUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateUser == null) ? 0 : updateUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateUserMutation.Data> {
      /**
       * Created once per Mapper and reused for every read of the nested object.
       */
      final UpdateUser.Mapper updateUserFieldMapper = new UpdateUser.Mapper();

      @Override
      public UpdateUserMutation.Data map(ResponseReader reader) {
        // The callback gets a reader over the updateUser object and hands it to UpdateUser.Mapper.
        final UpdateUser updateUser = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateUser>() {
          @Override
          public UpdateUser read(ResponseReader reader) {
            return updateUserFieldMapper.map(reader);
          }
        });
        return new UpdateUserMutation.Data(updateUser);
      }
    }
  }

  /**
   * Result object of the mutation: its __typename plus the fragments read from that same object.
   */
  public static class UpdateUser {
    /**
     * The fragment entry lists the type User and is keyed on __typename; the type name read there
     * reaches Fragments.Mapper as conditionalType and decides whether a User is built.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    /**
     * Required: both the constructor and Fragments.Mapper refuse a missing fragment.
     */
    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * A missing __typename or fragments fails here, so every UpdateUser holds both.
     */
    public UpdateUser(@Nonnull String __typename, @Nonnull Fragments fragments) {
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
          // The fragment's fields go into the same writer instead of a nested object, because the
          // spread merges them into updateUser's own selection.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateUser{"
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
      if (o instanceof UpdateUser) {
        UpdateUser that = (UpdateUser) o;
        // Both fields are non-null by construction, so they are compared directly.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two rounds: h = (1000003 ^ hash(__typename)) * 1000003 ^ hash(fragments).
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

    public static final class Mapper implements ResponseFieldMapper<UpdateUser> {
      /**
       * Created once per UpdateUser.Mapper and reused for every conditional read.
       */
      final UpdateUser.Fragments.Mapper fragmentsFieldMapper = new UpdateUser.Fragments.Mapper();

      @Override
      public UpdateUser map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional passes the response's type name to the callback, so Fragments.Mapper can
        // choose which fragment to build.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new UpdateUser(__typename, fragments);
      }
    }

    /**
     * Holds the fragments spread into updateUser; here only User, which is required.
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
          // Equality and hashing depend only on the User fragment.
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
         * Created once per Fragments.Mapper and reused for every read.
         */
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // The fragment is read only when the type name is among User.POSSIBLE_TYPES; otherwise
          // user stays null.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          // A type outside POSSIBLE_TYPES leaves user null, and this check then fails the whole
          // read instead of returning an empty Fragments.
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }
}
