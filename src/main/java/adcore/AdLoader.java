/*
 * Loads a native or banner ad into a view. setFactory, setup and setListener store static
 * configuration shared by all loaders, and it must be in place before into runs. Adapters report
 * back through the LoadCallback methods. The first adapter to load is bound to the holder, and the
 * loader's events go on to the static NativeAdListener with the holder's view.
 */
package adcore;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a native or banner ad for a key into a view: load(key, nativeAd).into(view) makes the view
 * holder and one adapter per provider type; the first to load is bound to the holder.
 */
public class AdLoader implements LoadCallback {
    private static Context context;
    /**
     * With the empty defaults, into makes a holder but no adapters until setup has been called.
     */
    private static int[] bannerTypes = new int[0];
    private static int[] nativeTypes = new int[0];
    private static AdFactory factory;
    /**
     * The callbacks call this listener without a null check, so setListener must run before any
     * adapter reports.
     */
    private static NativeAdListener listener;

    private String key;
    private boolean nativeAd;
    private AdViewHolder holder;
    private final List<AdAdapter> adapters = new ArrayList<>();

    public static void setFactory(AdFactory adFactory) {
        factory = adFactory;
    }

    public static void setup(Context ctx, int[] banners, int[] natives) {
        context = ctx;
        bannerTypes = banners;
        nativeTypes = natives;
    }

    public static void setListener(NativeAdListener adListener) {
        listener = adListener;
    }

    public AdLoader load(String key, boolean nativeAd) {
        this.key = key;
        this.nativeAd = nativeAd;
        return this;
    }

    /** Drops what this loader put in before, then loads anew into the view. */
    public void into(View view) {
        // Recycling first clears each old adapter's callback, so results from a previous into no
        // longer reach this loader.
        recycle();
        if (factory == null) {
            return;
        }
        holder = factory.createViewHolder(this, view, nativeAd);
        holder.initView();
        // The registry adds each loader once, so calling into again on the same loader does not
        // register it twice.
        AdLoaderRegistry.getInstance().add(this);
        for (int type : nativeAd ? nativeTypes : bannerTypes) {
            AdAdapter ad = factory.createAdapter(context, type, key, nativeAd);
            if (ad != null) {
                // These fields are set before load so that getAdType and isNative are correct from
                // the first callback.
                ad.adType = type;
                ad.nativeAd = nativeAd;
                adapters.add(ad);
                ad.load(this);
            }
        }
    }

    @Override
    public void onLoaded(AdAdapter ad) {
        // The first load wins. If types 1 and 2 are both requested and type 2 loads first, type 2
        // is bound and type 1's later load is ignored. After recycle the holder is null, so late
        // loads are ignored too.
        if (holder == null || holder.adData != null) {
            return;
        }
        holder.adData = ad;
        listener.onAdLoaded(holder.view, ad);
        // prepare runs before bind; the base bind calls holder.onShown.
        ad.prepare(holder);
        ad.bind(holder);
    }

    @Override
    public void onLoadFailed(AdAdapter ad, int code, String message) {
        if (holder != null) listener.onAdFailed(holder.view, ad, code, message);
    }

    @Override
    public void onClicked(AdAdapter ad) {
        if (holder != null) listener.onAdClicked(holder.view, ad);
    }

    @Override
    public void onImpression(AdAdapter ad) {
        if (holder != null) onAdShown(holder.view, ad);
    }

    /** The holder has shown the ad. */
    public void onAdShown(View view, AdAdapter ad) {
        listener.onAdShown(view, ad);
    }

    public void recycle() {
        for (AdAdapter ad : adapters) {
            ad.recycle();
        }
        adapters.clear();
        if (holder != null) {
            holder.recycle();
            holder = null;
        }
    }
}
