/*
 * Tests dw.order.OrderMgr through its script wrappers against the kernel's order beans. Each test
 * starts the kernel with the session email "jane", and the assertions expect order numbers to
 * count from 00000001 in every test. Small helpers unwrap an order to its component object, turn a
 * Status into a pass flag and drain a SeekableIterator into the document numbers it yields.
 */
package dw.order;

import static org.junit.Assert.*;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;
import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.domain.meta.MetaDataMgr.TypeDefinition;
import com.dralelor.beehive.core.capi.request.RequestMgr;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.component.oms.shipping.ShippingOrderCreator;
import com.dralelor.component.search3.OrderSearchSettings;
import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.kernel.spring.Example;
import com.dralelor.kernel.spring.Kernel;

import dw.system.Status;
import dw.util.SeekableIterator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class OrderMgrTest {

    private SessionMgr sessionMgr;

    @Before
    public void start() {
        sessionMgr = Kernel.start().getBean(SessionMgr.class);
        sessionMgr.session.customerEmail = "jane";
    }

    private static Order create() throws CreateOrderException {
        return OrderMgr.createOrder(new Basket(Example.basket()));
    }

    private static com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order impl(final Object order) {
        // Accepts either a wrapper or an already unwrapped order, so one helper serves wrapped
        // results and the raw elements handed over by iterators and callbacks.
        return (com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order) (order instanceof Order ? ((Order) order).__impl() : order);
    }

    private static boolean ok(final Status status) {
        // True when the underlying status carries no error flag.
        return !((com.dralelor.beehive.core.capi.common.Status) status.__impl()).error();
    }

    private static List<String> numbers(final SeekableIterator orders) {
        final List<String> numbers = new ArrayList<>();
        ((java.util.Iterator<?>) orders.__impl()).forEachRemaining(o -> numbers.add(impl(o).getDocumentNo()));
        return numbers;
    }

    @Test
    public void createOrderCreatesAnOrderFromTheBasket() throws Exception {
        final var order = impl(create());
        assertEquals(OrderStatus.CREATED, order.getOrderStatus());
        assertEquals("00000001", order.getDocumentNo());
        // By default the order takes the customer email from the session.
        assertEquals("jane", order.getCustomerEmail());
        assertEquals("A-1", impl(OrderMgr.createOrder(new Basket(Example.basket()), "A-1")).getDocumentNo());
        Kernel.context.getBean(RequestMgr.class).request.businessManagerRequest = true;
        // With businessManagerRequest set, the email comes from the basket instead of the session.
        assertEquals("basket@example.com", impl(create()).getCustomerEmail());
    }

    @Test
    public void statusChangesMoveTheOrder() throws Exception {
        final Order order = create();
        // The order moves CREATED to NEW on placing, NEW to CANCELLED on cancelling, and CANCELLED
        // to OPEN on undoing the cancel, which is why OPEN is expected.
        assertTrue(ok(OrderMgr.placeOrder(order)) && ok(OrderMgr.cancelOrder(order)) && ok(OrderMgr.undoCancelOrder(order)));
        assertEquals(OrderStatus.OPEN, impl(order).getOrderStatus());
        final Order failed = create();
        assertTrue(ok(OrderMgr.failOrder(failed)));
        assertEquals(OrderStatus.FAILED, impl(failed).getOrderStatus());
        // Undoing a failure moves FAILED back to CREATED.
        assertTrue(ok(OrderMgr.undoFailOrder(failed)));
        assertEquals(OrderStatus.CREATED, impl(failed).getOrderStatus());
    }

    @Test
    public void invalidBasketsOrdersInAnotherStatusAndNullOrdersAreRefused() throws Exception {
        final var withoutProducts = new com.dralelor.beehive.bts.capi.orderprocess.basket.Basket();
        new LineItemGroup(withoutProducts);
        // A basket whose only shipment has no products cannot become an order.
        assertThrows(CreateOrderException.class, () -> OrderMgr.createOrder(new Basket(withoutProducts)));
        final Order order = create();
        // A CREATED order can be neither cancelled, nor undo-cancelled, nor undo-failed. Each such
        // call must report an error.
        assertFalse(ok(OrderMgr.cancelOrder(order)) || ok(OrderMgr.undoCancelOrder(order)) || ok(OrderMgr.undoFailOrder(order)));
        // Shipping orders are refused until the order is placed.
        assertFalse(ok(OrderMgr.createShippingOrders(order)));
        OrderMgr.placeOrder(order);
        // A placed order can be neither placed again nor failed, and keeps status NEW.
        assertFalse(ok(OrderMgr.placeOrder(order)) || ok(OrderMgr.failOrder(order)));
        assertEquals(OrderStatus.NEW, impl(order).getOrderStatus());
        // A null order throws instead of returning an error status.
        assertThrows(NullArgumentException.class, () -> OrderMgr.placeOrder(null));
        assertThrows(NullArgumentException.class, () -> OrderMgr.failOrder(null));
        assertThrows(NullArgumentException.class, () -> OrderMgr.cancelOrder(null));
    }

    @Test
    public void orderNumbersAreNeverGivenTwice() throws Exception {
        final String first = OrderMgr.createOrderNo();
        final String second = OrderMgr.createOrderSequenceNo();
        OrderMgr.createOrder(new Basket(Example.basket()), "00000003");
        // Trace: createOrderNo gives 00000001 and createOrderSequenceNo 00000002. 00000003 is then
        // used as a given number, so the sequence skips it. The next created order gets 00000004
        // and the next number is 00000005.
        assertEquals(List.of("00000001", "00000002", "00000004", "00000005"), List.of(first, second, impl(create()).getDocumentNo(), OrderMgr.createOrderNo()));
    }

    @Test
    public void shippingOrdersAreCreatedForThePlacedOrdersShipments() throws Exception {
        final Order order = create();
        OrderMgr.placeOrder(order);
        assertTrue(ok(OrderMgr.createShippingOrders(order)));
        // The shipping orders recorded by the creator are the placed order's line item groups.
        assertEquals(impl(order).getLineItemGroups(), Kernel.context.getBean(ShippingOrderCreator.class).shippingOrders);
    }

    @Test
    public void getOrderFindsTheOrderByNumber() throws Exception {
        // The lookup wraps the very stored order. An unknown number gives null.
        assertSame(impl(create()), OrderMgr.getOrder("00000001").__impl());
        assertNull(OrderMgr.getOrder("00000009"));
    }

    @Test
    public void queriesAndSearchesFindTheMatchingOrdersSorted() throws Exception {
        OrderMgr.placeOrder(create());
        create();
        sessionMgr.session.customerEmail = "joe";
        // Orders 00000001 (placed) and 00000002 belong to jane. 00000003 belongs to joe after the
        // session email changes.
        create();
        final var jane = new dw.util.Map<>(java.util.Map.of("customerEmail", "jane"));
        // The searchOrders calls below run with this setting on and must return the same as their
        // queryOrders twins.
        Kernel.context.getBean(OrderSearchSettings.class).apiEnabled = true;
        assertEquals(List.of("00000002", "00000001"), numbers(OrderMgr.queryOrders("customerEmail = {0}", "documentNo desc", "jane")));
        assertEquals(List.of("00000002", "00000001"), numbers(OrderMgr.searchOrders("customerEmail = {0}", "documentNo desc", "jane")));
        // Only 00000001 is NEW, and a null sort order is accepted.
        assertEquals(List.of("00000001"), numbers(OrderMgr.queryOrders("customerEmail = {0} AND status = {1}", null, "jane", OrderStatus.NEW.getStatus())));
        // The map form matches attributes by equality, here customerEmail "jane".
        assertEquals(List.of("00000001", "00000002"), numbers(OrderMgr.queryOrders(jane, "documentNo asc")));
        assertEquals(List.of("00000001", "00000002"), numbers(OrderMgr.searchOrders(jane, "documentNo asc")));
        assertEquals("00000003", impl(OrderMgr.queryOrder("customerEmail = {0}", "joe")).getDocumentNo());
        assertEquals("00000003", impl(OrderMgr.searchOrder("customerEmail = {0}", "joe")).getDocumentNo());
        assertNull(OrderMgr.queryOrder("customerEmail = {0}", "nobody"));
        // No match yields an empty iterator, not null.
        assertEquals(List.of(), numbers(OrderMgr.queryOrders("status = {0}", null, OrderStatus.CANCELLED.getStatus())));
    }

    @Test
    public void processOrdersCallsTheFunctionForEachMatch() throws Exception {
        create();
        OrderMgr.placeOrder(create());
        create();
        final List<String> processed = new ArrayList<>();
        OrderMgr.processOrders(new JSFunction(o -> processed.add(impl(o).getDocumentNo())), "status = {0}", OrderStatus.CREATED.getStatus());
        // Orders 00000001 and 00000003 are still CREATED while 00000002 was placed. The function
        // is called once for each of them, in number order.
        assertEquals(List.of("00000001", "00000003"), processed);
    }

    @Test
    public void describeOrderDescribesTheOrderType() {
        final TypeDefinition definition = (TypeDefinition) OrderMgr.describeOrder().__impl();
        assertEquals("Order", definition.id());
        // The description only has to contain these attributes, so it may list more.
        assertTrue(definition.attributeNames().containsAll(List.of("documentNo", "status", "customerEmail")));
    }
}
