/*
 * Builds and decodes a GraphQL query that fetches one theme for an access token through the Apollo
 * client API. The query object holds the variables and supplies the query text, which carries the
 * AppsyncTheme fragment's field list, while Apollo calls responseFieldMapper to turn the reply
 * into Data. Data.Mapper reads the nullable getTheme object; GetTheme.Mapper reads its __typename
 * and hands that type name to Fragments.Mapper, which delegates to AppsyncTheme.Mapper.
 * Marshallers walk the same tree back to a ResponseWriter, and Variables writes the single
 * accessToken argument. Response objects are immutable and cache their toString and hashCode.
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
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetThemeQuery implements Query<GetThemeQuery.Data, GetThemeQuery.Data, GetThemeQuery.Variables> {
  public static final String OPERATION_DEFINITION = "query getTheme($accessToken: String!) {\n"
      + "  getTheme(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    ...AppsyncTheme\n"
      + "  }\n"
      + "}";

  /**
   * Full text sent to the server: the operation followed by the fragment it spreads, so the fields
   * read by AppsyncTheme.Mapper must stay in step with this list.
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

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getTheme";
    }
  };

  private final GetThemeQuery.Variables variables;

  /**
   * Rejects a null token before the Variables object is created, so every query built here carries
   * a non-null accessToken.
   */
  public GetThemeQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetThemeQuery.Variables(accessToken);
  }

  @Override
  public String operationId() {
    return "7e487733606af64e5d53f35e014fc5528c4f638f5d71d16d12799abdefbea5d0";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetThemeQuery.Data wrapData(GetThemeQuery.Data data) {
    return data;
  }

  @Override
  public GetThemeQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetThemeQuery.Data> responseFieldMapper() {
    return new GetThemeQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nonnull String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * The token is checked here as well as in the constructor, so calling build() without
     * accessToken() fails instead of producing a query with a null variable.
     */
    public GetThemeQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetThemeQuery(accessToken);
    }
  }

  public static class GetTheme {
    /**
     * Index 0 reads the non-null __typename string; index 1 is the fragment spread, whose
     * conditional read passes the __typename value on so the fragment applies only to the types
     * listed here.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Theme"))
    };

    @Nonnull
    final String __typename;

    @Nonnull
    private final GetTheme.Fragments fragments;

    /**
     * Cached toString result; it is built at most once per instance in practice, since all fields
     * are final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Separate flag because a computed hash of 0 could not be told apart from "not yet computed"
     * by checking $hashCode alone.
     */
    private volatile boolean $hashCodeMemoized;

    public GetTheme(@Nonnull String __typename, @Nonnull GetTheme.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public GetTheme.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its own fields into the same writer, giving one flat object
          // instead of a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetTheme{"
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
      if (o instanceof GetTheme) {
        GetTheme that = (GetTheme) o;
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A race between threads at worst computes the same value twice, since the inputs are final.
      if (!$hashCodeMemoized) {
        // Multiply-then-XOR mixing: with h = 1, the first step gives 1000003, then each field's
        // hash is XORed in before the next multiplication.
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

    public static final class Mapper implements ResponseFieldMapper<GetTheme> {
      final GetTheme.Fragments.Mapper fragmentsFieldMapper = new GetTheme.Fragments.Mapper();

      @Override
      public GetTheme map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback receives the conditional type read from the response, which the fragments
        // mapper uses to decide which fragment to parse.
        final GetTheme.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<GetTheme.Fragments>() {
          @Override
          public GetTheme.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new GetTheme(__typename, fragments);
      }
    }

    public static class Fragments {
      @Nonnull
      final AppsyncTheme appsyncTheme;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull AppsyncTheme appsyncTheme) {
        this.appsyncTheme = Utils.checkNotNull(appsyncTheme, "appsyncTheme == null");
      }

      @Nonnull
      public AppsyncTheme appsyncTheme() {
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
          return (this.appsyncTheme.equals(that.appsyncTheme));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= appsyncTheme.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<GetTheme.Fragments> {
        final AppsyncTheme.Mapper appsyncThemeFieldMapper = new AppsyncTheme.Mapper();

        @Override
        @Nonnull
        public GetTheme.Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          // If the type name is not one of the fragment's possible types, appsyncTheme stays null
          // and the not-null check below rejects the response instead of building empty Fragments.
          AppsyncTheme appsyncTheme = null;
          if (AppsyncTheme.POSSIBLE_TYPES.contains(conditionalType)) {
            appsyncTheme = appsyncThemeFieldMapper.map(reader);
          }
          return new GetTheme.Fragments(Utils.checkNotNull(appsyncTheme, "appsyncTheme == null"));
        }
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The getTheme field passes its accessToken argument by reference to the operation variable of
     * the same name, and the true flag marks the field as optional, so the mapper may see null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getTheme", "getTheme", new UnmodifiableMapBuilder<String, Object>(1)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final GetTheme getTheme;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetTheme getTheme) {
      this.getTheme = getTheme;
    }

    @Nullable
    public GetTheme getTheme() {
      return this.getTheme;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null getTheme is written as an explicit null object rather than being left out.
          writer.writeObject($responseFields[0], getTheme != null ? getTheme.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getTheme=" + getTheme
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
        // Two Data values with null getTheme count as equal, matching hashCode below.
        return (this.getTheme == null) ? (that.getTheme == null) : this.getTheme.equals(that.getTheme);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null getTheme contributes 0, so its hash is 1 * 1000003 ^ 0 = 1000003.
        h ^= (getTheme == null) ? 0 : getTheme.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetThemeQuery.Data> {
      final GetTheme.Mapper getThemeFieldMapper = new GetTheme.Mapper();

      @Override
      public GetThemeQuery.Data map(ResponseReader reader) {
        // readObject invokes the callback only when the field holds an object; for a null getTheme
        // the result is null and Data holds null.
        final GetTheme getTheme = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetTheme>() {
          @Override
          public GetTheme read(ResponseReader reader) {
            return getThemeFieldMapper.map(reader);
          }
        });
        return new GetThemeQuery.Data(getTheme);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map mirroring the variables, exposed read-only by valueMap(); it is
     * transient and rebuilt by the constructor rather than serialized.
     */
    private final transient Map<String, Object> $valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String accessToken;

    /**
     * Package-private and unchecked: callers in this class validate the token before constructing
     * Variables.
     */
    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.$valueMap.put("accessToken", accessToken);
    }

    @Nonnull
    public String accessToken() {
      return this.accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view backed by the internal map, not a copy.
      return Collections.unmodifiableMap($valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key must match the $accessToken variable name declared in OPERATION_DEFINITION.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }
}
