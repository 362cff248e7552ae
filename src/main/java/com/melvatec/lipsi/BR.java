/*
 * Integer ids of the data-binding variables: _all is 0, and the other eight names take 1 to 8,
 * each with a distinct id.
 */
package com.melvatec.lipsi;

/**
 * Ids of the data-binding variables, as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int actionClickListener = 2;

  public static final int item = 3;

  public static final int listener = 6;

  public static final int myFeed = 1;

  public static final int onClickListener = 8;

  public static final int profileViewModel = 7;

  public static final int themeViewModel = 4;

  public static final int userViewModel = 5;
}
