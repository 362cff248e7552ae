/*
 * Describes one GraphQL query that sends an access token and gets back a nullable list of match
 * records, and converts between that reply and Java objects. Each record has a type name, a
 * description and a user id. A caller builds the query with the constructor or Builder. The client
 * sends queryDocument with the Variables, then uses responseFieldMapper to parse the reply into
 * Data. Data.Mapper walks the list and hands each element to GetDailyDoseMatch.Mapper, while the
 * marshaller methods write the same fields back in the same order. Value objects cache their
 * toString and hashCode after first use.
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

/**
 * Data is both the raw and the wrapped result type, which is why wrapData can return its argument
 * unchanged.
 */
public final class GetDailyDoseMatchesQuery implements Query<GetDailyDoseMatchesQuery.Data, GetDailyDoseMatchesQuery.Data, GetDailyDoseMatchesQuery.Variables> {
  /**
   * Selects __typename alongside the two scalar fields so that each element's type name is in the
   * reply; GetDailyDoseMatch requires it to be non-null.
   */
  public static final String OPERATION_DEFINITION = "query getDailyDoseMatches($accessToken: String!) {\n"
      + "  getDailyDoseMatches(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    matchDescription\n"
      + "    userId\n"
      + "  }\n"
      + "}";

  /**
   * The query spreads no fragment, so the full document is just the operation definition with
   * nothing appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque constant handed out by operationId(); nothing at runtime derives it from
   * OPERATION_DEFINITION, so editing the query text leaves it unchanged.
   */
  public static final String OPERATION_ID = "18636d59ad886ff33b0b3c4179ecb62962ea089dd92084129e6e10fdfa9424bb";

  /**
   * The name does not depend on the token, so one instance is shared by every query object.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getDailyDoseMatches";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same object.
   */
  private final GetDailyDoseMatchesQuery.Variables variables;

  /**
   * The document declares $accessToken as String!, so a null token is refused here before any
   * request can be built from it.
   */
  public GetDailyDoseMatchesQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetDailyDoseMatchesQuery.Variables(accessToken);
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
  public GetDailyDoseMatchesQuery.Data wrapData(GetDailyDoseMatchesQuery.Data data) {
    return data;
  }

  @Override
  public GetDailyDoseMatchesQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call; that mapper creates one per-item mapper and reuses it for
   * every list element.
   */
  @Override
  public ResponseFieldMapper<GetDailyDoseMatchesQuery.Data> responseFieldMapper() {
    return new GetDailyDoseMatchesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The token can be set any number of times; the last value set is used by build().
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Checking here makes a builder whose accessToken(...) was never called fail at build time,
     * before the constructor repeats the same check.
     */
    public GetDailyDoseMatchesQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetDailyDoseMatchesQuery(accessToken);
    }
  }

  /**
   * Holds the one input variable in two forms: a field for typed access and an insertion-ordered
   * map for generic access by name.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * transient keeps the map out of Java serialization; it is filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    /**
     * Returns a read-only view over the live map, so callers cannot add or remove variables
     * through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the token under the same name as the $accessToken variable in the document; if either
     * name changes alone, the variable would be left unbound.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One response field: a list passed a single argument whose value refers to the operation
     * variable accessToken rather than a literal, and marked optional (true) so a null list is
     * allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getDailyDoseMatches", "getDailyDoseMatches", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * An empty list and a null list are different values for equals and hashCode.
     */
    final @Nullable List<GetDailyDoseMatch> getDailyDoseMatches;

    /**
     * Caches the text on first call; because it is kept afterwards, later changes to the list's
     * contents do not show up in it.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Needed because 0 is a valid hash, so $hashCode itself cannot mark "not yet computed".
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetDailyDoseMatch> getDailyDoseMatches) {
      this.getDailyDoseMatches = getDailyDoseMatches;
    }

    public @Nullable List<GetDailyDoseMatch> getDailyDoseMatches() {
      return this.getDailyDoseMatches;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast back to GetDailyDoseMatch and written as a nested object through
          // its own marshaller, in list order.
          writer.writeList($responseFields[0], getDailyDoseMatches, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetDailyDoseMatch) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getDailyDoseMatches=" + getDailyDoseMatches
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
        // Null-safe comparison: two Data are equal when both lists are null or the lists are equal
        // element by element.
        return ((this.getDailyDoseMatches == null) ? (that.getDailyDoseMatches == null) : this.getDailyDoseMatches.equals(that.getDailyDoseMatches));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with a null list, h goes 1 → 1000003 → 1000003 ^ 0 = 1000003. The cached
      // value assumes the list is not changed after first use; if two threads race, both compute
      // the same number from the same final field.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getDailyDoseMatches == null) ? 0 : getDailyDoseMatches.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetDailyDoseMatchesQuery.Data> {
      /**
       * Created once per Data.Mapper and shared by every element read from the list.
       */
      final GetDailyDoseMatch.Mapper getDailyDoseMatchesFieldMapper = new GetDailyDoseMatch.Mapper();

      @Override
      public GetDailyDoseMatchesQuery.Data map(ResponseReader reader) {
        // The list reader is called once per element; each element is read as a nested object and
        // passed to the per-item mapper.
        final List<GetDailyDoseMatch> getDailyDoseMatches = reader.readList($responseFields[0], new ResponseReader.ListReader<GetDailyDoseMatch>() {
          @Override
          public GetDailyDoseMatch read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetDailyDoseMatch>() {
              @Override
              public GetDailyDoseMatch read(ResponseReader reader) {
                return getDailyDoseMatchesFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetDailyDoseMatchesQuery.Data(getDailyDoseMatches);
      }
    }
  }

  public static class GetDailyDoseMatch {
    /**
     * The marshaller and Mapper address these descriptors by index 0, 1 and 2, so their order must
     * not change. __typename is required (false); the other two are optional (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("matchDescription", "matchDescription", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String matchDescription;

    final @Nullable String userId;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked, because the reply must carry it; the description and user id may
     * be null.
     */
    public GetDailyDoseMatch(@Nonnull String __typename, @Nullable String matchDescription, @Nullable String userId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.matchDescription = matchDescription;
      this.userId = userId;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String matchDescription() {
      return this.matchDescription;
    }

    public @Nullable String userId() {
      return this.userId;
    }

    /**
     * Writes the fields in the same order and with the same descriptors the Mapper reads with, so
     * a written object can be read back into an equal one.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], matchDescription);
          writer.writeString($responseFields[2], userId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetDailyDoseMatch{"
          + "__typename=" + __typename + ", "
          + "matchDescription=" + matchDescription + ", "
          + "userId=" + userId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetDailyDoseMatch) {
        GetDailyDoseMatch that = (GetDailyDoseMatch) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // two optional strings use null-safe comparison.
        return this.__typename.equals(that.__typename)
         && ((this.matchDescription == null) ? (that.matchDescription == null) : this.matchDescription.equals(that.matchDescription))
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, so field
      // order matters. For example, the first step gives 1000003 ^ __typename.hashCode(), and a
      // null optional field contributes 0 after its multiply.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (matchDescription == null) ? 0 : matchDescription.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetDailyDoseMatch> {
      @Override
      public GetDailyDoseMatch map(ResponseReader reader) {
        // If the reader yields null here, the constructor's check on __typename rejects the
        // element.
        final String __typename = reader.readString($responseFields[0]);
        final String matchDescription = reader.readString($responseFields[1]);
        final String userId = reader.readString($responseFields[2]);
        return new GetDailyDoseMatch(__typename, matchDescription, userId);
      }
    }
  }
}
