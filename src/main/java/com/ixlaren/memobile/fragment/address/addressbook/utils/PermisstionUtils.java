/*
 * Turns a permission mask into three flags for add, edit and delete. checkPermission only ever
 * sets flags to true and never resets them, so calling it twice leaves the union of both masks,
 * and a fresh instance is needed to start over.
 */
package com.ixlaren.memobile.fragment.address.addressbook.utils;

public class PermisstionUtils {

    boolean hasEditPermisstion=false;
    boolean hasAddPermisstion=false;
    boolean hasDeletePersmission=false;

    /**
     * Matches the whole mask against each exact mix of the add 1, edit 2 and delete 4 bits, e.g. 6
     * sets edit and delete and 7 sets all three. A mask with any other bit, such as 256, 512 or
     * 1|256 = 257, matches no case and changes nothing, and so does 0.
     */
    public void checkPermission(int mod){
        if(mod==PermisstionTypeEnum.PERMISSION_ADD.value()){
            hasAddPermisstion=true;
        }
        else if(mod==PermisstionTypeEnum.PERMISSION_DELETE.value()){
            hasDeletePersmission=true;
        }
        else if(mod==PermisstionTypeEnum.PERMISSION_EDIT.value()){
            hasEditPermisstion=true;
        }
        else if(
                mod== (PermisstionTypeEnum.PERMISSION_ADD.value()|
                        PermisstionTypeEnum.PERMISSION_EDIT.value())){
            hasAddPermisstion=true;
            hasEditPermisstion=true;
        }
        else if(
                mod== (PermisstionTypeEnum.PERMISSION_ADD.value()|
                        PermisstionTypeEnum.PERMISSION_DELETE.value())){
            hasAddPermisstion=true;
            hasDeletePersmission=true;
        }
        else if(
                mod== (PermisstionTypeEnum.PERMISSION_EDIT.value()|
                        PermisstionTypeEnum.PERMISSION_DELETE.value())){
            hasEditPermisstion=true;
            hasDeletePersmission=true;
        }
        else if(
                mod== (PermisstionTypeEnum.PERMISSION_ADD.value()|
                        PermisstionTypeEnum.PERMISSION_EDIT.value()|
                        PermisstionTypeEnum.PERMISSION_DELETE.value())){
            hasAddPermisstion=true;
            hasEditPermisstion=true;
            hasDeletePersmission=true;
        }
    }
    public boolean isHasEditPermisstion() {
        return hasEditPermisstion;
    }

    public boolean isHasAddPermisstion() {
        return hasAddPermisstion;
    }

    public boolean isHasDeletePersmission() {
        return hasDeletePersmission;
    }
}
