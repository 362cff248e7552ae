/*
 * Models a GraphQL subscription that listens for conversation updates for one peer ID and turns
 * each pushed payload into immutable value objects. The client takes the query document, operation
 * id and variables from the outer object, and Variables writes peerID as the only input. Each
 * response goes through Data.Mapper, which hands off to OnUpdateConversation.Mapper and then
 * Fragments.Mapper, which finally calls AppsyncConversation.Mapper. The marshallers walk the same
 * tree back out to a ResponseWriter. Each value class builds its toString and hash code on first
 * use and keeps them in volatile fields.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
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

@SuppressWarnings("ALL")
public final class OnUpdateConversationSubscription implements Subscription<OnUpdateConversationSubscription.Data, OnUpdateConversationSubscription.Data, OnUpdateConversationSubscription.Variables> {
  /**
   * Selects only __typename plus the AppsyncConversation fragment on onUpdateConversation, so any
   * field a caller needs must come through that fragment.
   */
  public static final String OPERATION_DEFINITION = "subscription onUpdateConversation($peerID: String!) {\n"
      + "  onUpdateConversation(peerID: $peerID) {\n"
      + "    __typename\n"
      + "    ...AppsyncConversation\n"
      + "  }\n"
      + "}";

  /**
   * The User definition is appended along with AppsyncConversation because the conversation
   * fragment spreads User for striker and receiver; dropping either definition leaves the document
   * naming a fragment it does not define.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION
      + "\n"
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
   * Returned unchanged by operationId(); it is a fixed constant and is not recomputed when
   * QUERY_DOCUMENT is edited.
   */
  public static final String OPERATION_ID = "6655a606b3d9f2f50c4272dd4df7fa8fe9c31233c535c0fbc78872792efcbf6e";

  /**
   * A single shared instance, since the name returned never varies.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "onUpdateConversation";
    }
  };

  private final OnUpdateConversationSubscription.Variables variables;

  /**
   * The Variables constructor does no null checking of its own, so this check is what stops a null
   * peerID from being stored and marshalled later.
   */
  public OnUpdateConversationSubscription(@Nonnull String peerID) {
    Utils.checkNotNull(peerID, "peerID == null");
    variables = new OnUpdateConversationSubscription.Variables(peerID);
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
  public OnUpdateConversationSubscription.Data wrapData(OnUpdateConversationSubscription.Data data) {
    return data;
  }

  @Override
  public OnUpdateConversationSubscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnUpdateConversationSubscription.Data> responseFieldMapper() {
    return new OnUpdateConversationSubscription.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Holds peerID twice, in a field read by the marshaller and in a map exposed by valueMap(); both
   * are set once in the constructor, so they cannot drift apart.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String peerID;

    Variables(@Nonnull String peerID) {
      this.peerID = peerID;
      this.valueMap.put("peerID", peerID);
    }

    @Nonnull
    public String peerID() {
      return peerID;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view over the same backing map, so they cannot add or replace
      // variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as a string to match the String! type of $peerID in OPERATION_DEFINITION.
          writer.writeString("peerID", peerID);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One descriptor whose response key and field name are both onUpdateConversation; its peerID
     * argument is bound to the variable of the same name, true marks the field optional, and the
     * empty list means it is never skipped by a condition.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateConversation", "onUpdateConversation", new UnmodifiableMapBuilder<String, Object>(1)
        .put("peerID", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "peerID")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the payload carries no object for the field, which the optional descriptor allows.
     */
    @Nullable
    final OnUpdateConversation onUpdateConversation;

    /**
     * The hash code has its own memoized flag because 0 can be a real hash value, so $hashCode
     * alone cannot show whether it has been computed.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateConversation onUpdateConversation) {
      this.onUpdateConversation = onUpdateConversation;
    }

    @Nullable
    public OnUpdateConversation onUpdateConversation() {
      return this.onUpdateConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null child is written as a null object rather than calling into a marshaller that
          // does not exist.
          writer.writeObject($responseFields[0], onUpdateConversation != null ? onUpdateConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateConversation=" + onUpdateConversation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnUpdateConversationSubscription.Data) {
        OnUpdateConversationSubscription.Data that = (OnUpdateConversationSubscription.Data) o;
        return ((this.onUpdateConversation == null) ? (that.onUpdateConversation == null) : this.onUpdateConversation.equals(that.onUpdateConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For a null child this gives h = 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateConversation == null) ? 0 : onUpdateConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateConversationSubscription.Data> {
      final OnUpdateConversation.Mapper onUpdateConversationFieldMapper = new OnUpdateConversation.Mapper();

      @Override
      public OnUpdateConversationSubscription.Data map(ResponseReader reader) {
        // The inner reader calls the mapper stored in the field, so one child mapper is reused for
        // every response this Data.Mapper reads.
        final OnUpdateConversation onUpdateConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateConversation>() {
          @Override
          public OnUpdateConversation read(ResponseReader reader) {
            return onUpdateConversationFieldMapper.map(reader);
          }
        });
        return new OnUpdateConversationSubscription.Data(onUpdateConversation);
      }
    }
  }

  /**
   * The payload object, which keeps the concrete __typename apart from the fragment data it
   * carries.
   */
  public static class OnUpdateConversation {
    /**
     * Both descriptors use the __typename key. The first reads the type name as a required string.
     * The second is a fragment condition limited to Conversation, and map reads the two in this
     * order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Conversation"))
    };

    @Nonnull
    final String __typename;

    @Nonnull
    private final Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateConversation(@Nonnull String __typename,
        @Nonnull Fragments fragments) {
      // checkNotNull returns its argument, so the check and the assignment happen in one step; a
      // null throws here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          final Fragments $fragments = fragments;
          // The type name is written first, and the fragment's fields then go into the same
          // writer, so they appear flat in this object rather than nested under a key.
          $fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateConversation{"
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
      if (o instanceof OnUpdateConversationSubscription.OnUpdateConversation) {
        OnUpdateConversationSubscription.OnUpdateConversation that = (OnUpdateConversationSubscription.OnUpdateConversation) o;
        // No null guards are needed, because the constructor rejects null for both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Gives h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash; the result depends on
      // the order the fields are mixed in.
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

    public static final class Mapper implements ResponseFieldMapper<OnUpdateConversationSubscription.OnUpdateConversation> {
      final OnUpdateConversationSubscription.OnUpdateConversation.Fragments.Mapper fragmentsFieldMapper = new OnUpdateConversationSubscription.OnUpdateConversation.Fragments.Mapper();

      @Override
      public OnUpdateConversationSubscription.OnUpdateConversation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional passes the type name from the response as conditionalType, which
        // Fragments.Mapper uses to decide whether the fragment applies.
        final OnUpdateConversationSubscription.OnUpdateConversation.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<OnUpdateConversationSubscription.OnUpdateConversation.Fragments>() {
          @Override
          public OnUpdateConversationSubscription.OnUpdateConversation.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new OnUpdateConversationSubscription.OnUpdateConversation(__typename, fragments);
      }
    }

    /**
     * Wraps the one fragment that applies to this type; it is always non-null once constructed.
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
            if ($appsyncConversation != null) {  $appsyncConversation.marshaller().marshal(writer); }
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
        if (o instanceof OnUpdateConversationSubscription.OnUpdateConversation.Fragments) {
          OnUpdateConversationSubscription.OnUpdateConversation.Fragments that = (OnUpdateConversationSubscription.OnUpdateConversation.Fragments) o;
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

      public static final class Mapper implements FragmentResponseFieldMapper<OnUpdateConversationSubscription.OnUpdateConversation.Fragments> {
        final AppsyncConversation.Mapper appsyncConversationFieldMapper = new AppsyncConversation.Mapper();

        @Override
        @Nonnull
        public OnUpdateConversationSubscription.OnUpdateConversation.Fragments map(ResponseReader reader,
            @Nonnull String conditionalType) {
          AppsyncConversation appsyncConversation = null;
          // Fragment fields are read only when the response type is one of the fragment's possible
          // types. For any other type appsyncConversation stays null, and the checkNotNull below
          // throws, so an unexpected type fails mapping instead of producing an empty Fragments.
          if (AppsyncConversation.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncConversation = appsyncConversationFieldMapper.map(reader);
          }
          return new OnUpdateConversationSubscription.OnUpdateConversation.Fragments(Utils.checkNotNull(appsyncConversation, "appsyncConversation == null"));
        }
      }
    }
  }

  /**
   * peerID stays null until the setter is called, despite its annotation; build() is where a
   * missing value is caught.
   */
  public static final class Builder {
    @Nonnull
    private String peerID;

    Builder() {
    }

    /**
     * Returns this builder for chaining; a later call replaces any earlier value.
     */
    public OnUpdateConversationSubscription.Builder peerID(@Nonnull String peerID) {
      this.peerID = peerID;
      return this;
    }

    public OnUpdateConversationSubscription build() {
      Utils.checkNotNull(peerID, "peerID == null");
      return new OnUpdateConversationSubscription(peerID);
    }
  }
}
