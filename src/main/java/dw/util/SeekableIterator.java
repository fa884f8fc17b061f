/*
 * Wraps any Iterator in the script API adapter. The Spring-managed Factory gives null for a null
 * iterator, so callers never get a wrapper around nothing.
 */
package dw.util;

import com.dralelor.core.script.capi.adapter.API;

import java.util.Iterator;

import org.springframework.stereotype.Component;

public class SeekableIterator extends API {

    public SeekableIterator(final Iterator<?> iterator) {
        super(iterator);
    }

    @Component
    public static class Factory {
        public SeekableIterator wrap(final Iterator<?> iterator) {
            return iterator == null ? null : new SeekableIterator(iterator);
        }
    }
}
