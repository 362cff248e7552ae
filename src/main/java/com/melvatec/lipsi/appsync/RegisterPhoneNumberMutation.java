/*
 * Describes one GraphQL mutation that sends an access token, a country code and a phone number,
 * and reads back a single Boolean result. The three required strings are checked for null, held in
 * Variables, and exposed both as an ordered map and as input fields. The client gets a Data.Mapper
 * from responseFieldMapper and uses it to read the scalar registerPhoneNumber field into Data.
 * Data can write that field back through marshaller and caches its toString and hashCode.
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

public final class RegisterPhoneNumberMutation implements Mutation<RegisterPhoneNumberMutation.Data, RegisterPhoneNumberMutation.Data, RegisterPhoneNumberMutation.Variables> {
  /**
   * The mutation field has no selection set because it returns a scalar. That is why Data holds a
   * plain Boolean and there is no nested result type.
   */
  public static final String OPERATION_DEFINITION = "mutation registerPhoneNumber($accessToken: String!, $countryTwoLetterCode: String!, $phoneNumber: String!) {\n"
      + "  registerPhoneNumber(accessToken: $accessToken, countryTwoLetterCode: $countryTwoLetterCode, phoneNumber: $phoneNumber)\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "registerPhoneNumber";
    }
  };

  private final RegisterPhoneNumberMutation.Variables variables;

  /**
   * Only null checks are made. The country code's length or format is not validated here.
   */
  public RegisterPhoneNumberMutation(@Nonnull String accessToken,
      @Nonnull String countryTwoLetterCode, @Nonnull String phoneNumber) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(countryTwoLetterCode, "countryTwoLetterCode == null");
    Utils.checkNotNull(phoneNumber, "phoneNumber == null");
    variables = new RegisterPhoneNumberMutation.Variables(accessToken, countryTwoLetterCode, phoneNumber);
  }

  @Override
  public String operationId() {
    return "199a025d7b72089e36a5b23671c2f3a8d21d62efe90b506dc3aba212b68061d9";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RegisterPhoneNumberMutation.Data wrapData(RegisterPhoneNumberMutation.Data data) {
    // Data is both the raw and the wrapped result type, so the value passes through unchanged.
    return data;
  }

  @Override
  public RegisterPhoneNumberMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RegisterPhoneNumberMutation.Data> responseFieldMapper() {
    return new RegisterPhoneNumberMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setters store values as given, null included. build() checks all three before
   * constructing, so each unset field is reported by its own name.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String countryTwoLetterCode;

    private @Nonnull String phoneNumber;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder countryTwoLetterCode(@Nonnull String countryTwoLetterCode) {
      this.countryTwoLetterCode = countryTwoLetterCode;
      return this;
    }

    public Builder phoneNumber(@Nonnull String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public RegisterPhoneNumberMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(countryTwoLetterCode, "countryTwoLetterCode == null");
      Utils.checkNotNull(phoneNumber, "phoneNumber == null");
      return new RegisterPhoneNumberMutation(accessToken, countryTwoLetterCode, phoneNumber);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single response field, read as a Boolean. Its arguments are bound by name to the
     * operation variables of the same name, and the true flag marks the field optional, so
     * registerPhoneNumber may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("registerPhoneNumber", "registerPhoneNumber", new UnmodifiableMapBuilder<String, Object>(3)
        .put("phoneNumber", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "phoneNumber")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
        .put("countryTwoLetterCode", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "countryTwoLetterCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final Boolean registerPhoneNumber;

    public Data(@Nullable Boolean registerPhoneNumber) {
      this.registerPhoneNumber = registerPhoneNumber;
    }

    @Nullable
    public Boolean registerPhoneNumber() {
      return this.registerPhoneNumber;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // writeBoolean receives the Boolean as it is, including null.
          writer.writeBoolean($responseFields[0], registerPhoneNumber);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call and cached in a volatile field. Concurrent first calls produce the
      // same string.
      if ($toString == null) {
        $toString = "Data{"
          + "registerPhoneNumber=" + registerPhoneNumber
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegisterPhoneNumberMutation.Data) {
        RegisterPhoneNumberMutation.Data that = (RegisterPhoneNumberMutation.Data) o;
        return ((this.registerPhoneNumber == null) ? (that.registerPhoneNumber == null) : this.registerPhoneNumber.equals(that.registerPhoneNumber));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized after first use. A null result gives 1 * 1000003 ^ 0 = 1000003, and a TRUE or
      // FALSE result xors 1000003 with Boolean's fixed hash code instead. The value is stored
      // before the flag is set, so readers that see the flag also see the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (registerPhoneNumber == null) ? 0 : registerPhoneNumber.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<RegisterPhoneNumberMutation.Data> {
      @Override
      public RegisterPhoneNumberMutation.Data map(ResponseReader reader) {
        // The Boolean comes straight from the reader with no null check, which matches the
        // optional field declared in $responseFields.
        final Boolean registerPhoneNumber = reader.readBoolean($responseFields[0]);
        return new RegisterPhoneNumberMutation.Data(registerPhoneNumber);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String countryTwoLetterCode;

    private final @Nonnull String phoneNumber;

    /**
     * The LinkedHashMap keeps the insertion order accessToken, countryTwoLetterCode, phoneNumber,
     * and transient excludes the map from Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private. The enclosing mutation's constructor has already rejected null for every
     * argument before calling it.
     */
    Variables(@Nonnull String accessToken, @Nonnull String countryTwoLetterCode,
        @Nonnull String phoneNumber) {
      this.accessToken = accessToken;
      this.countryTwoLetterCode = countryTwoLetterCode;
      this.phoneNumber = phoneNumber;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("countryTwoLetterCode", countryTwoLetterCode);
      this.valueMap.put("phoneNumber", phoneNumber);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String countryTwoLetterCode() {
      return countryTwoLetterCode;
    }

    public @Nonnull String phoneNumber() {
      return phoneNumber;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a fresh unmodifiable view on each call, so callers cannot add, remove or replace
      // variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the three values under the same names and in the same order as valueMap, so both
      // forms describe the same request.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("countryTwoLetterCode", countryTwoLetterCode);
          writer.writeString("phoneNumber", phoneNumber);
        }
      };
    }
  }
}
