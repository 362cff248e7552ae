/*
 * Builds one GraphQL query that sends an access token and receives a list of polls, each with
 * nested poll options, and converts the response to and from immutable Java objects. Callers
 * create it through the constructor or the Builder, and both require a non-null token, which ends
 * up in a Variables object that the client library writes out through its marshaller. On a
 * response, the library takes a Data.Mapper from responseFieldMapper(), which walks the list and
 * hands each poll to GetPoll.Mapper, which hands each option to PollOption.Mapper. Marshallers
 * reverse that path, and every value class caches its toString and hashCode after first use.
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

public final class GetPollsQuery implements Query<GetPollsQuery.Data, GetPollsQuery.Data, GetPollsQuery.Variables> {
  /**
   * Query text the library sends. Every field selected here has a ResponseField entry below with
   * the same name, and the mappers read response values only through those entries, so a field
   * added here is not read until it also gets an entry and a mapper read.
   */
  public static final String OPERATION_DEFINITION = "query getPolls($accessToken: String!) {\n"
      + "  getPolls(accessToken: $accessToken) {\n"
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
   * The query spreads no fragments, so the document to send is the operation text alone, with
   * nothing appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Fixed identifier handed to the library by operationId(). Because it is a literal, it does not
   * change when OPERATION_DEFINITION is edited.
   */
  public static final String OPERATION_ID = "d5fa3d3d8e7fc200145b1b5f55533efe1f999a2faa00c81685bd11715eb13d43";

  /**
   * One shared instance serves every query object, and the name it returns matches the operation
   * name declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getPolls";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() returns the same object on
   * every call.
   */
  private final GetPollsQuery.Variables variables;

  /**
   * The null check lives here because the Variables constructor performs none. With it, every
   * query holds a non-null token, whether it came from this constructor or from Builder.build().
   */
  public GetPollsQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetPollsQuery.Variables(accessToken);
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
  public GetPollsQuery.Data wrapData(GetPollsQuery.Data data) {
    return data;
  }

  @Override
  public GetPollsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetPollsQuery.Data> responseFieldMapper() {
    return new GetPollsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Checks before calling the constructor, which checks again. A null token therefore throws
     * from here with the message "accessToken == null", and no query object is created.
     */
    public GetPollsQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetPollsQuery(accessToken);
    }
  }

  /**
   * Keeps the token twice: in a field that the accessor and the marshaller use, and as the single
   * entry of valueMap, the name-to-value view the library reads.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * transient leaves the map out of Java serialization. The map is filled once in the
     * constructor and is not changed afterward.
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
      // Wraps the map in a read-only view, so callers can't change the stored variables through
      // it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The name matches $accessToken in OPERATION_DEFINITION, so the server binds this value
          // to that variable.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The only top-level field. The argument map ties the getPolls field's accessToken argument to
     * the operation variable of the same name (kind "Variable"), and true marks the list as
     * optional, so a null list in the response is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getPolls", "getPolls", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no list, so callers must check for null before iterating.
     */
    final @Nullable List<GetPoll> getPolls;

    private volatile String $toString;

    /**
     * $hashCodeMemoized is written after $hashCode and both are volatile, so a thread that reads
     * the flag as true also reads the stored hash. If two threads make the first call at once,
     * each computes and stores the same value.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetPoll> getPolls) {
      this.getPolls = getPolls;
    }

    public @Nullable List<GetPoll> getPolls() {
      return this.getPolls;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The ListWriter runs once per list element, and each poll writes its own fields through
          // GetPoll's marshaller inside its list slot.
          writer.writeList($responseFields[0], getPolls, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetPoll) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call, and later calls return the stored string without
      // rebuilding it.
      if ($toString == null) {
        $toString = "Data{"
          + "getPolls=" + getPolls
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
        // Null-safe: two Data objects whose lists are both null count as equal.
        return ((this.getPolls == null) ? (that.getPolls == null) : this.getPolls.equals(that.getPolls));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked example: with a null list, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
        // 1000003 as the stored hash.
        int h = 1;
        h *= 1000003;
        h ^= (getPolls == null) ? 0 : getPolls.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetPollsQuery.Data> {
      final GetPoll.Mapper getPollsFieldMapper = new GetPoll.Mapper();

      @Override
      public GetPollsQuery.Data map(ResponseReader reader) {
        // readList calls the ListReader once per element. Each element is read as a nested object
        // and mapped by the shared GetPoll.Mapper.
        final List<GetPoll> getPolls = reader.readList($responseFields[0], new ResponseReader.ListReader<GetPoll>() {
          @Override
          public GetPoll read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetPoll>() {
              @Override
              public GetPoll read(ResponseReader reader) {
                return getPollsFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetPollsQuery.Data(getPolls);
      }
    }
  }

  /**
   * One poll from the response. Only __typename is required, and every other field may be null.
   */
  public static class GetPoll {
    /**
     * marshaller() and Mapper.map() address these entries by position, 0 through 6. Reordering or
     * inserting an entry here without updating both would read and write values under the wrong
     * field names.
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

    final @Nullable Integer timestamp;

    final @Nullable List<PollOption> pollOptions;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetPoll(@Nonnull String __typename, @Nullable String pollType, @Nullable String pollId, @Nullable String description, @Nullable String userId, @Nullable Integer timestamp, @Nullable List<PollOption> pollOptions) {
      // Only __typename is checked. Mapper passes through whatever the reader returned, so a
      // response that lacks __typename fails at this line instead of yielding a partial poll.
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
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], pollType);
          writer.writeString($responseFields[2], pollId);
          writer.writeString($responseFields[3], description);
          writer.writeString($responseFields[4], userId);
          writer.writeInt($responseFields[5], timestamp);
          // Each option is written through PollOption's marshaller, one per element of the list.
          writer.writeList($responseFields[6], pollOptions, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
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
        // __typename is compared directly because the constructor guarantees it is non-null. Every
        // other field uses a null-safe comparison, so null equals null.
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
        // Each field is folded in as h = (h * 1000003) ^ fieldHash, with 0 standing for null and
        // int overflow wrapping. Because the fold is ordered, swapping the values of two fields
        // changes the hash.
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
       * Created once per GetPoll.Mapper and reused for every option of every poll it maps.
       */
      final PollOption.Mapper pollOptionsFieldMapper = new PollOption.Mapper();

      @Override
      public GetPoll map(ResponseReader reader) {
        // Reads in the same order as the $responseFields entries. A null __typename is not caught
        // here; it reaches the constructor's check.
        final String __typename = reader.readString($responseFields[0]);
        final String pollType = reader.readString($responseFields[1]);
        final String pollId = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final String userId = reader.readString($responseFields[4]);
        final Integer timestamp = reader.readInt($responseFields[5]);
        final List<PollOption> pollOptions = reader.readList($responseFields[6], new ResponseReader.ListReader<PollOption>() {
          @Override
          public PollOption read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PollOption>() {
              @Override
              public PollOption read(ResponseReader reader) {
                return pollOptionsFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetPoll(__typename, pollType, pollId, description, userId, timestamp, pollOptions);
      }
    }
  }

  /**
   * One option of a poll. It holds only scalars, so its Mapper needs no nested mapper.
   */
  public static class PollOption {
    /**
     * marshaller() and Mapper.map() use positions 0 through 3, so this order must stay in step
     * with both.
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

    public PollOption(@Nonnull String __typename, @Nullable String pollOptionId, @Nullable String description, @Nullable Integer votes) {
      // A null __typename throws here. The other fields may be null.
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
        // Worked example: with __typename t and all other fields null, h = 1000003 ^ t.hashCode().
        // It is then multiplied by 1000003 three more times, with XOR 0 in between, giving
        // (1000003 ^ t.hashCode()) * 1000003^3 in wrapping int arithmetic.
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
        // Reads fields in $responseFields order. votes is an optional Integer, so it may come back
        // null.
        final String __typename = reader.readString($responseFields[0]);
        final String pollOptionId = reader.readString($responseFields[1]);
        final String description = reader.readString($responseFields[2]);
        final Integer votes = reader.readInt($responseFields[3]);
        return new PollOption(__typename, pollOptionId, description, votes);
      }
    }
  }
}
