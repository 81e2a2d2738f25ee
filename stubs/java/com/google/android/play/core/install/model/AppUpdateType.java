// Stand-in for the Play Core in-app update library (there is no app store here).
package com.google.android.play.core.install.model;

public class AppUpdateType {

    public static final int FLEXIBLE = 0;
}
