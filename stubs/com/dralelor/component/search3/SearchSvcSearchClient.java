// Stand-in for the search service's client; the in-memory queries answer in its place.
package com.dralelor.component.search3;

public record SearchSvcSearchClient(SearchClientOrderAttributeBuilder attributeBuilder) {
}
