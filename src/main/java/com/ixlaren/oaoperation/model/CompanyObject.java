/*
 * Page holder for a company listing: an int total and the rows of this page. The rows use the
 * nested Company type, which carries only id, name, logo and city.
 */
package com.ixlaren.oaoperation.model;

import java.util.List;

/**
 * One page of companies (company/page).
 */
public class CompanyObject {
    private int total;
    /**
     * The element type resolves to the nested CompanyObject.Company below, not the top-level
     * Company of this package, because the nested name shadows it.
     */
    private List<Company> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Company> getRows() {
        return rows;
    }

    public void setRows(List<Company> rows) {
        this.rows = rows;
    }

    /**
     * A company as listed for joining.
     */
    public static class Company {
        private String id;
        private String name;
        private String logo;
        private String city;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
