/*
 * Describes one GraphQL mutation for the Apollo client runtime that shares a conversation with a
 * recipient, with an optional caption. Callers create an instance through the constructor or
 * Builder, which check the three required strings and pack all four inputs into Variables. The
 * runtime sends QUERY_DOCUMENT with the Variables marshaller, then parses the reply with
 * Data.Mapper, which hands the nested object to ShareConversation.Mapper. Both response classes
 * are immutable, can be written back out through their marshallers, and cache their toString and
 * hashCode results in volatile fields on first use.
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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ShareConversationMutation implements Mutation<ShareConversationMutation.Data, ShareConversationMutation.Data, ShareConversationMutation.Variables> {
    /**
     * The selection set must stay in step with ShareConversation.$responseFields, since the mapper
     * reads each listed field by the same response name; adding or dropping one means changing the
     * array, mapper, marshaller and constructor together. Only caption lacks the ! marker,
     * matching the one nullable constructor argument.
     */
    public static final String OPERATION_DEFINITION = "mutation shareConversation($accessToken: String!, $conversationId: String!, $sharedTo: String!, $caption: String) {\n"
					              + "  shareConversation(accessToken: $accessToken, conversationId: $conversationId, sharedTo: $sharedTo, caption: $caption) {\n"
					              + "    __typename\n"
					              + "    sharedContentId\n"
					              + "    timestamp\n"
					              + "    sharedTo\n"
					              + "    numberOfViews\n"
					              + "    status\n"
					              + "  }\n"
					              + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance that name() returns for every mutation object, so the operation name never
   * depends on the variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "shareConversation";
    }
  };

  /**
   * Set once in the constructor and returned unchanged by variables(); the mutation keeps no other
   * per-instance state.
   */
  private final ShareConversationMutation.Variables variables;

  /**
   * Rejects a null accessToken, conversationId or sharedTo before any Variables object exists;
   * caption may be null and is passed through unchanged.
   */
  public ShareConversationMutation(@Nonnull String accessToken, @Nonnull String conversationId,
      @Nonnull String sharedTo, @Nullable String caption) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(conversationId, "conversationId == null");
    Utils.checkNotNull(sharedTo, "sharedTo == null");
    variables = new ShareConversationMutation.Variables(accessToken, conversationId, sharedTo, caption);
  }

  @Override
  public String operationId() {
    // Fixed identifier returned unchanged for every instance, whatever the variables hold.
    return "20c2f5113dec2c10b12aeca970eeea9cc859f8a2d8e661795f269362f1b23c24";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ShareConversationMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ShareConversationMutation.Data> responseFieldMapper() {
    return new ShareConversationMutation.Data.Mapper();
  }

  @Override
  public ShareConversationMutation.Data wrapData(ShareConversationMutation.Data data) {
    // Data already serves as the result type callers receive, so the parsed value is returned
    // without conversion.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable staging area whose fields start null and are not checked until build(), so setters may
   * be called in any order or repeated, with the last value kept.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String conversationId;

    private @Nonnull String sharedTo;

    private @Nullable String caption;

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

    public Builder sharedTo(@Nonnull String sharedTo) {
      this.sharedTo = sharedTo;
      return this;
    }

    public Builder caption(@Nullable String caption) {
      this.caption = caption;
      return this;
    }

    /**
     * Throws from checkNotNull if a required setter was never called or was given null; leaving
     * caption unset sends it as null.
     */
    public ShareConversationMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      Utils.checkNotNull(sharedTo, "sharedTo == null");
      return new ShareConversationMutation(accessToken, conversationId, sharedTo, caption);
    }
  }

  /**
   * Immutable holder of the four inputs, exposed both as a name-to-value map and as a marshaller
   * that writes them into the request.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String conversationId;

    private final @Nonnull String sharedTo;

    private final @Nullable String caption;

    /**
     * Filled once in the constructor in the order accessToken, conversationId, sharedTo, caption,
     * and LinkedHashMap keeps that order on iteration. Marked transient, so Java serialization
     * leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and does no null checks itself; both public entry points check the required
     * values before calling it.
     */
    Variables(@Nonnull String accessToken, @Nonnull String conversationId,
        @Nonnull String sharedTo, @Nullable String caption) {
      this.accessToken = accessToken;
      this.conversationId = conversationId;
      this.sharedTo = sharedTo;
      this.caption = caption;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("sharedTo", sharedTo);
      // Stored even when null, so the map always has exactly four keys.
      this.valueMap.put("caption", caption);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String conversationId() {
      return conversationId;
    }

    public @Nonnull String sharedTo() {
      return sharedTo;
    }

    public @Nullable String caption() {
      return caption;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the internal map, so callers cannot change the inputs after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes all four inputs by name each time marshal runs; caption is handed to the writer
      // even when it is null.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("conversationId", conversationId);
          writer.writeString("sharedTo", sharedTo);
          writer.writeString("caption", caption);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level field and binds each of its four arguments to the operation
     * variable of the same name. The true flag marks the field as optional, so a reply whose
     * shareConversation is null is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("shareConversation", "shareConversation", new UnmodifiableMapBuilder<String, Object>(4)
        .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "conversationId")
        .build())
        .put("caption", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "caption")
        .build())
        .put("sharedTo", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "sharedTo")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the reply carries no shareConversation object; equals, hashCode and the marshaller
     * each handle that case.
     */
    final @Nullable ShareConversation shareConversation;

    /**
     * Caches for toString and hashCode; since the only data field is final, a cached value never
     * goes stale. The separate memoized flag lets a hash of zero be cached as well.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ShareConversation shareConversation) {
      this.shareConversation = shareConversation;
    }

    public @Nullable ShareConversation shareConversation() {
      return this.shareConversation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], shareConversation != null ? shareConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "shareConversation=" + shareConversation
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
        return ((this.shareConversation == null) ? (that.shareConversation == null) : this.shareConversation.equals(that.shareConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with a null shareConversation, h becomes 1 * 1000003 = 1000003 and XOR
      // with 0 leaves 1000003. Concurrent first calls compute the same value from the final field,
      // so the flag only spares recomputation.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (shareConversation == null) ? 0 : shareConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every map call.
       */
      final ShareConversation.Mapper shareConversationFieldMapper = new ShareConversation.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader passes the nested reader to the shared ShareConversation.Mapper;
        // whatever readObject yields, including null, is wrapped in a new Data.
        final ShareConversation shareConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ShareConversation>() {
          @Override
          public ShareConversation read(ResponseReader reader) {
            return shareConversationFieldMapper.map(reader);
          }
        });
        return new Data(shareConversation);
      }
    }
  }

  public static class ShareConversation {
    /**
     * Order matters, because the marshaller and Mapper address these entries by index 0 to 5, so
     * inserting or moving one shifts every later index. The boolean is false for __typename,
     * sharedContentId and sharedTo and true for timestamp, numberOfViews and status, matching
     * which constructor arguments are checked.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedTo", "sharedTo", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numberOfViews", "numberOfViews", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String sharedContentId;

    /**
     * Boxed so that an absent value stays null and is not turned into 0.
     */
    final @Nullable Integer timestamp;

    final @Nonnull String sharedTo;

    final @Nullable Integer numberOfViews;

    final @Nullable String status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only the three required fields are checked; a null in any of them throws from checkNotNull,
     * which is how a reply lacking a required field fails inside Mapper.
     */
    public ShareConversation(@Nonnull String __typename, @Nonnull String sharedContentId,
        @Nullable Integer timestamp, @Nonnull String sharedTo, @Nullable Integer numberOfViews,
        @Nullable String status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      this.timestamp = timestamp;
      this.sharedTo = Utils.checkNotNull(sharedTo, "sharedTo == null");
      this.numberOfViews = numberOfViews;
      this.status = status;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String sharedContentId() {
      return this.sharedContentId;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    public @Nonnull String sharedTo() {
      return this.sharedTo;
    }

    public @Nullable Integer numberOfViews() {
      return this.numberOfViews;
    }

    public @Nullable String status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Uses the same indexes and order as Mapper, one write per entry of $responseFields.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], sharedContentId);
          writer.writeInt($responseFields[2], timestamp);
          writer.writeString($responseFields[3], sharedTo);
          writer.writeInt($responseFields[4], numberOfViews);
          writer.writeString($responseFields[5], status);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ShareConversation{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "timestamp=" + timestamp + ", "
          + "sharedTo=" + sharedTo + ", "
          + "numberOfViews=" + numberOfViews + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ShareConversation) {
        ShareConversation that = (ShareConversation) o;
        // Required fields are compared directly because the constructor guarantees they are
        // non-null, while the nullable ones treat two nulls as equal.
        return this.__typename.equals(that.__typename)
         && this.sharedContentId.equals(that.sharedContentId)
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
         && this.sharedTo.equals(that.sharedTo)
         && ((this.numberOfViews == null) ? (that.numberOfViews == null) : this.numberOfViews.equals(that.numberOfViews))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and XORs in the next field's hash, in the same field
        // order as equals, with null fields adding 0. The first step turns h = 1 into 1000003
        // before __typename is mixed in, and int overflow on later steps simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= sharedContentId.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        h *= 1000003;
        h ^= sharedTo.hashCode();
        h *= 1000003;
        h ^= (numberOfViews == null) ? 0 : numberOfViews.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ShareConversation> {
      @Override
      public ShareConversation map(ResponseReader reader) {
        // Reads each entry by its index in $responseFields; the nullable timestamp, numberOfViews
        // and status pass to the constructor as they come, while the three required values are
        // checked there.
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        final Integer timestamp = reader.readInt($responseFields[2]);
        final String sharedTo = reader.readString($responseFields[3]);
        final Integer numberOfViews = reader.readInt($responseFields[4]);
        final String status = reader.readString($responseFields[5]);
        return new ShareConversation(__typename, sharedContentId, timestamp, sharedTo, numberOfViews, status);
      }
    }
  }
}
