/*
 * Describes the blockUser GraphQL mutation for the Apollo client: it carries the query text, a
 * fixed operation id and the two required variables, and turns the response back into Java
 * objects. A caller creates an instance through the constructor or the Builder, and both reject a
 * null token or BlockInput. The client sends queryDocument() with the output of
 * Variables.marshaller() and parses the reply with responseFieldMapper(). Data.Mapper reads the
 * blockUser list and passes each element to BlockUser.Mapper, while the marshaller methods use the
 * same $responseFields arrays to write values back out.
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
import com.melvatec.lipsi.appsync.type.BlockInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class BlockUserMutation implements Mutation<BlockUserMutation.Data, BlockUserMutation.Data, BlockUserMutation.Variables> {

  /**
   * The selection set must match BlockUser.$responseFields position for position, from __typename
   * at 0 to alias at 7. Adding a field to this string without also adding a ResponseField, a
   * constructor argument and a reader call would leave that field unread.
   */
  public static final String OPERATION_DEFINITION = "mutation blockUser($accessToken: String!, $block: BlockInput!) {\n"
      + "  blockUser(accessToken: $accessToken, block: $block) {\n"
      + "    __typename\n"
      + "    blockedId\n"
      + "    reason\n"
      + "    ipAddress\n"
      + "    timestamp\n"
      + "    cookie\n"
      + "    fingerprint\n"
      + "    alias\n"
      + "  }\n"
      + "}";

  /**
   * Identical to OPERATION_DEFINITION because the operation text references no fragments.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance is used for every query; name() must return the name written after
   * "mutation" in the definition.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "blockUser";
    }
  };

  private final BlockUserMutation.Variables variables;

  /**
   * The definition marks both variables as required (String! and BlockInput!), so nulls are
   * rejected here before any request can be built.
   */
  public BlockUserMutation(@Nonnull String accessToken, @Nonnull BlockInput block) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(block, "block == null");
    variables = new BlockUserMutation.Variables(accessToken, block);
  }

  @Override
  public String operationId() {
    // A fixed string returned unchanged on every call, so changing OPERATION_DEFINITION without
    // changing it leaves the two out of step.
    return "b0a849339c3547af8d442a5b5609d0b950b3f6b4efea5dce836c50b89b0be3e0";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public BlockUserMutation.Data wrapData(BlockUserMutation.Data data) {
    return data;
  }

  @Override
  public BlockUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<BlockUserMutation.Data> responseFieldMapper() {
    return new BlockUserMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The fields start as null despite their annotations, and build() is where a missing value is
   * caught. Setters may therefore be called in any order and more than once, and the last value
   * wins.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nonnull BlockInput block;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder block(@Nonnull BlockInput block) {
      this.block = block;
      return this;
    }

    /**
     * The constructor repeats these checks, but checking here makes a missing setter call fail
     * with the field's name before construction starts.
     */
    public BlockUserMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(block, "block == null");
      return new BlockUserMutation(accessToken, block);
    }
  }

  /**
   * Holds the values bound to $accessToken and $block. Only the outer constructor creates
   * instances, and it has already rejected nulls in both fields.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull BlockInput block;

    /**
     * Insertion order keeps accessToken ahead of block. Being transient keeps the map out of Java
     * serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull BlockInput block) {
      this.accessToken = accessToken;
      this.block = block;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("block", block);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull BlockInput block() {
      return block;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeObject("block", block.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * This is the only root field: a list whose true flag makes it nullable. Its arguments map
     * each server argument to the variable of the same name through "kind: Variable" entries,
     * matching blockUser(accessToken: $accessToken, block: $block).
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forList("blockUser", "blockUser", new UnmodifiableMapBuilder(2).put("block", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "block").build()).put("accessToken", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "accessToken").build()).build(), true, Collections.emptyList())
    };

    /**
     * A null list and an empty list stay distinct. equals treats null as equal only to null, and
     * hashCode gives 0 for null but 1 for an empty list.
     */
    @Nullable final List<BlockUser> blockUser;

    /**
     * These caches for toString and hashCode are volatile so that a value computed on one thread
     * is seen by the others. Two threads may both compute a value, and they produce the same
     * result from the same list.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<BlockUser> blockUser) {
      this.blockUser = blockUser;
    }

    public @Nullable List<BlockUser> blockUser() {
      return this.blockUser;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Each list element is written as a nested object through its own marshaller. The cast
          // expects every element to be a BlockUser.
          writer.writeList($responseFields[0], blockUser, new ResponseWriter.ListWriter() {
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((BlockUser) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call only, so later changes to the list's contents do not
      // show in it.
      if ($toString == null) {
        $toString = "Data{"
          + "blockUser=" + blockUser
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
        return (this.blockUser == null) ? (that.blockUser == null) : this.blockUser.equals(that.blockUser);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-then-xor scheme as BlockUser. With blockUser null, h = 1 * 1000003
      // = 1000003, then 1000003 ^ 0 = 1000003, and that value is cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (blockUser == null) ? 0 : blockUser.hashCode();
        // The hash is stored before the flag is set, and both are volatile. A thread that sees the
        // flag as true therefore also sees the finished hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One instance is shared by every list element this mapper reads.
       */
      final BlockUser.Mapper blockUserFieldMapper = new BlockUser.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as a nested object and handed to blockUserFieldMapper, keeping
        // the order of the response.
        final List<BlockUser> blockUser = reader.readList($responseFields[0], new ResponseReader.ListReader<BlockUser>() {
          @Override
          public BlockUser read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<BlockUser>() {
              @Override
              public BlockUser read(ResponseReader reader) {
                return blockUserFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(blockUser);
      }
    }
  }

  public static class BlockUser {
    /**
     * marshaller and Mapper use these entries by index, so their order must stay aligned with
     * those two methods and with the constructor. Only __typename has a false (non-optional) flag;
     * timestamp is declared as an Int and the rest as strings.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("blockedId", "blockedId", null, true, Collections.emptyList()),
        ResponseField.forString("reason", "reason", null, true, Collections.emptyList()),
        ResponseField.forString("ipAddress", "ipAddress", null, true, Collections.emptyList()),
        ResponseField.forInt("timestamp", "timestamp", null, true, Collections.emptyList()),
        ResponseField.forString("cookie", "cookie", null, true, Collections.emptyList()),
        ResponseField.forString("fingerprint", "fingerprint", null, true, Collections.emptyList()),
        ResponseField.forString("alias", "alias", null, true, Collections.emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final String blockedId;

    @Nullable final String reason;

    @Nullable final String ipAddress;

    /**
     * Integer rather than int, so a null timestamp from the server can be held.
     */
    @Nullable final Integer timestamp;

    @Nullable final String cookie;

    @Nullable final String fingerprint;

    @Nullable final String alias;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public BlockUser(@Nonnull String __typename, @Nullable String blockedId, @Nullable String reason, @Nullable String ipAddress, @Nullable Integer timestamp, @Nullable String cookie, @Nullable String fingerprint, @Nullable String alias) {
      // Only __typename is checked, so a response without it makes the mapper fail here, while the
      // other seven fields may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.blockedId = blockedId;
      this.reason = reason;
      this.ipAddress = ipAddress;
      this.timestamp = timestamp;
      this.cookie = cookie;
      this.fingerprint = fingerprint;
      this.alias = alias;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String blockedId() {
      return this.blockedId;
    }

    public @Nullable String reason() {
      return this.reason;
    }

    public @Nullable String ipAddress() {
      return this.ipAddress;
    }

    public @Nullable Integer timestamp() {
      return this.timestamp;
    }

    public @Nullable String cookie() {
      return this.cookie;
    }

    public @Nullable String fingerprint() {
      return this.fingerprint;
    }

    public @Nullable String alias() {
      return this.alias;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        // Each field is written under its own ResponseField, in the same index order that Mapper
        // reads them.
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], blockedId);
          writer.writeString($responseFields[2], reason);
          writer.writeString($responseFields[3], ipAddress);
          writer.writeInt($responseFields[4], timestamp);
          writer.writeString($responseFields[5], cookie);
          writer.writeString($responseFields[6], fingerprint);
          writer.writeString($responseFields[7], alias);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built on the first call; every field is final, so the cached string always matches the
        // object.
        $toString = "BlockUser{"
          + "__typename=" + __typename + ", "
          + "blockedId=" + blockedId + ", "
          + "reason=" + reason + ", "
          + "ipAddress=" + ipAddress + ", "
          + "timestamp=" + timestamp + ", "
          + "cookie=" + cookie + ", "
          + "fingerprint=" + fingerprint + ", "
          + "alias=" + alias
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BlockUser) {
        BlockUser that = (BlockUser) o;
        // __typename is compared directly because the constructor guarantees it is non-null. For
        // the other seven fields, two nulls count as equal.
        return (this.__typename.equals(that.__typename))
         && ((this.blockedId == null) ? (that.blockedId == null) : this.blockedId.equals(that.blockedId))
         && ((this.reason == null) ? (that.reason == null) : this.reason.equals(that.reason))
         && ((this.ipAddress == null) ? (that.ipAddress == null) : this.ipAddress.equals(that.ipAddress))
         && ((this.timestamp == null) ? (that.timestamp == null) : this.timestamp.equals(that.timestamp))
         && ((this.cookie == null) ? (that.cookie == null) : this.cookie.equals(that.cookie))
         && ((this.fingerprint == null) ? (that.fingerprint == null) : this.fingerprint.equals(that.fingerprint))
         && ((this.alias == null) ? (that.alias == null) : this.alias.equals(that.alias));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starting from 1, each of the eight fields multiplies h by 1000003 and then xors in its
        // hash, with null counting as 0, and int overflow wraps. For example, with __typename hash
        // t and every other field null, h = (1000003 ^ t) * 1000003^7, taken mod 2^32.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (blockedId == null) ? 0 : blockedId.hashCode();
        h *= 1000003;
        h ^= (reason == null) ? 0 : reason.hashCode();
        h *= 1000003;
        h ^= (ipAddress == null) ? 0 : ipAddress.hashCode();
        h *= 1000003;
        h ^= (timestamp == null) ? 0 : timestamp.hashCode();
        h *= 1000003;
        h ^= (cookie == null) ? 0 : cookie.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= (alias == null) ? 0 : alias.hashCode();
        // As in Data, the hash is stored before the flag so that other threads read a finished
        // value.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<BlockUser> {
      @Override
      public BlockUser map(ResponseReader reader) {
        // Values are read by their ResponseField entry, so each reader call must use the method
        // matching that entry's type: readInt for the forInt timestamp and readString for the
        // rest.
        final String __typename = reader.readString($responseFields[0]);
        final String blockedId = reader.readString($responseFields[1]);
        final String reason = reader.readString($responseFields[2]);
        final String ipAddress = reader.readString($responseFields[3]);
        final Integer timestamp = reader.readInt($responseFields[4]);
        final String cookie = reader.readString($responseFields[5]);
        final String fingerprint = reader.readString($responseFields[6]);
        final String alias = reader.readString($responseFields[7]);
        return new BlockUser(__typename, blockedId, reason, ipAddress, timestamp, cookie, fingerprint, alias);
      }
    }
  }
}
