// Stand-in for Apollo Android's com.apollographql.apollo.exception.ApolloNetworkException: the
// server could not be reached or the connection broke.
package com.apollographql.apollo.exception;

public final class ApolloNetworkException extends ApolloException {

  public ApolloNetworkException(String message) {
    super(message);
  }

  public ApolloNetworkException(String message, Throwable cause) {
    super(message, cause);
  }
}
