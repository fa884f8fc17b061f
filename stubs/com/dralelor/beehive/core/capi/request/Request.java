// Stand-in for the platform's request: its type, and whether the Business Manager sent it.
package com.dralelor.beehive.core.capi.request;

import com.dralelor.beehive.core.internal.request.RequestConstants.RequestType;

public class Request {
    public RequestType requestType = RequestType.STOREFRONT;
    public boolean businessManagerRequest;

    public RequestType getRequestType() {
        return requestType;
    }

    public boolean isBusinessManagerRequest() {
        return businessManagerRequest;
    }
}
