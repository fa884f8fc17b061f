// Stand-in for the pipeline engine's exception for a pipelet that can't go on.
package com.dralelor.beehive.core.capi.pipeline;

public class PipeletExecutionException extends Exception {
    public PipeletExecutionException(String message) {
        super(message);
    }

    public PipeletExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
