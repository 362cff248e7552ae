/*
 * Builds one GraphQL mutation that sends an access token, a phone number, a two-letter country
 * code and a verification code, and reads back a single nullable Boolean. All four inputs are
 * required: the constructor and Builder.build() each refuse any null, in the same order. The
 * values are kept in Variables, both as fields and as an ordered map, and the marshaller writes
 * all four as plain strings. The Apollo client takes the query text, the operation id and the
 * variables from this object. It turns the reply into Data through Data.Mapper, and Data caches
 * its string form and hash code after first use.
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

public final class VerifyPhoneNumberMutation implements Mutation<VerifyPhoneNumberMutation.Data, VerifyPhoneNumberMutation.Data, VerifyPhoneNumberMutation.Variables> {
  /**
   * All four variables are marked "!", so the schema requires each one. The names here must match
   * the keys used by Variables and Data's argument map.
   */
  public static final String OPERATION_DEFINITION = "mutation verifyPhoneNumber($accessToken: String!, $phoneNumber: String!, $countryTwoLetterCode: String!, $verificationCode: String!) {\n"
      + "  verifyPhoneNumber(accessToken: $accessToken, phoneNumber: $phoneNumber, countryTwoLetterCode: $countryTwoLetterCode, verificationCode: $verificationCode)\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * operationId() returns this constant unchanged. Editing the query text does not alter it.
   */
  public static final String OPERATION_ID = "16b4445bb6fad61e84f8b5ed8a74b463fb1fe35634f955ab6c9f44ae3f4da043";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "verifyPhoneNumber";
    }
  };

  private final VerifyPhoneNumberMutation.Variables variables;

  /**
   * The checks run in parameter order, so when several arguments are null, the first null one
   * decides the error message.
   */
  public VerifyPhoneNumberMutation(@Nonnull String accessToken, @Nonnull String phoneNumber, @Nonnull String countryTwoLetterCode, @Nonnull String verificationCode) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(phoneNumber, "phoneNumber == null");
    Utils.checkNotNull(countryTwoLetterCode, "countryTwoLetterCode == null");
    Utils.checkNotNull(verificationCode, "verificationCode == null");
    variables = new VerifyPhoneNumberMutation.Variables(accessToken, phoneNumber, countryTwoLetterCode, verificationCode);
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
  public VerifyPhoneNumberMutation.Data wrapData(VerifyPhoneNumberMutation.Data data) {
    return data;
  }

  @Override
  public VerifyPhoneNumberMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<VerifyPhoneNumberMutation.Data> responseFieldMapper() {
    return new VerifyPhoneNumberMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every field starts null. Nothing is checked until build(), so the setters can be called in any
   * order and any number of times, with the last call winning.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String phoneNumber;

    private @Nonnull String countryTwoLetterCode;

    private @Nonnull String verificationCode;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder phoneNumber(@Nonnull String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public Builder countryTwoLetterCode(@Nonnull String countryTwoLetterCode) {
      this.countryTwoLetterCode = countryTwoLetterCode;
      return this;
    }

    public Builder verificationCode(@Nonnull String verificationCode) {
      this.verificationCode = verificationCode;
      return this;
    }

    /**
     * Repeats the constructor's four checks, so a missing setter call fails here first, with the
     * name of that field in the message.
     */
    public VerifyPhoneNumberMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(phoneNumber, "phoneNumber == null");
      Utils.checkNotNull(countryTwoLetterCode, "countryTwoLetterCode == null");
      Utils.checkNotNull(verificationCode, "verificationCode == null");
      return new VerifyPhoneNumberMutation(accessToken, phoneNumber, countryTwoLetterCode, verificationCode);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String phoneNumber;

    private final @Nonnull String countryTwoLetterCode;

    private final @Nonnull String verificationCode;

    /**
     * LinkedHashMap keeps the four keys in declaration order. Being transient keeps the map out of
     * Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String phoneNumber, @Nonnull String countryTwoLetterCode, @Nonnull String verificationCode) {
      this.accessToken = accessToken;
      this.phoneNumber = phoneNumber;
      this.countryTwoLetterCode = countryTwoLetterCode;
      this.verificationCode = verificationCode;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("phoneNumber", phoneNumber);
      this.valueMap.put("countryTwoLetterCode", countryTwoLetterCode);
      // All four entries are added, so valueMap() always has exactly four keys.
      this.valueMap.put("verificationCode", verificationCode);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String phoneNumber() {
      return phoneNumber;
    }

    public @Nonnull String countryTwoLetterCode() {
      return countryTwoLetterCode;
    }

    public @Nonnull String verificationCode() {
      return verificationCode;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot change the variables that get sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Each value is written as a plain string under its variable name, in the same order as
          // the map.
          writer.writeString("accessToken", accessToken);
          writer.writeString("phoneNumber", phoneNumber);
          writer.writeString("countryTwoLetterCode", countryTwoLetterCode);
          writer.writeString("verificationCode", verificationCode);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single Boolean field, verifyPhoneNumber. Its argument map has four entries, and each one
     * points at the variable of the same name. The true flag marks the field optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("verifyPhoneNumber", "verifyPhoneNumber", new UnmodifiableMapBuilder<String, Object>(4)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("phoneNumber", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "phoneNumber")
          .build())
          .put("countryTwoLetterCode", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "countryTwoLetterCode")
          .build())
          .put("verificationCode", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "verificationCode")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Boxed Boolean rather than boolean, so a reply without a value can be held as null instead of
     * being forced to false.
     */
    final @Nullable Boolean verifyPhoneNumber;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode. Because both are volatile, a thread that sees true also sees the
     * finished value.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean verifyPhoneNumber) {
      this.verifyPhoneNumber = verifyPhoneNumber;
    }

    public @Nullable Boolean verifyPhoneNumber() {
      return this.verifyPhoneNumber;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], verifyPhoneNumber);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Example: a null result prints as Data{verifyPhoneNumber=null}, and a true result prints
        // as Data{verifyPhoneNumber=true}.
        $toString = "Data{"
          + "verifyPhoneNumber=" + verifyPhoneNumber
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
        // Compares the boxed values with equals, and two null results count as equal.
        return ((this.verifyPhoneNumber == null) ? (that.verifyPhoneNumber == null) : this.verifyPhoneNumber.equals(that.verifyPhoneNumber));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Example: Boolean.TRUE has hash 1231, so h = 1000003 ^ 1231 = 1001100. Boolean.FALSE has
        // hash 1237, which gives 1001110, and null gives 1000003.
        h *= 1000003;
        h ^= (verifyPhoneNumber == null) ? 0 : verifyPhoneNumber.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<VerifyPhoneNumberMutation.Data> {
      @Override
      public VerifyPhoneNumberMutation.Data map(ResponseReader reader) {
        // readBoolean returns a boxed value, which is passed straight to Data and may be null.
        final Boolean verifyPhoneNumber = reader.readBoolean($responseFields[0]);
        return new VerifyPhoneNumberMutation.Data(verifyPhoneNumber);
      }
    }
  }
}
