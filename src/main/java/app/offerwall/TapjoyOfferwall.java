/*
 * Opens the Tapjoy offerwall placement for the current AppState user. showOfferwall acts only when
 * the Tapjoy SDK is connected. It sets the user id, shows the base loading dialog and requests a
 * placement whose listener displays the content as soon as the request succeeds. That listener
 * hides the dialog when content appears, when the request fails or when content is dismissed. On
 * dismissal it also registers an earned-currency listener and asks for the currency balance, both
 * with empty handlers.
 */
package app.offerwall;

import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import app.util.AppLog;
import codec.StringDecoder;

public class TapjoyOfferwall extends OfferwallBase {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void showOfferwall() {
        super.showOfferwall();
        // When the SDK is not connected, nothing is requested and no loading dialog appears.
        if (Tapjoy.isConnected()){
            Tapjoy.setUserID(AppState.userId);
            showLoading();
            requestPlacement();
        }
    }

    private void requestPlacement() {
        // The listener is built inline, and requestContent is chained on the returned placement,
        // so the fetch begins immediately.
        Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                // Content is shown straight from the request success, without waiting for
                // onContentReady, which only logs.
                tjPlacement.showContent();
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                // A failed request must hide the dialog here, since no content callback will
                // follow to do it.
                hideLoading();
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                // The wall is now on screen, so the loading dialog is no longer needed.
                hideLoading();
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onClick(TJPlacement tjPlacement) {
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                // Hiding again on dismissal covers the case where the dialog is still up when the
                // content closes.
                hideLoading();
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The currency listener is registered only after the first dismissal, and both
                // currency handlers are left empty.
                Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
                    @Override
                    public void onEarnedCurrency(String currencyName, int amount) {
                    }
                });

                Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                    @Override
                    public void onGetCurrencyBalanceResponse(String s, int i) {
                    }

                    @Override
                    public void onGetCurrencyBalanceResponseFailure(String s) {
                    }
                });

            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            // Purchase and reward requests from the placement are only logged.
            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                AppLog.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

        }).requestContent();
    }


}
