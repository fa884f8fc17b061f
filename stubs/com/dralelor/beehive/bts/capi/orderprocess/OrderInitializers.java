// Stand-in for the platform's order initializers: where a new order takes its customer data from.
package com.dralelor.beehive.bts.capi.orderprocess;

import com.dralelor.beehive.bts.internal.orderprocess.OrderInitializer;

public class OrderInitializers {
    public static OrderInitializer fromSession() {
        return new OrderInitializer(true);
    }

    public static OrderInitializer fromBasket() {
        return new OrderInitializer(false);
    }
}
