/*
 * Defines the report mutation. It sends an access token, a conversation id and an optional reason,
 * and reads back a single nullable string rather than an object. The constructor and the Builder
 * reject a null token or conversation id but let reason be null. Variables keeps all three values,
 * including a null reason, in an ordered read-only map and writes them as string inputs. Because
 * the result is a scalar, Data.Mapper reads it directly with readString, and there is no nested
 * type or second mapper.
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

public final class ReportMutation implements Mutation<ReportMutation.Data, ReportMutation.Data, ReportMutation.Variables> {
  /**
   * $reason has no !, so under GraphQL rules it may be null or left out. The field has no
   * selection set because it returns a String.
   */
  public static final String OPERATION_DEFINITION = "mutation report($accessToken: String!, $conversationId: String!, $reason: String) {\n"
      + "  report(accessToken: $accessToken, conversationId: $conversationId, reason: $reason)\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Constant returned by operationId(); it is not computed from the document text in this class.
   */
  public static final String OPERATION_ID = "0c261005b6f9f46bc1d658001b0690df676dd44d31f7da282c74a7d88871f0ef";

  /**
   * Single shared instance naming the operation "report", the same name used in the document text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "report";
    }
  };

  private final ReportMutation.Variables variables;

  /**
   * Only the two required values are checked; reason passes through unchecked and may be null.
   */
  public ReportMutation(@Nonnull String accessToken, @Nonnull String conversationId, @Nullable String reason) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    variables = new ReportMutation.Variables(accessToken, conversationId, reason);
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
  public ReportMutation.Data wrapData(ReportMutation.Data data) {
    return data;
  }

  @Override
  public ReportMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ReportMutation.Data> responseFieldMapper() {
    return new ReportMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String conversationId;

    /**
     * Optional; it stays null unless reason() is called, and build() does not check it.
     */
    private @Nullable String reason;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder reason(@Nullable String reason) {
      this.reason = reason;
      return this;
    }

    public ReportMutation build() {
      // A missing accessToken is reported before a missing conversationId.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      return new ReportMutation(accessToken, conversationId, reason);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String conversationId;

    private final @Nullable String reason;

    /**
     * Holds the three variables in declaration order. A null reason is still stored under its key,
     * so the map built here has three entries.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String conversationId, @Nullable String reason) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.reason = reason;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("reason", reason);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String conversationId() {
      return conversationId;
    }

    public @Nullable String reason() {
      return reason;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the ordered map, so callers cannot change the values that will be
      // sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
          // reason is written even when it is null; how a null is encoded is left to the writer.
          writer.writeString("reason", reason);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A string field, not an object, with three arguments, each bound to the operation variable of
     * the same name. The true flag marks the result as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("report", "report", new UnmodifiableMapBuilder<String, Object>(3)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "conversationId")
          .build())
          .put("reason", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "reason")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * The server's string result, or null when the reply has none.
     */
    final @Nullable String report;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable String report) {
      this.report = report;
    }

    public @Nullable String report() {
      return this.report;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The string, null included, is passed to writeString unchanged, since there is no
          // nested marshaller to guard.
          writer.writeString($responseFields[0], report);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Cached after the first call; a null report prints as "report=null".
        $toString = "Data{"
          + "report=" + report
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
        return ((this.report == null) ? (that.report == null) : this.report.equals(that.report));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: a null report gives 1000003. A report of "a" (hash 97) gives 1000003 ^ 97 =
      // 999970.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (report == null) ? 0 : report.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ReportMutation.Data> {
      @Override
      public ReportMutation.Data map(ResponseReader reader) {
        // Reads the one scalar directly from the reader; no nested mapper is involved.
        final String report = reader.readString($responseFields[0]);
        return new ReportMutation.Data(report);
      }
    }
  }
}
