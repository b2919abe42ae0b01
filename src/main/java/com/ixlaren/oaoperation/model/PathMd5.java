/*
 * Mutable pair of a path and an md5 string with value equality. Two instances are equal when both
 * fields match, and two null fields count as matching.
 */
package com.ixlaren.oaoperation.model;

public class PathMd5 {

    private String path;
    private String md5;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Both fields feed equals and hashCode. Changing one while the object sits in a HashSet or
     * HashMap key leaves it unreachable there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PathMd5 pathMd5 = (PathMd5) o;

        if (path != null ? !path.equals(pathMd5.path) : pathMd5.path != null) return false;
        return md5 != null ? md5.equals(pathMd5.md5) : pathMd5.md5 == null;

    }

    @Override
    public int hashCode() {
        // A null field contributes 0: path "a" with a null md5 hashes to 31 * "a".hashCode().
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        return result;
    }
}
