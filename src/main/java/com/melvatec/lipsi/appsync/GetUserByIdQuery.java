/*
 * Defines the getUserById GraphQL query for an Apollo client: the operation text, its two required
 * string variables, and the mapping between the JSON reply and a small tree of value objects. A
 * caller creates the query with the constructor or the Builder. The client reads queryDocument,
 * operationId and variables to send the request, then calls responseFieldMapper to turn the reply
 * into Data. Data wraps an optional GetUserById, whose Fragments holds the User fragment parsed
 * from that same response object. Each marshaller walks the tree back into a ResponseWriter,
 * writing fields in the order their mapper reads them.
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
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetUserByIdQuery implements Query<GetUserByIdQuery.Data, GetUserByIdQuery.Data, GetUserByIdQuery.Variables> {
  /**
   * Selects getUserById with both operation variables passed through, and asks only for __typename
   * plus the User fragment spread, so all other fields arrive through the fragment.
   */
  public static final String OPERATION_DEFINITION = "query getUserById($accessToken: String!, $id: String!) {\n"
      + "  getUserById(accessToken: $accessToken, id: $id) {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "}";

  /**
   * Appends the User fragment definition after the operation, because the ...User spread is only
   * valid when the same document also defines that fragment.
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
   * Returned unchanged by operationId(), so every instance of this query reports the same
   * identifier.
   */
  public static final String OPERATION_ID = "a02ad39ab4c39be937dfab95fd3c23fae3342b44b214b07b1397b3c7c35bb99d";

  /**
   * One shared instance returned by name() for every query object; its value matches the operation
   * name declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getUserById";
    }
  };

  /**
   * Assigned once in the constructor and never replaced, so variables() returns the same object
   * for the life of the query.
   */
  private final GetUserByIdQuery.Variables variables;

  /**
   * Both arguments are checked before Variables is built, so no query object can exist with a null
   * token or id; the Builder repeats these checks before delegating here.
   */
  public GetUserByIdQuery(@Nonnull String accessToken, @Nonnull String id) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(id, "id == null");
    variables = new GetUserByIdQuery.Variables(accessToken, id);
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
   * Data is both the parsed and the exposed result type, so no conversion is needed and the
   * argument is returned as is.
   */
  @Override
  public GetUserByIdQuery.Data wrapData(GetUserByIdQuery.Data data) {
    return data;
  }

  @Override
  public GetUserByIdQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call, and each mapper creates its own nested
   * GetUserById.Mapper, so calls share no mapper objects.
   */
  @Override
  public ResponseFieldMapper<GetUserByIdQuery.Data> responseFieldMapper() {
    return new GetUserByIdQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fluent alternative to the constructor. Its fields start null and may be set in any order or
   * overwritten. Only build() checks them, accessToken first and then id, so calling build()
   * before both setters fails on the first missing value.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String id;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public GetUserByIdQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(id, "id == null");
      return new GetUserByIdQuery(accessToken, id);
    }
  }

  /**
   * Holds the inputs in two forms: typed fields for the accessors and the marshaller, and an
   * ordered map for valueMap(). Both are filled once in the constructor, and nothing writes them
   * later.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String id;

    /**
     * Java serialization skips this map because it is transient. LinkedHashMap keeps accessToken
     * ahead of id when the map is iterated.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String id) {
      this.accessToken = accessToken;
      this.id = id;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("id", id);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers can't change the variables the query was built with.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes accessToken and then id, the same order as the map, as strings matching the
          // String! types declared in the operation.
          writer.writeString("accessToken", accessToken);
          writer.writeString("id", id);
        }
      };
    }
  }

  /**
   * Root of the parsed response. Its only field is the possibly null getUserById object, and
   * equals, hashCode and toString are derived from that field alone.
   */
  public static class Data implements Operation.Data {
    /**
     * Both arguments refer to operation variables by name instead of carrying literal values. The
     * true flag marks the field optional, which is why getUserById may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getUserById", "getUserById", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable GetUserById getUserById;

    /**
     * Cached toString result. It is volatile so a value stored on one thread is seen by others; at
     * worst, two threads build the same string, since the fields it reads are final.
     */
    private volatile String $toString;

    /**
     * The hash is kept with a separate flag because a computed hash of zero could not otherwise be
     * told apart from an unset one.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUserById getUserById) {
      this.getUserById = getUserById;
    }

    public @Nullable GetUserById getUserById() {
      return this.getUserById;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null without asking for a marshaller, in line with the
          // optional flag on the field descriptor.
          writer.writeObject($responseFields[0], getUserById != null ? getUserById.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getUserById=" + getUserById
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
        return ((this.getUserById == null) ? (that.getUserById == null) : this.getUserById.equals(that.getUserById));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Seeds 1, multiplies by 1000003, then XORs in the field's hash. With a null getUserById
        // this gives 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getUserById == null) ? 0 : getUserById.hashCode();
        $hashCode = h;
        // The flag is written after the value, so a thread that reads the volatile flag as true
        // also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUserByIdQuery.Data> {
      final GetUserById.Mapper getUserByIdFieldMapper = new GetUserById.Mapper();

      @Override
      public GetUserByIdQuery.Data map(ResponseReader reader) {
        // The nested object is handed to the one GetUserById.Mapper held by this mapper, which is
        // reused on every call of map.
        final GetUserById getUserById = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserById>() {
          @Override
          public GetUserById read(ResponseReader reader) {
            return getUserByIdFieldMapper.map(reader);
          }
        });
        return new GetUserByIdQuery.Data(getUserById);
      }
    }
  }

  /**
   * Response object for getUserById. __typename is read directly, and the User fragment fields are
   * read from the same JSON object into Fragments.
   */
  public static class GetUserById {
    /**
     * The second entry is a fragment descriptor keyed on __typename with type condition User;
     * readConditional uses it to give the object's type name to the fragment mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetUserById(@Nonnull String __typename, @Nonnull Fragments fragments) {
      // Both values are required; a null from the mapper fails here instead of leaving a partly
      // built object.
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
          // Fragment fields go into the same writer as __typename rather than into a nested
          // object, mirroring how map() reads them from one reader.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUserById{"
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
      if (o instanceof GetUserById) {
        GetUserById that = (GetUserById) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Worked shape: h = (1000003 ^ typenameHash) * 1000003 ^ fragmentsHash. The multiplication
        // wraps on int overflow, which only affects the spread of hash values.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUserById> {
      final GetUserById.Fragments.Mapper fragmentsFieldMapper = new GetUserById.Fragments.Mapper();

      @Override
      public GetUserById map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback receives the type name read for the conditional field and the same reader,
        // so the fragment mapper sees the whole object.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new GetUserById(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into this object. Only User is spread, so it holds one required
     * User.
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
          // With h at 1000003 here, the stored hash is 1000003 ^ user.hashCode().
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
          // User is parsed only when the object's type name is in User.POSSIBLE_TYPES. Otherwise
          // user stays null, and the check below rejects the response rather than building a
          // Fragments without a User.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }
}
