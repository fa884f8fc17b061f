package com.dralelor.pipelet.order;

import com.codahale.metrics.MetricRegistry;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.bts.capi.orderprocess.OrderInitializers;
import com.dralelor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.dralelor.beehive.bts.capi.orderprocess.basket.Basket;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants;
import com.dralelor.beehive.bts.capi.orderprocess.inventory.ReservationCalculator;
import com.dralelor.beehive.bts.capi.orderprocess.inventory.ReservationCalculatorProvider;
import com.dralelor.beehive.bts.internal.orderprocess.BasketValidator;
import com.dralelor.beehive.bts.internal.orderprocess.inventory.ItemNotAvailableException;
import com.dralelor.beehive.core.capi.common.CreateException;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.log.Logger;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.util.ExceptionUtil;
import com.dralelor.beehive.foundation.quantity.Money;

import java.util.Collection;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This pipelet writes the contents of a basket object into an order object.
 * During the creation of an order, that order is linked with the respective
 * basket, i.e. the basket is invalidated and removed from the pipeline
 * dictionary.
 * 
 * This pipelet is able to create orders with a custom order ID. In order to
 * create a custom order ID, provide the custom ID via the 'OrderNo' input
 * parameter. If the 'OrderNo' input parameter is not set, the order sequence is
 * used.
 * 
 */
public class CreateOrder extends Pipelet
{
    // ---------------------------- Constants -----------------------------
    // -------------------------- Configuration ---------------------------
    public static final String CN_CREATE_CUSTOMER_NO = "CreateCustomerNo";
    // -------------------------- Input ---------------------------
    public static final String DN_ORDER = "Order";
    public static final String DN_BASKET = "Basket";
    public static final String DN_ORDER_ID = "OrderNo";

    // ---------------------------- Members -----------------------------
    @Autowired
    private DomainProvider domainProvider;
    @Autowired
    private OrderProcessMgr orderProcessMgr;
    @Autowired
    private ReservationCalculatorProvider reservationCalculatorProvider;
    @Autowired
    private BasketValidator validator;
    @Autowired
    private MetricRegistry metricRegistry;

    // ---------------------------- Configuration -----------------------------
    /** Configuration whether a customer No should be created for the order. */
    private boolean cfg_createCustomerNo = false;

    // ---------------------------- Pipelet Interface -----------------------------
    /**
     * Reads the configuration settings
     */
    public void init()
    {
        // Only the text "true", in any case, enables the flag. A missing entry or any other value
        // leaves it false.
        cfg_createCustomerNo = Boolean.valueOf((String) getConfiguration().get(CN_CREATE_CUSTOMER_NO));
    }
    
    /**
     * Finalize the basket specified in the 'Basket' input parameter:
     * <ul>
     *  <li>create and place the order</li>
     *  <li>invalidate the basket</li>
     *  <li>store the transaction</li>
     *  <li>verify the coupons</li>
     *  <li>finalize the inventory reservation</li>
     * </ul>
     * The newly created order is stored to the dictionary with return key 'Order'. 
     * 
     * @param pdict the pipeline dictionary
     * @return PIPELET_NEXT, if the order was successfully created, PIPELET_ERROR otherwise.
     * @throws PipeletExecutionException unexpected exception during execution
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        // A null OrderNo lets the order sequence number the order. It also picks which usage meter
        // is marked below.
        String orderID = (String) pdict.get(DN_ORDER_ID);
        
        Basket basket = (Basket) pdict.get(DN_BASKET);
        // if basket is null exit with an exception
        if (null == basket)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter 'Basket' not available in pipeline dictionary.");
        }
        // An invalid basket is rejected before this pipelet changes anything, so no rollback is
        // marked here.
        if (!validator.isBasketValid(basket)) {
            //not valid basket can't be converted to order
            return PIPELET_ERROR;
        }
        
        // Empty shipments are dropped before the order is created, so the order is built without
        // them.
        removeEmptyShipments(basket);
        // Retrieve domain from Provider
        Domain orderDomain = domainProvider.getOrderDomain();
        // The order stays null only if createOrder throws, and every catch below returns or
        // throws. After the try, the order is always set.
        Order order = null;
        try
        {	
            order = orderProcessMgr.createOrder(basket ,
                                                orderDomain,
                                                orderID,
                                                OrderInitializers.fromSession(),
                                                cfg_createCustomerNo);
            // A refused placement is an expected outcome reported as PIPELET_ERROR, not an
            // exception. The rollback mark keeps the created order from being committed.
            if (!orderProcessMgr.placeOrder(order))
            {
                Logger.error(this, "Order {} could not be placed.", new Object[]{order.getDocumentNo()});
                orderProcessMgr.markTransactionRollbackOnly();
                return PIPELET_ERROR;
            }
            
            if(orderID == null) 
            {
                metricRegistry.meter("api.pipelet.usage.CreateOrder.OrderNoSequence").mark();
            } else 
            {
                metricRegistry.meter("api.pipelet.usage.CreateOrder.OrderNoProvided").mark();
            }
        }
        catch (CreateException e)
        {
            // A CreateException is an expected failure. The transaction is rolled back and no
            // status mail is sent.
            orderProcessMgr.markTransactionRollbackOnly();
            
            Logger.error(this, "Order {} could not be created.", new Object[]{orderID, e});
            return PIPELET_ERROR;
        }
        catch (Throwable t)
        {
            // Any other failure rolls back, mails the stack trace and is rethrown wrapped, so the
            // caller sees an exception rather than PIPELET_ERROR.
            orderProcessMgr.markTransactionRollbackOnly();
            // send mail about exception during order creation
            orderProcessMgr.sendOrderStatusMail(null, orderID, ExceptionUtil.getStacktrace(t));
            throw new PipeletExecutionException("[CreateOrder] Order " + orderID
                    + " could not be created: " + t.getMessage(), t);
        }

        // Check if order was created successfully. This will be done by
        // checking the order status.
        if (order.getStatus() != OrderConstants.OrderStatus.NEW.getStatus())
        {
            // A placed order that is not in NEW status is unexpected. It is rolled back and mailed
            // like an unexpected exception.
            orderProcessMgr.markTransactionRollbackOnly();
            // send mail about wrong order status
            orderProcessMgr.sendOrderStatusMail(null, orderID, "[CreateOrder] Wrong order status: " + order.getStatus());
            throw new PipeletExecutionException("[CreateOrder] Order " + orderID
                    + " Wrong order status: " + order.getOrderStatus());
        }
        
        // Every step in this block runs in the same transaction as the order creation. A failure
        // in any step rolls back the order as well.
        try
        {
            // Invalidate the basket now.
            orderProcessMgr.invalidateBasket(basket);
            // flush the database
            orderProcessMgr.storeTransaction();
            // verify all coupons
            orderProcessMgr.verifyCoupons(basket, order);
            
            // the reservation is transferred to order

            Domain orderSite = orderDomain.getSite();
            // The calculator is chosen per site of the order domain.
            ReservationCalculator calculator = reservationCalculatorProvider.getReservationCalculator(orderSite);

            // reserve the basket inventory if the basket has a reservation expiry
            if (basket.getInventoryReservationExpiry() != null)
            {
                // The basket is reserved again only when it carries a reservation expiry.
                calculator.reserve(basket, null, true, false);
            }
            // One timestamp is used both for finalizing the reservation and for the order's
            // reservation date, so the two always match.
            DateTime inventoryTransactionDate = DateTime.now();
    
            // The export status is read after placement and passed on to the finalize step.
            boolean isOrderExported = order.getExportStatus() == dw.order.Order.EXPORT_STATUS_EXPORTED;
            calculator.executeFinalize(basket.getUUID(), order.getUUID(), inventoryTransactionDate, isOrderExported);
            
            order.setInventoryReservationDate(inventoryTransactionDate.toDate());
            
            
            // remove basket from pipeline dictionary
            pdict.remove(DN_BASKET); 
            // Put order to pipeline dictionary
            pdict.put(DN_ORDER, order);
            // The basket is swapped for the order in the dictionary only on success. On every
            // error path the dictionary still holds the basket and no order.
            return PIPELET_NEXT;
        }
        catch (ItemNotAvailableException e){
            // Missing inventory is reported as PIPELET_ERROR after the rollback, so the pipeline
            // can handle it as an expected outcome.
            orderProcessMgr.markTransactionRollbackOnly();
            Logger.error(this, "Order {} could not be created.", new Object[]{orderID, e});
            return PIPELET_ERROR;
        }
        catch (Throwable e)
        {
            orderProcessMgr.markTransactionRollbackOnly();
            Logger.error(this, "Order {} could not be created.", new Object[]{orderID, e});
            throw new PipeletExecutionException("[CreateOrder] Order " + orderID
                + " could not be created: " + e.getMessage(), e);
        }
    }    
    

    /*
    * Removes shipments that have neither product nor gift certificate line items
    * and whose net price, gross price and tax are all unavailable or zero.
    */
    private void removeEmptyShipments(Basket basket)
    {
        Collection<? extends LineItemGroup> shipments = basket.getLineItemGroups();
        for (LineItemGroup shipment : shipments)
        {
            Money netPrice = shipment.getNetPrice();
            Money grossPrice = shipment.getGrossPrice();
            Money tax = shipment.getTax();
            
            // For example, a shipment with no line items, net and gross price 0.00 and unavailable
            // tax is removed. The same shipment with a gross price of 5.00 is kept.
            if (shipment.getProductLineItems().isEmpty()
                            && shipment.getGiftCertificateLineItems().isEmpty()
                            && !isValidMoney(netPrice) 
                            && !isValidMoney(grossPrice) 
                            && !isValidMoney(tax) 
            ) 
            {
                orderProcessMgr.removeLineItemGroupWithLineItems(shipment);
            }   
        }    
    }

    /* returns true if Money object is available and its value is not 0*/
    private  boolean isValidMoney(Money money) {
        return money != null && money.isAvailable() && money.getValue().doubleValue() != 0.0d; 
    }

}
