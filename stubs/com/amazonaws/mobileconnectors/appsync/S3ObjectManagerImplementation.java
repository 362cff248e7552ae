// Stand-in for AWS AppSync's com.amazonaws.mobileconnectors.appsync.S3ObjectManagerImplementation.
// Instead of the S3 service it talks to the local server (setting LIPSI_SERVER_URL: Java system
// property first, else the environment variable): upload PUTs the local file of an S3 input object
// to BASE/s3/<bucket>/<key> with its mime type; download GETs it back into a file. The given
// AmazonS3Client is only held.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.services.s3.AmazonS3Client;
import com.apollographql.apollo.api.S3InputObjectInterface;
import com.apollographql.apollo.api.S3ObjectInterface;
import com.apollographql.apollo.api.S3ObjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class S3ObjectManagerImplementation implements S3ObjectManager {

  private static final OkHttpClient HTTP = new OkHttpClient();

  private final AmazonS3Client s3Client;

  public S3ObjectManagerImplementation(AmazonS3Client s3Client) {
    this.s3Client = s3Client;
  }

  @Override
  public void upload(S3InputObjectInterface s3Object) throws Exception {
    File file = localFile(s3Object.localUri());
    MediaType type = s3Object.mimeType() != null ? MediaType.parse(s3Object.mimeType()) : null;
    Request request = new Request.Builder()
        .url(objectUrl(s3Object))
        .put(RequestBody.create(type, file))
        .build();
    try (Response response = HTTP.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("S3 upload of " + s3Object.key() + ": HTTP " + response.code());
      }
    }
  }

  @Override
  public void download(S3ObjectInterface s3Object, String filePath) throws Exception {
    Request request = new Request.Builder().url(objectUrl(s3Object)).get().build();
    try (Response response = HTTP.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("S3 download of " + s3Object.key() + ": HTTP " + response.code());
      }
      try (OutputStream out = new FileOutputStream(filePath)) {
        out.write(response.body().bytes());
      }
    }
  }

  private static File localFile(String localUri) {
    return localUri.startsWith("file:") ? new File(URI.create(localUri)) : new File(localUri);
  }

  private static HttpUrl objectUrl(S3ObjectInterface s3Object) {
    String base = System.getProperty("LIPSI_SERVER_URL");
    if (base == null || base.isEmpty()) {
      base = System.getenv("LIPSI_SERVER_URL");
    }
    return HttpUrl.get(base).newBuilder()
        .addPathSegment("s3")
        .addPathSegment(s3Object.bucket())
        .addPathSegments(s3Object.key())
        .build();
  }
}
