/*
 * Describes the GraphQL query that fetches one poll and its options by access token and poll id,
 * for the Apollo Android client. The caller builds it with the constructor or Builder, and both
 * paths null-check the two arguments and store them in Variables, which exposes them as a
 * name-to-value map and writes them as strings. A response is parsed by Data.Mapper, which hands
 * the getPoll object to GetPoll.Mapper, which in turn hands each list item to PollOption.Mapper.
 * Each mapper reads fields by position in its class's $responseFields array, and each marshaller
 * writes them back in that same order. The value classes compute toString and hashCode once, on
 * first use, and cache them.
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

public final class GetPollQuery implements Query<GetPollQuery.Data, GetPollQuery.Data, GetPollQuery.Variables> {
  /**
   * The selection set here must stay in step with the $responseFields arrays below, since the
   * mappers read exactly those fields. __typename is selected at both object levels because the
   * GetPoll and PollOption constructors reject a null __typename.
   */
  public static final String OPERATION_DEFINITION = "query getPoll($accessToken: String!, $pollId: String!) {\n"
      + "  getPoll(accessToken: $accessToken, pollId: $pollId) {\n"
      + "    __typename\n"
      + "    pollType\n"
      + "    pollId\n"
      + "    description\n"
      + "    userId\n"
      + "    timestamp\n"
      + "    pollOptions {\n"
      + "      __typename\n"
      + "      pollOptionId\n"
      + "      description\n"
      + "      votes\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are appended, so the document sent is the operation definition unchanged.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance; the name matches the operation name declared in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getPoll";
    }
  };

  private final GetPollQuery.Variables variables;

  /**
   * Fails fast with a named message on a null argument, because Variables stores what it is given
   * without checking.
   */
  public GetPollQuery(@Nonnull String accessToken, @Nonnull String pollId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(pollId, "pollId == null");
    variables = new GetPollQuery.Variables(accessToken, pollId);
  }

  /**
   * Returns a constant, so editing OPERATION_DEFINITION leaves this identifier unchanged.
   */
  @Override
  public String operationId() {
    return "2831f393d35e138fd75badbfab9ffddbb63d07016698bb6c324e5ef1761df14b";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetPollQuery.Data wrapData(GetPollQuery.Data data) {
    return data;
  }

  @Override
  public GetPollQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetPollQuery.Data> responseFieldMapper() {
    return new GetPollQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String pollId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder pollId(@Nonnull String pollId) {
      this.pollId = pollId;
      return this;
    }

    public GetPollQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(pollId, "pollId == null");
      return new GetPollQuery(accessToken, pollId);
    }
  }

  /**
   * Holds the two query arguments in two forms: typed accessors and a map whose keys must match
   * the variable names in OPERATION_DEFINITION and in Data's argument map.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps insertion order, so the map iterates accessToken first and then
     * pollId, matching the marshaller's write order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String accessToken;

    private final @Nonnull String pollId;

    Variables(@Nonnull String accessToken, @Nonnull String pollId) {
      this.accessToken = accessToken;
      this.pollId = pollId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("pollId", pollId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String pollId() {
      return pollId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the internal map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Both values are written as GraphQL String, matching the String! types declared for the
          // variables.
          writer.writeString("accessToken", accessToken);
          writer.writeString("pollId", pollId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One optional object field. Its arguments are marked as kind "Variable" with a variableName,
     * so they refer to entries in Variables.valueMap() by name instead of holding literal values.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getPoll", "getPoll", new UnmodifiableMapBuilder<String, Object>(2)
        .put("pollId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "pollId")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no getPoll object; the marshaller and equals both handle that
     * case.
     */
    final @Nullable GetPollQuery.GetPoll getPoll;

    /**
     * Cached on first toString; the fields are final, so threads that race here compute the same
     * string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash. The hash is stored before the flag is
     * set, and both are volatile, so a thread that sees the flag as true also sees the stored
     * hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetPollQuery.GetPoll getPoll) {
      this.getPoll = getPoll;
    }

    public @Nullable GetPollQuery.GetPoll getPoll() {
      return this.getPoll;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passing null writes the field as null instead of calling the marshaller of a missing
          // object.
          writer.writeObject($responseFields[0], getPoll != null ? getPoll.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getPoll=" + getPoll
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetPollQuery.Data) {
        GetPollQuery.Data that = (GetPollQuery.Data) o;
        // Null-safe comparison: two Data objects whose getPoll values are both null are equal.
        return ((this.getPoll == null) ? (that.getPoll == null) : this.getPoll.equals(that.getPoll));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked example for a null getPoll: h = 1 * 1000003 = 1000003, then XOR 0, so the hash is
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getPoll == null) ? 0 : getPoll.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetPollQuery.Data> {
      /**
       * Built once per Data.Mapper and reused for the nested object.
       */
      final GetPollQuery.GetPoll.Mapper getPollFieldMapper = new GetPollQuery.GetPoll.Mapper();

      @Override
      public GetPollQuery.Data map(ResponseReader reader) {
        // Reads field 0 ("getPoll") as an object and delegates its contents to GetPoll.Mapper.
        final GetPollQuery.GetPoll getPoll = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetPollQuery.GetPoll>() {
          @Override
          public GetPollQuery.GetPoll read(ResponseReader reader) {
            return getPollFieldMapper.map(reader);
          }
        });
        return new GetPollQuery.Data(getPoll);
      }
    }
  }

  public static class GetPoll {
    /**
     * Array positions are part of the contract: the marshaller and Mapper below access these
     * entries by index 0 to 6. Only __typename is non-optional. Inserting or reordering an entry
     * means updating every indexed access.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("pollType", "pollType", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("pollId", "pollId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("pollOptions", "pollOptions", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String pollType;

    final @Nullable String pollId;

    final @Nullable String description;

    final @Nullable String userId;

    /**
     * Read with readInt into an Integer, so the value is limited to the Java int range.
     */
    final @Nullable Integer timestamp;

    final @Nullable List<PollOption> pollOptions;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked for null; every other field may be absent from the response.
     */
    public GetPoll(@Nonnull String __typename, @Nullable String pollType, @Nullable String pollId,
        @Nullable String description, @Nullable String userId, @Nullable Integer timestamp,
        @Nullable List<PollOption> pollOptions) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.pollType = pollType;
      this.pollId = pollId;
      this.description = description;
      this.userId = userId;
      this.timestamp = timestamp;
      this.pollOptions = pollOptions;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String pollType() {
      return this.pollType;
    }

    public @Nullable String pollId() {
      return this.pollId;
    }

    public @Nullable String description() {
      return this.description;
    }

    public @Nullable String userId() {
      return this.userId;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    public @Nullable List<PollOption> pollOptions() {
      return this.pollOptions;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the fields in $responseFields order, one index per field, each with its
          // matching writer type.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], pollType);
          writer.writeString($responseFields[2], pollId);
          writer.writeString($responseFields[3], description);
          writer.writeString($responseFields[4], userId);
          writer.writeInt($responseFields[5], timestamp);
          writer.writeList($responseFields[6], pollOptions, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              // Each list item is cast to PollOption, so pollOptions must hold only PollOption
              // instances or marshalling throws ClassCastException.
              listItemWriter.writeObject(((PollOption) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetPoll{"
          + "__typename=" + __typename + ", "
          + "pollType=" + pollType + ", "
          + "pollId=" + pollId + ", "
          + "description=" + description + ", "
          + "userId=" + userId + ", "
          + "timestamp=" + timestamp + ", "
          + "pollOptions=" + pollOptions
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetPoll) {
        GetPoll that = (GetPoll) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // other fields use null-safe comparison.
        return this.__typename.equals(that.__typename)
         && ((this.pollType == null) ? (that.pollType == null) : this.pollType.equals(that.pollType))
         && ((this.pollId == null) ? (that.pollId == null) : this.pollId.equals(that.pollId))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
         && ((this.pollOptions == null) ? (that.pollOptions == null) : this.pollOptions.equals(that.pollOptions));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies the running hash by 1000003 and then XORs in the next field's hash,
        // with null counting as 0. Because of the multiplication, swapping two field values
        // generally changes the result, so field order matters.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (pollType == null) ? 0 : pollType.hashCode();
        h *= 1000003;
        h ^= (pollId == null) ? 0 : pollId.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        h *= 1000003;
        h ^= (pollOptions == null) ? 0 : pollOptions.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetPoll> {
      /**
       * A single PollOption.Mapper is reused for every list item; it keeps no per-item state.
       */
      final GetPollQuery.PollOption.Mapper pollOptionFieldMapper = new GetPollQuery.PollOption.Mapper();

      @Override
      public GetPoll map(ResponseReader reader) {
        // Reads run in $responseFields order. A response without __typename makes the constructor
        // at the end throw.
        final String __typename = reader.readString($responseFields[0]);
        final String pollType = reader.readString($responseFields[1]);
        final String pollId = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final String userId = reader.readString($responseFields[4]);
        final Integer timestamp = reader.readInt($responseFields[5]);
        // Each list element is read as an object and converted by PollOption.Mapper; the element
        // order of the response list is kept.
        final List<PollOption> pollOptions = reader.readList($responseFields[6], new ResponseReader.ListReader<PollOption>() {
          @Override
          public PollOption read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PollOption>() {
              @Override
              public PollOption read(ResponseReader reader) {
                return pollOptionFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetPoll(__typename, pollType, pollId, description, userId, timestamp, pollOptions);
      }
    }
  }

  public static class PollOption {
    /**
     * Indexes 0 to 3 are used by the marshaller and Mapper below, so this order must not change
     * without updating them.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("pollOptionId", "pollOptionId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("votes", "votes", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String pollOptionId;

    final @Nullable String description;

    final @Nullable Integer votes;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PollOption(@Nonnull String __typename, @Nullable String pollOptionId,
        @Nullable String description, @Nullable Integer votes) {
      // As in GetPoll, only __typename is required.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.pollOptionId = pollOptionId;
      this.description = description;
      this.votes = votes;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String pollOptionId() {
      return this.pollOptionId;
    }

    public @Nullable String description() {
      return this.description;
    }

    public @Nullable Integer votes() {
      return this.votes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], pollOptionId);
          writer.writeString($responseFields[2], description);
          // votes is written as Int, matching the forInt entry at index 3.
          writer.writeInt($responseFields[3], votes);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PollOption{"
          + "__typename=" + __typename + ", "
          + "pollOptionId=" + pollOptionId + ", "
          + "description=" + description + ", "
          + "votes=" + votes
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PollOption) {
        PollOption that = (PollOption) o;
        // The same null-safe comparison pattern as GetPoll, applied to the four fields.
        return this.__typename.equals(that.__typename)
         && ((this.pollOptionId == null) ? (that.pollOptionId == null) : this.pollOptionId.equals(that.pollOptionId))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.votes == null) ? (that.votes == null) : this.votes.equals(that.votes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same mixing scheme as GetPoll. With only __typename set, the hash is (((1000003 ^ t) *
        // 1000003) * 1000003) * 1000003, where t is the __typename hash and each step wraps around
        // on int overflow.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (pollOptionId == null) ? 0 : pollOptionId.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (votes == null) ? 0 : votes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PollOption> {
      @Override
      public PollOption map(ResponseReader reader) {
        // Field order here matches $responseFields, and the constructor rejects a missing
        // __typename.
        final String __typename = reader.readString($responseFields[0]);
        final String pollOptionId = reader.readString($responseFields[1]);
        final String description = reader.readString($responseFields[2]);
        final Integer votes = reader.readInt($responseFields[3]);
        return new PollOption(__typename, pollOptionId, description, votes);
      }
    }
  }
}
