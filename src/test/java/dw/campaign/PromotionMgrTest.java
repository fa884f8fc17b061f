/*
 * Tests the dw.campaign.PromotionMgr script API against the component PromotionMgr bean, which
 * @Before seeds with three campaigns and four promotion assignments. The running and gold
 * campaigns began yesterday and last 30 days, while soon runs from day 3 to day 10. Only gold
 * starts out limited to the customer group Gold. Results are unwrapped with __impl and compared
 * with the seeded component objects or with lists of promotion IDs.
 */
package dw.campaign;

import static org.junit.Assert.*;

import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.component.foundation.customer.group.CustomerGroup;
import com.dralelor.component.transaction.promotion.Campaign;
import com.dralelor.component.transaction.promotion.Promotion;
import com.dralelor.component.transaction.promotion.PromotionAssignment;
import com.dralelor.kernel.spring.Example;
import com.dralelor.kernel.spring.Kernel;

import dw.order.Basket;
import dw.order.LineItemCtnr;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class PromotionMgrTest
{
	/**
	 * Dates are taken relative to now when the test instance is built, so the windows move with
	 * the clock.
	 */
	private final Campaign running = new Campaign("running", days(-1), days(30), new HashSet<>());
	private final Campaign gold = new Campaign("gold", days(-1), days(30), new HashSet<>());
	private final Campaign soon = new Campaign("soon", days(3), days(10), new HashSet<>());
	private final Promotion tenOff = new Promotion("tenOff", BigDecimal.TEN);
	private SessionMgr sessionMgr;

	@Before
	public void start()
	{
		sessionMgr = Kernel.start().getBean(SessionMgr.class);
		// The session starts with no customer groups, so the customer lookups leave gold's
		// promotions out until a test adds Gold.
		gold.customerGroupIDs().add("Gold");
		var promotions = Kernel.context.getBean(com.dralelor.component.transaction.promotion.PromotionMgr.class);
		promotions.campaigns.addAll(List.of(running, gold, soon));
		// tenOff is assigned to two campaigns, so four assignments cover three promotions, and
		// getPromotions is expected to count 3.
		promotions.assignments.addAll(List.of(new PromotionAssignment(tenOff, running), new PromotionAssignment(tenOff, gold),
				new PromotionAssignment(new Promotion("goldOff", new BigDecimal(20)), gold),
				new PromotionAssignment(new Promotion("soonOff", BigDecimal.ONE), soon)));
	}

	private static Date days(int days)
	{
		return DateTime.now().plusDays(days).toDate();
	}

	private static List<String> promotions(PromotionPlan plan)
	{
		// Lists the promotion IDs of the plan's assignments in plan order, so the assertions also
		// check the order.
		return ((com.dralelor.component.transaction.promotion.PromotionPlan) plan.__impl()).assignments().stream().map(a -> a.promotion().id()).toList();
	}

	@Test
	public void lookUpsFindCampaignsAndPromotions()
	{
		assertEquals(List.of(running, gold, soon), PromotionMgr.getCampaigns().__impl());
		assertSame(soon, PromotionMgr.getCampaign("soon").__impl());
		assertEquals(3, ((java.util.Collection<?>) PromotionMgr.getPromotions().__impl()).size());
		assertSame(tenOff, ((PromotionAssignment) PromotionMgr.getPromotion("tenOff").__impl()).promotion());
		// An unknown promotion ID gives null rather than an exception.
		assertNull(PromotionMgr.getPromotion("none"));
	}

	@Test
	public void plansHoldThePromotionsTheDatesAndGroupsAllow()
	{
		dw.campaign.Campaign campaign = new dw.campaign.Campaign(soon);
		// Active promotions list tenOff once even though it is assigned to both running and gold.
		// The customer variant drops goldOff because the session lacks Gold.
		assertEquals(List.of("tenOff", "goldOff"), promotions(PromotionMgr.getActivePromotions()));
		assertEquals(List.of("tenOff"), promotions(PromotionMgr.getActiveCustomerPromotions()));
		// soon starts on day 3, so a 5-day look-ahead finds soonOff and a 2-day one does not.
		assertEquals(List.of("soonOff"), promotions(PromotionMgr.getUpcomingPromotions(5)));
		assertEquals(List.of(), promotions(PromotionMgr.getUpcomingPromotions(2)));
		// The window from day 2 to day 4 overlaps soon's start on day 3. The window from day 0 to
		// day 2 ends before it.
		assertEquals(List.of("soonOff"), promotions(PromotionMgr.getActivePromotionsForCampaign(campaign, days(2), days(4))));
		assertEquals(List.of(), promotions(PromotionMgr.getActivePromotionsForCampaign(campaign, days(0), days(2))));
		soon.customerGroupIDs().add("Gold");
		assertEquals(List.of(), promotions(PromotionMgr.getActiveCustomerPromotionsForCampaign(campaign, days(2), days(4))));
		assertEquals(List.of(), promotions(PromotionMgr.getUpcomingCustomerPromotions(5)));
		sessionMgr.customerGroups.add(new CustomerGroup("Gold"));
		assertEquals(List.of("soonOff"), promotions(PromotionMgr.getUpcomingCustomerPromotions(5)));
	}

	@Test
	public void discountsAreThePromotionsPercentOfTheNetTotal()
	{
		var basket = Example.basket();
		// The example basket's net total is 100.00, so tenOff's 10 percent gives 10.00 and
		// goldOff's 20 gives 20.00, recorded under each promotion ID.
		PromotionMgr.applyDiscounts(PromotionMgr.getDiscounts(new Basket(basket), PromotionMgr.getActivePromotions()));
		assertEquals(Map.of("tenOff", new BigDecimal("10.00"), "goldOff", new BigDecimal("20.00")), basket.discounts);
		// Clearing the recorded discounts lets the next assertion see only what the plan-less call
		// records.
		basket.discounts.clear();
		// Without a plan only tenOff is applied, the same set getActiveCustomerPromotions gave
		// while the session lacks Gold.
		PromotionMgr.applyDiscounts(new Basket(basket));
		assertEquals(Map.of("tenOff", new BigDecimal("10.00")), basket.discounts);
	}

	private static void assertRefused(String method, ThrowingRunnable call)
	{
		// The message must name the method with its parameter types, so the overloads of
		// getDiscounts and applyDiscounts are told apart.
		assertTrue(assertThrows(NullArgumentException.class, call).getMessage().contains("PromotionMgr." + method));
	}

	@Test
	public void nullArgumentsAreRefusedNamingTheMethod()
	{
		assertRefused("getActivePromotionsForCampaign", () -> PromotionMgr.getActivePromotionsForCampaign(null, null, null));
		// A real campaign and start date are still refused when the end date is null.
		assertRefused("getActiveCustomerPromotionsForCampaign", () -> PromotionMgr.getActiveCustomerPromotionsForCampaign(new dw.campaign.Campaign(gold), new Date(), null));
		assertRefused("getDiscounts(LineItemCtnr)", () -> PromotionMgr.getDiscounts(null));
		assertRefused("getDiscounts(LineItemCtnr,PromotionPlan)", () -> PromotionMgr.getDiscounts(new Basket(Example.basket()), null));
		assertRefused("applyDiscounts(LineItemCtnr)", () -> PromotionMgr.applyDiscounts((LineItemCtnr) null));
		assertRefused("applyDiscounts(DiscountPlan)", () -> PromotionMgr.applyDiscounts((DiscountPlan) null));
	}
}
