/*
 * Sends the updateUserData mutation, which sets one key of a user's data to a nullable value and
 * gets back an object holding a list of key/value entries. Input flows from the constructor or
 * Builder into Variables, which expose accessToken, key and value both as a map and through a
 * marshaller. The response is read top-down: Data.Mapper reads the updateUserData object with
 * UpdateUserData.Mapper, which reads the data list item by item with Datum.Mapper. Each level's
 * marshaller writes the same fields with the same ResponseField descriptors in the same nesting,
 * so a parsed tree can be written back in the shape it was read.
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
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateUserDataMutation implements Mutation<UpdateUserDataMutation.Data, UpdateUserDataMutation.Data, UpdateUserDataMutation.Variables> {
  /**
   * value is the only optional parameter (String without !), which is why the constructor and
   * build() check only accessToken and key.
   */
  public static final String OPERATION_DEFINITION = "mutation updateUserData($accessToken: String!, $key: String!, $value: String) {\n"
      + "  updateUserData(accessToken: $accessToken, key: $key, value: $value) {\n"
      + "    __typename\n"
      + "    data {\n"
      + "      __typename\n"
      + "      key\n"
      + "      value\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * No fragment spreads are used, so nothing is appended to the operation text.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  public static final String OPERATION_ID = "80e4bef4f70c8dcf27f50ceb822241ea5ecbb889a7c42395ebcae125f9eed36c";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateUserData";
    }
  };

  private final UpdateUserDataMutation.Variables variables;

  /**
   * A null value is allowed and is carried into Variables as is.
   */
  public UpdateUserDataMutation(@Nonnull String accessToken, @Nonnull String key, @Nullable String value) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(key, "key == null");
    variables = new UpdateUserDataMutation.Variables(accessToken, key, value);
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
  public UpdateUserDataMutation.Data wrapData(UpdateUserDataMutation.Data data) {
    return data;
  }

  @Override
  public UpdateUserDataMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateUserDataMutation.Data> responseFieldMapper() {
    return new UpdateUserDataMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * value may be left unset; it then stays null and build() still succeeds, unlike a missing
   * accessToken or key.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String key;

    private @Nullable String value;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder key(@Nonnull String key) {
      this.key = key;
      return this;
    }

    public Builder value(@Nullable String value) {
      this.value = value;
      return this;
    }

    public UpdateUserDataMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(key, "key == null");
      return new UpdateUserDataMutation(accessToken, key, value);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String key;

    private final @Nullable String value;

    /**
     * Filled once in the constructor in parameter order; put stores a null value as an entry, so
     * the map always has three keys.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String key, @Nullable String value) {
      this.accessToken = accessToken;
      this.key = key;
      this.value = value;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("key", key);
      this.valueMap.put("value", value);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String key() {
      return key;
    }

    public @Nullable String value() {
      return value;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the three variables under the names declared in OPERATION_DEFINITION; value is
      // passed even when it is null.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("key", key);
          writer.writeString("value", value);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One object field bound to all three variables by name, matching the valueMap keys; the field
     * is optional, so updateUserData may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateUserData", "updateUserData", new UnmodifiableMapBuilder<String, Object>(3)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("key", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "key")
          .build())
          .put("value", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "value")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable UpdateUserData updateUserData;

    /**
     * Built on the first toString() call from UpdateUserData.toString() and reused afterwards;
     * every field it reads is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateUserData updateUserData) {
      this.updateUserData = updateUserData;
    }

    public @Nullable UpdateUserData updateUserData() {
      return this.updateUserData;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null updateUserData is written as a null object instead of being dereferenced.
          writer.writeObject($responseFields[0], updateUserData != null ? updateUserData.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateUserData=" + updateUserData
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
        return ((this.updateUserData == null) ? (that.updateUserData == null) : this.updateUserData.equals(that.updateUserData));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Start at 1, multiply by 1000003, then XOR the field's hash; a null field leaves the result
      // at 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateUserData == null) ? 0 : updateUserData.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateUserDataMutation.Data> {
      /**
       * Created once per Mapper and reused for every read of the nested object.
       */
      final UpdateUserData.Mapper updateUserDataFieldMapper = new UpdateUserData.Mapper();

      @Override
      public UpdateUserDataMutation.Data map(ResponseReader reader) {
        // readObject gives the callback a reader over the updateUserData object, which it hands to
        // UpdateUserData.Mapper.
        final UpdateUserData updateUserData = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateUserData>() {
          @Override
          public UpdateUserData read(ResponseReader reader) {
            return updateUserDataFieldMapper.map(reader);
          }
        });
        return new UpdateUserDataMutation.Data(updateUserData);
      }
    }
  }

  /**
   * Payload of the mutation: the GraphQL __typename plus an optional list of Datum entries.
   */
  public static class UpdateUserData {
    /**
     * __typename is marked not optional (false) and must be present; data is an optional list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable List<Datum> data;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * A missing __typename fails here; data may be null and the list is kept as given.
     */
    public UpdateUserData(@Nonnull String __typename, @Nullable List<Datum> data) {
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
          // Each list element is cast to Datum and written through its own marshaller, so the list
          // must hold only Datum objects.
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
        $toString = "UpdateUserData{"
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
      if (o instanceof UpdateUserData) {
        UpdateUserData that = (UpdateUserData) o;
        // __typename is non-null by construction and compared directly; data uses List.equals,
        // which compares element by element through Datum.equals.
        return this.__typename.equals(that.__typename)
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two fields chained: h = (1000003 ^ hash(__typename)) * 1000003 ^ hash(data), with 0 used
      // for a null list.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (data == null) ? 0 : data.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateUserData> {
      /**
       * Shared by every element read from the data list.
       */
      final Datum.Mapper dataFieldMapper = new Datum.Mapper();

      @Override
      public UpdateUserData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this ListReader once per element; each element is an object, so it is
        // read through a nested ObjectReader that uses Datum.Mapper.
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
        // The constructor checks __typename again, so a response without it fails here.
        return new UpdateUserData(__typename, data);
      }
    }
  }

  /**
   * One entry of the returned data list: __typename plus nullable key and value strings.
   */
  public static class Datum {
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

    /**
     * Only __typename is required; key and value may both be null.
     */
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

    /**
     * Writes the three fields in the same order Datum.Mapper reads them.
     */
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
        // key and value are compared null-aware, so two entries with the same key and both values
        // null are equal.
        return this.__typename.equals(that.__typename)
         && ((this.key == null) ? (that.key == null) : this.key.equals(that.key))
         && ((this.value == null) ? (that.value == null) : this.value.equals(that.value));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three rounds of multiply-then-XOR in wrapping int arithmetic; with key and value both null
      // the last two rounds only multiply, giving ((1000003 ^ hash(__typename)) * 1000003) *
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (key == null) ? 0 : key.hashCode();
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Datum> {
      @Override
      public Datum map(ResponseReader reader) {
        // Reads by index into $responseFields, so the array order fixes which value lands in which
        // constructor argument.
        final String __typename = reader.readString($responseFields[0]);
        final String key = reader.readString($responseFields[1]);
        final String value = reader.readString($responseFields[2]);
        return new Datum(__typename, key, value);
      }
    }
  }
}
