// Stand-in for the platform's check of a script API method's arguments.
package com.dralelor.beehive.core.capi.common;

public class NullArgumentException extends RuntimeException {
    public NullArgumentException(String message) {
        super(message);
    }

    public static void assertArgs(String method, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                throw new NullArgumentException(method + ": argument " + (i + 1) + " is null");
            }
        }
    }
}
