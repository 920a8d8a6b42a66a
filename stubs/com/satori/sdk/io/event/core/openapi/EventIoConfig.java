// Stand-in for the event-reporting SDK, which no registry serves: the members the project calls.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {
    private final Application application;

    EventIoConfig(Application application) {
        this.application = application;
    }
}
