/*
 * Defines a GraphQL mutation that sends an access token and a theme id, and reads back a single
 * nullable string result. The constructor or Builder validates both arguments and stores them in
 * Variables, which the client serializes along with the operation text. The reply becomes Data
 * when Data.Mapper reads the one setTheme field. Data has no nested objects, so mapping and
 * marshalling each touch only $responseFields[0].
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

public final class SetThemeMutation implements Mutation<SetThemeMutation.Data, SetThemeMutation.Data, SetThemeMutation.Variables> {
  public static final String OPERATION_DEFINITION = "mutation setTheme($accessToken: String!, $themeId: String!) {\n"
      + "  setTheme(accessToken: $accessToken, themeId: $themeId)\n"
      + "}";

  /**
   * The operation spreads no fragments, so the full document is just the operation text.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque constant returned by operationId(); nothing here computes or checks it.
   */
  public static final String OPERATION_ID = "85ad092fde558b080dd0cd21ac9e7fe6e282496ea175ac1a1877e2179df5d294";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "setTheme";
    }
  };

  private final SetThemeMutation.Variables variables;

  /**
   * A null argument fails here, before Variables is created, with a message naming that argument.
   */
  public SetThemeMutation(@Nonnull String accessToken, @Nonnull String themeId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(themeId, "themeId == null");
    variables = new SetThemeMutation.Variables(accessToken, themeId);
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
  public SetThemeMutation.Data wrapData(SetThemeMutation.Data data) {
    return data;
  }

  @Override
  public SetThemeMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SetThemeMutation.Data> responseFieldMapper() {
    return new SetThemeMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Setters only store values; build() rejects any field left unset. For example,
   * builder().accessToken("t").build() fails on themeId.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String themeId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder themeId(@Nonnull String themeId) {
      this.themeId = themeId;
      return this;
    }

    public SetThemeMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(themeId, "themeId == null");
      return new SetThemeMutation(accessToken, themeId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String themeId;

    /**
     * Keeps accessToken before themeId. valueMap() exposes it read-only, and Java serialization
     * skips it because it is transient.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String themeId) {
      this.accessToken = accessToken;
      this.themeId = themeId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("themeId", themeId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String themeId() {
      return themeId;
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
          writer.writeString("themeId", themeId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes setTheme as a scalar string field. Its two arguments are bound by name to the
     * operation variables, and true marks the field nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("setTheme", "setTheme", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("themeId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "themeId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String setTheme;

    /**
     * $toString and the hash fields are computed on first use. Volatile makes a stored value
     * visible to other threads; a race only recomputes the same value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable String setTheme) {
      this.setTheme = setTheme;
    }

    public @Nullable String setTheme() {
      return this.setTheme;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], setTheme);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "setTheme=" + setTheme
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
        return ((this.setTheme == null) ? (that.setTheme == null) : this.setTheme.equals(that.setTheme));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h = 1 * 1000003, XORed with the string hash, so a null result gives 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (setTheme == null) ? 0 : setTheme.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SetThemeMutation.Data> {
      @Override
      public SetThemeMutation.Data map(ResponseReader reader) {
        // This is the only field to read. Data accepts a null result because setTheme is declared
        // nullable.
        final String setTheme = reader.readString($responseFields[0]);
        return new SetThemeMutation.Data(setTheme);
      }
    }
  }
}
