/*
 * Immutable settings for reward-ad tips: a style id, the tip text and the white list, which is
 * stored as the given reference.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import java.util.List;

public class RewardTipsConfig {
    /**
     * In the tests, 0 turns tips off, 1 adds a text view over the ad screen and 2 shows a toast
     * twice.
     */
    private final int styleId;
    private final String tips;
    private final List<String> whiteList;

    public RewardTipsConfig(int styleId, String tips, List<String> whiteList) {
        this.styleId = styleId;
        this.tips = tips;
        this.whiteList = whiteList;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTips() {
        return tips;
    }

    /** Network ids, as strings, that get a tip. */
    public List<String> getWhiteList() {
        return whiteList;
    }
}
