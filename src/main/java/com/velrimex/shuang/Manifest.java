/*
 * Holds one permission name string as Manifest.permission.TT_PANGOLIN.
 */
package com.velrimex.shuang;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.aite.remen.openadsdk.permission.TT_PANGOLIN";
    }
}
