/*
 * Describes one GraphQL mutation that creates a poll from an access token, a poll type, a
 * description and a list of answer strings, and turns the server's reply into immutable Java
 * objects. The caller builds the operation through the constructor or Builder, which stores the
 * inputs in Variables; the client writes them out with the Variables marshaller and sends them
 * with the operation text. The reply is read top-down: Data.Mapper reads the createPoll object
 * with CreatePoll.Mapper, which reads each poll option with PollOption.Mapper. Each response
 * class's marshaller writes the same fields back in the same order, indexed through its own
 * $responseFields array.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("all")
public final class CreatePollMutation implements Mutation<CreatePollMutation.Data, CreatePollMutation.Data, CreatePollMutation.Variables> {
    /**
     * Operation text sent to the server; every variable is declared non-null, and answers is a
     * non-null list whose items may be null. The fields selected here must stay in step with the
     * $responseFields arrays of CreatePoll and PollOption, which the mappers read by position.
     */
    public static final String OPERATION_DEFINITION = "mutation createPoll($accessToken: String!, $pollType: String!, $description: String!, $answers: [String]!) {\n"
            + "  createPoll(accessToken: $accessToken, pollType: $pollType, description: $description, answers: $answers) {\n"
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
     * Same text as OPERATION_DEFINITION under the name that queryDocument() returns.
     */
    public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

    /**
     * One shared name object for every instance; name() returns "createPoll", the operation name
     * written in OPERATION_DEFINITION.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "createPoll";
        }
    };

    /**
     * Set once in the constructor and returned as is by variables(), so every call sees the same
     * input values.
     */
    private final CreatePollMutation.Variables variables;

    /**
     * Rejects any null argument before Variables is built, so Variables never holds a null field.
     */
    public CreatePollMutation(@Nonnull String accessToken, @Nonnull String pollType,
                              @Nonnull String description, @Nonnull List<String> answers) {
        Utils.checkNotNull(accessToken, "accessToken == null");
        Utils.checkNotNull(pollType, "pollType == null");
        Utils.checkNotNull(description, "description == null");
        Utils.checkNotNull(answers, "answers == null");
        variables = new CreatePollMutation.Variables(accessToken, pollType, description, answers);
    }

    @Override
    public String operationId() {
        // Returns a fixed identifier string that does not depend on the variables of this
        // instance.
        return "69fcd5948aca3d571bb8cd89d75df3bd2ec1fcf60a765807c07aa1310120a162";
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * The raw and wrapped data types are both Data, so the parsed result is passed through
     * unchanged.
     */
    @Override
    public CreatePollMutation.Data wrapData(CreatePollMutation.Data data) {
        return data;
    }

    @Override
    public CreatePollMutation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<CreatePollMutation.Data> responseFieldMapper() {
        // A new Data.Mapper on each call; that mapper creates its own CreatePoll.Mapper, which
        // creates its own PollOption.Mapper.
        return new CreatePollMutation.Data.Mapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Entry point for the Builder; build() applies the same null checks as the constructor.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the four mutation inputs, exposes them as a name-to-value map and writes them out for
     * the request through marshaller().
     */
    public static final class Variables extends Operation.Variables {

        /**
         * LinkedHashMap keeps the keys in insertion order: accessToken, pollType, description,
         * answers. It is transient, so it is left out of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        @Nonnull private final String accessToken;

        @Nonnull private final String pollType;

        @Nonnull private final String description;

        /**
         * Stores the caller's list reference as given, so changes the caller later makes to that
         * list show up in valueMap() and in what marshaller() writes.
         */
        @Nonnull private final List<String> answers;

        /**
         * Package-private; reached only through the CreatePollMutation constructor, which has
         * already rejected nulls.
         */
        Variables(@Nonnull String accessToken, @Nonnull String pollType, @Nonnull String description,
                  @Nonnull List<String> answers) {
            this.accessToken = accessToken;
            this.pollType = pollType;
            this.description = description;
            this.answers = answers;
            // Keys match the variable names in OPERATION_DEFINITION ($accessToken and so on),
            // which is how each value is tied to its placeholder.
            this.valueMap.put("accessToken", accessToken);
            this.valueMap.put("pollType", pollType);
            this.valueMap.put("description", description);
            this.valueMap.put("answers", answers);
        }

        @Nonnull
        public String accessToken() {
            return accessToken;
        }

        @Nonnull
        public String pollType() {
            return pollType;
        }

        @Nonnull
        public String description() {
            return description;
        }

        @Nonnull
        public List<String> answers() {
            return answers;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Read-only view over the internal map; callers cannot add or remove entries, but the
            // view reflects the stored values.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes the three strings first and then the answers list, under the same names as
            // the declared variables.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("accessToken", accessToken);
                    writer.writeString("pollType", pollType);
                    writer.writeString("description", description);
                    // The list callback writes one string item per answer, in the list's iteration
                    // order; an empty list writes a list with no items.
                    writer.writeList("answers", new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(InputFieldWriter.ListItemWriter writer) throws IOException {
                            for (Iterator<String> iterator = answers.iterator(); iterator.hasNext();) {
                                String answer = iterator.next();
                                writer.writeString(answer);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Mutable collector for the four inputs; setters return this so calls can be chained, and
     * nothing is checked until build().
     */
    public static final class Builder {
        private @Nonnull String accessToken;
        private @Nonnull String pollType;
        private @Nonnull String description;
        private @Nonnull List<String> answers;

        Builder() {
        }

        /**
         * Each setter just assigns its field and does no null check, so a null passed here is only
         * caught when build() runs.
         */
        public CreatePollMutation.Builder accessToken(@Nonnull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public CreatePollMutation.Builder pollType(@Nonnull String pollType) {
            this.pollType = pollType;
            return this;
        }

        public CreatePollMutation.Builder description(@Nonnull String description) {
            this.description = description;
            return this;
        }

        public CreatePollMutation.Builder answers(@Nonnull List<String> answers) {
            this.answers = answers;
            return this;
        }

        /**
         * Throws on the first field still null, checked in the order accessToken, pollType,
         * description, answers; it then goes through the constructor, which checks again.
         */
        public CreatePollMutation build() {
            Utils.checkNotNull(accessToken, "accessToken == null");
            Utils.checkNotNull(pollType, "pollType == null");
            Utils.checkNotNull(description, "description == null");
            Utils.checkNotNull(answers, "answers == null");
            return new CreatePollMutation(accessToken, pollType, description, answers);
        }
    }

    /**
     * One option of the created poll as returned by the server. Its mapper and marshaller both
     * address fields by index into $responseFields.
     */
    public static class PollOption {
        /**
         * Index 0 is __typename, marked non-optional (false); indexes 1 to 3 are optional and may
         * come back null. The order must match the indexes used in marshal() and Mapper.map().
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

        /**
         * Caches the text of toString(); it is built on the first call and reused afterwards.
         */
        private volatile String $toString;

        /**
         * $hashCode is only trusted once $hashCodeMemoized is true; both are volatile so another
         * thread that sees the flag also sees the stored value.
         */
        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * The first parameter, arguments, is stored as __typename and must be non-null; the other
         * three fields accept null.
         */
        public PollOption(@Nonnull String arguments, @Nullable String pollOptionId,
                          @Nullable String description, @Nullable Integer votes) {
            this.__typename = Utils.checkNotNull(arguments, "__typename == null");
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

        /**
         * Writes the four fields in $responseFields order, producing the same shape that
         * Mapper.map() reads.
         */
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
            // Concurrent first calls may each build the string, but since every field is final and
            // immutable they build equal strings.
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
                // Compares every field; the two null-aware checks treat two null values as equal
                // and a null against a non-null value as unequal.
                return this.__typename.equals(that.__typename)
                        && (this.pollOptionId == null ? that.pollOptionId == null : this.pollOptionId.equals(that.pollOptionId))
                        && (this.description == null ? that.description == null : this.description.equals(that.description))
                        && (this.votes == null ? that.votes == null : this.votes.equals(that.votes));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For each field, multiplies h by 1000003 and then XORs in that field's hash, with 0
            // for null. Starting from h = 1, the first step gives 1000003 before __typename is
            // mixed in; int overflow simply wraps around.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= (pollOptionId == null) ? 0 : pollOptionId.hashCode();
                h *= 1000003;
                h ^= (description == null) ? 0 : description.hashCode();
                h *= 1000003;
                h ^= (votes == null) ? 0 : votes.hashCode();
                // The hash is stored before the flag is set; the other order would let another
                // thread see the flag while $hashCode still holds 0.
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads the fields in the same order and with the same types as $responseFields, then
         * builds a PollOption; a null __typename makes the constructor throw.
         */
        public static final class Mapper implements ResponseFieldMapper<PollOption> {
            @Override
            public PollOption map(ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                final String pollOptionId = reader.readString($responseFields[1]);
                final String description = reader.readString($responseFields[2]);
                final Integer votes = reader.readInt($responseFields[3]);
                return new PollOption(__typename, pollOptionId, description, votes);
            }
        }
    }

    /**
     * The created poll as returned by the server. It nests a list of PollOption objects that are
     * read and written through PollOption.Mapper and PollOption.marshaller().
     */
    public static class CreatePoll {
        /**
         * Index 0 is the non-optional __typename, indexes 1 to 5 are optional scalars with
         * timestamp read as an int, and index 6 is the optional pollOptions list. Both the mapper
         * and marshal() depend on these positions.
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

        /**
         * Holds the list that Mapper.map() received from the reader, or null when the reply had no
         * pollOptions.
         */
        final @Nullable List<PollOption> pollOptions;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Only arguments, stored as __typename, is checked for null; any of the other six fields
         * may be null.
         */
        public CreatePoll(@Nonnull String arguments, @Nullable String pollType, @Nullable String pollId,
                          @Nullable String description, @Nullable String userId, @Nullable Integer timestamp,
                          @Nullable List<PollOption> pollOptions) {
            this.__typename = Utils.checkNotNull(arguments, "__typename == null");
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
                    // Each list item is cast to PollOption and written through that option's own
                    // marshaller, so the nested objects keep their field order.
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
                $toString = "CreatePoll{"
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
            // Equality covers all seven fields, including element-wise equality of the pollOptions
            // lists through List.equals.
            if (o instanceof CreatePoll) {
                CreatePoll that = (CreatePoll) o;
                return this.__typename.equals(that.__typename)
                        && (this.pollType == null ? that.pollType == null : this.pollType.equals(that.pollType))
                        && (this.pollId == null ? that.pollId == null : this.pollId.equals(that.pollId))
                        && (this.description == null ? that.description == null : this.description.equals(that.description))
                        && (this.userId == null ? that.userId == null : this.userId.equals(that.userId))
                        && (this.timestamp == null ? that.timestamp == null : this.timestamp.equals(that.timestamp))
                        && (this.pollOptions == null ? that.pollOptions == null : this.pollOptions.equals(that.pollOptions));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same multiply-then-XOR scheme as PollOption over seven fields; the list's own
            // hashCode in turn combines the hashes of the PollOption elements.
            if (!$hashCodeMemoized) {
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

        public static final class Mapper implements ResponseFieldMapper<CreatePoll> {
            /**
             * Created once per CreatePoll.Mapper and reused for every item of the pollOptions
             * list.
             */
            final PollOption.Mapper pollOptionFieldMapper = new PollOption.Mapper();

            @Override
            public CreatePoll map(ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                final String pollType = reader.readString($responseFields[1]);
                final String pollId = reader.readString($responseFields[2]);
                final String description = reader.readString($responseFields[3]);
                final String userId = reader.readString($responseFields[4]);
                final Integer timestamp = reader.readInt($responseFields[5]);
                // The outer callback handles one list item and reads it as an object; the inner
                // callback hands that object's reader to pollOptionFieldMapper. The result keeps
                // the order of the items in the reply.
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
                return new CreatePoll(__typename, pollType, pollId, description, userId, timestamp, pollOptions);
            }
        }
    }

    /**
     * Root of the parsed reply. It has the single optional field createPoll and is what
     * responseFieldMapper() produces.
     */
    public static class Data implements Operation.Data {
        /**
         * Describes the createPoll field together with its four arguments. Each argument maps to a
         * small map whose kind is "Variable" and whose variableName names the operation variable
         * that supplies the value, rather than a literal value. The field is marked optional, so
         * createPoll may be null.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("createPoll", "createPoll", new UnmodifiableMapBuilder<String, Object>(4)
                        .put("pollType", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "pollType")
                                .build())
                        .put("answers", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "answers")
                                .build())
                        .put("description", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "description")
                                .build())
                        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "accessToken")
                                .build())
                        .build(),
                        true,
                        Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the reply carries no createPoll object.
         */
        final @Nullable CreatePoll createPoll;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(@Nullable CreatePoll createPoll) {
            this.createPoll = createPoll;
        }

        public @Nullable CreatePoll createPoll() {
            return this.createPoll;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Passes null instead of a marshaller when createPoll is null, so the field is
                    // written as null rather than causing a NullPointerException here.
                    writer.writeObject($responseFields[0], createPoll != null ? createPoll.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "createPoll=" + createPoll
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
                return (this.createPoll == null ? that.createPoll == null : this.createPoll.equals(that.createPoll));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // With createPoll null the steps give h = 1 × 1000003 = 1000003, then 1000003 XOR 0 =
            // 1000003, which is the hash of every empty Data.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (createPoll == null) ? 0 : createPoll.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * Built together with this mapper, and it supplies the PollOption mapper used for the
             * nested list.
             */
            final CreatePoll.Mapper createPollFieldMapper = new CreatePoll.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // Reads the createPoll object through field 0 and hands its nested reader to
                // createPollFieldMapper, which builds the CreatePoll and its options.
                final CreatePoll createPoll = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreatePoll>() {
                    @Override
                    public CreatePoll read(ResponseReader reader) {
                        return createPollFieldMapper.map(reader);
                    }
                });
                return new Data(createPoll);
            }
        }
    }
}
