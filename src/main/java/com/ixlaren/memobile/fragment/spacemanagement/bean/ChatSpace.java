/*
 * Mutable data holder for one chat's storage entry: an id, a name, a type string, a list of
 * SpaceFile items and a total byte length. The constructor sets everything except the file list,
 * which stays null until setTimeSpaceList is called. Equality and hashing use id, name, type and
 * the file list, but not totalLength.
 */
package com.ixlaren.memobile.fragment.spacemanagement.bean;

import java.util.List;

public class ChatSpace {

    private String id;
    private String name;
    private String type;
    /**
     * Null after construction; equals and hashCode treat a null list as equal only to another null
     * list.
     */
    private List<SpaceFile> timeSpaceList;
    private long totalLength;

    public ChatSpace(String id, String name, String type, long totalLength) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.totalLength = totalLength;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SpaceFile> getTimeSpaceList() {
        return timeSpaceList;
    }

    public void setTimeSpaceList(List<SpaceFile> timeSpaceList) {
        this.timeSpaceList = timeSpaceList;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof ChatSpace) {
            ChatSpace chatSpace = (ChatSpace) o;
            // List equality compares element by element in order, so two spaces holding the same
            // SpaceFile items in a different order are not equal. totalLength is left out, so
            // spaces that differ only in size compare equal.
            return (id != null ? id.equals(chatSpace.id) : chatSpace.id == null) && (name != null ? name.equals
                    (chatSpace.name) : chatSpace.name == null) && (type != null ? type.equals(chatSpace.type)
                    : chatSpace.type == null) && (timeSpaceList != null ? timeSpaceList.equals(chatSpace
                    .timeSpaceList) : chatSpace.timeSpaceList == null);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, using 0 for null, so equal objects always get
        // equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (timeSpaceList != null ? timeSpaceList.hashCode() : 0);
        return result;
    }
}
