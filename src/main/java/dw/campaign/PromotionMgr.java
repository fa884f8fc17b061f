/*
 * A static, script-facing promotion API in which every public static method forwards to the Impl
 * bean reached through a BeanRef. Impl works on two kinds of objects. Script wrapper arguments are
 * unwrapped with __impl() and cast to their component types before the component PromotionMgr or
 * the PromotionEngine is called. Component results are wrapped again by the matching injected
 * factory. Lookups by list or ID run against the campaign domain that DomainProvider supplies.
 */
package dw.campaign;

import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.component.transaction.promotion.PromotionAssignment;
import com.dralelor.component.transaction.promotion.engine.PromotionEngine;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.kernel.spring.BeanRef;

import dw.order.LineItemCtnr;
import dw.util.Collection;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <code>PromotionMgr</code> provides functionality to access the promotions for the current campaign/site.
 * 
 */
public class PromotionMgr extends API
{
	/**
	 * Every static method reaches the Impl bean through this handle; the static API keeps no other
	 * state.
	 */
	private static final BeanRef<Impl> impl = new BeanRef<Impl>(Impl.class);

	/**
	 * Holds the injected services, and each method converts between script wrappers and component
	 * objects, so a wrapper passed in must wrap the component type named in its cast, or a
	 * ClassCastException follows.
	 */
	public static class Impl
	{
		@Autowired
		private com.dralelor.component.transaction.promotion.PromotionMgr promotionMgr;
		@Autowired
		private PromotionEngine promotionEngine;

		@Autowired
		private Collection.Factory collectionFactory;
		@Autowired
		private Campaign.Factory campaignFactory;
		@Autowired
		private Promotion.Factory promotionFactory;
		@Autowired
		private PromotionPlan.Factory promotionPlanFactory;
		@Autowired
		private DiscountPlan.Factory discountPlanFactory;
		
		/**
		 * Supplies the campaign domain used by the campaign and promotion lookups.
		 */
		@Autowired
		private DomainProvider domainProvider;
		

		public Collection getCampaigns()
		{
			return collectionFactory.wrap(promotionMgr.getCampaigns(domainProvider.getCampaignDomain()));
		}

		public Collection getPromotions()
		{
			// The raw assignments of the campaign domain go through the engine's top-assignment
			// selection for unique promotions before wrapping, so not every assignment is
			// returned.
			return collectionFactory.wrap(PromotionEngine
					.getTopAssignmentsOfUniquePromotions(promotionMgr
							.getPromotionAssignments(domainProvider
									.getCampaignDomain())));
		}

		public Campaign getCampaign(String id)
		{
			return campaignFactory.wrap(promotionMgr.getCampaign(domainProvider
					.getCampaignDomain(), id));
		}

		public Promotion getPromotion(String id)
		{
			// The promotion found by ID is reduced to its top assignment, and when the engine
			// gives no assignment the result is null rather than a wrapper around null.
			PromotionAssignment assignment = promotionEngine
					.getTopAssignment(promotionMgr.getPromotion(domainProvider
							.getCampaignDomain(), id));
			return assignment == null ? null
					: promotionFactory.wrap(assignment);
		}

		public PromotionPlan getActivePromotions()
		{
			return promotionPlanFactory.wrap(promotionEngine
					.getActivePromotions());
		}

		public PromotionPlan getActivePromotionsForCampaign(Campaign campaign,
				Date startDate, Date endDate)
		{
			// Only the campaign is checked here; startDate and endDate reach the engine unchecked,
			// unlike the customer variant, which requires all three arguments.
			NullArgumentException.assertArgs(
					"PromotionMgr.getActivePromotionsForCampaign(Campaign, Date, Date)", campaign);
			return promotionPlanFactory
					.wrap(promotionEngine.getActivePromotionsForCampaign(
							(com.dralelor.component.transaction.promotion.Campaign) campaign.__impl(),
							startDate, endDate));
		}

		public PromotionPlan getActiveCustomerPromotions()
		{
			return promotionPlanFactory.wrap(promotionEngine
					.getActiveCustomerPromotions());
		}

		public PromotionPlan getActiveCustomerPromotionsForCampaign(
				Campaign campaign, Date startDate, Date endDate)
		{
			// NullArgumentException.assertArgs rejects a null campaign, startDate or endDate
			// before the cast to the component Campaign runs.
			NullArgumentException.assertArgs(
					"PromotionMgr.getActiveCustomerPromotionsForCampaign(Campaign, Date, Date)",
					campaign,
					startDate,
					endDate);
			return promotionPlanFactory
					.wrap(promotionEngine.getActiveCustomerPromotionsForCampaign(
							(com.dralelor.component.transaction.promotion.Campaign) campaign.__impl(),
							startDate, endDate));
		}

		/**
		 * days is passed to the engine unchanged; no range check is done here.
		 */
		public PromotionPlan getUpcomingPromotions(int days)
		{
			return promotionPlanFactory.wrap(promotionEngine
					.getUpcomingPromotions(days));
		}

		public PromotionPlan getUpcomingCustomerPromotions(int days)
		{
			return promotionPlanFactory.wrap(promotionEngine
					.getUpcomingCustomerPromotions(days));
		}
		
		public DiscountPlan getDiscounts(LineItemCtnr lineItemContainer)
		{
			NullArgumentException.assertArgs(
					"PromotionMgr.getDiscounts(LineItemCtnr)",
					lineItemContainer);
			// The same unwrapped container serves both to ask the engine for its active customer
			// promotions and as the container those promotions are applied to when the plan is
			// calculated.
			return discountPlanFactory.wrap(promotionEngine
					.calculateDiscountPlan(
							(com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr) lineItemContainer.__impl(),
							promotionEngine.getActiveCustomerPromotions(
									(com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr) lineItemContainer.__impl())));
		}
		
		/**
		 * Uses the caller's promotion plan instead of looking up the active customer promotions,
		 * and both arguments must be non-null.
		 */
		public DiscountPlan getDiscounts(LineItemCtnr lineItemContainer, PromotionPlan promotionPlan)
		{
			NullArgumentException.assertArgs(
					"PromotionMgr.getDiscounts(LineItemCtnr,PromotionPlan)",
					lineItemContainer,
					promotionPlan);
			return discountPlanFactory.wrap(promotionEngine
					.calculateDiscountPlan(
							(com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr) lineItemContainer.__impl(),
							(com.dralelor.component.transaction.promotion.PromotionPlan) promotionPlan.__impl()));
		}
		
		public void applyDiscounts(LineItemCtnr lineItemContainer)
		{
			NullArgumentException.assertArgs(
					"PromotionMgr.applyDiscounts(LineItemCtnr)",
					lineItemContainer);
			// Builds the plan through getDiscounts(LineItemCtnr) and applies it at once, so the
			// wrapper made there is unwrapped again at once.
			promotionEngine.applyDiscountPlan(
					(com.dralelor.component.transaction.promotion.engine.DiscountPlan) getDiscounts(lineItemContainer).__impl());
		}
		
		/**
		 * Applies a plan computed earlier, so a caller can inspect a getDiscounts result before
		 * applying it.
		 */
		public void applyDiscounts(DiscountPlan discountPlan)
		{
			NullArgumentException.assertArgs(
					"PromotionMgr.applyDiscounts(DiscountPlan)",
					discountPlan);
			promotionEngine.applyDiscountPlan(
					(com.dralelor.component.transaction.promotion.engine.DiscountPlan) discountPlan.__impl());
		}
	}

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private PromotionMgr()
	{
	}

	/**
	 * Each static method from here on forwards its arguments unchanged to the Impl bean returned
	 * by impl.get().
	 */
	public static Collection getCampaigns()
	{
		return impl.get().getCampaigns();
	}

	public static Collection getPromotions()
	{
		return impl.get().getPromotions();
	}

	
	
	/**
	 * Retrieves the campaign with the specified ID from the current site.
	 * 
	 * @param campaignID Identifier of the campaign.
	 * @return <code>Campaign</code> with specified identifier.
	 */
	public static Campaign getCampaign(String campaignID)
	{
		return impl.get().getCampaign(campaignID);
	}

	public static Promotion getPromotion(String promotionID)
	{
		return impl.get().getPromotion(promotionID);
	}

	public static PromotionPlan getActivePromotions()
	{
		return impl.get().getActivePromotions();
	}

	public static PromotionPlan getActivePromotionsForCampaign(
			Campaign campaign, Date startDate, Date endDate)
	{
		return impl.get().getActivePromotionsForCampaign(campaign, startDate, endDate);
	}

	public static PromotionPlan getActiveCustomerPromotions()
	{
		return impl.get().getActiveCustomerPromotions();
	}

	public static PromotionPlan getActiveCustomerPromotionsForCampaign(
			Campaign campaign, Date startDate, Date endDate)
	{
		return impl.get().getActiveCustomerPromotionsForCampaign(campaign, startDate, endDate);
	}

	public static PromotionPlan getUpcomingPromotions(int days)
	{
		return impl.get().getUpcomingPromotions(days);
	}

	public static PromotionPlan getUpcomingCustomerPromotions(int days)
	{
		return impl.get().getUpcomingCustomerPromotions(days);
	}
	
	
	public static DiscountPlan getDiscounts(LineItemCtnr lineItemContainer)
	{
		return impl.get().getDiscounts(lineItemContainer);
	}
	
	public static DiscountPlan getDiscounts(LineItemCtnr lineItemContainer, PromotionPlan promotionPlan)
	{
		return impl.get().getDiscounts(lineItemContainer, promotionPlan);
	}
	
	public static void applyDiscounts(LineItemCtnr lineItemContainer)
	{
		impl.get().applyDiscounts(lineItemContainer);
	}
	
	public static void applyDiscounts(DiscountPlan discountPlan)
	{
		impl.get().applyDiscounts(discountPlan);
	}
}
