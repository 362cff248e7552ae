/*
 * Describes the createAccount GraphQL mutation for an Apollo client. It holds the operation text
 * and name, packs the caller's five arguments into Variables, and turns the response into a Data
 * that wraps a CreateAccount. A caller builds an instance through the constructor or Builder. The
 * client then reads queryDocument(), operationId() and variables() to send it, and uses
 * responseFieldMapper() to read the reply. Data.Mapper reads the single createAccount field and
 * hands its object to CreateAccount.Mapper, which reads __typename and userId. The marshallers use
 * the same $responseFields arrays to write a Data back out, and every field is final, so instances
 * do not change once built.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CreateAccountMutation implements Mutation<CreateAccountMutation.Data, CreateAccountMutation.Data, CreateAccountMutation.Variables> {
  /**
   * Operation text sent to the server. $email, $password, $firstName and $lastName are declared
   * non-null with String!, while $handle may be left out; this matches the null checks in the
   * constructor and Builder.build().
   */
  public static final String OPERATION_DEFINITION = "mutation createAccount($email: String!, $password: String!, $firstName: String!, $lastName: String!, $handle: String) {\n"
      + "  createAccount(email: $email, password: $password, firstName: $firstName, lastName: $lastName, handle: $handle) {\n"
      + "    __typename\n"
      + "    userId\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are used, so the full document is the operation definition alone.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque identifier returned by operationId(); as a static constant, every instance reports the
   * same value.
   */
  public static final String OPERATION_ID = "5e6591b3ead1002f9360022a00196d513f2fda4814920764106f4c637a9bc71a";

  /**
   * One shared name object returned by name(); its value matches the operation name inside
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createAccount";
    }
  };

  /**
   * Built once in the constructor and handed out as-is by variables(), so every send of this
   * instance uses the same argument values.
   */
  private final CreateAccountMutation.Variables variables;

  /**
   * Rejects a null email, password, firstName or lastName before anything is stored, so Variables
   * is only created with all four required values. handle is passed through and may be null.
   */
  public CreateAccountMutation(@Nonnull String email, @Nonnull String password, @Nonnull String firstName, @Nonnull String lastName, @Nullable String handle) {
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(firstName, "firstName == null");
    Utils.checkNotNull(lastName, "lastName == null");
    variables = new CreateAccountMutation.Variables(email, password, firstName, lastName, handle);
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
  public CreateAccountMutation.Data wrapData(CreateAccountMutation.Data data) {
    return data;
  }

  @Override
  public CreateAccountMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateAccountMutation.Data> responseFieldMapper() {
    return new CreateAccountMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Mutable, chainable alternative to the constructor. The setters store values without checking
   * them; null checks happen only in build().
   */
  public static final class Builder {
    private @Nonnull String email;

    private @Nonnull String password;

    private @Nonnull String firstName;

    private @Nonnull String lastName;

    private @Nullable String handle;

    Builder() {
    }

    public Builder email(@Nonnull String email) {
      this.email = email;
      return this;
    }

    public Builder password(@Nonnull String password) {
      this.password = password;
      return this;
    }

    public Builder firstName(@Nonnull String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder lastName(@Nonnull String lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder handle(@Nullable String handle) {
      this.handle = handle;
      return this;
    }

    /**
     * Checks the four required values here, so a missing setter call fails at build time with the
     * field's name in the message; the constructor then repeats the same checks.
     */
    public CreateAccountMutation build() {
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(firstName, "firstName == null");
      Utils.checkNotNull(lastName, "lastName == null");
      return new CreateAccountMutation(email, password, firstName, lastName, handle);
    }
  }

  /**
   * Immutable argument holder that exposes the values two ways: valueMap() for lookups by variable
   * name, and marshaller() for writing them out as input fields.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nonnull String email;

    private final @Nonnull String password;

    private final @Nonnull String firstName;

    private final @Nonnull String lastName;

    private final @Nullable String handle;

    /**
     * Insertion-ordered map filled in the constructor, so valueMap() lists the variables in
     * declaration order. Being transient keeps it out of Java serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String email, @Nonnull String password, @Nonnull String firstName, @Nonnull String lastName, @Nullable String handle) {
      this.email = email;
      this.password = password;
      this.firstName = firstName;
      this.lastName = lastName;
      this.handle = handle;
      this.valueMap.put("email", email);
      this.valueMap.put("password", password);
      this.valueMap.put("firstName", firstName);
      this.valueMap.put("lastName", lastName);
      // handle is put even when null, so the map always holds five keys, and a lookup of handle
      // yields null rather than a missing key.
      this.valueMap.put("handle", handle);
    }

    public @Nonnull String email() {
      return email;
    }

    public @Nonnull String password() {
      return password;
    }

    public @Nonnull String firstName() {
      return firstName;
    }

    public @Nonnull String lastName() {
      return lastName;
    }

    public @Nullable String handle() {
      return handle;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the internal map in a read-only view, so callers cannot add, remove or replace
      // variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("email", email);
          writer.writeString("password", password);
          writer.writeString("firstName", firstName);
          writer.writeString("lastName", lastName);
          writer.writeString("handle", handle);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level field. Its arguments map each GraphQL argument to the variable
     * of the same name, and true marks the field as optional, so a null createAccount is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createAccount", "createAccount", new UnmodifiableMapBuilder<String, Object>(5)
          .put("email", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "email")
          .build())
          .put("password", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "password")
          .build())
          .put("firstName", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "firstName")
          .build())
          .put("lastName", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "lastName")
          .build())
          .put("handle", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "handle")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carried no createAccount object.
     */
    final @Nullable CreateAccount createAccount;

    /**
     * Cache for toString(). Every field it reads is final, so the cached text never goes stale.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Kept separate from $hashCode so that a computed hash of 0 is still cached. hashCode() writes
     * $hashCode before it sets this volatile flag, so a thread that sees the flag also sees the
     * stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable CreateAccount createAccount) {
      this.createAccount = createAccount;
    }

    public @Nullable CreateAccount createAccount() {
      return this.createAccount;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes a null marshaller when createAccount is null, instead of calling marshaller()
          // on a null object.
          writer.writeObject($responseFields[0], createAccount != null ? createAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createAccount=" + createAccount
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
        return ((this.createAccount == null) ? (that.createAccount == null) : this.createAccount.equals(that.createAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with createAccount null, h = 1 * 1000003 ^ 0 = 1000003, and that value is cached
      // like any other.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (createAccount == null) ? 0 : createAccount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateAccountMutation.Data> {
      final CreateAccount.Mapper createAccountFieldMapper = new CreateAccount.Mapper();

      @Override
      public CreateAccountMutation.Data map(ResponseReader reader) {
        // readObject hands the nested object's reader to CreateAccount.Mapper. That mapper is
        // created once per Data.Mapper and reused for every response it maps.
        final CreateAccount createAccount = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateAccount>() {
          @Override
          public CreateAccount read(ResponseReader reader) {
            return createAccountFieldMapper.map(reader);
          }
        });
        return new CreateAccountMutation.Data(createAccount);
      }
    }
  }

  /**
   * Selection for the createAccount result: the object's GraphQL type name and the userId the
   * server returns.
   */
  public static class CreateAccount {
    /**
     * Order matters: index 0 is __typename (false, so required) and index 1 is userId (true, so
     * optional). The marshaller and Mapper both read fields by these indexes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String userId;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public CreateAccount(@Nonnull String __typename, @Nullable String userId) {
      // __typename must be present, so a response object without it fails here instead of
      // producing a partly filled result.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = userId;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String userId() {
      return this.userId;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], userId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateAccount{"
          + "__typename=" + __typename + ", "
          + "userId=" + userId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateAccount) {
        CreateAccount that = (CreateAccount) o;
        // __typename is non-null by construction, so it is compared directly, while userId needs a
        // null-safe check.
        return this.__typename.equals(that.__typename)
         && ((this.userId == null) ? (that.userId == null) : this.userId.equals(that.userId));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash, in int arithmetic
        // that wraps on overflow. With userId null the last step XORs 0, so the result is (1000003
        // ^ typenameHash) * 1000003.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (userId == null) ? 0 : userId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreateAccount> {
      @Override
      public CreateAccount map(ResponseReader reader) {
        // Reads the fields in $responseFields order, then leaves it to the constructor to reject a
        // missing __typename.
        final String __typename = reader.readString($responseFields[0]);
        final String userId = reader.readString($responseFields[1]);
        return new CreateAccount(__typename, userId);
      }
    }
  }
}
