/*
 * Names the network behind a line item; the tests pass null when no network is known.
 */
package com.tornerel.ads.core.api.model;

public class SecondaryLineItem {
    private final Network network;

    public SecondaryLineItem(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }
}
