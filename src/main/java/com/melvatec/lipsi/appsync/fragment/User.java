/*
 * Holds one GraphQL fragment result describing a user, with a nested link customization object, as
 * immutable values, and converts it to and from response data through the Apollo library. The
 * Mapper reads fields from a ResponseReader in the index order of $responseFields and builds a
 * User, handing the nested object to LinkCustomization.Mapper. marshaller writes the same fields
 * back in the same order, so reading and writing share each field's position in $responseFields.
 * Both classes cache their toString and hashCode results in volatile fields after the first call,
 * which holds up because every data field is final.
 */
package com.melvatec.lipsi.appsync.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class User implements GraphqlFragment {
  /**
   * GraphQL source text of the fragment; reading and writing do not parse it but go through
   * $responseFields, so a field added here also needs a descriptor there plus matching reads and
   * writes.
   */
  public static final String FRAGMENT_DEFINITION = "fragment User on User {\n"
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
   * Field descriptors that marshal and Mapper.map share by position: index 0 is __typename, 11 is
   * the nested linkCustomization object and 14 is the last. The fourth argument marks whether a
   * field is optional; only __typename is false, which matches the single non-null check in the
   * constructor. Reordering entries without changing both the write and the read index lists would
   * pair values with the wrong descriptor.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("id", "id", null, true, Collections.emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.emptyList()),
    ResponseField.forBoolean("ghostMode", "ghostMode", null, true, Collections.emptyList()),
    ResponseField.forString("version", "version", null, true, Collections.emptyList()),
    ResponseField.forString("profilePicUrl", "profilePicUrl", null, true, Collections.emptyList()),
    ResponseField.forString("userPath", "userPath", null, true, Collections.emptyList()),
    ResponseField.forString("deviceToken", "deviceToken", null, true, Collections.emptyList()),
    ResponseField.forInt("numberOfFollowers", "numberOfFollowers", null, true, Collections.emptyList()),
    ResponseField.forInt("numberOfSuperFollowers", "numberOfSuperFollowers", null, true, Collections.emptyList()),
    ResponseField.forBoolean("verified", "verified", null, true, Collections.emptyList()),
    ResponseField.forObject("linkCustomization", "linkCustomization", null, true, Collections.emptyList()),
    ResponseField.forInt("lastUpdate", "lastUpdate", null, true, Collections.emptyList()),
    ResponseField.forString("alias", "alias", null, true, Collections.emptyList()),
    ResponseField.forString("snapchatExternalId", "snapchatExternalId", null, true, Collections.emptyList())
  };

  /**
   * GraphQL type names this fragment can apply to, wrapped so that callers cannot add or remove
   * entries.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "User"
  ));

  /**
   * The only field required to be non-null; the constructor rejects null here, and equals and
   * hashCode rely on that by calling its methods without a null check.
   */
  @Nonnull final String __typename;

  @Nullable final String id;

  @Nullable final String name;

  @Nullable final Boolean ghostMode;

  @Nullable final String version;

  @Nullable final String profilePicUrl;

  @Nullable final String userPath;

  @Nullable final String deviceToken;

  @Nullable final Integer numberOfFollowers;

  @Nullable final Integer numberOfSuperFollowers;

  @Nullable final Boolean verified;

  @Nullable final LinkCustomization linkCustomization;

  @Nullable final Integer lastUpdate;

  @Nullable final String alias;

  @Nullable final String snapchatExternalId;

  /**
   * Lazily built text for toString; it stays null until the first call and is volatile so that a
   * value written by one thread is seen whole by others.
   */
  private volatile String $toString;

  /**
   * Cached hash, read only once $hashCodeMemoized is true, because 0 can also be a real hash and
   * cannot mark the not-yet-computed state.
   */
  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  /**
   * Stores each value by reference. Every argument except __typename may be null; a null is kept
   * as null, printed as null and written back as null.
   */
  public User(@Nonnull String __typename, @Nullable String id, @Nullable String name,
      @Nullable Boolean ghostMode, @Nullable String version, @Nullable String profilePicUrl,
      @Nullable String userPath, @Nullable String deviceToken, @Nullable Integer numberOfFollowers,
      @Nullable Integer numberOfSuperFollowers, @Nullable Boolean verified,
      @Nullable LinkCustomization linkCustomization, @Nullable Integer lastUpdate,
      @Nullable String alias, @Nullable String snapchatExternalId) {
    // Throws NullPointerException with the message "__typename == null" when the value is missing,
    // so Mapper.map fails on such a response instead of building a User without a type name.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.name = name;
    this.ghostMode = ghostMode;
    this.version = version;
    this.profilePicUrl = profilePicUrl;
    this.userPath = userPath;
    this.deviceToken = deviceToken;
    this.numberOfFollowers = numberOfFollowers;
    this.numberOfSuperFollowers = numberOfSuperFollowers;
    this.verified = verified;
    this.linkCustomization = linkCustomization;
    this.lastUpdate = lastUpdate;
    this.alias = alias;
    this.snapchatExternalId = snapchatExternalId;
  }

  @Nonnull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public String id() {
    return this.id;
  }

  @Nullable
  public String name() {
    return this.name;
  }

  @Nullable
  public Boolean ghostMode() {
    return this.ghostMode;
  }

  @Nullable
  public String version() {
    return this.version;
  }

  @Nullable
  public String profilePicUrl() {
    return this.profilePicUrl;
  }

  @Nullable
  public String userPath() {
    return this.userPath;
  }

  @Nullable
  public String deviceToken() {
    return this.deviceToken;
  }

  @Nullable
  public Integer numberOfFollowers() {
    return this.numberOfFollowers;
  }

  @Nullable
  public Integer numberOfSuperFollowers() {
    return this.numberOfSuperFollowers;
  }

  @Nullable
  public Boolean verified() {
    return this.verified;
  }

  @Nullable
  public LinkCustomization linkCustomization() {
    return this.linkCustomization;
  }

  @Nullable
  public Integer lastUpdate() {
    return this.lastUpdate;
  }

  @Nullable
  public String alias() {
    return this.alias;
  }

  @Nullable
  public String snapchatExternalId() {
    return this.snapchatExternalId;
  }

  /**
   * Returns a new writer callback on each call; it captures this object's final fields, so running
   * it any number of times writes the same values.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes follow the index order of $responseFields, the same order Mapper.map reads them
        // in.
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        writer.writeString($responseFields[2], name);
        writer.writeBoolean($responseFields[3], ghostMode);
        writer.writeString($responseFields[4], version);
        writer.writeString($responseFields[5], profilePicUrl);
        writer.writeString($responseFields[6], userPath);
        writer.writeString($responseFields[7], deviceToken);
        writer.writeInt($responseFields[8], numberOfFollowers);
        writer.writeInt($responseFields[9], numberOfSuperFollowers);
        writer.writeBoolean($responseFields[10], verified);
        // The nested object is written through its own marshaller; when linkCustomization is null,
        // null is passed instead of a marshaller, which avoids a method call on a null reference.
        writer.writeObject($responseFields[11], linkCustomization != null ? linkCustomization.marshaller() : null);
        writer.writeInt($responseFields[12], lastUpdate);
        writer.writeString($responseFields[13], alias);
        writer.writeString($responseFields[14], snapchatExternalId);
      }
    };
  }

  /**
   * Builds the text once and then reuses it; two threads racing on the first call may each build
   * it, but both get equal strings because the fields never change. The nested linkCustomization
   * contributes its own toString, and a null field prints as null.
   */
  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "User{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "ghostMode=" + ghostMode + ", "
        + "version=" + version + ", "
        + "profilePicUrl=" + profilePicUrl + ", "
        + "userPath=" + userPath + ", "
        + "deviceToken=" + deviceToken + ", "
        + "numberOfFollowers=" + numberOfFollowers + ", "
        + "numberOfSuperFollowers=" + numberOfSuperFollowers + ", "
        + "verified=" + verified + ", "
        + "linkCustomization=" + linkCustomization + ", "
        + "lastUpdate=" + lastUpdate + ", "
        + "alias=" + alias + ", "
        + "snapchatExternalId=" + snapchatExternalId
        + "}";
    }
    return $toString;
  }

  /**
   * Value equality over all fifteen fields, so two distinct User objects with the same contents
   * are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Objects of any other type, and null, fall through to false, since instanceof is false for
    // null.
    if (o instanceof User) {
      User that = (User) o;
      // __typename is compared directly because the constructor forbids null. Each other field
      // matches when both sides are null or both hold equal values, and linkCustomization is
      // compared with its own field-by-field equals. The && chain stops at the first mismatch.
      return this.__typename.equals(that.__typename)
       && (this.id == null ? that.id == null : this.id.equals(that.id))
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.ghostMode == null ? that.ghostMode == null : this.ghostMode.equals(that.ghostMode))
       && (this.version == null ? that.version == null : this.version.equals(that.version))
       && (this.profilePicUrl == null ? that.profilePicUrl == null : this.profilePicUrl.equals(that.profilePicUrl))
       && (this.userPath == null ? that.userPath == null : this.userPath.equals(that.userPath))
       && (this.deviceToken == null ? that.deviceToken == null : this.deviceToken.equals(that.deviceToken))
       && (this.numberOfFollowers == null ? that.numberOfFollowers == null : this.numberOfFollowers.equals(that.numberOfFollowers))
       && (this.numberOfSuperFollowers == null ? that.numberOfSuperFollowers == null : this.numberOfSuperFollowers.equals(that.numberOfSuperFollowers))
       && (this.verified == null ? that.verified == null : this.verified.equals(that.verified))
       && (this.linkCustomization == null ? that.linkCustomization == null : this.linkCustomization.equals(that.linkCustomization))
       && (this.lastUpdate == null ? that.lastUpdate == null : this.lastUpdate.equals(that.lastUpdate))
       && (this.alias == null ? that.alias == null : this.alias.equals(that.alias))
       && (this.snapchatExternalId == null ? that.snapchatExternalId == null : this.snapchatExternalId.equals(that.snapchatExternalId));
    }
    return false;
  }

  /**
   * Mixes the fields in the same order as equals, so equal objects get equal hashes. It starts at
   * 1, then for each field multiplies by 1000003 and XORs in the field's hash, with null adding 0.
   * For example, with only __typename set to "User" (hash 2645995), the first step gives 1 *
   * 1000003 = 1000003, then 1000003 ^ 2645995. The other fourteen fields are null, so each only
   * multiplies by 1000003, and overflow wraps silently as int arithmetic does.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (ghostMode == null) ? 0 : ghostMode.hashCode();
      h *= 1000003;
      h ^= (version == null) ? 0 : version.hashCode();
      h *= 1000003;
      h ^= (profilePicUrl == null) ? 0 : profilePicUrl.hashCode();
      h *= 1000003;
      h ^= (userPath == null) ? 0 : userPath.hashCode();
      h *= 1000003;
      h ^= (deviceToken == null) ? 0 : deviceToken.hashCode();
      h *= 1000003;
      h ^= (numberOfFollowers == null) ? 0 : numberOfFollowers.hashCode();
      h *= 1000003;
      h ^= (numberOfSuperFollowers == null) ? 0 : numberOfSuperFollowers.hashCode();
      h *= 1000003;
      h ^= (verified == null) ? 0 : verified.hashCode();
      h *= 1000003;
      h ^= (linkCustomization == null) ? 0 : linkCustomization.hashCode();
      h *= 1000003;
      h ^= (lastUpdate == null) ? 0 : lastUpdate.hashCode();
      h *= 1000003;
      h ^= (alias == null) ? 0 : alias.hashCode();
      h *= 1000003;
      h ^= (snapchatExternalId == null) ? 0 : snapchatExternalId.hashCode();
      // The hash is stored before the flag is set. Both are volatile, so a thread that sees
      // $hashCodeMemoized as true also sees the stored hash; setting the flag first could let
      // another thread return the default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds a User from response data. It holds one LinkCustomization.Mapper, created with it and
   * reused for every nested object it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<User> {
    final LinkCustomization.Mapper linkCustomizationFieldMapper = new LinkCustomization.Mapper();

    @Override
    public User map(ResponseReader reader) {
      // Reads run in $responseFields index order, and each value is passed on unchanged, nulls
      // included; a null __typename reaches the constructor, which throws.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final Boolean ghostMode = reader.readBoolean($responseFields[3]);
      final String version = reader.readString($responseFields[4]);
      final String profilePicUrl = reader.readString($responseFields[5]);
      final String userPath = reader.readString($responseFields[6]);
      final String deviceToken = reader.readString($responseFields[7]);
      final Integer numberOfFollowers = reader.readInt($responseFields[8]);
      final Integer numberOfSuperFollowers = reader.readInt($responseFields[9]);
      final Boolean verified = reader.readBoolean($responseFields[10]);
      // The nested object is read through a callback: the library hands the callback a reader for
      // the linkCustomization object, and the callback delegates to the shared nested mapper.
      final LinkCustomization linkCustomization = reader.readObject($responseFields[11], new ResponseReader.ObjectReader<LinkCustomization>() {
        @Override
        public LinkCustomization read(ResponseReader reader) {
          return linkCustomizationFieldMapper.map(reader);
        }
      });
      final Integer lastUpdate = reader.readInt($responseFields[12]);
      final String alias = reader.readString($responseFields[13]);
      final String snapchatExternalId = reader.readString($responseFields[14]);
      // Argument order must match the constructor's parameter order. Several neighbours share a
      // type, such as id and name, so a swap would still compile and silently misplace values.
      return new User(__typename, id, name, ghostMode, version, profilePicUrl, userPath, deviceToken, numberOfFollowers, numberOfSuperFollowers, verified, linkCustomization, lastUpdate, alias, snapchatExternalId);
    }
  }

  /**
   * Value class for the nested linkCustomization object, built and written the same way as User: a
   * positional $responseFields array, a lazily cached toString and hashCode, and a Mapper.
   */
  public static class LinkCustomization {
    /**
     * Separate descriptor array for the nested object. Two entries, __typename and question, are
     * marked non-optional, and the constructor enforces non-null for exactly those two.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("question", "question", null, false, Collections.emptyList()),
      ResponseField.forString("themeId", "themeId", null, true, Collections.emptyList()),
      ResponseField.forString("facebookURL", "facebookURL", null, true, Collections.emptyList()),
      ResponseField.forString("snapURL", "snapURL", null, true, Collections.emptyList()),
      ResponseField.forString("twitterURL", "twitterURL", null, true, Collections.emptyList()),
      ResponseField.forString("instagramURL", "instagramURL", null, true, Collections.emptyList()),
      ResponseField.forString("youtubeURL", "youtubeURL", null, true, Collections.emptyList())
    };

    @Nonnull final String __typename;

    /**
     * Required like __typename; equals and hashCode call its methods without a null check.
     */
    @Nonnull final String question;

    @Nullable final String themeId;

    @Nullable final String facebookURL;

    @Nullable final String snapURL;

    @Nullable final String twitterURL;

    @Nullable final String instagramURL;

    @Nullable final String youtubeURL;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public LinkCustomization(@Nonnull String __typename, @Nonnull String question,
        @Nullable String themeId, @Nullable String facebookURL, @Nullable String snapURL,
        @Nullable String twitterURL, @Nullable String instagramURL, @Nullable String youtubeURL) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A null question throws here, so LinkCustomization.Mapper can never produce an object
      // without one.
      this.question = Utils.checkNotNull(question, "question == null");
      this.themeId = themeId;
      this.facebookURL = facebookURL;
      this.snapURL = snapURL;
      this.twitterURL = twitterURL;
      this.instagramURL = instagramURL;
      this.youtubeURL = youtubeURL;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public String question() {
      return this.question;
    }

    @Nullable
    public String themeId() {
      return this.themeId;
    }

    @Nullable
    public String facebookURL() {
      return this.facebookURL;
    }

    @Nullable
    public String snapURL() {
      return this.snapURL;
    }

    @Nullable
    public String twitterURL() {
      return this.twitterURL;
    }

    @Nullable
    public String instagramURL() {
      return this.instagramURL;
    }

    @Nullable
    public String youtubeURL() {
      return this.youtubeURL;
    }

    /**
     * Called by User's marshaller to write this nested object. It writes the eight fields in
     * $responseFields index order, which matches Mapper.map.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], question);
          writer.writeString($responseFields[2], themeId);
          writer.writeString($responseFields[3], facebookURL);
          writer.writeString($responseFields[4], snapURL);
          writer.writeString($responseFields[5], twitterURL);
          writer.writeString($responseFields[6], instagramURL);
          writer.writeString($responseFields[7], youtubeURL);
        }
      };
    }

    /**
     * Same lazy caching as User.toString; this is the text that appears inside User's toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LinkCustomization{"
          + "__typename=" + __typename + ", "
          + "question=" + question + ", "
          + "themeId=" + themeId + ", "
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
      if (o instanceof LinkCustomization) {
        LinkCustomization that = (LinkCustomization) o;
        // Works like User.equals, except that two fields, __typename and question, are compared
        // directly because the constructor guarantees both are non-null.
        return this.__typename.equals(that.__typename)
         && this.question.equals(that.question)
         && (this.themeId == null ? that.themeId == null : this.themeId.equals(that.themeId))
         && (this.facebookURL == null ? that.facebookURL == null : this.facebookURL.equals(that.facebookURL))
         && (this.snapURL == null ? that.snapURL == null : this.snapURL.equals(that.snapURL))
         && (this.twitterURL == null ? that.twitterURL == null : this.twitterURL.equals(that.twitterURL))
         && (this.instagramURL == null ? that.instagramURL == null : this.instagramURL.equals(that.instagramURL))
         && (this.youtubeURL == null ? that.youtubeURL == null : this.youtubeURL.equals(that.youtubeURL));
      }
      return false;
    }

    /**
     * Same multiply-by-1000003-and-XOR scheme as User.hashCode, over eight fields; User.hashCode
     * folds this result in for its linkCustomization field.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= question.hashCode();
        h *= 1000003;
        h ^= (themeId == null) ? 0 : themeId.hashCode();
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
        // The hash is stored before the flag for the same visibility reason as in User.hashCode.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps no state between calls; User.Mapper holds one instance and reuses it for every nested
     * read.
     */
    public static final class Mapper implements ResponseFieldMapper<LinkCustomization> {
      @Override
      public LinkCustomization map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The value is kept as read; a null is rejected by the constructor, not here.
        final String question = reader.readString($responseFields[1]);
        final String themeId = reader.readString($responseFields[2]);
        final String facebookURL = reader.readString($responseFields[3]);
        final String snapURL = reader.readString($responseFields[4]);
        final String twitterURL = reader.readString($responseFields[5]);
        final String instagramURL = reader.readString($responseFields[6]);
        final String youtubeURL = reader.readString($responseFields[7]);
        return new LinkCustomization(__typename, question, themeId, facebookURL, snapURL, twitterURL, instagramURL, youtubeURL);
      }
    }
  }
}
