package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/** One interstitial of one network for one key: the adapter loads and shows it, the base keeps its state and reports it. */
public abstract class InterstitialBase {
    protected final String adId;
    protected String unitId;
    int adType;
    /**
     * Bound to the main looper, so the timeout runs on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean loaded = false;
    protected boolean loading = false;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A timer that fires after the ad became ready or failed does nothing.
            if (loading) {
                onAdFailed();
            }
        }
    };

    public InterstitialBase(Context context, String key) {
        this.adId = key;
        // unitId starts as the key. An adapter that replaces it counts as isCustomUnit.
        this.unitId = key;
    }

    public abstract String getName();

    protected abstract boolean show();

    protected abstract boolean isReady();

    protected abstract void clearData();

    /** Names the ad type of each key in the analytics. */
    protected abstract Map<String, String> getEventNames();

    /**
     * Only clears loaded. The adapter's requestLoad starts the timeout.
     */
    public void loadAd() {
        loaded = false;
    }

    public void recycle() {
        // Removes a pending timeout, so a recycled ad reports no failure.
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        loading = false;
        clearData();
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        String type = getEventNames().get(adId);
        // With no event name for the key, the numeric provider type is used.
        return type != null ? type : String.valueOf(adType);
    }

    public String getNetwork() {
        return getName();
    }

    /** The networks report no revenue. */
    public double getValue() {
        return 0;
    }

    /** The adapter put a unit of its own in place of the key's. */
    protected boolean isCustomUnit() {
        return !TextUtils.equals(unitId, adId);
    }

    /** A load has gone out; it fails when the key's timeout passes first. */
    protected void requestLoad() {
        loading = true;
        // A new load restarts the timer rather than adding a second one.
        handler.removeCallbacks(timeout);
        long millis = CacheManager.timeoutOf(adId);
        if (millis > 0) {
            handler.postDelayed(timeout, millis);
        }
    }

    protected void onAdReady() {
        handler.removeCallbacks(timeout);
        loading = false;
        loaded = true;
        // setListener must have run before any load finishes.
        CacheManager.listener.onAdLoaded(this);
    }

    protected void onAdFailed() {
        handler.removeCallbacks(timeout);
        loading = false;
        loaded = false;
        CacheManager.listener.onAdFailed(this);
    }

    protected void onAdOpened() {
        // Cleared on open, so the same ad is not counted as ready again.
        loaded = false;
        CacheManager.listener.onAdShown(this);
    }

    protected void onAdClosed() {
        CacheManager.listener.onAdClosed(this);
    }

    protected void onAdClicked() {
        CacheManager.listener.onAdClicked(this);
    }
}
