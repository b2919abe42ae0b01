/*
 * Mutable request bean for a paged company search: a search string plus page_start and page_size
 * ints, each reached only through its getter and setter; the ints read 0 and search reads null
 * until set.
 */
package com.ixlaren.oaoperation.request;

/**
 * company/page: companies whose name matches search.
 */
public class QueryCompanyRequest {
    private String search;
    private int page_start;
    private int page_size;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getPage_start() {
        return page_start;
    }

    public void setPage_start(int page_start) {
        this.page_start = page_start;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
