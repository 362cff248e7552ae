/*
 * Describes the tokenFacebook GraphQL mutation for the Apollo client: a single token string goes
 * in, and an object with type name, expiry, user id and access token comes back. The outer class
 * carries the query text, id and name, plus a Variables instance made in the constructor, with
 * Builder as the fluent path there. Variables hands the token to the client through valueMap and
 * marshaller. Data.Mapper and TokenFacebook.Mapper build the result from a response reader, and
 * the two marshallers write it back using the same field tables.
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

public final class TokenFacebookMutation implements Mutation<TokenFacebookMutation.Data, TokenFacebookMutation.Data, TokenFacebookMutation.Variables> {
  /**
   * $token is declared String!, so a null token is refused before any request object exists; the
   * four selected fields match TokenFacebook.$responseFields index for index.
   */
  public static final String OPERATION_DEFINITION = "mutation tokenFacebook($token: String!) {\n"
      + "  tokenFacebook(token: $token) {\n"
      + "    __typename\n"
      + "    expiry\n"
      + "    userId\n"
      + "    accessToken\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A fixed identifier, returned by operationId alongside the query text.
   */
  public static final String OPERATION_ID = "489def470300ea61bfb8bc16f166642152bc7328e22cbc8377a877c5ad111825";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "tokenFacebook";
    }
  };

  private final TokenFacebookMutation.Variables variables;

  /**
   * The check runs before Variables is created, so variables always holds a non-null token.
   */
  public TokenFacebookMutation(@Nonnull String token) {
    Utils.checkNotNull(token, "token == null");
    variables = new TokenFacebookMutation.Variables(token);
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
  public TokenFacebookMutation.Data wrapData(TokenFacebookMutation.Data data) {
    return data;
  }

  @Override
  public TokenFacebookMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TokenFacebookMutation.Data> responseFieldMapper() {
    return new TokenFacebookMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * token stays null until its setter runs; build re-checks it, so calling build without a token
   * fails with the message shown.
   */
  public static final class Builder {
    private @Nonnull String token;

    Builder() {
    }

    public Builder token(@Nonnull String token) {
      this.token = token;
      return this;
    }

    public TokenFacebookMutation build() {
      Utils.checkNotNull(token, "token == null");
      return new TokenFacebookMutation(token);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String token;

    /**
     * Built once, holding only the "token" entry; transient excludes the map from Java
     * serialization, while the token field itself stays.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String token) {
      this.token = token;
      this.valueMap.put("token", token);
    }

    public @Nonnull String token() {
      return token;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the request's variable values can't be altered through
      // it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The name written here must equal the $token variable in the query text.
          writer.writeString("token", token);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single root field binds its token argument to the $token variable; the map builder is
     * sized for that one entry, and the true flag lets the field come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tokenFacebook", "tokenFacebook", new UnmodifiableMapBuilder<String, Object>(1)
          .put("token", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "token")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable TokenFacebook tokenFacebook;

    /**
     * Caches filled on first use; this works because tokenFacebook is final and a Data is never
     * mutated.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable TokenFacebook tokenFacebook) {
      this.tokenFacebook = tokenFacebook;
    }

    public @Nullable TokenFacebook tokenFacebook() {
      return this.tokenFacebook;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Null is passed for a missing object instead of a marshaller.
          writer.writeObject($responseFields[0], tokenFacebook != null ? tokenFacebook.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "tokenFacebook=" + tokenFacebook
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
        // Two Data values are equal when both hold null or when their payloads are equal by
        // TokenFacebook.equals.
        return ((this.tokenFacebook == null) ? (that.tokenFacebook == null) : this.tokenFacebook.equals(that.tokenFacebook));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With tokenFacebook null, 1 * 1000003 = 1000003, and XOR with 0 keeps it, so every empty
        // Data hashes to 1000003.
        h *= 1000003;
        h ^= (tokenFacebook == null) ? 0 : tokenFacebook.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TokenFacebookMutation.Data> {
      /**
       * Created with the Data.Mapper and reused for each mapped response.
       */
      final TokenFacebook.Mapper tokenFacebookFieldMapper = new TokenFacebook.Mapper();

      @Override
      public TokenFacebookMutation.Data map(ResponseReader reader) {
        // The callback hands the nested object's fields to the child mapper through the reader it
        // receives.
        final TokenFacebook tokenFacebook = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TokenFacebook>() {
          @Override
          public TokenFacebook read(ResponseReader reader) {
            return tokenFacebookFieldMapper.map(reader);
          }
        });
        return new TokenFacebookMutation.Data(tokenFacebook);
      }
    }
  }

  public static class TokenFacebook {
    /**
     * The index positions are a contract between Mapper and marshaller; __typename alone is
     * required (false), and the rest are optional.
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

    public TokenFacebook(@Nonnull String __typename, @Nullable Integer expiry, @Nullable String userId, @Nullable String accessToken) {
      // Rejects a missing __typename, so Mapper fails on a response that lacks it instead of
      // building a partial object.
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
        // Built once, and the string includes accessToken along with the other fields.
        $toString = "TokenFacebook{"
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
      if (o instanceof TokenFacebook) {
        TokenFacebook that = (TokenFacebook) o;
        // The direct equals on __typename relies on the constructor check; the nullable fields
        // match when both are null or when they are equal.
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
        // Fields are mixed in a fixed order: multiply by 1000003, then XOR the field's hash, or 0
        // for null, with int overflow wrapping; changing the order of the steps changes the result
        // for the same values.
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

    public static final class Mapper implements ResponseFieldMapper<TokenFacebook> {
      @Override
      public TokenFacebook map(ResponseReader reader) {
        // Each read uses the same index the marshaller writes with, so both sides follow the order
        // of $responseFields.
        final String __typename = reader.readString($responseFields[0]);
        final Integer expiry = reader.readInt($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String accessToken = reader.readString($responseFields[3]);
        return new TokenFacebook(__typename, expiry, userId, accessToken);
      }
    }
  }
}
