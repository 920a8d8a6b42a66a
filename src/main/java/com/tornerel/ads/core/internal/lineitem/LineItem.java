/*
 * Pairs a line item with its SecondaryLineItem. The tests show that the reward-tip check reads it
 * when the primary network is a mediation layer.
 */
package com.tornerel.ads.core.internal.lineitem;

import com.tornerel.ads.core.api.model.SecondaryLineItem;

public class LineItem {
    private final SecondaryLineItem secondaryLineItem;

    public LineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }
}
