package app.ads2;

import android.content.Context;

import adbase.AdFactoryBase;
import interstitial.InterstitialBase;
import app.ads.InterstitialAd;

public class AdProviderFactory extends AdFactoryBase {
    @Override
    public InterstitialBase createAdapter(Context context, int providerId, String adsid) {
        // 11: IronSource; provider ids without an adapter here give null
        switch (providerId) {
            case 11:
                return new IronSourceInterstitial(context, adsid);

            case 5:
                return new InterstitialAd(context, adsid);

            default:
                return null;
        }
    }
}
