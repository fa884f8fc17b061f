/*
 * Gives scripts static shipping operations that forward to a Spring-managed Impl bean, which
 * unwraps script objects with __impl() for the internal shipping managers and wraps results back.
 * Shipping methods are read from the site data domain and filtered by currency against their base
 * method and by the session's customer groups. Costs are computed or applied by the internal
 * shipping manager. Product and shipment shipping models are built directly from their argument.
 */
package dw.order;

import com.dralelor.beehive.bsc.capi.shipping.ShippingMethodMgr;
import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.component.foundation.customer.group.CustomerGroup;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.kernel.spring.BeanRef;

import dw.catalog.Product;
import dw.util.Collection;
import dw.value.Money;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class ShippingMgr extends API {

    private static final BeanRef<Impl> impl = new BeanRef<>(Impl.class);


    /**
     * Holds the Spring-injected shipping collaborators; an instance created with new would have
     * them all null.
     */
    public static class Impl {

        @Autowired
        private ShippingMethodMgr shippingMethodMgr;
        @Autowired
        private com.dralelor.beehive.bsc.capi.shipping.ShippingMgr shippingMgr;
        @Autowired
        private Collection.Factory collectionFactory;
        @Autowired
        private Money.Factory moneyFactory;
        @Autowired
        private ShippingMethod.Factory shippingMethodFactory;
        @Autowired
        private DomainProvider domainProvider;
        @Autowired
        private SessionMgr sessionMgr;


        public Money getShippingCost(final ShippingMethod shippingMethod, final Money orderValue) {
            NullArgumentException.assertArgs("ShippingMgr.getShippingCost()", shippingMethod, orderValue);
            // Both arguments are required. The result is the internal manager's scaled shipping
            // cost for this method at the given order value, wrapped as Money.
            return this.moneyFactory.wrap(this.shippingMgr.getScaledShippingCost((com.dralelor.beehive.bsc.capi.shipping.ShippingMethod)shippingMethod.__impl(), (com.dralelor.beehive.foundation.quantity.Money)orderValue.__impl()));
        }

        public ProductShippingModel getProductShippingModel(final Product product) {
            NullArgumentException.assertArgs("ShippingMgr.getProductShippingModel(Product)", product);
            // No lookup happens here; a new model is built around the product on every call, and
            // the same holds for shipments below.
            return new ProductShippingModel(product);
        }

        public ShipmentShippingModel getShipmentShippingModel(final Shipment shipment) {
            NullArgumentException.assertArgs("ShippingMgr.getShipmentShippingModel(Shipment)", shipment);
            return new ShipmentShippingModel(shipment);
        }

        public Collection getAllShippingMethods() {
            // Starts from the active methods of the site data domain and keeps their order,
            // dropping methods by the two checks below.
            final java.util.Collection<com.dralelor.beehive.bsc.capi.shipping.ShippingMethod> activeShippingMethods = this.shippingMethodMgr.getActiveShippingMethods(domainProvider.getSiteDataDomain());
            final List<com.dralelor.beehive.bsc.capi.shipping.ShippingMethod> activeShippingMethodsWithMatchingCurrency = new ArrayList<>();
            for (final com.dralelor.beehive.bsc.capi.shipping.ShippingMethod method : activeShippingMethods) {
                com.dralelor.beehive.bsc.capi.shipping.ShippingMethod baseShippingMethod = method.getBaseShippingMethod();
                final Set<String> assignedIds = method.getCustomerGroups().getIncludedCustomerGroupIDs();
                // A method derived from a base method is dropped when its currency mnemonic
                // differs from the base's, whatever its customer groups.
                if (null != baseShippingMethod && !method.getCurrencyMnemonic().equals(baseShippingMethod.getCurrencyMnemonic())) {
                    continue;
                }
                // With no included customer groups, the method is open to every session.
                if (assignedIds.isEmpty()) {
                    activeShippingMethodsWithMatchingCurrency.add(method);
                } else {
                    // Otherwise the method is kept if any of the session's effective groups has
                    // one of its IDs. For example, included {VIP} and session groups {Everyone,
                    // VIP} keeps it, and the break stops it being added twice.
                    final java.util.Collection<CustomerGroup> groups = sessionMgr.getCurrentEffectiveContext().getCustomerGroups();
                    for (final CustomerGroup group : groups) {
                        if (assignedIds.contains(group.getID())) {
                            activeShippingMethodsWithMatchingCurrency.add(method);
                            break;
                        }
                    }
                }
            }
            return this.collectionFactory.wrap(activeShippingMethodsWithMatchingCurrency);
        }

        public ShippingMethod getDefaultShippingMethod() {
            final ShippingMethod sm = this.shippingMethodFactory.wrap(this.shippingMethodMgr.getDefaultShippingMethod(domainProvider.getSiteDataDomain()));
            // the default is nullified if it is based on a method with a _different_ currency
            if (null != sm) {
                final ShippingMethod smBase = sm.getBaseMethod();
                // Only the currency rule of getAllShippingMethods is applied here, not the
                // customer-group rule, so the default can be a method that list leaves out.
                if (null != smBase && !sm.getCurrencyCode().equals(smBase.getCurrencyCode())) {
                    return null;
                }
            }
            return sm;
        }

        public void applyShippingCost(final LineItemCtnr lineItemCtnr) {
            NullArgumentException.assertArgs("ShippingMgr.applyShippingCost(LineItemCtnr)", lineItemCtnr);

            // All cost work happens in the internal shipping manager; this method only rejects
            // null and unwraps the container.
            this.shippingMgr.applyShippingCost((com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr)lineItemCtnr.__impl());
        }

    }


    private ShippingMgr() {
    }


    public static Money getShippingCost(final ShippingMethod shippingMethod, final Money orderValue) {
        return impl.get().getShippingCost(shippingMethod, orderValue);
    }

    public static ProductShippingModel getProductShippingModel(final Product product) {
        return impl.get().getProductShippingModel(product);
    }

    public static ShipmentShippingModel getShipmentShippingModel(final Shipment shipment) {
        return impl.get().getShipmentShippingModel(shipment);
    }

    public static Collection getAllShippingMethods() {
        return impl.get().getAllShippingMethods();
    }

    public static ShippingMethod getDefaultShippingMethod() {
        return impl.get().getDefaultShippingMethod();
    }

    public static void applyShippingCost(final LineItemCtnr lineItemCtnr) {
        impl.get().applyShippingCost(lineItemCtnr);
    }

}
