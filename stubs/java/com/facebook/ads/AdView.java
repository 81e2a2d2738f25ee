// Stand-in for the Facebook Audience Network SDK (ad service, which cannot be had here).
// An empty FrameLayout (the real banner is a ViewGroup): no ad ever loads, so it takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
