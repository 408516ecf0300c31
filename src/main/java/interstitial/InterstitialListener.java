package interstitial;

/** What the interstitial adapters report, each with the adapter it comes from. */
public interface InterstitialListener {
    /**
     * Each call carries the adapter, so getAdId and getNetwork tell which key and network it came
     * from.
     */
    void onAdLoaded(InterstitialBase ad);

    void onAdFailed(InterstitialBase ad);

    void onAdShown(InterstitialBase ad);

    void onAdDismissed(InterstitialBase ad);

    void onAdClosed(InterstitialBase ad);

    void onAdClicked(InterstitialBase ad);
}
