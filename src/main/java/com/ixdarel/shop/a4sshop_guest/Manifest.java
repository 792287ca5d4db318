package com.ixdarel.shop.a4sshop_guest;

/**
 * Constants for custom permissions; the JPush one is prefixed by this package name.
 */
public final class Manifest {
  public static final class permission {
    /**  Permission required for JPush case.  */
    public static final String JPUSH_MESSAGE = "com.ixdarel.shop.a4sshop_guest.permission.JPUSH_MESSAGE";
  }
}
