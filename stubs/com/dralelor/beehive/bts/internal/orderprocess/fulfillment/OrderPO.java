// Stand-in for the platform's stored order, as the order process stores it and the queries find it.
package com.dralelor.beehive.bts.internal.orderprocess.fulfillment;

import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;

public class OrderPO extends Order {
}
