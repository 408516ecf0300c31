/*
 * Opens one of two offerwalls chosen by a string id, using a Tapjoy and an IronSource offerwall
 * bound to the same Activity. MainController builds one through createDispatcher.
 */
package app.ui;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import app.offerwall.IronSourceOfferwall;
import app.offerwall.TapjoyOfferwall;

import codec.StringDecoder;

public class AdDispatcher {

    private Activity activity;
    private TapjoyOfferwall tapjoyOfferwall;
    private IronSourceOfferwall ironSourceOfferwall;

    public AdDispatcher(Activity activity) {
        this.activity = activity;
        tapjoyOfferwall = new TapjoyOfferwall();
        tapjoyOfferwall.activity = activity;
        ironSourceOfferwall = new IronSourceOfferwall();
        ironSourceOfferwall.activity = activity;
        // Registers the IronSource wrapper itself as the SDK's offerwall listener, so IronSource
        // offerwall callbacks reach that object.
        IronSource.setOfferwallListener(ironSourceOfferwall);
    }

    public void openOfferWall(String id) {
        int hashCode = id.hashCode();
        int index = -1;
        // The id's hash is compared first and equals then confirms the match. An unmatched id
        // keeps index -1 and falls to the default no-op, and a null id throws NullPointerException
        // at hashCode.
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
                if (tapjoyOfferwall != null) tapjoyOfferwall.showOfferwall();
                break;
            case 2:
                if (ironSourceOfferwall != null) ironSourceOfferwall.showOfferwall();
                break;
            default:
                break;
        }
    }
}
