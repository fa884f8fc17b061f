// Stand-in for the search service's settings: whether the order search API is enabled.
package com.dralelor.component.search3;

import org.springframework.stereotype.Component;

@Component
public class OrderSearchSettings {
    public boolean apiEnabled;

    public boolean isAPIEnabled() {
        return apiEnabled;
    }
}
