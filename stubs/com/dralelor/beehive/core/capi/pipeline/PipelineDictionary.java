// Stand-in for the pipeline engine's dictionary: the named values a pipeline hands from pipelet to pipelet.
package com.dralelor.beehive.core.capi.pipeline;

import java.util.HashMap;

public class PipelineDictionary extends HashMap<String, Object> {
}
