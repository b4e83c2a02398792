/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.tortevel.news;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tortevel.news.permission.JPUSH_MESSAGE";
  }
}
