// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient (the AppSync
// client runtime is not served). It sends each operation as JSON over HTTP to the server URL given
// to the builder: POST {"query": document, "variables": {...}, "operationName": name}, written
// through the operation's own Variables marshaller, and reads the JSON answer through the
// operation's own responseFieldMapper(); GraphQL errors come back in Response.errors().
// Calls answer on a background thread. Requests are not signed (the stand-in has no keys).
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.S3InputObjectInterface;
import com.apollographql.apollo.api.S3ObjectManager;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AWSAppSyncClient {

  static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  /** Background threads that run the calls and their callbacks. */
  static final ExecutorService DISPATCHER = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "AppSync-dispatcher");
    thread.setDaemon(true);
    return thread;
  });

  final OkHttpClient okHttpClient;
  final OkHttpClient subscriptionHttpClient;
  final String serverUrl;
  final S3ObjectManager s3ObjectManager;
  final AWSCredentialsProvider credentialsProvider;
  final Regions region;
  final boolean subscriptionsAutoReconnect;

  /** Answers without errors, by document + variables, for CACHE_FIRST. */
  final Map<String, Response<?>> answers = new ConcurrentHashMap<>();

  /**
   * The builder's context is not copied into the client, so this stub keeps nothing on the device,
   * whereas the AppSync client uses its context for its on-device databases.
   */
  AWSAppSyncClient(Builder builder) {
    okHttpClient = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
    subscriptionHttpClient = okHttpClient.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    serverUrl = builder.serverUrl;
    s3ObjectManager = builder.s3ObjectManager;
    credentialsProvider = builder.credentialsProvider;
    region = builder.region;
    subscriptionsAutoReconnect = builder.subscriptionsAutoReconnect;
  }

  public static Builder builder() {
    return new Builder();
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncQueryCall<T> query(@Nonnull Query<D, T, V> query) {
    return new AppSyncOperationCall<>(this, query, false);
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncMutationCall<T> mutate(@Nonnull Mutation<D, T, V> mutation) {
    return new AppSyncOperationCall<>(this, mutation, true);
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncSubscriptionCall<T> subscribe(@Nonnull Subscription<D, T, V> subscription) {
    return new AppSyncOperationSubscriptionCall<>(this, subscription);
  }

  /** The operation's variables as JSON, written by its own marshaller. */
  String variablesJson(Operation<?, ?, ?> operation) throws ApolloException {
    JsonInputFieldWriter writer = new JsonInputFieldWriter();
    try {
      operation.variables().marshaller().marshal(writer);
    } catch (IOException e) {
      throw new ApolloException("Failed to write the variables", e);
    }
    return GSON.toJson(writer.map);
  }

  Request request(Operation<?, ?, ?> operation, String variablesJson) {
    String body = "{\"query\":" + GSON.toJson(operation.queryDocument())
        + ",\"variables\":" + variablesJson
        + ",\"operationName\":" + GSON.toJson(operation.name().name()) + "}";
    return new Request.Builder()
        .url(serverUrl)
        .header("Accept", "application/json")
        .post(RequestBody.create(JSON, body))
        .build();
  }

  /** Uploads the S3 objects among a mutation's variables through the S3ObjectManager. */
  void uploadS3Objects(Operation<?, ?, ?> operation) throws ApolloException {
    for (Object value : operation.variables().valueMap().values()) {
      if (value instanceof S3InputObjectInterface) {
        if (s3ObjectManager == null) {
          throw new ApolloException("S3 upload failed: no S3ObjectManager given to the client");
        }
        try {
          s3ObjectManager.upload((S3InputObjectInterface) value);
        } catch (IOException e) {
          throw new ApolloNetworkException("S3 upload failed", e);
        } catch (Exception e) {
          throw new ApolloException("S3 upload failed", e);
        }
      }
    }
  }

  /** Reads one JSON answer {"data": ..., "errors": [...]} through the operation's mappers. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  <T> Response<T> parse(Operation operation, String json) throws ApolloException {
    try {
      Map<String, Object> answer = GSON.fromJson(json, Map.class);
      if (answer == null) {
        throw new ApolloException("Empty answer");
      }
      Object data = answer.get("data");
      T wrapped = null;
      if (data instanceof Map) {
        Operation.Data mapped = (Operation.Data) operation.responseFieldMapper().map(new JsonResponseReader((Map<String, Object>) data));
        wrapped = (T) operation.wrapData(mapped);
      }
      List<Error> errors = new ArrayList<>();
      Object errorList = answer.get("errors");
      if (errorList instanceof List) {
        for (Object item : (List<Object>) errorList) {
          if (item instanceof Map) {
            Map<String, Object> error = (Map<String, Object>) item;
            Map<String, Object> attributes = new LinkedHashMap<>(error);
            attributes.remove("message");
            attributes.remove("locations");
            Object message = error.get("message");
            // Locations are dropped, always given as an empty list, and the remaining keys become
            // custom attributes, whereas the Apollo parser behind AppSync reads locations into
            // Error.Location values.
            errors.add(new Error(message != null ? message.toString() : null,
                Collections.<Error.Location>emptyList(), attributes));
          }
        }
      }
      return Response.<T>builder(operation).data(wrapped).errors(errors).build();
    } catch (ApolloException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new ApolloException("Failed to parse http response", e);
    }
  }

  public static class Builder {
    Context context;
    OkHttpClient okHttpClient;
    AWSCredentialsProvider credentialsProvider;
    Regions region;
    String serverUrl;
    S3ObjectManager s3ObjectManager;
    boolean subscriptionsAutoReconnect = true;

    Builder() {
    }

    public Builder context(@Nonnull Context context) {
      this.context = context;
      return this;
    }

    public Builder okHttpClient(OkHttpClient okHttpClient) {
      this.okHttpClient = okHttpClient;
      return this;
    }

    public Builder credentialsProvider(AWSCredentialsProvider credentialsProvider) {
      this.credentialsProvider = credentialsProvider;
      return this;
    }

    public Builder region(Regions region) {
      this.region = region;
      return this;
    }

    public Builder serverUrl(String serverUrl) {
      this.serverUrl = serverUrl;
      return this;
    }

    public Builder s3ObjectManager(S3ObjectManager s3ObjectManager) {
      this.s3ObjectManager = s3ObjectManager;
      return this;
    }

    public Builder subscriptionsAutoReconnect(boolean subscriptionsAutoReconnect) {
      this.subscriptionsAutoReconnect = subscriptionsAutoReconnect;
      return this;
    }

    public AWSAppSyncClient build() {
      return new AWSAppSyncClient(this);
    }
  }
}
