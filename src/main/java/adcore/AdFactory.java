package adcore;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Makes the adapters of the provider types: rewarded ads, and native/banner ads with their view holders. Null: no such adapter. */
public abstract class AdFactory {
    /**
     * These return null by default, so a factory overrides only the kinds it makes.
     */
    public AdInfo create(Activity activity, int adType, String placement) {
        return null;
    }

    public AdAdapter createAdapter(Context context, int adType, String key, boolean nativeAd) {
        return null;
    }

    public AdViewHolder createViewHolder(AdLoader adLoader, View view, boolean nativeAd) {
        return null;
    }
}
