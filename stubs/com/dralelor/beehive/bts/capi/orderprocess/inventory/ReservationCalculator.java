// Stand-in for the platform's inventory reservation: reservations until their expiry, by basket or order UUID.
package com.dralelor.beehive.bts.capi.orderprocess.inventory;

import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.internal.orderprocess.inventory.ItemNotAvailableException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class ReservationCalculator {
    public final Map<String, Date> reservations = new HashMap<>();

    /** Reserves the basket's items (null: all) until its reservation expiry, which must not have passed. */
    public void reserve(Basket basket, Collection<String> productIDs, boolean renew, boolean partial) {
        if (basket.getInventoryReservationExpiry().before(new Date())) {
            throw new ItemNotAvailableException("Reservation of basket " + basket.getUUID() + " expired");
        }
        reservations.put(basket.getUUID(), basket.getInventoryReservationExpiry());
    }

    public void executeFinalize(String basketUUID, String orderUUID, DateTime date, boolean isOrderExported) {
        reservations.put(orderUUID, reservations.remove(basketUUID));
    }
}
