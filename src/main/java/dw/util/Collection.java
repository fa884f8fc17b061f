/*
 * Wraps any java.util.Collection as an API object; the Spring Factory returns null for a null
 * collection instead of a wrapper.
 */
package dw.util;

import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class Collection extends API {

    public Collection(final java.util.Collection<?> collection) {
        super(collection);
    }

    @Component
    public static class Factory {
        public Collection wrap(final java.util.Collection<?> collection) {
            return collection == null ? null : new Collection(collection);
        }
    }
}
