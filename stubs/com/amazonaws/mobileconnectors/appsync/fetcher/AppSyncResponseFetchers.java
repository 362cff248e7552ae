// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers:
// where a query's answer comes from. NETWORK_ONLY always asks the server; CACHE_FIRST answers from
// the client's in-memory cache of earlier answers (same document and variables) when it has one.
package com.amazonaws.mobileconnectors.appsync.fetcher;

public enum AppSyncResponseFetchers {
  NETWORK_ONLY,
  CACHE_FIRST
}
