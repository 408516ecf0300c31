// Stand-in for the Adjust attribution SDK: the attribution id of this install, made on first use.
package com.adjust.sdk;

import java.util.UUID;

public class Adjust {

    private static String adid;

    /**
     * The Adjust SDK can give null before an id is assigned; this stub never does.
     */
    public static synchronized String getAdid() {
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        return adid;
    }
}
