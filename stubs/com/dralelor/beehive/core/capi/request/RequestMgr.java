// Stand-in for the platform's request manager: the request being served.
package com.dralelor.beehive.core.capi.request;

import org.springframework.stereotype.Component;

@Component
public class RequestMgr {
    public Request request = new Request();

    public Request getRequest() {
        return request;
    }
}
