/*
 * Holds custom Android permission names as string constants in a nested class, so code can refer
 * to each permission through a field.
 */
package com.ixlaren.memobile;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixlaren.ztjmemobile.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ixlaren.ztjmemobile.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ixlaren.ztjmemobile.permission.MIPUSH_RECEIVE";
    }
}
