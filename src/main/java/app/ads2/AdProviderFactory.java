/*
 * Maps a numeric provider type to an interstitial adapter for AdFactoryBase, handing each adapter
 * the context and key.
 */
package app.ads2;

import android.content.Context;

import adbase.AdFactoryBase;
import interstitial.InterstitialBase;
import app.ads.InterstitialAd;

public class AdProviderFactory extends AdFactoryBase {
    @Override
    public InterstitialBase createAdapter(Context context, int providerType, String key) {
        // 11: IronSource; provider types without an adapter here give null
        switch (providerType) {
            case 11:
                return new IronSourceInterstitial(context, key);

            // Type 5 builds the InterstitialAd from app.ads, not an adapter from this package.
            case 5:
                return new InterstitialAd(context, key);

            default:
                return null;
        }
    }
}
