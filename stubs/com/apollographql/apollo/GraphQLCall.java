// Stand-in for Apollo Android's com.apollographql.apollo.GraphQLCall (the AppSync client runtime is
// not served): a call of one operation, answered once through Callback on a background thread.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface GraphQLCall<T> {

  void enqueue(@Nullable Callback<T> callback);

  void cancel();

  abstract class Callback<T> {
    public abstract void onResponse(@Nonnull Response<T> response);

    public abstract void onFailure(@Nonnull ApolloException e);
  }
}
