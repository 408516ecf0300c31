package interstitial;

import android.content.Context;
import android.os.SystemClock;

import adbase.AdFactoryBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interstitials by key, one adapter per provider type, and their limits: shows are counted per
 * key per day (setIdp starts a new day), with minInterval seconds between two shows of a key.
 * A key without an entry has no limit.
 */
public class CacheManager {

    public static class CacheEntry {
        /** Shows a day; 0: no cap. */
        public int maxCount;
        /** Seconds from one show to the next. */
        public int minInterval;
        /** A load not done by then fails; 0: no bound. */
        public int timeoutMillis;
    }

    /**
     * Filled by callers. recycle clears it, but counts and adapters stay.
     */
    public static final Map<String, CacheEntry> entries = new HashMap<>();

    static InterstitialListener listener;
    private static Context context;
    /**
     * Empty until setup runs, so preload makes no adapters before then.
     */
    private static int[] providerTypes = new int[0];
    private static AdFactoryBase factory;
    private static final Map<String, List<InterstitialBase>> ads = new HashMap<>();
    private static final Map<String, Integer> shows = new HashMap<>();
    private static final Map<String, Long> lastShown = new HashMap<>();
    private static int day;

    public static void setup(Context ctx, int[] types) {
        context = ctx;
        providerTypes = types;
    }

    public static void setFactory(AdFactoryBase adFactory) {
        factory = adFactory;
    }

    public static void setListener(InterstitialListener adListener) {
        listener = adListener;
    }

    public static void preload(String key) {
        List<InterstitialBase> list = ads.get(key);
        // A key with no factory yet stores nothing and can be retried later. A list that comes out
        // empty is stored and stays empty until clearAll.
        if (list == null) {
            if (factory == null) {
                return;
            }
            list = new ArrayList<>();
            // Adapters are kept in providerTypes order, which is the order show tries them in.
            for (int type : providerTypes) {
                InterstitialBase ad = factory.createAdapter(context, type, key);
                if (ad != null) {
                    ad.adType = type;
                    list.add(ad);
                }
            }
            ads.put(key, list);
        }
        // Every adapter is asked to load on each preload, including ones that are already ready.
        for (InterstitialBase ad : list) {
            ad.loadAd();
        }
    }

    public static boolean isReady(String key) {
        List<InterstitialBase> list = ads.get(key);
        if (list != null) {
            for (InterstitialBase ad : list) {
                if (ad.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows the key's first ready ad when its limits allow (an adapter not ready loads instead). */
    public static void show(String key) {
        List<InterstitialBase> list = ads.get(key);
        // A key that was never preloaded never shows.
        if (list == null || !canShow(key)) {
            return;
        }
        for (InterstitialBase ad : list) {
            if (ad.show()) {
                // The count and the time are recorded only when an adapter's show returns true.
                shows.put(key, showsOf(key) + 1);
                lastShown.put(key, SystemClock.elapsedRealtime());
                return;
            }
        }
    }

    private static boolean canShow(String key) {
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return true;
        }
        // Reaching the cap blocks the key until setIdp moves to another day.
        if (entry.maxCount > 0 && showsOf(key) >= entry.maxCount) {
            return false;
        }
        Long last = lastShown.get(key);
        // elapsedRealtime does not follow changes to the wall clock. A minInterval of 2 needs 2000
        // ms. The long multiply keeps large intervals from overflowing.
        return last == null || SystemClock.elapsedRealtime() - last >= entry.minInterval * 1000L;
    }

    private static int showsOf(String key) {
        Integer count = shows.get(key);
        return count == null ? 0 : count;
    }

    static long timeoutOf(String key) {
        CacheEntry entry = entries.get(key);
        return entry == null ? 0 : entry.timeoutMillis;
    }

    /** The game's day: a new one starts the counts again. */
    public static void setIdp(int newDay) {
        // Passing the same day again keeps the counts. lastShown is kept across days, so the
        // interval still applies.
        if (newDay != day) {
            day = newDay;
            shows.clear();
        }
    }

    /** Whether a key has reached its shows of the day. */
    public static boolean isHitIdp() {
        // True when any single key with a cap has reached it.
        for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
            int max = entry.getValue().maxCount;
            if (max > 0 && showsOf(entry.getKey()) >= max) {
                return true;
            }
        }
        return false;
    }

    /** Drops every ad. */
    public static void clearAll() {
        for (List<InterstitialBase> list : ads.values()) {
            for (InterstitialBase ad : list) {
                ad.recycle();
            }
        }
        // Limits and counts stay; only the adapters go.
        ads.clear();
    }

    /** Drops the limits, before a new limit config. */
    public static void recycle() {
        entries.clear();
    }
}
