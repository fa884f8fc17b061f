// Stand-in for the platform's exception for an object that could not be created.
package com.dralelor.beehive.core.capi.common;

public class CreateException extends RuntimeException {
    public CreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
