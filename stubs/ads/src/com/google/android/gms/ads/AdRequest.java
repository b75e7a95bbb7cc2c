// Stand-in for the ad SDK (not served here): an ad request with nothing in it; no network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
