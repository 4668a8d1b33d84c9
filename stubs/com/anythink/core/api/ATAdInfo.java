package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's ATAdInfo, which no registry serves: the ad info that the SDK hands
 * over for a shown or clicked ad, holding just the fields the app reads. The SDK fills them;
 * here whoever builds one does.
 */
public class ATAdInfo {
    public String showId;
    public String placementId;
    public String adsourceId;
    public String networkPlacementId;
    public String adNetworkType;
    public int adSourceAdType;
    public int networkFirmId;
    public double ecpm;

    public String getShowId() {
        return showId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getAdNetworkType() {
        return adNetworkType;
    }

    public int getAdSourceAdType() {
        return adSourceAdType;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
