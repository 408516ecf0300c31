/*
 * Base for one rewarded ad. Subclasses call the protected on* hooks, which update the loaded and
 * loading flags and forward each event to the owning AdManager's dispatch. AdManager fills in the
 * package-private adType and manager fields after creating the ad.
 */
package adcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** One rewarded ad of one network for a placement: the adapter loads and shows it, the base keeps its state and reports it. */
public abstract class AdInfo {
    protected final Activity activity;
    public final String placement;
    protected String unitId;
    int adType;
    AdManager manager;
    /**
     * This handler is bound to the main looper, so anything subclasses post to it runs on the UI
     * thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean loaded = false;
    protected boolean loading = false;
    protected boolean destroyed = false;

    public AdInfo(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
        // unitId starts out equal to the placement and changes only if a subclass calls setUnitId.
        this.unitId = placement;
    }

    public abstract String getName();

    public abstract void show();

    public abstract boolean isReady();

    public void load() {
        // A new load clears loaded, so the flag only reflects a completed load.
        loaded = false;
    }

    protected void setUnitId(String id) {
        unitId = id;
    }

    /** A load can go out while the activity lives. */
    protected boolean isEnabled() {
        return activity != null && !activity.isFinishing();
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdType() {
        return String.valueOf(adType);
    }

    public String getAdSource() {
        return getName();
    }

    /** The networks report no revenue. */
    public double getValue() {
        return 0;
    }

    public String getPlacementId() {
        return placement;
    }

    public String getAdId() {
        return getUnitId();
    }

    protected void onLoading() {
        loading = true;
        report(AdManager.REQUESTED, 0, null);
    }

    protected void onLoaded() {
        loading = false;
        loaded = true;
        report(AdManager.LOADED, 0, null);
    }

    protected void onFailed(int code, String message) {
        loading = false;
        report(AdManager.FAILED, code, message);
    }

    protected void onOpened() {
        // Opening clears loaded, so an ad that has been shown needs a fresh load before it counts
        // as loaded again.
        loaded = false;
        report(AdManager.OPENED, 0, null);
    }

    protected void onRewarded() {
        report(AdManager.REWARDED, 0, null);
    }

    protected void onClosed() {
        report(AdManager.CLOSED, 0, null);
    }

    protected void onClicked() {
        report(AdManager.CLICKED, 0, null);
    }

    private void report(int event, int code, String message) {
        // destroyed is set by AdManager.recycle, so callbacks that arrive after the ad was dropped
        // reach no listener.
        if (!destroyed && manager != null) {
            manager.dispatch(event, this, code, message);
        }
    }
}
