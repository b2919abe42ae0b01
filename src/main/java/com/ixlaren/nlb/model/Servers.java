/*
 * Holds the two server lists from the listServer reply: message servers, which NLBServiceImpl
 * sorts by load, and resource servers, which it uses to build URLs. Nothing here stops a list from
 * being null.
 */
package com.ixlaren.nlb.model;

import java.util.List;

@SuppressWarnings("unused")
public class Servers {
     private List<Server> message;
     private List<Server> resource;

    public List<Server> getMessage() {
        return message;
    }

    public void setMessage(List<Server> message) {
        this.message = message;
    }

    public List<Server> getResource() {
        return resource;
    }

    public void setResource(List<Server> resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        return "Servers{" +
                "message=" + message +
                ", resource=" + resource +
                '}';
    }
}
