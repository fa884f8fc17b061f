// Stand-in for the script engine's API base: holds the platform object a script type wraps.
package com.dralelor.core.script.capi.adapter;

public class API {
    private final Object impl;

    protected API() {
        this(null);
    }

    protected API(Object impl) {
        this.impl = impl;
    }

    public Object __impl() {
        return impl;
    }
}
