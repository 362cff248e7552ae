/*
 * Defines a GraphQL mutation for the Apollo client. It sends three required string variables
 * (accessToken, eventName, instanceId) and reads back one nullable lipsiEvent object with a type
 * name, a message, an action type and a success flag. Callers create the operation through the
 * constructor or the Builder, and both reject nulls before Variables is built. A response is
 * parsed by Data.Mapper, which hands the nested object to LipsiEvent.Mapper; the marshallers write
 * it back out using the same $responseFields arrays. Data and LipsiEvent are immutable values that
 * compute toString and hashCode on first use and cache them.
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

/**
 * mutation lipsiEvent($accessToken: String!, $eventName: String!, $instanceId: String!) {
 *   lipsiEvent(accessToken: $accessToken, eventName: $eventName, instanceId: $instanceId) {
 *     __typename
 *     message
 *     actionType
 *     success
 *   }
 * }
 */
public final class LipsiEventMutation implements Mutation<LipsiEventMutation.Data, LipsiEventMutation.Data, LipsiEventMutation.Variables> {
  /**
   * The selection set here must match the fields in each $responseFields array below, because the
   * mappers read exactly those fields and in that order.
   */
  public static final String OPERATION_DEFINITION = "mutation lipsiEvent($accessToken: String!, $eventName: String!, $instanceId: String!) {\n"
      + "  lipsiEvent(accessToken: $accessToken, eventName: $eventName, instanceId: $instanceId) {\n"
      + "    __typename\n"
      + "    message\n"
      + "    actionType\n"
      + "    success\n"
      + "  }\n"
      + "}";

  /**
   * The document sent for this operation is the definition text unchanged, since it references no
   * fragments.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * The name returned here must match the operation name written in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "lipsiEvent";
    }
  };

  private final LipsiEventMutation.Variables variables;

  /**
   * Each argument is checked before Variables is built, so a Variables instance never holds a
   * null.
   */
  public LipsiEventMutation(@Nonnull String accessToken, @Nonnull String eventName,
      @Nonnull String instanceId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(eventName, "eventName == null");
    Utils.checkNotNull(instanceId, "instanceId == null");
    variables = new LipsiEventMutation.Variables(accessToken, eventName, instanceId);
  }

  @Override
  public String operationId() {
    // A fixed identifier string returned for this operation; it is not derived from the variables.
    return "691f2d01c35f58de11cd87ab5383123df372b07d7d248c7871a0873c954bb6f7";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LipsiEventMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<LipsiEventMutation.Data> responseFieldMapper() {
    // Returns a new mapper on every call, and each mapper creates its own nested LipsiEvent
    // mapper.
    return new LipsiEventMutation.Data.Mapper();
  }

  @Override
  public LipsiEventMutation.Data wrapData(LipsiEventMutation.Data data) {
    // Data is both the raw and the wrapped result type, so the value is returned unchanged.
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
   * Holds the three variables in two forms: a name-to-value map and a marshaller that writes them
   * as input fields.
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull
    private final String accessToken;

    @Nonnull
    private final String eventName;

    @Nonnull
    private final String instanceId;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() yields accessToken, eventName and
     * instanceId in that order. Being transient, the map is skipped by Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String eventName,
        @Nonnull String instanceId) {
      this.accessToken = accessToken;
      this.eventName = eventName;
      this.instanceId = instanceId;
      // The keys must match the $-variable names in OPERATION_DEFINITION and the variableName
      // entries in Data's argument map.
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("eventName", eventName);
      this.valueMap.put("instanceId", instanceId);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Nonnull
    public String eventName() {
      return eventName;
    }

    @Nonnull
    public String instanceId() {
      return instanceId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the variables cannot be changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same three values as valueMap, in the same order, all as strings.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("eventName", eventName);
          writer.writeString("instanceId", instanceId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single field carries its arguments as variable references by name rather than as literal
     * values. The true flag marks lipsiEvent as optional, so a null result is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("lipsiEvent", "lipsiEvent", new UnmodifiableMapBuilder<String, Object>(3)
        .put("instanceId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "instanceId")
        .build())
        .put("eventName", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "eventName")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final LipsiEventMutation.LipsiEvent lipsiEvent;

    /**
     * Computed lazily; since the field it depends on is final, the cached text never goes stale.
     */
    private volatile String $toString;

    /**
     * The hash is stored before the volatile flag is set, so a thread that sees the flag as true
     * also sees the stored hash. Two threads racing may both compute it, but they get the same
     * value.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable LipsiEventMutation.LipsiEvent lipsiEvent) {
      this.lipsiEvent = lipsiEvent;
    }

    @Nullable
    public LipsiEventMutation.LipsiEvent lipsiEvent() {
      return this.lipsiEvent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When lipsiEvent is null, a null marshaller is passed so the field is written as null.
          writer.writeObject($responseFields[0], lipsiEvent != null ? lipsiEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "lipsiEvent=" + lipsiEvent + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LipsiEventMutation.Data) {
        LipsiEventMutation.Data that = (LipsiEventMutation.Data) o;
        // Two nulls compare equal; otherwise the check falls to LipsiEvent.equals.
        return ((this.lipsiEvent == null) ? (that.lipsiEvent == null) : this.lipsiEvent.equals(that.lipsiEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with a null lipsiEvent, h becomes 1 × 1000003 = 1000003, then XOR 0 leaves
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (lipsiEvent == null) ? 0 : lipsiEvent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LipsiEventMutation.Data> {
      /**
       * A single nested mapper is created per Data.Mapper and reused for every object it reads.
       */
      final LipsiEventMutation.LipsiEvent.Mapper lipsiEventFieldMapper = new LipsiEventMutation.LipsiEvent.Mapper();

      @Override
      public LipsiEventMutation.Data map(ResponseReader reader) {
        // The object reader is only invoked when the response holds an object for this field, so a
        // null response field gives a null lipsiEvent.
        final LipsiEventMutation.LipsiEvent lipsiEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<LipsiEventMutation.LipsiEvent>() {
          @Override
          public LipsiEventMutation.LipsiEvent read(ResponseReader reader) {
            return lipsiEventFieldMapper.map(reader);
          }
        });
        return new LipsiEventMutation.Data(lipsiEvent);
      }
    }
  }

  public static class LipsiEvent {
    /**
     * The reader and the marshaller both index this array by position, so order matters: 0
     * __typename, 1 message, 2 actionType, 3 success. Only __typename is marked non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("actionType", "actionType", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("success", "success", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String message;

    @Nullable
    final String actionType;

    @Nullable
    final Boolean success;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public LipsiEvent(@Nonnull String __typename, @Nullable String message,
        @Nullable String actionType, @Nullable Boolean success) {
      // A response missing __typename fails here, during mapping, instead of producing an object
      // with a null type name.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = message;
      this.actionType = actionType;
      this.success = success;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    @Nullable
    public String actionType() {
      return this.actionType;
    }

    @Nullable
    public Boolean success() {
      return this.success;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message);
          writer.writeString($responseFields[2], actionType);
          writer.writeBoolean($responseFields[3], success);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LipsiEvent{"
          + "__typename=" + __typename + ", "
          + "message=" + message + ", "
          + "actionType=" + actionType + ", "
          + "success=" + success
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LipsiEventMutation.LipsiEvent) {
        LipsiEventMutation.LipsiEvent that = (LipsiEventMutation.LipsiEvent) o;
        // __typename can be compared directly because the constructor guarantees it is non-null;
        // the other three fields treat null as equal only to null.
        return this.__typename.equals(that.__typename)
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.actionType == null) ? (that.actionType == null) : this.actionType.equals(that.actionType))
         && ((this.success == null) ? (that.success == null) : this.success.equals(that.success));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each step multiplies by 1000003 and then XORs in the next field hash, so field order
        // affects the result. The int multiplication wraps on overflow, as Java defines.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (actionType == null) ? 0 : actionType.hashCode();
        h *= 1000003;
        h ^= (success == null) ? 0 : success.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LipsiEventMutation.LipsiEvent> {
      @Override
      public LipsiEventMutation.LipsiEvent map(ResponseReader reader) {
        // Fields are read in the same order as the $responseFields array.
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        final String actionType = reader.readString($responseFields[2]);
        final Boolean success = reader.readBoolean($responseFields[3]);
        // The constructor check on __typename applies to mapped responses too.
        return new LipsiEventMutation.LipsiEvent(__typename, message, actionType, success);
      }
    }
  }

  /**
   * All three fields start out null until their setters run. Setters return this so calls can be
   * chained, in any order.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    @Nonnull
    private String eventName;

    @Nonnull
    private String instanceId;

    /**
     * Package-private constructor, so outside code obtains a Builder through
     * LipsiEventMutation.builder().
     */
    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder eventName(@Nonnull String eventName) {
      this.eventName = eventName;
      return this;
    }

    public Builder instanceId(@Nonnull String instanceId) {
      this.instanceId = instanceId;
      return this;
    }

    /**
     * Any setter left uncalled, or given null, makes build fail with that field's message before
     * the constructor repeats the same checks.
     */
    public LipsiEventMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(eventName, "eventName == null");
      Utils.checkNotNull(instanceId, "instanceId == null");
      return new LipsiEventMutation(accessToken, eventName, instanceId);
    }
  }
}
