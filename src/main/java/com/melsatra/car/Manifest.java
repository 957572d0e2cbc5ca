/*
 * Holds one custom permission name as a string constant for the app.
 */
package com.melsatra.car;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melsatra.car.permission.JPUSH_MESSAGE";
    }
}
