/*
 * Describes one GraphQL mutation that records a reaction to a shared content item and reads back
 * the item's id and like count. Callers supply three required strings, either directly or through
 * Builder, and those strings are held in Variables. Variables exposes them as an ordered map and
 * also writes them as input fields. The request text and name come from constants, and
 * responseFieldMapper gives the client a Data.Mapper that reads the nested reactToSharedContent
 * object through ReactToSharedContent.Mapper. Data and ReactToSharedContent can write themselves
 * back through marshaller, and each caches its toString and hashCode after first use.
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

public final class ReactToSharedContentMutation implements Mutation<ReactToSharedContentMutation.Data, ReactToSharedContentMutation.Data, ReactToSharedContentMutation.Variables> {
  /**
   * Request text sent for this operation. Every $variable it declares is non-null (String!), which
   * is why all three constructor arguments are required. Its selection set (__typename,
   * sharedContentId, likes) must stay in step with ReactToSharedContent.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "mutation reactToSharedContent($accessToken: String!, $sharedContentId: String!, $reaction: String!) {\n"
      + "  reactToSharedContent(accessToken: $accessToken, sharedContentId: $sharedContentId, reaction: $reaction) {\n"
      + "    __typename\n"
      + "    sharedContentId\n"
      + "    likes\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance returned by name(); its value matches the operation name written in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "reactToSharedContent";
    }
  };

  private final ReactToSharedContentMutation.Variables variables;

  /**
   * Rejects a null for any of the three arguments before Variables is built, so Variables created
   * along this path hold three non-null strings.
   */
  public ReactToSharedContentMutation(@Nonnull String accessToken, @Nonnull String sharedContentId,
      @Nonnull String reaction) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(sharedContentId, "sharedContentId == null");
    Utils.checkNotNull(reaction, "reaction == null");
    variables = new ReactToSharedContentMutation.Variables(accessToken, sharedContentId, reaction);
  }

  @Override
  public String operationId() {
    return "8c97cf40ef320c6334205a3eb5ad323cebe552c85cd0db477cf27289da64ce70";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion happens here.
   */
  @Override
  public ReactToSharedContentMutation.Data wrapData(ReactToSharedContentMutation.Data data) {
    return data;
  }

  @Override
  public ReactToSharedContentMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call, and each mapper holds its own nested
   * ReactToSharedContent.Mapper.
   */
  @Override
  public ResponseFieldMapper<ReactToSharedContentMutation.Data> responseFieldMapper() {
    return new ReactToSharedContentMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three arguments in any order. The setters accept null without complaint and leave
   * all checking to build(), so the last value set for each field is the one used.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull String sharedContentId;

    private @Nonnull String reaction;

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

    public Builder reaction(@Nonnull String reaction) {
      this.reaction = reaction;
      return this;
    }

    /**
     * Checks each field before delegating, so an unset field fails here with its own name in the
     * message; the constructor then repeats the same checks.
     */
    public ReactToSharedContentMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      Utils.checkNotNull(reaction, "reaction == null");
      return new ReactToSharedContentMutation(accessToken, sharedContentId, reaction);
    }
  }

  /**
   * Top-level result of the mutation, holding the single reactToSharedContent object. That object
   * may be null because its field is declared optional.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("reactToSharedContent", "reactToSharedContent", new UnmodifiableMapBuilder<String, Object>(3)
        .put("reaction", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "reaction")
        .build())
        .put("sharedContentId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "sharedContentId")
        .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final ReactToSharedContent reactToSharedContent;

    public Data(@Nullable ReactToSharedContent reactToSharedContent) {
      this.reactToSharedContent = reactToSharedContent;
    }

    @Nullable
    public ReactToSharedContent reactToSharedContent() {
      return this.reactToSharedContent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as a null field rather than calling marshaller() on null.
          writer.writeObject($responseFields[0], reactToSharedContent != null ? reactToSharedContent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once and cached in a volatile field. Threads that race here compute the same string,
      // so the race only repeats work.
      if ($toString == null) {
        $toString = "Data{"
          + "reactToSharedContent=" + reactToSharedContent
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReactToSharedContentMutation.Data) {
        ReactToSharedContentMutation.Data that = (ReactToSharedContentMutation.Data) o;
        // Equality rests only on the nested object, and two nulls count as equal.
        return ((this.reactToSharedContent == null) ? (that.reactToSharedContent == null) : this.reactToSharedContent.equals(that.reactToSharedContent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and memoized. With a null reactToSharedContent the result is 1 * 1000003 ^ 0
      // = 1000003. $hashCode is written before the flag, so a thread that sees the flag set also
      // sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (reactToSharedContent == null) ? 0 : reactToSharedContent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<ReactToSharedContentMutation.Data> {
      final ReactToSharedContent.Mapper reactToSharedContentFieldMapper = new ReactToSharedContent.Mapper();

      @Override
      public ReactToSharedContentMutation.Data map(ResponseReader reader) {
        // readObject hands the ObjectReader a reader for the nested object, and the shared
        // reactToSharedContentFieldMapper then reads that object's fields.
        final ReactToSharedContent reactToSharedContent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ReactToSharedContent>() {
          @Override
          public ReactToSharedContent read(ResponseReader reader) {
            return reactToSharedContentFieldMapper.map(reader);
          }
        });
        return new ReactToSharedContentMutation.Data(reactToSharedContent);
      }
    }
  }

  /**
   * Selected fields of the item that was reacted to: a non-null __typename and sharedContentId,
   * plus a likes count that may be null.
   */
  public static class ReactToSharedContent {
    /**
     * Order matters here, because marshaller and Mapper address these entries by index 0, 1 and 2;
     * adding or reordering fields means updating both. The false flags mark __typename and
     * sharedContentId as required, and only likes is optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sharedContentId", "sharedContentId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("likes", "likes", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nonnull
    final String sharedContentId;

    @Nullable
    final Integer likes;

    /**
     * A missing __typename or sharedContentId is rejected here. A response lacking either one
     * therefore fails during mapping instead of producing a partial object.
     */
    public ReactToSharedContent(@Nonnull String __typename, @Nonnull String sharedContentId,
        @Nullable Integer likes) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.sharedContentId = Utils.checkNotNull(sharedContentId, "sharedContentId == null");
      this.likes = likes;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public String sharedContentId() {
      return this.sharedContentId;
    }

    @Nullable
    public Integer likes() {
      return this.likes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], sharedContentId);
          writer.writeInt($responseFields[2], likes);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ReactToSharedContent{"
          + "__typename=" + __typename + ", "
          + "sharedContentId=" + sharedContentId + ", "
          + "likes=" + likes
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReactToSharedContent) {
        ReactToSharedContent that = (ReactToSharedContent) o;
        // The two required fields are compared directly because the constructor guarantees they
        // are non-null; only likes needs the null check.
        return (this.__typename.equals(that.__typename))
         && (this.sharedContentId.equals(that.sharedContentId))
         && ((this.likes == null) ? (that.likes == null) : this.likes.equals(that.likes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same memoized scheme as Data.hashCode: multiply by 1000003, then xor, once for
      // each of the three fields in declaration order. A null likes contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= sharedContentId.hashCode();
        h *= 1000003;
        h ^= (likes == null) ? 0 : likes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<ReactToSharedContent> {
      @Override
      public ReactToSharedContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String sharedContentId = reader.readString($responseFields[1]);
        // The Integer result may be null and is passed on unchanged, so a missing count stays null
        // rather than becoming 0.
        final Integer likes = reader.readInt($responseFields[2]);
        return new ReactToSharedContent(__typename, sharedContentId, likes);
      }
    }
  }

  /**
   * Holds the three argument values for one request and exposes them in two forms: an ordered map
   * and an input-field marshaller.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull String sharedContentId;

    private final @Nonnull String reaction;

    /**
     * The LinkedHashMap keeps the insertion order accessToken, sharedContentId, reaction, and
     * transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private. The enclosing mutation's constructor checks all three values for null
     * before calling it.
     */
    Variables(@Nonnull String accessToken, @Nonnull String sharedContentId,
        @Nonnull String reaction) {
      this.accessToken = accessToken;
      this.sharedContentId = sharedContentId;
      this.reaction = reaction;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("sharedContentId", sharedContentId);
      this.valueMap.put("reaction", reaction);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull String sharedContentId() {
      return sharedContentId;
    }

    public @Nonnull String reaction() {
      return reaction;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the internal map in a fresh unmodifiable view on each call, so callers can read the
      // variables but cannot change them.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same three values under the same names and in the same order as valueMap.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeString("sharedContentId", sharedContentId);
          writer.writeString("reaction", reaction);
        }
      };
    }
  }
}
