/*
 * Describes the getConversation query for an Apollo GraphQL client: two required string variables,
 * the request text and identifier, and mappers that turn the reply into immutable value objects. A
 * caller creates it through the constructor or Builder. The variables are exposed as a map and
 * through an input marshaller, and responseFieldMapper returns the parser for the reply. Parsing
 * goes from Data.Mapper to GetConversation.Mapper, which reads __typename and hands the same
 * reader to the AppsyncConversation fragment mapper when that type name is allowed. Each level's
 * marshaller writes fields back in the order its mapper reads them.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
import com.melvatec.lipsi.appsync.fragment.AppsyncConversation;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements Query rather than Mutation. Data serves as both the raw and the wrapped result, so
 * wrapData returns its argument.
 */
public final class GetConversationQuery implements Query<GetConversationQuery.Data, GetConversationQuery.Data, GetConversationQuery.Variables> {
  /**
   * Operation text alone: it spreads ...AppsyncConversation, which is defined only in the text
   * QUERY_DOCUMENT appends.
   */
  public static final String OPERATION_DEFINITION = "query getConversation($accessToken: String!, $conversationId: String!) {\n"
      + "  getConversation(accessToken: $accessToken, conversationId: $conversationId) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * The User fragment is included even though the operation never spreads it directly.
   * AppsyncConversation's striker and receiver selections spread ...User, so both fragment
   * definitions must be sent together.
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
   * Fixed opaque identifier returned by operationId; nothing here derives it from the document
   * text.
   */
  public static final String OPERATION_ID = "a56bcc0efdc8b67ef90b8d2eb17fcef3f7349291ad1d22fe95db6c9b2e09038b";

  /**
   * Shared by every instance, because the name does not vary with the variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getConversation";
    }
  };

  private final GetConversationQuery.Variables variables;

  /**
   * A null for either argument stops construction with the named message, so Variables built
   * through this path never hold a null.
   */
  public GetConversationQuery(@Nonnull String accessToken, @Nonnull String conversationId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    variables = new GetConversationQuery.Variables(accessToken, conversationId);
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
  public GetConversationQuery.Data wrapData(GetConversationQuery.Data data) {
    return data;
  }

  @Override
  public GetConversationQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetConversationQuery.Data> responseFieldMapper() {
    // Each call returns a new mapper that holds only the nested mappers it creates.
    return new GetConversationQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Setters accept null without complaint. build applies the same null checks as the constructor,
   * so an unset field fails only at build time.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String conversationId;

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

    public GetConversationQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      return new GetConversationQuery(accessToken, conversationId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String conversationId;

    /**
     * Insertion order is kept, so valueMap lists accessToken before conversationId. transient
     * excludes the map from Java serialization, while the two final fields remain.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String conversationId) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String conversationId() {
      return conversationId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the stored map; any write through it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The written names must equal the $accessToken and $conversationId placeholders of
          // OPERATION_DEFINITION.
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
        }
      };
    }
  }

  /**
   * Root of the reply: one optional object field. Two Data values are equal when both
   * conversations are null or when they are equal.
   */
  public static class Data implements Operation.Data {
    /**
     * forObject, not forList, because the reply holds a single conversation object. The argument
     * map names the operation variables with kind Variable, and the true flag makes the field
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getConversation", "getConversation", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "conversationId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable GetConversation getConversation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetConversation getConversation) {
      this.getConversation = getConversation;
    }

    public @Nullable GetConversation getConversation() {
      return this.getConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null conversation is passed to the writer as a null marshaller instead of the field
          // being skipped.
          writer.writeObject($responseFields[0], getConversation != null ? getConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getConversation=" + getConversation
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
        return ((this.getConversation == null) ? (that.getConversation == null) : this.getConversation.equals(that.getConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With no conversation, h = 1 * 1000003 ^ 0 = 1000003. The flag is set after the value, so
        // a reader that sees the flag also sees $hashCode.
        h ^= (getConversation == null) ? 0 : getConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetConversationQuery.Data> {
      final GetConversation.Mapper getConversationFieldMapper = new GetConversation.Mapper();

      @Override
      public GetConversationQuery.Data map(ResponseReader reader) {
        // readObject locates the object through the root descriptor and maps it with the mapper
        // held in getConversationFieldMapper.
        final GetConversation getConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetConversation>() {
          @Override
          public GetConversation read(ResponseReader reader) {
            return getConversationFieldMapper.map(reader);
          }
        });
        return new GetConversationQuery.Data(getConversation);
      }
    }
  }

  /**
   * The conversation object: its type name plus the AppsyncConversation fragment read from the
   * same object. It has no fields of its own beyond __typename.
   */
  public static class GetConversation {
    /**
     * Both descriptors use __typename; the second is the fragment condition, listing Conversation
     * as the only type it applies to.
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
     * Both parts are required, so an instance always has a type name and fragment data.
     */
    public GetConversation(@Nonnull String __typename, @Nonnull Fragments fragments) {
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
          // Writes the type name first, then lets the fragment put its fields directly into the
          // same object, mirroring the mapper.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetConversation{"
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
      if (o instanceof GetConversation) {
        GetConversation that = (GetConversation) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Combines the fields as h = ((1 * 1000003) ^ typeHash) * 1000003 ^ fragmentsHash. Overflow
      // in the int multiplications wraps as Java arithmetic does, and the result is cached after
      // the first call.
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

    public static final class Mapper implements ResponseFieldMapper<GetConversation> {
      final GetConversation.Fragments.Mapper fragmentsFieldMapper = new GetConversation.Fragments.Mapper();

      @Override
      public GetConversation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The reader supplies the object's type name as conditionalType, so the fragment mapper
        // can decide whether AppsyncConversation applies.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new GetConversation(__typename, fragments);
      }
    }

    /**
     * Wraps the AppsyncConversation fragment. In QUERY_DOCUMENT, that fragment's selection
     * includes the messages and the striker and receiver users.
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
         * Created once per mapper and reused for every conversation it maps.
         */
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // Only a type name in AppsyncConversation.POSSIBLE_TYPES is mapped. Any other type
          // leaves the value null, and the check below throws with 'appsyncConversation == null'
          // rather than building an empty Fragments.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }
}
