// Stand-in for the platform's session: its user and the storefront customer's email.
package com.dralelor.beehive.core.capi.request;

public class Session {
    public User user;
    public String customerEmail;

    public User getUser() {
        return user;
    }

    public record User(boolean supportUser, boolean l5SupportUser) {
        public boolean isSupportUser() {
            return supportUser;
        }

        public boolean isL5SupportUser() {
            return l5SupportUser;
        }
    }
}
