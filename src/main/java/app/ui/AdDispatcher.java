package app.ui;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import app.offerwall.IronSourceOfferwall;
import app.offerwall.TapjoyOfferwall;

import codec.StringDecoder;

public class AdDispatcher {

    private Activity activity;
    private TapjoyOfferwall rewardAd;
    private IronSourceOfferwall interstitialAd;

    public AdDispatcher(Activity activity) {
        this.activity = activity;
        rewardAd = new TapjoyOfferwall();
        rewardAd.activity = activity;
        interstitialAd = new IronSourceOfferwall();
        interstitialAd.activity = activity;
        IronSource.setOfferwallListener(interstitialAd);
    }

    public void openOfferWall(String id) {
        int hashCode = id.hashCode();
        int index = -1;
        if (hashCode == 97901276) {
            if (id.equals(StringDecoder.decode(new byte[]{}, ""))) {
                index = 0;
            }
        } else if (hashCode == -927389981) {
            if (id.equals(StringDecoder.decode(new byte[]{}, ""))) {
                index = 1;
            }
        } else if (hashCode == -880962223) {
            if (id.equals(StringDecoder.decode(new byte[]{}, ""))) {
                index = 2;
            }
        }
        // index 0 is a known id that shows nothing
        switch (index) {
            case 1:
                if (rewardAd != null) rewardAd.showOfferwall();
                break;
            case 2:
                if (interstitialAd != null) interstitialAd.showOfferwall();
                break;
            default:
                break;
        }
    }
}
