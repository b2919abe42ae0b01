/*
 * Adds a viewport meta tag and wrapping styles to mail HTML so a web view fits it to the screen
 * width, keeping any page structure it finds.
 */
package com.ixlaren.gdmail.html;

/**
 * Prepares mail HTML for display in a web view: a fragment is wrapped in a page that fits the
 * screen width.
 */
public class HtmlProcessor {

    private static final String HEAD = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{word-wrap:break-word;}img{max-width:100%;height:auto;}table{max-width:100%;}</style>";

    public static HtmlProcessor newInstance() {
        return new HtmlProcessor();
    }

    public String processForDisplay(String html) {
        if (html == null) {
            html = "";
        }
        // Tags are found in a lower-cased copy, but the offsets are applied to the original, so
        // the markup's case is kept.
        String lower = html.toLowerCase();
        int headEnd = lower.indexOf("</head>");
        // Order: insert before an existing </head>; else add a new head before <body> in a full
        // page; else wrap the whole fragment. Null is treated as empty.
        if (headEnd >= 0) {
            return html.substring(0, headEnd) + HEAD + html.substring(headEnd);
        }
        if (lower.contains("<html")) {
            int bodyStart = lower.indexOf("<body");
            if (bodyStart >= 0) {
                return html.substring(0, bodyStart) + "<head>" + HEAD + "</head>" + html.substring(bodyStart);
            }
        }
        return "<html><head>" + HEAD + "</head><body>" + html + "</body></html>";
    }
}
