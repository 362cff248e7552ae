/*
 * Apollo mutation that claims a conversation by id with an access token and returns it as an
 * AppsyncConversation fragment. The Builder or constructor fixes both arguments in Variables, and
 * queryDocument and variables supply the request. Data.Mapper turns the answer into objects: it
 * reads claimConversation through ClaimConversation.Mapper, which hands the fields on to
 * Fragments.Mapper. Each response class caches its toString and hashCode and can write itself back
 * out through its marshaller.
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

/**
 * Data serves as both the raw and the wrapped result type, which is why wrapData returns its
 * argument unchanged.
 */
public final class ClaimConversationMutation implements Mutation<ClaimConversationMutation.Data, ClaimConversationMutation.Data, ClaimConversationMutation.Variables> {
  /**
   * The operation text for this mutation; its selection is the AppsyncConversation fragment, whose
   * definition QUERY_DOCUMENT appends.
   */
  public static final String OPERATION_DEFINITION = "mutation claimConversation($accessToken: String!, $claimId: String!) {\n"
      + "  claimConversation(accessToken: $accessToken, claimId: $claimId) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * The full document: the operation plus the User and AppsyncConversation fragments it depends
   * on, with AppsyncConversation spreading User for striker and receiver.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION + "\n"
      + "fragment User on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  name\n"
      + "  ghostMode\n"
      + "  version\n"
      + "  profilePicUrl\n"
      + "  version\n"
      + "  userPath\n"
      + "  ghostMode\n"
      + "  deviceToken\n"
      + "  numberOfFollowers\n"
      + "  numberOfSuperFollowers\n"
      + "  verified\n"
      + "  profilePicUrl\n"
      + "  linkCustomization {\n"
      + "    __typename\n"
      + "    question\n"
      + "    themeId\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "  lastUpdate\n"
      + "  alias\n"
      + "  snapchatExternalId\n"
      + "}\n"
      + "fragment AppsyncConversation on Conversation {\n"
      + "  __typename\n"
      + "  conversationId\n"
      + "  anonymous\n"
      + "  lastText\n"
      + "  lastTimestamp\n"
      + "  strikerID\n"
      + "  receiverID\n"
      + "  strikerDeleted\n"
      + "  receiverDeleted\n"
      + "  peerID\n"
      + "  strikerLastText\n"
      + "  receiverLastText\n"
      + "  strikerLastTimestamp\n"
      + "  receiverLastTimestamp\n"
      + "  messages {\n"
      + "    __typename\n"
      + "    text\n"
      + "    senderID\n"
      + "    messageId\n"
      + "    toxic\n"
      + "    timestamp\n"
      + "  }\n"
      + "  striker {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "  receiver {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "  source\n"
      + "}";

  /**
   * Fixed identifier for this operation, returned by operationId().
   */
  public static final String OPERATION_ID = "f6c9bdaf634cc9262498a98c2354e7ec31325c99854aca2c60f2800bf54eb5a3";

  /**
   * A single shared instance that gives the operation the same name as the document's mutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "claimConversation";
    }
  };

  private final ClaimConversationMutation.Variables variables;

  /**
   * Both arguments must be non-null; checkNotNull rejects a null before Variables is built.
   */
  public ClaimConversationMutation(@Nonnull String accessToken, @Nonnull String claimId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(claimId, "claimId == null");
    variables = new ClaimConversationMutation.Variables(accessToken, claimId);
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
  public ClaimConversationMutation.Data wrapData(ClaimConversationMutation.Data data) {
    return data;
  }

  @Override
  public ClaimConversationMutation.Variables variables() {
    return variables;
  }

  /**
   * A fresh Data.Mapper on each call; the mapper holds its nested mapper as a field, so nothing is
   * shared between calls.
   */
  @Override
  public ResponseFieldMapper<ClaimConversationMutation.Data> responseFieldMapper() {
    return new ClaimConversationMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Collects the two arguments in any order; the fields stay null until set, and build checks
   * them.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String claimId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder claimId(@Nonnull String claimId) {
      this.claimId = claimId;
      return this;
    }

    /**
     * Fails on an argument that was never set, then delegates to the constructor, which checks
     * again.
     */
    public ClaimConversationMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(claimId, "claimId == null");
      return new ClaimConversationMutation(accessToken, claimId);
    }
  }

  /**
   * Holds the arguments in two forms: fields for the accessors and the marshaller, and a
   * name-keyed map for valueMap.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String claimId;

    /**
     * LinkedHashMap keeps insertion order, accessToken then claimId; transient leaves it out of
     * Java serialisation.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String claimId) {
      this.accessToken = accessToken;
      this.claimId = claimId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("claimId", claimId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String claimId() {
      return claimId;
    }

    /**
     * An unmodifiable view over the live map, so callers cannot add or change arguments.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes both arguments as GraphQL strings under their variable names, in the same order as
     * the map.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("claimId", claimId);
        }
      };
    }
  }

  /**
   * Root of the response, holding one nullable claimConversation field.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the claimConversation field. Its two arguments refer to the accessToken and
     * claimId variables, and the true flag marks it optional, matching its nullable type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("claimConversation", "claimConversation", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("claimId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "claimId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response holds null for claimConversation.
     */
    final @Nullable ClaimConversation claimConversation;

    /**
     * Cache for toString. The fields are final, so computing it once is enough, and a race at
     * worst builds the same string twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is written; both are volatile, so a thread that sees true also sees
     * the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ClaimConversation claimConversation) {
      this.claimConversation = claimConversation;
    }

    public @Nullable ClaimConversation claimConversation() {
      return this.claimConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null conversation is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], claimConversation != null ? claimConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "claimConversation=" + claimConversation
          + "}";
      }
      return $toString;
    }

    /**
     * Equal when the other object is a Data with an equal claimConversation, or with both null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.claimConversation == null) ? (that.claimConversation == null) : this.claimConversation.equals(that.claimConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked value: with claimConversation null, h becomes 1 * 1000003 ^ 0 = 1000003;
        // otherwise the conversation's hash is XORed in.
        int h = 1;
        h *= 1000003;
        h ^= (claimConversation == null) ? 0 : claimConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds Data by reading the claimConversation object, which readObject passes as a nested
     * reader to the field mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<ClaimConversationMutation.Data> {
      final ClaimConversation.Mapper claimConversationFieldMapper = new ClaimConversation.Mapper();

      @Override
      public ClaimConversationMutation.Data map(ResponseReader reader) {
        final ClaimConversation claimConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ClaimConversation>() {
          @Override
          public ClaimConversation read(ResponseReader reader) {
            return claimConversationFieldMapper.map(reader);
          }
        });
        return new ClaimConversationMutation.Data(claimConversation);
      }
    }
  }

  /**
   * The claimed conversation: its GraphQL type name plus the fragment data for that type.
   */
  public static class ClaimConversation {
    /**
     * The first field reads the type name. The second is a conditional field whose type condition
     * lists Conversation, and it routes the same object to the fragment mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; checkNotNull rejects a null type name or a null fragments holder.
     */
    public ClaimConversation(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes the type name, then lets the fragments append their own fields to the same writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Cached like Data.toString, and it includes the fragments' own toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ClaimConversation{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    /**
     * Compares the type name and the fragments; both are non-null by construction, so no null
     * checks are needed.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ClaimConversation) {
        ClaimConversation that = (ClaimConversation) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes the two hashes in field order: h = ((1 * 1000003) ^ hash(__typename)) * 1000003 ^
      // hash(fragments), wrapping on int overflow.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename first, then the conditional field, which hands the Fragments mapper the
     * type name the response reports.
     */
    public static final class Mapper implements ResponseFieldMapper<ClaimConversation> {
      final ClaimConversation.Fragments.Mapper fragmentsFieldMapper = new ClaimConversation.Fragments.Mapper();

      @Override
      public ClaimConversation map(ResponseReader reader) {
        // Declared non-optional in $responseFields, so a type name is expected here.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new ClaimConversation(__typename, fragments);
      }
    }

    /**
     * Holds the AppsyncConversation fragment that the conversation carries.
     */
    public static class Fragments {
      final @Nonnull AppsyncConversation appsyncConversation;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull AppsyncConversation appsyncConversation) {
        this.appsyncConversation = Utils.checkNotNull(appsyncConversation, "appsyncConversation == null");
      }

      public @Nonnull AppsyncConversation appsyncConversation() {
        return this.appsyncConversation;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Copied to a local before the null test, so the check and the use see the same value.
            final AppsyncConversation $appsyncConversation = appsyncConversation;
            if ($appsyncConversation != null) {
              $appsyncConversation.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "appsyncConversation=" + appsyncConversation
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.appsyncConversation.equals(that.appsyncConversation);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // Seeded as 1 times 1000003, then XORed with the fragment's hash.
          int h = 1;
          h *= 1000003;
          h ^= appsyncConversation.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Builds the fragment only when the reported type is among
       * AppsyncConversation.POSSIBLE_TYPES.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          // A type outside POSSIBLE_TYPES leaves the fragment null, and checkNotNull then rejects
          // it, so such a response cannot be mapped.
          return new Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }
}
