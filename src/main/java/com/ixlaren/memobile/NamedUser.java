/*
 * Serializable value object holding a user id and a display name. Equality and hash code use only
 * the id, so two instances with the same id but different names are equal and share one slot in a
 * set or map. Two null ids also count as equal.
 */
package com.ixlaren.memobile;

import java.io.Serializable;

/**
 * A user by id and display name (the parties of a voice or video call).
 */
public class NamedUser implements Serializable {

    private final String id;
    private final String name;

    public NamedUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NamedUser)) {
            return false;
        }
        NamedUser other = (NamedUser) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "NamedUser{id=" + id + ", name=" + name + "}";
    }
}
