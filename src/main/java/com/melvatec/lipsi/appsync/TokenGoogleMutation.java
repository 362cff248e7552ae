/*
 * Builds and decodes an Apollo GraphQL mutation that sends a Google ID token, an access token and
 * an optional Firebase id to the tokenGoogle field and reads back a token object. Callers create
 * it through the constructor or the Builder, which both reject a null idToken or accessToken and
 * wrap the three values in Variables. Variables exposes them as an ordered map and through a
 * marshaller that writes them as input fields. On the response side, responseFieldMapper hands out
 * a Data.Mapper, which reads the tokenGoogle object through TokenGoogle.Mapper. Both mappers and
 * marshallers use the shared $responseFields arrays by position, and Data and TokenGoogle are
 * immutable holders that cache their string form and hash code lazily.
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

public final class TokenGoogleMutation implements Mutation<TokenGoogleMutation.Data, TokenGoogleMutation.Data, TokenGoogleMutation.Variables> {
  /**
   * OPERATION_DEFINITION and QUERY_DOCUMENT hold identical text, and only QUERY_DOCUMENT is
   * returned by queryDocument. The selected fields match TokenGoogle.$responseFields one for one,
   * so a field added here needs an entry there as well.
   */
  public static final String OPERATION_DEFINITION = "mutation tokenGoogle($idToken: String!, $accessToken: String!, $firebaseId: String) {\n"
      + "  tokenGoogle(idToken: $idToken, accessToken: $accessToken, firebaseId: $firebaseId) {\n"
      + "    __typename\n"
      + "    expiry\n"
      + "    userId\n"
      + "    accessToken\n"
      + "    webToken\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = "mutation tokenGoogle($idToken: String!, $accessToken: String!, $firebaseId: String) {\n"
      + "  tokenGoogle(idToken: $idToken, accessToken: $accessToken, firebaseId: $firebaseId) {\n"
      + "    __typename\n"
      + "    expiry\n"
      + "    userId\n"
      + "    accessToken\n"
      + "    webToken\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, so every mutation of this class reports the name "tokenGoogle" regardless
   * of its variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "tokenGoogle";
    }
  };

  private final TokenGoogleMutation.Variables variables;

  /**
   * firebaseId may be null and is passed through unchanged. A null idToken or accessToken fails in
   * Utils.checkNotNull before Variables is built, so an instance never holds a null required
   * token.
   */
  public TokenGoogleMutation(@Nonnull String idToken, @Nonnull String accessToken,
      @Nullable String firebaseId) {
    Utils.checkNotNull(idToken, "idToken == null");
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new TokenGoogleMutation.Variables(idToken, accessToken, firebaseId);
  }

  @Override
  public String operationId() {
    // Fixed identifier returned for every instance, independent of the variables.
    return "45134515274340c3694f767ec0da8c5582db66e76337b087a2a6a2ecc4d06840";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TokenGoogleMutation.Data wrapData(TokenGoogleMutation.Data data) {
    return data;
  }

  @Override
  public TokenGoogleMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TokenGoogleMutation.Data> responseFieldMapper() {
    // Each call returns a fresh Data.Mapper, which carries its own TokenGoogle.Mapper.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setters accept any value, including null; the required-field checks only run in build, so
   * a partly filled Builder is allowed until then.
   */
  public static final class Builder {
    @Nonnull
    private String idToken;

    @Nonnull
    private String accessToken;

    @Nullable
    private String firebaseId;

    /**
     * Package-private, so outside callers reach it through TokenGoogleMutation.builder().
     */
    Builder() {
    }

    public Builder idToken(@Nonnull String idToken) {
      this.idToken = idToken;
      return this;
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder firebaseId(@Nullable String firebaseId) {
      this.firebaseId = firebaseId;
      return this;
    }

    /**
     * For example, builder().idToken("a").build() fails here because accessToken was never set;
     * the constructor repeats the same checks.
     */
    public TokenGoogleMutation build() {
      Utils.checkNotNull(idToken, "idToken == null");
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new TokenGoogleMutation(idToken, accessToken, firebaseId);
    }
  }

  /**
   * Holds the three inputs twice: as typed fields for the accessors and in valueMap for the map
   * view. valueMap is transient, so it is left out of Java serialization.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String idToken;

    @Nonnull
    private final String accessToken;

    @Nullable
    private final String firebaseId;

    Variables(@Nonnull String idToken, @Nonnull String accessToken, @Nullable String firebaseId) {
      this.idToken = idToken;
      this.accessToken = accessToken;
      this.firebaseId = firebaseId;
      // LinkedHashMap keeps insertion order, so the map always iterates idToken, accessToken,
      // firebaseId.
      this.valueMap.put("idToken", idToken);
      this.valueMap.put("accessToken", accessToken);
      // The firebaseId key is stored even when its value is null, so the map always has exactly
      // three entries.
      this.valueMap.put("firebaseId", firebaseId);
    }

    @Nonnull
    public String idToken() {
      return idToken;
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nullable
    public String firebaseId() {
      return firebaseId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the live map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same three names in the same order as valueMap, including firebaseId when
          // it is null.
          writer.writeString("idToken", idToken);
          writer.writeString("accessToken", accessToken);
          writer.writeString("firebaseId", firebaseId);
        }
      };
    }
  }

  /**
   * The access token
   */
  public static class TokenGoogle {
    /**
     * Index positions are shared by marshaller and Mapper: 0 __typename, 1 expiry, 2 userId, 3
     * accessToken, 4 webToken. Only __typename is marked non-optional (false); the rest may be
     * absent or null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("expiry", "expiry", null, true, Collections.emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.emptyList()),
      ResponseField.forString("accessToken", "accessToken", null, true, Collections.emptyList()),
      ResponseField.forString("webToken", "webToken", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    /**
     * The access token expiry time
     */
    @Nullable
    final Integer expiry;

    /**
     * The userId associated with the access token
     */
    @Nullable
    final String userId;

    /**
     * The access token for future authentication
     */
    @Nullable
    final String accessToken;

    @Nullable
    final String webToken;

    /**
     * Caches for toString and hashCode. They are volatile so a value stored by one thread is
     * visible to others; two threads racing just compute the same value, because every field is
     * final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public TokenGoogle(@Nonnull String __typename, @Nullable Integer expiry, @Nullable String userId,
        @Nullable String accessToken, @Nullable String webToken) {
      // __typename is the only field checked for null; the four token fields may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.expiry = expiry;
      this.userId = userId;
      this.accessToken = accessToken;
      this.webToken = webToken;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    /**
     * The access token expiry time
     */
    @Nullable
    public Integer expiry() {
      return this.expiry;
    }

    /**
     * The userId associated with the access token
     */
    @Nullable
    public String userId() {
      return this.userId;
    }

    /**
     * The access token for future authentication
     */
    @Nullable
    public String accessToken() {
      return this.accessToken;
    }

    @Nullable
    public String webToken() {
      return this.webToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the fields in $responseFields index order, mirroring Mapper.map so a written
          // object reads back into an equal one.
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], expiry);
          writer.writeString($responseFields[2], userId);
          writer.writeString($responseFields[3], accessToken);
          writer.writeString($responseFields[4], webToken);
        }
      };
    }

    @Override
    public String toString() {
      // Built once on first call and reused, which is valid only because all fields are final.
      if ($toString == null) {
        $toString = "TokenGoogle{"
          + "__typename=" + __typename + ", "
          + "expiry=" + expiry + ", "
          + "userId=" + userId + ", "
          + "accessToken=" + accessToken + ", "
          + "webToken=" + webToken
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TokenGoogle) {
        TokenGoogle that = (TokenGoogle) o;
        // __typename is compared directly because the constructor guarantees it is non-null. The
        // other four are compared null-safely, so two instances are equal only when all five
        // fields match.
        return this.__typename.equals(that.__typename)
         && ((this.expiry == null) ? (that.expiry == null) : this.expiry.equals(that.expiry))
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
         && ((this.accessToken == null) ? (that.accessToken == null) : this.accessToken.equals(that.accessToken))
         && ((this.webToken == null) ? (that.webToken == null) : this.webToken.equals(that.webToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For each field in order, multiply by 1000003 and then XOR in its hash, with null counting
      // as 0. Field order therefore changes the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (expiry == null) ? 0 : expiry.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        h *= 1000003;
        h ^= (accessToken == null) ? 0 : accessToken.hashCode();
        h *= 1000003;
        h ^= (webToken == null) ? 0 : webToken.hashCode();
        // $hashCode is written before the volatile flag, so a thread that sees the flag true also
        // sees the finished hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TokenGoogle> {
      @Override
      public TokenGoogle map(ResponseReader reader) {
        // Reads each field by its array entry and passes the values straight to the constructor,
        // so a null __typename from the reader fails there.
        final String __typename = reader.readString($responseFields[0]);
        final Integer expiry = reader.readInt($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        final String accessToken = reader.readString($responseFields[3]);
        final String webToken = reader.readString($responseFields[4]);
        return new TokenGoogle(__typename, expiry, userId, accessToken, webToken);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One optional (true) object field whose argument map ties each argument name to a Variable
     * reference of the same name, so the values come from Variables when the request is made.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tokenGoogle", "tokenGoogle", new UnmodifiableMapBuilder<String, Object>(3)
        .put("firebaseId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "firebaseId")
        .build())
        .put("idToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "idToken")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.emptyList())
    };

    @Nullable
    final TokenGoogle tokenGoogle;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable TokenGoogle tokenGoogle) {
      // tokenGoogle may be null because the field is optional in $responseFields.
      this.tokenGoogle = tokenGoogle;
    }

    /**
     * The access token
     */
    @Nullable
    public TokenGoogle tokenGoogle() {
      return this.tokenGoogle;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when tokenGoogle is absent, otherwise delegates to the nested
          // TokenGoogle marshaller.
          writer.writeObject($responseFields[0], tokenGoogle != null ? tokenGoogle.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "tokenGoogle=" + tokenGoogle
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
        // Two Data objects are equal when both hold null or their TokenGoogle objects are equal.
        return ((this.tokenGoogle == null) ? (that.tokenGoogle == null) : this.tokenGoogle.equals(that.tokenGoogle));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // For example, with tokenGoogle null: h = 1 * 1000003 = 1000003, then 1000003 ^ 0 stays
        // 1000003.
        h ^= (tokenGoogle == null) ? 0 : tokenGoogle.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused across map calls; it keeps no state between reads.
       */
      final TokenGoogle.Mapper tokenGoogleFieldMapper = new TokenGoogle.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader hands the nested reader to TokenGoogle.Mapper, which decodes
        // the object's five fields.
        final TokenGoogle tokenGoogle = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TokenGoogle>() {
          @Override
          public TokenGoogle read(ResponseReader reader) {
            return tokenGoogleFieldMapper.map(reader);
          }
        });
        return new Data(tokenGoogle);
      }
    }
  }
}
