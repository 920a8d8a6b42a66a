/*
 * Lists ad networks, each with a fixed numeric id. Reward-tip white lists compare these ids in
 * their string form.
 */
package com.tornerel.ads.core.api.model;

public enum Network {
    MOBRAIN(1),
    APPLOVIN_MAX(2),
    MOPUB(3),
    TOUTIAO(4),
    GDT(5),
    KUAISHOU(6),
    BAIDU(7),
    UNITY(8),
    MINTEGRAL(9),
    YKY(10),
    SIGMOB(11);

    private final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }
}
