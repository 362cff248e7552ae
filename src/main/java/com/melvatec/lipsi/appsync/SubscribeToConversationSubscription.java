/*
 * Defines a GraphQL subscription that takes a peer ID and turns each pushed conversation payload
 * into immutable value objects. The constructor or Builder checks peerID and wraps it in
 * Variables, which exposes it both as a read-only map and through a marshaller that writes it as
 * string input. Incoming payloads go through Data.Mapper, which reads one nullable object field
 * and hands it to SubscribeToConversation.Mapper; that mapper reads five scalar fields by their
 * positions in $responseFields, and the marshallers write them back in the same positions. Because
 * wrapData returns its argument, Data is both the raw and the wrapped result type. Both value
 * classes compute toString and hashCode lazily and cache them.
 */
package com.melvatec.lipsi.appsync;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SubscribeToConversationSubscription implements Subscription<SubscribeToConversationSubscription.Data, SubscribeToConversationSubscription.Data, SubscribeToConversationSubscription.Variables> {
  /**
   * Asks for __typename alongside the four data fields because SubscribeToConversation requires a
   * non-null __typename.
   */
  public static final String OPERATION_DEFINITION = "subscription subscribeToConversation($peerID: String!) {\n"
      + "  subscribeToConversation(peerID: $peerID) {\n"
      + "    __typename\n"
      + "    conversationId\n"
      + "    lastTimestamp\n"
      + "    strikerDeleted\n"
      + "    peerID\n"
      + "  }\n"
      + "}";

  /**
   * Same text as OPERATION_DEFINITION, and the constant queryDocument returns; its five selected
   * fields match the five entries of SubscribeToConversation.$responseFields.
   */
  public static final String QUERY_DOCUMENT = "subscription subscribeToConversation($peerID: String!) {\n"
      + "  subscribeToConversation(peerID: $peerID) {\n"
      + "    __typename\n"
      + "    conversationId\n"
      + "    lastTimestamp\n"
      + "    strikerDeleted\n"
      + "    peerID\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance returned by name(); the string matches the operation name inside the
   * document text.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "subscribeToConversation";
    }
  };

  private final SubscribeToConversationSubscription.Variables variables;

  public SubscribeToConversationSubscription(@Nonnull String peerID) {
    // Rejects a null peerID before Variables is built, so the stored variable is never null.
    Utils.checkNotNull(peerID, "peerID == null");
    variables = new SubscribeToConversationSubscription.Variables(peerID);
  }

  @Override
  public String operationId() {
    // A fixed string returned as-is on every call; nothing here derives it from the query text.
    return "ec811960977bb3e669763af466411056d90d246271c7f765333d75a9f6828730";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public SubscribeToConversationSubscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SubscribeToConversationSubscription.Data> responseFieldMapper() {
    // A fresh mapper on each call; mappers keep no per-response state, so one could also be
    // reused.
    return new SubscribeToConversationSubscription.Data.Mapper();
  }

  @Override
  public SubscribeToConversationSubscription.Data wrapData(SubscribeToConversationSubscription.Data data) {
    // Raw data and wrapped data share the type Data, so no conversion is needed.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * peerID starts out null despite its annotation; build() is where the missing value is caught,
   * and the constructor checks it once more.
   */
  public static final class Builder {
    @Nonnull
    private String peerID;

    Builder() {
    }

    /**
     * Accepts null without complaint; the rejection happens only in build().
     */
    public Builder peerID(@Nonnull String peerID) {
      this.peerID = peerID;
      return this;
    }

    public SubscribeToConversationSubscription build() {
      Utils.checkNotNull(peerID, "peerID == null");
      return new SubscribeToConversationSubscription(peerID);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Transient and kept in insertion order; it only ever holds the single "peerID" entry put in
     * by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String peerID;

    Variables(@Nonnull String peerID) {
      this.peerID = peerID;
      // The field and the map hold the same string, so valueMap() and marshaller() always report
      // the same value.
      this.valueMap.put("peerID", peerID);
    }

    @Nonnull
    public String peerID() {
      return peerID;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view on each call, so callers cannot change the stored variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Uses the key "peerID", matching both valueMap and the $peerID variable in the
          // operation text.
          writer.writeString("peerID", peerID);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Single root field whose peerID argument is bound to the operation variable named "peerID",
     * not to a literal; the true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("subscribeToConversation", "subscribeToConversation", new UnmodifiableMapBuilder<String, Object>(1)
        .put("peerID", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "peerID")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when a payload carries no object for this field.
     */
    @Nullable
    final SubscribeToConversation subscribeToConversation;

    /**
     * Lazily filled caches; volatile makes a value written by one thread visible to others, and
     * since every field is final a race just computes the same result twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SubscribeToConversation subscribeToConversation) {
      this.subscribeToConversation = subscribeToConversation;
    }

    @Nullable
    public SubscribeToConversation subscribeToConversation() {
      return this.subscribeToConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null payload passes a null marshaller, so the field is written as null.
          writer.writeObject($responseFields[0], subscribeToConversation != null ? subscribeToConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call only; later calls return the cached string.
      if ($toString == null) {
        $toString = "Data{"
          + "subscribeToConversation=" + subscribeToConversation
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
        // Null-safe comparison: two Data instances that both hold a null payload are equal.
        return ((this.subscribeToConversation == null) ? (that.subscribeToConversation == null) : this.subscribeToConversation.equals(that.subscribeToConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses a separate flag instead of testing $hashCode for 0, because 0 is a possible hash;
      // with a null payload the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (subscribeToConversation == null) ? 0 : subscribeToConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map call to read the nested object's
       * fields.
       */
      final SubscribeToConversation.Mapper subscribeToConversationFieldMapper = new SubscribeToConversation.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback is where the nested object's fields get read, through the
        // shared nested mapper.
        final SubscribeToConversation subscribeToConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SubscribeToConversation>() {
          @Override
          public SubscribeToConversation read(ResponseReader reader) {
            return subscribeToConversationFieldMapper.map(reader);
          }
        });
        return new Data(subscribeToConversation);
      }
    }
  }

  public static class SubscribeToConversation {
    /**
     * Position matters: marshaller() and Mapper index this array from 0 to 4. Only __typename is
     * declared non-null (false); lastTimestamp is read as a 32-bit Int.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("conversationId", "conversationId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("lastTimestamp", "lastTimestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("strikerDeleted", "strikerDeleted", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("peerID", "peerID", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String conversationId;

    @Nullable
    final Integer lastTimestamp;

    @Nullable
    final String strikerDeleted;

    @Nullable
    final String peerID;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SubscribeToConversation(@Nonnull String __typename, @Nullable String conversationId,
        @Nullable Integer lastTimestamp, @Nullable String strikerDeleted, @Nullable String peerID) {
      // A missing __typename fails here, so a payload without it cannot produce an instance.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.conversationId = conversationId;
      this.lastTimestamp = lastTimestamp;
      this.strikerDeleted = strikerDeleted;
      this.peerID = peerID;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String conversationId() {
      return this.conversationId;
    }

    @Nullable
    public Integer lastTimestamp() {
      return this.lastTimestamp;
    }

    @Nullable
    public String strikerDeleted() {
      return this.strikerDeleted;
    }

    @Nullable
    public String peerID() {
      return this.peerID;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], conversationId);
          // Takes a nullable Integer, so an absent timestamp is written as null.
          writer.writeInt($responseFields[2], lastTimestamp);
          writer.writeString($responseFields[3], strikerDeleted);
          writer.writeString($responseFields[4], peerID);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SubscribeToConversation{"
          + "__typename=" + __typename + ", "
          + "conversationId=" + conversationId + ", "
          + "lastTimestamp=" + lastTimestamp + ", "
          + "strikerDeleted=" + strikerDeleted + ", "
          + "peerID=" + peerID
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SubscribeToConversation) {
        SubscribeToConversation that = (SubscribeToConversation) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // four nullable fields use null-safe checks.
        return this.__typename.equals(that.__typename)
         && ((this.conversationId == null) ? (that.conversationId == null) : this.conversationId.equals(that.conversationId))
         && ((this.lastTimestamp == null) ? (that.lastTimestamp == null) : this.lastTimestamp.equals(that.lastTimestamp))
         && ((this.strikerDeleted == null) ? (that.strikerDeleted == null) : this.strikerDeleted.equals(that.strikerDeleted))
         && ((this.peerID == null) ? (that.peerID == null) : this.peerID.equals(that.peerID));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // At each step the running value is multiplied by 1000003 and then XORed with the next
        // field's hash, with null counting as 0, so field order changes the result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (conversationId == null) ? 0 : conversationId.hashCode();
        h *= 1000003;
        h ^= (lastTimestamp == null) ? 0 : lastTimestamp.hashCode();
        h *= 1000003;
        h ^= (strikerDeleted == null) ? 0 : strikerDeleted.hashCode();
        h *= 1000003;
        h ^= (peerID == null) ? 0 : peerID.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SubscribeToConversation> {
      @Override
      public SubscribeToConversation map(ResponseReader reader) {
        // Reads each field by its array position into locals and then builds the object; a null
        // __typename is rejected by the constructor's check.
        final String __typename = reader.readString($responseFields[0]);
        final String conversationId = reader.readString($responseFields[1]);
        final Integer lastTimestamp = reader.readInt($responseFields[2]);
        final String strikerDeleted = reader.readString($responseFields[3]);
        final String peerID = reader.readString($responseFields[4]);
        return new SubscribeToConversation(__typename, conversationId, lastTimestamp, strikerDeleted, peerID);
      }
    }
  }
}
