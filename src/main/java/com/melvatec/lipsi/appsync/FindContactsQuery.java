/*
 * Describes the findContacts GraphQL query for an Apollo client: given an access token and
 * optional lists of emails and phone numbers, it returns a list whose elements are
 * UserConnectionProfile or UserConnectionRank objects. Variables sends the five arguments out
 * through valueMap() and marshaller(). On the way back, Data.Mapper reads the list and passes each
 * element to FindContact.Mapper. That mapper reads __typename and then tries both inline
 * fragments, filling a wrapper only for the type that matches. Each wrapper holds a Fragments
 * object that delegates to the named fragment class's own mapper and marshaller, and all fields
 * are final, so the results do not change once built.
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
import com.melvatec.lipsi.appsync.fragment.UserConnectionProfile;
import com.melvatec.lipsi.appsync.fragment.UserConnectionRank;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class FindContactsQuery implements Query<FindContactsQuery.Data, FindContactsQuery.Data, FindContactsQuery.Variables> {
  /**
   * Each element's fields are selected through one inline fragment per concrete type, and each of
   * those spreads a named fragment. The server needs those fragment definitions, and
   * QUERY_DOCUMENT supplies them.
   */
  public static final String OPERATION_DEFINITION = "query findContacts($accessToken: String!, $emails: [String], $phoneNumbers: [String], $connectionType: String, $includeProfiles: Boolean) {\n"
      + "  findContacts(accessToken: $accessToken, emails: $emails, phoneNumbers: $phoneNumbers, connectionType: $connectionType, includeProfiles: $includeProfiles) {\n"
      + "    __typename\n"
      + "    ... on UserConnectionProfile {\n"
      + "      __typename\n"
      + "      ...UserConnectionProfile\n"
      + "    }\n"
      + "    ... on UserConnectionRank {\n"
      + "      __typename\n"
      + "      ...UserConnectionRank\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Appends the two fragment definitions that the operation spreads, so the text sent to the
   * server is self-contained.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION + "\n"
      + "fragment UserConnectionProfile on UserConnectionProfile {\n"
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
      + "}\n"
      + "fragment UserConnectionRank on UserConnectionRank {\n"
      + "  __typename\n"
      + "  userId\n"
      + "  connectionRank\n"
      + "}";

  /**
   * Opaque identifier returned by operationId(); as a static constant, every instance reports the
   * same value.
   */
  public static final String OPERATION_ID = "0aa0a463b1a9a7da77aea29a7610b4f017110c3851433df8f2b56eeb4d0df872";

  /**
   * One shared name object returned by name(); its value matches the operation name inside
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "findContacts";
    }
  };

  private final FindContactsQuery.Variables variables;

  /**
   * Only accessToken is required. emails, phoneNumbers, connectionType and includeProfiles may be
   * null, which matches the optional variable types declared in OPERATION_DEFINITION.
   */
  public FindContactsQuery(@Nonnull String accessToken, @Nullable List<String> emails, @Nullable List<String> phoneNumbers, @Nullable String connectionType, @Nullable Boolean includeProfiles) {
    Utils.checkNotNull(accessToken, "accessToken == null");
    variables = new FindContactsQuery.Variables(accessToken, emails, phoneNumbers, connectionType, includeProfiles);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public FindContactsQuery.Data wrapData(FindContactsQuery.Data data) {
    return data;
  }

  @Override
  public FindContactsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FindContactsQuery.Data> responseFieldMapper() {
    // Builds a new Data.Mapper, and with it a new chain of element and fragment mappers, on each
    // call.
    return new FindContactsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Chainable alternative to the constructor. The setters store references without checks, and
   * only build() checks that accessToken was set.
   */
  public static final class Builder {
    private @Nonnull String accessToken;

    private @Nullable List<String> emails;

    private @Nullable List<String> phoneNumbers;

    private @Nullable String connectionType;

    private @Nullable Boolean includeProfiles;

    Builder() {
    }

    public Builder accessToken(@Nonnull String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Stores the caller's list reference, not a copy, so changing that list after build() changes
     * what this query sends.
     */
    public Builder emails(@Nullable List<String> emails) {
      this.emails = emails;
      return this;
    }

    public Builder phoneNumbers(@Nullable List<String> phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
      return this;
    }

    public Builder connectionType(@Nullable String connectionType) {
      this.connectionType = connectionType;
      return this;
    }

    public Builder includeProfiles(@Nullable Boolean includeProfiles) {
      this.includeProfiles = includeProfiles;
      return this;
    }

    /**
     * Fails with the message accessToken == null if accessToken() was never called or was given
     * null; the constructor repeats the same check.
     */
    public FindContactsQuery build() {
      Utils.checkNotNull(accessToken, "accessToken == null");
      return new FindContactsQuery(accessToken, emails, phoneNumbers, connectionType, includeProfiles);
    }
  }

  /**
   * Holds the five arguments in final fields. The list arguments keep the references they were
   * given, so their contents belong to the caller.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String accessToken;

    private final @Nullable List<String> emails;

    private final @Nullable List<String> phoneNumbers;

    private final @Nullable String connectionType;

    private final @Nullable Boolean includeProfiles;

    /**
     * Insertion-ordered, so valueMap() lists the variables in declaration order. Being transient
     * keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String accessToken, @Nullable List<String> emails, @Nullable List<String> phoneNumbers, @Nullable String connectionType, @Nullable Boolean includeProfiles) {
      this.accessToken = accessToken;
      this.emails = emails;
      this.phoneNumbers = phoneNumbers;
      this.connectionType = connectionType;
      this.includeProfiles = includeProfiles;
      this.valueMap.put("accessToken", accessToken);
      this.valueMap.put("emails", emails);
      this.valueMap.put("phoneNumbers", phoneNumbers);
      this.valueMap.put("connectionType", connectionType);
      // Null arguments are still put, so the map always holds all five keys, and a missing
      // argument reads back as null.
      this.valueMap.put("includeProfiles", includeProfiles);
    }

    public @Nonnull String accessToken() {
      return accessToken;
    }

    public @Nullable List<String> emails() {
      return emails;
    }

    public @Nullable List<String> phoneNumbers() {
      return phoneNumbers;
    }

    public @Nullable String connectionType() {
      return connectionType;
    }

    public @Nullable Boolean includeProfiles() {
      return includeProfiles;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the internal map; the List values inside it are still the caller's own
      // lists and are not made read-only.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("accessToken", accessToken);
          // A null emails list is passed on as a null ListWriter rather than turned into an empty
          // list. For a list ["a", "b"], the ListWriter writes two string items in list order.
          writer.writeList("emails", emails != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : emails) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
          // Same pattern as emails: null stays null; otherwise each entry is written as a string
          // item in list order.
          writer.writeList("phoneNumbers", phoneNumbers != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : phoneNumbers) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
          writer.writeString("connectionType", connectionType);
          // includeProfiles is a nullable Boolean, so it is passed through as-is, including null.
          writer.writeBoolean("includeProfiles", includeProfiles);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The only top-level field is a list. Each argument maps to the variable of the same name, and
     * true marks the list itself as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("findContacts", "findContacts", new UnmodifiableMapBuilder<String, Object>(5)
          .put("accessToken", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "accessToken")
          .build())
          .put("emails", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "emails")
          .build())
          .put("phoneNumbers", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "phoneNumbers")
          .build())
          .put("connectionType", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "connectionType")
          .build())
          .put("includeProfiles", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "includeProfiles")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carried no list; otherwise it holds the FindContact elements in
     * response order.
     */
    final @Nullable List<FindContact> findContacts;

    /**
     * Cache for toString(); the field it reads is final, so the cached text never goes stale.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<FindContact> findContacts) {
      this.findContacts = findContacts;
    }

    public @Nullable List<FindContact> findContacts() {
      return this.findContacts;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list value is cast to FindContact and written through its own marshaller, so the
          // list may only hold FindContact objects.
          writer.writeList($responseFields[0], findContacts, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((FindContact) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "findContacts=" + findContacts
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
        return ((this.findContacts == null) ? (that.findContacts == null) : this.findContacts.equals(that.findContacts));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: for a null list, h = 1 * 1000003 ^ 0 = 1000003. The separate flag lets a hash of
      // 0 be cached too, and because the flag is set after $hashCode, a thread that sees the flag
      // also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (findContacts == null) ? 0 : findContacts.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindContactsQuery.Data> {
      final FindContact.Mapper findContactsFieldMapper = new FindContact.Mapper();

      @Override
      public FindContactsQuery.Data map(ResponseReader reader) {
        // readList calls this ListReader once per element. Each element is read as an object and
        // passed to findContactsFieldMapper, so one mapper instance serves the whole list.
        final List<FindContact> findContacts = reader.readList($responseFields[0], new ResponseReader.ListReader<FindContact>() {
          @Override
          public FindContact read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<FindContact>() {
              @Override
              public FindContact read(ResponseReader reader) {
                return findContactsFieldMapper.map(reader);
              }
            });
          }
        });
        return new FindContactsQuery.Data(findContacts);
      }
    }
  }

  /**
   * One list element: its GraphQL type name plus one optional wrapper for each inline fragment in
   * the operation.
   */
  public static class FindContact {
    /**
     * Index 0 reads __typename. Indexes 1 and 2 are inline-fragment fields keyed on __typename,
     * one for UserConnectionProfile and one for UserConnectionRank. The marshaller and Mapper
     * refer to them by these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInlineFragment("__typename", "__typename", Arrays.asList("UserConnectionProfile")),
      ResponseField.forInlineFragment("__typename", "__typename", Arrays.asList("UserConnectionRank"))
    };

    final @Nonnull String __typename;

    /**
     * Set only when the element's type matched the UserConnectionProfile inline fragment; null
     * otherwise.
     */
    final @Nullable AsUserConnectionProfile asUserConnectionProfile;

    /**
     * Set only when the element's type matched the UserConnectionRank inline fragment; null
     * otherwise.
     */
    final @Nullable AsUserConnectionRank asUserConnectionRank;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public FindContact(@Nonnull String __typename, @Nullable AsUserConnectionProfile asUserConnectionProfile, @Nullable AsUserConnectionRank asUserConnectionRank) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.asUserConnectionProfile = asUserConnectionProfile;
      this.asUserConnectionRank = asUserConnectionRank;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable AsUserConnectionProfile asUserConnectionProfile() {
      return this.asUserConnectionProfile;
    }

    public @Nullable AsUserConnectionRank asUserConnectionRank() {
      return this.asUserConnectionRank;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename first, then lets each wrapper that is present add its fields to the
          // same writer. The fragment fields therefore sit flat in this element's object, not
          // under a nested key.
          writer.writeString($responseFields[0], __typename);
          final AsUserConnectionProfile $asUserConnectionProfile = asUserConnectionProfile;
          if ($asUserConnectionProfile != null) {
            $asUserConnectionProfile.marshaller().marshal(writer);
          }
          final AsUserConnectionRank $asUserConnectionRank = asUserConnectionRank;
          if ($asUserConnectionRank != null) {
            $asUserConnectionRank.marshaller().marshal(writer);
          }
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FindContact{"
          + "__typename=" + __typename + ", "
          + "asUserConnectionProfile=" + asUserConnectionProfile + ", "
          + "asUserConnectionRank=" + asUserConnectionRank
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FindContact) {
        FindContact that = (FindContact) o;
        // Both wrappers take part in equality, so two elements with the same __typename but
        // different fragment contents are unequal.
        return this.__typename.equals(that.__typename)
         && ((this.asUserConnectionProfile == null) ? (that.asUserConnectionProfile == null) : this.asUserConnectionProfile.equals(that.asUserConnectionProfile))
         && ((this.asUserConnectionRank == null) ? (that.asUserConnectionRank == null) : this.asUserConnectionRank.equals(that.asUserConnectionRank));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Mixes the three fields in order by multiplying by 1000003 and XOR-ing each hash. A
        // missing wrapper adds 0, so for an element with only a profile the last step is just h *
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (asUserConnectionProfile == null) ? 0 : asUserConnectionProfile.hashCode();
        h *= 1000003;
        h ^= (asUserConnectionRank == null) ? 0 : asUserConnectionRank.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindContact> {
      final AsUserConnectionProfile.Mapper asUserConnectionProfileFieldMapper = new AsUserConnectionProfile.Mapper();
      final AsUserConnectionRank.Mapper asUserConnectionRankFieldMapper = new AsUserConnectionRank.Mapper();

      @Override
      public FindContact map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // For an inline-fragment field, readConditional calls this reader only when the element's
        // __typename is one of the listed types, and yields null otherwise. conditionalType is
        // ignored here because the target type is fixed.
        final AsUserConnectionProfile asUserConnectionProfile = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<AsUserConnectionProfile>() {
          @Override
          public AsUserConnectionProfile read(String conditionalType, ResponseReader reader) {
            return asUserConnectionProfileFieldMapper.map(reader);
          }
        });
        // Same for UserConnectionRank, so an element of that type ends up with
        // asUserConnectionProfile null and asUserConnectionRank set.
        final AsUserConnectionRank asUserConnectionRank = reader.readConditional($responseFields[2], new ResponseReader.ConditionalTypeReader<AsUserConnectionRank>() {
          @Override
          public AsUserConnectionRank read(String conditionalType, ResponseReader reader) {
            return asUserConnectionRankFieldMapper.map(reader);
          }
        });
        return new FindContact(__typename, asUserConnectionProfile, asUserConnectionRank);
      }
    }
  }

  /**
   * Element view for the UserConnectionProfile case: its __typename plus a Fragments holder
   * carrying the parsed named fragment.
   */
  public static class AsUserConnectionProfile {
    /**
     * Index 1 is a named-fragment field. readConditional passes the object's type name to
     * Fragments.Mapper, which decides whether the fragment applies.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("UserConnectionProfile"))
    };

    final @Nonnull String __typename;

    /**
     * Required: the constructor rejects null, so a profile element without its fragment data
     * cannot be built.
     */
    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsUserConnectionProfile(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written onto the same writer after __typename, not nested
          // under a field of their own.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsUserConnectionProfile{"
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
      if (o instanceof AsUserConnectionProfile) {
        AsUserConnectionProfile that = (AsUserConnectionProfile) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-and-XOR mix over __typename and then fragments; both are non-null, so
      // neither needs a null check.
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

    public static final class Mapper implements ResponseFieldMapper<AsUserConnectionProfile> {
      final AsUserConnectionProfile.Fragments.Mapper fragmentsFieldMapper = new AsUserConnectionProfile.Fragments.Mapper();

      @Override
      public AsUserConnectionProfile map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Unlike the inline-fragment case, the conditional type is forwarded here so
        // Fragments.Mapper can test it against the fragment's possible types.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new AsUserConnectionProfile(__typename, fragments);
      }
    }

    /**
     * Holds the named fragment parsed from the same response object as the enclosing
     * AsUserConnectionProfile.
     */
    public static class Fragments {
      final @Nonnull UserConnectionProfile userConnectionProfile;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull UserConnectionProfile userConnectionProfile) {
        this.userConnectionProfile = Utils.checkNotNull(userConnectionProfile, "userConnectionProfile == null");
      }

      public @Nonnull UserConnectionProfile userConnectionProfile() {
        return this.userConnectionProfile;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UserConnectionProfile $userConnectionProfile = userConnectionProfile;
            if ($userConnectionProfile != null) {
              // Delegates to the fragment's own marshaller on the shared writer, so the fragment
              // decides which fields it writes.
              $userConnectionProfile.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userConnectionProfile=" + userConnectionProfile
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
          // Equality and hashing depend only on the wrapped fragment, so they follow that class's
          // own equals and hashCode.
          return this.userConnectionProfile.equals(that.userConnectionProfile);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userConnectionProfile.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        /**
         * Created once per Fragments.Mapper and reused for every object it maps.
         */
        final UserConnectionProfile.Mapper userConnectionProfileFieldMapper = new UserConnectionProfile.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          UserConnectionProfile userConnectionProfile = null;
          // Maps the fragment only when conditionalType is in
          // UserConnectionProfile.POSSIBLE_TYPES. Otherwise the value stays null and checkNotNull
          // below rejects it, so a type the fragment cannot describe makes the element fail to map
          // instead of yielding an empty Fragments.
          if (UserConnectionProfile.POSSIBLE_TYPES.contains(conditionalType)) {
            userConnectionProfile = userConnectionProfileFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userConnectionProfile, "userConnectionProfile == null"));
        }
      }
    }
  }

  /**
   * Element view for the UserConnectionRank case. It mirrors AsUserConnectionProfile, with the
   * UserConnectionRank fragment in its place.
   */
  public static class AsUserConnectionRank {
    /**
     * Index 1 names UserConnectionRank as the fragment's type condition; the Mapper and marshaller
     * read by these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("UserConnectionRank"))
    };

    final @Nonnull String __typename;

    private final @Nonnull Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public AsUserConnectionRank(@Nonnull String __typename, @Nonnull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written onto the same writer after __typename, so they stay
          // flat in the element's object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsUserConnectionRank{"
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
      if (o instanceof AsUserConnectionRank) {
        AsUserConnectionRank that = (AsUserConnectionRank) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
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
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsUserConnectionRank> {
      final AsUserConnectionRank.Fragments.Mapper fragmentsFieldMapper = new AsUserConnectionRank.Fragments.Mapper();

      @Override
      public AsUserConnectionRank map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Forwards the conditional type so Fragments.Mapper can check it against
        // UserConnectionRank.POSSIBLE_TYPES.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new AsUserConnectionRank(__typename, fragments);
      }
    }

    /**
     * Holds the UserConnectionRank fragment read from the same response object as the enclosing
     * AsUserConnectionRank.
     */
    public static class Fragments {
      final @Nonnull UserConnectionRank userConnectionRank;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull UserConnectionRank userConnectionRank) {
        this.userConnectionRank = Utils.checkNotNull(userConnectionRank, "userConnectionRank == null");
      }

      public @Nonnull UserConnectionRank userConnectionRank() {
        return this.userConnectionRank;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UserConnectionRank $userConnectionRank = userConnectionRank;
            if ($userConnectionRank != null) {
              // Delegates to the fragment's own marshaller on the shared writer.
              $userConnectionRank.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userConnectionRank=" + userConnectionRank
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
          // Equality and hashing depend only on the wrapped fragment.
          return this.userConnectionRank.equals(that.userConnectionRank);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userConnectionRank.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final UserConnectionRank.Mapper userConnectionRankFieldMapper = new UserConnectionRank.Mapper();

        @Override
        public @Nonnull Fragments map(ResponseReader reader, @Nonnull String conditionalType) {
          UserConnectionRank userConnectionRank = null;
          // Same rule as the profile case: a conditionalType outside
          // UserConnectionRank.POSSIBLE_TYPES leaves the value null, and checkNotNull then rejects
          // it, so mapping fails rather than returning an empty holder.
          if (UserConnectionRank.POSSIBLE_TYPES.contains(conditionalType)) {
            userConnectionRank = userConnectionRankFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userConnectionRank, "userConnectionRank == null"));
        }
      }
    }
  }
}
