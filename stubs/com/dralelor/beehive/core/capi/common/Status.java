// Stand-in for the platform's status: OK, or ERROR with a message.
package com.dralelor.beehive.core.capi.common;

public record Status(boolean error, String message) {
}
