package com.google.android.gms.ads;

/** Stand-in for the ad SDK's banner size (no ad network here): m is the standard banner. */
public final class e {
    public static final e m = new e();
}
