// Stand-in for the event-reporting SDK, which no registry serves: the members the project calls.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {

    public static Builder toBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {

        public EventIoConfig build() {
            return new EventIoConfig();
        }
    }
}
