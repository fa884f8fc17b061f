/*
 * Wraps an engine DiscountPlan as an API object; the Spring Factory returns null for null input
 * instead of wrapping it.
 */
package dw.campaign;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class DiscountPlan extends API
{
	public DiscountPlan(com.dralelor.component.transaction.promotion.engine.DiscountPlan impl)
	{
		super(impl);
	}

	@Component
	public static class Factory
	{
		public DiscountPlan wrap(com.dralelor.component.transaction.promotion.engine.DiscountPlan impl)
		{
			return impl == null ? null : new DiscountPlan(impl);
		}
	}
}
