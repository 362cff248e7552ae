// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.AppSyncQueryCall: a query call
// whose answer source (fetcher) and cache headers can be chosen before enqueue.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.cache.CacheHeaders;

import javax.annotation.Nonnull;

public interface AppSyncQueryCall<T> extends GraphQLCall<T> {

  @Nonnull
  AppSyncQueryCall<T> responseFetcher(@Nonnull AppSyncResponseFetchers fetcher);

  @Nonnull
  AppSyncQueryCall<T> cacheHeaders(@Nonnull CacheHeaders cacheHeaders);
}
