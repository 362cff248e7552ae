/*
 * Models a GraphQL mutation that submits a rating for one conversation. It sends an access token,
 * a conversation ID and a rating as three required string variables and reads back one nullable
 * Boolean. Callers create it either through the constructor or through Builder, and both reject
 * nulls before Variables exists. The client then takes the document, id and variables from it and
 * parses the reply with Data.Mapper. Data's marshaller writes the same Boolean back out, and Data
 * keeps its toString and hash code after first use.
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

@SuppressWarnings("ALL")
public final class RateConversationMutation implements Mutation<RateConversationMutation.Data, RateConversationMutation.Data, RateConversationMutation.Variables> {
  /**
   * The field has no selection set, so the result is a scalar, which Data reads as a Boolean.
   */
  public static final String OPERATION_DEFINITION = "mutation rateConversation($accessToken: String!, $conversationId: String!, $rating: String!) {\n"
      + "  rateConversation(accessToken: $accessToken, conversationId: $conversationId, rating: $rating)\n"
      + "}";

  /**
   * No fragments are used, so the document is the operation definition alone.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Returned unchanged by operationId() and not derived from QUERY_DOCUMENT at run time.
   */
  public static final String OPERATION_ID = "0680b7871d9d8051fcc39e5c9e0ab9095b4953f6ee7bcd1f197ca8310e09191b";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "rateConversation";
    }
  };

  private final RateConversationMutation.Variables variables;

  /**
   * Checked in parameter order, so the first null argument stops construction with a message
   * naming it; Variables itself does no checking.
   */
  public RateConversationMutation(@Nonnull String accessToken, @Nonnull String conversationId,
      @Nonnull String rating) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    Utils.checkNotNull(rating, "rating == null");
    variables = new RateConversationMutation.Variables(accessToken, conversationId, rating);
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
  public RateConversationMutation.Data wrapData(RateConversationMutation.Data data) {
    return data;
  }

  @Override
  public RateConversationMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RateConversationMutation.Data> responseFieldMapper() {
    return new RateConversationMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Filled in the order accessToken, conversationId, rating, which matches both the declaration
     * order in the operation and the marshaller's write order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String accessToken;

    @Nonnull
    private final String conversationId;

    @Nonnull
    private final String rating;

    Variables(@Nonnull String accessToken, @Nonnull String conversationId,
        @Nonnull String rating) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.rating = rating;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("rating", rating);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public String conversationId() {
      return conversationId;
    }

    @Nonnull
    public String rating() {
      return rating;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view over the same backing map, so the bound values cannot be
      // replaced after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Each value is written as a string to match its String! declaration in
          // OPERATION_DEFINITION.
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
          writer.writeString("rating", rating);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map is built in a different order from Variables (conversationId, rating,
     * accessToken), but each argument names its variable explicitly. true marks the result
     * optional, and the empty list means no conditions apply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("rateConversation", "rateConversation", new UnmodifiableMapBuilder<String, Object>(3)
        .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "conversationId")
        .build())
        .put("rating", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "rating")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null as well as true or false, so callers must treat a null result apart from a false
     * one.
     */
    @Nullable
    final Boolean rateConversation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean rateConversation) {
      this.rateConversation = rateConversation;
    }

    @Nullable
    public Boolean rateConversation() {
      return this.rateConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], rateConversation);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "rateConversation=" + rateConversation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RateConversationMutation.Data) {
        RateConversationMutation.Data that = (RateConversationMutation.Data) o;
        return ((this.rateConversation == null) ? (that.rateConversation == null) : this.rateConversation.equals(that.rateConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A false result gives 1000003 ^ 1237 (Boolean.FALSE's hash), and a null result gives
        // plain 1000003.
        h ^= (rateConversation == null) ? 0 : rateConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RateConversationMutation.Data> {
      @Override
      public RateConversationMutation.Data map(ResponseReader reader) {
        // The value goes straight into Data without conversion, so a null read stays null.
        final Boolean rateConversation = reader.readBoolean($responseFields[0]);
        return new RateConversationMutation.Data(rateConversation);
      }
    }
  }

  /**
   * All three fields start null and the setters accept anything; build() is the only place missing
   * values are caught.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    @Nonnull
    private String conversationId;

    @Nonnull
    private String rating;

    Builder() {
    }

    public RateConversationMutation.Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public RateConversationMutation.Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public RateConversationMutation.Builder rating(@Nonnull String rating) {
      this.rating = rating;
      return this;
    }

    /**
     * Checking here reports a missing value before the constructor runs its own identical checks.
     */
    public RateConversationMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      Utils.checkNotNull(rating, "rating == null");
      return new RateConversationMutation(accessToken, conversationId, rating);
    }
  }
}
