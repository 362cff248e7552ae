/*
 * Defines one GraphQL mutation, removeSharedContent. It sends an access token and a shared-content
 * id, and reads back an optional object holding its __typename and a nullable sharedContentId.
 * Callers build it through the constructor or the Builder; both reject null arguments before
 * storing the two values in Variables. Variables exposes them as an ordered read-only map and
 * writes them as string inputs. The Apollo client uses the document text, the identifier and the
 * variables, then parses the reply with Data.Mapper, which hands the nested object to
 * RemoveSharedContent.Mapper. Each $responseFields table must list its fields in the order that
 * the marshallers and mappers index them.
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

public final class RemoveSharedContentMutation implements Mutation<RemoveSharedContentMutation.Data, RemoveSharedContentMutation.Data, RemoveSharedContentMutation.Variables> {
  /**
   * Both variables are declared String!, so each one must be supplied. The selection asks for
   * __typename and sharedContentId, which matches RemoveSharedContent.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "mutation removeSharedContent($accessToken: String!, $sharedContentId: String!) {\n"
      + "  removeSharedContent(accessToken: $accessToken, sharedContentId: $sharedContentId) {\n"
      + "    __typename\n"
      + "    sharedContentId\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Constant returned by operationId(); this class never derives it from the document text.
   */
  public static final String OPERATION_ID = "e2aa912b54fe4efbe1f0dd9ec909b974a0cbf0c011389a4017bf509d2c441822";

  /**
   * Single shared instance; its name matches the mutation name used in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "removeSharedContent";
    }
  };

  private final RemoveSharedContentMutation.Variables variables;

  /**
   * The checks run in argument order, so when both values are null the error names accessToken.
   */
  public RemoveSharedContentMutation(@Nonnull String accessToken, @Nonnull String sharedContentId) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(sharedContentId, "sharedContentId == null");
    variables = new RemoveSharedContentMutation.Variables(accessToken, sharedContentId);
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
  public RemoveSharedContentMutation.Data wrapData(RemoveSharedContentMutation.Data data) {
    return data;
  }

  @Override
  public RemoveSharedContentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RemoveSharedContentMutation.Data> responseFieldMapper() {
    // A fresh mapper is made on each call, holding its own nested RemoveSharedContent.Mapper.
    return new RemoveSharedContentMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * Both fields start as null. build() refuses to continue until each holds a non-null value,
     * and a later setter call overwrites an earlier one.
     */
    private @Nonnull String accessToken;

    private @Nonnull String sharedContentId;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder sharedContentId(@Nonnull String sharedContentId) {
      this.sharedContentId = sharedContentId;
      return this;
    }

    public RemoveSharedContentMutation build() {
      // Applies the same null checks and messages as the constructor, which then runs them again.
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      return new RemoveSharedContentMutation(accessToken, sharedContentId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String sharedContentId;

    /**
     * Filled once in the constructor, with accessToken first and sharedContentId second.
     * LinkedHashMap keeps that order, and transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull String sharedContentId) {
      this.accessToken = accessToken;
      this.sharedContentId = sharedContentId;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("sharedContentId", sharedContentId);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String sharedContentId() {
      return sharedContentId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a new read-only view on each call, so callers cannot change the variables that
      // will be sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // These input names must match the $-variables in OPERATION_DEFINITION; the write order
          // mirrors valueMap.
          writer.writeString("accessToken", accessToken);
          writer.writeString("sharedContentId", sharedContentId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level field. Both server arguments are bound to operation variables
     * of the same name through kind/variableName maps. The true flag marks the result as nullable,
     * and no conditions apply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("removeSharedContent", "removeSharedContent", new UnmodifiableMapBuilder<String, Object>(2)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("sharedContentId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "sharedContentId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Holds null when the reply carries no object for this field.
     */
    final @Nullable RemoveSharedContent removeSharedContent;

    /**
     * Filled on first use and then kept. This works because every field is final and set in the
     * constructor.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable RemoveSharedContent removeSharedContent) {
      this.removeSharedContent = removeSharedContent;
    }

    public @Nullable RemoveSharedContent removeSharedContent() {
      return this.removeSharedContent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null value is written as a null object; otherwise the nested marshaller writes
          // __typename and sharedContentId beneath this field.
          writer.writeObject($responseFields[0], removeSharedContent != null ? removeSharedContent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "removeSharedContent=" + removeSharedContent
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
        return ((this.removeSharedContent == null) ? (that.removeSharedContent == null) : this.removeSharedContent.equals(that.removeSharedContent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: a null removeSharedContent gives h = 1000003 ^ 0 = 1000003, and a present one
      // gives 1000003 XOR its own cached hash. Equal objects get equal hashes because equals
      // compares this same field.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (removeSharedContent == null) ? 0 : removeSharedContent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RemoveSharedContentMutation.Data> {
      final RemoveSharedContent.Mapper removeSharedContentFieldMapper = new RemoveSharedContent.Mapper();

      @Override
      public RemoveSharedContentMutation.Data map(ResponseReader reader) {
        // The nested reader goes to the RemoveSharedContent mapper, and a null result is stored as
        // it is.
        final RemoveSharedContent removeSharedContent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RemoveSharedContent>() {
          @Override
          public RemoveSharedContent read(ResponseReader reader) {
            return removeSharedContentFieldMapper.map(reader);
          }
        });
        return new RemoveSharedContentMutation.Data(removeSharedContent);
      }
    }
  }

  public static class RemoveSharedContent {
    /**
     * Two string fields without arguments: [0] is the required __typename and [1] the optional
     * sharedContentId.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String sharedContentId;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public RemoveSharedContent(@Nonnull String __typename, @Nullable String sharedContentId) {
      // Throws when __typename is absent, so every instance carries it; sharedContentId may stay
      // null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = sharedContentId;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String sharedContentId() {
      return this.sharedContentId;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Same field order as $responseFields and Mapper.
          writer.writeString($responseFields[1], sharedContentId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RemoveSharedContent{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RemoveSharedContent) {
        RemoveSharedContent that = (RemoveSharedContent) o;
        // __typename cannot be null after construction, so it is compared directly.
        // sharedContentId uses a null-aware comparison in which two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && ((this.sharedContentId == null) ? (that.sharedContentId == null) : this.sharedContentId.equals(that.sharedContentId));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: for __typename "X" (hash 88) and sharedContentId null, first h = 1000003 ^ 88 =
      // 999963. Then 999963 * 1000003 wraps around int, and XOR with 0 leaves that product
      // unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (sharedContentId == null) ? 0 : sharedContentId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RemoveSharedContent> {
      @Override
      public RemoveSharedContent map(ResponseReader reader) {
        // Reads in table order; a missing __typename comes back null and makes the constructor
        // throw.
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        return new RemoveSharedContent(__typename, sharedContentId);
      }
    }
  }
}
