/*
 * Defines a GraphQL mutation that sends an access token, a conversation id and a peer id, and
 * reads back one conversation object. A caller builds it through the constructor or the Builder,
 * and both check the three values and store them in Variables. Variables exposes them as an
 * ordered map and writes them as string inputs. A response is parsed by a chain of mappers
 * (Data.Mapper, then RevealConversationNotifyUser.Mapper, then Fragments.Mapper, then
 * AppsyncConversation.Mapper), and each value class has a marshaller that writes the same tree
 * back out. The value classes cache their toString and hashCode results in volatile fields after
 * the first call.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
import com.melvatec.lipsi.appsync.fragment.AppsyncConversation;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class RevealConversationNotifyUserMutation implements Mutation<RevealConversationNotifyUserMutation.Data, RevealConversationNotifyUserMutation.Data, RevealConversationNotifyUserMutation.Variables> {
    /**
     * Holds only the operation itself, without the fragment definitions it spreads. QUERY_DOCUMENT
     * repeats this text and appends those fragments, so an edit to the operation has to be made in
     * both strings.
     */
    public static final String OPERATION_DEFINITION = "mutation revealConversationNotifyUser($accessToken: String!, $conversationId: String!, $peerId: String!) {\n" +
            "  revealConversationNotifyUser(accessToken: $accessToken, conversationId: $conversationId, peerId: $peerId) {\n" +
            "    __typename\n" +
            "    ...AppsyncConversation\n" +
            "  }\n" +
            "}";

    /**
     * This is the text returned by queryDocument(). The AppsyncConversation fragment spreads User
     * under striker and receiver, so both fragment definitions have to be present for the document
     * to resolve. The $-prefixed variable names here must match the keys written by Variables and
     * the variable names referenced in Data.responseFields.
     */
    public static final String QUERY_DOCUMENT = "mutation revealConversationNotifyUser($accessToken: String!, $conversationId: String!, $peerId: String!) {\n" +
            "  revealConversationNotifyUser(accessToken: $accessToken, conversationId: $conversationId, peerId: $peerId) {\n" +
            "    __typename\n" +
            "    ...AppsyncConversation\n" +
            "  }\n" +
            "}\n" +
            "fragment User on User {\n" +
            "  __typename\n" +
            "  id\n" +
            "  name\n" +
            "  ghostMode\n" +
            "  version\n" +
            "  profilePicUrl\n" +
            "  version\n" +
            "  userPath\n" +
            "  ghostMode\n" +
            "  deviceToken\n" +
            "  numberOfFollowers\n" +
            "  numberOfSuperFollowers\n" +
            "  verified\n" +
            "  profilePicUrl\n" +
            "  linkCustomization {\n" +
            "    __typename\n" +
            "    question\n" +
            "    themeId\n" +
            "    facebookURL\n" +
            "    snapURL\n" +
            "    twitterURL\n" +
            "    instagramURL\n" +
            "    youtubeURL\n" +
            "  }\n" +
            "  lastUpdate\n" +
            "  alias\n" +
            "  snapchatExternalId\n" +
            "}\n" +
            "fragment AppsyncConversation on Conversation {\n" +
            "  __typename\n" +
            "  conversationId\n" +
            "  anonymous\n" +
            "  lastText\n" +
            "  lastTimestamp\n" +
            "  strikerID\n" +
            "  receiverID\n" +
            "  strikerDeleted\n" +
            "  receiverDeleted\n" +
            "  peerID\n" +
            "  strikerLastText\n" +
            "  receiverLastText\n" +
            "  strikerLastTimestamp\n" +
            "  receiverLastTimestamp\n" +
            "  messages {\n" +
            "    __typename\n" +
            "    text\n" +
            "    senderID\n" +
            "    messageId\n" +
            "    toxic\n" +
            "    timestamp\n" +
            "  }\n" +
            "  striker {\n" +
            "    __typename\n" +
            "    ...User\n" +
            "  }\n" +
            "  receiver {\n" +
            "    __typename\n" +
            "    ...User\n" +
            "  }\n" +
            "  source\n" +
            "}";

    /**
     * One shared instance is returned by name(). Its string matches the operation name declared in
     * the document.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // Must stay equal to the name after "mutation" in both document strings.
            return "revealConversationNotifyUser";
        }
    };

    /**
     * Set once in the constructor and never replaced. The Builder path also ends in that
     * constructor, so every instance carries checked variables.
     */
    private final RevealConversationNotifyUserMutation.Variables variables;

    /**
     * All three values are required. A null argument is rejected before Variables is created, but
     * empty strings pass unchecked.
     */
    public RevealConversationNotifyUserMutation(@Nonnull String accessToken, @Nonnull String conversationId, @Nonnull String peerId) {
        Utils.checkNotNull(accessToken, "accessToken == null");
        Utils.checkNotNull(conversationId, "conversationId == null");
        Utils.checkNotNull(peerId, "peerId == null");
        variables = new RevealConversationNotifyUserMutation.Variables(accessToken, conversationId, peerId);
    }

    /**
     * A fixed identifier, returned unchanged whatever the variables hold.
     */
    public String operationId() {
        return "e874ded47440a1447a0b8a4fd45effd5d00ca6cc7a63a63e4666185e74076144";
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * The raw data type and the wrapped type are both Data, so the input is returned as-is.
     */
    public RevealConversationNotifyUserMutation.Data wrapData(RevealConversationNotifyUserMutation.Data data) {
        return data;
    }

    public RevealConversationNotifyUserMutation.Variables variables() {
        return variables;
    }

    /**
     * Creates a new mapper on each call. The mapper keeps its child mappers in fields, so one
     * instance can be reused for many reads.
     */
    public ResponseFieldMapper<RevealConversationNotifyUserMutation.Data> responseFieldMapper() {
        return new RevealConversationNotifyUserMutation.Data.Mapper();
    }

    public static RevealConversationNotifyUserMutation.Builder builder() {
        return new RevealConversationNotifyUserMutation.Builder();
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    public static final class Builder {
        @Nonnull
        private String accessToken;
        @Nonnull
        private String conversationId;
        @Nonnull
        private String peerId;

        Builder() {
        }

        public RevealConversationNotifyUserMutation.Builder accessToken(@Nonnull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public RevealConversationNotifyUserMutation.Builder conversationId(@Nonnull String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public RevealConversationNotifyUserMutation.Builder peerId(@Nonnull String peerId) {
            this.peerId = peerId;
            return this;
        }

        /**
         * Repeats the constructor's null checks so a missing setter call is reported by name. For
         * example, builder().accessToken("t").peerId("p").build() fails with "conversationId ==
         * null".
         */
        public RevealConversationNotifyUserMutation build() {
            Utils.checkNotNull(accessToken, "accessToken == null");
            Utils.checkNotNull(conversationId, "conversationId == null");
            Utils.checkNotNull(peerId, "peerId == null");
            return new RevealConversationNotifyUserMutation(accessToken, conversationId, peerId);
        }
    }

    /**
     * Keeps each value twice: in typed final fields for the accessors and the marshaller, and in
     * valueMap for the map view. Both are filled only in the constructor, so they cannot drift
     * apart afterwards.
     */
    public static final class Variables extends Operation.Variables {
        @Nonnull
        private final String accessToken;
        @Nonnull
        private final String conversationId;
        @Nonnull
        private final String peerId;
        /**
         * LinkedHashMap keeps the insertion order accessToken, conversationId, peerId. Marking it
         * transient leaves it out of Java serialization of this object.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(@Nonnull String accessToken, @Nonnull String conversationId, @Nonnull String peerId) {
            this.accessToken = accessToken;
            this.conversationId = conversationId;
            this.peerId = peerId;
            // These keys must equal the $ variable names declared in the document.
            this.valueMap.put("accessToken", accessToken);
            this.valueMap.put("conversationId", conversationId);
            this.valueMap.put("peerId", peerId);
        }

        @Nonnull
        public String accessToken() {
            return accessToken;
        }

        @Nonnull
        public String conversationId() {
            return conversationId;
        }

        @Nonnull
        public String peerId() {
            return peerId;
        }

        /**
         * Returns a read-only view over valueMap. Callers cannot add or remove entries through it.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * Each call returns a new marshaller that writes the three values as strings under their
         * GraphQL names, in the same order as the map.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("accessToken", accessToken);
                    writer.writeString("conversationId", conversationId);
                    writer.writeString("peerId", peerId);
                }
            };
        }
    }

    /**
     * The root of the response. It holds the mutation's single result field, which may be null.
     */
    public static class Data implements Operation.Data {
        static final ResponseField[] responseFields = {
                ResponseField.forObject("revealConversationNotifyUser", "revealConversationNotifyUser", new UnmodifiableMapBuilder<String, Object>(3).put("peerId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "peerId").build()).put("conversationId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "conversationId").build()).put("accessToken", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "accessToken").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        @Nullable
        final RevealConversationNotifyUserMutation.RevealConversationNotifyUser revealConversationNotifyUser;

        /**
         * The cached string and hash below are volatile and computed lazily. Two threads may both
         * compute one, but they get the same result because the state it depends on is final.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(@Nullable RevealConversationNotifyUserMutation.RevealConversationNotifyUser revealConversationNotifyUser) {
            this.revealConversationNotifyUser = revealConversationNotifyUser;
        }

        @Nullable
        public RevealConversationNotifyUserMutation.RevealConversationNotifyUser revealConversationNotifyUser() {
            return this.revealConversationNotifyUser;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null result is written as an explicit null object rather than skipped.
                    writer.writeObject(responseFields[0], revealConversationNotifyUser != null ? revealConversationNotifyUser.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built on the first call from the child's toString and reused after that.
            if (this.$toString == null) {
                this.$toString = "Data{" +
                        "revealConversationNotifyUser=" + revealConversationNotifyUser +
                        "}";
            }
            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof RevealConversationNotifyUserMutation.Data) {
                RevealConversationNotifyUserMutation.Data that = (RevealConversationNotifyUserMutation.Data) o;
                // The comparison handles null, so two Data objects whose results are both null
                // compare equal.
                return ((this.revealConversationNotifyUser == null) ? (that.revealConversationNotifyUser == null) : this.revealConversationNotifyUser.equals(that.revealConversationNotifyUser));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The separate flag lets a real hash of 0 be cached too, instead of being mistaken for
            // "not computed". With a null result, h = 1 * 1000003 ^ 0 = 1000003.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (this.revealConversationNotifyUser == null) ? 0 : this.revealConversationNotifyUser.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        /**
         * Parses the root object by reading its one field through the nested mapper.
         */
        public static final class Mapper implements ResponseFieldMapper<RevealConversationNotifyUserMutation.Data> {
            /**
             * Created once per Data.Mapper and reused on every map call.
             */
            final RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Mapper revealConversationNotifyUserFieldMapper = new RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Mapper();

            @Override
            public RevealConversationNotifyUserMutation.Data map(ResponseReader reader) {
                // Reads responseFields[0] as a nested object and hands its reader to the child
                // mapper. The result may be null, since the field is declared optional.
                final RevealConversationNotifyUserMutation.RevealConversationNotifyUser revealConversationNotifyUser = reader.readObject(RevealConversationNotifyUserMutation.Data.responseFields[0], new ResponseReader.ObjectReader<RevealConversationNotifyUserMutation.RevealConversationNotifyUser>() {
                    @Override
                    public RevealConversationNotifyUserMutation.RevealConversationNotifyUser read(ResponseReader reader) {
                        return revealConversationNotifyUserFieldMapper.map(reader);
                    }
                });
                return new RevealConversationNotifyUserMutation.Data(revealConversationNotifyUser);
            }
        }
    }

    /**
     * The object returned by the mutation. It holds the GraphQL type name and the fragment data
     * parsed for that type.
     */
    public static class RevealConversationNotifyUser {
        /**
         * Both entries use the "__typename" key. The first reads it as a required string. The
         * second is a fragment condition that lists Conversation as the type the spread fragment
         * applies to.
         */
        static final ResponseField[] responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
        };

        @Nonnull
        final String __typename;

        @Nonnull
        private final RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public RevealConversationNotifyUser(@Nonnull String __typename, @Nonnull RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments fragments) {
            // Both parts are required, so construction fails on null and the accessors never
            // return null.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        @Nonnull
        public String __typename() {
            return this.__typename;
        }

        @Nonnull
        public RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes __typename first, then lets the fragments write into the same writer.
                    // Their fields therefore land at the same level as __typename rather than
                    // under a nested key.
                    writer.writeString(responseFields[0], __typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "RevealConversationNotifyUser{" +
                        "__typename=" + __typename + ", " +
                        "fragments=" + fragments +
                        "}";
            }
            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof RevealConversationNotifyUserMutation.RevealConversationNotifyUser) {
                RevealConversationNotifyUserMutation.RevealConversationNotifyUser that = (RevealConversationNotifyUserMutation.RevealConversationNotifyUser) o;
                // Neither field can be null after construction, so no null guards are needed here.
                return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // Combines the fields in order: h = ((1 * 1000003) ^ typename hash) * 1000003 ^
                // fragments hash. int overflow wraps silently, which only affects the spread of
                // hash values.
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<RevealConversationNotifyUserMutation.RevealConversationNotifyUser> {
            final RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments.Mapper fragmentsFieldMapper = new RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments.Mapper();

            @Override
            public RevealConversationNotifyUserMutation.RevealConversationNotifyUser map(ResponseReader reader) {
                // The type name is read first. readConditional then passes the resolved type name
                // as conditionalType to the fragments mapper, which uses it to decide which
                // fragment to parse.
                final String __typename = reader.readString(RevealConversationNotifyUserMutation.RevealConversationNotifyUser.responseFields[0]);
                final RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments fragments = reader.readConditional(RevealConversationNotifyUserMutation.RevealConversationNotifyUser.responseFields[1], new ResponseReader.ConditionalTypeReader<RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments>() {
                    @Override
                    public RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                // Both values reach the constructor's null checks, so a missing __typename or
                // fragments result fails here.
                return new RevealConversationNotifyUserMutation.RevealConversationNotifyUser(__typename, fragments);
            }
        }

        /**
         * Holds the AppsyncConversation fragment parsed from the same object as __typename.
         */
        public static class Fragments {
            @Nonnull
            final AppsyncConversation appsyncConversation;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(@Nonnull AppsyncConversation appsyncConversation) {
                this.appsyncConversation = Utils.checkNotNull(appsyncConversation, "appsyncConversation == null");
            }

            @Nonnull
            public AppsyncConversation appsyncConversation() {
                return this.appsyncConversation;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // Reads the field once into a local and writes the fragment's own fields
                        // only when it is non-null.
                        final AppsyncConversation $appsyncConversation = appsyncConversation;
                        if ($appsyncConversation != null) {
                            $appsyncConversation.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (this.$toString == null) {
                    // Cached after the first call, in the same way as the outer classes.
                    this.$toString = "Fragments{" +
                            "appsyncConversation=" + appsyncConversation +
                            "}";
                }
                return this.$toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments) {
                    RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments that = (RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments) o;
                    // appsyncConversation is non-null after construction, so equality rests
                    // entirely on the fragment's equals.
                    return this.appsyncConversation.equals(that.appsyncConversation);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    // Gives 1000003 ^ fragment hash, cached after the first call.
                    int h = 1;
                    h *= 1000003;
                    h ^= this.appsyncConversation.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }
                return this.$hashCode;
            }

            /**
             * Chooses which fragment to parse from the conditional type name supplied by
             * readConditional.
             */
            public static final class Mapper implements FragmentResponseFieldMapper<RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments> {
                /**
                 * One fragment mapper is kept per Fragments.Mapper and reused on every call.
                 */
                final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

                @Override
                @Nonnull
                public RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
                    AppsyncConversation appsyncConversation = null;
                    // The fragment is parsed only when conditionalType is listed in
                    // AppsyncConversation.POSSIBLE_TYPES. Otherwise the local stays null, and the
                    // check on the next statement throws. A response whose type name is absent
                    // from that set therefore fails to map instead of yielding an empty Fragments.
                    if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
                        appsyncConversation = appsyncConversationFieldMapper.map(reader);
                    }
                    return new RevealConversationNotifyUserMutation.RevealConversationNotifyUser.Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
                }
            }
        }
    }
}
