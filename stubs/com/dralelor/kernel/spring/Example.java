// The host's part, as an example: starts the Kernel, gives the stand-ins a little site data and runs each job once.
package com.dralelor.kernel.spring;

import com.dralelor.beehive.bsc.capi.shipping.ShippingMethod;
import com.dralelor.beehive.bsc.capi.shipping.ShippingMethodMgr;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.foundation.quantity.Money;
import com.dralelor.component.foundation.customer.group.CustomerGroup;
import com.dralelor.component.transaction.promotion.Campaign;
import com.dralelor.component.transaction.promotion.Promotion;
import com.dralelor.component.transaction.promotion.PromotionAssignment;
import com.dralelor.component.transaction.promotion.PromotionMgr;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.pipelet.impex.ExportOrders;
import com.dralelor.pipelet.order.CreateOrder;
import com.dralelor.pipelet.order.FailOrder;
import com.google.common.collect.Lists;

import dw.order.OrderMgr;
import dw.order.ShippingMgr;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class Example {
    public static void main(String[] args) throws Exception {
        Kernel.start();
        Kernel.context.getBean(SessionMgr.class).customerGroups.add(new CustomerGroup("Registered"));
        Kernel.context.getBean(SessionMgr.class).session.customerEmail = "jane@example.com";
        ShippingMethodMgr methods = Kernel.context.getBean(ShippingMethodMgr.class);
        methods.methods.add(methods.defaultMethod = new ShippingMethod("standard", "USD", money("5.00"), null, Set.of()));
        methods.methods.add(new ShippingMethod("express", "USD", money("15.00"), null, Set.of("Registered")));
        PromotionMgr promotions = Kernel.context.getBean(PromotionMgr.class);
        promotions.campaigns.add(new Campaign("winter", DateTime.now().minusDays(1).toDate(), DateTime.now().plusDays(30).toDate(), Set.of()));
        promotions.assignments.add(new PromotionAssignment(new Promotion("tenOff", BigDecimal.TEN), promotions.campaigns.get(0)));

        PipelineDictionary pdict = new PipelineDictionary();
        pdict.put("Basket", basket());
        print("CreateOrder", Kernel.pipelet(CreateOrder.class, Map.of("CreateCustomerNo", "true")).execute(pdict), pdict.get("Order"));
        dw.order.Order order = OrderMgr.createOrder(new dw.order.Basket(basket()));
        pdict.put("Order", order.__impl());
        print("FailOrder", Kernel.pipelet(FailOrder.class, Map.of()).execute(pdict), pdict.get("Order"));
        print("OrderMgr.undoFailOrder, place, cancel, undoCancel, fail", OrderMgr.undoFailOrder(order),
                OrderMgr.placeOrder(order), OrderMgr.cancelOrder(order), OrderMgr.undoCancelOrder(order), OrderMgr.failOrder(order));
        print("OrderMgr.createOrderNo, createOrderSequenceNo", OrderMgr.createOrderNo(), OrderMgr.createOrderSequenceNo());
        print("OrderMgr.createShippingOrders", OrderMgr.createShippingOrders(order));
        print("OrderMgr.getOrder, queryOrders, describeOrder", OrderMgr.getOrder("00000001"),
                OrderMgr.queryOrders("customerEmail = {0}", "documentNo desc", "jane@example.com"), OrderMgr.describeOrder());
        dw.order.ShippingMethod standard = ShippingMgr.getDefaultShippingMethod();
        print("ShippingMgr.getAllShippingMethods, getDefault, getShippingCost", ShippingMgr.getAllShippingMethods(), standard,
                ShippingMgr.getShippingCost(standard, new dw.value.Money(money("100.00"))));
        print("ShippingMgr.getProductShippingModel, getShipmentShippingModel", ShippingMgr.getProductShippingModel(new dw.catalog.Product()),
                ShippingMgr.getShipmentShippingModel(new dw.order.Shipment(new LineItemGroup(basket()))));
        dw.order.Basket basket = new dw.order.Basket(basket());
        print("PromotionMgr.getCampaign, getPromotion, getActivePromotions, getDiscounts", dw.campaign.PromotionMgr.getCampaign("winter"),
                dw.campaign.PromotionMgr.getPromotion("tenOff"), dw.campaign.PromotionMgr.getActivePromotions(), dw.campaign.PromotionMgr.getDiscounts(basket));
        File file = new File("target/orders.xml");
        pdict.put("Orders", OrderMgr.queryOrders("customerEmail = {0}", "documentNo asc", "jane@example.com").__impl());
        pdict.put("ExportFile", file);
        print("ExportOrders", Kernel.pipelet(ExportOrders.class, Map.of()).execute(pdict), Files.readString(file.toPath()));
    }

    /** A basket with a shipment of one product and a shipment without line items or prices. */
    public static Basket basket() {
        Basket basket = new Basket();
        basket.customerEmail = "basket@example.com";
        basket.inventoryReservationExpiry = DateTime.now().plusMinutes(15).toDate();
        LineItemGroup shipment = new LineItemGroup(basket);
        shipment.productLineItems.add("shirt");
        shipment.netPrice = money("100.00");
        shipment.tax = money("19.00");
        shipment.grossPrice = money("119.00");
        new LineItemGroup(basket);
        return basket;
    }

    public static Money money(String value) {
        return new Money(new BigDecimal(value), "USD");
    }

    /** Prints what a job gave back: the platform's objects inside the script types, orders by number. */
    private static void print(String job, Object... results) {
        System.out.println(job + ": " + Lists.transform(List.of(results), Example::show));
    }

    private static Object show(Object result) {
        Object o = result instanceof API ? ((API) result).__impl() : result;
        o = o instanceof Iterator ? Lists.newArrayList((Iterator<?>) o) : o;
        if (o instanceof Collection) {
            return Lists.transform(List.copyOf((Collection<?>) o), Example::show);
        }
        return o instanceof Order ? "order " + ((Order) o).getDocumentNo() + " " + ((Order) o).getOrderStatus() : o;
    }
}
