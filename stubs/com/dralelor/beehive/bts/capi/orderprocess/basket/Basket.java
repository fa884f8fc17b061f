// Stand-in for the platform's basket: a container with an inventory reservation expiry that can be invalidated.
package com.dralelor.beehive.bts.capi.orderprocess.basket;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;

import java.util.Date;

public class Basket extends LineItemCtnr {
    public Date inventoryReservationExpiry;
    public boolean invalidated;

    public Date getInventoryReservationExpiry() {
        return inventoryReservationExpiry;
    }
}
