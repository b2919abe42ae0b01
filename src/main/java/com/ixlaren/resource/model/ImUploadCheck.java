/*
 * Pairs a fileExist flag with a Resource. Both are supplied together by the constructor and can be
 * replaced separately through the setters, and nothing ties the resource to the flag.
 */
package com.ixlaren.resource.model;

public class ImUploadCheck {
    private boolean fileExist;
    private Resource resource;

    public ImUploadCheck(boolean fileExist, Resource resource) {
        this.fileExist = fileExist;
        this.resource = resource;
    }

    public boolean isFileExist() {
        return fileExist;
    }

    public void setFileExist(boolean fileExist) {
        this.fileExist = fileExist;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
