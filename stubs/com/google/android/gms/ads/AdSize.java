// Stand-in for the AdMob library's AdSize: only the BANNER size that TopActivity asks for.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * No 320x50 size here, unlike the library's BANNER.
	 */
	public static final AdSize BANNER = new AdSize();
}
