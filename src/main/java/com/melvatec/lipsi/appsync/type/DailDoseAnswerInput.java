/*
 * Holds an optional question hash and answer hash and writes them as a GraphQL input object.
 * Callers build it with builder(), the two setters and build(), and marshaller() writes each hash
 * only if its setter was called.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;

import java.io.IOException;

import javax.annotation.Nullable;

public final class DailDoseAnswerInput {
  private final Input<String> questionHash;

  private final Input<String> answerHash;

  DailDoseAnswerInput(Input<String> questionHash, Input<String> answerHash) {
    this.questionHash = questionHash;
    this.answerHash = answerHash;
  }

  public @Nullable String questionHash() {
    return questionHash.value;
  }

  public @Nullable String answerHash() {
    return answerHash.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // An unset hash is left out of the output, while one set to null through the builder is
        // written as an explicit null.
        if (questionHash.defined) {
          writer.writeString("questionHash", questionHash.value);
        }
        if (answerHash.defined) {
          writer.writeString("answerHash", answerHash.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<String> questionHash = Input.absent();

    private Input<String> answerHash = Input.absent();

    Builder() {
    }

    public Builder questionHash(@Nullable String questionHash) {
      this.questionHash = Input.fromNullable(questionHash);
      return this;
    }

    public Builder answerHash(@Nullable String answerHash) {
      this.answerHash = Input.fromNullable(answerHash);
      return this;
    }

    /**
     * Neither field is required, so build never throws, even on a builder with nothing set.
     */
    public DailDoseAnswerInput build() {
      return new DailDoseAnswerInput(questionHash, answerHash);
    }
  }
}
