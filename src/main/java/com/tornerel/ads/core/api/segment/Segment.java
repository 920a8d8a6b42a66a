/*
 * A mutable holder for a channel label, null until set, that the tests expect on events as ch.
 */
package com.tornerel.ads.core.api.segment;

public class Segment {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
