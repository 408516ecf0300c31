// Stand-in for the AppLovin MAX SDK's ad object: the unit, network and placement that the listeners read.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final String placement;

    public MaxAd(String adUnitId, String networkName, String placement) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacement() {
        return placement;
    }
}
