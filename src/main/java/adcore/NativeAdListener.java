package adcore;

import android.view.View;

/** What the native/banner ads report, with the view they are loaded into. */
public interface NativeAdListener {
    void onAdLoaded(View view, AdAdapter ad);

    /**
     * The code is an Object; AdLoader passes the adapter's int, boxed.
     */
    void onAdFailed(View view, AdAdapter ad, Object code, String error);

    void onAdClicked(View view, AdAdapter ad);

    void onAdDismissed(View view, AdAdapter ad);

    void onAdClosed(View view, AdAdapter ad);

    void onAdShown(View view, AdAdapter ad);
}
