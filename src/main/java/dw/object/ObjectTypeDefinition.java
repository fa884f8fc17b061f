/*
 * Wraps a metadata TypeDefinition as an API object so object types can be exposed; the Spring
 * Factory returns null for a null definition instead of a wrapper.
 */
package dw.object;

import com.dralelor.beehive.core.capi.domain.meta.MetaDataMgr.TypeDefinition;
import com.dralelor.core.script.capi.adapter.API;

import org.springframework.stereotype.Component;

public class ObjectTypeDefinition extends API {

    public ObjectTypeDefinition(final TypeDefinition typeDefinition) {
        super(typeDefinition);
    }

    @Component
    public static class Factory {
        public ObjectTypeDefinition wrap(final TypeDefinition typeDefinition) {
            return typeDefinition == null ? null : new ObjectTypeDefinition(typeDefinition);
        }
    }
}
