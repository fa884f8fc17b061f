/*
 * API subclass with no members; ProductShippingModel takes one as its wrapped value.
 */
package dw.catalog;

import com.dralelor.core.script.capi.adapter.API;

public class Product extends API {
}
