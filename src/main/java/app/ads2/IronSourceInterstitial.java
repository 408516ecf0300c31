/*
 * Adapts the IronSource SDK's static interstitial API to InterstitialBase. loadAd registers a
 * listener with the SDK and starts a load. Each SDK callback logs, then posts the matching
 * base-class event (ready, failed, opened, closed, clicked) through handler, so the base hooks run
 * from that handler rather than directly inside the SDK callback. Readiness is never stored
 * locally: isReady, show and loadAd all ask IronSource.isInterstitialReady. After a close, or when
 * show finds no ready ad, a new load is started so a later show can succeed.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import interstitial.InterstitialBase;
import app.ads3.AdSetup;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import app.util.AppLog;
import codec.StringDecoder;

import java.util.Map;

public class IronSourceInterstitial extends InterstitialBase {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdReady();
                }
            });
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdFailed();
                }
            });
        }

        @Override
        public void onInterstitialAdOpened() {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdOpened();
                }
            });
        }

        @Override
        public void onInterstitialAdClosed() {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdClosed();
                    IronSource.loadInterstitial();
                    requestLoad();
                }
            });
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdFailed();
                }
            });
        }

        @Override
        public void onInterstitialAdClicked() {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdClicked();
                }
            });
        }
    };

    /**
     * The factory passes its key here as placementId.
     */
    public IronSourceInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    /**
     * Returns true only when the SDK reported a ready ad and showInterstitial was called.
     * Otherwise it starts a load and returns false, so the caller knows nothing appeared and can
     * retry once onInterstitialAdReady has fired.
     */
    @Override
    protected boolean show() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(StringDecoder.decode(new byte[]{}, ""));
            return true;
        } else {
            IronSource.loadInterstitial();
            // Every SDK load in this class is paired with the base class's requestLoad.
            requestLoad();
        }
        return false;
    }

    @Override
    protected Map<String, String> getEventNames() {
        // Hands back the shared AdSetup.placementMap field itself, so the base class and any other
        // reader of that field see the same map.
        return AdSetup.placementMap;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void loadAd() {
        // When an ad is already loaded, onAdReady fires at once, directly rather than posted.
        // super.loadAd is skipped and no new SDK load is started.
        if (isReady()) {
            onAdReady();
            return;
        }
        super.loadAd();
        // With an empty unitId, super.loadAd has run, but no listener is registered and no SDK
        // load starts.
        if (TextUtils.isEmpty(this.unitId)) {
            return;
        }
        // The listener is registered before loadInterstitial below, so the ready or failed
        // callback for this load reaches this instance.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdReady();
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdFailed();
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdOpened();
                    }
                });
            }

            @Override
            public void onInterstitialAdClosed() {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdClosed();
                        // Once onAdClosed has gone out, the next ad is preloaded right away, so
                        // the following show does not start from an empty SDK.
                        IronSource.loadInterstitial();
                        requestLoad();
                    }
                });
            }

            // Ignored; the show is already reported through onInterstitialAdOpened.
            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdFailed();
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked() {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdClicked();
                    }
                });
            }
        });
        IronSource.loadInterstitial();
        requestLoad();
    }
}
