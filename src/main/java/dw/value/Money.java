/*
 * Wraps a quantity Money as an API object; the Spring Factory returns null for null input instead
 * of wrapping it.
 */
package dw.value;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class Money extends API {

    public Money(final com.dralelor.beehive.foundation.quantity.Money money) {
        super(money);
    }

    @Component
    public static class Factory {
        public Money wrap(final com.dralelor.beehive.foundation.quantity.Money money) {
            return money == null ? null : new Money(money);
        }
    }
}
