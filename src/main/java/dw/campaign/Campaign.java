/*
 * Wraps a promotion Campaign as an API object; the Spring Factory returns null for null input
 * instead of wrapping it.
 */
package dw.campaign;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class Campaign extends API
{
	public Campaign(com.dralelor.component.transaction.promotion.Campaign impl)
	{
		super(impl);
	}

	@Component
	public static class Factory
	{
		public Campaign wrap(com.dralelor.component.transaction.promotion.Campaign impl)
		{
			return impl == null ? null : new Campaign(impl);
		}
	}
}
