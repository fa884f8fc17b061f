/*
 * Hands order export to ExportOrdersPipeletHelper after deciding, from the current session's user,
 * whether the caller is a support user. The helper receives the pipeline dictionary and that flag,
 * and its return code becomes the pipelet's result.
 */
package com.dralelor.pipelet.impex;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.request.Session;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.component.impex.capi.helper.ExportOrdersPipeletHelper;
import com.dralelor.core.script.annotations.ScriptQuotaRef;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This pipelet exports orders; the export itself is done by
 * {@link ExportOrdersPipeletHelper}.<br>
 * 
 */
public class ExportOrders extends Pipelet
{
	@Autowired
	private SessionMgr sessionMgr;

	@ScriptQuotaRef(name="api.pipelet.ImportExport")
	public int execute(PipelineDictionary pdict) throws PipeletExecutionException
	{	
		final Session session = sessionMgr.getCurrentSession();
		// A missing session or user gives false instead of a NullPointerException, and the flag is
		// true if either support-user check on the user is true.
		final boolean isSupportUser = Optional.ofNullable(session).map(Session::getUser).map(u -> u.isSupportUser() || u.isL5SupportUser()).orElse(false);
		final ExportOrdersPipeletHelper helper = new ExportOrdersPipeletHelper(pdict, isSupportUser);
		return helper.execute();
	}	
}
