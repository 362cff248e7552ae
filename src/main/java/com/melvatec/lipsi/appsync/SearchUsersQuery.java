/*
 * Defines a GraphQL query that sends an access token and a search text, and maps the server's list
 * of matching users into value objects. A caller builds it through the constructor or Builder,
 * which both reject null arguments and store them in Variables. The client reads queryDocument(),
 * operationId() and the variables to send the request. On reply, Data.Mapper reads the searchUsers
 * list and hands each element to SearchUser.Mapper, which reads __typename and then lets
 * Fragments.Mapper fill the User fragment. The marshaller methods walk the same $responseFields
 * arrays in the same index order to write the objects back out.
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

public final class SearchUsersQuery implements Query<SearchUsersQuery.Data, SearchUsersQuery.Data, SearchUsersQuery.Variables> {
  /**
   * Holds only the operation text. The ...User spread refers to a fragment whose definition
   * QUERY_DOCUMENT appends.
   */
  public static final String OPERATION_DEFINITION = "query searchUsers($accessToken: String!, $text: String!) {\n"
      + "  searchUsers(accessToken: $accessToken, text: $text) {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "}";

  /**
   * Full text returned by queryDocument(): the operation followed by the User fragment it spreads.
   * GraphQL rejects a document that spreads a fragment it does not define.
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
   * Opaque constant returned by operationId(); nothing in this class derives or checks it.
   */
  public static final String OPERATION_ID = "58900c26172bfba80b7075ae177d6208913613ef8500da4620d6220719fe4181";

  /**
   * One shared instance, so name() returns the same object for every query. The name matches the
   * operation name in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "searchUsers";
    }
  };

  private final SearchUsersQuery.Variables variables;

  /**
   * Both checks run before Variables is built, so a null argument fails at construction with a
   * message naming the parameter, not later when the request is written.
   */
  public SearchUsersQuery(@Nonnull String accessToken, @Nonnull String text) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(text, "text == null");
    variables = new SearchUsersQuery.Variables(accessToken, text);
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
  public SearchUsersQuery.Data wrapData(SearchUsersQuery.Data data) {
    return data;
  }

  @Override
  public SearchUsersQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SearchUsersQuery.Data> responseFieldMapper() {
    return new SearchUsersQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fields start out null and the setters only store values. build() rejects anything left unset;
   * for example, builder().text("a").build() fails on the accessToken check.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String text;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder text(@Nonnull String text) {
      this.text = text;
      return this;
    }

    public SearchUsersQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(text, "text == null");
      return new SearchUsersQuery(accessToken, text);
    }
  }

  /**
   * Keeps the two required arguments twice: as fields, for typed access and marshalling, and in
   * valueMap, for lookup by name. The key strings match the $accessToken and $text variables in
   * the operation text.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String text;

    /**
     * Insertion order is kept, so valueMap() lists accessToken before text. Marked transient, so
     * Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String text) {
      this.accessToken = accessToken;
      this.text = text;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("text", text);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String text() {
      return text;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view; a put on it throws UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("text", text);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level field: a list whose accessToken and text arguments are bound
     * by name to the operation variables. The true flag marks it nullable. Both Mapper and the
     * marshaller index this array at 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("searchUsers", "searchUsers", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("text", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "text")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable List<SearchUser> searchUsers;

    /**
     * $toString, $hashCode and $hashCodeMemoized cache values computed on first use. They are
     * volatile so other threads see a stored value; if two threads race, both compute from the
     * same final field.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<SearchUser> searchUsers) {
      this.searchUsers = searchUsers;
    }

    public @Nullable List<SearchUser> searchUsers() {
      return this.searchUsers;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes each element as a nested object through its own marshaller. The cast relies on
          // the list holding only SearchUser items, as lists built by Data.Mapper do.
          writer.writeList($responseFields[0], searchUsers, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((SearchUser) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "searchUsers=" + searchUsers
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
        // Equal when both lists are null, or when the lists are equal element by element, which
        // uses SearchUser.equals.
        return ((this.searchUsers == null) ? (that.searchUsers == null) : this.searchUsers.equals(that.searchUsers));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once. h starts at 1, is multiplied by 1000003, then XORed with the list hash; a
      // null list gives 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (searchUsers == null) ? 0 : searchUsers.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SearchUsersQuery.Data> {
      final SearchUser.Mapper searchUsersFieldMapper = new SearchUser.Mapper();

      @Override
      public SearchUsersQuery.Data map(ResponseReader reader) {
        // readList calls the ListReader once per element. Each element is read as an object and
        // mapped by the shared searchUsersFieldMapper.
        final List<SearchUser> searchUsers = reader.readList($responseFields[0], new ResponseReader.ListReader<SearchUser>() {
          @Override
          public SearchUser read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SearchUser>() {
              @Override
              public SearchUser read(ResponseReader reader) {
                return searchUsersFieldMapper.map(reader);
              }
            });
          }
        });
        return new SearchUsersQuery.Data(searchUsers);
      }
    }
  }

  public static class SearchUser {
    /**
     * Index 0 is the __typename string; its false flag marks it non-nullable. Index 1 is a
     * fragment entry keyed on __typename that applies only to the type names listed, here User.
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

    public SearchUser(@Nonnull String __typename, @Nonnull Fragments fragments) {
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
     * Writes __typename first, then lets the fragment write its fields into the same writer. The
     * result is one flat object, matching the ...User spread in the query.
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
        $toString = "SearchUser{"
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
      if (o instanceof SearchUser) {
        SearchUser that = (SearchUser) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same scheme over two fields: h = ((1 * 1000003) ^ typenameHash) * 1000003 ^
        // fragmentsHash. Int overflow wraps silently.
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

    public static final class Mapper implements ResponseFieldMapper<SearchUser> {
      final SearchUser.Fragments.Mapper fragmentsFieldMapper = new SearchUser.Fragments.Mapper();

      @Override
      public SearchUser map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional passes the callback the object's type as conditionalType.
        // Fragments.Mapper matches that value against User.POSSIBLE_TYPES.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new SearchUser(__typename, fragments);
      }
    }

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
       * Delegates to User's own marshaller, so the fragment writes its fields straight into the
       * enclosing object.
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

        /**
         * If conditionalType is not among User.POSSIBLE_TYPES, user stays null and the check
         * throws. A search hit of an unexpected type therefore fails the whole mapping rather than
         * yielding an empty fragment.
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
}
