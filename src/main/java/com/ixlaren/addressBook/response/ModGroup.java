/*
 * Group-change push that extends PrimaryGroup with the new name and intro, plus two flags telling
 * which of them changed.
 */
package com.ixlaren.addressBook.response;

/**
 * modGroup push: the group's new name and/or intro. The update flags say which one changed.
 */
public class ModGroup extends PrimaryGroup {
    private String name;
    private String intro;
    /**
     * transient, so Java serialization and Gson both skip these flags. They are never read from or
     * written to the wire and stay false until set locally.
     */
    private transient boolean updateName;
    private transient boolean updateIntro;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isUpdateName() {
        return updateName;
    }

    public void setUpdateName(boolean updateName) {
        this.updateName = updateName;
    }

    public boolean isUpdateIntro() {
        return updateIntro;
    }

    public void setUpdateIntro(boolean updateIntro) {
        this.updateIntro = updateIntro;
    }
}
