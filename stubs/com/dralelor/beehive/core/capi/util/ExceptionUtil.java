// Stand-in for the platform's exception utilities.
package com.dralelor.beehive.core.capi.util;

import com.google.common.base.Throwables;

public class ExceptionUtil {
    public static String getStacktrace(Throwable t) {
        return Throwables.getStackTraceAsString(t);
    }
}
