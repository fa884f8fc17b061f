/*
 * Exposes order operations to scripts as static methods that each forward to a single
 * Spring-managed Impl bean. That bean unwraps script-side Order, Basket and Map objects with
 * __impl() and wraps internal results back through factories. Lookups go by order number or
 * through the system object query manager against the "Order" type in the current order domain.
 * Searches also pass a search client chosen by the order search settings. Lifecycle calls (place,
 * fail, undo, cancel, shipping orders) turn outcomes into Status objects. Order creation validates
 * the basket, picks an initializer from the current request, and marks the transaction
 * rollback-only on failure.
 */
package dw.order;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;
import com.dralelor.beehive.bts.capi.orderprocess.OrderInitializers;
import com.dralelor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.dralelor.beehive.bts.internal.orderprocess.BasketValidator;
import com.dralelor.beehive.bts.internal.orderprocess.OrderInitializer;
import com.dralelor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.dralelor.beehive.bts.internal.orderprocess.inventory.ItemNotAvailableException;
import com.dralelor.beehive.core.capi.common.CreateException;
import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.dralelor.beehive.core.capi.domain.meta.MetaDataMgr;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.capi.request.RequestMgr;
import com.dralelor.beehive.core.capi.search.QueryLanguage;
import com.dralelor.beehive.core.internal.request.RequestConstants;
import com.dralelor.component.oms.shipping.ShippingOrderCreator;
import com.dralelor.component.search3.OrderSearchSettings;
import com.dralelor.component.search3.SearchClientOrderAttributeBuilder;
import com.dralelor.component.search3.SearchSvcSearchClient;
import com.dralelor.core.script.annotations.ScriptQuotaRef;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;
import com.dralelor.kernel.spring.BeanRef;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import dw.object.ObjectTypeDefinition;
import dw.system.Status;
import dw.util.Map;
import dw.util.SeekableIterator;

import org.springframework.beans.factory.annotation.Autowired;

public class OrderMgr extends API {

    /**
     * Each static method below calls get() on this reference and forwards to the Impl bean; the
     * facade itself holds no other state.
     */
    private static final BeanRef<Impl> impl = new BeanRef<>(Impl.class);


    /**
     * Holds the injected collaborators and does the actual work. Its fields are filled by Spring
     * field injection, so an instance created with new would have every collaborator null.
     */
    public static class Impl {

        @Autowired
        private MetricRegistry metricRegistry;
        @Autowired
        private ObjectTypeDefinition.Factory objectTypeDefinitionFactory;
        @Autowired
        private Order.Factory orderFactory;
        @Autowired
        private Status.Factory statusFactory;
        @Autowired
        private OrderProcessMgr orderProcessMgr;
        @Autowired
        private BasketValidator basketValidator;
        @Autowired
        private ShippingOrderCreator shippingOrderCreator;
        @Autowired
        private DomainProvider domainProvider;
        @Autowired
        private SystemObjectQueryMgr systemObjectQueryMgr;
        @Autowired
        private SeekableIterator.Factory seekableIteratorFactory;
        @Autowired
        private RequestMgr requestMgr;
        @Autowired
        private MetaDataMgr metaDataMgr;
        @Autowired
        private OrderSearchSettings orderSearchSettings;


        /**
         * Resolves the type-definition domain that belongs to the order domain, then fetches the
         * system object type named "Order" from it and wraps it for scripts.
         */
        public ObjectTypeDefinition describeOrder() {
            final Domain typeDomain = this.metaDataMgr.getTypeDefinitionDomain(getOrderDomain());
            return this.objectTypeDefinitionFactory.wrap(this.metaDataMgr.getSystemObjectTypeDefinition(typeDomain, "Order"));
        }

        public Order queryOrder(final String queryString, final Object... args) {
            // Besides the shared query timer, this marks a per-method debug meter, so calls
            // through this entry point can be counted on their own.
            metricRegistry.meter("debug.order-access.OrderMgr-queryOrder").mark();
            // try-with-resources closes the Timer.Context even when the query throws, so failed
            // queries are timed too. The single result is cast to OrderPO before it is wrapped.
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_QUERYORDERS).time()) {
                return orderFactory.wrap((OrderPO) this.systemObjectQueryMgr.querySystemObject(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, args));
            }
        }

        public Order getOrder(final String orderNumber) {
            metricRegistry.meter("debug.order-access.OrderMgr-getOrder").mark();
            // Goes through the order process manager by number rather than the query manager, so
            // only the debug meter is recorded here, no timer.
            final com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order capiOrder = this.orderProcessMgr.getOrder(orderNumber, getOrderDomain());
            return this.orderFactory.wrap(capiOrder);
        }

        public SeekableIterator queryOrders(final String queryString, final String sortString, final Object... args) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_QUERYORDERS).time()) {
                return this.seekableIteratorFactory.wrap(this.systemObjectQueryMgr.queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, sortString, args));
            }
        }

        /**
         * The script-side Map is unwrapped with __impl() and handed on as a raw java.util.Map of
         * attribute conditions, together with the sort string.
         */
        public SeekableIterator queryOrders(final Map<?, ?> queryAttributes, final String sortString) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_QUERYORDERS).time()) {
                return this.seekableIteratorFactory.wrap(this.systemObjectQueryMgr.queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", (java.util.Map)queryAttributes.__impl(), sortString));
            }
        }

        /**
         * Same query as queryOrder, but it hands the client from getSearchClient to the query
         * manager and records under the search timer instead of the query timer.
         */
        public Order searchOrder(final String queryString, final Object... args) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_SEARCHORDERS).time()) {
                return orderFactory.wrap((OrderPO) this.systemObjectQueryMgr.querySystemObject(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, getSearchClient(), args));
            }
        }

        public SeekableIterator searchOrders(final String queryString, final String sortString, final Object... args) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_SEARCHORDERS).time()) {
                return this.seekableIteratorFactory.wrap(this.systemObjectQueryMgr.queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, sortString, getSearchClient(), args));
            }
        }

        public SeekableIterator searchOrders(final Map<?, ?> queryAttributes, final String sortString) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_SEARCHORDERS).time()) {
                return this.seekableIteratorFactory.wrap(this.systemObjectQueryMgr.queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", (java.util.Map)queryAttributes.__impl(), sortString, getSearchClient()));
            }
        }

        /**
         * Runs processFunction over the orders matching queryString through the query manager and
         * returns nothing. It passes the search client like the search methods do, but it records
         * under its own timer.
         */
        public void processOrders(final JSFunction processFunction, final String queryString, final Object... args) {
            try (Timer.Context c = metricRegistry.timer(OrderMgr.METRIC_PROCESSORDERS).time()) {
                this.systemObjectQueryMgr.processSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, getSearchClient(), processFunction, args);
            }
        }

        public Status placeOrder(final Order order) {
            // A null order is rejected before the try block, so that failure reaches the caller
            // instead of being turned into a Status.
            NullArgumentException.assertArgs("OrderMgr.placeOrder()", order);
            try {
                // A false result and a thrown error both end as an ERROR status. The first carries
                // a fixed message; the second carries the throwable's message, which can be null.
                if (!this.orderProcessMgr.placeOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order)order.__impl())) {
                    return this.statusFactory.createERRORStatus("Unable to place order.");
                }
            } catch (Throwable t) {
                return this.statusFactory.createERRORStatus(t.getMessage());
            }

            return this.statusFactory.createOKStatus();
        }

        public Status failOrder(final Order order) {
            NullArgumentException.assertArgs("OrderMgr.failOrder()", order);
            try {
                // failOrder returns nothing, so only a thrown error marks failure, and its message
                // becomes the ERROR status text.
                this.orderProcessMgr.failOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order) order.__impl());
            } catch (Throwable t) {
                return this.statusFactory.createERRORStatus(t.getMessage());
            }

            return this.statusFactory.createOKStatus();
        }

        public Status undoFailOrder(final Order order) {
            try {
                // There is no null check here. The undo result status is wrapped as returned, and
                // any Exception, including the one a null order raises when unwrapped, becomes an
                // ERROR status with fixed text that drops the cause.
                return this.statusFactory.wrap(this.orderProcessMgr.undoFailOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order)order.__impl()));
            } catch (Exception t) {
                return this.statusFactory.createERRORStatus("Unable to undo fail order.");
            }
        }

        public Status undoCancelOrder(final Order order) {
            try {
                // Same pattern as undoFailOrder: the manager's status is wrapped, and any
                // Exception is replaced by a fixed error message.
                return this.statusFactory.wrap(this.orderProcessMgr.undoCancelOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order)order.__impl()));
            } catch (Exception t) {
                return this.statusFactory.createERRORStatus("Unable to undo cancel order.");
            }
        }

        public Status createShippingOrders(final Order order) {
            try {
                // Passes true and null as the two further arguments. Any Throwable becomes an
                // ERROR status carrying its message; otherwise OK is returned.
                this.shippingOrderCreator.createShippingOrdersForOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order)order.__impl(), true, null);
            } catch (Throwable t) {
                return this.statusFactory.createERRORStatus(t.getMessage());
            }

            return this.statusFactory.createOKStatus();
        }

        public Status cancelOrder(final Order order) {
            // Unlike the other lifecycle calls, cancellation has no try block. The status from the
            // order process manager is wrapped as returned, and any exception reaches the caller.
            metricRegistry.meter("api.OrderMgr.cancelOrder").mark();
            NullArgumentException.assertArgs("OrderMgr.cancelOrder()", order);
            final com.dralelor.beehive.core.capi.common.Status status = this.orderProcessMgr.cancelOrder((com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order)order.__impl());
            return this.statusFactory.wrap(status);
        }

        public Order createOrder(final Basket basket) throws CreateOrderException {
            // Delegates with a null order number; the order process manager then decides the
            // number the order receives.
            return createOrder(basket, null);
        }

        public Order createOrder(final Basket basket, final String orderNo) throws CreateOrderException {
            // A null basket gives an IllegalArgumentException and an invalid basket gives a
            // CreateOrderException, both before any order is created.
            Preconditions.checkArgument(basket != null, "Mandatory argument 'Basket' not provided.");
            final com.dralelor.beehive.bts.capi.orderprocess.basket.Basket capiBasket = (com.dralelor.beehive.bts.capi.orderprocess.basket.Basket)basket.__impl();
            if (!this.basketValidator.isBasketValid(capiBasket)) {
                throw new CreateOrderException();
            }

            try {
                final OrderInitializer initializer = getOrderInitializerForRequestType();
                final com.dralelor.beehive.bts.capi.orderprocess.fulfillment.Order capiOrder = orderProcessMgr.createOrder(capiBasket, orderNo, initializer);
                return this.orderFactory.wrap(capiOrder);
            } catch (ItemNotAvailableException t) {
                this.orderProcessMgr.markTransactionRollbackOnly();
                throw new CreateOrderException();
            } catch (Throwable t) {
                this.orderProcessMgr.markTransactionRollbackOnly();
                // Throwables.propagate rethrows runtime exceptions and errors as they are and
                // wraps checked ones in RuntimeException. This branch therefore always exits by
                // throwing, and the return below is never reached.
                Throwables.propagate(t);
                return null;
            }
        }

        /**
         * Both number generators wrap any Exception from the order process manager in a
         * CreateException with the same message and keep it as the cause.
         */
        public String createOrderSequenceNo() {
            try {
                return this.orderProcessMgr.createOrderSequenceNo();
            } catch (Exception e) {
                throw new CreateException("Order No could not be created.", e);
            }
        }

        public String createOrderNo() {
            try {
                return this.orderProcessMgr.createOrderNo();
            } catch (Exception e) {
                throw new CreateException("Order No could not be created.", e);
            }
        }

        private Domain getOrderDomain() {
            return this.domainProvider.getOrderDomain();
        }

        /**
         * Builds a new search client on every call while the order search API setting is on. When
         * the setting is off it returns null, which the search and process methods pass unchanged
         * to the query manager.
         */
        public SearchSvcSearchClient getSearchClient() {
            if (this.orderSearchSettings.isAPIEnabled()) {
                return new SearchSvcSearchClient(new SearchClientOrderAttributeBuilder());
            } else {
                return null;
            }
        }

        /**
         * Returns an order initializer that uses the session for storefront requests outside the Business Manager
         * and the basket for all other requests.
         */
        private OrderInitializer getOrderInitializerForRequestType() {
            final Request request = this.requestMgr.getRequest();
            if (request.getRequestType() == RequestConstants.RequestType.STOREFRONT && !request.isBusinessManagerRequest()) {
                return OrderInitializers.fromSession();
            }
            return OrderInitializers.fromBasket();
        }
    }


    /**
     * Private, so the class is used only through its static methods.
     */
    private OrderMgr() {
    }


    public static ObjectTypeDefinition describeOrder() {
        return impl.get().describeOrder();
    }

    /**
     * Query, search and process entry points carry the api.queryObjects quota reference; getOrder,
     * describeOrder, the lifecycle and the creation methods carry none.
     */
    @ScriptQuotaRef(name = "api.queryObjects")
    public static Order queryOrder(final String queryString, final Object... args) {
        return impl.get().queryOrder(queryString, args);
    }

    public static Order getOrder(final String orderNumber) {
        return impl.get().getOrder(orderNumber);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static SeekableIterator queryOrders(final String queryString, final String sortString, final Object... args) {
        return impl.get().queryOrders(queryString, sortString, args);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static SeekableIterator queryOrders(final Map<?, ?> queryAttributes, final String sortString) {
        return impl.get().queryOrders(queryAttributes, sortString);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static Order searchOrder(final String queryString, final Object... args) {
        return impl.get().searchOrder(queryString, args);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static SeekableIterator searchOrders(final String queryString, final String sortString, final Object... args) {
        return impl.get().searchOrders(queryString, sortString, args);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static SeekableIterator searchOrders(final Map<?, ?> queryAttributes, final String sortString) {
        return impl.get().searchOrders(queryAttributes, sortString);
    }

    @ScriptQuotaRef(name = "api.queryObjects")
    public static void processOrders(final JSFunction processFunction, final String queryString, final Object... args) {
        impl.get().processOrders(processFunction, queryString, args);
    }

    public static Status placeOrder(final Order order) {
        return impl.get().placeOrder(order);
    }

    public static Status failOrder(final Order order) {
        return impl.get().failOrder(order);
    }

    public static Status undoFailOrder(final Order order) {
        return impl.get().undoFailOrder(order);
    }

    public static Status undoCancelOrder(final Order order) {
        return impl.get().undoCancelOrder(order);
    }

    public static Status createShippingOrders(final Order order) {
        return impl.get().createShippingOrders(order);
    }

    public static Status cancelOrder(final Order order) {
        return impl.get().cancelOrder(order);
    }

    public static Order createOrder(final Basket basket) throws CreateOrderException {
        return impl.get().createOrder(basket);
    }

    public static Order createOrder(final Basket basket, final String orderNo) throws CreateOrderException {
        return impl.get().createOrder(basket, orderNo);
    }

    public static String createOrderSequenceNo() {
        return impl.get().createOrderSequenceNo();
    }

    public static String createOrderNo() {
        return impl.get().createOrderNo();
    }

    /**
     * Timer names used by Impl: queryOrder and both queryOrders overloads share the first,
     * searchOrder and both searchOrders overloads the second, and processOrders the third.
     */
    private static final String METRIC_QUERYORDERS = "ordermgr.queryorders.time";
    private static final String METRIC_SEARCHORDERS = "ordermgr.searchrders.time";
    private static final String METRIC_PROCESSORDERS = "ordermgr.processorders.time";

}
