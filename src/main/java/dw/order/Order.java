/*
 * LineItemCtnr wrapper for a fulfillment Order with a Spring Factory that maps null to null.
 */
package dw.order;

import org.springframework.stereotype.Component;

public class Order extends LineItemCtnr {

    /**
     * The value the order export helper sets on each successfully exported order.
     */
    public static final int EXPORT_STATUS_EXPORTED = 1;

    public Order(final com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order order) {
        super(order);
    }

    @Component
    public static class Factory {
        public Order wrap(final com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order order) {
            return order == null ? null : new Order(order);
        }
    }
}
