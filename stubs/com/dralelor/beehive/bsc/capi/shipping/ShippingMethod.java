// Stand-in for the platform's shipping method: currency, cost, base method and the customer groups it is open to (all when none).
package com.dralelor.beehive.bsc.capi.shipping;

import com.dralelor.beehive.foundation.quantity.Money;

import java.util.Set;

public record ShippingMethod(String id, String currency, Money cost, ShippingMethod baseMethod, Set<String> customerGroupIDs) {
    public ShippingMethod getBaseShippingMethod() {
        return baseMethod;
    }

    public String getCurrencyMnemonic() {
        return currency;
    }

    /** The method's customer group assignment is held by the method itself. */
    public ShippingMethod getCustomerGroups() {
        return this;
    }

    public Set<String> getIncludedCustomerGroupIDs() {
        return customerGroupIDs;
    }
}
