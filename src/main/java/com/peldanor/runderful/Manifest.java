/*
 * Holds permission name strings as constants in a nested permission class, so code can refer to
 * them without repeating the literals.
 */
package com.peldanor.runderful;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.peldanor.runderful.permission.MAPS_RECEIVE";
        public static final String MIPUSH_RECEIVE = "com.peldanor.runderful.permission.MIPUSH_RECEIVE";
    }
}
