// Stand-in for the platform's line item container: its shipments, customer email and recorded discounts.
package com.dralelor.beehive.bts.capi.orderprocess;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LineItemCtnr {
    public final String uuid = UUID.randomUUID().toString();
    public final List<LineItemGroup> lineItemGroups = new ArrayList<>();
    public String customerEmail;
    /** Discounts by promotion ID. */
    public final Map<String, BigDecimal> discounts = new LinkedHashMap<>();

    public String getUUID() {
        return uuid;
    }

    public Collection<LineItemGroup> getLineItemGroups() {
        return new ArrayList<>(lineItemGroups);
    }

    public String getCustomerEmail() {
        return customerEmail;
    }
}
