// Stand-in for the Play Core in-app update library (there is no app store here).
package com.google.android.play.core.install.model;

public class InstallStatus {

    public static final int DOWNLOADED = 11;
}
