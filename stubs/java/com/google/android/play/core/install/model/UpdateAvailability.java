// Stand-in for the Play Core in-app update library (there is no app store here).
package com.google.android.play.core.install.model;

public class UpdateAvailability {

    public static final int UPDATE_AVAILABLE = 2;
}
