// Stand-in for Google Mobile Ads (ad service, which cannot be had here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
