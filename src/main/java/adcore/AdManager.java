/*
 * Rewarded ads for one placement. The static init, setRewardFactory and setAdListener calls are
 * shared across every placement and must come before load. load creates one ad per provider type,
 * which AdInfo hooks then report through dispatch. Each event goes first to the global listener
 * and then to the placement's own listener.
 */
package adcore;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The rewarded ads of one placement, one adapter per provider type; their events go to the global listener, then to the placement's (the one set last). */
public class AdManager {
    /**
     * dispatch handles any code not listed here in its default branch, as a click.
     */
    static final int REQUESTED = 0, LOADED = 1, FAILED = 2, OPENED = 3, REWARDED = 4, CLOSED = 5, CLICKED = 6;

    private static Activity activity;
    private static int[] providerTypes = new int[0];
    private static AdFactory rewardFactory;
    private static AdListener adListener;

    private final String placementId;
    private AdListener listener;
    private final List<AdInfo> ads = new ArrayList<>();

    public static void init(Activity act, int[] types) {
        activity = act;
        providerTypes = types;
    }

    public static void setRewardFactory(AdFactory factory) {
        rewardFactory = factory;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdManager(String placementId) {
        this.placementId = placementId;
    }

    public void setListener(AdListener placementListener) {
        listener = placementListener;
    }

    public void load() {
        // Ads are created only while the list is empty. Later loads reload the same ads, and a
        // load after recycle creates new ones.
        if (ads.isEmpty() && rewardFactory != null) {
            for (int type : providerTypes) {
                AdInfo ad = rewardFactory.create(activity, type, placementId);
                if (ad != null) {
                    ad.adType = type;
                    ad.manager = this;
                    ads.add(ad);
                }
            }
        }
        for (AdInfo ad : ads) {
            ad.load();
        }
    }

    public boolean isLoaded() {
        for (AdInfo ad : ads) {
            // isLoaded is true as soon as any one ad is ready.
            if (ad.isReady()) {
                return true;
            }
        }
        return false;
    }

    public void showAd() {
        // showAd shows the first ready ad in providerTypes order and does nothing if no ad is
        // ready.
        for (AdInfo ad : ads) {
            if (ad.isReady()) {
                ad.show();
                return;
            }
        }
    }

    /** Drops the ads and the listener; a later load makes new ads. */
    public void recycle() {
        for (AdInfo ad : ads) {
            // Marking each ad destroyed silences callbacks still on their way from the dropped
            // ads.
            ad.destroyed = true;
        }
        ads.clear();
        listener = null;
    }

    void dispatch(int event, AdInfo ad, int code, String message) {
        // The listener is read once, so both listeners in this event's loop come from a single
        // read.
        AdListener placementListener = listener;
        // The global listener always hears an event before the placement's listener; a null
        // listener is skipped.
        for (AdListener l : new AdListener[]{adListener, placementListener}) {
            if (l == null) {
                continue;
            }
            switch (event) {
                case REQUESTED:
                    l.onAdRequested(ad);
                    break;
                case LOADED:
                    l.onAdLoaded(ad);
                    break;
                case FAILED:
                    l.onAdLoadFailed(ad);
                    l.onAdLoadFailed(ad, code, message);
                    break;
                case OPENED:
                    l.onAdOpened(ad);
                    l.onAdShown(ad);
                    l.onAdImpression(ad);
                    break;
                case REWARDED:
                    l.onAdRewarded(ad);
                    break;
                case CLOSED:
                    l.onAdClosed(ad);
                    break;
                default:
                    l.onAdClicked(ad);
            }
        }
    }
}
