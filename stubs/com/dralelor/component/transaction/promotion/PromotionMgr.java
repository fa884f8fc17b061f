// Stand-in for the platform's campaigns and promotion assignments of the one site.
package com.dralelor.component.transaction.promotion;

import com.dralelor.beehive.core.capi.domain.Domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PromotionMgr {
    public final List<Campaign> campaigns = new ArrayList<>();
    public final List<PromotionAssignment> assignments = new ArrayList<>();

    public Collection<Campaign> getCampaigns(Domain site) {
        return campaigns;
    }

    public Collection<PromotionAssignment> getPromotionAssignments(Domain site) {
        return assignments;
    }

    public Campaign getCampaign(Domain site, String id) {
        return campaigns.stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    public Promotion getPromotion(Domain site, String id) {
        return assignments.stream().map(a -> a.promotion()).filter(p -> p.id().equals(id)).findFirst().orElse(null);
    }
}
