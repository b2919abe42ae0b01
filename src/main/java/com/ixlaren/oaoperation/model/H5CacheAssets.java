package com.ixlaren.oaoperation.model;

import java.util.List;

/**
 * The cacheable assets of one H5 domain: the folders with their md5, and the query that lists
 * them.
 */
public class H5CacheAssets {
    private String name;
    private String domain;
    private String query;
    private List<PathMd5> dirs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<PathMd5> getDirs() {
        return dirs;
    }

    public void setDirs(List<PathMd5> dirs) {
        this.dirs = dirs;
    }
}
