// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.AppSyncMutationCall: a mutation
// call (enqueue, cancel). S3 objects among its variables are uploaded before it is sent.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;

public interface AppSyncMutationCall<T> extends GraphQLCall<T> {
}
