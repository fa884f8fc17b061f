/*
 * Wraps a core Status as an API object; the Spring Factory builds OK and error statuses and maps
 * null input to null.
 */
package dw.system;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class Status extends API {

    public Status(final com.dralelor.beehive.core.capi.common.Status status) {
        super(status);
    }

    @Component
    public static class Factory {
        /**
         * Passes false and no message; createERRORStatus passes true with the given message.
         */
        public Status createOKStatus() {
            return wrap(new com.dralelor.beehive.core.capi.common.Status(false, null));
        }

        public Status createERRORStatus(final String message) {
            return wrap(new com.dralelor.beehive.core.capi.common.Status(true, message));
        }

        public Status wrap(final com.dralelor.beehive.core.capi.common.Status status) {
            return status == null ? null : new Status(status);
        }
    }
}
