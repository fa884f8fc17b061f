// Stand-in for the platform's order process: creates stored orders from baskets and moves them through their statuses.
package com.dralelor.beehive.bts.capi.orderprocess;

import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants.OrderStatus;
import com.dralelor.beehive.bts.internal.orderprocess.OrderInitializer;
import com.dralelor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.dralelor.beehive.core.capi.common.CreateException;
import com.dralelor.beehive.core.capi.common.Status;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.core.capi.search.QueryLanguage;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderProcessMgr {
    @Autowired
    private SystemObjectQueryMgr systemObjectQueryMgr;
    @Autowired
    private SessionMgr sessionMgr;

    public int orderSequence;
    public int customerSequence;
    public boolean rollbackOnly;
    public final List<String> mails = new ArrayList<>();

    public Order createOrder(Basket basket, Domain domain, String orderNo, OrderInitializer initializer, boolean createCustomerNo) {
        if (orderNo != null && getOrder(orderNo, domain) != null) {
            throw new CreateException("Order number " + orderNo + " is taken", null);
        }
        OrderPO order = new OrderPO();
        order.documentNo = orderNo == null ? createOrderSequenceNo() : orderNo;
        order.lineItemGroups.addAll(basket.getLineItemGroups());
        initializer.initialize(order, basket, sessionMgr.getCurrentSession());
        if (createCustomerNo) {
            order.customerNo = String.format("C%08d", ++customerSequence);
        }
        systemObjectQueryMgr.objects.computeIfAbsent("Order", t -> new ArrayList<>()).add(order);
        return order;
    }

    public Order createOrder(Basket basket, String orderNo, OrderInitializer initializer) {
        return createOrder(basket, null, orderNo, initializer, false);
    }

    public boolean placeOrder(Order order) {
        return !change(order, OrderStatus.NEW, OrderStatus.CREATED).error();
    }

    public void failOrder(Order order) {
        Status status = change(order, OrderStatus.FAILED, OrderStatus.CREATED);
        if (status.error()) {
            throw new IllegalStateException(status.message());
        }
    }

    public Status undoFailOrder(Order order) {
        return change(order, OrderStatus.CREATED, OrderStatus.FAILED);
    }

    public Status cancelOrder(Order order) {
        return change(order, OrderStatus.CANCELLED, OrderStatus.NEW, OrderStatus.OPEN);
    }

    public Status undoCancelOrder(Order order) {
        return change(order, OrderStatus.OPEN, OrderStatus.CANCELLED);
    }

    /** Moves the order to the status when it is in one of the statuses it may leave for it. */
    private static Status change(Order order, OrderStatus to, OrderStatus... from) {
        if (!List.of(from).contains(order.orderStatus)) {
            return new Status(true, "Order " + order.documentNo + " is " + order.orderStatus + ", not " + List.of(from));
        }
        order.orderStatus = to;
        return new Status(false, null);
    }

    public Order getOrder(String orderNo, Domain domain) {
        return (Order) systemObjectQueryMgr.querySystemObject(QueryLanguage.DEFAULT, null, "Order", "documentNo = {0}", orderNo);
    }

    public String createOrderNo() {
        return createOrderSequenceNo();
    }

    /** The next number of the sequence that no order holds. */
    public String createOrderSequenceNo() {
        String orderNo;
        do {
            orderNo = String.format("%08d", ++orderSequence);
        } while (getOrder(orderNo, null) != null);
        return orderNo;
    }

    public void invalidateBasket(Basket basket) {
        basket.invalidated = true;
    }

    public void removeLineItemGroupWithLineItems(LineItemGroup group) {
        group.ctnr.lineItemGroups.remove(group);
    }

    public void markTransactionRollbackOnly() {
        rollbackOnly = true;
    }

    public void sendOrderStatusMail(Order order, String orderNo, String text) {
        mails.add(orderNo + ": " + text);
    }

    /** No-op: the stand-in keeps everything in memory. */
    public void storeTransaction() {
    }

    /** No-op: the stand-in has no coupons. */
    public void verifyCoupons(Basket basket, Order order) {
    }
}
