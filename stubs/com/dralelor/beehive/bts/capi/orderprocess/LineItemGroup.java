// Stand-in for the platform's line item group (a shipment): its line items, prices, shipping method and cost.
package com.dralelor.beehive.bts.capi.orderprocess;

import com.dralelor.beehive.bsc.capi.shipping.ShippingMethod;
import com.dralelor.beehive.foundation.quantity.Money;

import java.util.ArrayList;
import java.util.List;

public class LineItemGroup {
    public final LineItemCtnr ctnr;
    /** Product and gift certificate line items, by product and certificate ID. */
    public final List<String> productLineItems = new ArrayList<>();
    public final List<String> giftCertificateLineItems = new ArrayList<>();
    public Money netPrice;
    public Money grossPrice;
    public Money tax;
    public ShippingMethod shippingMethod;
    public Money shippingCost;

    /** A new group in the container. */
    public LineItemGroup(LineItemCtnr ctnr) {
        this.ctnr = ctnr;
        ctnr.lineItemGroups.add(this);
    }

    public Money getNetPrice() {
        return netPrice;
    }

    public Money getGrossPrice() {
        return grossPrice;
    }

    public Money getTax() {
        return tax;
    }

    public List<String> getProductLineItems() {
        return productLineItems;
    }

    public List<String> getGiftCertificateLineItems() {
        return giftCertificateLineItems;
    }
}
