/*
 * Defines a GraphQL mutation that sends an access token, an integer setting and an optional
 * webNeedsLogin flag, and reads back the server's resulting webNeedsLogin and contentFilterSetting
 * values. A caller creates the operation through the constructor or the Builder, and both reject a
 * null token. The arguments are held in Variables, which the client serializes through its
 * valueMap or its marshaller. When a response arrives, Data.Mapper reads the single top-level
 * object and hands its fields to UpdateContentFilterSetting.Mapper, giving an immutable Data tree
 * whose marshallers can write the same shape back out.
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

/**
 * GraphQL request document for updateContentFilterSetting definition
 */
public final class UpdateContentFilterSettingMutation implements Mutation<UpdateContentFilterSettingMutation.Data, UpdateContentFilterSettingMutation.Data, UpdateContentFilterSettingMutation.Variables> {
  /**
   * The fields selected here are the ones UpdateContentFilterSetting.$responseFields declares, so
   * adding or removing a field here needs matching changes to those descriptors, its Mapper, its
   * marshaller and its constructor.
   */
  public static final String OPERATION_DEFINITION = "mutation updateContentFilterSetting($accessToken: String!, $setting: Int!, $webNeedsLogin: Boolean) {\n"
      + "  updateContentFilterSetting(accessToken: $accessToken, setting: $setting, webNeedsLogin: $webNeedsLogin) {\n"
      + "    __typename\n"
      + "    webNeedsLogin\n"
      + "    contentFilterSetting\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateContentFilterSetting";
    }
  };

  private final UpdateContentFilterSettingMutation.Variables variables;

  /**
   * setting is a primitive int, so it is always sent, even when it is 0; webNeedsLogin may be
   * null, which matches the optional Boolean the document declares.
   */
  public UpdateContentFilterSettingMutation(@Nonnull String accessToken, int setting, @Nullable Boolean webNeedsLogin) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new UpdateContentFilterSettingMutation.Variables(accessToken, setting, webNeedsLogin);
  }

  @Override
  public UpdateContentFilterSettingMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateContentFilterSettingMutation.Data> responseFieldMapper() {
    return new UpdateContentFilterSettingMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // This is a fixed constant and is not computed from OPERATION_DEFINITION in this class, so
    // editing the document text leaves it unchanged.
    return "bf5dc47b8858b61376eb832c6f9460291dbe50ebd3640bfc37b9d4e49ce5edc8";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The response data and the wrapped type are the same class, so no conversion takes place.
   */
  @Override
  public UpdateContentFilterSettingMutation.Data wrapData(UpdateContentFilterSettingMutation.Data data) {
    return data;
  }

  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateContentFilterSetting", "updateContentFilterSetting", new UnmodifiableMapBuilder<String, Object>(3)
        .put("webNeedsLogin", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "webNeedsLogin")
         .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
         .build())
        .put("setting", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "setting")
         .build())
       .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final UpdateContentFilterSettingMutation.UpdateContentFilterSetting updateContentFilterSetting;

    /**
     * toString and hashCode results are cached in these volatile fields. This is sound because
     * every field they read is final. Two threads racing on the first call would only compute the
     * same value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateContentFilterSettingMutation.UpdateContentFilterSetting updateContentFilterSetting) {
      this.updateContentFilterSetting = updateContentFilterSetting;
    }

    @Nullable
    public UpdateContentFilterSettingMutation.UpdateContentFilterSetting updateContentFilterSetting() {
      return this.updateContentFilterSetting;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result object is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], updateContentFilterSetting != null ? updateContentFilterSetting.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateContentFilterSetting=" + updateContentFilterSetting
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateContentFilterSettingMutation.Data) {
        UpdateContentFilterSettingMutation.Data that = (UpdateContentFilterSettingMutation.Data) o;
        return ((this.updateContentFilterSetting == null) ? (that.updateContentFilterSetting == null) : this.updateContentFilterSetting.equals(that.updateContentFilterSetting));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null result the hash is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateContentFilterSetting == null) ? 0 : updateContentFilterSetting.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateContentFilterSettingMutation.Data> {
      /**
       * A single nested mapper instance is created per Data.Mapper and reused on every map call.
       */
      final UpdateContentFilterSettingMutation.UpdateContentFilterSetting.Mapper updateContentFilterSettingFieldMapper = new UpdateContentFilterSettingMutation.UpdateContentFilterSetting.Mapper();

      @Override
      public UpdateContentFilterSettingMutation.Data map(ResponseReader reader) {
        // The inner ObjectReader runs only when the response holds an object for this field; it
        // hands the nested reader to the field mapper.
        final UpdateContentFilterSettingMutation.UpdateContentFilterSetting updateContentFilterSetting = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateContentFilterSettingMutation.UpdateContentFilterSetting>() {
          @Override
          public UpdateContentFilterSettingMutation.UpdateContentFilterSetting read(ResponseReader reader) {
            return updateContentFilterSettingFieldMapper.map(reader);
          }
        });
        return new UpdateContentFilterSettingMutation.Data(updateContentFilterSetting);
      }
    }
  }

  public static class UpdateContentFilterSetting {
    /**
     * All three fields are declared non-optional and are read into a String and two primitives, so
     * the response must supply each of them.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("webNeedsLogin", "webNeedsLogin", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("contentFilterSetting", "contentFilterSetting", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    final boolean webNeedsLogin;

    final int contentFilterSetting;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateContentFilterSetting(@Nonnull String __typename, boolean webNeedsLogin, int contentFilterSetting) {
      // Only __typename needs a null check, because the other two parameters are primitives.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.webNeedsLogin = webNeedsLogin;
      this.contentFilterSetting = contentFilterSetting;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    public boolean webNeedsLogin() {
      return this.webNeedsLogin;
    }

    public int contentFilterSetting() {
      return this.contentFilterSetting;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], webNeedsLogin);
          writer.writeInt($responseFields[2], contentFilterSetting);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateContentFilterSetting{"
          + "__typename=" + __typename + ", "
          + "webNeedsLogin=" + webNeedsLogin + ", "
          + "contentFilterSetting=" + contentFilterSetting
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateContentFilterSettingMutation.UpdateContentFilterSetting) {
        UpdateContentFilterSettingMutation.UpdateContentFilterSetting that = (UpdateContentFilterSettingMutation.UpdateContentFilterSetting) o;
        return this.__typename.equals(that.__typename)
         && this.webNeedsLogin == that.webNeedsLogin
         && this.contentFilterSetting == that.contentFilterSetting;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash.
      // Boolean.hashCode gives 1231 for true and 1237 for false, and the int setting is XOR-ed in
      // directly.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(webNeedsLogin).hashCode();
        h *= 1000003;
        h ^= contentFilterSetting;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateContentFilterSettingMutation.UpdateContentFilterSetting> {
      @Override
      public UpdateContentFilterSettingMutation.UpdateContentFilterSetting map(ResponseReader reader) {
        // readBoolean and readInt return boxed values, so a missing or null webNeedsLogin or
        // contentFilterSetting makes the unboxing below throw a NullPointerException. A null
        // __typename is rejected by the constructor instead.
        final String __typename = reader.readString($responseFields[0]);
        final boolean webNeedsLogin = reader.readBoolean($responseFields[1]);
        final int contentFilterSetting = reader.readInt($responseFields[2]);
        return new UpdateContentFilterSettingMutation.UpdateContentFilterSetting(__typename, webNeedsLogin, contentFilterSetting);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @Nonnull
    private final String accessToken;

    private final int setting;

    @Nullable
    private final Boolean webNeedsLogin;

    /**
     * A LinkedHashMap keeps the variables in declaration order. A null webNeedsLogin is still
     * stored as a key with a null value, and transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * This constructor does not check accessToken itself; it relies on the outer constructor
     * having already rejected null.
     */
    Variables(@Nonnull String accessToken, int setting, @Nullable Boolean webNeedsLogin) {
      this.accessToken = accessToken;
      this.setting = setting;
      this.webNeedsLogin = webNeedsLogin;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("setting", setting);
      this.valueMap.put("webNeedsLogin", webNeedsLogin);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    public int setting() {
      return setting;
    }

    @Nullable
    public Boolean webNeedsLogin() {
      return webNeedsLogin;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the variables sent cannot be changed after the operation
      // is built.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written in the same order and under the same names as the document's $accessToken,
          // $setting and $webNeedsLogin variables.
          writer.writeString("accessToken", accessToken);
          writer.writeInt("setting", setting);
          writer.writeBoolean("webNeedsLogin", webNeedsLogin);
        }
      };
    }
  }

  /**
   * Builder fields start at their defaults: setting is 0 and webNeedsLogin is null unless their
   * setters are called, and each setter returns this so calls can be chained.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    private int setting;

    @Nullable
    private Boolean webNeedsLogin;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder setting(int setting) {
      this.setting = setting;
      return this;
    }

    public Builder webNeedsLogin(@Nullable Boolean webNeedsLogin) {
      this.webNeedsLogin = webNeedsLogin;
      return this;
    }

    public UpdateContentFilterSettingMutation build() {
      // accessToken is the only value build() requires, so an unset token fails here, before the
      // operation is created.
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new UpdateContentFilterSettingMutation(accessToken, setting, webNeedsLogin);
    }
  }
}
