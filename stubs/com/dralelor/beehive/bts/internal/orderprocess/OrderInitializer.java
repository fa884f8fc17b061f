// Stand-in for the platform's order initializer: copies the customer data from the session or the basket.
package com.dralelor.beehive.bts.internal.orderprocess;

import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.core.capi.request.Session;

public record OrderInitializer(boolean fromSession) {
    public void initialize(Order order, Basket basket, Session session) {
        order.customerEmail = fromSession ? session.customerEmail : basket.getCustomerEmail();
    }
}
