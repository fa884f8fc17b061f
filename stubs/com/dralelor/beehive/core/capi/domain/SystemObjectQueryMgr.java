// Stand-in for the platform's system object queries: stored objects by type, filtered and sorted in memory.
package com.dralelor.beehive.core.capi.domain;

import com.dralelor.beehive.core.capi.search.QueryLanguage;
import com.dralelor.component.search3.SearchSvcSearchClient;
import com.dralelor.core.script.capi.adapter.scriptobject.JSFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class SystemObjectQueryMgr {
    /** The stored objects, by type; with one site the domain names no other store. */
    public final Map<String, List<Object>> objects = new HashMap<>();

    public Object querySystemObject(QueryLanguage language, String domainID, String type, String query, Object... args) {
        Iterator<Object> found = queryAndSortSystemObjects(language, domainID, type, conditions(query, args), null);
        return found.hasNext() ? found.next() : null;
    }

    public Object querySystemObject(QueryLanguage language, String domainID, String type, String query,
            SearchSvcSearchClient client, Object... args) {
        return querySystemObject(language, domainID, type, query, args);
    }

    public Iterator<Object> queryAndSortSystemObjects(QueryLanguage language, String domainID, String type, String query,
            String sort, Object... args) {
        return queryAndSortSystemObjects(language, domainID, type, conditions(query, args), sort);
    }

    public Iterator<Object> queryAndSortSystemObjects(QueryLanguage language, String domainID, String type, String query,
            String sort, SearchSvcSearchClient client, Object... args) {
        return queryAndSortSystemObjects(language, domainID, type, query, sort, args);
    }

    public Iterator<Object> queryAndSortSystemObjects(QueryLanguage language, String domainID, String type,
            Map<?, ?> attributes, String sort, SearchSvcSearchClient client) {
        return queryAndSortSystemObjects(language, domainID, type, attributes, sort);
    }

    public Iterator<Object> queryAndSortSystemObjects(QueryLanguage language, String domainID, String type,
            Map<?, ?> attributes, String sort) {
        List<Object> found = new ArrayList<>();
        for (Object object : objects.getOrDefault(type, List.of())) {
            if (attributes.entrySet().stream().allMatch(e -> Objects.equals(attribute(object, (String) e.getKey()), e.getValue()))) {
                found.add(object);
            }
        }
        if (sort != null) {
            String[] by = sort.trim().split("\\s+");
            Comparator<Object> order = Comparator.comparing(o -> (Comparable) attribute(o, by[0]));
            found.sort(by.length > 1 && by[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        }
        return found.iterator();
    }

    public void processSystemObjects(QueryLanguage language, String domainID, String type, String query,
            SearchSvcSearchClient client, JSFunction function, Object... args) {
        queryAndSortSystemObjects(language, domainID, type, query, null, args).forEachRemaining(function::call);
    }

    /** Turns "a = {0} AND b = {1}" into the attribute values it asks for. */
    private static Map<String, Object> conditions(String query, Object... args) {
        Map<String, Object> conditions = new LinkedHashMap<>();
        for (String condition : query.split("(?i)\\s+AND\\s+")) {
            String[] sides = condition.split("=");
            conditions.put(sides[0].trim(), args[Integer.parseInt(sides[1].replaceAll("[\\s{}]", ""))]);
        }
        return conditions;
    }

    /** An attribute's value, read through the object's getter. */
    private static Object attribute(Object object, String name) {
        try {
            return object.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown attribute " + name, e);
        }
    }
}
