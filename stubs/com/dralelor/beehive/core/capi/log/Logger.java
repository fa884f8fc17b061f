// Stand-in for the platform's log: prints each error with its source and arguments.
package com.dralelor.beehive.core.capi.log;

import java.util.Arrays;

public class Logger {
    public static void error(Object source, String message, Object[] args) {
        System.err.println("ERROR " + source.getClass().getSimpleName() + ": " + message + " " + Arrays.toString(args));
    }
}
