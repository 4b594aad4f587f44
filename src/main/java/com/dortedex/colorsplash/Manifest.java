/*
 * Holds one public constant, a permission name string, in a nested class.
 */
package com.dortedex.colorsplash;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dortedex.colorsplash.permission.C2D_MESSAGE";
    }
}
