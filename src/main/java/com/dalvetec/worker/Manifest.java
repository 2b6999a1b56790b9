/*
 * Holds the app's custom permission name as a string constant.
 */
package com.dalvetec.worker;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dalvetec.worker.permission.JPUSH_MESSAGE";
    }
}
