// Stand-in for the Facebook Audience Network SDK (ad service, which cannot be had here).
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
