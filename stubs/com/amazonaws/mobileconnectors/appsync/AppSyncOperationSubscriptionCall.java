// Part of the AWS AppSync client stand-in (see AWSAppSyncClient): the subscription call. execute()
// POSTs the subscription document to the server URL, which keeps the answer open and writes one
// JSON answer per line for each event; each line is mapped through the operation's mappers and
// handed to Callback.onResponse. End of stream -> onCompleted(), broken connection ->
// onFailure(ApolloNetworkException). cancel() closes the connection; no callback follows it.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okio.BufferedSource;

final class AppSyncOperationSubscriptionCall<T> implements AppSyncSubscriptionCall<T> {

  private final AWSAppSyncClient client;
  private final Operation<?, ?, ?> operation;
  private volatile boolean canceled;
  private volatile Call httpCall;

  AppSyncOperationSubscriptionCall(AWSAppSyncClient client, Operation<?, ?, ?> operation) {
    this.client = client;
    this.operation = operation;
  }

  @Override
  public void execute(@Nonnull final Callback<T> callback) {
    AWSAppSyncClient.DISPATCHER.execute(new Runnable() {
      @Override
      public void run() {
        try {
          listen(callback);
          if (!canceled) {
            callback.onCompleted();
          }
        } catch (ApolloException e) {
          if (!canceled) {
            callback.onFailure(e);
          }
        } catch (IllegalArgumentException e) {
          if (!canceled) {
            callback.onFailure(new ApolloNetworkException("Bad server URL: " + client.serverUrl, e));
          }
        }
      }
    });
  }

  private void listen(Callback<T> callback) throws ApolloException {
    Call call = client.subscriptionHttpClient.newCall(client.request(operation, client.variablesJson(operation)));
    httpCall = call;
    if (canceled) {
      return;
    }
    try (okhttp3.Response http = call.execute()) {
      if (!http.isSuccessful()) {
        throw new ApolloException("HTTP " + http.code());
      }
      BufferedSource source = http.body().source();
      String line;
      while (!canceled && (line = source.readUtf8Line()) != null) {
        if (!line.trim().isEmpty()) {
          com.apollographql.apollo.api.Response<T> event = client.parse(operation, line);
          if (!canceled) {
            callback.onResponse(event);
          }
        }
      }
    } catch (IOException e) {
      throw new ApolloNetworkException("Subscription connection failed", e);
    }
  }

  @Override
  public void cancel() {
    canceled = true;
    Call call = httpCall;
    if (call != null) {
      call.cancel();
    }
  }
}
