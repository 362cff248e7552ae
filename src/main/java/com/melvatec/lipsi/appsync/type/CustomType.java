/*
 * Declares the custom GraphQL scalars the generated code knows about. Each constant pairs the
 * schema type name from typeName() with the Java class from javaType() that holds values of that
 * scalar. ID and every AWS scalar map to String, except AWSTIMESTAMP, which maps to Long.
 */
package com.melvatec.lipsi.appsync.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  ID {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      // typeName differs from the constant's name in case, as with "AWSDate" for AWSDATE, so
      // name() cannot stand in for it.
      return "ID";
    }
  },
  AWSDATE {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSDate";
    }
  },
  AWSTIME {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSTime";
    }
  },
  AWSDATETIME {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSDateTime";
    }
  },
  AWSTIMESTAMP {
    @Override
    public Class javaType() {
      // AWSTIMESTAMP is the one scalar carried as Long rather than String, so its values are
      // numbers, not text.
      return Long.class;
    }

    @Override
    public String typeName() {
      return "AWSTimestamp";
    }
  },
  AWSEMAIL {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSEmail";
    }
  },
  AWSJSON {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSJSON";
    }
  },
  AWSURL {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSURL";
    }
  },
  AWSPHONE {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSPhone";
    }
  },
  AWSIPADDRESS {
    @Override
    public Class javaType() {
      return String.class;
    }

    @Override
    public String typeName() {
      return "AWSIPAddress";
    }
  }
}
