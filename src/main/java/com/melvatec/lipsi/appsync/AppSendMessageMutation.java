/*
 * Defines a GraphQL mutation for the Apollo client that sends a message using an access token, a
 * receiver, an optional conversation id and an optional source, and reads back the resulting
 * conversation. A caller builds it through the constructor or the Builder, which both reject a
 * null token, receiver or message before wrapping the five inputs in Variables. Variables then
 * supplies the inputs to Apollo twice: as an ordered name-to-value map and as a marshaller that
 * writes each one. Responses are parsed top-down: Data.Mapper reads the appSendMessage object with
 * AppSendMessage.Mapper, which reads its __typename and hands that type to Fragments.Mapper to
 * build an AppsyncConversation. The marshallers write the same shape back out, and each response
 * class caches its toString and hashCode once they are first computed.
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

public final class AppSendMessageMutation implements Mutation<AppSendMessageMutation.Data, AppSendMessageMutation.Data, AppSendMessageMutation.Variables> {
  /**
   * The five variable names declared here must match the keys written by Variables and the
   * argument map in Data.$responseFields, or the server and the response cache see different
   * arguments.
   */
  public static final String OPERATION_DEFINITION = "mutation appSendMessage($accessToken: String!, $receiverId: String!, $conversationId: String, $message: String!, $source: String) {\n"
      + "  appSendMessage(accessToken: $accessToken, receiverId: $receiverId, conversationId: $conversationId, message: $message, source: $source) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * Appends the User and AppsyncConversation fragment bodies after the operation, so the document
   * sent to the server defines every fragment the mutation spreads, including User, which is
   * reached through the striker and receiver selections.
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
   * Returned unchanged by operationId(), so every instance of this mutation reports the same
   * identifier.
   */
  public static final String OPERATION_ID = "e36a64afa4df68075f51482d2ed768397338885da4136f0d59ab4e396807fb6d";

  /**
   * One shared anonymous instance serves every call to name(), so no new object is created per
   * mutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "appSendMessage";
    }
  };

  private final AppSendMessageMutation.Variables variables;

  /**
   * Only the three non-null parameters are checked; conversationId and source may be null and pass
   * straight into Variables, where they are still stored under their keys.
   */
  public AppSendMessageMutation(@Nonnull String accessToken, @Nonnull String receiverId,
      @Nullable String conversationId, @Nonnull String message, @Nullable String source) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(receiverId, "receiverId == null");
    Utils.checkNotNull(message, "message == null");
    variables = new AppSendMessageMutation.Variables(accessToken, receiverId, conversationId, message, source);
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
  public AppSendMessageMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AppSendMessageMutation.Data> responseFieldMapper() {
    return new AppSendMessageMutation.Data.Mapper();
  }

  @Override
  public AppSendMessageMutation.Data wrapData(AppSendMessageMutation.Data data) {
    return data;
  }

  /**
   * Gives an empty Builder whose required fields start as null; build() fails unless accessToken,
   * receiverId and message have all been set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Holds the mutation inputs in two forms that are kept in step by the constructor: typed fields
   * for the accessors and marshaller, and valueMap for Apollo's map-based use.
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull
    private final String accessToken;

    @Nonnull
    private final String receiverId;

    @Nullable
    private final String conversationId;

    @Nonnull
    private final String message;

    @Nullable
    private final String source;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists entries as accessToken,
     * receiverId, conversationId, message, source; it is transient and so left out of Java
     * serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and unchecked: it depends on the outer constructor having already rejected
     * null required values.
     */
    Variables(@Nonnull String accessToken, @Nonnull String receiverId,
        @Nullable String conversationId, @Nonnull String message, @Nullable String source) {
      this.accessToken = accessToken;
      this.receiverId = receiverId;
      this.conversationId = conversationId;
      this.message = message;
      this.source = source;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("receiverId", receiverId);
      // Null optional values are still inserted, so the map always has five keys; a missing
      // conversationId shows up as a key with a null value, not as an absent key.
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("message", message);
      this.valueMap.put("source", source);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public String receiverId() {
      return receiverId;
    }

    @Nullable
    public String conversationId() {
      return conversationId;
    }

    @Nonnull
    public String message() {
      return message;
    }

    @Nullable
    public String source() {
      return source;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the live map; since every field is final and the map is only
      // filled in the constructor, the contents seen through the view never change.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Each call builds a new marshaller that writes all five fields in declaration order, nulls
      // included.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("receiverId", receiverId);
          writer.writeString("conversationId", conversationId);
          writer.writeString("message", message);
          writer.writeString("source", source);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level result field; the argument map binds each server argument to the
     * variable of the same name, and the true flag marks the field as optional, which is why
     * appSendMessage may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("appSendMessage", "appSendMessage", new UnmodifiableMapBuilder<String, Object>(5)
        .put("receiverId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "receiverId")
        .build())
        .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "conversationId")
        .build())
        .put("source", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "source")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
        .put("message", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "message")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final AppSendMessage appSendMessage;

    /**
     * Lazily filled by toString(); fields that are volatile make a value written by one thread
     * visible to others, and a race only recomputes the same string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * $hashCode is written before this flag is set, so any thread that reads the flag as true also
     * sees the finished hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable AppSendMessage appSendMessage) {
      this.appSendMessage = appSendMessage;
    }

    @Nullable
    public AppSendMessage appSendMessage() {
      return this.appSendMessage;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is passed to the writer as a null marshaller instead of calling
          // marshaller() on it, which would throw.
          writer.writeObject($responseFields[0], appSendMessage != null ? appSendMessage.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "appSendMessage=" + appSendMessage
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
        return ((this.appSendMessage == null) ? (that.appSendMessage == null) : this.appSendMessage.equals(that.appSendMessage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and then reused; for a null appSendMessage the trace is h = 1 * 1000003 =
      // 1000003, then 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (appSendMessage == null) ? 0 : appSendMessage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Turns the response into Data by reading field 0 and delegating the nested object to one
     * AppSendMessage.Mapper created per Mapper instance.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final AppSendMessage.Mapper appSendMessageFieldMapper = new AppSendMessage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final AppSendMessage appSendMessage = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AppSendMessage>() {
          @Override
          public AppSendMessage read(ResponseReader reader) {
            return appSendMessageFieldMapper.map(reader);
          }
        });
        return new Data(appSendMessage);
      }
    }
  }

  public static class AppSendMessage {
    /**
     * Entry 0 reads the concrete __typename string, and entry 1 is the fragment slot restricted to
     * the Conversation type; both index positions are relied on by the marshaller and the Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    @Nonnull
    final String __typename;

    @Nonnull
    private final AppSendMessage.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; passing null for either fails immediately with the matching
     * message.
     */
    public AppSendMessage(@Nonnull String __typename, @Nonnull AppSendMessage.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public AppSendMessage.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The type name is written first and the fragment fields after, mirroring the order in
          // which Mapper reads them.
          writer.writeString($responseFields[0], __typename);
          final AppSendMessage.Fragments $fragments = fragments;
          $fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AppSendMessage{"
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
      if (o instanceof AppSendMessage) {
        AppSendMessage that = (AppSendMessage) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes two fields: h = 1 * 1000003, XOR the typename hash, multiply by 1000003 again, then
      // XOR the fragments hash, so swapping field values generally changes the result.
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
     * Reads __typename first, then uses readConditional on entry 1 so the reader supplies the
     * object's type and Fragments.Mapper can decide which fragment to map.
     */
    public static final class Mapper implements ResponseFieldMapper<AppSendMessage> {
      final AppSendMessage.Fragments.Mapper fragmentsFieldMapper = new AppSendMessage.Fragments.Mapper();

      @Override
      public AppSendMessage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final AppSendMessage.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<AppSendMessage.Fragments>() {
          @Override
          public AppSendMessage.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new AppSendMessage(__typename, fragments);
      }
    }

    /**
     * Groups the fragment data of the result; only AppsyncConversation is defined for it and it is
     * required.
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
            final AppsyncConversation $appsyncConversation = appsyncConversation;
            // The null test cannot succeed after the constructor's check, so the conversation's
            // marshaller always runs.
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
          // Equality depends only on the conversation fragment, matching hashCode(), which also
          // hashes that field alone.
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

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        /**
         * Fragments.Mapper keeps one AppsyncConversation.Mapper and reuses it for every response
         * it maps.
         */
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Nonnull
        @Override
        public Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // Maps the conversation only when the reported type is one that AppsyncConversation
          // accepts; any other type leaves the value null.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          // If the type did not match, the null conversation fails here with "appsyncConversation
          // == null" instead of producing a Fragments with a missing required part.
          return new Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }

  /**
   * Mutable and not thread-bound: setters may be called in any order and repeated, with the last
   * value winning, and build() reads whatever is set at that moment.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    @Nonnull
    private String receiverId;

    @Nullable
    private String conversationId;

    @Nonnull
    private String message;

    @Nullable
    private String source;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder receiverId(@Nonnull String receiverId) {
      this.receiverId = receiverId;
      return this;
    }

    /**
     * Optional: leaving it unset or setting null both give a null conversationId in the built
     * mutation.
     */
    public Builder conversationId(@Nullable String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder message(@Nonnull String message) {
      this.message = message;
      return this;
    }

    public Builder source(@Nullable String source) {
      this.source = source;
      return this;
    }

    /**
     * Repeats the constructor's checks so a missing required value is reported here by name; the
     * constructor then checks the same three values again.
     */
    public AppSendMessageMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(receiverId, "receiverId == null");
      Utils.checkNotNull(message, "message == null");
      return new AppSendMessageMutation(accessToken, receiverId, conversationId, message, source);
    }
  }
}
