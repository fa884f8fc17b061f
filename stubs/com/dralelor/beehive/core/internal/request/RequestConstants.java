// Stand-in for the platform's request constants.
package com.dralelor.beehive.core.internal.request;

public class RequestConstants {
    public enum RequestType { STOREFRONT }
}
