package adcore;

import android.view.View;

/** The view holder: the views of the ad layout that an adapter binds its ad to. */
public abstract class AdViewHolder {
    protected final View view;
    /**
     * AdLoader sets this to the bound adapter; non-null means the slot is taken.
     */
    protected AdAdapter adData;

    /**
     * Only the view is kept; the loader and format are not.
     */
    public AdViewHolder(AdLoader adLoader, View view, boolean nativeAd) {
        this.view = view;
    }

    public abstract void initView();

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void onShown() {
    }

    public void recycle() {
        // Clearing this lets the next ad that loads be bound.
        adData = null;
    }
}
