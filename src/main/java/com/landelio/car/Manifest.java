/*
 * Declares one permission-name string constant, nested in a permission class.
 */
package com.landelio.car;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.landelio.car.permission.JPUSH_MESSAGE";
    }
}
