package com.mirodex.xdwswatch;

public final class Manifest {
  public static final class permission {
    /**
     * The permission name uses the application id com.mirodex.watch, not this Java package name.
     */
    public static final String C2D_MESSAGE = "com.mirodex.watch.permission.C2D_MESSAGE";
  }
}
