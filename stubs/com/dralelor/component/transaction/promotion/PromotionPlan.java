// Stand-in for the platform's promotion plan: the assignments that apply.
package com.dralelor.component.transaction.promotion;

import java.util.List;

public record PromotionPlan(List<PromotionAssignment> assignments) {
}
