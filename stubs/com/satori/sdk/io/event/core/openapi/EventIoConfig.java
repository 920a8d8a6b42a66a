// Stand-in for the event-reporting SDK, which no registry serves: the members the project calls.
package com.satori.sdk.io.event.core.openapi;

public class EventIoConfig {

    EventIoConfig() {
    }
}
