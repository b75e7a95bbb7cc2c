// Stand-in for the ad SDK (not served here): the banner size the app names.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
