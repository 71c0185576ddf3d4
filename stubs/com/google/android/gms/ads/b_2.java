package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad request (no ad network here); it carries nothing. */
public class b_2 {
}
