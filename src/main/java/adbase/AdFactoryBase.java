package adbase;

import android.content.Context;

import interstitial.InterstitialBase;

/** Makes the interstitial adapter of a provider type for a key (null: no adapter for that type). */
public abstract class AdFactoryBase {
    /**
     * This may return null for a provider type with no adapter, so callers must check.
     */
    public abstract InterstitialBase createAdapter(Context context, int providerType, String key);
}
