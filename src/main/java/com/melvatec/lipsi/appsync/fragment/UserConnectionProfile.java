/*
 * Holds one user-connection record from a GraphQL response as an immutable value and converts it
 * both ways between the response reader and writer. The nested Mapper reads the eighteen fields in
 * the order of $responseFields and passes them to the constructor. marshaller() writes them back
 * out using the same array indices, so the array, the query text, the Mapper and the marshaller
 * must stay in step. Every field is final, which lets toString and hashCode compute their results
 * once and cache them in volatile fields. Equality and hashing cover all eighteen fields, and two
 * nulls count as equal.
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

public class UserConnectionProfile implements GraphqlFragment {
  /**
   * Selection text for queries that use this fragment. Its field list matches $responseFields
   * entry for entry, so adding a field means changing the query text, the array, the constructor,
   * the Mapper, the marshaller, equals, hashCode and toString together.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserConnectionProfile on UserConnectionProfile {\n"
      + "  __typename\n"
      + "  userPath\n"
      + "  id\n"
      + "  email\n"
      + "  name\n"
      + "  verified\n"
      + "  ghostMode\n"
      + "  version\n"
      + "  deviceToken\n"
      + "  profilePicUrl\n"
      + "  banned\n"
      + "  numberOfFollowers\n"
      + "  numberOfSuperFollowers\n"
      + "  superFollow\n"
      + "  mutualSuper\n"
      + "  userId\n"
      + "  lastUpdate\n"
      + "  connectionRank\n"
      + "}";

  /**
   * Field descriptors addressed by position: index 0 is __typename and 17 is connectionRank. The
   * fourth argument marks a field as optional, and only __typename passes false, matching the one
   * constructor argument that rejects null. Whether an entry is built with forString, forBoolean
   * or forInt decides which reader and writer method must be used at that index.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userPath", "userPath", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("email", "email", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("verified", "verified", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("ghostMode", "ghostMode", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("version", "version", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("deviceToken", "deviceToken", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("profilePicUrl", "profilePicUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("banned", "banned", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numberOfFollowers", "numberOfFollowers", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("numberOfSuperFollowers", "numberOfSuperFollowers", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("superFollow", "superFollow", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("mutualSuper", "mutualSuper", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("lastUpdate", "lastUpdate", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("connectionRank", "connectionRank", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * GraphQL type names this fragment can apply to; the single entry is the type named in the
   * fragment's on clause.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("UserConnectionProfile"));

  /**
   * Never null once constructed, because the constructor checks it; equals and hashCode rely on
   * this and call methods on it without a null check.
   */
  @Nonnull
  final String __typename;

  @Nullable
  final String userPath;

  @Nullable
  final String id;

  @Nullable
  final String email;

  @Nullable
  final String name;

  /**
   * Wrapper types rather than primitives, so a null value from the response stays null instead of
   * turning into false.
   */
  @Nullable
  final Boolean verified;

  @Nullable
  final Boolean ghostMode;

  @Nullable
  final String version;

  @Nullable
  final String deviceToken;

  @Nullable
  final String profilePicUrl;

  @Nullable
  final Boolean banned;

  /**
   * Counts are Integer for the same reason: a null stays distinct from 0.
   */
  @Nullable
  final Integer numberOfFollowers;

  @Nullable
  final Integer numberOfSuperFollowers;

  @Nullable
  final Boolean superFollow;

  @Nullable
  final Boolean mutualSuper;

  @Nullable
  final String userId;

  @Nullable
  final Integer lastUpdate;

  @Nullable
  final Integer connectionRank;

  /**
   * Built on the first toString call and then reused; the cache stays valid because every field is
   * final and holds an immutable String, Boolean or Integer.
   */
  private volatile String $toString;

  /**
   * Meaningful only once $hashCodeMemoized is true, because 0 can also be a real hash value.
   */
  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  /**
   * Parameters come in the same order as $responseFields, which is also the order the Mapper
   * passes them; only __typename is checked for null.
   */
  public UserConnectionProfile(@Nonnull String __typename, @Nullable String userPath,
      @Nullable String id, @Nullable String email, @Nullable String name,
      @Nullable Boolean verified, @Nullable Boolean ghostMode, @Nullable String version,
      @Nullable String deviceToken, @Nullable String profilePicUrl, @Nullable Boolean banned,
      @Nullable Integer numberOfFollowers, @Nullable Integer numberOfSuperFollowers,
      @Nullable Boolean superFollow, @Nullable Boolean mutualSuper, @Nullable String userId,
      @Nullable Integer lastUpdate, @Nullable Integer connectionRank) {
    // A null type name fails here with the message "__typename == null", so no instance can exist
    // without a type name.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.userPath = userPath;
    this.id = id;
    this.email = email;
    this.name = name;
    this.verified = verified;
    this.ghostMode = ghostMode;
    this.version = version;
    this.deviceToken = deviceToken;
    this.profilePicUrl = profilePicUrl;
    this.banned = banned;
    this.numberOfFollowers = numberOfFollowers;
    this.numberOfSuperFollowers = numberOfSuperFollowers;
    this.superFollow = superFollow;
    this.mutualSuper = mutualSuper;
    this.userId = userId;
    this.lastUpdate = lastUpdate;
    this.connectionRank = connectionRank;
  }

  @Nonnull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public String userPath() {
    return this.userPath;
  }

  @Nullable
  public String id() {
    return this.id;
  }

  @Nullable
  public String email() {
    return this.email;
  }

  @Nullable
  public String name() {
    return this.name;
  }

  @Nullable
  public Boolean verified() {
    return this.verified;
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
  public String deviceToken() {
    return this.deviceToken;
  }

  @Nullable
  public String profilePicUrl() {
    return this.profilePicUrl;
  }

  @Nullable
  public Boolean banned() {
    return this.banned;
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
  public Boolean superFollow() {
    return this.superFollow;
  }

  @Nullable
  public Boolean mutualSuper() {
    return this.mutualSuper;
  }

  @Nullable
  public String userId() {
    return this.userId;
  }

  @Nullable
  public Integer lastUpdate() {
    return this.lastUpdate;
  }

  @Nullable
  public Integer connectionRank() {
    return this.connectionRank;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // A new marshaller is made on each call, and it reads this instance's fields when marshal
    // runs.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Each write uses the descriptor at the index the Mapper reads from, and the write method
        // must match that descriptor's kind: String, Boolean or Int.
        writer.writeString($responseFields[0], UserConnectionProfile.this.__typename);
        writer.writeString($responseFields[1], UserConnectionProfile.this.userPath);
        writer.writeString($responseFields[2], UserConnectionProfile.this.id);
        writer.writeString($responseFields[3], UserConnectionProfile.this.email);
        writer.writeString($responseFields[4], UserConnectionProfile.this.name);
        writer.writeBoolean($responseFields[5], UserConnectionProfile.this.verified);
        writer.writeBoolean($responseFields[6], UserConnectionProfile.this.ghostMode);
        writer.writeString($responseFields[7], UserConnectionProfile.this.version);
        writer.writeString($responseFields[8], UserConnectionProfile.this.deviceToken);
        writer.writeString($responseFields[9], UserConnectionProfile.this.profilePicUrl);
        writer.writeBoolean($responseFields[10], UserConnectionProfile.this.banned);
        writer.writeInt($responseFields[11], UserConnectionProfile.this.numberOfFollowers);
        writer.writeInt($responseFields[12], UserConnectionProfile.this.numberOfSuperFollowers);
        writer.writeBoolean($responseFields[13], UserConnectionProfile.this.superFollow);
        writer.writeBoolean($responseFields[14], UserConnectionProfile.this.mutualSuper);
        writer.writeString($responseFields[15], UserConnectionProfile.this.userId);
        writer.writeInt($responseFields[16], UserConnectionProfile.this.lastUpdate);
        writer.writeInt($responseFields[17], UserConnectionProfile.this.connectionRank);
      }
    };
  }

  @Override
  public String toString() {
    // Two threads can both see null here and build the string; both produce the same text, so the
    // race only repeats work.
    if ($toString == null) {
      $toString = "UserConnectionProfile{"
        + "__typename=" + __typename + ", "
        + "userPath=" + userPath + ", "
        + "id=" + id + ", "
        + "email=" + email + ", "
        + "name=" + name + ", "
        + "verified=" + verified + ", "
        + "ghostMode=" + ghostMode + ", "
        + "version=" + version + ", "
        + "deviceToken=" + deviceToken + ", "
        + "profilePicUrl=" + profilePicUrl + ", "
        + "banned=" + banned + ", "
        + "numberOfFollowers=" + numberOfFollowers + ", "
        + "numberOfSuperFollowers=" + numberOfSuperFollowers + ", "
        + "superFollow=" + superFollow + ", "
        + "mutualSuper=" + mutualSuper + ", "
        + "userId=" + userId + ", "
        + "lastUpdate=" + lastUpdate + ", "
        + "connectionRank=" + connectionRank
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any other type, and null, falls through to false.
    if (o instanceof UserConnectionProfile) {
      UserConnectionProfile that = (UserConnectionProfile) o;
      // __typename is compared directly because it is never null. Every other field uses a
      // null-aware comparison, so two nulls are equal and a null never equals a set value.
      return this.__typename.equals(that.__typename)
       && ((this.userPath == null) ? (that.userPath == null) : this.userPath.equals(that.userPath))
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.email == null) ? (that.email == null) : this.email.equals(that.email))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.verified == null) ? (that.verified == null) : this.verified.equals(that.verified))
       && ((this.ghostMode == null) ? (that.ghostMode == null) : this.ghostMode.equals(that.ghostMode))
       && ((this.version == null) ? (that.version == null) : this.version.equals(that.version))
       && ((this.deviceToken == null) ? (that.deviceToken == null) : this.deviceToken.equals(that.deviceToken))
       && ((this.profilePicUrl == null) ? (that.profilePicUrl == null) : this.profilePicUrl.equals(that.profilePicUrl))
       && ((this.banned == null) ? (that.banned == null) : this.banned.equals(that.banned))
       && ((this.numberOfFollowers == null) ? (that.numberOfFollowers == null) : this.numberOfFollowers.equals(that.numberOfFollowers))
       && ((this.numberOfSuperFollowers == null) ? (that.numberOfSuperFollowers == null) : this.numberOfSuperFollowers.equals(that.numberOfSuperFollowers))
       && ((this.superFollow == null) ? (that.superFollow == null) : this.superFollow.equals(that.superFollow))
       && ((this.mutualSuper == null) ? (that.mutualSuper == null) : this.mutualSuper.equals(that.mutualSuper))
       && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
       && ((this.lastUpdate == null) ? (that.lastUpdate == null) : this.lastUpdate.equals(that.lastUpdate))
       && ((this.connectionRank == null) ? (that.connectionRank == null) : this.connectionRank.equals(that.connectionRank));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is stored in $hashCode before the flag is set. Because both fields are volatile, a
    // thread that reads the flag as true also sees the stored hash.
    if (!$hashCodeMemoized) {
      // For each field, the running value is multiplied by 1000003 and the field's hash is XORed
      // in, with null adding 0; int overflow simply wraps. For example, a connectionRank of 5 is
      // XORed in as 5 in the last step, since Integer.hashCode returns the value itself, and a
      // Boolean adds 1231 for true or 1237 for false.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (userPath == null) ? 0 : userPath.hashCode();
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (email == null) ? 0 : email.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (verified == null) ? 0 : verified.hashCode();
      h *= 1000003;
      h ^= (ghostMode == null) ? 0 : ghostMode.hashCode();
      h *= 1000003;
      h ^= (version == null) ? 0 : version.hashCode();
      h *= 1000003;
      h ^= (deviceToken == null) ? 0 : deviceToken.hashCode();
      h *= 1000003;
      h ^= (profilePicUrl == null) ? 0 : profilePicUrl.hashCode();
      h *= 1000003;
      h ^= (banned == null) ? 0 : banned.hashCode();
      h *= 1000003;
      h ^= (numberOfFollowers == null) ? 0 : numberOfFollowers.hashCode();
      h *= 1000003;
      h ^= (numberOfSuperFollowers == null) ? 0 : numberOfSuperFollowers.hashCode();
      h *= 1000003;
      h ^= (superFollow == null) ? 0 : superFollow.hashCode();
      h *= 1000003;
      h ^= (mutualSuper == null) ? 0 : mutualSuper.hashCode();
      h *= 1000003;
      h ^= (userId == null) ? 0 : userId.hashCode();
      h *= 1000003;
      h ^= (lastUpdate == null) ? 0 : lastUpdate.hashCode();
      h *= 1000003;
      h ^= (connectionRank == null) ? 0 : connectionRank.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds an instance from a response reader. Each read uses the descriptor index that
   * marshaller() writes to, and the read method matches the descriptor's kind.
   */
  public static final class Mapper implements ResponseFieldMapper<UserConnectionProfile> {
    @Override
    public UserConnectionProfile map(ResponseReader reader) {
      // If this read yields null, the constructor call below fails on its __typename check.
      final String __typename = reader.readString($responseFields[0]);
      final String userPath = reader.readString($responseFields[1]);
      final String id = reader.readString($responseFields[2]);
      final String email = reader.readString($responseFields[3]);
      final String name = reader.readString($responseFields[4]);
      final Boolean verified = reader.readBoolean($responseFields[5]);
      final Boolean ghostMode = reader.readBoolean($responseFields[6]);
      final String version = reader.readString($responseFields[7]);
      final String deviceToken = reader.readString($responseFields[8]);
      final String profilePicUrl = reader.readString($responseFields[9]);
      final Boolean banned = reader.readBoolean($responseFields[10]);
      final Integer numberOfFollowers = reader.readInt($responseFields[11]);
      final Integer numberOfSuperFollowers = reader.readInt($responseFields[12]);
      final Boolean superFollow = reader.readBoolean($responseFields[13]);
      final Boolean mutualSuper = reader.readBoolean($responseFields[14]);
      final String userId = reader.readString($responseFields[15]);
      final Integer lastUpdate = reader.readInt($responseFields[16]);
      final Integer connectionRank = reader.readInt($responseFields[17]);
      // Arguments follow the constructor order, which is also the $responseFields order.
      return new UserConnectionProfile(__typename, userPath, id, email, name, verified, ghostMode, version, deviceToken, profilePicUrl, banned, numberOfFollowers, numberOfSuperFollowers, superFollow, mutualSuper, userId, lastUpdate, connectionRank);
    }
  }
}
