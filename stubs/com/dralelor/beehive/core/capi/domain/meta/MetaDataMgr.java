// Stand-in for the platform's meta data: the system object types with their attribute names.
package com.dralelor.beehive.core.capi.domain.meta;

import com.dralelor.beehive.core.capi.domain.Domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MetaDataMgr {
    public record TypeDefinition(String id, List<String> attributeNames) {
    }

    public final Map<String, List<String>> types = new HashMap<>(Map.of("Order",
            List.of("documentNo", "status", "customerEmail", "customerNo", "exportStatus")));

    public Domain getTypeDefinitionDomain(Domain domain) {
        return domain.getSite();
    }

    public TypeDefinition getSystemObjectTypeDefinition(Domain typeDomain, String type) {
        return types.containsKey(type) ? new TypeDefinition(type, types.get(type)) : null;
    }
}
