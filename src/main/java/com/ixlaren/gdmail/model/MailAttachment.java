package com.ixlaren.gdmail.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A mail attachment. name is the server's (URL-encoded) file name, size its display size.
 */
public class MailAttachment {
    private String name;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The name URL-decoded as UTF-8; the raw name when it does not decode.
     */
    public String getDecodedName() {
        if (name == null) {
            return null;
        }
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }
}
