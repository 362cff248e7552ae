/*
 * Defines the getUserData GraphQL query: one required access token goes out, and the reply is
 * parsed into Data, which holds an optional GetUserData with an optional list of Datum key/value
 * entries. The client calls queryDocument, operationId and variables to send the request, and
 * responseFieldMapper to parse the reply. Each mapper reads fields in the order of its
 * $responseFields array, and each marshaller writes them back in that same order. The result
 * classes keep final fields and cache their toString and hashCode after the first call.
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
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetUserDataQuery implements Query<GetUserDataQuery.Data, GetUserDataQuery.Data, GetUserDataQuery.Variables> {
  /**
   * Requests __typename and the data list, with each entry asking for its own __typename, key and
   * value; these are exactly the fields Datum.Mapper reads.
   */
  public static final String OPERATION_DEFINITION = "query getUserData($accessToken: String!) {\n"
      + "  getUserData(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    data {\n"
      + "      __typename\n"
      + "      key\n"
      + "      value\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are spread, so the document sent is the operation text alone.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Returned unchanged by operationId(), so every instance reports the same identifier.
   */
  public static final String OPERATION_ID = "c07e353bf509c12c0d8c86a158d134a4c467bb7b75bffd9627c0636ce0f95ac6";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getUserData";
    }
  };

  /**
   * Assigned once in the constructor, so variables() always returns the same object for this
   * query.
   */
  private final GetUserDataQuery.Variables variables;

  /**
   * Rejects a null token before Variables exists; the Builder checks the same value before
   * delegating here.
   */
  public GetUserDataQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetUserDataQuery.Variables(accessToken);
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
  public GetUserDataQuery.Data wrapData(GetUserDataQuery.Data data) {
    return data;
  }

  @Override
  public GetUserDataQuery.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper per call, each with its own nested mapper, so parses share no mapper
   * objects.
   */
  @Override
  public ResponseFieldMapper<GetUserDataQuery.Data> responseFieldMapper() {
    return new GetUserDataQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Fluent alternative to the constructor. The token starts null, and build() fails unless
   * accessToken(...) was called with a non-null value.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetUserDataQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetUserDataQuery(accessToken);
    }
  }

  /**
   * Keeps the single token both as a typed field for the accessor and marshaller and in a map for
   * valueMap(); both are filled once in the constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * Java serialization skips this map because it is transient. LinkedHashMap gives a fixed
     * iteration order.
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
      // Returns a read-only view, so callers can't change the token the query was built with.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as a string to match the String! type of $accessToken in the operation.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  /**
   * Root of the parsed response. Equality, hashing and toString depend only on the possibly null
   * getUserData field.
   */
  public static class Data implements Operation.Data {
    /**
     * The accessToken argument refers to the operation variable of that name, not a literal. The
     * true flag marks the field optional, so getUserData may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getUserData", "getUserData", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable GetUserData getUserData;

    /**
     * Cached string. It is volatile so other threads see it; a race only builds the same text
     * twice, since the field it reads is final.
     */
    private volatile String $toString;

    /**
     * A separate flag records that the hash is set, because a real hash of zero would otherwise
     * look unset.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetUserData getUserData) {
      this.getUserData = getUserData;
    }

    public @Nullable GetUserData getUserData() {
      return this.getUserData;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null without asking for a marshaller, consistent with the
          // optional field descriptor.
          writer.writeObject($responseFields[0], getUserData != null ? getUserData.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getUserData=" + getUserData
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
        return ((this.getUserData == null) ? (that.getUserData == null) : this.getUserData.equals(that.getUserData));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With getUserData null the hash is 1 * 1000003 ^ 0 = 1000003; otherwise the child's hash
        // is XORed into 1000003.
        h ^= (getUserData == null) ? 0 : getUserData.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUserDataQuery.Data> {
      final GetUserData.Mapper getUserDataFieldMapper = new GetUserData.Mapper();

      @Override
      public GetUserDataQuery.Data map(ResponseReader reader) {
        final GetUserData getUserData = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserData>() {
          @Override
          public GetUserData read(ResponseReader reader) {
            return getUserDataFieldMapper.map(reader);
          }
        });
        return new GetUserDataQuery.Data(getUserData);
      }
    }
  }

  /**
   * Response object with a required __typename and a list whose descriptor is optional, so the
   * whole list may be absent.
   */
  public static class GetUserData {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    /**
     * Null when the response has no list; entries that are present are built by Datum.Mapper.
     */
    final @Nullable List<Datum> data;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetUserData(@Nonnull String __typename, @Nullable List<Datum> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.data = data;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable List<Datum> data() {
      return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each element is cast to Datum and written as a nested object through its own
          // marshaller. The list's generic type limits it to Datum values.
          writer.writeList($responseFields[1], data, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Datum) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUserData{"
          + "__typename=" + __typename + ", "
          + "data=" + data
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetUserData) {
        GetUserData that = (GetUserData) o;
        // Two objects with null lists are equal; non-null lists are compared element by element
        // through List.equals, which calls Datum.equals.
        return this.__typename.equals(that.__typename)
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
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
        // Worked shape: h = (1000003 ^ typenameHash) * 1000003 ^ listHash. A null list contributes
        // 0, and the product wraps on int overflow.
        h ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUserData> {
      final Datum.Mapper dataFieldMapper = new Datum.Mapper();

      @Override
      public GetUserData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The outer callback runs once per list item, and the inner one gets a reader for that
        // item's object. Both reuse the single Datum.Mapper held by this mapper.
        final List<Datum> data = reader.readList($responseFields[1], new ResponseReader.ListReader<Datum>() {
          @Override
          public Datum read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Datum>() {
              @Override
              public Datum read(ResponseReader reader) {
                return dataFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetUserData(__typename, data);
      }
    }
  }

  /**
   * One key/value entry of the list. Only __typename is required; key and value may each be null.
   */
  public static class Datum {
    /**
     * Order matters: map() and the marshaller both index this array, with 0 for __typename, 1 for
     * key and 2 for value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("key", "key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String key;

    final @Nullable String value;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Datum(@Nonnull String __typename, @Nullable String key, @Nullable String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.key = key;
      this.value = value;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String key() {
      return this.key;
    }

    public @Nullable String value() {
      return this.value;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], key);
          writer.writeString($responseFields[2], value);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // A null key or value prints as the text null, for example Datum{__typename=T, key=null,
        // value=v}.
        $toString = "Datum{"
          + "__typename=" + __typename + ", "
          + "key=" + key + ", "
          + "value=" + value
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Datum) {
        Datum that = (Datum) o;
        // Key and value are compared null-safely, so two entries with null keys and equal values
        // are equal.
        return this.__typename.equals(that.__typename)
         && ((this.key == null) ? (that.key == null) : this.key.equals(that.key))
         && ((this.value == null) ? (that.value == null) : this.value.equals(that.value));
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
        h ^= (key == null) ? 0 : key.hashCode();
        h *= 1000003;
        // With three fields, h = ((1000003 ^ t) * 1000003 ^ k) * 1000003 ^ v, where a null key or
        // value counts as 0.
        h ^= (value == null) ? 0 : value.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Datum> {
      @Override
      public Datum map(ResponseReader reader) {
        // Reads in the order of $responseFields; a null key or value is passed to the constructor
        // as is, and only a null __typename is rejected there.
        final String __typename = reader.readString($responseFields[0]);
        final String key = reader.readString($responseFields[1]);
        final String value = reader.readString($responseFields[2]);
        return new Datum(__typename, key, value);
      }
    }
  }
}
