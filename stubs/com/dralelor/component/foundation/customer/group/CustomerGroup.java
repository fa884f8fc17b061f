// Stand-in for the platform's customer group.
package com.dralelor.component.foundation.customer.group;

public record CustomerGroup(String id) {
    public String getID() {
        return id;
    }
}
