// Stand-in for the Facebook Audience Network SDK (ad service, which cannot be had here).
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
