// Stand-in for the Tapjoy SDK's placement: a request is filled and a show reported after posts on the main looper.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        final boolean fail = Tapjoy.failNextLoad;
        Tapjoy.failNextLoad = false;
        Log.i("StandIn", "TJPlacement.requestContent " + name + (fail ? " fails" : ""));
        // Content is always served unless failNextLoad is set, and no request reaches a server.
        Tapjoy.post(() -> {
            if (fail) {
                listener.onRequestFailure(this, new TJError());
                return;
            }
            ready = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        Log.i("StandIn", "TJPlacement.showContent " + name + (ready ? "" : " not ready"));
        if (!ready) return;
        ready = false;
        // Only show and dismiss are posted, so there is no content on screen and no click.
        Tapjoy.post(() -> listener.onContentShow(this));
        Tapjoy.post(() -> listener.onContentDismiss(this));
    }
}
