// Stand-in for the platform's campaign: when it runs, and the customer groups it is open to (to all when none).
package com.dralelor.component.transaction.promotion;

import java.util.Date;
import java.util.Set;

public record Campaign(String id, Date startDate, Date endDate, Set<String> customerGroupIDs) {
}
