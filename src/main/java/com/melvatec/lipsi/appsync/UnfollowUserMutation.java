/*
 * Sends the unfollowUser GraphQL mutation, which takes an access token and the id to unfollow and
 * returns a single nullable string. The constructor or Builder.build checks both arguments for
 * null and packs them into Variables, whose valueMap and marshaller expose them under the names
 * the operation text declares. The response is read through Data.Mapper, which pulls the one
 * unfollowUser field, and Data.marshaller writes it back with the same ResponseField descriptor,
 * so reading and writing stay symmetric. A mutation object holds no state beyond its immutable
 * Variables.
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

public final class UnfollowUserMutation implements Mutation<UnfollowUserMutation.Data, UnfollowUserMutation.Data, UnfollowUserMutation.Variables> {
  public static final String OPERATION_DEFINITION = "mutation unfollowUser($accessToken: String!, $unfollowId: String!) {\n"
      + "  unfollowUser(accessToken: $accessToken, unfollowId: $unfollowId)\n"
      + "}";

  /**
   * No fragments are used, so the document sent is just the operation text.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  public static final String OPERATION_ID = "5db8e3df3531ede033da2a0a6ac74062110b9f7ce6b13d81b98dbfe10d5af6a9";

  /**
   * One shared instance returned by name(); its value matches the operation name in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "unfollowUser";
    }
  };

  private final UnfollowUserMutation.Variables variables;

  /**
   * Both arguments are declared String! in the operation text, so a null fails here before any
   * Variables object exists.
   */
  public UnfollowUserMutation(@Nonnull String accessToken, @Nonnull String unfollowId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(unfollowId, "unfollowId == null");
    variables = new UnfollowUserMutation.Variables(accessToken, unfollowId);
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
   * Data is already the result type, so it is returned without conversion.
   */
  @Override
  public UnfollowUserMutation.Data wrapData(UnfollowUserMutation.Data data) {
    return data;
  }

  @Override
  public UnfollowUserMutation.Variables variables() {
    return variables;
  }

  /**
   * A new Mapper per call; it keeps no state between reads.
   */
  @Override
  public ResponseFieldMapper<UnfollowUserMutation.Data> responseFieldMapper() {
    return new UnfollowUserMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fields start out null, and build() rejects any that was never set, so both setters must be
   * called before build().
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String unfollowId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder unfollowId(@Nonnull String unfollowId) {
      this.unfollowId = unfollowId;
      return this;
    }

    public UnfollowUserMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(unfollowId, "unfollowId == null");
      return new UnfollowUserMutation(accessToken, unfollowId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String unfollowId;

    /**
     * Transient and filled in the constructor; LinkedHashMap keeps accessToken before unfollowId,
     * the order of the operation's parameters.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String unfollowId) {
      this.accessToken = accessToken;
      this.unfollowId = unfollowId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("unfollowId", unfollowId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String unfollowId() {
      return unfollowId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot change the values the marshaller sends.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same two values as valueMap, under the variable names declared in
      // OPERATION_DEFINITION.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("unfollowId", unfollowId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map binds each field argument to the variable of the same name, matching the
     * valueMap keys; the true flag marks the field optional, matching the nullable unfollowUser.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("unfollowUser", "unfollowUser", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("unfollowId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "unfollowId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String unfollowUser;

    /**
     * Filled on the first toString() call and reused; the only field is final, so the cached text
     * stays correct.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable String unfollowUser) {
      this.unfollowUser = unfollowUser;
    }

    public @Nullable String unfollowUser() {
      return this.unfollowUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], unfollowUser);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "unfollowUser=" + unfollowUser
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
        // Null-aware comparison: two Data objects whose unfollowUser is null are equal.
        return ((this.unfollowUser == null) ? (that.unfollowUser == null) : this.unfollowUser.equals(that.unfollowUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and cached; with a null unfollowUser the result is 1 * 1000003 ^ 0 =
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (unfollowUser == null) ? 0 : unfollowUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UnfollowUserMutation.Data> {
      @Override
      public UnfollowUserMutation.Data map(ResponseReader reader) {
        // Index 0 is the only entry of $responseFields, the same descriptor the marshaller writes
        // with.
        final String unfollowUser = reader.readString($responseFields[0]);
        return new UnfollowUserMutation.Data(unfollowUser);
      }
    }
  }
}
