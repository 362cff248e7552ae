// Part of the AWS AppSync client stand-in (see AWSAppSyncClient): the query and mutation call behind
// AppSyncQueryCall / AppSyncMutationCall. enqueue() runs the HTTP exchange on a background thread
// and answers there: onResponse with the mapped answer (GraphQL errors in Response.errors()),
// onFailure(ApolloNetworkException) when the server can't be reached, onFailure(ApolloException)
// for an HTTP error status or an unreadable answer. Nothing is called back after cancel().
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.cache.CacheHeaders;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Call;

final class AppSyncOperationCall<T> implements AppSyncQueryCall<T>, AppSyncMutationCall<T> {

  private final AWSAppSyncClient client;
  private final Operation<?, ?, ?> operation;
  private final boolean mutation;
  private AppSyncResponseFetchers fetcher;
  private CacheHeaders cacheHeaders = CacheHeaders.NONE;
  private volatile boolean canceled;
  private volatile Call httpCall;

  AppSyncOperationCall(AWSAppSyncClient client, Operation<?, ?, ?> operation, boolean mutation) {
    this.client = client;
    this.operation = operation;
    this.mutation = mutation;
    this.fetcher = mutation ? AppSyncResponseFetchers.NETWORK_ONLY : AppSyncResponseFetchers.CACHE_FIRST;
  }

  @Nonnull
  @Override
  public AppSyncQueryCall<T> responseFetcher(@Nonnull AppSyncResponseFetchers fetcher) {
    this.fetcher = fetcher;
    return this;
  }

  @Nonnull
  @Override
  public AppSyncQueryCall<T> cacheHeaders(@Nonnull CacheHeaders cacheHeaders) {
    this.cacheHeaders = cacheHeaders;
    return this;
  }

  @Override
  public void enqueue(@Nullable final Callback<T> callback) {
    AWSAppSyncClient.DISPATCHER.execute(new Runnable() {
      @Override
      public void run() {
        try {
          Response<T> response = fetch();
          if (!canceled && callback != null) {
            callback.onResponse(response);
          }
        } catch (ApolloException e) {
          if (!canceled && callback != null) {
            callback.onFailure(e);
          }
        } catch (IllegalArgumentException e) {
          if (!canceled && callback != null) {
            callback.onFailure(new ApolloNetworkException("Bad server URL: " + client.serverUrl, e));
          }
        }
      }
    });
  }

  @SuppressWarnings("unchecked")
  private Response<T> fetch() throws ApolloException {
    String variables = client.variablesJson(operation);
    String key = operation.queryDocument() + "\n" + variables;
    // Answers only from an earlier answer to the same document and variables, unlike AppSync's
    // normalized cache, which can also answer from records that other operations stored.
    if (!mutation && fetcher == AppSyncResponseFetchers.CACHE_FIRST) {
      Response<T> cached = (Response<T>) client.answers.get(key);
      if (cached != null) {
        return cached.toBuilder().fromCache(true).build();
      }
    }
    // Sent at once and only once, whereas AppSync's client puts mutations in a persistent queue
    // and sends them in order when it is connected.
    if (mutation) {
      client.uploadS3Objects(operation);
    }
    Call call = client.okHttpClient.newCall(client.request(operation, variables));
    httpCall = call;
    if (canceled) {
      call.cancel();
    }
    String body;
    try (okhttp3.Response http = call.execute()) {
      if (!http.isSuccessful()) {
        throw new ApolloException("HTTP " + http.code());
      }
      body = http.body() != null ? http.body().string() : "";
    } catch (IOException e) {
      throw new ApolloNetworkException("Failed to execute http call", e);
    }
    Response<T> response = client.parse(operation, body);
    // Mutation answers are never stored here, whereas Apollo also writes mutation results into its
    // cache.
    if (!mutation && response.data() != null && !response.hasErrors() && !cacheHeaders.hasHeader("do-not-store")) {
      client.answers.put(key, response);
    }
    return response;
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
