// Stand-in for the search service's order attribute mapping; the in-memory queries read attributes directly.
package com.dralelor.component.search3;

public class SearchClientOrderAttributeBuilder {
}
