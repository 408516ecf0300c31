/*
 * Opens the IronSource offerwall for the current AppState user, with the base loading dialog
 * covering the wait. showOfferwall sets the SDK user id and, only when the SDK reports the wall as
 * available, shows the dialog and opens it. The OfferwallListener callbacks dismiss the dialog on
 * open, close, a true availability report, credit, or failure.
 */
package app.offerwall;

import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import app.util.AppLog;
import codec.StringDecoder;

public class IronSourceOfferwall extends OfferwallBase implements OfferwallListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    @Override
    public void showOfferwall() {
        super.showOfferwall();
        IronSource.setUserId(AppState.userId);
        if (IronSource.isOfferwallAvailable()){
            showLoading();
            IronSource.showOfferwall();
        }
    }

    @Override
    public void onOfferwallAvailable(boolean available) {
        // An availability report of false leaves the dialog as it is.
        if (available){
            hideLoading();
        }
    }

    @Override
    public void onOfferwallOpened() {
        hideLoading();
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        hideLoading();
        AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
    }

    @Override
    public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
        hideLoading();
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
        hideLoading();
    }

    @Override
    public void onOfferwallClosed() {
        hideLoading();
    }
}
