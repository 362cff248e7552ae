/*
 * Describes one GraphQL mutation, updateLinkCustomization, which takes an access token and a
 * LinkCustomizationInput and returns a record holding a question, a user path and six optional URL
 * strings. Callers create it through the constructor or the Builder; both reject null arguments
 * and wrap them in Variables, which supply the variable map and a marshaller for the request.
 * Data.Mapper turns the response back into objects and hands the nested object to
 * UpdateLinkCustomization.Mapper, and both mappers read fields by index from their own
 * $responseFields arrays. The value classes never change after construction, apart from lazily
 * cached toString and hashCode results.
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
import com.melvatec.lipsi.appsync.type.LinkCustomizationInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateLinkCustomizationMutation implements Mutation<UpdateLinkCustomizationMutation.Data, UpdateLinkCustomizationMutation.Data, UpdateLinkCustomizationMutation.Variables> {
  /**
   * The selection set lists nine fields in the same order that
   * UpdateLinkCustomization.$responseFields declares them. A field added here is only read if it
   * is also added to that array, the mapper, the constructor and the marshaller.
   */
  public static final String OPERATION_DEFINITION = "mutation updateLinkCustomization($accessToken: String!, $linkCustomization: LinkCustomizationInput!) {\n"
      + "  updateLinkCustomization(accessToken: $accessToken, linkCustomization: $linkCustomization) {\n"
      + "    __typename\n"
      + "    question\n"
      + "    userPath\n"
      + "    homeURL\n"
      + "    facebookURL\n"
      + "    snapURL\n"
      + "    twitterURL\n"
      + "    instagramURL\n"
      + "    youtubeURL\n"
      + "  }\n"
      + "}";

  /**
   * Same text as the operation definition; queryDocument returns it unchanged.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Shared by all instances, so name() returns the same object for every mutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "updateLinkCustomization";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() returns the same object on
   * every call.
   */
  private final UpdateLinkCustomizationMutation.Variables variables;

  /**
   * Both arguments are checked before Variables is built, so a Variables instance never holds
   * null. A null argument fails here with the named message instead of later during marshalling.
   */
  public UpdateLinkCustomizationMutation(@Nonnull String accessToken,
      @Nonnull LinkCustomizationInput linkCustomization) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    Utils.checkNotNull(linkCustomization, "linkCustomization == null");
    variables = new UpdateLinkCustomizationMutation.Variables(accessToken, linkCustomization);
  }

  @Override
  public String operationId() {
    // Fixed string returned for every instance, whatever the variables are.
    return "816dba704f439d5c8faee4aa8498001589dbe0791df15757f1b3fe2092bf0d07";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdateLinkCustomizationMutation.Variables variables() {
    return variables;
  }

  @Override
  public UpdateLinkCustomizationMutation.Data wrapData(UpdateLinkCustomizationMutation.Data data) {
    // Data is both the raw and the wrapped type in the Mutation generics, so no conversion is
    // needed.
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new mapper on each call; it holds a nested mapper but no state tied to a
    // particular response.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable staging object with no synchronisation; the setters return this for chaining, and
   * nothing is validated until build().
   */
  public static final class Builder {
    /**
     * Stays null until accessToken(...) is called, despite the annotation.
     */
    private @Nonnull String accessToken;

    private @Nonnull LinkCustomizationInput linkCustomization;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder linkCustomization(@Nonnull LinkCustomizationInput linkCustomization) {
      this.linkCustomization = linkCustomization;
      return this;
    }

    /**
     * Fails if either setter was skipped or was given null; the constructor then repeats the same
     * checks.
     */
    public UpdateLinkCustomizationMutation build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      Utils.checkNotNull(linkCustomization, "linkCustomization == null");
      return new UpdateLinkCustomizationMutation(accessToken, linkCustomization);
    }
  }

  /**
   * Unchanged after construction; the value map and the marshaller both read the same two fields.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nonnull LinkCustomizationInput linkCustomization;

    /**
     * Insertion-ordered, so valueMap lists accessToken before linkCustomization; transient keeps
     * it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nonnull LinkCustomizationInput linkCustomization) {
      this.accessToken = accessToken;
      this.linkCustomization = linkCustomization;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("linkCustomization", linkCustomization);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nonnull LinkCustomizationInput linkCustomization() {
      return linkCustomization;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables, although the
      // LinkCustomizationInput inside is the same object held here.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // accessToken is written as a plain string, while linkCustomization is written as a
          // nested object by its own marshaller.
          writer.writeString("accessToken", accessToken);
          writer.writeObject("linkCustomization", linkCustomization.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single field carries an arguments map whose entries refer by name to the two mutation
     * variables. The true flag marks the result as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateLinkCustomization", "updateLinkCustomization", new UnmodifiableMapBuilder<String, Object>(2)
        .put("linkCustomization", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "linkCustomization")
      .build())
        .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "accessToken")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries null for this field.
     */
    final @Nullable UpdateLinkCustomization updateLinkCustomization;

    /**
     * Cache for toString, filled on the first call.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is written. Because both fields are volatile, a thread that sees
     * true also sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateLinkCustomization updateLinkCustomization) {
      this.updateLinkCustomization = updateLinkCustomization;
    }

    public @Nullable UpdateLinkCustomization updateLinkCustomization() {
      return this.updateLinkCustomization;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], updateLinkCustomization != null ? updateLinkCustomization.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string at once; they produce the same text, so whichever
      // write lands is correct.
      if ($toString == null) {
        $toString = "Data{"
          + "updateLinkCustomization=" + updateLinkCustomization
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
        // Null-safe comparison, so two Data objects whose payloads are both null are equal.
        return (this.updateLinkCustomization == null) ? (that.updateLinkCustomization == null) : this.updateLinkCustomization.equals(that.updateLinkCustomization);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Uses the same multiply-then-xor pattern as UpdateLinkCustomization.hashCode. With a null
        // payload, h is 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateLinkCustomization == null) ? 0 : updateLinkCustomization.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read.
       */
      final UpdateLinkCustomization.Mapper updateLinkCustomizationFieldMapper = new UpdateLinkCustomization.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback passes the nested reader to the child mapper. The result is
        // null when the response field is null.
        final UpdateLinkCustomization updateLinkCustomization = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateLinkCustomization>() {
          @Override
          public UpdateLinkCustomization read(ResponseReader reader) {
            return updateLinkCustomizationFieldMapper.map(reader);
          }
        });
        return new Data(updateLinkCustomization);
      }
    }
  }

  public static class UpdateLinkCustomization {
    /**
     * Index positions matter: the marshaller and Mapper address the fields as [0] to [8], so
     * reordering this array changes which value lands in which field. The false flag marks the
     * first three fields as required, and true marks the six URLs as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("question", "question", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userPath", "userPath", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("homeURL", "homeURL", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("facebookURL", "facebookURL", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("snapURL", "snapURL", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("twitterURL", "twitterURL", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("instagramURL", "instagramURL", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("youtubeURL", "youtubeURL", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String question;

    final @Nonnull String userPath;

    final @Nullable String homeURL;

    final @Nullable String facebookURL;

    final @Nullable String snapURL;

    final @Nullable String twitterURL;

    final @Nullable String instagramURL;

    final @Nullable String youtubeURL;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateLinkCustomization(@Nonnull String __typename, @Nonnull String question,
        @Nonnull String userPath, @Nullable String homeURL, @Nullable String facebookURL,
        @Nullable String snapURL, @Nullable String twitterURL, @Nullable String instagramURL,
        @Nullable String youtubeURL) {
      // The three required values are checked here, so a response missing __typename, question or
      // userPath cannot produce an instance. The six URLs are stored as given, null included.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.question = Utils.checkNotNull(question, "question == null");
      this.userPath = Utils.checkNotNull(userPath, "userPath == null");
      this.homeURL = homeURL;
      this.facebookURL = facebookURL;
      this.snapURL = snapURL;
      this.twitterURL = twitterURL;
      this.instagramURL = instagramURL;
      this.youtubeURL = youtubeURL;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String question() {
      return this.question;
    }

    public @Nonnull String userPath() {
      return this.userPath;
    }

    public @Nullable String homeURL() {
      return this.homeURL;
    }

    public @Nullable String facebookURL() {
      return this.facebookURL;
    }

    public @Nullable String snapURL() {
      return this.snapURL;
    }

    public @Nullable String twitterURL() {
      return this.twitterURL;
    }

    public @Nullable String instagramURL() {
      return this.instagramURL;
    }

    public @Nullable String youtubeURL() {
      return this.youtubeURL;
    }

    /**
     * Writes every field in array order and passes absent URLs through as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], question);
          writer.writeString($responseFields[2], userPath);
          writer.writeString($responseFields[3], homeURL);
          writer.writeString($responseFields[4], facebookURL);
          writer.writeString($responseFields[5], snapURL);
          writer.writeString($responseFields[6], twitterURL);
          writer.writeString($responseFields[7], instagramURL);
          writer.writeString($responseFields[8], youtubeURL);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateLinkCustomization{"
          + "__typename=" + __typename + ", "
          + "question=" + question + ", "
          + "userPath=" + userPath + ", "
          + "homeURL=" + homeURL + ", "
          + "facebookURL=" + facebookURL + ", "
          + "snapURL=" + snapURL + ", "
          + "twitterURL=" + twitterURL + ", "
          + "instagramURL=" + instagramURL + ", "
          + "youtubeURL=" + youtubeURL
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateLinkCustomization) {
        UpdateLinkCustomization that = (UpdateLinkCustomization) o;
        // The three required fields are compared directly, since the constructor rules out null
        // for them; the URLs use null-safe comparison.
        return this.__typename.equals(that.__typename)
         && this.question.equals(that.question)
         && this.userPath.equals(that.userPath)
         && ((this.homeURL == null) ? (that.homeURL == null) : this.homeURL.equals(that.homeURL))
         && ((this.facebookURL == null) ? (that.facebookURL == null) : this.facebookURL.equals(that.facebookURL))
         && ((this.snapURL == null) ? (that.snapURL == null) : this.snapURL.equals(that.snapURL))
         && ((this.twitterURL == null) ? (that.twitterURL == null) : this.twitterURL.equals(that.twitterURL))
         && ((this.instagramURL == null) ? (that.instagramURL == null) : this.instagramURL.equals(that.instagramURL))
         && ((this.youtubeURL == null) ? (that.youtubeURL == null) : this.youtubeURL.equals(that.youtubeURL));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies the running value by 1000003 and xors in the next field's hash,
        // using 0 for a null URL, so field order affects the result. Integer overflow wraps around
        // silently, which is harmless for a hash.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= question.hashCode();
        h *= 1000003;
        h ^= userPath.hashCode();
        h *= 1000003;
        h ^= (homeURL == null) ? 0 : homeURL.hashCode();
        h *= 1000003;
        h ^= (facebookURL == null) ? 0 : facebookURL.hashCode();
        h *= 1000003;
        h ^= (snapURL == null) ? 0 : snapURL.hashCode();
        h *= 1000003;
        h ^= (twitterURL == null) ? 0 : twitterURL.hashCode();
        h *= 1000003;
        h ^= (instagramURL == null) ? 0 : instagramURL.hashCode();
        h *= 1000003;
        h ^= (youtubeURL == null) ? 0 : youtubeURL.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateLinkCustomization> {
      @Override
      public UpdateLinkCustomization map(ResponseReader reader) {
        // Reads follow array order from [0] to [8] and go straight into the constructor, whose
        // parameter order must match. Any required field read as null makes the constructor fail.
        final String __typename = reader.readString($responseFields[0]);
        final String question = reader.readString($responseFields[1]);
        final String userPath = reader.readString($responseFields[2]);
        final String homeURL = reader.readString($responseFields[3]);
        final String facebookURL = reader.readString($responseFields[4]);
        final String snapURL = reader.readString($responseFields[5]);
        final String twitterURL = reader.readString($responseFields[6]);
        final String instagramURL = reader.readString($responseFields[7]);
        final String youtubeURL = reader.readString($responseFields[8]);
        return new UpdateLinkCustomization(__typename, question, userPath, homeURL, facebookURL, snapURL, twitterURL, instagramURL, youtubeURL);
      }
    }
  }
}
