/*
 * Wraps a Product wrapper itself, not the underlying product object.
 */
package dw.order;

import com.dralelor.core.script.capi.adapter.API;

import dw.catalog.Product;

public class ProductShippingModel extends API {

    public ProductShippingModel(final Product product) {
        super(product);
    }
}
