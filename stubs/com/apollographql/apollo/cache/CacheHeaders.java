// Stand-in for Apollo Android's com.apollographql.apollo.cache.CacheHeaders: headers that steer the
// client's answer cache ("do-not-store" keeps an answer out of it).
package com.apollographql.apollo.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * build copies the headers into an unmodifiable map, so later addHeader calls leave built
 * instances unchanged.
 */
public final class CacheHeaders {

  public static final CacheHeaders NONE = new CacheHeaders(Collections.<String, String>emptyMap());

  private final Map<String, String> headers;

  CacheHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  public static Builder builder() {
    return new Builder();
  }

  public boolean hasHeader(String name) {
    return headers.containsKey(name);
  }

  public String headerValue(String name) {
    return headers.get(name);
  }

  public static final class Builder {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Builder addHeader(String name, String value) {
      headers.put(name, value);
      return this;
    }

    public CacheHeaders build() {
      return new CacheHeaders(Collections.unmodifiableMap(new LinkedHashMap<>(headers)));
    }
  }
}
