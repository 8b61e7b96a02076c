package com.dalrodor.lvzhou.pyw.fq;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
