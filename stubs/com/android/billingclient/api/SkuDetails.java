package com.android.billingclient.api;

/** Stand-in for the Play Billing library 1.x SkuDetails: empty, the stand-in has no product catalogue. */
public class SkuDetails {
}
