// Stand-in for the platform's domain provider: one site holds orders, site data and campaigns.
package com.dralelor.beehive.core.capi.domain;

import org.springframework.stereotype.Component;

@Component
public class DomainProvider {
    public Domain site = new Domain("Site");

    public Domain getOrderDomain() {
        return site;
    }

    public Domain getSiteDataDomain() {
        return site;
    }

    public Domain getCampaignDomain() {
        return site;
    }
}
