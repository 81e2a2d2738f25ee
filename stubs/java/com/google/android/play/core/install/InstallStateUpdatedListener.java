// Stand-in for the Play Core in-app update library (there is no app store here).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
