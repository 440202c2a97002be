/*
 * Holds the app's custom permission name string as a constant for its code.
 */
package com.solmelix.baizhehui;

public final class Manifest {
    public static final class permission {
        public static final String baizhehui="getui.permission.GetuiService.com.jyx.baizhehui";
    }
}
