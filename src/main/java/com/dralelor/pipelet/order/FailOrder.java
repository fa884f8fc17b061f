package com.dralelor.pipelet.order;

import com.dralelor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.dralelor.beehive.core.capi.log.Logger;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This pipelet fails the order given in the pipeline dictionary.
 * 
 */
public class FailOrder extends Pipelet
{
    // ---------------------------- Constants -----------------------------
    // -------------------------- Input ---------------------------
    public static final String DN_ORDER = "Order";

    // ---------------------------- Members -----------------------------
    @Autowired
    private OrderProcessMgr orderProcessMgr;

    // ---------------------------- Pipelet Interface -----------------------------
    /**
     * Fails the order specified in the 'Order' dictionary entry.
     * 
     * @param pdict the pipeline dictionary
     * @return PIPELET_NEXT, if the order was failed, PIPELET_ERROR otherwise
     * @throws PipeletExecutionException unexpected exception during execution
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        // An entry of another type fails with a ClassCastException before the null check is
        // reached.
        Order order = (Order) pdict.get(DN_ORDER);
        // if order is null exit with an exception
        if (null == order)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter 'Order' not available in pipeline dictionary.");
        }
        
        // Any failure, runtime errors included, is logged and turned into PIPELET_ERROR. Unlike
        // CreateOrder, no transaction rollback is marked here.
        try
        {
            orderProcessMgr.failOrder(order);            
        }
        catch (Throwable t)
        {
            Logger.error(this, "Error during execution", new Object[]{t});
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
    
    
}
