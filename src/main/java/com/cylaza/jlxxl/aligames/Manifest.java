/*
 * Holds one permission name constant, TT_PANGOLIN, nested in a permission class so code can refer
 * to it as Manifest.permission.TT_PANGOLIN.
 */
package com.cylaza.jlxxl.aligames;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN="com.cylaza.jlxxl.aligames.openadsdk.permission.TT_PANGOLIN";
  }
}
