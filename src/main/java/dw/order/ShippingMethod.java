/*
 * Wraps a shipping ShippingMethod as an API object; both getters cast the wrapped value back to
 * that type and delegate, and the Spring Factory maps null to null.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class ShippingMethod extends API {

    public ShippingMethod(final com.dralelor.beehive.bsc.capi.shipping.ShippingMethod shippingMethod) {
        super(shippingMethod);
    }

    /**
     * Uses a fresh Factory so a method without a base method yields null instead of a wrapper
     * around null.
     */
    public ShippingMethod getBaseMethod() {
        return new Factory().wrap(((com.dralelor.beehive.bsc.capi.shipping.ShippingMethod) __impl()).getBaseShippingMethod());
    }

    /**
     * Returns the wrapped method's currency mnemonic unchanged.
     */
    public String getCurrencyCode() {
        return ((com.dralelor.beehive.bsc.capi.shipping.ShippingMethod) __impl()).getCurrencyMnemonic();
    }

    @Component
    public static class Factory {
        public ShippingMethod wrap(final com.dralelor.beehive.bsc.capi.shipping.ShippingMethod shippingMethod) {
            return shippingMethod == null ? null : new ShippingMethod(shippingMethod);
        }
    }
}
