// Stand-in for the platform's shipping methods of the one site.
package com.dralelor.beehive.bsc.capi.shipping;

import com.dralelor.beehive.core.capi.domain.Domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ShippingMethodMgr {
    /** The site's active methods. */
    public final List<ShippingMethod> methods = new ArrayList<>();
    public ShippingMethod defaultMethod;

    public Collection<ShippingMethod> getActiveShippingMethods(Domain site) {
        return methods;
    }

    public ShippingMethod getDefaultShippingMethod(Domain site) {
        return defaultMethod;
    }
}
