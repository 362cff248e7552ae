// Stand-in for Apollo Android's com.apollographql.apollo.exception.ApolloException: any failure of
// a call (HTTP status, unreadable answer, S3 upload).
package com.apollographql.apollo.exception;

public class ApolloException extends Exception {

  public ApolloException(String message) {
    super(message);
  }

  public ApolloException(String message, Throwable cause) {
    super(message, cause);
  }
}
