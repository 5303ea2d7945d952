/*
 * Exposes the app's C2D_MESSAGE permission name as a constant, nested as Manifest.permission.
 */
package com.renralia.g.kaizk_en;

/**
 * GCM用クラス
 *
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renralia.g.kaizk_en.permission.C2D_MESSAGE";
    }
}
