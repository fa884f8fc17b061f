// Stand-in for the platform's exception for inventory that can't be reserved.
package com.dralelor.beehive.bts.internal.orderprocess.inventory;

public class ItemNotAvailableException extends RuntimeException {
    public ItemNotAvailableException(String message) {
        super(message);
    }
}
