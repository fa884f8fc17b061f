// Stand-in for the platform's shipping cost calculation: each method has one cost.
package com.dralelor.beehive.bsc.capi.shipping;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.foundation.quantity.Money;

import org.springframework.stereotype.Component;

@Component
public class ShippingMgr {
    public Money getScaledShippingCost(ShippingMethod method, Money orderValue) {
        return method.cost();
    }

    public void applyShippingCost(LineItemCtnr ctnr) {
        for (LineItemGroup shipment : ctnr.getLineItemGroups()) {
            if (shipment.shippingMethod != null) {
                shipment.shippingCost = shipment.shippingMethod.cost();
            }
        }
    }
}
