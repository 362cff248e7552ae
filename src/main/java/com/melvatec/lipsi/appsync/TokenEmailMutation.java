/*
 * Describes the tokenEmail GraphQL mutation for the Apollo client: it sends an email and a
 * password and reads back an object with type name, expiry, user id and access token. The outer
 * class holds the query text, id and name, plus a Variables instance built once in the
 * constructor; Builder is the fluent route to that constructor. Variables hands the argument
 * values to the client through valueMap and marshaller. Data.Mapper and TokenEmail.Mapper turn a
 * response reader into a Data wrapping a TokenEmail, and the marshallers write them back out using
 * the same field tables the mappers read with.
 */
package com.melvatec.lipsi.appsync;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class TokenEmailMutation implements Mutation<TokenEmailMutation.Data, TokenEmailMutation.Data, TokenEmailMutation.Variables> {
  /**
   * The declared variables email and password are both String!, which is why the constructor and
   * Builder reject nulls for them; the selection set lists the four fields that
   * TokenEmail.$responseFields reads, in the same order.
   */
  public static final String OPERATION_DEFINITION = "mutation tokenEmail($email: String!, $password: String!) {\n"
      + "  tokenEmail(email: $email, password: $password) {\n"
      + "    __typename\n"
      + "    expiry\n"
      + "    userId\n"
      + "    accessToken\n"
      + "  }\n"
      + "}";

  /**
   * The client sends this as the query document; it is the operation definition alone, with
   * nothing appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  public static final String OPERATION_ID = "c338cbc1c072cb91d5c93b5fd93fe459875d4c7f1d48a2851958e59dcf020d1e";

  /**
   * A shared, stateless name object; its value matches the operation name inside
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "tokenEmail";
    }
  };

  private final TokenEmailMutation.Variables variables;

  /**
   * Both arguments are checked before Variables is built, so a mutation object never holds a null
   * variable; a null fails here with the message shown rather than later, when the request is
   * written.
   */
  public TokenEmailMutation(@Nonnull String email, @Nonnull String password) {
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(password, "password == null");
    variables = new TokenEmailMutation.Variables(email, password);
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
  public TokenEmailMutation.Data wrapData(TokenEmailMutation.Data data) {
    return data;
  }

  @Override
  public TokenEmailMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TokenEmailMutation.Data> responseFieldMapper() {
    return new TokenEmailMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The setters may be called in any order and more than once, and the last value wins; the null
   * checks run only in build, so a missing email or password is reported there.
   */
  public static final class Builder {
    private @Nonnull String email;

    private @Nonnull String password;

    Builder() {
    }

    public Builder email(@Nonnull String email) {
      this.email = email;
      return this;
    }

    public Builder password(@Nonnull String password) {
      this.password = password;
      return this;
    }

    public TokenEmailMutation build() {
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      return new TokenEmailMutation(email, password);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String email;

    private final @Nonnull String password;

    /**
     * Filled once in the constructor; LinkedHashMap keeps email before password, and transient
     * leaves the map out of Java serialization while the email and password fields remain.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String email, @Nonnull String password) {
      this.email = email;
      this.password = password;
      this.valueMap.put("email", email);
      this.valueMap.put("password", password);
    }

    public @Nonnull String email() {
      return email;
    }

    public @Nonnull String password() {
      return password;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map, so callers can't change the variables the request is
      // built from.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes from the fields, not from valueMap, using the same names and email-then-password
      // order as the $email and $password variables of the query.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("email", email);
          writer.writeString("password", password);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One object field whose arguments bind email and password to the query variables of the same
     * names; the true flag marks it optional, matching the nullable tokenEmail below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tokenEmail", "tokenEmail", new UnmodifiableMapBuilder<String, Object>(2)
          .put("email", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "email")
          .build())
          .put("password", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "password")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable TokenEmail tokenEmail;

    /**
     * Lazily filled caches for toString and hashCode; they depend on the fields never changing
     * after construction, which holds because tokenEmail is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable TokenEmail tokenEmail) {
      this.tokenEmail = tokenEmail;
    }

    public @Nullable TokenEmail tokenEmail() {
      return this.tokenEmail;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null tokenEmail is written as a null object instead of calling its marshaller.
          writer.writeObject($responseFields[0], tokenEmail != null ? tokenEmail.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "tokenEmail=" + tokenEmail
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
        return ((this.tokenEmail == null) ? (that.tokenEmail == null) : this.tokenEmail.equals(that.tokenEmail));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Worked example: with tokenEmail null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
        // 1000003 as the cached value.
        h *= 1000003;
        h ^= (tokenEmail == null) ? 0 : tokenEmail.hashCode();
        $hashCode = h;
        // The flag is written after $hashCode, so under volatile ordering a reader that sees true
        // also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TokenEmailMutation.Data> {
      /**
       * One child mapper per Data.Mapper, reused on every call to map.
       */
      final TokenEmail.Mapper tokenEmailFieldMapper = new TokenEmail.Mapper();

      @Override
      public TokenEmailMutation.Data map(ResponseReader reader) {
        // The ObjectReader callback lets the child mapper read the nested object's fields from the
        // reader it is given.
        final TokenEmail tokenEmail = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TokenEmail>() {
          @Override
          public TokenEmail read(ResponseReader reader) {
            return tokenEmailFieldMapper.map(reader);
          }
        });
        return new TokenEmailMutation.Data(tokenEmail);
      }
    }
  }

  public static class TokenEmail {
    /**
     * Mapper and marshaller share indexes 0 to 3; only __typename is marked non-optional (false),
     * and the other three accept null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("expiry", "expiry", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("accessToken", "accessToken", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable Integer expiry;

    final @Nullable String userId;

    final @Nullable String accessToken;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public TokenEmail(@Nonnull String __typename, @Nullable Integer expiry, @Nullable String userId, @Nullable String accessToken) {
      // A response without __typename makes Mapper fail here, because the field is declared
      // non-null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.expiry = expiry;
      this.userId = userId;
      this.accessToken = accessToken;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable Integer expiry() {
      return this.expiry;
    }

    public @Nullable String userId() {
      return this.userId;
    }

    public @Nullable String accessToken() {
      return this.accessToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], expiry);
          writer.writeString($responseFields[2], userId);
          writer.writeString($responseFields[3], accessToken);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built only on the first call and includes every field, the access token too.
        $toString = "TokenEmail{"
          + "__typename=" + __typename + ", "
          + "expiry=" + expiry + ", "
          + "userId=" + userId + ", "
          + "accessToken=" + accessToken
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TokenEmail) {
        TokenEmail that = (TokenEmail) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // nullable fields count as equal when both are null.
        return this.__typename.equals(that.__typename)
         && ((this.expiry == null) ? (that.expiry == null) : this.expiry.equals(that.expiry))
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
         && ((this.accessToken == null) ? (that.accessToken == null) : this.accessToken.equals(that.accessToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each field is folded in by multiplying by 1000003 and XORing its hash, with null
        // contributing 0 and int overflow wrapping. With all three nullable fields null, the
        // result is ((1000003 ^ h_t) * 1000003) * 1000003 * 1000003, where h_t is __typename's
        // hash.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (expiry == null) ? 0 : expiry.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        h *= 1000003;
        h ^= (accessToken == null) ? 0 : accessToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TokenEmail> {
      @Override
      public TokenEmail map(ResponseReader reader) {
        // The reads follow the $responseFields order, the same indexes the marshaller writes with,
        // so reordering the table changes both sides together.
        final String __typename = reader.readString($responseFields[0]);
        final Integer expiry = reader.readInt($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String accessToken = reader.readString($responseFields[3]);
        return new TokenEmail(__typename, expiry, userId, accessToken);
      }
    }
  }
}
