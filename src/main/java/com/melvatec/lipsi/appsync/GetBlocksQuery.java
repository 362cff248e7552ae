/*
 * Defines a GraphQL query that sends one access token and reads back a list of block records, and
 * maps those records both from and to Apollo response streams. A caller builds the query through
 * the constructor or the Builder, both of which reject a null token. The token lives in Variables,
 * which exposes it as a one-entry value map and writes it as the "accessToken" input. On a
 * response, responseFieldMapper yields Data.Mapper, which reads the getBlocks list and passes each
 * element to GetBlock.Mapper, while the marshallers walk the same field tables in the same order
 * to write data back out. Data and GetBlock cache their string form and hash code after first use.
 */
package com.melvatec.lipsi.appsync;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetBlocksQuery implements Query<GetBlocksQuery.Data, GetBlocksQuery.Data, GetBlocksQuery.Variables> {
  /**
   * The selection set names the same eight fields, in the same order, that
   * GetBlock.$responseFields declares; a field added here but not there, and not to the mapper, is
   * never read into a GetBlock.
   */
  public static final String OPERATION_DEFINITION = "query getBlocks($accessToken: String!) {\n"
      + "  getBlocks(accessToken: $accessToken) {\n"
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
   * No other text is appended, so the document sent is the operation definition alone.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance whose name matches the operation name written in the definition.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getBlocks";
    }
  };

  private final GetBlocksQuery.Variables variables;

  /**
   * Rejecting null here means Variables is never built with a missing token, whichever of the
   * constructor or Builder is used.
   */
  public GetBlocksQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetBlocksQuery.Variables(accessToken);
  }

  @Override
  public String operationId() {
    // Returns a fixed identifier for the operation that does not depend on the token passed in.
    return "7e5193312818eb9d4f56b428056113d5f015941c2e8b43a0d3adc9b5985ec15b";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is already the type the caller receives, so the parsed object passes through unchanged.
   */
  @Override
  public GetBlocksQuery.Data wrapData(GetBlocksQuery.Data data) {
    return data;
  }

  @Override
  public GetBlocksQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetBlocksQuery.Data> responseFieldMapper() {
    // Each call returns a fresh mapper, and each one carries its own GetBlock.Mapper.
    return new GetBlocksQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The token may be set any number of times and the last value wins; build fails if it was never
   * set or was set to null.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetBlocksQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetBlocksQuery(accessToken);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map marks accessToken as a reference to the query variable rather than a
     * literal, and the true flag allows the whole list to be absent.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getBlocks", "getBlocks", new UnmodifiableMapBuilder<String, Object>(1)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable final List<GetBlock> getBlocks;

    /**
     * Filled on the first toString call and reused afterwards; volatile makes a written value
     * visible to other threads.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because zero is a valid hash; testing $hashCode against zero would
     * recompute every time for a list whose hash is zero.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetBlock> getBlocks) {
      this.getBlocks = getBlocks;
    }

    public @Nullable List<GetBlock> getBlocks() {
      return this.getBlocks;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list element is cast to GetBlock and written through that element's own
          // marshaller, so the nested fields follow GetBlock's field table.
          writer.writeList($responseFields[0], getBlocks, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetBlock) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getBlocks=" + getBlocks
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
        // Null-safe comparison: two Data objects that both lack a list are equal, and a null list
        // never equals a present one.
        return ((this.getBlocks == null) ? (that.getBlocks == null) : this.getBlocks.equals(that.getBlocks));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starting from 1 and multiplying gives 1000003, which is then XORed with the list hash; a
        // null list therefore hashes to 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getBlocks == null) ? 0 : getBlocks.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One GetBlock mapper is shared across every element of the list rather than made per item.
       */
      final GetBlock.Mapper getBlockFieldMapper = new GetBlock.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as a nested object and handed to the shared GetBlock mapper, so
        // the result has one GetBlock per item in response order.
        final List<GetBlock> getBlocks = reader.readList($responseFields[0], new ResponseReader.ListReader<GetBlock>() {
          @Override
          public GetBlock read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetBlock>() {
              @Override
              public GetBlock read(ResponseReader reader) {
                return getBlockFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(getBlocks);
      }
    }
  }

  public static class GetBlock {
    /**
     * Indexes 0 to 7 are the contract shared by the marshaller and the Mapper; __typename is the
     * only field marked non-nullable, and timestamp is the only integer field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("blockedId", "blockedId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("reason", "reason", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("ipAddress", "ipAddress", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("timestamp", "timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("cookie", "cookie", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("fingerprint", "fingerprint", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("alias", "alias", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final String blockedId;

    @Nullable final String reason;

    @Nullable final String ipAddress;

    @Nullable final Integer timestamp;

    @Nullable final String cookie;

    @Nullable final String fingerprint;

    @Nullable final String alias;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetBlock(@Nonnull String __typename, @Nullable String blockedId, @Nullable String reason,
        @Nullable String ipAddress, @Nullable Integer timestamp, @Nullable String cookie,
        @Nullable String fingerprint, @Nullable String alias) {
      // A null __typename throws here, so a response item missing that field makes Mapper.map fail
      // instead of producing a partial record.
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
        @Override
        public void marshal(ResponseWriter writer) {
          // Fields are written in table order, index 0 through 7, pairing each value with its
          // matching descriptor; a value paired with the wrong index would be written under the
          // wrong field name.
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
        $toString = "GetBlock{"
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
      if (o instanceof GetBlock) {
        GetBlock that = (GetBlock) o;
        // __typename is compared directly since the constructor guarantees it is non-null; every
        // other field uses a null-safe check so two nulls count as equal.
        return this.__typename.equals(that.__typename)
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
        // Each field is folded in by multiplying the running value by 1000003 and XORing its hash,
        // with null contributing 0; int overflow simply wraps, and field order matters, so
        // swapping two values changes the result.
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
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetBlock> {
      @Override
      public GetBlock map(ResponseReader reader) {
        // Reads follow the same index order as the table; timestamp comes back as a nullable
        // Integer, and a missing __typename reaches the constructor as null and is rejected there.
        final String __typename = reader.readString($responseFields[0]);
        final String blockedId = reader.readString($responseFields[1]);
        final String reason = reader.readString($responseFields[2]);
        final String ipAddress = reader.readString($responseFields[3]);
        final Integer timestamp = reader.readInt($responseFields[4]);
        final String cookie = reader.readString($responseFields[5]);
        final String fingerprint = reader.readString($responseFields[6]);
        final String alias = reader.readString($responseFields[7]);
        return new GetBlock(__typename, blockedId, reason, ipAddress, timestamp, cookie, fingerprint, alias);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * Holds the single accessToken entry in insertion order; transient keeps it out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so an attempt to put into it throws
      // UnsupportedOperationException instead of changing the query's variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the token under the same name the definition declares as $accessToken, which is
          // how the server binds it to the getBlocks argument.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }
}
