/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.norlerio.tcss;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.norlerio.tcss.openadsdk.permission.TT_PANGOLIN";
  }
}
