/*
 * Defines one GraphQL query, getViews. It takes an access token and returns an optional object
 * that holds its __typename and a nullable integer lookupCount, in the form the Apollo operation
 * interfaces expect. A caller builds the query through the constructor or the Builder, which
 * stores the token in a Variables object. The Apollo client uses queryDocument(), operationId()
 * and variables() to send the query, then passes the response to responseFieldMapper().
 * Data.Mapper reads the getViews field and hands its body to GetViews.Mapper, so the two static
 * $responseFields tables decide which keys are read and in what order. Data and GetViews are
 * immutable values with cached toString and hashCode.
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

public final class GetViewsQuery implements Query<GetViewsQuery.Data, GetViewsQuery.Data, GetViewsQuery.Variables> {
  /**
   * This is the query text that is sent. The variable is declared String!, so under GraphQL rules
   * it must be supplied. The selection set has to stay in step with the $responseFields arrays of
   * Data and GetViews, which name the same fields.
   */
  public static final String OPERATION_DEFINITION = "query getViews($accessToken: String!) {\n"
      + "  getViews(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    lookupCount\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Constant returned by operationId(); nothing in this class computes it from the document text.
   */
  public static final String OPERATION_ID = "6b01b3592c3ab56f2ce8399ff9dac3736e6c417bf599bb10ec1c04efbecca1bd";

  /**
   * A single shared instance whose name() matches the operation name written in the document text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getViews";
    }
  };

  private final GetViewsQuery.Variables variables;

  /**
   * The token is rejected here if null, because the Variables constructor does no check of its
   * own; any Variables built through this path holds a non-null accessToken.
   */
  public GetViewsQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetViewsQuery.Variables(accessToken);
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
  public GetViewsQuery.Data wrapData(GetViewsQuery.Data data) {
    return data;
  }

  @Override
  public GetViewsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetViewsQuery.Data> responseFieldMapper() {
    // A new mapper is made on each call, and each one carries its own GetViews.Mapper for the
    // nested object.
    return new GetViewsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * Starts as null despite the annotation; a missing token is caught in build(), not here.
     */
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetViewsQuery build() {
      // Fails with the same message as the constructor if accessToken() was never called or was
      // given null.
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetViewsQuery(accessToken);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * Insertion-ordered map from variable name to value, filled once in the constructor. Being
     * transient, it is left out of Java serialization. valueMap() returns a read-only view of it,
     * never the map itself.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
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
          // Writes the token under the same name the document declares as $accessToken, so the
          // value binds to that variable.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Single entry for the top-level getViews field. It holds the response key and field name, an
     * argument map that binds the accessToken argument to the operation variable of that name,
     * true to mark the result as optional, and no conditions. The marshaller and Mapper both read
     * it as [0].
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getViews", "getViews", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable GetViews getViews;

    /**
     * Caches filled on first use. They stay correct because every field of Data is final; if two
     * threads race, they simply compute the same value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetViews getViews) {
      this.getViews = getViews;
    }

    public @Nullable GetViews getViews() {
      return this.getViews;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null getViews is written as a null object, so marshaller() is never called on null.
          writer.writeObject($responseFields[0], getViews != null ? getViews.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getViews=" + getViews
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
        return ((this.getViews == null) ? (that.getViews == null) : this.getViews.equals(that.getViews));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with getViews null, h = 1 * 1000003 ^ 0 = 1000003; otherwise that product is
      // XORed with the nested object's hash. The flag is set after $hashCode, and both are
      // volatile, so a thread that sees the flag true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getViews == null) ? 0 : getViews.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetViewsQuery.Data> {
      final GetViews.Mapper getViewsFieldMapper = new GetViews.Mapper();

      @Override
      public GetViewsQuery.Data map(ResponseReader reader) {
        // readObject passes the nested reader to GetViews.Mapper. Whatever comes back, null
        // included, goes straight into Data, whose field allows null.
        final GetViews getViews = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetViews>() {
          @Override
          public GetViews read(ResponseReader reader) {
            return getViewsFieldMapper.map(reader);
          }
        });
        return new GetViewsQuery.Data(getViews);
      }
    }
  }

  public static class GetViews {
    /**
     * Index 0 is the required __typename string (false means not optional); index 1 is the
     * optional lookupCount integer. marshaller() and Mapper both depend on this order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("lookupCount", "lookupCount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable Integer lookupCount;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetViews(@Nonnull String __typename, @Nullable Integer lookupCount) {
      // A missing __typename throws at this point, so a response without it fails during mapping
      // instead of producing a half-filled object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.lookupCount = lookupCount;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable Integer lookupCount() {
      return this.lookupCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Written after __typename, following the order of $responseFields; a null lookupCount
          // is passed through as null.
          writer.writeInt($responseFields[1], lookupCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetViews{"
          + "__typename=" + __typename + ", "
          + "lookupCount=" + lookupCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetViews) {
        GetViews that = (GetViews) o;
        return this.__typename.equals(that.__typename)
         && ((this.lookupCount == null) ? (that.lookupCount == null) : this.lookupCount.equals(that.lookupCount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: for __typename "X" (hash 88) and lookupCount 5, first h = 1000003 ^ 88 =
        // 999963. Then 999963 * 1000003 overflows int and wraps. Finally the result is XORed with
        // 5, because an Integer hashes to its own value.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (lookupCount == null) ? 0 : lookupCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetViews> {
      @Override
      public GetViews map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Fields are read in table order. lookupCount may come back null, while a null __typename
        // is left for the constructor to reject.
        final Integer lookupCount = reader.readInt($responseFields[1]);
        return new GetViews(__typename, lookupCount);
      }
    }
  }
}
