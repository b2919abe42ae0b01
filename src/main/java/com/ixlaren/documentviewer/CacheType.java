package com.ixlaren.documentviewer;

/**
 * The kinds of files a converted document keeps beside its page; the identifier is the name of
 * their sub-directory, which the page links to relatively.
 */
public enum CacheType {
    IMAGE("images"),
    HTML("html");

    private final String identifier;

    CacheType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
