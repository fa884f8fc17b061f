/*
 * Tests dw.order.ShippingMgr against the ShippingMethodMgr bean seeded with three methods and
 * standard as the default. Two methods are in USD and the third is in EUR with standard as its
 * base. Only express is limited to a customer group. Results are unwrapped with __impl and
 * compared by identity or equality with the seeded component objects.
 */
package dw.order;

import static com.dralelor.kernel.spring.Example.money;
import static org.junit.Assert.*;

import com.dralelor.beehive.bsc.capi.shipping.ShippingMethod;
import com.dralelor.beehive.bsc.capi.shipping.ShippingMethodMgr;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.component.foundation.customer.group.CustomerGroup;
import com.dralelor.kernel.spring.Example;
import com.dralelor.kernel.spring.Kernel;

import dw.catalog.Product;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ShippingMgrTest {

    /**
     * An empty group set leaves the method open to every customer group.
     */
    private final ShippingMethod standard = new ShippingMethod("standard", "USD", money("5.00"), null, Set.of());
    private final ShippingMethod express = new ShippingMethod("express", "USD", money("15.00"), null, Set.of("Gold"));
    /**
     * The EUR method never appears in the lists below, which keep only methods of the session's
     * currency.
     */
    private final ShippingMethod euro = new ShippingMethod("euro", "EUR", money("4.00"), standard, Set.of());
    private ShippingMethodMgr methods;

    @Before
    public void start() {
        methods = Kernel.start().getBean(ShippingMethodMgr.class);
        methods.methods.addAll(List.of(standard, express, euro));
        methods.defaultMethod = standard;
    }

    @Test
    public void allShippingMethodsAreThoseOfTheCurrencyAndTheCustomersGroups() {
        final SessionMgr sessionMgr = Kernel.context.getBean(SessionMgr.class);
        sessionMgr.customerGroups.add(new CustomerGroup("Silver"));
        // Silver matches no limit, so only standard is listed. Express needs Gold and euro is in
        // another currency.
        assertEquals(List.of(standard), ShippingMgr.getAllShippingMethods().__impl());
        sessionMgr.customerGroups.add(new CustomerGroup("Gold"));
        assertEquals(List.of(standard, express), ShippingMgr.getAllShippingMethods().__impl());
    }

    @Test
    public void defaultShippingMethodIsNoneWhenBasedOnAnotherCurrency() {
        assertSame(standard, ShippingMgr.getDefaultShippingMethod().__impl());
        methods.defaultMethod = euro;
        // A default set to the EUR method still reads as no default, because it is in another
        // currency.
        assertNull(ShippingMgr.getDefaultShippingMethod());
        methods.defaultMethod = null;
        assertNull(ShippingMgr.getDefaultShippingMethod());
    }

    @Test
    public void shippingCostsComeFromTheMethods() {
        // The cost is the express method's own Money object, whatever the order value passed (here
        // 1).
        assertSame(express.cost(), ShippingMgr.getShippingCost(new dw.order.ShippingMethod(express), new dw.value.Money(money("1"))).__impl());
        final var basket = Example.basket();
        basket.lineItemGroups.get(0).shippingMethod = express;
        // Applying writes each shipment's method cost into that shipment, so the first group gets
        // express's cost.
        ShippingMgr.applyShippingCost(new Basket(basket));
        assertSame(express.cost(), basket.lineItemGroups.get(0).shippingCost);
    }

    @Test
    public void shippingModelsAreForTheProductOrShipment() {
        final Product product = new Product();
        // The shipping model wraps the very product or shipment passed in.
        assertSame(product, ShippingMgr.getProductShippingModel(product).__impl());
        final Shipment shipment = new Shipment(new LineItemGroup(Example.basket()));
        assertSame(shipment, ShippingMgr.getShipmentShippingModel(shipment).__impl());
    }

    private static void assertRefused(final String method, final ThrowingRunnable call) {
        // The message must name the ShippingMgr method that refused the null.
        assertTrue(assertThrows(NullArgumentException.class, call).getMessage().contains("ShippingMgr." + method));
    }

    @Test
    public void nullArgumentsAreRefusedNamingTheMethod() {
        // A valid method does not help when the order value is null.
        assertRefused("getShippingCost", () -> ShippingMgr.getShippingCost(new dw.order.ShippingMethod(standard), null));
        assertRefused("getProductShippingModel", () -> ShippingMgr.getProductShippingModel(null));
        assertRefused("getShipmentShippingModel", () -> ShippingMgr.getShipmentShippingModel(null));
        assertRefused("applyShippingCost", () -> ShippingMgr.applyShippingCost(null));
    }
}
