package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK AdRequest: carries nothing, the stand-in has no ad network. */
public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
