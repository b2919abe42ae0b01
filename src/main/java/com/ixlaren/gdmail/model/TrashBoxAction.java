package com.ixlaren.gdmail.model;

/**
 * {@link com.ixlaren.gdmail.service.MailService#trashBoxMailOperation(String, String, String, TrashBoxAction, com.ixlaren.api.ActionListener)}
 * support action type
 */
public enum TrashBoxAction {
    /**
     * Each constant carries the fixed action name that getAction() returns for the trash box
     * operation.
     */
    RECOVER("RevertMail"),
    REMOVE("RemoveMailPermanently"),
    CLEAR("ClearSoftDelete");
    String action;

    TrashBoxAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
