// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall: a
// running subscription. Each event reaches Callback.onResponse on a background thread; the end of
// the stream gives onCompleted, a broken connection onFailure; cancel() stops it without callback.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import javax.annotation.Nonnull;

public interface AppSyncSubscriptionCall<T> {

  void execute(@Nonnull Callback<T> callback);

  void cancel();

  interface Callback<T> {
    void onResponse(@Nonnull Response<T> response);

    void onFailure(@Nonnull ApolloException e);

    void onCompleted();
  }
}
