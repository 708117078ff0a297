/*
 * Keeps the builder's id and name, with no getter for either.
 */
package io.intercom.android.sdk;

/**
 * Stand-in for Intercom's company of a user.
 */
public class Company {
    private final String companyId;
    private final String name;

    private Company(String companyId, String name) {
        this.companyId = companyId;
        this.name = name;
    }

    public static class Builder {
        private String companyId;
        private String name;

        public Builder withCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Company build() {
            return new Company(companyId, name);
        }
    }
}
