/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.melvatec.lipsi;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
