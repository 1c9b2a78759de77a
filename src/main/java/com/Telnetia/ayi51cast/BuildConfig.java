package com.Telnetia.ayi51cast;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
