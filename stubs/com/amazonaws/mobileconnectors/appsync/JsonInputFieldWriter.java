// Part of the AWS AppSync client stand-in (see AWSAppSyncClient): the InputFieldWriter that an
// operation's Variables marshaller writes into; it builds the JSON "variables" object as maps and
// lists (nested input objects through their own marshallers).
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.ScalarType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class JsonInputFieldWriter implements InputFieldWriter {

  final Map<String, Object> map = new LinkedHashMap<>();

  @Override
  public void writeString(String fieldName, String value) {
    map.put(fieldName, value);
  }

  @Override
  public void writeInt(String fieldName, Integer value) {
    map.put(fieldName, value);
  }

  @Override
  public void writeLong(String fieldName, Long value) {
    map.put(fieldName, value);
  }

  @Override
  public void writeDouble(String fieldName, Double value) {
    map.put(fieldName, value);
  }

  @Override
  public void writeBoolean(String fieldName, Boolean value) {
    map.put(fieldName, value);
  }

  /**
   * Stores the value as given, whereas Apollo's JSON input writer encodes a custom scalar through
   * the adapter registered for its ScalarType.
   */
  @Override
  public void writeCustom(String fieldName, ScalarType scalarType, Object value) {
    map.put(fieldName, value);
  }

  @Override
  public void writeObject(String fieldName, InputFieldMarshaller marshaller) throws IOException {
    map.put(fieldName, object(marshaller));
  }

  @Override
  public void writeList(String fieldName, ListWriter listWriter) throws IOException {
    map.put(fieldName, list(listWriter));
  }

  static Map<String, Object> object(InputFieldMarshaller marshaller) throws IOException {
    if (marshaller == null) {
      return null;
    }
    JsonInputFieldWriter writer = new JsonInputFieldWriter();
    marshaller.marshal(writer);
    return writer.map;
  }

  static List<Object> list(ListWriter listWriter) throws IOException {
    if (listWriter == null) {
      return null;
    }
    ItemWriter writer = new ItemWriter();
    listWriter.write(writer);
    return writer.items;
  }

  static final class ItemWriter implements ListItemWriter {
    final List<Object> items = new ArrayList<>();

    @Override
    public void writeString(String value) {
      items.add(value);
    }

    @Override
    public void writeInt(Integer value) {
      items.add(value);
    }

    @Override
    public void writeLong(Long value) {
      items.add(value);
    }

    @Override
    public void writeDouble(Double value) {
      items.add(value);
    }

    @Override
    public void writeBoolean(Boolean value) {
      items.add(value);
    }

    @Override
    public void writeCustom(ScalarType scalarType, Object value) {
      items.add(value);
    }

    @Override
    public void writeObject(InputFieldMarshaller marshaller) throws IOException {
      items.add(object(marshaller));
    }
  }
}
