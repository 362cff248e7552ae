/*
 * Defines a GraphQL mutation that sends an access token, a conversation id and a peer id, and
 * reads back one conversation object. A caller creates it through the constructor or through
 * Builder, both of which reject null arguments and store them in Variables. The Apollo client then
 * takes queryDocument(), operationId() and variables() to send the request, and uses
 * responseFieldMapper() to turn the reply into Data. Data.Mapper reads the single top-level field,
 * DeleteConversationNotifyUser.Mapper reads __typename and then the fragment spread, and
 * Fragments.Mapper fills AppsyncConversation only when the reported type is accepted. Each
 * response class caches its hash code and string in volatile fields, and its marshaller writes the
 * same fields its mapper reads.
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

public final class DeleteConversationNotifyUserMutation implements Mutation<DeleteConversationNotifyUserMutation.Data, DeleteConversationNotifyUserMutation.Data, DeleteConversationNotifyUserMutation.Variables> {
  /**
   * Holds only the operation itself; the ...AppsyncConversation spread cannot be resolved from
   * this text alone, which is why queryDocument() returns QUERY_DOCUMENT instead.
   */
  public static final String OPERATION_DEFINITION = "mutation deleteConversationNotifyUser($accessToken: String!, $conversationId: String!, $peerId: String!) {\n"
      + "  deleteConversationNotifyUser(accessToken: $accessToken, conversationId: $conversationId, peerId: $peerId) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * The operation followed by the fragment definitions it uses, including User, which
   * AppsyncConversation spreads under striker and receiver; this full text is what queryDocument()
   * returns.
   */
  public static final String QUERY_DOCUMENT = "mutation deleteConversationNotifyUser($accessToken: String!, $conversationId: String!, $peerId: String!) {\n"
      + "  deleteConversationNotifyUser(accessToken: $accessToken, conversationId: $conversationId, peerId: $peerId) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}\n"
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
   * Fixed identifier returned by operationId(); it is a constant and does not depend on the
   * variables of an instance.
   */
  public static final String OPERATION_ID = "e4348d43d23f10c52cf5a09ceea5e4225d26c575498cdb1905ddd70bf74a8ce9";

  /**
   * One shared instance for all mutations of this class; the returned name matches the name
   * declared after the mutation keyword in both document strings.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "deleteConversationNotifyUser";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same object.
   */
  private final DeleteConversationNotifyUserMutation.Variables variables;

  public DeleteConversationNotifyUserMutation(@Nonnull String accessToken,
      @Nonnull String conversationId, @Nonnull String peerId) {
    // Repeats the checks in Builder.build() so that callers who use the constructor directly also
    // fail at creation, with a message naming the null argument.
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    Utils.checkNotNull(peerId, "peerId == null");
    variables = new DeleteConversationNotifyUserMutation.Variables(accessToken, conversationId, peerId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The data type and the wrapped type are both Data here, so the parsed result is handed back
   * unchanged.
   */
  @Override
  public DeleteConversationNotifyUserMutation.Data wrapData(DeleteConversationNotifyUserMutation.Data data) {
    return data;
  }

  @Override
  public DeleteConversationNotifyUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeleteConversationNotifyUserMutation.Data> responseFieldMapper() {
    // A new mapper per call; it eagerly creates its nested DeleteConversationNotifyUser, Fragments
    // and AppsyncConversation mappers through their field initialisers.
    return new DeleteConversationNotifyUserMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Alternative to the constructor; the setters accept anything and the null checks only run in
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order accessToken, conversationId, peerId; the map is
     * transient and only exposed read-only through valueMap().
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String accessToken;

    private final @Nonnull String conversationId;

    private final @Nonnull String peerId;

    Variables(@Nonnull String accessToken, @Nonnull String conversationId,
        @Nonnull String peerId) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.peerId = peerId;
      // Keys must equal the $-variable names declared in the document, or the server will not
      // match the values to the operation.
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("peerId", peerId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String conversationId() {
      return conversationId;
    }

    public @Nonnull String peerId() {
      return peerId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the map in a read-only view, so callers cannot add or change variables after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same three names and values as valueMap(); a new variable has to be added
          // in both places and in the document to stay consistent.
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
          writer.writeString("peerId", peerId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteConversationNotifyUser", "deleteConversationNotifyUser", new UnmodifiableMapBuilder<String, Object>(3)
        .put("peerId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "peerId")
        .build())
        .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "conversationId")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Hash and string are computed lazily on first use; the fields are volatile so other threads
     * see the cached values, and since the data is final, concurrent first calls compute the same
     * result.
     */
    private volatile int $hash;

    private volatile boolean $hashCodeMemoized;

    private volatile String $toString;

    final @Nullable DeleteConversationNotifyUser deleteConversationNotifyUser;

    public Data(@Nullable DeleteConversationNotifyUser deleteConversationNotifyUser) {
      this.deleteConversationNotifyUser = deleteConversationNotifyUser;
    }

    public @Nullable DeleteConversationNotifyUser deleteConversationNotifyUser() {
      return this.deleteConversationNotifyUser;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null field is written as null; otherwise the nested object's own marshaller writes
          // its fields.
          writer.writeObject($responseFields[0], deleteConversationNotifyUser != null ? deleteConversationNotifyUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Caching the string is valid only because deleteConversationNotifyUser is final and never
      // changes after construction.
      if ($toString == null) {
        $toString = "Data{"
          + "deleteConversationNotifyUser=" + deleteConversationNotifyUser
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
        // Two Data objects are equal when both fields are null or the fields are equal.
        return ((this.deleteConversationNotifyUser == null) ? (that.deleteConversationNotifyUser == null) : this.deleteConversationNotifyUser.equals(that.deleteConversationNotifyUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Starting from h = 1, a null field gives 1 * 1000003 ^ 0 = 1000003; otherwise the field's
        // hash is mixed in by XOR.
        h *= 1000003;
        h ^= (deleteConversationNotifyUser == null) ? 0 : deleteConversationNotifyUser.hashCode();
        $hash = h;
        $hashCodeMemoized = true;
      }
      return $hash;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every map() call on that mapper.
       */
      final DeleteConversationNotifyUser.Mapper deleteConversationNotifyUserFieldMapper = new DeleteConversationNotifyUser.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The field is read with the descriptor at index 0, and the callback hands the nested
        // object's reader to the child mapper to build it.
        final DeleteConversationNotifyUser deleteConversationNotifyUser = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteConversationNotifyUser>() {
          @Override
          public DeleteConversationNotifyUser read(ResponseReader reader) {
            return deleteConversationNotifyUserFieldMapper.map(reader);
          }
        });
        return new Data(deleteConversationNotifyUser);
      }
    }
  }

  public static class DeleteConversationNotifyUser {
    /**
     * Index 0 is the non-nullable __typename string; index 1 is the fragment spread under the same
     * name, with Conversation as its type condition. Mapper and marshaller both rely on this index
     * order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    private volatile int $hash;

    private volatile boolean $hashCodeMemoized;

    private volatile String $toString;

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    public DeleteConversationNotifyUser(@Nonnull String __typename,
        @Nonnull Fragments fragments) {
      // checkNotNull returns its argument, so each value is checked and assigned in one step.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragment fields are written into the same writer, so they appear beside __typename at
          // the same level rather than as a nested object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DeleteConversationNotifyUser{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteConversationNotifyUser) {
        DeleteConversationNotifyUser that = (DeleteConversationNotifyUser) o;
        // Both fields are guaranteed non-null by the constructor, so no null checks are needed
        // here.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Two fields are mixed in turn: h = ((1 * 1000003) ^ typenameHash) * 1000003 ^
        // fragmentsHash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hash = h;
        $hashCodeMemoized = true;
      }
      return $hash;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteConversationNotifyUser> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public DeleteConversationNotifyUser map(ResponseReader reader) {
        // __typename is read first because readConditional passes a type name to the callback as
        // conditionalType, which decides which fragments apply.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            // The reused fragments mapper builds the Fragments from the current reader according
            // to the reported type.
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new DeleteConversationNotifyUser(__typename, fragments);
      }
    }

    public static class Fragments {
      private volatile int $hash;

      private volatile boolean $hashCodeMemoized;

      private volatile String $toString;

      final @Nonnull AppsyncConversation appsyncConversation;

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
            final AppsyncConversation $appsyncConversation = appsyncConversation;
            if ($appsyncConversation != null) {
              // The fragment writes its own fields into the writer given to this marshaller, so
              // they are written as part of the enclosing object.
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
          // The constructor forbids a null appsyncConversation, so it is compared directly.
          return this.appsyncConversation.equals(that.appsyncConversation);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // With one field, the result is (1 * 1000003) ^ appsyncConversation.hashCode().
          h ^= appsyncConversation.hashCode();
          $hash = h;
          $hashCodeMemoized = true;
        }
        return $hash;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // The fragment is read only when the reported type is in the fragment's accepted set;
          // otherwise the value stays null.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          // A null value here throws, so a reply whose type is not accepted by AppsyncConversation
          // fails mapping rather than producing an empty Fragments.
          return new Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }

  public static final class Builder {
    /**
     * Builder fields start as null despite the annotations; nothing is checked until build().
     */
    private @Nonnull String accessToken;

    private @Nonnull String conversationId;

    private @Nonnull String peerId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder peerId(@Nonnull String peerId) {
      this.peerId = peerId;
      return this;
    }

    /**
     * All three values must have been set; a missing one makes build() throw with a message naming
     * it before the mutation is created.
     */
    public DeleteConversationNotifyUserMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      Utils.checkNotNull(peerId, "peerId == null");
      return new DeleteConversationNotifyUserMutation(accessToken, conversationId, peerId);
    }
  }
}
