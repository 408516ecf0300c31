// Stand-in for the ironSource SDK's banner size (only BANNER is used).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
