// Stand-in for the platform's promotion: a percent off.
package com.dralelor.component.transaction.promotion;

import java.math.BigDecimal;

public record Promotion(String id, BigDecimal percentOff) {
}
