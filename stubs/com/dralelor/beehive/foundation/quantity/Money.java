// Stand-in for the platform's money: an amount in a currency, or unavailable when it has no amount.
package com.dralelor.beehive.foundation.quantity;

import java.math.BigDecimal;

public record Money(BigDecimal value, String currency) {
    public boolean isAvailable() {
        return value != null;
    }

    public BigDecimal getValue() {
        return value;
    }
}
