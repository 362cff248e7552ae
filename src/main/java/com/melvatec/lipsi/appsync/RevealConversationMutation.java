/*
 * Builds a GraphQL mutation that sends an access token and a conversation id to the
 * revealConversation field, and turns the reply into immutable value objects. A caller creates it
 * with the constructor or through Builder, and both reject null arguments. The Apollo client then
 * reads the query document, operation id, name and Variables to send the request. The reply is
 * read from the top down: Data.Mapper reads the revealConversation object,
 * RevealConversation.Mapper reads its __typename and passes that type name to Fragments.Mapper,
 * which parses the AppsyncConversation fields. Each value class computes its toString and hash
 * code once and then caches them.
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
 * GraphQL mutation that reveals a conversation.
 */
public final class RevealConversationMutation implements Mutation<RevealConversationMutation.Data, RevealConversationMutation.Data, RevealConversationMutation.Variables> {
  /**
   * Only the mutation text; it spreads AppsyncConversation, so it is sent to the server as part of
   * QUERY_DOCUMENT, which also holds the fragment definitions it depends on.
   */
  public static final String OPERATION_DEFINITION = "mutation revealConversation($accessToken: String!, $conversationId: String!) {\n"
      + "  revealConversation(accessToken: $accessToken, conversationId: $conversationId) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * The full text sent to the server: the mutation, then the User fragment, then
   * AppsyncConversation, whose striker and receiver selections spread User, so both definitions
   * must stay in this string for the spreads to resolve.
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
   * One shared instance, so every mutation object reports the same name, which matches the
   * operation name in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "revealConversation";
    }
  };

  private final RevealConversationMutation.Variables variables;

  /**
   * Null arguments fail here, before Variables is built, so Variables never holds a null value.
   */
  public RevealConversationMutation(@Nonnull String accessToken, @Nonnull String conversationId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    variables = new RevealConversationMutation.Variables(accessToken, conversationId);
  }

  @Override
  public String operationId() {
    // Constant identifier that the client receives for this operation alongside queryDocument().
    return "5670c21950f65dc5526b46add7fdc11d4bd5da5b2f5582f0e623bae8600e58ba";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RevealConversationMutation.Data wrapData(RevealConversationMutation.Data data) {
    // The wrapped data type is Data itself, so the parsed value is returned unchanged.
    return data;
  }

  @Override
  public RevealConversationMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RevealConversationMutation.Data> responseFieldMapper() {
    // Each call returns a fresh mapper, and that mapper builds its own chain of child mappers.
    return new RevealConversationMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Keyed by the GraphQL variable names in insertion order, so valueMap() lists accessToken
     * first and then conversationId; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String accessToken;

    @Nonnull
    private final String conversationId;

    /**
     * Package-private, so the public route to Variables goes through the mutation constructor and
     * its null checks.
     */
    Variables(@Nonnull String accessToken, @Nonnull String conversationId) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public String conversationId() {
      return conversationId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot change the values that get sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The keys must match the $accessToken and $conversationId variables declared in
          // OPERATION_DEFINITION, or the server sees unbound variables.
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
        }
      };
    }
  }

  public static final class Builder {
    @Nonnull
    private String accessToken;

    @Nonnull
    private String conversationId;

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

    public RevealConversationMutation build() {
      // A setter that was never called, or that was given null, fails here with the same message
      // the constructor would give.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      return new RevealConversationMutation(accessToken, conversationId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single object field whose two arguments are bound by variableName to the operation
     * variables of the same names; the true flag marks the field optional, and the empty list
     * means it has no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("revealConversation", "revealConversation", new UnmodifiableMapBuilder<String, Object>(2)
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

    @Nullable
    final RevealConversation revealConversation;

    /**
     * Lazy caches. They are volatile so that a value one thread stores is visible to others, and a
     * race can only compute an equal value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable RevealConversation revealConversation) {
      this.revealConversation = revealConversation;
    }

    @Nullable
    public RevealConversation revealConversation() {
      return this.revealConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null revealConversation is written as a null object instead of calling its
          // marshaller.
          writer.writeObject($responseFields[0], revealConversation != null ? revealConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "revealConversation=" + revealConversation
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
        // Null-safe: two Data objects without a conversation are equal.
        return ((this.revealConversation == null) ? (that.revealConversation == null) : this.revealConversation.equals(that.revealConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, multiplies by 1000003, then XORs in the field hash; with a null field, h =
        // 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (revealConversation == null) ? 0 : revealConversation.hashCode();
        $hashCode = h;
        // The flag is set after $hashCode is stored; because both are volatile, a thread that sees
        // the flag as true also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final RevealConversation.Mapper revealConversationFieldMapper = new RevealConversation.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader parses the object body with the child mapper that this Mapper holds.
        final RevealConversation revealConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RevealConversation>() {
          @Override
          public RevealConversation read(ResponseReader reader) {
            return revealConversationFieldMapper.map(reader);
          }
        });
        return new Data(revealConversation);
      }
    }
  }

  public static class RevealConversation {
    /**
     * Both entries use the __typename key: the first reads it as a required string, and the second
     * is the fragment condition for type Conversation, which selects the fragment parsing.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    @Nonnull
    final String __typename;

    @Nonnull
    private final RevealConversation.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public RevealConversation(@Nonnull String __typename, @Nonnull RevealConversation.Fragments fragments) {
      // A missing type name or fragment set makes construction fail instead of producing a partial
      // object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public RevealConversation.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The type name is written first, and then the fragment writes its fields into the same
          // writer, so they appear flat beside __typename.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RevealConversation{"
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
      if (o instanceof RevealConversation) {
        RevealConversation that = (RevealConversation) o;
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
        h ^= __typename.hashCode();
        // Multiply-then-XOR is applied field by field, so changing the order of fields changes the
        // hash.
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RevealConversation> {
      final RevealConversation.Fragments.Mapper fragmentsFieldMapper = new RevealConversation.Fragments.Mapper();

      @Override
      public RevealConversation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The reader passes the __typename value it read as conditionalType, and the fragment
        // mapper uses it to choose which fragment fields to parse.
        final RevealConversation.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<RevealConversation.Fragments>() {
          @Override
          public RevealConversation.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new RevealConversation(__typename, fragments);
      }
    }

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
            final AppsyncConversation $appsyncConversation = appsyncConversation;
            // The constructor already rejects null, so this branch is always taken in practice.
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
          // The constructor guarantees that appsyncConversation is non-null, so no null check is
          // needed before equals.
          return this.appsyncConversation.equals(that.appsyncConversation);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= appsyncConversation.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<RevealConversation.Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        @Nonnull
        public RevealConversation.Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // The fragment is parsed only when the reply's type name is in
          // AppsyncConversation.POSSIBLE_TYPES; any other type name leaves it null.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          // When the type did not match, the null check fails, so a reply with an unexpected type
          // stops mapping here instead of returning an empty Fragments.
          return new RevealConversation.Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }
}
