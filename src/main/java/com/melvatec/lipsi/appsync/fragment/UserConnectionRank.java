/*
 * Holds a user identifier and its connection rank from a GraphQL response as an immutable value.
 * The nested Mapper reads the three fields by their index in $responseFields and passes them to
 * the constructor, which checks only __typename. marshaller() writes them back at the same
 * indices. toString and hashCode cache their results in volatile fields, which is valid because
 * every field is final.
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

public class UserConnectionRank implements GraphqlFragment {
  /**
   * Query text whose field list matches $responseFields entry for entry; the two must change
   * together.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserConnectionRank on UserConnectionRank {\n"
      + "  __typename\n"
      + "  userId\n"
      + "  connectionRank\n"
      + "}";

  /**
   * Index 0 is the required __typename, 1 is userId and 2 is connectionRank, read as an Int; the
   * Mapper and the marshaller both depend on these positions.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("connectionRank", "connectionRank", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("UserConnectionRank"));

  @Nonnull
  final String __typename;

  @Nullable
  final String userId;

  @Nullable
  final Integer connectionRank;

  private volatile String $toString;

  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  /**
   * Parameters come in $responseFields order, the order the Mapper passes them.
   */
  public UserConnectionRank(@Nonnull String __typename, @Nullable String userId,
      @Nullable Integer connectionRank) {
    // Rejects a null type name, so a reader that yields none for __typename makes the Mapper fail.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.userId = userId;
    this.connectionRank = connectionRank;
  }

  @Nonnull
  public String __typename() {
    return this.__typename;
  }

  @Nullable
  public String userId() {
    return this.userId;
  }

  @Nullable
  public Integer connectionRank() {
    return this.connectionRank;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], UserConnectionRank.this.__typename);
        writer.writeString($responseFields[1], UserConnectionRank.this.userId);
        writer.writeInt($responseFields[2], UserConnectionRank.this.connectionRank);
      }
    };
  }

  @Override
  public String toString() {
    // Concurrent first calls may each build the string, but they produce the same text.
    if ($toString == null) {
      $toString = "UserConnectionRank{"
        + "__typename=" + __typename + ", "
        + "userId=" + userId + ", "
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
    if (o instanceof UserConnectionRank) {
      UserConnectionRank that = (UserConnectionRank) o;
      // __typename needs no null check; the other two fields count as equal when both are null.
      return this.__typename.equals(that.__typename)
       && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId))
       && ((this.connectionRank == null) ? (that.connectionRank == null) : this.connectionRank.equals(that.connectionRank));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a null userId the middle step XORs in 0, and a connectionRank of 3 is XORed in as 3 at
    // the end, since Integer.hashCode is the value itself. The flag is set after the hash is
    // stored, so a thread that sees it as true gets the final value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (userId == null) ? 0 : userId.hashCode();
      h *= 1000003;
      h ^= (connectionRank == null) ? 0 : connectionRank.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<UserConnectionRank> {
    @Override
    public UserConnectionRank map(ResponseReader reader) {
      // Reads must use the same indices and kinds that marshaller() writes.
      final String __typename = reader.readString($responseFields[0]);
      final String userId = reader.readString($responseFields[1]);
      final Integer connectionRank = reader.readInt($responseFields[2]);
      return new UserConnectionRank(__typename, userId, connectionRank);
    }
  }
}
