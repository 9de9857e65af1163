package com.tencent.bugly.proguard;

public final class td {
  private static tf OD;
  
  private static tg OE;
  
  // Returns a new gzip-based codec on every call.
  public static te kw() {
    return new tf();
  }
}
