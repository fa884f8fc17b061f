// Stand-in for the pipeline engine's pipelet base: the engine configures it, calls init(), then execute().
package com.dralelor.beehive.core.capi.pipeline;

import java.util.HashMap;
import java.util.Map;

public abstract class Pipelet {
    public static final int PIPELET_NEXT = 1;
    public static final int PIPELET_ERROR = 2;

    public final Map<String, Object> configuration = new HashMap<>();

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    /** Hook for reading the configuration; the base has nothing to read. */
    public void init() {
    }

    public abstract int execute(PipelineDictionary pdict) throws PipeletExecutionException;
}
