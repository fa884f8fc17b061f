/*
 * API wrapper over an order-process LineItemCtnr; Basket and Order extend it.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.API;

public class LineItemCtnr extends API {

    public LineItemCtnr(final com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr lineItemCtnr) {
        super(lineItemCtnr);
    }
}
