/*
 * Holds a required question plus six optional link fields and writes them as a GraphQL input
 * object. Callers get a Builder from builder(), set question and any links, and call build(),
 * which rejects a missing question; the constructor is package-private. The links are Apollo Input
 * values that remember whether they were set. marshaller() therefore writes question every time,
 * but writes each link only when its setter was called.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class LinkCustomizationInput {
  /**
   * Plain String rather than Input because the field is required; build guarantees it is non-null.
   */
  private final @Nonnull String question;

  private final Input<String> homeURL;

  private final Input<String> facebookURL;

  private final Input<String> snapURL;

  private final Input<String> twitterURL;

  private final Input<String> instagramURL;

  private final Input<String> youtubeURL;

  LinkCustomizationInput(@Nonnull String question, Input<String> homeURL,
      Input<String> facebookURL, Input<String> snapURL, Input<String> twitterURL,
      Input<String> instagramURL, Input<String> youtubeURL) {
    this.question = question;
    this.homeURL = homeURL;
    this.facebookURL = facebookURL;
    this.snapURL = snapURL;
    this.twitterURL = twitterURL;
    this.instagramURL = instagramURL;
    this.youtubeURL = youtubeURL;
  }

  public @Nonnull String question() {
    return this.question;
  }

  public @Nullable String homeURL() {
    return homeURL.value;
  }

  public @Nullable String facebookURL() {
    return facebookURL.value;
  }

  public @Nullable String snapURL() {
    return snapURL.value;
  }

  public @Nullable String twitterURL() {
    return twitterURL.value;
  }

  public @Nullable String instagramURL() {
    return instagramURL.value;
  }

  public @Nullable String youtubeURL() {
    return youtubeURL.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Written with no defined check, which relies on build having already rejected a null
        // question.
        writer.writeString("question", question);
        // For example, with only question and twitterURL set, the output has exactly those two
        // keys; a link set to null through the builder appears with a null value.
        if (homeURL.defined) {
          writer.writeString("homeURL", homeURL.value);
        }
        if (facebookURL.defined) {
          writer.writeString("facebookURL", facebookURL.value);
        }
        if (snapURL.defined) {
          writer.writeString("snapURL", snapURL.value);
        }
        if (twitterURL.defined) {
          writer.writeString("twitterURL", twitterURL.value);
        }
        if (instagramURL.defined) {
          writer.writeString("instagramURL", instagramURL.value);
        }
        if (youtubeURL.defined) {
          writer.writeString("youtubeURL", youtubeURL.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Starts null, unlike the link fields, which start absent, so build can detect that question
     * was never set.
     */
    private @Nonnull String question;

    private Input<String> homeURL = Input.absent();

    private Input<String> facebookURL = Input.absent();

    private Input<String> snapURL = Input.absent();

    private Input<String> twitterURL = Input.absent();

    private Input<String> instagramURL = Input.absent();

    private Input<String> youtubeURL = Input.absent();

    Builder() {
    }

    public Builder question(@Nonnull String question) {
      this.question = question;
      return this;
    }

    public Builder homeURL(@Nullable String homeURL) {
      // fromNullable marks the link as set even for a null argument, so it sends an explicit null
      // rather than omitting the key.
      this.homeURL = Input.fromNullable(homeURL);
      return this;
    }

    public Builder facebookURL(@Nullable String facebookURL) {
      this.facebookURL = Input.fromNullable(facebookURL);
      return this;
    }

    public Builder snapURL(@Nullable String snapURL) {
      this.snapURL = Input.fromNullable(snapURL);
      return this;
    }

    public Builder twitterURL(@Nullable String twitterURL) {
      this.twitterURL = Input.fromNullable(twitterURL);
      return this;
    }

    public Builder instagramURL(@Nullable String instagramURL) {
      this.instagramURL = Input.fromNullable(instagramURL);
      return this;
    }

    public Builder youtubeURL(@Nullable String youtubeURL) {
      this.youtubeURL = Input.fromNullable(youtubeURL);
      return this;
    }

    public LinkCustomizationInput build() {
      // Throws NullPointerException with this message when question was never set or was set to
      // null, before any object is created.
      Utils.checkNotNull(question, "question == null");
      return new LinkCustomizationInput(question, homeURL, facebookURL, snapURL, twitterURL, instagramURL, youtubeURL);
    }
  }
}
