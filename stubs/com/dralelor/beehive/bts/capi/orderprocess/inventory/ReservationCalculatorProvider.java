// Stand-in for the platform's reservation calculators: one for the one site.
package com.dralelor.beehive.bts.capi.orderprocess.inventory;

import com.dralelor.beehive.core.capi.domain.Domain;

import org.springframework.stereotype.Component;

@Component
public class ReservationCalculatorProvider {
    public final ReservationCalculator calculator = new ReservationCalculator();

    public ReservationCalculator getReservationCalculator(Domain site) {
        return calculator;
    }
}
