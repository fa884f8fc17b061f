/*
 * Generic API wrapper over a java.util.Map, with no factory.
 */
package dw.util;

import com.dralelor.core.script.capi.adapter.API;

public class Map<K, V> extends API {

    public Map(final java.util.Map<K, V> map) {
        super(map);
    }
}
