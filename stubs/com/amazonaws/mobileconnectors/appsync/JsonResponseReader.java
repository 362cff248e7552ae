// Part of the AWS AppSync client stand-in (see AWSAppSyncClient): the ResponseReader that an
// operation's generated mappers read the parsed JSON answer through (objects are maps, lists are
// lists, numbers come as doubles). Fragments are read on the same object; an inline fragment
// ("... on Type") only when the object's __typename is that type.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ScalarType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JsonResponseReader implements ResponseReader {

  private final Map<String, Object> object;

  JsonResponseReader(Map<String, Object> object) {
    this.object = object;
  }

  /**
   * An absent or null field gives null even when the field is not optional, whereas Apollo's
   * response reader throws a NullPointerException there.
   */
  private Object value(ResponseField field) {
    return object.get(field.responseName());
  }

  @Override
  public String readString(ResponseField field) {
    return asString(value(field));
  }

  @Override
  public Integer readInt(ResponseField field) {
    Number number = asNumber(value(field));
    return number != null ? number.intValue() : null;
  }

  @Override
  public Long readLong(ResponseField field) {
    Number number = asNumber(value(field));
    return number != null ? number.longValue() : null;
  }

  @Override
  public Double readDouble(ResponseField field) {
    Number number = asNumber(value(field));
    return number != null ? number.doubleValue() : null;
  }

  @Override
  public Boolean readBoolean(ResponseField field) {
    return asBoolean(value(field));
  }

  @Override
  public <T> T readObject(ResponseField field, ObjectReader<T> objectReader) {
    return asObject(value(field), objectReader);
  }

  @Override
  public <T> List<T> readList(ResponseField field, ListReader<T> listReader) {
    return asList(value(field), listReader);
  }

  @Override
  public <T> T readCustomType(ResponseField.CustomTypeField field) {
    return asCustom(value(field), field.scalarType());
  }

  @Override
  public <T> T readConditional(ResponseField field, ConditionalTypeReader<T> conditionalTypeReader) {
    String typename = asString(value(field));
    if (typename == null) {
      return null;
    }
    if (field.type() == ResponseField.Type.INLINE_FRAGMENT) {
      for (ResponseField.Condition condition : field.conditions()) {
        if (condition instanceof ResponseField.TypeNameCondition
            && ((ResponseField.TypeNameCondition) condition).typeName().equals(typename)) {
          return conditionalTypeReader.read(typename, this);
        }
      }
      return null;
    }
    return conditionalTypeReader.read(typename, this);
  }

  static String asString(Object value) {
    if (value == null || value instanceof String) {
      return (String) value;
    }
    if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
      return String.valueOf(((Double) value).longValue());
    }
    return String.valueOf(value);
  }

  static Number asNumber(Object value) {
    if (value instanceof String) {
      return Double.valueOf((String) value);
    }
    return (Number) value;
  }

  static Boolean asBoolean(Object value) {
    if (value instanceof String) {
      return Boolean.valueOf((String) value);
    }
    return value instanceof Boolean ? (Boolean) value : null;
  }

  @SuppressWarnings("unchecked")
  static <T> T asObject(Object value, ObjectReader<T> objectReader) {
    return value instanceof Map ? objectReader.read(new JsonResponseReader((Map<String, Object>) value)) : null;
  }

  @SuppressWarnings("unchecked")
  static <T> List<T> asList(Object value, ListReader<T> listReader) {
    if (!(value instanceof List)) {
      return null;
    }
    List<T> result = new ArrayList<>();
    for (Object item : (List<Object>) value) {
      result.add(item == null ? null : listReader.read(new ItemReader(item)));
    }
    return result;
  }

  /**
   * Custom scalars come back raw, turned into text only when their Java type is String, whereas
   * Apollo decodes them through the CustomTypeAdapter registered for the scalar type.
   */
  @SuppressWarnings("unchecked")
  static <T> T asCustom(Object value, ScalarType scalarType) {
    if (value != null && scalarType.javaType() == String.class) {
      return (T) asString(value);
    }
    return (T) value;
  }

  static final class ItemReader implements ListItemReader {
    private final Object item;

    ItemReader(Object item) {
      this.item = item;
    }

    @Override
    public String readString() {
      return asString(item);
    }

    @Override
    public Integer readInt() {
      Number number = asNumber(item);
      return number != null ? number.intValue() : null;
    }

    @Override
    public Long readLong() {
      Number number = asNumber(item);
      return number != null ? number.longValue() : null;
    }

    @Override
    public Double readDouble() {
      Number number = asNumber(item);
      return number != null ? number.doubleValue() : null;
    }

    @Override
    public Boolean readBoolean() {
      return asBoolean(item);
    }

    @Override
    public <T> T readCustomType(ScalarType scalarType) {
      return asCustom(item, scalarType);
    }

    @Override
    public <T> T readObject(ObjectReader<T> objectReader) {
      return asObject(item, objectReader);
    }

    @Override
    public <T> List<T> readList(ListReader<T> listReader) {
      return asList(item, listReader);
    }
  }
}
