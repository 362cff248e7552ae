/*
 * Defines a GraphQL query, run through the Apollo runtime, that asks for the getDailyDose list for
 * one access token and turns the response into value objects with final fields. A caller creates
 * the query from a token, either directly or through Builder, and the token is held in Variables,
 * which serializes it as the single accessToken variable. When a response is read, Data.Mapper
 * reads the top-level list and passes each element to GetDailyDose.Mapper, which passes each
 * answers element to Answer.Mapper. Each value class also has a marshaller that writes its fields
 * back out. Within each class, the mapper and the marshaller address fields by their position in
 * that class's $responseFields array.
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

public final class GetDailyDoseQuery implements Query<GetDailyDoseQuery.Data, GetDailyDoseQuery.Data, GetDailyDoseQuery.Variables> {
  /**
   * The selection set here must match the $responseFields arrays below: every field listed under
   * getDailyDose and under answers has a matching ResponseField entry, and __typename is requested
   * at both levels because both value classes require it in their constructors.
   */
  public static final String OPERATION_DEFINITION = "query getDailyDose($accessToken: String!) {\n"
      + "  getDailyDose(accessToken: $accessToken) {\n"
      + "    __typename\n"
      + "    questionHash\n"
      + "    question\n"
      + "    created\n"
      + "    answers {\n"
      + "      __typename\n"
      + "      answerHash\n"
      + "      answer\n"
      + "      voted\n"
      + "      userSelected\n"
      + "    }\n"
      + "    voted\n"
      + "    active\n"
      + "    answered\n"
      + "  }\n"
      + "}";

  /**
   * The query document sent is exactly the operation definition, with no fragments added.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance, because the name is fixed and does not depend on the variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getDailyDose";
    }
  };

  private final GetDailyDoseQuery.Variables variables;

  /**
   * Rejects a null token at once, so every instance holds a non-null token in its Variables.
   */
  public GetDailyDoseQuery(@Nonnull String accessToken) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new GetDailyDoseQuery.Variables(accessToken);
  }

  @Override
  public String operationId() {
    return "08556fc7395a52a88125631c61cd92f103e9e63d326b5b0c41d4e19613cdc4f3";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetDailyDoseQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetDailyDoseQuery.Data> responseFieldMapper() {
    return new GetDailyDoseQuery.Data.Mapper();
  }

  @Override
  public GetDailyDoseQuery.Data wrapData(GetDailyDoseQuery.Data data) {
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
   * Collects the token step by step; the field stays null until accessToken(...) is called,
   * despite its annotation.
   */
  public static final class Builder {
    @Nonnull
    private String accessToken;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * The null check here makes build() fail when accessToken(...) was never called, rather than
     * creating a query with no token; the constructor then checks the token again.
     */
    public GetDailyDoseQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new GetDailyDoseQuery(accessToken);
    }
  }

  /**
   * Holds the one input variable of the query in two forms: the plain field, used by the
   * marshaller, and the map returned by valueMap().
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull
    private final String accessToken;

    /**
     * Insertion-ordered and filled only in the constructor, so it always holds exactly one entry,
     * accessToken; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      this.valueMap.put("accessToken", accessToken);
    }

    @Nonnull
    public String accessToken() {
      return accessToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The name written here must match the $accessToken variable declared in the operation
          // definition.
          writer.writeString("accessToken", accessToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One entry: the top-level list field, marked optional. Its argument map binds the accessToken
     * argument to the query variable of the same name, so the value comes from Variables when the
     * request is sent, not from a fixed value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getDailyDose", "getDailyDose", new UnmodifiableMapBuilder<String, Object>(1)
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "accessToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no list for getDailyDose, which the optional field allows.
     */
    @Nullable
    final List<GetDailyDose> getDailyDose;

    /**
     * Cached string; null means it has not been built yet.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Kept apart from $hashCode because 0 is a valid hash, so 0 alone cannot mean "not computed".
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<GetDailyDose> getDailyDose) {
      this.getDailyDose = getDailyDose;
    }

    @Nullable
    public List<GetDailyDose> getDailyDose() {
      return this.getDailyDose;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the list at index 0 and delegates each element to that element's own
          // marshaller, mirroring how Mapper reads it.
          writer.writeList($responseFields[0], getDailyDose, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetDailyDose) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused; all fields are final, so two threads that both build
      // it get strings built from the same fields.
      if ($toString == null) {
        $toString = "Data{"
          + "getDailyDose=" + getDailyDose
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
        GetDailyDoseQuery.Data that = (GetDailyDoseQuery.Data) o;
        // Null-safe comparison: two Data objects with null lists are equal, and a null list never
        // equals a non-null one.
        return ((this.getDailyDose == null) ? (that.getDailyDose == null) : this.getDailyDose.equals(that.getDailyDose));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in the field's
        // hash, with 0 for null. With a null list the result is 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getDailyDose == null) ? 0 : getDailyDose.hashCode();
        // The hash is stored before the flag is set; because both are volatile, a thread that sees
        // the flag as true also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetDailyDoseQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every list element.
       */
      final GetDailyDose.Mapper getDailyDoseFieldMapper = new GetDailyDose.Mapper();

      @Override
      public GetDailyDoseQuery.Data map(ResponseReader reader) {
        // Reads the list at index 0; each item is read as an object and mapped by the shared
        // GetDailyDose.Mapper.
        final List<GetDailyDose> getDailyDose = reader.readList($responseFields[0], new ResponseReader.ListReader<GetDailyDose>() {
          @Override
          public GetDailyDose read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetDailyDose>() {
              @Override
              public GetDailyDose read(ResponseReader reader) {
                return getDailyDoseFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetDailyDoseQuery.Data(getDailyDose);
      }
    }
  }

  public static class GetDailyDose {
    /**
     * Index order here is the order used by both marshaller() and Mapper.map(): 0 __typename, 1
     * questionHash, 2 question, 3 created, 4 answers, 5 voted, 6 active, 7 answered. Only
     * __typename is marked required (false); every other entry is optional. Inserting or moving an
     * entry means updating every index that follows it in both methods.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("questionHash", "questionHash", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("question", "question", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("created", "created", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("answers", "answers", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("voted", "voted", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("active", "active", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("answered", "answered", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String questionHash;

    @Nullable
    final String question;

    @Nullable
    final Integer created;

    @Nullable
    final List<Answer> answers;

    @Nullable
    final Integer voted;

    @Nullable
    final Boolean active;

    @Nullable
    final Boolean answered;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetDailyDose(@Nonnull String __typename, @Nullable String questionHash,
        @Nullable String question, @Nullable Integer created, @Nullable List<Answer> answers,
        @Nullable Integer voted, @Nullable Boolean active, @Nullable Boolean answered) {
      // A response element without __typename makes Mapper.map fail here, because the constructor
      // rejects null for that field only.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.questionHash = questionHash;
      this.question = question;
      this.created = created;
      this.answers = answers;
      this.voted = voted;
      this.active = active;
      this.answered = answered;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String questionHash() {
      return this.questionHash;
    }

    @Nullable
    public String question() {
      return this.question;
    }

    @Nullable
    public Integer created() {
      return this.created;
    }

    @Nullable
    public List<Answer> answers() {
      return this.answers;
    }

    @Nullable
    public Integer voted() {
      return this.voted;
    }

    @Nullable
    public Boolean active() {
      return this.active;
    }

    @Nullable
    public Boolean answered() {
      return this.answered;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], questionHash);
          writer.writeString($responseFields[2], question);
          writer.writeInt($responseFields[3], created);
          // Each answer is written through its own marshaller, just as Mapper reads each item
          // through Answer.Mapper.
          writer.writeList($responseFields[4], answers, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Answer) value).marshaller());
            }
          });
          writer.writeInt($responseFields[5], voted);
          writer.writeBoolean($responseFields[6], active);
          writer.writeBoolean($responseFields[7], answered);
        }
      };
    }

    @Override
    public String toString() {
      // Cached the same way as Data.toString; a nested answers list appears through the list's own
      // toString.
      if ($toString == null) {
        $toString = "GetDailyDose{"
          + "__typename=" + __typename + ", "
          + "questionHash=" + questionHash + ", "
          + "question=" + question + ", "
          + "created=" + created + ", "
          + "answers=" + answers + ", "
          + "voted=" + voted + ", "
          + "active=" + active + ", "
          + "answered=" + answered
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetDailyDose) {
        GetDailyDoseQuery.GetDailyDose that = (GetDailyDoseQuery.GetDailyDose) o;
        // __typename is compared directly because the constructor keeps it non-null; the other
        // seven fields are compared null-safely, and the answers lists compare element by element
        // through Answer.equals.
        return this.__typename.equals(that.__typename)
         && ((this.questionHash == null) ? (that.questionHash == null) : this.questionHash.equals(that.questionHash))
         && ((this.question == null) ? (that.question == null) : this.question.equals(that.question))
         && ((this.created == null) ? (that.created == null) : this.created.equals(that.created))
         && ((this.answers == null) ? (that.answers == null) : this.answers.equals(that.answers))
         && ((this.voted == null) ? (that.voted == null) : this.voted.equals(that.voted))
         && ((this.active == null) ? (that.active == null) : this.active.equals(that.active))
         && ((this.answered == null) ? (that.answered == null) : this.answered.equals(that.answered));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same scheme as Data.hashCode, repeated for all eight fields in declaration order; a null
        // field adds nothing after the multiply. With only __typename set to t, the result is
        // ((1000003 ^ t.hashCode()) * 1000003^7), with int overflow wrapping.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (questionHash == null) ? 0 : questionHash.hashCode();
        h *= 1000003;
        h ^= (question == null) ? 0 : question.hashCode();
        h *= 1000003;
        h ^= (created == null) ? 0 : created.hashCode();
        h *= 1000003;
        h ^= (answers == null) ? 0 : answers.hashCode();
        h *= 1000003;
        h ^= (voted == null) ? 0 : voted.hashCode();
        h *= 1000003;
        h ^= (active == null) ? 0 : active.hashCode();
        h *= 1000003;
        h ^= (answered == null) ? 0 : answered.hashCode();
        // Stored before the flag for the same visibility reason as in Data.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetDailyDose> {
      /**
       * Created once per GetDailyDose.Mapper and reused for every answer in every element this
       * mapper reads.
       */
      final Answer.Mapper answerFieldMapper = new Answer.Mapper();

      @Override
      public GetDailyDose map(ResponseReader reader) {
        // Fields are read by index in array order and passed to the constructor in the same order;
        // a missing required __typename shows up as null here and is rejected by the constructor.
        final String __typename = reader.readString($responseFields[0]);
        final String questionHash = reader.readString($responseFields[1]);
        final String question = reader.readString($responseFields[2]);
        final Integer created = reader.readInt($responseFields[3]);
        // Each item of the answers list is read as an object and mapped by the shared
        // Answer.Mapper.
        final List<Answer> answers = reader.readList($responseFields[4], new ResponseReader.ListReader<Answer>() {
          @Override
          public Answer read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Answer>() {
              @Override
              public Answer read(ResponseReader reader) {
                return answerFieldMapper.map(reader);
              }
            });
          }
        });
        final Integer voted = reader.readInt($responseFields[5]);
        final Boolean active = reader.readBoolean($responseFields[6]);
        final Boolean answered = reader.readBoolean($responseFields[7]);
        return new GetDailyDose(__typename, questionHash, question, created, answers, voted, active, answered);
      }
    }
  }

  public static class Answer {
    /**
     * Index order shared by marshaller() and Mapper.map(): 0 __typename (required), 1 answerHash,
     * 2 answer, 3 voted, 4 userSelected, each of the last four marked optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("answerHash", "answerHash", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("answer", "answer", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("voted", "voted", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("userSelected", "userSelected", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String answerHash;

    @Nullable
    final String answer;

    @Nullable
    final Integer voted;

    @Nullable
    final Boolean userSelected;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Answer(@Nonnull String __typename, @Nullable String answerHash, @Nullable String answer,
        @Nullable Integer voted, @Nullable Boolean userSelected) {
      // Only __typename is checked; the other four fields may be null when the response omits
      // them.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.answerHash = answerHash;
      this.answer = answer;
      this.voted = voted;
      this.userSelected = userSelected;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String answerHash() {
      return this.answerHash;
    }

    @Nullable
    public String answer() {
      return this.answer;
    }

    @Nullable
    public Integer voted() {
      return this.voted;
    }

    @Nullable
    public Boolean userSelected() {
      return this.userSelected;
    }

    /**
     * Writes the five fields by index in the same order Mapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], answerHash);
          writer.writeString($responseFields[2], answer);
          writer.writeInt($responseFields[3], voted);
          writer.writeBoolean($responseFields[4], userSelected);
        }
      };
    }

    @Override
    public String toString() {
      // Built once on the first call and reused after that; the fields are final, so the cached
      // text keeps showing the constructor values.
      if ($toString == null) {
        $toString = "Answer{"
          + "__typename=" + __typename + ", "
          + "answerHash=" + answerHash + ", "
          + "answer=" + answer + ", "
          + "voted=" + voted + ", "
          + "userSelected=" + userSelected
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Answer) {
        GetDailyDoseQuery.Answer that = (GetDailyDoseQuery.Answer) o;
        // Null-safe for every field except __typename, which the constructor keeps non-null.
        return this.__typename.equals(that.__typename)
         && ((this.answerHash == null) ? (that.answerHash == null) : this.answerHash.equals(that.answerHash))
         && ((this.answer == null) ? (that.answer == null) : this.answer.equals(that.answer))
         && ((this.voted == null) ? (that.voted == null) : this.voted.equals(that.voted))
         && ((this.userSelected == null) ? (that.userSelected == null) : this.userSelected.equals(that.userSelected));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-then-XOR scheme over five fields; with all optional fields null, the result
      // is (1000003 ^ __typename.hashCode()) * 1000003^4, with int overflow wrapping.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (answerHash == null) ? 0 : answerHash.hashCode();
        h *= 1000003;
        h ^= (answer == null) ? 0 : answer.hashCode();
        h *= 1000003;
        h ^= (voted == null) ? 0 : voted.hashCode();
        h *= 1000003;
        h ^= (userSelected == null) ? 0 : userSelected.hashCode();
        // The hash is set before the flag so that a reader who sees the flag also sees the hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Answer> {
      @Override
      public Answer map(ResponseReader reader) {
        // Answer has no nested objects, so every field is read directly by index with no child
        // mapper.
        final String __typename = reader.readString($responseFields[0]);
        final String answerHash = reader.readString($responseFields[1]);
        final String answer = reader.readString($responseFields[2]);
        final Integer voted = reader.readInt($responseFields[3]);
        final Boolean userSelected = reader.readBoolean($responseFields[4]);
        return new Answer(__typename, answerHash, answer, voted, userSelected);
      }
    }
  }
}
