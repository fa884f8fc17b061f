// Stand-in for the platform's discount plan: a container and its discounts by promotion ID.
package com.dralelor.component.transaction.promotion.engine;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;

import java.math.BigDecimal;
import java.util.Map;

public record DiscountPlan(LineItemCtnr ctnr, Map<String, BigDecimal> discounts) {
}
