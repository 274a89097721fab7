/*
 * Holds the custom permission name for receiving cloud-to-device push messages.
 */
package com.branoto.business;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.branoto.business.permission.C2D_MESSAGE";
    }
}
