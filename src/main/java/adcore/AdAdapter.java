package adcore;

import android.content.Context;

import java.util.Map;

/** One native or banner ad of one network: the adapter loads it and binds it to a view holder, the base reports to the loader. */
public abstract class AdAdapter {
    protected final String adId;
    protected String unitId;
    /**
     * AdLoader sets these after making the adapter and before load, so events already carry them.
     */
    int adType;
    boolean nativeAd;
    private LoadCallback callback;

    /**
     * The key is both the ad id and the unit id until a subclass changes unitId.
     */
    public AdAdapter(Context context, String key) {
        this.adId = key;
        this.unitId = key;
    }

    public abstract String getName();

    /** Names the ad type of each key in the analytics. */
    protected abstract Map<String, String> getEventNames();

    public void load(LoadCallback loadCallback) {
        // An override must call this, or the callback stays null and every event below is dropped.
        callback = loadCallback;
    }

    public void prepare(AdViewHolder holder) {
    }

    public void bind(AdViewHolder holder) {
        holder.onShown();
    }

    public void recycle() {
        // After recycle, late network events are dropped by the null checks.
        callback = null;
    }

    protected void onLoaded() {
        if (callback != null) callback.onLoaded(this);
    }

    protected void onLoadFailed(int code, String message) {
        if (callback != null) callback.onLoadFailed(this, code, message);
    }

    protected void onImpression(Object data) {
        if (callback != null) callback.onImpression(this);
    }

    protected void onBannerClicked() {
        if (callback != null) callback.onClicked(this);
    }

    public String getAdType() {
        // When the key has no analytics name, the numeric provider type is used.
        String type = getEventNames().get(adId);
        return type != null ? type : String.valueOf(adType);
    }

    public String getNetwork() {
        return getName();
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isNative() {
        return nativeAd;
    }

    /** The networks report no revenue. */
    public double getValue() {
        return 0;
    }
}
