// Stand-in for the platform's domain; with one site, every domain is the site's own.
package com.dralelor.beehive.core.capi.domain;

public record Domain(String id) {
    public Domain getSite() {
        return this;
    }

    public String getDomainID() {
        return id;
    }
}
