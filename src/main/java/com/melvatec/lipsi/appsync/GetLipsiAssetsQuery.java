/*
 * Defines a GraphQL query that fetches an asset tree for one access token and turns the response
 * into immutable Java objects. A caller creates the query through the constructor or Builder,
 * which wraps the token in Variables. The Apollo runtime sends the query text together with the
 * values written by the Variables marshaller. On a response, Data.Mapper reads the top object and
 * passes each nested list to the next level's Mapper, four levels deep, ending at child2, which
 * has no children. Each response class can write itself back through its marshaller and caches its
 * toString and hashCode after first use.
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

public final class GetLipsiAssetsQuery implements Query<GetLipsiAssetsQuery.Data, GetLipsiAssetsQuery.Data, GetLipsiAssetsQuery.Variables> {
  /**
   * The selection nests children three times, so the tree is cut off at four levels:
   * GetLipsiAssets, child, child1 and child2. Adding a level here needs a matching class and
   * Mapper below, because the ResponseField arrays and mappers follow this exact shape.
   */
  public static final String OPERATION_DEFINITION = "query getLipsiAssets($accessToken: String!) {\n"
      + "  getLipsiAssets(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    name\n"
      + "    path\n"
      + "    type\n"
      + "    children {\n"
      + "      __typename\n"
      + "      name\n"
      + "      path\n"
      + "      type\n"
      + "      children {\n"
      + "        __typename\n"
      + "        name\n"
      + "        path\n"
      + "        type\n"
      + "        children {\n"
      + "          __typename\n"
      + "          name\n"
      + "          path\n"
      + "          type\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * The document sent is the definition itself, with no fragments appended.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Fixed identifier returned by operationId(). It is tied to the text above, so it must change
   * whenever OPERATION_DEFINITION changes.
   */
  public static final String OPERATION_ID = "4cde1390fdc4daf3bd79138e4a014cbcec275c84f83849ca64ee3d683b30a396";

  /**
   * The name matches the operation name in the query text, "getLipsiAssets".
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getLipsiAssets";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same instance.
   */
  private final GetLipsiAssetsQuery.Variables variables;

  public GetLipsiAssetsQuery(@Nonnull String accessToken) {
    // A null token is rejected here, before Variables is created, so Variables can assume a
    // non-null token.
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetLipsiAssetsQuery.Variables(accessToken);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is used both as the raw and the wrapped result type, so no conversion is needed and the
   * same object is returned.
   */
  @Override
  public GetLipsiAssetsQuery.Data wrapData(GetLipsiAssetsQuery.Data data) {
    return data;
  }

  @Override
  public GetLipsiAssetsQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper is returned on each call; the mapper holds only its nested field mapper and no
   * per-response state.
   */
  @Override
  public ResponseFieldMapper<GetLipsiAssetsQuery.Data> responseFieldMapper() {
    return new GetLipsiAssetsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Collects the token step by step; build() enforces the same non-null rule as the constructor.
   */
  public static final class Builder {
    /**
     * Stays null until accessToken(...) is called, whatever the annotation says.
     */
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetLipsiAssetsQuery build() {
      // Fails here if accessToken(...) was never called or was given null, so an incomplete
      // builder never yields a query.
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetLipsiAssetsQuery(accessToken);
    }
  }

  /**
   * Holds the single $accessToken argument in two forms: the field, written by marshaller(), and
   * the map, returned by valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * LinkedHashMap keeps insertion order, so the variables come out in the order they were put
     * in. Being transient, the map is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      // The map key must match the variable name in the query text, "accessToken", or the server
      // would not bind it.
      this.valueMap.put("accessToken", accessToken);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables behind the query's
      // back.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the token under the same name the query declares. It is typed as String,
          // matching String! in the definition.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  /**
   * Root of the response. It holds the single getLipsiAssets object, which is null when the server
   * returns null for that field.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry per top-level field. The arguments map sends accessToken as a reference to the
     * operation variable of that name, not as a literal value. The field is marked nullable
     * (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getLipsiAssets", "getLipsiAssets", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Package-private final field, set only by the constructor, so a Data never changes after
     * creation.
     */
    final @Nullable GetLipsiAssets getLipsiAssets;

    /**
     * Filled lazily by toString(). It is volatile so other threads see the finished string once it
     * is written.
     */
    private volatile String $toString;

    /**
     * Valid only once $hashCodeMemoized is true. The flag is written after this value, so a reader
     * that sees the flag also sees the hash.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetLipsiAssets getLipsiAssets) {
      this.getLipsiAssets = getLipsiAssets;
    }

    public @Nullable GetLipsiAssets getLipsiAssets() {
      return this.getLipsiAssets;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null rather than by calling a marshaller, which mirrors
          // the nullable field in the response.
          writer.writeObject($responseFields[0], getLipsiAssets != null ? getLipsiAssets.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call and reused after. Since the fields are final, a second concurrent
      // build gives an equal string.
      if ($toString == null) {
        $toString = "Data{"
          + "getLipsiAssets=" + getLipsiAssets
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
        // Two Data objects are equal when both roots are null, or when the roots compare equal
        // field by field.
        return ((this.getLipsiAssets == null) ? (that.getLipsiAssets == null) : this.getLipsiAssets.equals(that.getLipsiAssets));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null root, h ends up as 1 * 1000003 ^ 0 = 1000003. Otherwise the root's hash is
      // XORed into 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getLipsiAssets == null) ? 0 : getLipsiAssets.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point for reading a response. It reads the root object and delegates the nested fields
     * to GetLipsiAssets.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<GetLipsiAssetsQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every read, which works because
       * GetLipsiAssets.Mapper keeps no state between calls.
       */
      final GetLipsiAssets.Mapper getLipsiAssetsFieldMapper = new GetLipsiAssets.Mapper();

      @Override
      public GetLipsiAssetsQuery.Data map(ResponseReader reader) {
        // The object reader is used only for the nested object's fields. The result is stored as
        // is, so a null from the reader gives a Data with a null root.
        final GetLipsiAssets getLipsiAssets = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetLipsiAssets>() {
          @Override
          public GetLipsiAssets read(ResponseReader reader) {
            return getLipsiAssetsFieldMapper.map(reader);
          }
        });
        return new GetLipsiAssetsQuery.Data(getLipsiAssets);
      }
    }
  }

  /**
   * Top node of the asset tree. __typename is required, while name, path, type and children may
   * each be null.
   */
  public static class GetLipsiAssets {
    /**
     * Order matters: the marshaller and Mapper address these by index 0 to 4. The array must keep
     * the same order as the constructor arguments and the fields in the query text.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("path", "path", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("children", "children", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String name;

    final @Nullable String path;

    final @Nullable String type;

    /**
     * A null list and an empty list are different values here and compare unequal in equals().
     */
    final @Nullable List<child> children;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetLipsiAssets(@Nonnull String __typename, @Nullable String name, @Nullable String path, @Nullable String type, @Nullable List<child> children) {
      // The constructor rejects a missing __typename, so a response without it fails during
      // mapping rather than later.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.path = path;
      this.type = type;
      this.children = children;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @Nullable String path() {
      return this.path;
    }

    public @Nullable String type() {
      return this.type;
    }

    public @Nullable List<child> children() {
      return this.children;
    }

    /**
     * Writes the fields in the same index order the Mapper reads them, so a marshalled object can
     * be read back into an equal one.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], path);
          writer.writeString($responseFields[3], type);
          // A null list is passed straight to writeList. Each item is written through its own
          // marshaller, which recurses down to child2.
          writer.writeList($responseFields[4], children, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              // The cast relies on children holding only child objects, which the field's type
              // guarantees.
              listItemWriter.writeObject(((child) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetLipsiAssets{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "path=" + path + ", "
          + "type=" + type + ", "
          + "children=" + children
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetLipsiAssets) {
        GetLipsiAssets that = (GetLipsiAssets) o;
        // __typename is compared directly because the constructor forbids null. Every other field
        // uses a null-aware comparison. For children this means List.equals, which compares the
        // elements in order.
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.path == null) ? (that.path == null) : this.path.equals(that.path))
         && ((this.type == null) ? (that.type == null) : this.type.equals(that.type))
         && ((this.children == null) ? (that.children == null) : this.children.equals(that.children));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XORing its hash, with 0 for
      // null. For example, with __typename "A" (hash 65), the first step gives 1000003 ^ 65 =
      // 999938 before name is mixed in.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (path == null) ? 0 : path.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (children == null) ? 0 : children.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields by index and builds the immutable node. The nested list is handed to
     * child.Mapper one item at a time.
     */
    public static final class Mapper implements ResponseFieldMapper<GetLipsiAssets> {
      /**
       * One child mapper is kept and reused for every list item of every call.
       */
      final child.Mapper childrenFieldMapper = new child.Mapper();

      @Override
      public GetLipsiAssets map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String path = reader.readString($responseFields[2]);
        final String type = reader.readString($responseFields[3]);
        // The list reader is called once per element. Each element's object fields are passed to
        // childrenFieldMapper, which builds the next level down.
        final List<child> children = reader.readList($responseFields[4], new ResponseReader.ListReader<child>() {
          @Override
          public child read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<child>() {
              @Override
              public child read(ResponseReader reader) {
                return childrenFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetLipsiAssets(__typename, name, path, type, children);
      }
    }
  }

  /**
   * Second level of the tree, shaped like GetLipsiAssets. Its children are child1 nodes, so each
   * level has its own type.
   */
  public static class child {
    /**
     * Same five fields and order as GetLipsiAssets; the indexes used by the marshaller and Mapper
     * depend on it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("path", "path", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("children", "children", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String name;

    final @Nullable String path;

    final @Nullable String type;

    /**
     * Holds the third level of the tree; may be null when the response has no list.
     */
    final @Nullable List<child1> children;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public child(@Nonnull String __typename, @Nullable String name, @Nullable String path, @Nullable String type, @Nullable List<child1> children) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.path = path;
      this.type = type;
      this.children = children;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @Nullable String path() {
      return this.path;
    }

    public @Nullable String type() {
      return this.type;
    }

    public @Nullable List<child1> children() {
      return this.children;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], path);
          writer.writeString($responseFields[3], type);
          // Recurses into each child1 through its own marshaller; a null list is handed to
          // writeList unchanged.
          writer.writeList($responseFields[4], children, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((child1) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "child{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "path=" + path + ", "
          + "type=" + type + ", "
          + "children=" + children
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof child) {
        child that = (child) o;
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.path == null) ? (that.path == null) : this.path.equals(that.path))
         && ((this.type == null) ? (that.type == null) : this.type.equals(that.type))
         && ((this.children == null) ? (that.children == null) : this.children.equals(that.children));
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
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (path == null) ? 0 : path.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (children == null) ? 0 : children.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds a child from the reader and passes each element of its list to child1.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<child> {
      /**
       * Shared across all list items and calls; child1.Mapper keeps no per-read state.
       */
      final child1.Mapper childrenFieldMapper = new child1.Mapper();

      @Override
      public child map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String path = reader.readString($responseFields[2]);
        final String type = reader.readString($responseFields[3]);
        final List<child1> children = reader.readList($responseFields[4], new ResponseReader.ListReader<child1>() {
          @Override
          public child1 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<child1>() {
              @Override
              public child1 read(ResponseReader reader) {
                return childrenFieldMapper.map(reader);
              }
            });
          }
        });
        return new child(__typename, name, path, type, children);
      }
    }
  }

  /**
   * Third level of the tree. Its children are child2 nodes, the last level the query selects.
   */
  public static class child1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("path", "path", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("children", "children", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String name;

    final @Nullable String path;

    final @Nullable String type;

    /**
     * Elements are child2, which carries no further children, so the recursion stops one level
     * below here.
     */
    final @Nullable List<child2> children;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public child1(@Nonnull String __typename, @Nullable String name, @Nullable String path, @Nullable String type, @Nullable List<child2> children) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.path = path;
      this.type = type;
      this.children = children;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @Nullable String path() {
      return this.path;
    }

    public @Nullable String type() {
      return this.type;
    }

    public @Nullable List<child2> children() {
      return this.children;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], path);
          writer.writeString($responseFields[3], type);
          writer.writeList($responseFields[4], children, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((child2) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "child1{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "path=" + path + ", "
          + "type=" + type + ", "
          + "children=" + children
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof child1) {
        child1 that = (child1) o;
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.path == null) ? (that.path == null) : this.path.equals(that.path))
         && ((this.type == null) ? (that.type == null) : this.type.equals(that.type))
         && ((this.children == null) ? (that.children == null) : this.children.equals(that.children));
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
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (path == null) ? 0 : path.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (children == null) ? 0 : children.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads a child1 and maps each element of its list with child2.Mapper, the deepest mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<child1> {
      final child2.Mapper childrenFieldMapper = new child2.Mapper();

      @Override
      public child1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String path = reader.readString($responseFields[2]);
        final String type = reader.readString($responseFields[3]);
        final List<child2> children = reader.readList($responseFields[4], new ResponseReader.ListReader<child2>() {
          @Override
          public child2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<child2>() {
              @Override
              public child2 read(ResponseReader reader) {
                return childrenFieldMapper.map(reader);
              }
            });
          }
        });
        return new child1(__typename, name, path, type, children);
      }
    }
  }

  /**
   * Leaf level of the tree. The query selects no children here, so this class has only four fields
   * and no nested list.
   */
  public static class child2 {
    /**
     * Only four entries, with no children field, matching the innermost selection in
     * OPERATION_DEFINITION. Index 3 is the last one used by the marshaller and Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("path", "path", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String name;

    final @Nullable String path;

    final @Nullable String type;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the other three values may be null.
     */
    public child2(@Nonnull String __typename, @Nullable String name, @Nullable String path, @Nullable String type) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.path = path;
      this.type = type;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @Nullable String path() {
      return this.path;
    }

    public @Nullable String type() {
      return this.type;
    }

    /**
     * Writes just the four scalar fields, which ends the recursive marshalling begun at Data.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], path);
          writer.writeString($responseFields[3], type);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "child2{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "path=" + path + ", "
          + "type=" + type
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof child2) {
        child2 that = (child2) o;
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.path == null) ? (that.path == null) : this.path.equals(that.path))
         && ((this.type == null) ? (that.type == null) : this.type.equals(that.type));
      }
      return false;
    }

    /**
     * Same folding as the other levels but over four fields. With every nullable field null, only
     * __typename's hash affects the result, mixed with the 1000003 multipliers.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (path == null) ? 0 : path.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Has no nested mapper, since the leaf has no list to read. It reads the four strings by index
     * and builds the node.
     */
    public static final class Mapper implements ResponseFieldMapper<child2> {
      @Override
      public child2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String path = reader.readString($responseFields[2]);
        final String type = reader.readString($responseFields[3]);
        // A null __typename from the reader makes this constructor throw, which ends mapping of
        // the whole response.
        return new child2(__typename, name, path, type);
      }
    }
  }
}
