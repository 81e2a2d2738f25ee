// Stand-in for the Facebook Audience Network SDK (ad service, which cannot be had here).
package com.facebook.ads;

public interface Ad {
}
