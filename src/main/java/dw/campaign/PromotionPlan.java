/*
 * Wraps a promotion PromotionPlan as an API object; the Spring Factory returns null for null input
 * instead of wrapping it.
 */
package dw.campaign;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class PromotionPlan extends API
{
	public PromotionPlan(com.dralelor.component.transaction.promotion.PromotionPlan impl)
	{
		super(impl);
	}

	@Component
	public static class Factory
	{
		public PromotionPlan wrap(com.dralelor.component.transaction.promotion.PromotionPlan impl)
		{
			return impl == null ? null : new PromotionPlan(impl);
		}
	}
}
