// Stand-in for the platform's order: a container with a number, status, export status and customer number.
package com.dralelor.beehive.bts.capi.orderprocess.fulfillment;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;

import java.util.Date;

public class Order extends LineItemCtnr {
    public String documentNo;
    public OrderStatus orderStatus = OrderStatus.CREATED;
    public int exportStatus;
    public String customerNo;
    public Date inventoryReservationDate;

    public String getDocumentNo() {
        return documentNo;
    }

    public int getStatus() {
        return orderStatus.getStatus();
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public int getExportStatus() {
        return exportStatus;
    }

    public void setExportStatus(int exportStatus) {
        this.exportStatus = exportStatus;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setInventoryReservationDate(Date date) {
        this.inventoryReservationDate = date;
    }
}
