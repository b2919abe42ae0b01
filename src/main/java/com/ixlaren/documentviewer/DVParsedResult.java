package com.ixlaren.documentviewer;

/**
 * The outcome of converting a document for display: the absolute path of the page to show and
 * the page to open it at.
 */
public final class DVParsedResult {

    private final String resultPath;
    private final int pageIndex;

    public DVParsedResult(String resultPath, int pageIndex) {
        this.resultPath = resultPath;
        this.pageIndex = pageIndex;
    }

    public String getResultPath() {
        return resultPath;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
