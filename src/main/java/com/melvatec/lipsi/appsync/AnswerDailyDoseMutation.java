/*
 * Defines the GraphQL mutation `answerDailyDose` for the Apollo client. It sends an access token
 * and an optional list of `DailDoseAnswerInput` values, then turns the reply into an immutable
 * object tree. Requests are built through the constructor or `Builder`, and `Variables` stores the
 * inputs and writes them into the request. After the reply arrives, `Data.Mapper` reads it
 * top-down: `Data` → `AnswerDailyDose` → `User`, whose `Fragments` delegates to the shared
 * `fragment.User` mapper. Each value class has a marshaller that writes the same tree back out,
 * and each caches its `toString` and `hashCode` after first use.
 */
package com.melvatec.lipsi.appsync;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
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
import com.melvatec.lipsi.appsync.type.DailDoseAnswerInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class AnswerDailyDoseMutation implements Mutation<AnswerDailyDoseMutation.Data, AnswerDailyDoseMutation.Data, AnswerDailyDoseMutation.Variables> {
  /**
   * The variable names declared here (`accessToken`, `dailyDoseAnswers`) are the keys used by
   * `Variables.valueMap`, `Variables.marshaller` and the argument map in `Data.$responseFields`,
   * so a rename must be made in all four places.
   */
  public static final String OPERATION_DEFINITION = "mutation answerDailyDose($accessToken: String!, $dailyDoseAnswers: [DailDoseAnswerInput]) {\n"
      + "  answerDailyDose(accessToken: $accessToken, dailyDoseAnswers: $dailyDoseAnswers) {\n"
      + "    __typename\n"
      + "    user {\n"
      + "      __typename\n"
      + "      ...User\n"
      + "    }\n"
      + "    matchDescription\n"
      + "  }\n"
      + "}";

  /**
   * The operation spreads `...User`, so the fragment definition must be appended; a GraphQL server
   * rejects a document that uses an undefined fragment. This combined text is what
   * `queryDocument()` returns.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION + '\n'
      + "fragment User on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  name\n"
      + "  ghostMode\n"
      + "  version\n"
      + "  profilePicUrl\n"
      + "  version\n"
      + "  userPath\n"
      + "  ghostMode\n"
      + "  deviceToken\n"
      + "  numberOfFollowers\n"
      + "  numberOfSuperFollowers\n"
      + "  verified\n"
      + "  profilePicUrl\n"
      + "  linkCustomization {\n"
      + "    __typename\n"
      + "    question\n"
      + "    themeId\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "  lastUpdate\n"
      + "  alias\n"
      + "  snapchatExternalId\n"
      + "}";

  /**
   * Returned by `name()`; the string matches the operation name declared in
   * `OPERATION_DEFINITION`.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "answerDailyDose";
    }
  };

  private final AnswerDailyDoseMutation.Variables variables;

  /**
   * `accessToken` is checked because the operation declares it `String!`; `dailyDoseAnswers` may
   * be null and is then sent as a null list.
   */
  public AnswerDailyDoseMutation(@Nonnull String accessToken,
      @Nullable List<DailDoseAnswerInput> dailyDoseAnswers) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new AnswerDailyDoseMutation.Variables(accessToken, dailyDoseAnswers);
  }

  @Override
  public String operationId() {
    return "974c2a6608e36403569c79d804ec91bf7b9bcab044e3722a7173b43b618a02c7";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The response data and the wrapped data are the same type, so the mapped object is passed
   * through unchanged.
   */
  @Override
  public AnswerDailyDoseMutation.Data wrapData(AnswerDailyDoseMutation.Data data) {
    return data;
  }

  @Override
  public AnswerDailyDoseMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh mapper on each call; that mapper builds its own nested `AnswerDailyDose`,
   * `User` and fragment mappers when it is constructed.
   */
  @Override
  public ResponseFieldMapper<AnswerDailyDoseMutation.Data> responseFieldMapper() {
    return new AnswerDailyDoseMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both fields start out null; `build()` rejects a missing access token, so `accessToken(...)`
   * must be called before `build()`, while `dailyDoseAnswers` may be left unset.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nullable List<DailDoseAnswerInput> dailyDoseAnswers;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder dailyDoseAnswers(@Nullable List<DailDoseAnswerInput> dailyDoseAnswers) {
      this.dailyDoseAnswers = dailyDoseAnswers;
      return this;
    }

    /**
     * Repeats the null check here so a missing token fails with its own message before the
     * constructor is reached.
     */
    public AnswerDailyDoseMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new AnswerDailyDoseMutation(accessToken, dailyDoseAnswers);
    }
  }

  /**
   * Holds the two operation inputs; `valueMap()` and `marshaller()` both expose them, one as a
   * plain map and one as writer calls.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nullable List<DailDoseAnswerInput> dailyDoseAnswers;

    /**
     * The `LinkedHashMap` keeps `accessToken` before `dailyDoseAnswers`. The `dailyDoseAnswers`
     * key is present even when its value is null, so the map always has two entries. Because the
     * field is `transient`, serializing the object drops this map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nullable List<DailDoseAnswerInput> dailyDoseAnswers) {
      this.accessToken = accessToken;
      this.dailyDoseAnswers = dailyDoseAnswers;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("dailyDoseAnswers", dailyDoseAnswers);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nullable List<DailDoseAnswerInput> dailyDoseAnswers() {
      return dailyDoseAnswers;
    }

    /**
     * Wraps the backing map in a read-only view rather than a copy, so callers can read the
     * entries but cannot add or change them.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes `accessToken` as a string, then `dailyDoseAnswers` as a list. When the list is null,
     * null is passed in place of a `ListWriter`, so no items are written.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          writer.writeList("dailyDoseAnswers", dailyDoseAnswers != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Each element is written through its own marshaller. Every element is dereferenced,
              // so the list must not contain null entries.
              for (DailDoseAnswerInput $item : dailyDoseAnswers) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }
  }

  /**
   * Wrapper for the `user` object of the payload. It holds the `__typename` and a `Fragments`
   * holder that carries the `User` fragment's fields.
   */
  public static class User {
    /**
     * Index 0 is the non-null `__typename` string. Index 1 is the fragment field, which applies
     * only when the object's type name is `"User"`; its data comes from the same object, not a
     * nested one.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename","__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename","__typename", Arrays.asList("User"))
    };

    final @Nonnull String __typename;

    private final @Nonnull AnswerDailyDoseMutation.User.Fragments fragments;

    /**
     * These caches are filled lazily. Two threads may both compute a value, but they produce equal
     * results, and `$hashCodeMemoized` is written after `$hashCode` so a true flag is never seen
     * with an unset hash.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public User(@Nonnull String __typename, @Nonnull AnswerDailyDoseMutation.User.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull AnswerDailyDoseMutation.User.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes the type name, then lets the fragments write their fields into the same writer, so
     * the fragment fields sit directly on the `user` object rather than in a child object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          final AnswerDailyDoseMutation.User.Fragments $fragments = fragments;
          $fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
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
      if (o instanceof AnswerDailyDoseMutation.User) {
        AnswerDailyDoseMutation.User that = (AnswerDailyDoseMutation.User) o;
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With h = 1, multiplying by 1000003 gives 1000003. That is XORed with the `__typename`
      // hash, multiplied by 1000003 again, and XORed with the fragments hash. Int overflow during
      // the multiplications simply wraps.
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

    public static final class Mapper implements ResponseFieldMapper<AnswerDailyDoseMutation.User> {
      final AnswerDailyDoseMutation.User.Fragments.Mapper fragmentsFieldMapper = new AnswerDailyDoseMutation.User.Fragments.Mapper();

      @Override
      public AnswerDailyDoseMutation.User map(ResponseReader reader) {
        // The type name is read first. `readConditional` then hands the object's type name to the
        // fragments mapper as `conditionalType`, which decides whether the fragment applies.
        final String __typename = reader.readString($responseFields[0]);
        final AnswerDailyDoseMutation.User.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<AnswerDailyDoseMutation.User.Fragments>() {
          @Override
          public AnswerDailyDoseMutation.User.Fragments read(String conditionalType, ResponseReader reader) {
            // The qualified `Mapper.this` reaches the enclosing mapper's field from inside the
            // anonymous reader class.
            return AnswerDailyDoseMutation.User.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new AnswerDailyDoseMutation.User(__typename, fragments);
      }
    }

    /**
     * Holds the parsed `fragment.User`. The constructor rejects null, so every `Fragments`
     * instance carries a user.
     */
    public static class Fragments {
      final @Nonnull com.melvatec.lipsi.appsync.fragment.User user;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull com.melvatec.lipsi.appsync.fragment.User user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public @Nonnull com.melvatec.lipsi.appsync.fragment.User user() {
        return this.user;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final com.melvatec.lipsi.appsync.fragment.User $user = user;
            if ($user != null) {
              $user.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "user=" + user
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
          return (this.user.equals(that.user));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= user.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Reuses one `fragment.User.Mapper` for every map call made on this mapper instance.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final com.melvatec.lipsi.appsync.fragment.User.Mapper userFieldMapper = new com.melvatec.lipsi.appsync.fragment.User.Mapper();

        @Override
        @Nonnull public Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          // When `conditionalType` is not in `fragment.User.POSSIBLE_TYPES`, `user` becomes null
          // and `checkNotNull` throws. Any response whose type name is not a possible `User` type
          // therefore fails to map instead of producing an empty fragment.
          final com.melvatec.lipsi.appsync.fragment.User user = com.melvatec.lipsi.appsync.fragment.User.POSSIBLE_TYPES.contains(conditionalType) ? userFieldMapper.map(reader) : null;
          return new Fragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }
  }

  /**
   * The mutation's payload. Only `__typename` is required; `user` and `matchDescription` are
   * declared optional in `$responseFields` and may be null.
   */
  public static class AnswerDailyDose {
    /**
     * The order of entries here is the order the mapper reads them and the marshaller writes them:
     * `__typename`, `user`, then `matchDescription`.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename","__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user","user", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("matchDescription","matchDescription", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable AnswerDailyDoseMutation.User user;

    final @Nullable String matchDescription;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AnswerDailyDose(@Nonnull String __typename, @Nullable AnswerDailyDoseMutation.User user,
        @Nullable String matchDescription) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.user = user;
      this.matchDescription = matchDescription;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable AnswerDailyDoseMutation.User user() {
      return this.user;
    }

    public @Nullable String matchDescription() {
      return this.matchDescription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null `user` is written as a null object instead of calling a marshaller on it.
          writer.writeObject($responseFields[1], user != null ? user.marshaller() : null);
          writer.writeString($responseFields[2], matchDescription);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AnswerDailyDose{"
          + "__typename=" + __typename + ", "
          + "user=" + user + ", "
          + "matchDescription=" + matchDescription
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AnswerDailyDoseMutation.AnswerDailyDose) {
        AnswerDailyDoseMutation.AnswerDailyDose that = (AnswerDailyDoseMutation.AnswerDailyDose) o;
        // Nullable fields compare as equal when both sides are null; otherwise the left value's
        // `equals` decides.
        return (this.__typename.equals(that.__typename))
         && ((this.user == null) ? (that.user == null) : this.user.equals(that.user))
         && ((this.matchDescription == null) ? (that.matchDescription == null) : this.matchDescription.equals(that.matchDescription));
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
        // A null field contributes 0 to the XOR, so a null user and a user whose hash is 0 give
        // the same intermediate value.
        h ^= (user == null) ? 0 : user.hashCode();
        h *= 1000003;
        h ^= (matchDescription == null) ? 0 : matchDescription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AnswerDailyDoseMutation.AnswerDailyDose> {
      final AnswerDailyDoseMutation.User.Mapper userFieldMapper = new AnswerDailyDoseMutation.User.Mapper();

      @Override
      public AnswerDailyDoseMutation.AnswerDailyDose map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the nested `user` object through `User.Mapper`, which in turn reads the type name
        // and the fragment from that object.
        final AnswerDailyDoseMutation.User user = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<AnswerDailyDoseMutation.User>() {
          @Override
          public AnswerDailyDoseMutation.User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        final String matchDescription = reader.readString($responseFields[2]);
        return new AnswerDailyDoseMutation.AnswerDailyDose(__typename, user, matchDescription);
      }
    }
  }

  /**
   * Root of the response tree. It holds the single nullable `answerDailyDose` result.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map tells the reader which variables fill each argument of the
     * `answerDailyDose` field. Each entry is a `"Variable"` reference whose `variableName` must
     * match a key in `Variables.valueMap`. The 2 passed to each builder is the number of entries
     * it receives.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("answerDailyDose","answerDailyDose", new UnmodifiableMapBuilder<String, Object>(2)
        .put("dailyDoseAnswers", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "dailyDoseAnswers")
          .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable AnswerDailyDoseMutation.AnswerDailyDose answerDailyDose;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable AnswerDailyDoseMutation.AnswerDailyDose answerDailyDose) {
      this.answerDailyDose = answerDailyDose;
    }

    public @Nullable AnswerDailyDoseMutation.AnswerDailyDose answerDailyDose() {
      return this.answerDailyDose;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when the mutation returned no payload; otherwise it delegates to
          // the payload's marshaller.
          writer.writeObject($responseFields[0], answerDailyDose != null ? answerDailyDose.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "answerDailyDose=" + answerDailyDose
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AnswerDailyDoseMutation.Data) {
        AnswerDailyDoseMutation.Data that = (AnswerDailyDoseMutation.Data) o;
        return ((this.answerDailyDose == null) ? (that.answerDailyDose == null) : this.answerDailyDose.equals(that.answerDailyDose));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Example: with a null payload, h = 1 × 1000003 ^ 0, which is 1000003.
        h ^= (answerDailyDose == null) ? 0 : answerDailyDose.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point used by `responseFieldMapper()`. The reader walks the reply from this root field
     * down through the nested mappers.
     */
    public static final class Mapper implements ResponseFieldMapper<AnswerDailyDoseMutation.Data> {
      final AnswerDailyDoseMutation.AnswerDailyDose.Mapper answerDailyDoseFieldMapper = new AnswerDailyDoseMutation.AnswerDailyDose.Mapper();

      @Override
      public AnswerDailyDoseMutation.Data map(ResponseReader reader) {
        // The only top-level field read is `answerDailyDose`, and `AnswerDailyDose.Mapper` builds
        // its value.
        final AnswerDailyDoseMutation.AnswerDailyDose answerDailyDose = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AnswerDailyDoseMutation.AnswerDailyDose>() {
          @Override
          public AnswerDailyDoseMutation.AnswerDailyDose read(ResponseReader reader) {
            return answerDailyDoseFieldMapper.map(reader);
          }
        });
        // The result is passed through unchanged by `wrapData`.
        return new AnswerDailyDoseMutation.Data(answerDailyDose);
      }
    }
  }
}
