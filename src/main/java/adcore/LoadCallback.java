package adcore;

/** What a native/banner adapter tells its loader. */
public interface LoadCallback {
    /**
     * AdLoader binds only the first onLoaded for each holder.
     */
    void onLoaded(AdAdapter ad);

    void onLoadFailed(AdAdapter ad, int code, String message);

    void onClicked(AdAdapter ad);

    void onImpression(AdAdapter ad);
}
