/*
 * LineItemCtnr specialization that wraps an order-process Basket.
 */
package dw.order;

public class Basket extends LineItemCtnr {

    public Basket(final com.dralelor.beehive.bts.capi.orderprocess.basket.Basket basket) {
        super(basket);
    }
}
