// Stand-in for the platform's promotion engine: plans by campaign dates and customer groups, percent-off discounts.
package com.dralelor.component.transaction.promotion.engine;

import com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.dralelor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.foundation.quantity.Money;
import com.dralelor.component.transaction.promotion.Campaign;
import com.dralelor.component.transaction.promotion.Promotion;
import com.dralelor.component.transaction.promotion.PromotionAssignment;
import com.dralelor.component.transaction.promotion.PromotionMgr;
import com.dralelor.component.transaction.promotion.PromotionPlan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PromotionEngine {
    @Autowired
    private PromotionMgr promotionMgr;
    @Autowired
    private DomainProvider domainProvider;
    @Autowired
    private SessionMgr sessionMgr;

    /** The first assignment of each promotion. */
    public static List<PromotionAssignment> getTopAssignmentsOfUniquePromotions(Collection<PromotionAssignment> assignments) {
        Map<Promotion, PromotionAssignment> top = new LinkedHashMap<>();
        assignments.forEach(a -> top.putIfAbsent(a.promotion(), a));
        return new ArrayList<>(top.values());
    }

    public PromotionAssignment getTopAssignment(Promotion promotion) {
        return plan(c -> true).assignments().stream().filter(a -> a.promotion() == promotion).findFirst().orElse(null);
    }

    public PromotionPlan getActivePromotions() {
        return plan(c -> runs(c, new Date(), new Date()));
    }

    public PromotionPlan getActiveCustomerPromotions() {
        return plan(c -> runs(c, new Date(), new Date()) && opensTo(c));
    }

    public PromotionPlan getActiveCustomerPromotions(LineItemCtnr ctnr) {
        return getActiveCustomerPromotions();
    }

    public PromotionPlan getActivePromotionsForCampaign(Campaign campaign, Date start, Date end) {
        return plan(c -> c == campaign && runs(c, start, end));
    }

    public PromotionPlan getActiveCustomerPromotionsForCampaign(Campaign campaign, Date start, Date end) {
        return plan(c -> c == campaign && runs(c, start, end) && opensTo(c));
    }

    public PromotionPlan getUpcomingPromotions(int days) {
        return plan(c -> starts(c, days));
    }

    public PromotionPlan getUpcomingCustomerPromotions(int days) {
        return plan(c -> starts(c, days) && opensTo(c));
    }

    /** Each promotion's percent of the container's net total. */
    public DiscountPlan calculateDiscountPlan(LineItemCtnr ctnr, PromotionPlan plan) {
        BigDecimal net = ctnr.getLineItemGroups().stream().map(LineItemGroup::getNetPrice)
                .filter(m -> m != null && m.isAvailable()).map(Money::getValue).reduce(BigDecimal.ZERO, BigDecimal::add);
        DiscountPlan discountPlan = new DiscountPlan(ctnr, new LinkedHashMap<>());
        for (PromotionAssignment assignment : plan.assignments()) {
            discountPlan.discounts().put(assignment.promotion().id(), net.multiply(assignment.promotion().percentOff()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP));
        }
        return discountPlan;
    }

    public void applyDiscountPlan(DiscountPlan plan) {
        plan.ctnr().discounts.putAll(plan.discounts());
    }

    /** One assignment a promotion, of the campaigns that pass. */
    private PromotionPlan plan(Predicate<Campaign> campaigns) {
        return new PromotionPlan(getTopAssignmentsOfUniquePromotions(promotionMgr.getPromotionAssignments(domainProvider.getCampaignDomain())
                .stream().filter(a -> campaigns.test(a.campaign())).toList()));
    }

    /** Whether the campaign runs at some time between the dates (open where null). */
    private static boolean runs(Campaign campaign, Date start, Date end) {
        return (end == null || !campaign.startDate().after(end)) && (start == null || !campaign.endDate().before(start));
    }

    private static boolean starts(Campaign campaign, int days) {
        return campaign.startDate().after(new Date()) && !campaign.startDate().after(DateTime.now().plusDays(days).toDate());
    }

    private boolean opensTo(Campaign campaign) {
        return campaign.customerGroupIDs().isEmpty() || sessionMgr.getCurrentEffectiveContext().getCustomerGroups().stream()
                .anyMatch(g -> campaign.customerGroupIDs().contains(g.getID()));
    }
}
