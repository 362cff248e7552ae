/*
 * Describes one GraphQL query that sends an access token, a platform and a version, and reads back
 * whether an upgrade is needed, whether it is urgent, and a reason. A caller builds it through the
 * constructor or the Builder. Both reject null inputs and keep them in an immutable Variables
 * object, which supplies them as a map and through a marshaller. For a response,
 * responseFieldMapper gives a Data.Mapper that reads the single shouldUpgradeApp object and passes
 * its four fields to ShouldUpgradeApp.Mapper, by the positions in each class's $responseFields
 * array. Data and ShouldUpgradeApp are value objects that cache their string form and hash code
 * after first use.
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

public final class ShouldUpgradeAppQuery implements Query<ShouldUpgradeAppQuery.Data, ShouldUpgradeAppQuery.Data, ShouldUpgradeAppQuery.Variables> {
  /**
   * All three variables are declared non-null (String!), which matches the null checks in the
   * constructor and in Builder.build. The four selected fields are the ones ShouldUpgradeApp reads
   * back, in the same order.
   */
  public static final String OPERATION_DEFINITION = "query shouldUpgradeApp($accessToken: String!, $platform: String!, $version: String!) {\n"
      + "  shouldUpgradeApp(accessToken: $accessToken, platform: $platform, version: $version) {\n"
      + "    __typename\n"
      + "    shouldUpgrade\n"
      + "    urgent\n"
      + "    reason\n"
      + "  }\n"
      + "}";

  /**
   * Nothing is appended to the definition, so the document returned by queryDocument is exactly
   * the operation text.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance serves every query object through name(). Its string matches the operation
   * name in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "shouldUpgradeApp";
    }
  };

  private final Variables variables;

  public ShouldUpgradeAppQuery(@Nonnull String accessToken, @Nonnull String platform,
      @Nonnull String version) {
    // Failing here means a constructed query never holds a null variable. checkNotNull throws with
    // the given message.
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(platform, "platform == null");
    Utils.checkNotNull(version, "version == null");
    variables = new Variables(accessToken, platform, version);
  }

  @Override
  public String operationId() {
    // The same constant for every instance, whatever variables were passed in.
    return "cad9c74f96945e8030f4edc4feb299979822aa6110cb076e15310926ac565160";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the raw and the wrapped result type, so nothing is converted.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call builds a new mapper, and each mapper has its own nested ShouldUpgradeApp.Mapper.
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
   * The Builder is mutable and checks nothing until build. A setter given null, or a field never
   * set, only fails when build runs.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    @Nonnull
    private String platform;

    @Nonnull
    private String version;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder platform(@Nonnull String platform) {
      this.platform = platform;
      return this;
    }

    public Builder version(@Nonnull String version) {
      this.version = version;
      return this;
    }

    /**
     * These checks repeat the constructor's. For example, a Builder given only accessToken and
     * platform throws "version == null" here.
     */
    public ShouldUpgradeAppQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(platform, "platform == null");
      Utils.checkNotNull(version, "version == null");
      return new ShouldUpgradeAppQuery(accessToken, platform, version);
    }
  }

  /**
   * Immutable holder of the three inputs. Its constructor is package-private, so outside code gets
   * instances only through the enclosing query.
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull
    private final String accessToken;

    @Nonnull
    private final String platform;

    @Nonnull
    private final String version;

    /**
     * LinkedHashMap keeps insertion order, so the map lists accessToken, platform, version, the
     * same order the marshaller writes. The field is transient, so standard serialization skips
     * it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String platform, @Nonnull String version) {
      this.accessToken = accessToken;
      this.platform = platform;
      this.version = version;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("platform", platform);
      this.valueMap.put("version", version);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public String platform() {
      return platform;
    }

    @Nonnull
    public String version() {
      return version;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers can read the variables but cannot add or replace
      // entries.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same three names as valueMap, in the same order. The constructor's checks
          // mean each value is non-null.
          writer.writeString("accessToken", accessToken);
          writer.writeString("platform", platform);
          writer.writeString("version", version);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("shouldUpgradeApp", "shouldUpgradeApp", new UnmodifiableMapBuilder<String, Object>(3)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build()
        )
        .put("version", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "version")
        .build()
        )
        .put("platform", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "platform")
        .build()
        )
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final ShouldUpgradeApp shouldUpgradeApp;

    /**
     * The three $ fields are caches filled on first use. The data field is final, so a cached
     * value never goes stale.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ShouldUpgradeApp shouldUpgradeApp) {
      this.shouldUpgradeApp = shouldUpgradeApp;
    }

    public @Nullable ShouldUpgradeApp shouldUpgradeApp() {
      return this.shouldUpgradeApp;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is paired with a null marshaller instead of being dereferenced.
          writer.writeObject($responseFields[0], shouldUpgradeApp != null ? shouldUpgradeApp.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "shouldUpgradeApp=" + shouldUpgradeApp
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
        // Two Data objects are equal when both inner objects are null or both are equal. The cache
        // fields play no part.
        return ((this.shouldUpgradeApp == null) ? (that.shouldUpgradeApp == null) : this.shouldUpgradeApp.equals(that.shouldUpgradeApp));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with shouldUpgradeApp null, h = (1 * 1000003) ^ 0 = 1000003. Two threads racing
      // here both compute the same value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (shouldUpgradeApp == null) ? 0 : shouldUpgradeApp.hashCode();
        // $hashCode is written before the volatile flag, so a thread that sees the flag set also
        // sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Reused for every map call. That works because the nested mapper has no fields.
       */
      final ShouldUpgradeApp.Mapper shouldUpgradeAppFieldMapper = new ShouldUpgradeApp.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads position 0 of $responseFields and passes the nested reader to the child mapper to
        // build the inner object.
        final ShouldUpgradeApp shouldUpgradeApp = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ShouldUpgradeApp>() {
          @Override
          public ShouldUpgradeApp read(ResponseReader reader) {
            return shouldUpgradeAppFieldMapper.map(reader);
          }
        });
        return new Data(shouldUpgradeApp);
      }
    }
  }

  public static class ShouldUpgradeApp {
    /**
     * marshaller and Mapper both access these by position 0 to 3, so reordering entries would swap
     * fields. Only __typename is non-optional (false). The other three may come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("shouldUpgrade", "shouldUpgrade", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("urgent", "urgent", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("reason", "reason", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final Boolean shouldUpgrade;

    @Nullable
    final Boolean urgent;

    @Nullable
    final String reason;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ShouldUpgradeApp(@Nonnull String __typename, @Nullable Boolean shouldUpgrade,
        @Nullable Boolean urgent, @Nullable String reason) {
      // __typename is the only required value, so a response without it throws here, while the
      // other three stay nullable.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.shouldUpgrade = shouldUpgrade;
      this.urgent = urgent;
      this.reason = reason;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable Boolean shouldUpgrade() {
      return this.shouldUpgrade;
    }

    public @Nullable Boolean urgent() {
      return this.urgent;
    }

    public @Nullable String reason() {
      return this.reason;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], shouldUpgrade);
          writer.writeBoolean($responseFields[2], urgent);
          writer.writeString($responseFields[3], reason);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ShouldUpgradeApp{"
          + "__typename=" + __typename + ", "
          + "shouldUpgrade=" + shouldUpgrade + ", "
          + "urgent=" + urgent + ", "
          + "reason=" + reason
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ShouldUpgradeApp) {
        ShouldUpgradeApp that = (ShouldUpgradeApp) o;
        // __typename is compared directly because the constructor forbids null. The other fields
        // use null-aware checks.
        return this.__typename.equals(that.__typename)
         && ((this.shouldUpgrade == null) ? (that.shouldUpgrade == null) : this.shouldUpgrade.equals(that.shouldUpgrade))
         && ((this.urgent == null) ? (that.urgent == null) : this.urgent.equals(that.urgent))
         && ((this.reason == null) ? (that.reason == null) : this.reason.equals(that.reason));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starting from 1, each step multiplies by 1000003 and then XORs in the next field's hash,
      // wrapping on int overflow. A null field adds 0, so its step only multiplies.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (shouldUpgrade == null) ? 0 : shouldUpgrade.hashCode();
        h *= 1000003;
        h ^= (urgent == null) ? 0 : urgent.hashCode();
        h *= 1000003;
        h ^= (reason == null) ? 0 : reason.hashCode();
        // As in Data, the hash is stored before the volatile flag so that readers of the flag see
        // it.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ShouldUpgradeApp> {
      @Override
      public ShouldUpgradeApp map(ResponseReader reader) {
        // Reads the same positions the marshaller writes, so a write-then-read round trip keeps
        // each value in its own field.
        final String __typename = reader.readString($responseFields[0]);
        final Boolean shouldUpgrade = reader.readBoolean($responseFields[1]);
        final Boolean urgent = reader.readBoolean($responseFields[2]);
        final String reason = reader.readString($responseFields[3]);
        return new ShouldUpgradeApp(__typename, shouldUpgrade, urgent, reason);
      }
    }
  }
}
