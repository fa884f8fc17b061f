// Stand-in for the platform's kernel: starts the Spring context and creates pipelets as the pipeline engine does.
package com.dralelor.kernel.spring;

import com.codahale.metrics.MetricRegistry;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;

import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Kernel {
    /** The running context, which BeanRef reads. */
    public static AnnotationConfigApplicationContext context;

    /** A new context of the platform's stand-ins, the dw factories, the script API implementations and the metrics. */
    public static AnnotationConfigApplicationContext start() {
        context = new AnnotationConfigApplicationContext();
        context.scan("com.dralelor", "dw");
        context.register(dw.order.OrderMgr.Impl.class, dw.order.ShippingMgr.Impl.class, dw.campaign.PromotionMgr.Impl.class,
                MetricRegistry.class);
        context.refresh();
        return context;
    }

    /** A pipelet, autowired, configured and initialized. */
    public static <T extends Pipelet> T pipelet(Class<T> type, Map<String, ?> configuration) {
        T pipelet = context.getAutowireCapableBeanFactory().createBean(type);
        pipelet.configuration.putAll(configuration);
        pipelet.init();
        return pipelet;
    }
}
