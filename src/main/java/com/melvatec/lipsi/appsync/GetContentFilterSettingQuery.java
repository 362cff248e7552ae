/*
 * Wraps one GraphQL query for the Apollo client: it sends a single access token and reads back one
 * object holding a login flag and an integer content filter setting. A caller builds the query
 * through the constructor or the Builder, and both reject a null token before it reaches
 * Variables. The client writes Variables as one string input and then parses the response with
 * Data.Mapper, which hands the nested object to GetContentFilterSetting.Mapper. Data and
 * GetContentFilterSetting are immutable value objects that compute toString and hashCode once and
 * then reuse the result.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

public final class GetContentFilterSettingQuery implements Query<GetContentFilterSettingQuery.Data, GetContentFilterSettingQuery.Data, GetContentFilterSettingQuery.Variables> {
  /**
   * Operation text sent to the server; its selection of __typename, webNeedsLogin and
   * contentFilterSetting lines up one to one with the three entries of
   * GetContentFilterSetting.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "query getContentFilterSetting($accessToken: String!) {\n"
      + "  getContentFilterSetting(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    webNeedsLogin\n"
      + "    contentFilterSetting\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are appended, so the full document is just the operation definition.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance serves every call to name(); its string matches the operation name written
   * in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getContentFilterSetting";
    }
  };

  private final GetContentFilterSettingQuery.Variables variables;

  /**
   * Checking here means Variables never holds a null token, so valueMap and the marshaller always
   * have a value to send.
   */
  public GetContentFilterSettingQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetContentFilterSettingQuery.Variables(accessToken);
  }

  @Override
  public String operationId() {
    // Fixed identifier string for this operation; it does not depend on the token or any other
    // variable.
    return "1bec135f5cb85aaccfe191d491eb708afcf23d0b62d27e2c6ad50c1826fc087d";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetContentFilterSettingQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetContentFilterSettingQuery.Data> responseFieldMapper() {
    // A fresh mapper is built per call, and each one carries its own nested
    // GetContentFilterSetting mapper.
    return new GetContentFilterSettingQuery.Data.Mapper();
  }

  @Override
  public GetContentFilterSettingQuery.Data wrapData(GetContentFilterSettingQuery.Data data) {
    // Data is both the raw and the wrapped result type, so no conversion takes place.
    return data;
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
     * Marked transient so it is skipped by Java serialization; it holds exactly one entry, put
     * there by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String accessToken;

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      // The key must equal the $accessToken variable name in OPERATION_DEFINITION, or the server
      // would not bind the value.
      this.valueMap.put("accessToken", accessToken);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or replace variables behind the query's
      // back.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same single value that valueMap exposes, under the same name.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the top-level object field, whose accessToken argument refers to the query
     * variable rather than a literal value; the true flag marks the field optional, so an absent
     * object leaves Data holding null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getContentFilterSetting", "getContentFilterSetting", new UnmodifiableMapBuilder<String, Object>(1)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final GetContentFilterSettingQuery.GetContentFilterSetting getContentFilterSetting;

    /**
     * Caches are volatile, so two threads may both compute a value, but they get the same result
     * because every field they read is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetContentFilterSettingQuery.GetContentFilterSetting getContentFilterSetting) {
      this.getContentFilterSetting = getContentFilterSetting;
    }

    @Nullable
    public GetContentFilterSettingQuery.GetContentFilterSetting getContentFilterSetting() {
      return this.getContentFilterSetting;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the nested object is absent, null is written so the field still appears in the
          // output with no value.
          writer.writeObject($responseFields[0], getContentFilterSetting != null ? getContentFilterSetting.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getContentFilterSetting=" + getContentFilterSetting
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetContentFilterSettingQuery.Data) {
        GetContentFilterSettingQuery.Data that = (GetContentFilterSettingQuery.Data) o;
        // Null-aware comparison, so two Data instances that both lack the nested object are equal.
        return ((this.getContentFilterSetting == null) ? (that.getContentFilterSetting == null) : this.getContentFilterSetting.equals(that.getContentFilterSetting));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Multiply then xor; when the nested object is null, h ends as 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (getContentFilterSetting == null) ? 0 : getContentFilterSetting.hashCode();
        $hashCode = h;
        // The hash is stored before the flag is set, and both are volatile, so a thread that sees
        // the flag true also sees the finished hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetContentFilterSettingQuery.Data> {
      /**
       * Has no state of its own, so one instance serves every map call on this Data mapper.
       */
      final GetContentFilterSettingQuery.GetContentFilterSetting.Mapper getContentFilterSettingFieldMapper = new GetContentFilterSettingQuery.GetContentFilterSetting.Mapper();

      @Override
      public GetContentFilterSettingQuery.Data map(ResponseReader reader) {
        // The callback gets a reader placed on the nested object and maps it into a
        // GetContentFilterSetting.
        final GetContentFilterSettingQuery.GetContentFilterSetting getContentFilterSetting = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetContentFilterSettingQuery.GetContentFilterSetting>() {
          @Override
          public GetContentFilterSettingQuery.GetContentFilterSetting read(ResponseReader reader) {
            return getContentFilterSettingFieldMapper.map(reader);
          }
        });
        return new GetContentFilterSettingQuery.Data(getContentFilterSetting);
      }
    }
  }

  public static class GetContentFilterSetting {
    /**
     * The order of these entries is the order in which Mapper reads and marshaller writes; all
     * three are declared non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("webNeedsLogin", "webNeedsLogin", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("contentFilterSetting", "contentFilterSetting", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    final boolean webNeedsLogin;

    /**
     * Integer read from the response as is; this class gives its values no meaning.
     */
    final int contentFilterSetting;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetContentFilterSetting(@Nonnull String __typename, boolean webNeedsLogin,
        int contentFilterSetting) {
      // A null typename fails here at construction, so equals and hashCode can later call
      // __typename methods without null checks.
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
        $toString = "GetContentFilterSetting{"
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
      if (o instanceof GetContentFilterSettingQuery.GetContentFilterSetting) {
        GetContentFilterSettingQuery.GetContentFilterSetting that = (GetContentFilterSettingQuery.GetContentFilterSetting) o;
        return (this.__typename.equals(that.__typename))
         && (this.webNeedsLogin == that.webNeedsLogin)
         && (this.contentFilterSetting == that.contentFilterSetting);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // Boxes the flag to reuse Boolean's hash, which is 1231 for true and 1237 for false.
        h ^= Boolean.valueOf(webNeedsLogin).hashCode();
        h *= 1000003;
        // The int is mixed in directly as its own hash.
        h ^= contentFilterSetting;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetContentFilterSettingQuery.GetContentFilterSetting> {
      @Override
      public GetContentFilterSettingQuery.GetContentFilterSetting map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The reader returns boxed values, so a null from the response fails when it is unboxed
        // into these primitive locals.
        final boolean webNeedsLogin = reader.readBoolean($responseFields[1]);
        final int contentFilterSetting = reader.readInt($responseFields[2]);
        return new GetContentFilterSettingQuery.GetContentFilterSetting(__typename, webNeedsLogin, contentFilterSetting);
      }
    }
  }

  /**
   * Builder for {@link GetContentFilterSettingQuery}.
   */
  public static final class Builder {
    /**
     * Stays null until accessToken(...) is called; build checks it.
     */
    @Nonnull
    private String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetContentFilterSettingQuery build() {
      // Calling build without setting a token throws here instead of creating a query with no
      // variables.
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetContentFilterSettingQuery(accessToken);
    }
  }
}
