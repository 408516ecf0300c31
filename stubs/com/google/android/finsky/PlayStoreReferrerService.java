// Stand-in for the Play Store's install-referrer service, through the client library's own service
// interface: it answers the referrer it was given, or none.
package com.google.android.finsky;

import android.os.Bundle;
import android.util.Log;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class PlayStoreReferrerService extends IGetInstallReferrerService.Stub {

    private final String referrer;
    private final long installedAt = System.currentTimeMillis() / 1000;

    public PlayStoreReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        boolean known = referrer != null && !referrer.isEmpty();
        answer.putString("install_referrer", known ? referrer : null);
        // The times are made up: the click is one minute before this object was created, unlike
        // the Play Store's recorded times.
        answer.putLong("referrer_click_timestamp_seconds", known ? installedAt - 60 : 0);
        answer.putLong("install_begin_timestamp_seconds", known ? installedAt : 0);
        Log.i("StandIn", "PlayStore.getInstallReferrer " + request.getString("package_name") + " -> " + referrer);
        return answer;
    }
}
