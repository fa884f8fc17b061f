/*
 * Exposes a PromotionAssignment as a Promotion API object; the Spring Factory maps null input to
 * null rather than a wrapper.
 */
package dw.campaign;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class Promotion extends API
{
	public Promotion(com.dralelor.component.transaction.promotion.PromotionAssignment impl)
	{
		super(impl);
	}

	@Component
	public static class Factory
	{
		public Promotion wrap(com.dralelor.component.transaction.promotion.PromotionAssignment impl)
		{
			return impl == null ? null : new Promotion(impl);
		}
	}
}
