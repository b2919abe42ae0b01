/*
 * Mutable record of one file path with a time value, ordered by that time.
 */
package com.ixlaren.memobile.fragment.spacemanagement.bean;

import android.support.annotation.NonNull;

public class SpaceFile implements Comparable<SpaceFile>{

    private String path;
    private long sfTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(@NonNull SpaceFile another) {
        // Sorts ascending by sfTime alone and ignores path, so two different files with the same
        // time compare as 0 while equals still tells them apart.
        return Long.valueOf(sfTime).compareTo(another.sfTime);
    }

    public long getSfTime() {
        return sfTime;
    }

    public void setSfTime(long sfTime) {
        this.sfTime = sfTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SpaceFile)) return false;

        SpaceFile spaceFile = (SpaceFile) o;

        if (sfTime != spaceFile.sfTime) return false;
        return path != null ? path.equals(spaceFile.path) : spaceFile.path == null;

    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        // Folds the 64-bit time into an int by XORing its high and low halves, matching
        // Long.hashCode.
        result = 31 * result + (int) (sfTime ^ (sfTime >>> 32));
        return result;
    }
}
