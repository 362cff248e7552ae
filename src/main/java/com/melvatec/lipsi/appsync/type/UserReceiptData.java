/*
 * Holds a receipt string plus two optional store identifiers and writes them out as GraphQL input
 * fields. The nested Builder collects the values, build() rejects a missing receiptData, and
 * marshaller() then emits receiptData every time and each optional field only when it was set
 * through the builder. A field never touched stays absent and is left out of the request. A field
 * set through the builder is written even when its value is null, so the receiver can tell "not
 * sent" from "sent as null".
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UserReceiptData {
  @Nonnull
  private final String receiptData;

  private final Input<String> playSubscriptionId;

  private final Input<String> playPurchaseToken;

  UserReceiptData(@Nonnull String receiptData, Input<String> playSubscriptionId,
      Input<String> playPurchaseToken) {
    this.receiptData = receiptData;
    this.playSubscriptionId = playSubscriptionId;
    this.playPurchaseToken = playPurchaseToken;
  }

  @Nonnull
  public String receiptData() {
    return this.receiptData;
  }

  @Nullable
  public String playSubscriptionId() {
    return this.playSubscriptionId.value;
  }

  @Nullable
  public String playPurchaseToken() {
    return this.playPurchaseToken.value;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("receiptData", receiptData);
        // defined is false only for Input.absent(), the builder default; calling the setter flips
        // it even with a null argument.
        if (playSubscriptionId.defined) {
          writer.writeString("playSubscriptionId", playSubscriptionId.value);
        }
        if (playPurchaseToken.defined) {
          writer.writeString("playPurchaseToken", playPurchaseToken.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull
    private String receiptData;

    private Input<String> playSubscriptionId = Input.absent();

    private Input<String> playPurchaseToken = Input.absent();

    Builder() {
    }

    public Builder receiptData(@Nonnull String receiptData) {
      this.receiptData = receiptData;
      return this;
    }

    public Builder playSubscriptionId(@Nullable String playSubscriptionId) {
      this.playSubscriptionId = Input.fromNullable(playSubscriptionId);
      return this;
    }

    public Builder playPurchaseToken(@Nullable String playPurchaseToken) {
      this.playPurchaseToken = Input.fromNullable(playPurchaseToken);
      return this;
    }

    public UserReceiptData build() {
      // Failing here rather than at marshal time means a built instance always carries a non-null
      // receiptData.
      Utils.checkNotNull(receiptData, "receiptData == null");
      return new UserReceiptData(receiptData, playSubscriptionId, playPurchaseToken);
    }
  }
}
