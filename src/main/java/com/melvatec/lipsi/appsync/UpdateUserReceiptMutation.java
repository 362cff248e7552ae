/*
 * Builds one GraphQL mutation that sends an access token and a UserReceiptData input, and reads
 * back a single nullable string. A caller creates it through the constructor or the Builder, and
 * both reject null inputs before packing them into Variables. The Apollo client takes the query
 * text, the operation id and the variables from this object, then turns the reply into a Data
 * object through Data.Mapper. Variables and Data set their fields once in their constructors. Data
 * also computes its string form and hash code on first use and keeps them.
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
import com.melvatec.lipsi.appsync.type.UserReceiptData;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateUserReceiptMutation implements Mutation<UpdateUserReceiptMutation.Data, UpdateUserReceiptMutation.Data, UpdateUserReceiptMutation.Variables> {
  /**
   * The variable names declared here must match the keys that Variables writes and the variable
   * references in Data's argument map, or the server cannot bind the values.
   */
  public static final String OPERATION_DEFINITION = "mutation updateUserReceipt($accessToken: String!, $userReceiptData: UserReceiptData!) {\n"
      + "  updateUserReceipt(accessToken: $accessToken, userReceiptData: $userReceiptData)\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * operationId() returns this value unchanged, and nothing here recomputes it when the query text
   * changes.
   */
  public static final String OPERATION_ID = "620a7e411f7d914f5988ab3c7aa790582a3b71a7a9996e792210951f806a4eec";

  /**
   * One shared instance, so name() returns the same object for every mutation of this type.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateUserReceipt";
    }
  };

  private final UpdateUserReceiptMutation.Variables variables;

  /**
   * Both arguments are required, and a null for either fails here before any Variables exist.
   */
  public UpdateUserReceiptMutation(@Nonnull String accessToken, @Nonnull UserReceiptData userReceiptData) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(userReceiptData, "userReceiptData == null");
    variables = new UpdateUserReceiptMutation.Variables(accessToken, userReceiptData);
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
  public UpdateUserReceiptMutation.Data wrapData(UpdateUserReceiptMutation.Data data) {
    return data;
  }

  @Override
  public UpdateUserReceiptMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateUserReceiptMutation.Data> responseFieldMapper() {
    return new UpdateUserReceiptMutation.Data.Mapper();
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

    private @Nonnull UserReceiptData userReceiptData;

    /**
     * Package-private, so code outside this package can get a Builder only through builder().
     */
    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder userReceiptData(@Nonnull UserReceiptData userReceiptData) {
      this.userReceiptData = userReceiptData;
      return this;
    }

    /**
     * Fields start null and the setters accept anything, so a missing accessToken or
     * userReceiptData is first caught here. The constructor then repeats the same checks.
     */
    public UpdateUserReceiptMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(userReceiptData, "userReceiptData == null");
      return new UpdateUserReceiptMutation(accessToken, userReceiptData);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull UserReceiptData userReceiptData;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists accessToken before userReceiptData.
     * Being transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull UserReceiptData userReceiptData) {
      this.accessToken = accessToken;
      this.userReceiptData = userReceiptData;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("userReceiptData", userReceiptData);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull UserReceiptData userReceiptData() {
      return userReceiptData;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the map, so callers cannot add or replace variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          // The input object writes its own fields through its marshaller. A null value would be
          // written as a null object.
          writer.writeObject("userReceiptData", userReceiptData != null ? userReceiptData.marshaller() : null);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one field read from and written to the reply: a string named
     * updateUserReceipt, whose two arguments point at the variables of the same names. The true
     * flag marks it optional, which matches the nullable Data field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("updateUserReceipt", "updateUserReceipt", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("userReceiptData", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "userReceiptData")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable String updateUserReceipt;

    /**
     * Caches toString(). If two threads race, both build the same string, so the result is still
     * correct.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is written. Because both are volatile, a thread that sees true also
     * sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable String updateUserReceipt) {
      this.updateUserReceipt = updateUserReceipt;
    }

    public @Nullable String updateUserReceipt() {
      return this.updateUserReceipt;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], updateUserReceipt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateUserReceipt=" + updateUserReceipt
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
        // Equal when both results are null or the two strings are equal. The cached fields play no
        // part.
        return ((this.updateUserReceipt == null) ? (that.updateUserReceipt == null) : this.updateUserReceipt.equals(that.updateUserReceipt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with updateUserReceipt null, h = 1 * 1000003 ^ 0 = 1000003. A non-null string
        // is XORed into that same constant.
        int h = 1;
        h *= 1000003;
        h ^= (updateUserReceipt == null) ? 0 : updateUserReceipt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateUserReceiptMutation.Data> {
      @Override
      public UpdateUserReceiptMutation.Data map(ResponseReader reader) {
        // Looks the value up by the response name held in $responseFields[0] and passes it to Data
        // as is, so it may be null.
        final String updateUserReceipt = reader.readString($responseFields[0]);
        return new UpdateUserReceiptMutation.Data(updateUserReceipt);
      }
    }
  }
}
