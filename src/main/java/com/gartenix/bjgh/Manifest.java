/*
 * Holds one permission name as a string constant, grouped inside a nested permission class.
 */
package com.gartenix.bjgh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gartenix.bjgh.permission.JPUSH_MESSAGE";
    }
}
