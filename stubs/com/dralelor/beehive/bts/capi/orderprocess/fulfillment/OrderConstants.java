// Stand-in for the platform's order constants.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

public class OrderConstants {
    public enum OrderStatus {
        CREATED(0), NEW(3), OPEN(4), CANCELLED(6), FAILED(8);

        private final int status;

        OrderStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
