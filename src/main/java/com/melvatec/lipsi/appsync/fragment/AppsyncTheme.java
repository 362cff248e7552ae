/*
 * Holds one Theme object from a GraphQL response as an immutable value with eighteen fields, and
 * converts it in both directions. The nested Mapper reads each field from a ResponseReader and
 * passes it to the constructor, while marshaller() writes the same fields back to a
 * ResponseWriter. Both directions index into the shared $responseFields array, so each entry's
 * position there must match the reads in Mapper.map and the writes in marshal. FRAGMENT_DEFINITION
 * is the query text that selects those same fields, and POSSIBLE_TYPES names the single schema
 * type it is declared on. toString and hashCode are computed from the final fields on first use
 * and then cached.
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

public class AppsyncTheme implements GraphqlFragment {
  /**
   * Field descriptors in response order: entry i is used by the i-th read in Mapper.map and the
   * i-th write in marshal, so adding or reordering an entry means changing both places with it.
   * The fourth argument marks a field optional, and only __typename is required here. iap is the
   * one field built with forBoolean, and every other field is a string.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("id", "id", null, true, Collections.emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.emptyList()),
    ResponseField.forString("category", "category", null, true, Collections.emptyList()),
    ResponseField.forBoolean("iap", "iap", null, true, Collections.emptyList()),
    ResponseField.forString("iapCode", "iapCode", null, true, Collections.emptyList()),
    ResponseField.forString("shareBackgroundUrl", "shareBackgroundUrl", null, true, Collections.emptyList()),
    ResponseField.forString("profilePhotoOverlayUrl", "profilePhotoOverlayUrl", null, true, Collections.emptyList()),
    ResponseField.forString("profilePhotoUnderlayUrl", "profilePhotoUnderlayUrl", null, true, Collections.emptyList()),
    ResponseField.forString("shareBackgroundColor", "shareBackgroundColor", null, true, Collections.emptyList()),
    ResponseField.forString("roundIconUrl", "roundIconUrl", null, true, Collections.emptyList()),
    ResponseField.forString("Description", "Description", null, true, Collections.emptyList()),
    ResponseField.forString("priceUsd", "priceUsd", null, true, Collections.emptyList()),
    ResponseField.forString("textColor", "textColor", null, true, Collections.emptyList()),
    ResponseField.forString("appStoreImageUrl", "appStoreImageUrl", null, true, Collections.emptyList()),
    ResponseField.forString("playStoreImageUrl", "playStoreImageUrl", null, true, Collections.emptyList()),
    ResponseField.forString("webBackgroundStyle", "webBackgroundStyle", null, true, Collections.emptyList()),
    ResponseField.forString("webBackgroundUrl", "webBackgroundUrl", null, true, Collections.emptyList())
  };

  /**
   * Selection text sent with queries that use this fragment. Its field list has to name the same
   * fields as $responseFields, otherwise the reader looks up values the server was never asked
   * for.
   */
  public static final String FRAGMENT_DEFINITION = "fragment AppsyncTheme on Theme {\n"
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
   * Schema types this fragment is declared on, which here is only the one type named after "on" in
   * FRAGMENT_DEFINITION.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList( "Theme"));

  /**
   * The only required field; the constructor rejects null for it, while each other field stays
   * null whenever the response carries no value.
   */
  final @Nonnull String __typename;

  final @Nullable String id;

  final @Nullable String name;

  final @Nullable String category;

  final @Nullable Boolean iap;

  final @Nullable String iapCode;

  final @Nullable String shareBackgroundUrl;

  final @Nullable String profilePhotoOverlayUrl;

  final @Nullable String profilePhotoUnderlayUrl;

  final @Nullable String shareBackgroundColor;

  final @Nullable String roundIconUrl;

  final @Nullable String Description;

  final @Nullable String priceUsd;

  final @Nullable String textColor;

  final @Nullable String appStoreImageUrl;

  final @Nullable String playStoreImageUrl;

  final @Nullable String webBackgroundStyle;

  final @Nullable String webBackgroundUrl;

  /**
   * Cached result of toString, built on the first call and reused afterwards, which stays correct
   * because every field it reads is final.
   */
  private volatile String $toString;

  /**
   * Meaningful only once $hashCodeMemoized is true; a separate flag is needed because 0 is a valid
   * hash and cannot also mark "not computed yet".
   */
  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  public AppsyncTheme(@Nonnull String __typename, @Nullable String id, @Nullable String name,
      @Nullable String category, @Nullable Boolean iap, @Nullable String iapCode,
      @Nullable String shareBackgroundUrl, @Nullable String profilePhotoOverlayUrl,
      @Nullable String profilePhotoUnderlayUrl, @Nullable String shareBackgroundColor,
      @Nullable String roundIconUrl, @Nullable String Description, @Nullable String priceUsd,
      @Nullable String textColor, @Nullable String appStoreImageUrl,
      @Nullable String playStoreImageUrl, @Nullable String webBackgroundStyle,
      @Nullable String webBackgroundUrl) {
    // Fails through checkNotNull when __typename is null, so a response missing it is rejected
    // here rather than later in equals or hashCode, which call methods on it without a null check.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.name = name;
    this.category = category;
    this.iap = iap;
    this.iapCode = iapCode;
    this.shareBackgroundUrl = shareBackgroundUrl;
    this.profilePhotoOverlayUrl = profilePhotoOverlayUrl;
    this.profilePhotoUnderlayUrl = profilePhotoUnderlayUrl;
    this.shareBackgroundColor = shareBackgroundColor;
    this.roundIconUrl = roundIconUrl;
    this.Description = Description;
    this.priceUsd = priceUsd;
    this.textColor = textColor;
    this.appStoreImageUrl = appStoreImageUrl;
    this.playStoreImageUrl = playStoreImageUrl;
    this.webBackgroundStyle = webBackgroundStyle;
    this.webBackgroundUrl = webBackgroundUrl;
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
  public String category() {
    return this.category;
  }

  @Nullable
  public Boolean iap() {
    return this.iap;
  }

  @Nullable
  public String iapCode() {
    return this.iapCode;
  }

  @Nullable
  public String shareBackgroundUrl() {
    return this.shareBackgroundUrl;
  }

  @Nullable
  public String profilePhotoOverlayUrl() {
    return this.profilePhotoOverlayUrl;
  }

  @Nullable
  public String profilePhotoUnderlayUrl() {
    return this.profilePhotoUnderlayUrl;
  }

  @Nullable
  public String shareBackgroundColor() {
    return this.shareBackgroundColor;
  }

  @Nullable
  public String roundIconUrl() {
    return this.roundIconUrl;
  }

  @Nullable
  public String Description() {
    return this.Description;
  }

  @Nullable
  public String priceUsd() {
    return this.priceUsd;
  }

  @Nullable
  public String textColor() {
    return this.textColor;
  }

  @Nullable
  public String appStoreImageUrl() {
    return this.appStoreImageUrl;
  }

  @Nullable
  public String playStoreImageUrl() {
    return this.playStoreImageUrl;
  }

  @Nullable
  public String webBackgroundStyle() {
    return this.webBackgroundStyle;
  }

  @Nullable
  public String webBackgroundUrl() {
    return this.webBackgroundUrl;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes fields in the same index order that Mapper.map reads them. Descriptor 4 goes through
    // writeBoolean because it was built with forBoolean, and all others go through writeString.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], category);
        writer.writeBoolean($responseFields[4], iap);
        writer.writeString($responseFields[5], iapCode);
        writer.writeString($responseFields[6], shareBackgroundUrl);
        writer.writeString($responseFields[7], profilePhotoOverlayUrl);
        writer.writeString($responseFields[8], profilePhotoUnderlayUrl);
        writer.writeString($responseFields[9], shareBackgroundColor);
        writer.writeString($responseFields[10], roundIconUrl);
        writer.writeString($responseFields[11], Description);
        writer.writeString($responseFields[12], priceUsd);
        writer.writeString($responseFields[13], textColor);
        writer.writeString($responseFields[14], appStoreImageUrl);
        writer.writeString($responseFields[15], playStoreImageUrl);
        writer.writeString($responseFields[16], webBackgroundStyle);
        writer.writeString($responseFields[17], webBackgroundUrl);
      }
    };
  }

  @Override
  public String toString() {
    // Two threads may both see null and build the string; each produces the same text from the
    // final fields, and the volatile write makes the stored value visible to later readers.
    if ($toString == null) {
      $toString = "AppsyncTheme{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "category=" + category + ", "
        + "iap=" + iap + ", "
        + "iapCode=" + iapCode + ", "
        + "shareBackgroundUrl=" + shareBackgroundUrl + ", "
        + "profilePhotoOverlayUrl=" + profilePhotoOverlayUrl + ", "
        + "profilePhotoUnderlayUrl=" + profilePhotoUnderlayUrl + ", "
        + "shareBackgroundColor=" + shareBackgroundColor + ", "
        + "roundIconUrl=" + roundIconUrl + ", "
        + "Description=" + Description + ", "
        + "priceUsd=" + priceUsd + ", "
        + "textColor=" + textColor + ", "
        + "appStoreImageUrl=" + appStoreImageUrl + ", "
        + "playStoreImageUrl=" + playStoreImageUrl + ", "
        + "webBackgroundStyle=" + webBackgroundStyle + ", "
        + "webBackgroundUrl=" + webBackgroundUrl
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Uses instanceof, so an instance of a subclass can compare equal. __typename is compared
    // directly because it is never null, and each other field matches when both sides are null or
    // when equals returns true on them.
    if (o instanceof AppsyncTheme) {
      AppsyncTheme that = (AppsyncTheme) o;
      return this.__typename.equals(that.__typename)
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
       && ((this.iap == null) ? (that.iap == null) : this.iap.equals(that.iap))
       && ((this.iapCode == null) ? (that.iapCode == null) : this.iapCode.equals(that.iapCode))
       && ((this.shareBackgroundUrl == null) ? (that.shareBackgroundUrl == null) : this.shareBackgroundUrl.equals(that.shareBackgroundUrl))
       && ((this.profilePhotoOverlayUrl == null) ? (that.profilePhotoOverlayUrl == null) : this.profilePhotoOverlayUrl.equals(that.profilePhotoOverlayUrl))
       && ((this.profilePhotoUnderlayUrl == null) ? (that.profilePhotoUnderlayUrl == null) : this.profilePhotoUnderlayUrl.equals(that.profilePhotoUnderlayUrl))
       && ((this.shareBackgroundColor == null) ? (that.shareBackgroundColor == null) : this.shareBackgroundColor.equals(that.shareBackgroundColor))
       && ((this.roundIconUrl == null) ? (that.roundIconUrl == null) : this.roundIconUrl.equals(that.roundIconUrl))
       && ((this.Description == null) ? (that.Description == null) : this.Description.equals(that.Description))
       && ((this.priceUsd == null) ? (that.priceUsd == null) : this.priceUsd.equals(that.priceUsd))
       && ((this.textColor == null) ? (that.textColor == null) : this.textColor.equals(that.textColor))
       && ((this.appStoreImageUrl == null) ? (that.appStoreImageUrl == null) : this.appStoreImageUrl.equals(that.appStoreImageUrl))
       && ((this.playStoreImageUrl == null) ? (that.playStoreImageUrl == null) : this.playStoreImageUrl.equals(that.playStoreImageUrl))
       && ((this.webBackgroundStyle == null) ? (that.webBackgroundStyle == null) : this.webBackgroundStyle.equals(that.webBackgroundStyle))
       && ((this.webBackgroundUrl == null) ? (that.webBackgroundUrl == null) : this.webBackgroundUrl.equals(that.webBackgroundUrl));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computed only on the first call. Each step multiplies by 1000003 and XORs in the next
    // field's hash, with null contributing 0, and int overflow simply wraps. For example, with
    // every optional field null, h becomes 1000003 XOR __typename.hashCode() and is then
    // multiplied by 1000003 seventeen more times.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (category == null) ? 0 : category.hashCode();
      h *= 1000003;
      h ^= (iap == null) ? 0 : iap.hashCode();
      h *= 1000003;
      h ^= (iapCode == null) ? 0 : iapCode.hashCode();
      h *= 1000003;
      h ^= (shareBackgroundUrl == null) ? 0 : shareBackgroundUrl.hashCode();
      h *= 1000003;
      h ^= (profilePhotoOverlayUrl == null) ? 0 : profilePhotoOverlayUrl.hashCode();
      h *= 1000003;
      h ^= (profilePhotoUnderlayUrl == null) ? 0 : profilePhotoUnderlayUrl.hashCode();
      h *= 1000003;
      h ^= (shareBackgroundColor == null) ? 0 : shareBackgroundColor.hashCode();
      h *= 1000003;
      h ^= (roundIconUrl == null) ? 0 : roundIconUrl.hashCode();
      h *= 1000003;
      h ^= (Description == null) ? 0 : Description.hashCode();
      h *= 1000003;
      h ^= (priceUsd == null) ? 0 : priceUsd.hashCode();
      h *= 1000003;
      h ^= (textColor == null) ? 0 : textColor.hashCode();
      h *= 1000003;
      h ^= (appStoreImageUrl == null) ? 0 : appStoreImageUrl.hashCode();
      h *= 1000003;
      h ^= (playStoreImageUrl == null) ? 0 : playStoreImageUrl.hashCode();
      h *= 1000003;
      h ^= (webBackgroundStyle == null) ? 0 : webBackgroundStyle.hashCode();
      h *= 1000003;
      h ^= (webBackgroundUrl == null) ? 0 : webBackgroundUrl.hashCode();
      // The hash is stored before the flag is set, so a thread that reads the volatile flag as
      // true also sees the stored hash; two threads computing at once arrive at the same number.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds an AppsyncTheme from a response reader; it keeps no fields of its own, so one instance
   * can be reused for any number of responses.
   */
  public static final class Mapper implements ResponseFieldMapper<AppsyncTheme> {
    @Override
    public AppsyncTheme map(ResponseReader reader) {
      // Reads with the same descriptors that marshal writes with. A null __typename from the
      // reader is passed on unchanged and rejected by the constructor's checkNotNull.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String category = reader.readString($responseFields[3]);
      // iap is the only value read with readBoolean, matching the forBoolean descriptor at index
      // 4.
      final Boolean iap = reader.readBoolean($responseFields[4]);
      final String iapCode = reader.readString($responseFields[5]);
      final String shareBackgroundUrl = reader.readString($responseFields[6]);
      final String profilePhotoOverlayUrl = reader.readString($responseFields[7]);
      final String profilePhotoUnderlayUrl = reader.readString($responseFields[8]);
      final String shareBackgroundColor = reader.readString($responseFields[9]);
      final String roundIconUrl = reader.readString($responseFields[10]);
      final String Description = reader.readString($responseFields[11]);
      final String priceUsd = reader.readString($responseFields[12]);
      final String textColor = reader.readString($responseFields[13]);
      final String appStoreImageUrl = reader.readString($responseFields[14]);
      final String playStoreImageUrl = reader.readString($responseFields[15]);
      final String webBackgroundStyle = reader.readString($responseFields[16]);
      final String webBackgroundUrl = reader.readString($responseFields[17]);
      return new AppsyncTheme(__typename, id, name, category, iap, iapCode, shareBackgroundUrl, profilePhotoOverlayUrl, profilePhotoUnderlayUrl, shareBackgroundColor, roundIconUrl, Description, priceUsd, textColor, appStoreImageUrl, playStoreImageUrl, webBackgroundStyle, webBackgroundUrl);
    }
  }
}
