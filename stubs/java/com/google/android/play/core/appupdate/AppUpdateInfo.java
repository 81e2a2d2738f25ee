// Stand-in for the Play Core in-app update library (there is no app store here).
// Always says that no update is available and nothing is downloaded.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    AppUpdateInfo() {
    }

    public int installStatus() {
        return 0; // unknown, not InstallStatus.DOWNLOADED
    }

    public int updateAvailability() {
        return 1; // not available, not UpdateAvailability.UPDATE_AVAILABLE
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
