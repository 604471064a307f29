package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK AdListener: only the closed event is used. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
