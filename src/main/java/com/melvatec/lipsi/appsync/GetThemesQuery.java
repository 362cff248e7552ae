/*
 * Builds a GraphQL query that fetches themes grouped by category for a given access token, and
 * maps the JSON response into immutable value objects. The token goes in through the constructor
 * or Builder and is stored in Variables, which sends it as the only input. The client sends
 * QUERY_DOCUMENT, which is the operation text followed by the AppsyncTheme fragment. Parsing runs
 * through nested mappers in order: Data.Mapper, then GetTheme.Mapper for each category entry, then
 * Theme.Mapper for each theme, then Fragments.Mapper, which hands the fields to
 * AppsyncTheme.Mapper. The marshallers walk the same tree in reverse to write a response back out.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
import com.melvatec.lipsi.appsync.fragment.AppsyncTheme;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetThemesQuery implements Query<GetThemesQuery.Data, GetThemesQuery.Data, GetThemesQuery.Variables> {
  /**
   * The themes selection holds only __typename plus a spread of the AppsyncTheme fragment, so this
   * text is not a complete query until the fragment definition is appended.
   */
  public static final String OPERATION_DEFINITION = "query getThemes($accessToken: String!) {\n"
      + "  getThemes(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    category\n"
      + "    themes {\n"
      + "      __typename\n"
      + "      ...AppsyncTheme\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Appends the fragment definition that the spread in OPERATION_DEFINITION refers to. Editing
   * this field list changes the shape of each theme object in the response, and Fragments.Mapper
   * passes that object to AppsyncTheme.Mapper to read.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION + "\n"
      + "fragment AppsyncTheme on Theme {\n"
      + "  __typename\n"
      + "  id\n"
      + "  name\n"
      + "  category\n"
      + "  iap\n"
      + "  iapCode\n"
      + "  shareBackgroundUrl\n"
      + "  profilePhotoOverlayUrl\n"
      + "  profilePhotoUnderlayUrl\n"
      + "  shareBackgroundColor\n"
      + "  roundIconUrl\n"
      + "  Description\n"
      + "  priceUsd\n"
      + "  textColor\n"
      + "  appStoreImageUrl\n"
      + "  playStoreImageUrl\n"
      + "  webBackgroundStyle\n"
      + "  webBackgroundUrl\n"
      + "}";

  /**
   * Returned unchanged by operationId().
   */
  public static final String OPERATION_ID = "98a8caae690a2064954ec473856c1f7874c540f420b38265a5ea5a588a9c847f";

  /**
   * The name returned here must match the operation name "getThemes" declared in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getThemes";
    }
  };

  private final GetThemesQuery.Variables variables;

  /**
   * A null token is rejected here, before any Variables object exists, so every instance carries a
   * token.
   */
  public GetThemesQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetThemesQuery.Variables(accessToken);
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
  public GetThemesQuery.Data wrapData(GetThemesQuery.Data data) {
    return data;
  }

  @Override
  public GetThemesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetThemesQuery.Data> responseFieldMapper() {
    return new GetThemesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The token may stay unset while the builder is being filled in; build() checks it, so a missing
   * token fails at build time rather than when the query is sent.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public GetThemesQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetThemesQuery(accessToken);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    /**
     * Marked transient, so it is left out of Java serialization. It holds the single "accessToken"
     * entry that the constructor puts in.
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
      // Callers get a read-only view, and any attempt to change it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the token under the name "accessToken", which is the $accessToken variable declared
      // in OPERATION_DEFINITION.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * There is a single root field, the "getThemes" list. Its argument map marks accessToken as a
     * reference to a variable named accessToken rather than a literal value. The true flag makes
     * the field optional, and it has no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getThemes", "getThemes", new UnmodifiableMapBuilder<String, Object>(1)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable List<GetTheme> getThemes;

    /**
     * Caches the string built on the first toString() call; volatile makes a write by one thread
     * visible to others.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Tells apart "hash not yet computed" from a computed hash that happens to be zero.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetTheme> getThemes) {
      this.getThemes = getThemes;
    }

    public @Nullable List<GetTheme> getThemes() {
      return this.getThemes;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list element is cast to GetTheme and written through that element's own
          // marshaller.
          writer.writeList($responseFields[0], getThemes, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetTheme) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built once and then reused. A change made later to the list's contents would not show up
      // in the cached string.
      if ($toString == null) {
        $toString = "Data{"
          + "getThemes=" + getThemes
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
        return ((this.getThemes == null) ? (that.getThemes == null) : this.getThemes.equals(that.getThemes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Start at 1, multiply by 1000003, then XOR in the list's hash. For a null list this gives 1
      // × 1000003 ^ 0 = 1000003. If two threads race here, both compute the same value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getThemes == null) ? 0 : getThemes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetThemesQuery.Data> {
      /**
       * One GetTheme mapper is shared by every element of the root list.
       */
      final GetTheme.Mapper getThemesFieldMapper = new GetTheme.Mapper();

      @Override
      public GetThemesQuery.Data map(ResponseReader reader) {
        // readList walks the response array and reads each item as an object with the nested
        // mapper. Because the field is optional, the resulting list may be null.
        final List<GetTheme> getThemes = reader.readList($responseFields[0], new ResponseReader.ListReader<GetTheme>() {
          @Override
          public GetTheme read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetTheme>() {
              @Override
              public GetTheme read(ResponseReader reader) {
                return getThemesFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetThemesQuery.Data(getThemes);
      }
    }
  }

  public static class GetTheme {
    /**
     * The false flag makes __typename required, while category and themes are optional; the
     * indexes in this array are the ones the marshaller and mapper refer to.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("themes", "themes", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String category;

    final @Nullable List<Theme> themes;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetTheme(@Nonnull String __typename, @Nullable String category, @Nullable List<Theme> themes) {
      // Only __typename is enforced non-null; category and themes may be null, as their response
      // fields allow.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.category = category;
      this.themes = themes;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String category() {
      return this.category;
    }

    public @Nullable List<Theme> themes() {
      return this.themes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], category);
          // Each theme is written through Theme's marshaller, which also writes out the theme's
          // fragment fields.
          writer.writeList($responseFields[2], themes, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Theme) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetTheme{"
          + "__typename=" + __typename + ", "
          + "category=" + category + ", "
          + "themes=" + themes
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetTheme) {
        GetTheme that = (GetTheme) o;
        // __typename is compared without a null check because the constructor guarantees it is
        // non-null; the other two fields compare equal when both are null.
        return this.__typename.equals(that.__typename)
         && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
         && ((this.themes == null) ? (that.themes == null) : this.themes.equals(that.themes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field adds one multiply-and-XOR round in declaration order. A null category or themes
      // contributes 0 in its round, so for example a null category leaves h equal to (1000003 ^
      // typenameHash) × 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (category == null) ? 0 : category.hashCode();
        h *= 1000003;
        h ^= (themes == null) ? 0 : themes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetTheme> {
      final Theme.Mapper themesFieldMapper = new Theme.Mapper();

      @Override
      public GetTheme map(ResponseReader reader) {
        // The reads use the field indexes from $responseFields, so reordering that array means
        // changing these indexes too.
        final String __typename = reader.readString($responseFields[0]);
        final String category = reader.readString($responseFields[1]);
        final List<Theme> themes = reader.readList($responseFields[2], new ResponseReader.ListReader<Theme>() {
          @Override
          public Theme read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Theme>() {
              @Override
              public Theme read(ResponseReader reader) {
                return themesFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetTheme(__typename, category, themes);
      }
    }
  }

  public static class Theme {
    /**
     * The second entry is a fragment field keyed on __typename with the type condition "Theme".
     * readConditional uses it to hand the object's concrete typename to the fragment mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Theme"))
    };

    final @Nonnull String __typename;

    /**
     * Holds the typed fragment data for this theme; the constructor never lets it be null.
     */
    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Theme(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into the same object as __typename, not nested under
          // a field of their own, which mirrors how a fragment spread appears in the response.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Theme{"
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
      if (o instanceof Theme) {
        Theme that = (Theme) o;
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

    public static final class Mapper implements ResponseFieldMapper<Theme> {
      final Theme.Fragments.Mapper fragmentsFieldMapper = new Theme.Fragments.Mapper();

      @Override
      public Theme map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional supplies the object's typename as conditionalType, and Fragments.Mapper
        // uses it to decide whether the fragment applies.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Theme(__typename, fragments);
      }
    }

    public static class Fragments {
      final @Nonnull AppsyncTheme appsyncTheme;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull AppsyncTheme appsyncTheme) {
        this.appsyncTheme = Utils.checkNotNull(appsyncTheme, "appsyncTheme == null");
      }

      public @Nonnull AppsyncTheme appsyncTheme() {
        return this.appsyncTheme;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final AppsyncTheme $appsyncTheme = appsyncTheme;
            if ($appsyncTheme != null) {
              $appsyncTheme.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "appsyncTheme=" + appsyncTheme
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
          // Equality depends entirely on AppsyncTheme.equals, since the fragment is the only
          // field.
          return this.appsyncTheme.equals(that.appsyncTheme);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // For a single field the hash is (1 × 1000003) ^ appsyncTheme.hashCode().
          h ^= appsyncTheme.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        /**
         * A single AppsyncTheme mapper is reused for every theme handled by this Fragments mapper.
         */
        final AppsyncTheme.Mapper appsyncThemeFieldMapper = new AppsyncTheme.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          AppsyncTheme appsyncTheme = null;
          // The fragment is read only when the typename is one of AppsyncTheme.POSSIBLE_TYPES.
          // Otherwise appsyncTheme stays null, the check below throws, and the whole response
          // parse fails rather than producing an empty Fragments.
          if (AppsyncTheme.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncTheme = appsyncThemeFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(appsyncTheme, "appsyncTheme == null"));
        }
      }
    }
  }
}
