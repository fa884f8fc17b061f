// Stand-in for the platform's session manager: the current session and the customer groups in effect.
package com.dralelor.beehive.core.capi.request;

import com.dralelor.component.foundation.customer.group.CustomerGroup;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.stereotype.Component;

@Component
public class SessionMgr {
    public Session session = new Session();
    public final Collection<CustomerGroup> customerGroups = new ArrayList<>();

    public Session getCurrentSession() {
        return session;
    }

    /** The effective context is this manager's view of the session: its customer groups. */
    public SessionMgr getCurrentEffectiveContext() {
        return this;
    }

    public Collection<CustomerGroup> getCustomerGroups() {
        return customerGroups;
    }
}
