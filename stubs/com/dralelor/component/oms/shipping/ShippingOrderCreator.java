// Stand-in for the order management's shipping orders: one a shipment of a placed order.
package com.dralelor.component.oms.shipping;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ShippingOrderCreator {
    /** The shipments that shipping orders were created for. */
    public final List<LineItemGroup> shippingOrders = new ArrayList<>();

    public void createShippingOrdersForOrder(Order order, boolean complete, Object reason) {
        if (order.getOrderStatus() != OrderStatus.NEW && order.getOrderStatus() != OrderStatus.OPEN) {
            throw new IllegalStateException("Order " + order.getDocumentNo() + " is not placed");
        }
        shippingOrders.addAll(order.getLineItemGroups());
    }
}
