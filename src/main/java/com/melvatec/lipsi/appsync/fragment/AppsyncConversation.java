/*
 * Holds one Conversation record from a GraphQL response as an immutable value, together with
 * nested Message, Striker and Receiver records. The Mapper classes read a response through a
 * ResponseReader into these objects field by field. Each marshaller() writes the same fields back
 * through a ResponseWriter. Both directions address fields by position in the $responseFields
 * arrays, whose order follows FRAGMENT_DEFINITION. Striker and Receiver each wrap a User fragment
 * in a Fragments holder that is read conditionally on __typename. Every class caches its toString
 * and hashCode on first use, which works because all data fields are final.
 */
package com.melvatec.lipsi.appsync.fragment;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements GraphqlFragment so that the library can call marshaller() to write this fragment's
 * data. The constructor is public, so code other than the Mapper can build instances directly, but
 * only __typename is checked for null.
 */
public class AppsyncConversation implements GraphqlFragment {
  /**
   * The fragment text for the query. Each field selected here needs a matching $responseFields
   * entry, constructor parameter and field. The "...User" spreads under striker and receiver are
   * what Striker.Fragments and Receiver.Fragments carry.
   */
  public static final String FRAGMENT_DEFINITION = "fragment AppsyncConversation on Conversation {\n"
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

  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("conversationId", "conversationId", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("anonymous", "anonymous", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("lastText", "lastText", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("lastTimestamp", "lastTimestamp", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("strikerID", "strikerID", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("receiverID", "receiverID", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("strikerDeleted", "strikerDeleted", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("receiverDeleted", "receiverDeleted", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("peerID", "peerID", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("strikerLastText", "strikerLastText", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("receiverLastText", "receiverLastText", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("strikerLastTimestamp", "strikerLastTimestamp", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("receiverLastTimestamp", "receiverLastTimestamp", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("messages", "messages", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("striker", "striker", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("receiver", "receiver", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("source", "source", null, true, Collections.<Condition>emptyList())
  };

  /**
   * Lists the single GraphQL type this fragment applies to. It is wrapped unmodifiable so callers
   * can read the list but not change it.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Conversation"));

  /**
   * Built on the first toString call and reused afterwards. Because every data field is final, two
   * threads racing here may both build the text, but they produce equal strings, so the race does
   * no harm.
   */
  private volatile String $toString;

  /**
   * Holds the cached hash. A separate flag, rather than a zero check, marks it as valid, so a hash
   * that really is 0 is still cached.
   */
  private volatile int $hashCode;

  /**
   * Written only after $hashCode has been stored. Because the flag is volatile, a thread that
   * reads it as true also sees the finished hash.
   */
  private volatile boolean $hashCodeMemoized;

  /**
   * The only field the constructor null-checks. equals and hashCode call methods on it without a
   * null test and rely on that check.
   */
  final @Nonnull String __typename;

  final @Nullable String conversationId;

  final @Nullable Boolean anonymous;

  final @Nullable String lastText;

  final @Nullable Integer lastTimestamp;

  final @Nullable String strikerID;

  final @Nullable String receiverID;

  final @Nullable String strikerDeleted;

  final @Nullable String receiverDeleted;

  final @Nullable String peerID;

  final @Nullable String strikerLastText;

  final @Nullable String receiverLastText;

  final @Nullable Integer strikerLastTimestamp;

  final @Nullable Integer receiverLastTimestamp;

  /**
   * Stores the list reference passed to the constructor without copying it. Later changes to that
   * list affect equals, but not a hash or toString that has already been cached.
   */
  final @Nullable List<Message> messages;

  /**
   * Null when the response carries no striker object. The marshaller then writes a null object for
   * field 15.
   */
  final @Nullable Striker striker;

  /**
   * Null when the response carries no receiver object. The marshaller then writes a null object
   * for field 16.
   */
  final @Nullable Receiver receiver;

  final @Nullable Integer source;

  public AppsyncConversation(@Nonnull String __typename, @Nullable String conversationId,
      @Nullable Boolean anonymous, @Nullable String lastText, @Nullable Integer lastTimestamp,
      @Nullable String strikerID, @Nullable String receiverID, @Nullable String strikerDeleted,
      @Nullable String receiverDeleted, @Nullable String peerID, @Nullable String strikerLastText,
      @Nullable String receiverLastText, @Nullable Integer strikerLastTimestamp,
      @Nullable Integer receiverLastTimestamp, @Nullable List<Message> messages,
      @Nullable Striker striker, @Nullable Receiver receiver, @Nullable Integer source) {
    // Rejects a null __typename with the message "__typename == null". Every other argument may be
    // null and is stored as given.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.conversationId = conversationId;
    this.anonymous = anonymous;
    this.lastText = lastText;
    this.lastTimestamp = lastTimestamp;
    this.strikerID = strikerID;
    this.receiverID = receiverID;
    this.strikerDeleted = strikerDeleted;
    this.receiverDeleted = receiverDeleted;
    this.peerID = peerID;
    this.strikerLastText = strikerLastText;
    this.receiverLastText = receiverLastText;
    this.strikerLastTimestamp = strikerLastTimestamp;
    this.receiverLastTimestamp = receiverLastTimestamp;
    this.messages = messages;
    this.striker = striker;
    this.receiver = receiver;
    this.source = source;
  }

  public @Nonnull String __typename() {
    return this.__typename;
  }

  public @Nullable String conversationId() {
    return this.conversationId;
  }

  public @Nullable Boolean anonymous() {
    return this.anonymous;
  }

  public @Nullable String lastText() {
    return this.lastText;
  }

  public @Nullable Integer lastTimestamp() {
    return this.lastTimestamp;
  }

  public @Nullable String strikerID() {
    return this.strikerID;
  }

  public @Nullable String receiverID() {
    return this.receiverID;
  }

  public @Nullable String strikerDeleted() {
    return this.strikerDeleted;
  }

  public @Nullable String receiverDeleted() {
    return this.receiverDeleted;
  }

  public @Nullable String peerID() {
    return this.peerID;
  }

  public @Nullable String strikerLastText() {
    return this.strikerLastText;
  }

  public @Nullable String receiverLastText() {
    return this.receiverLastText;
  }

  public @Nullable Integer strikerLastTimestamp() {
    return this.strikerLastTimestamp;
  }

  public @Nullable Integer receiverLastTimestamp() {
    return this.receiverLastTimestamp;
  }

  /**
   * Returns the stored list itself, not a copy.
   */
  public @Nullable List<Message> messages() {
    return this.messages;
  }

  public @Nullable Striker striker() {
    return this.striker;
  }

  public @Nullable Receiver receiver() {
    return this.receiver;
  }

  public @Nullable Integer source() {
    return this.source;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Builds a new marshaller on each call. It reads this instance's final fields when marshal
    // runs, so it can be run later or more than once with the same output.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], conversationId);
        writer.writeBoolean($responseFields[2], anonymous);
        writer.writeString($responseFields[3], lastText);
        writer.writeInt($responseFields[4], lastTimestamp);
        writer.writeString($responseFields[5], strikerID);
        writer.writeString($responseFields[6], receiverID);
        writer.writeString($responseFields[7], strikerDeleted);
        writer.writeString($responseFields[8], receiverDeleted);
        writer.writeString($responseFields[9], peerID);
        writer.writeString($responseFields[10], strikerLastText);
        writer.writeString($responseFields[11], receiverLastText);
        writer.writeInt($responseFields[12], strikerLastTimestamp);
        writer.writeInt($responseFields[13], receiverLastTimestamp);
        // The list goes to writeList as stored, null included. The callback casts each item to
        // Message, so an item of another type fails here with a ClassCastException.
        writer.writeList($responseFields[14], messages, new ResponseWriter.ListWriter() {
          @Override
          public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
            listItemWriter.writeObject(((Message) value).marshaller());
          }
        });
        // Nested objects are written through their own marshallers, and a null striker is passed
        // as a null marshaller rather than skipped.
        writer.writeObject($responseFields[15], striker != null ? striker.marshaller() : null);
        writer.writeObject($responseFields[16], receiver != null ? receiver.marshaller() : null);
        writer.writeInt($responseFields[17], source);
      }
    };
  }

  @Override
  public String toString() {
    // The first call concatenates all 18 fields, including the toString of each message, the
    // striker and the receiver. Its cost grows with the number of messages, but it is paid only
    // once per instance.
    if ($toString == null) {
      $toString = "AppsyncConversation{"
        + "__typename=" + __typename + ", "
        + "conversationId=" + conversationId + ", "
        + "anonymous=" + anonymous + ", "
        + "lastText=" + lastText + ", "
        + "lastTimestamp=" + lastTimestamp + ", "
        + "strikerID=" + strikerID + ", "
        + "receiverID=" + receiverID + ", "
        + "strikerDeleted=" + strikerDeleted + ", "
        + "receiverDeleted=" + receiverDeleted + ", "
        + "peerID=" + peerID + ", "
        + "strikerLastText=" + strikerLastText + ", "
        + "receiverLastText=" + receiverLastText + ", "
        + "strikerLastTimestamp=" + strikerLastTimestamp + ", "
        + "receiverLastTimestamp=" + receiverLastTimestamp + ", "
        + "messages=" + messages + ", "
        + "striker=" + striker + ", "
        + "receiver=" + receiver + ", "
        + "source=" + source
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null and for other classes, so equals(null) returns false without a
    // separate check.
    if (o instanceof AppsyncConversation) {
      AppsyncConversation that = (AppsyncConversation) o;
      // Compares all 18 fields. A nullable field matches only if both sides are null or its equals
      // holds. For example, messages set to null and messages set to an empty list are unequal.
      return this.__typename.equals(that.__typename)
       && ((this.conversationId == null) ? (that.conversationId == null) : this.conversationId.equals(that.conversationId))
       && ((this.anonymous == null) ? (that.anonymous == null) : this.anonymous.equals(that.anonymous))
       && ((this.lastText == null) ? (that.lastText == null) : this.lastText.equals(that.lastText))
       && ((this.lastTimestamp == null) ? (that.lastTimestamp == null) : this.lastTimestamp.equals(that.lastTimestamp))
       && ((this.strikerID == null) ? (that.strikerID == null) : this.strikerID.equals(that.strikerID))
       && ((this.receiverID == null) ? (that.receiverID == null) : this.receiverID.equals(that.receiverID))
       && ((this.strikerDeleted == null) ? (that.strikerDeleted == null) : this.strikerDeleted.equals(that.strikerDeleted))
       && ((this.receiverDeleted == null) ? (that.receiverDeleted == null) : this.receiverDeleted.equals(that.receiverDeleted))
       && ((this.peerID == null) ? (that.peerID == null) : this.peerID.equals(that.peerID))
       && ((this.strikerLastText == null) ? (that.strikerLastText == null) : this.strikerLastText.equals(that.strikerLastText))
       && ((this.receiverLastText == null) ? (that.receiverLastText == null) : this.receiverLastText.equals(that.receiverLastText))
       && ((this.strikerLastTimestamp == null) ? (that.strikerLastTimestamp == null) : this.strikerLastTimestamp.equals(that.strikerLastTimestamp))
       && ((this.receiverLastTimestamp == null) ? (that.receiverLastTimestamp == null) : this.receiverLastTimestamp.equals(that.receiverLastTimestamp))
       && ((this.messages == null) ? (that.messages == null) : this.messages.equals(that.messages))
       && ((this.striker == null) ? (that.striker == null) : this.striker.equals(that.striker))
       && ((this.receiver == null) ? (that.receiver == null) : this.receiver.equals(that.receiver))
       && ((this.source == null) ? (that.source == null) : this.source.equals(that.source));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts h at 1, then for each field multiplies by 1000003 and XORs in the field's hash, with
    // null counting as 0. int overflow wraps silently. For example, 1000003 * 1000003 =
    // 1000006000009, which wraps to -721379959.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // __typename is hashed without a null test because the constructor guarantees it is
      // non-null.
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (conversationId == null) ? 0 : conversationId.hashCode();
      h *= 1000003;
      h ^= (anonymous == null) ? 0 : anonymous.hashCode();
      h *= 1000003;
      h ^= (lastText == null) ? 0 : lastText.hashCode();
      h *= 1000003;
      h ^= (lastTimestamp == null) ? 0 : lastTimestamp.hashCode();
      h *= 1000003;
      h ^= (strikerID == null) ? 0 : strikerID.hashCode();
      h *= 1000003;
      h ^= (receiverID == null) ? 0 : receiverID.hashCode();
      h *= 1000003;
      h ^= (strikerDeleted == null) ? 0 : strikerDeleted.hashCode();
      h *= 1000003;
      h ^= (receiverDeleted == null) ? 0 : receiverDeleted.hashCode();
      h *= 1000003;
      h ^= (peerID == null) ? 0 : peerID.hashCode();
      h *= 1000003;
      h ^= (strikerLastText == null) ? 0 : strikerLastText.hashCode();
      h *= 1000003;
      h ^= (receiverLastText == null) ? 0 : receiverLastText.hashCode();
      h *= 1000003;
      h ^= (strikerLastTimestamp == null) ? 0 : strikerLastTimestamp.hashCode();
      h *= 1000003;
      h ^= (receiverLastTimestamp == null) ? 0 : receiverLastTimestamp.hashCode();
      h *= 1000003;
      // A null list contributes 0, while an empty list contributes 1 under the List hashCode rule.
      // This stays consistent with equals, which also treats the two as different.
      h ^= (messages == null) ? 0 : messages.hashCode();
      h *= 1000003;
      h ^= (striker == null) ? 0 : striker.hashCode();
      h *= 1000003;
      h ^= (receiver == null) ? 0 : receiver.hashCode();
      h *= 1000003;
      h ^= (source == null) ? 0 : source.hashCode();
      // The hash is stored before the flag is set. In the reverse order, another thread could see
      // the flag as true and return the default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One element of the messages list, built from the fields inside the "messages { ... }"
   * selection. It uses the same positional-array, caching and null rules as the outer class.
   */
  public static class Message {
    /**
     * Indices 0 to 5 are shared by Message.marshaller() and Message.Mapper.map(). Only __typename
     * is non-optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("text", "text", null, true, Collections.<Condition>emptyList()),
        ResponseField.forString("senderID", "senderID", null, true, Collections.<Condition>emptyList()),
        ResponseField.forString("messageId", "messageId", null, true, Collections.<Condition>emptyList()),
        ResponseField.forBoolean("toxic", "toxic", null, true, Collections.<Condition>emptyList()),
        ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<Condition>emptyList())
    };

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    final @Nonnull String __typename;

    final @Nullable String text;

    final @Nullable String senderID;

    final @Nullable String messageId;

    final @Nullable Boolean toxic;

    final @Nullable Integer timestamp;

    public Message(@Nonnull String __typename, @Nullable String text, @Nullable String senderID,
        @Nullable String messageId, @Nullable Boolean toxic, @Nullable Integer timestamp) {
      // Like the outer constructor, this checks only __typename. text, senderID, messageId, toxic
      // and timestamp may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.text = text;
      this.senderID = senderID;
      this.messageId = messageId;
      this.toxic = toxic;
      this.timestamp = timestamp;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String text() {
      return this.text;
    }

    public @Nullable String senderID() {
      return this.senderID;
    }

    public @Nullable String messageId() {
      return this.messageId;
    }

    public @Nullable Boolean toxic() {
      return this.toxic;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    /**
     * Writes the six fields in array order. The outer marshaller calls this once for each list
     * element.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], text);
          writer.writeString($responseFields[2], senderID);
          writer.writeString($responseFields[3], messageId);
          writer.writeBoolean($responseFields[4], toxic);
          writer.writeInt($responseFields[5], timestamp);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Message{"
          + "__typename=" + __typename + ", "
          + "text=" + text + ", "
          + "senderID=" + senderID + ", "
          + "messageId=" + messageId + ", "
          + "toxic=" + toxic + ", "
          + "timestamp=" + timestamp
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Message) {
        Message that = (Message) o;
        // Compares the six fields with the same null-matches-only-null rule as the outer equals.
        return this.__typename.equals(that.__typename)
         && ((this.text == null) ? (that.text == null) : this.text.equals(that.text))
         && ((this.senderID == null) ? (that.senderID == null) : this.senderID.equals(that.senderID))
         && ((this.messageId == null) ? (that.messageId == null) : this.messageId.equals(that.messageId))
         && ((this.toxic == null) ? (that.toxic == null) : this.toxic.equals(that.toxic))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-by-1000003-then-XOR formula over the six fields, with null fields
      // contributing 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (text == null) ? 0 : text.hashCode();
        h *= 1000003;
        h ^= (senderID == null) ? 0 : senderID.hashCode();
        h *= 1000003;
        h ^= (messageId == null) ? 0 : messageId.hashCode();
        h *= 1000003;
        h ^= (toxic == null) ? 0 : toxic.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds one Message from a reader positioned at a single list element. A null __typename from
     * the reader fails in the constructor and aborts the whole read.
     */
    public static final class Mapper implements ResponseFieldMapper<Message> {
      @Override
      public Message map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String text = reader.readString($responseFields[1]);
        final String senderID = reader.readString($responseFields[2]);
        final String messageId = reader.readString($responseFields[3]);
        final Boolean toxic = reader.readBoolean($responseFields[4]);
        final Integer timestamp = reader.readInt($responseFields[5]);
        return new Message(__typename, text, senderID, messageId, toxic, timestamp);
      }
    }
  }

  /**
   * Wraps the striker object. It keeps only its __typename, and all User data sits in the
   * Fragments holder.
   */
  public static class Striker {
    /**
     * Entry 0 is the plain __typename string. Entry 1 is the fragment entry passed to
     * readConditional, whose type list holds only "User".
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    final @Nonnull String __typename;

    /**
     * Private and reached through fragments(). The constructor guarantees it is non-null.
     */
    private final @Nonnull Fragments fragments;

    public Striker(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Unlike the outer class, both arguments are required. A missing User fragment fails here
      // with "fragments == null".
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the User fragment write its fields into the same writer. This
     * puts them at the same level rather than under a separate key, matching the "...User" spread.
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

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Striker{"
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
      if (o instanceof Striker) {
        Striker that = (Striker) o;
        // Compares fragments without a null test, which relies on the constructor check.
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
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Fragments.Mapper that is reused for every map call. It keeps no per-call state.
     */
    public static final class Mapper implements ResponseFieldMapper<Striker> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Striker map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback receives a type string and the reader and passes both to the Fragments
        // mapper. That mapper decides whether a User can be built.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Striker(__typename, fragments);
      }
    }

    /**
     * Holds the User fragment data for a striker. User is its only member.
     */
    public static class Fragments {
      final @Nonnull User user;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull User user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public @Nonnull User user() {
        return this.user;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Copies the field to a local before the test and the call.
            final User $user = user;
            if ($user != null) { $user.marshaller().marshal(writer); }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "user=" + user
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
          // Two holders are equal only if their User values are equal.
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
           int h = 1;
          h *= 1000003;
          // h is 1000003 before the XOR. For example, a user hash of 5 gives 1000003 ^ 5 =
          // 1000006.
          h ^= user.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Implements FragmentResponseFieldMapper, so it receives the type string alongside the
       * reader.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // Builds a User only when the given type is in User.POSSIBLE_TYPES. Otherwise user stays
          // null and the check below throws with "user == null", so a striker of any other type
          // cannot be mapped.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }

  /**
   * Mirrors Striker field for field, with its own Fragments and Mapper types. Striker and Receiver
   * are separate types with the same code, so a change to how the User fragment is read or written
   * has to be made in both.
   */
  public static class Receiver {
    /**
     * Has the same two-entry layout as Striker: a plain __typename, then a fragment entry whose
     * type list holds only "User".
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    public Receiver(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Requires a Fragments holder, so a receiver without User data fails here.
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
          // Writes __typename, then writes the User fields flat into the same writer.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Receiver{"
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
      if (o instanceof Receiver) {
        Receiver that = (Receiver) o;
        // Requires both the type name and the User fragment to match.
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
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Receiver> {
      /**
       * Holds one Fragments.Mapper that is reused for every map call.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Receiver map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the type string and reader from readConditional to the Fragments mapper.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // Fails if fragments is null, so a Receiver always carries a User.
        return new Receiver(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Non-null by the constructor check. equals and hashCode use it without a test.
       */
      final @Nonnull User user;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull User user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public @Nonnull User user() {
        return this.user;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final User $user = user;
            if ($user != null) { $user.marshaller().marshal(writer); }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "user=" + user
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
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
           int h = 1;
          h *= 1000003;
          h ^= user.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final User.Mapper userFieldMapper = new User.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          User user = null;
          // Builds a User only for types in User.POSSIBLE_TYPES. For any other type, checkNotNull
          // throws and mapping stops.
          if (User.POSSIBLE_TYPES.contains(conditionalType)) {
            user = userFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }

  /**
   * The entry point for turning a response object into an AppsyncConversation. Its three nested
   * mappers are created once per Mapper instance and reused for every map call.
   */
  public static final class Mapper implements ResponseFieldMapper<AppsyncConversation> {
    final Message.Mapper messageFieldMapper = new Message.Mapper();

    final Striker.Mapper strikerFieldMapper = new Striker.Mapper();

    final Receiver.Mapper receiverFieldMapper = new Receiver.Mapper();

    @Override
    public AppsyncConversation map(ResponseReader reader) {
      // Reads fields in the same index order that marshal() writes them. __typename comes first
      // and must be non-null for the constructor to accept it.
      final String __typename = reader.readString($responseFields[0]);
      final String conversationId = reader.readString($responseFields[1]);
      final Boolean anonymous = reader.readBoolean($responseFields[2]);
      final String lastText = reader.readString($responseFields[3]);
      final Integer lastTimestamp = reader.readInt($responseFields[4]);
      final String strikerID = reader.readString($responseFields[5]);
      final String receiverID = reader.readString($responseFields[6]);
      final String strikerDeleted = reader.readString($responseFields[7]);
      final String receiverDeleted = reader.readString($responseFields[8]);
      final String peerID = reader.readString($responseFields[9]);
      final String strikerLastText = reader.readString($responseFields[10]);
      final String receiverLastText = reader.readString($responseFields[11]);
      final Integer strikerLastTimestamp = reader.readInt($responseFields[12]);
      final Integer receiverLastTimestamp = reader.readInt($responseFields[13]);
      // Reads the messages list. Each item is read as an object and handed to the shared Message
      // mapper, so every element becomes a Message built from its six fields.
      final List<Message> messages = reader.readList($responseFields[14], new ResponseReader.ListReader<Message>() {
        @Override
        public Message read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<Message>() {
            @Override
            public Message read(ResponseReader reader) {
              return messageFieldMapper.map(reader);
            }
          });
        }
      });
      // The striker is read as a nested object through Striker.Mapper, which in turn reads the
      // User fragment conditionally.
      final Striker striker = reader.readObject($responseFields[15], new ResponseReader.ObjectReader<Striker>() {
        @Override
        public Striker read(ResponseReader reader) {
          return strikerFieldMapper.map(reader);
        }
      });
      // The receiver is read the same way through Receiver.Mapper.
      final Receiver receiver = reader.readObject($responseFields[16], new ResponseReader.ObjectReader<Receiver>() {
        @Override
        public Receiver read(ResponseReader reader) {
          return receiverFieldMapper.map(reader);
        }
      });
      // source is the last entry, index 17, read as an Integer that may be null.
      final Integer source = reader.readInt($responseFields[17]);
      // Arguments must follow the constructor's parameter order exactly. Many neighbouring
      // parameters share a type, so swapping strikerID and receiverID would compile and silently
      // exchange the two values.
      return new AppsyncConversation(__typename, conversationId, anonymous, lastText, lastTimestamp, strikerID, receiverID, strikerDeleted, receiverDeleted, peerID, strikerLastText, receiverLastText, strikerLastTimestamp, receiverLastTimestamp, messages, striker, receiver, source);
    }
  }
}
