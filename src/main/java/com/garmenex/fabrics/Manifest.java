package com.garmenex.fabrics;

/**
 * Holds the custom permission string for the push service.
 */
public final class Manifest {
    public static final class permission {
        public static final String GetuiService=
                "getui.permission.GetuiService";
    }
}
