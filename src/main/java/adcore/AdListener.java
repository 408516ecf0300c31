/*
 * Empty defaults for every rewarded-ad event. AdManager.dispatch calls both onAdLoadFailed
 * overloads for one failure, and calls onAdOpened, onAdShown and onAdImpression in turn for one
 * open.
 */
package adcore;

/** What a rewarded ad reports; each listener overrides the events it wants. */
public abstract class AdListener {
    public void onAdRequested(AdInfo ad) {
    }

    public void onAdLoaded(AdInfo ad) {
    }

    public void onAdLoadFailed(AdInfo ad) {
    }

    public void onAdLoadFailed(AdInfo ad, int code, String message) {
    }

    public void onAdShowFailed(AdInfo ad, int code, String message) {
    }

    public void onAdShown(AdInfo ad) {
    }

    public void onAdOpened(AdInfo ad) {
    }

    public void onAdImpression(AdInfo ad) {
    }

    public void onAdRewarded(AdInfo ad) {
    }

    public void onAdClosed(AdInfo ad) {
    }

    public void onAdClicked(AdInfo ad) {
    }
}
