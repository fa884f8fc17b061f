// Stand-in for the platform's promotion assignment: a promotion in a campaign.
package com.dralelor.component.transaction.promotion;

public record PromotionAssignment(Promotion promotion, Campaign campaign) {
}
