/*
 * Wraps an order-process LineItemGroup, the unit the order export writes as a shipment.
 */
package dw.order;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.core.script.capi.adapter.API;

public class Shipment extends API {

    public Shipment(final LineItemGroup lineItemGroup) {
        super(lineItemGroup);
    }
}
