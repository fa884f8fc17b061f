/*
 * Wraps a Shipment wrapper rather than the underlying group.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.API;

public class ShipmentShippingModel extends API {

    public ShipmentShippingModel(final Shipment shipment) {
        super(shipment);
    }
}
