/*
 * Runs the CreateOrder, FailOrder and ExportOrders pipelets through Kernel.pipelet against one
 * PipelineDictionary per test. Each test puts inputs into that dictionary and reads outputs such
 * as "Order" back from it. Then it checks the returned code and the state left in kernel beans:
 * the reservation calculator, the metric registry, the order process manager and the stored
 * orders. The @Before step starts the kernel and sets the session email, which the export query
 * filters on.
 */
package com.dralelor.pipelet;

import static com.dralelor.beehive.core.capi.pipeline.Pipelet.PIPELET_ERROR;
import static com.dralelor.beehive.core.capi.pipeline.Pipelet.PIPELET_NEXT;
import static org.junit.Assert.*;

import com.codahale.metrics.MetricRegistry;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;
import com.dralelor.beehive.bts.capi.orderprocess.inventory.ReservationCalculatorProvider;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.request.Session;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.kernel.spring.Example;
import com.dralelor.kernel.spring.Kernel;
import com.dralelor.pipelet.impex.ExportOrders;
import com.dralelor.pipelet.order.CreateOrder;
import com.dralelor.pipelet.order.FailOrder;

import dw.order.OrderMgr;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PipeletsTest
{
    /**
     * JUnit gives each test a fresh directory for the export file and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keys stay in the dictionary between pipelet calls within one test, so a set "OrderNo" or a
     * created "Order" carries over until a test removes it.
     */
    private final PipelineDictionary pdict = new PipelineDictionary();
    private SessionMgr sessionMgr;

    @Before
    public void start()
    {
        sessionMgr = Kernel.start().getBean(SessionMgr.class);
        // The export helper queries orders by customerEmail "jane", so orders created in these
        // tests must carry this session email.
        sessionMgr.session.customerEmail = "jane";
    }

    private int createOrder(Basket basket, String createCustomerNo) throws PipeletExecutionException
    {
        pdict.put("Basket", basket);
        // Map.of rejects null values, hence the empty configuration when no CreateCustomerNo value
        // is given.
        return Kernel.pipelet(CreateOrder.class, createCustomerNo == null ? Map.of() : Map.of("CreateCustomerNo", createCustomerNo)).execute(pdict);
    }

    private Order order()
    {
        return (Order) pdict.get("Order");
    }

    private long meter(String name)
    {
        // MetricRegistry.meter creates a missing meter, so a name the pipelet never marked reads 0
        // instead of failing.
        return Kernel.context.getBean(MetricRegistry.class).meter("api.pipelet.usage.CreateOrder." + name).getCount();
    }

    /** Exports a placed and an unplaced order to the file. */
    private int export(File file) throws Exception
    {
        // The guard lets one test export several times without adding orders. The first call
        // leaves 00000001 placed (status NEW) and 00000002 only created.
        if (OrderMgr.getOrder("00000001") == null)
        {
            OrderMgr.placeOrder(OrderMgr.createOrder(new dw.order.Basket(Example.basket())));
            OrderMgr.createOrder(new dw.order.Basket(Example.basket()));
        }
        // The query sorts ascending by number, and __impl hands the pipelet the underlying
        // iterator instead of the script wrapper.
        pdict.put("Orders", OrderMgr.queryOrders("customerEmail = {0}", "documentNo asc", "jane").__impl());
        pdict.put("ExportFile", file);
        // Returns the pipelet code unchecked so that the failure tests can pass an unusable file
        // and expect PIPELET_ERROR.
        return Kernel.pipelet(ExportOrders.class, Map.of()).execute(pdict);
    }

    private String export() throws Exception
    {
        File file = new File(folder.getRoot(), "orders.xml");
        assertEquals(PIPELET_NEXT, export(file));
        return Files.readString(file.toPath());
    }

    @Test
    public void createOrderTurnsTheBasketIntoAPlacedOrder() throws Exception
    {
        Basket basket = Example.basket();
        assertEquals(PIPELET_NEXT, createOrder(basket, null));
        assertEquals(OrderStatus.NEW, order().getOrderStatus());
        // A successful run takes the basket out of the dictionary once it has become the order.
        assertFalse(pdict.containsKey("Basket"));
        assertEquals(1, basket.getLineItemGroups().size());
        assertTrue(basket.invalidated);
        // The calculator must hold exactly one reservation, keyed by the new order's UUID and
        // ending at the basket's own reservation expiry.
        assertEquals(Map.of(order().getUUID(), basket.inventoryReservationExpiry),
                Kernel.context.getBean(ReservationCalculatorProvider.class).calculator.reservations);
        assertEquals("00000001", order().getDocumentNo());
        // Without an "OrderNo" in the dictionary the number comes from the sequence, which is
        // counted on the OrderNoSequence meter.
        assertEquals(1, meter("OrderNoSequence"));
        assertNull(order().getCustomerNo());
    }

    @Test
    public void createOrderTakesTheGivenNumberAndMakesACustomerNumberWhenConfigured() throws Exception
    {
        // A given number is used as is and counted on OrderNoProvided instead of the sequence
        // meter.
        pdict.put("OrderNo", "A-1");
        assertEquals(PIPELET_NEXT, createOrder(Example.basket(), "true"));
        assertEquals("A-1", order().getDocumentNo());
        assertEquals(1, meter("OrderNoProvided"));
        assertNotNull(order().getCustomerNo());
    }

    @Test
    public void createOrderRefusesMissingInvalidTakenAndExpiredBaskets() throws Exception
    {
        pdict.put("OrderNo", "A-1");
        assertEquals(PIPELET_NEXT, createOrder(Example.basket(), null));
        // A second order with the same number A-1 is refused because the number is taken. The
        // refusal also marks the transaction rollback-only.
        assertEquals(PIPELET_ERROR, createOrder(Example.basket(), null));
        assertTrue(Kernel.context.getBean(OrderProcessMgr.class).rollbackOnly);
        // Removing the number makes every later refusal come from the basket rather than from a
        // taken number.
        pdict.remove("OrderNo");
        // A missing basket throws instead of returning PIPELET_ERROR.
        assertThrows(PipeletExecutionException.class, () -> createOrder(null, null));
        Basket withoutProducts = new Basket();
        // The LineItemGroup constructor adds itself to the basket, so this basket has a shipment
        // but no products.
        new LineItemGroup(withoutProducts);
        assertEquals(PIPELET_ERROR, createOrder(withoutProducts, null));
        Basket invalidated = Example.basket();
        invalidated.invalidated = true;
        assertEquals(PIPELET_ERROR, createOrder(invalidated, null));
        Basket expired = Example.basket();
        // The reservation ended one second ago, which counts as expired.
        expired.inventoryReservationExpiry = new Date(System.currentTimeMillis() - 1000);
        assertEquals(PIPELET_ERROR, createOrder(expired, null));
    }

    @Test
    public void failOrderFailsAnOrderNotYetPlaced() throws Exception
    {
        pdict.put("Order", OrderMgr.createOrder(new dw.order.Basket(Example.basket())).__impl());
        assertEquals(PIPELET_NEXT, Kernel.pipelet(FailOrder.class, Map.of()).execute(pdict));
        assertEquals(OrderStatus.FAILED, order().getOrderStatus());
    }

    @Test
    public void failOrderRefusesPlacedAndMissingOrders() throws Exception
    {
        FailOrder failOrder = Kernel.pipelet(FailOrder.class, Map.of());
        // With no "Order" in the dictionary the pipelet throws. After createOrder the dictionary
        // holds a placed order, which is refused and keeps status NEW.
        assertThrows(PipeletExecutionException.class, () -> failOrder.execute(pdict));
        createOrder(Example.basket(), null);
        assertEquals(PIPELET_ERROR, failOrder.execute(pdict));
        assertEquals(OrderStatus.NEW, order().getOrderStatus());
    }

    @Test
    public void exportWritesTheOrdersAndMarksThemExported() throws Exception
    {
        String xml = export();
        // The placed order is exported with status NEW and its first shipment's net, tax and gross
        // amounts; its second shipment element has no amounts.
        assertTrue(xml, xml.contains("<order order-no=\"00000001\" status=\"NEW\"><customer-email>jane</customer-email>"
                + "<shipment net=\"100.00\" tax=\"19.00\" gross=\"119.00\"/><shipment/></order>"));
        assertTrue(xml, xml.contains("<order order-no=\"00000002\" status=\"CREATED\"><customer-email>jane</customer-email>"));
        // Both queried orders, placed or not, end up marked exported.
        assertEquals(dw.order.Order.EXPORT_STATUS_EXPORTED, ((Order) OrderMgr.getOrder("00000001").__impl()).getExportStatus());
        assertEquals(dw.order.Order.EXPORT_STATUS_EXPORTED, ((Order) OrderMgr.getOrder("00000002").__impl()).getExportStatus());
    }

    @Test
    public void exportLeavesOutCustomerEmailsForSupportUsersOnly() throws Exception
    {
        // A user with either flag set gets no customer emails. With neither flag, or with no
        // session at all, the email is written.
        sessionMgr.session.user = new Session.User(false, true);
        assertFalse(export().contains("customer-email"));
        sessionMgr.session.user = new Session.User(true, false);
        assertFalse(export().contains("customer-email"));
        sessionMgr.session.user = new Session.User(false, false);
        assertTrue(export().contains("<customer-email>jane</customer-email>"));
        sessionMgr.session = null;
        assertTrue(export().contains("<customer-email>jane</customer-email>"));
    }

    @Test
    public void exportFailsWithoutOrdersOrAWritableFile() throws Exception
    {
        // A null export file and a directory in place of a file both give PIPELET_ERROR.
        assertEquals(PIPELET_ERROR, export(null));
        assertEquals(PIPELET_ERROR, export(folder.getRoot()));
        // After the failed writes the first order's export status is still 0, not
        // EXPORT_STATUS_EXPORTED.
        assertEquals(0, ((Order) OrderMgr.getOrder("00000001").__impl()).getExportStatus());
        // With a writable file but no "Orders" the pipelet still reports an error.
        pdict.remove("Orders");
        pdict.put("ExportFile", new File(folder.getRoot(), "orders.xml"));
        assertEquals(PIPELET_ERROR, Kernel.pipelet(ExportOrders.class, Map.of()).execute(pdict));
    }
}
