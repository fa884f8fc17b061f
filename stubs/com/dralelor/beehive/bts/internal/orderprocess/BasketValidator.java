// Stand-in for the platform's basket validator: a basket not invalidated with some product line item.
package com.dralelor.beehive.bts.internal.orderprocess;

import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;

import org.springframework.stereotype.Component;

@Component
public class BasketValidator {
    public boolean isBasketValid(Basket basket) {
        return !basket.invalidated && basket.getLineItemGroups().stream().anyMatch(g -> !g.getProductLineItems().isEmpty());
    }
}
