/*
 * Holds the parts of an outgoing mail (subject, body, sender, To/CC/BCC lists, urgency and receipt
 * flags, a reference to another mail, a submit type and attachment paths) and a Builder that
 * assembles them. A mail is started with edit(), which gives an empty builder, or with reEdit() on
 * an existing editor, which gives a builder preloaded from it. Builder calls chain, and commit()
 * checks for a sender before copying the builder's fields into a new MailEditor. The editor has
 * only getters, but its lists are the builder's own list objects, so changes made through a
 * builder can still reach an editor it produced or was made from.
 */
package com.ixlaren.gdmail.model;

import java.util.ArrayList;
import java.util.List;

public class MailEditor {
    private String subject, content;
    private MailAddress fromAddress;
    /**
     * These lists are the same objects the builder held at commit time, not copies, and the
     * getters hand out those same objects.
     */
    private List<MailAddress> toAddresses, ccAddresses, bccAddresses;
    private boolean emergency, receipt;
    private String referencedMailId;
    private MailSubmitType submitType;
    private ReferenceType referenceType;
    private List<String> attachments;

    /**
     * Copies references only; a later clear or add on the builder that produced this editor
     * changes the lists seen here.
     */
    private MailEditor(MailEditor.Builder builder) {
        this.subject = builder.subject;
        this.content = builder.content;
        this.fromAddress = builder.fromAddress;
        this.toAddresses = builder.toAddresses;
        this.ccAddresses = builder.ccAddresses;
        this.bccAddresses = builder.bccAddresses;
        this.emergency = builder.emergency;
        this.receipt = builder.receipt;
        this.referencedMailId = builder.referencedMailId;
        this.submitType = builder.submitType;
        this.referenceType = builder.referenceType;
        this.attachments = builder.attachments;
    }

    /**
     * re-edit an existing Mail
     *
     * @return builder
     */
    public Builder reEdit() {
        // The new builder takes over this editor's list objects, so adding or removing recipients
        // or attachments on it also changes what this editor's getters return, even before a new
        // commit.
        return new Builder(this);
    }

    /**
     * new Mail{@link MailEditor} builder
     *
     * @return builder
     */
    public static Builder edit() {
        // A fresh builder starts with empty recipient and attachment lists, reference type NONE,
        // false flags and null subject, content, sender and submit type.
        return new Builder();
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public MailAddress getFromAddress() {
        return fromAddress;
    }

    public List<MailAddress> getToAddresses() {
        return toAddresses;
    }

    public List<MailAddress> getCcAddresses() {
        return ccAddresses;
    }

    public List<MailAddress> getBccAddresses() {
        return bccAddresses;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public String getReferencedMailId() {
        return referencedMailId;
    }

    public MailSubmitType getSubmitType() {
        return submitType;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public static class Builder {

        private String subject, content;
        private MailAddress fromAddress;
        /**
         * In a builder from edit() the lists are never null, so the add, remove and clear methods
         * can use them without checks; in a builder from reEdit() they are whatever the source
         * editor held.
         */
        private List<MailAddress> toAddresses = new ArrayList<>(),
                ccAddresses = new ArrayList<>(),
                bccAddresses = new ArrayList<>();
        private boolean emergency, receipt;
        /**
         * NONE is the default, so an editor that never calls reference() reports NONE with a null
         * referenced mail id.
         */
        private ReferenceType referenceType = ReferenceType.NONE;
        private String referencedMailId;
        private MailSubmitType submitType;
        private List<String> attachments = new ArrayList<>();

        /**
         * Used only by reEdit(); it takes every field, including the reference type, straight from
         * the editor.
         */
        private Builder(MailEditor mailEditor) {
            this.subject = mailEditor.subject;
            this.content = mailEditor.content;
            this.fromAddress = mailEditor.fromAddress;
            this.toAddresses = mailEditor.toAddresses;
            this.ccAddresses = mailEditor.ccAddresses;
            this.bccAddresses = mailEditor.bccAddresses;
            this.emergency = mailEditor.emergency;
            this.receipt = mailEditor.receipt;
            this.referenceType = mailEditor.referenceType;
            this.referencedMailId = mailEditor.referencedMailId;
            this.submitType = mailEditor.submitType;
            this.attachments = mailEditor.attachments;
        }

        private Builder() {
        }

        /**
         * a valid builder : MailEditor's fromAddress must not be null
         *
         * @return MailEditor
         */
        public MailEditor commit() {
            // Sender is the only required field; subject, content, recipients and submit type may
            // all be empty or null at commit. Because fromAddress() ignores a null or empty
            // address, a builder whose sender was only ever given as "" still fails here.
            if (fromAddress == null) {
                throw new IllegalArgumentException("MailEditor with nullable fromAddress!");
            }
            return new MailEditor(this);
        }

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder emergency(boolean emergency) {
            this.emergency = emergency;
            return this;
        }

        public Builder receipt(boolean receipt) {
            this.receipt = receipt;
            return this;
        }

        /**
         * Sets type and id together without checks, so a null type or id is stored as given.
         */
        public Builder reference(ReferenceType ref, String mailId) {
            this.referenceType = ref;
            this.referencedMailId = mailId;
            return this;
        }

        public Builder submitType(MailSubmitType submitType) {
            this.submitType = submitType;
            return this;
        }

        /**
         * A null or empty mail address is silently skipped, while a null user name is accepted.
         * Duplicates are kept, so adding the same pair twice puts it in the list twice.
         */
        public Builder addToAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                toAddresses.add(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        /**
         * List.remove drops only the first entry equal, by MailAddress.equals, to a new
         * MailAddress built from the same pair; with the pair added twice, one copy remains.
         */
        public Builder removeToAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                toAddresses.remove(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        public Builder addCCAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                ccAddresses.add(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        public Builder removeCCAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                ccAddresses.remove(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        public Builder addBCCAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                bccAddresses.add(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        public Builder removeBCCAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                bccAddresses.remove(new MailAddress(userName, mailAddress));
            }
            return this;
        }

        /**
         * Unlike the list methods this replaces rather than adds; a null or empty address leaves
         * any earlier sender in place.
         */
        public Builder fromAddress(String userName, String mailAddress) {
            if (mailAddress != null && !mailAddress.isEmpty()) {
                this.fromAddress = new MailAddress(userName, mailAddress);
            }
            return this;
        }

        public Builder clearToAddress() {
            toAddresses.clear();
            return this;
        }

        public Builder clearCCAddress() {
            ccAddresses.clear();
            return this;
        }

        public Builder clearBCCAddress() {
            bccAddresses.clear();
            return this;
        }

        public Builder addAttachment(String path) {
            if (path != null && !path.isEmpty()) {
                attachments.add(path);
            }
            return this;
        }

        /**
         * A null list is ignored, and each element goes through the single-path method, so null
         * and empty paths are dropped while duplicates stay. For ["a", "", null, "a"] the list
         * gains "a" twice.
         */
        public Builder addAttachment(List<String> pathList) {
            if (pathList != null) {
                for (String path : pathList) {
                    addAttachment(path);
                }
            }
            return this;
        }

        /**
         * Clears first, then adds, so the result holds exactly the valid paths of pathList, or
         * nothing if pathList is null.
         */
        public Builder setAttachment(List<String> pathList) {
            clearAttachment();
            addAttachment(pathList);
            return this;
        }

        /**
         * Removes one occurrence only; a path added twice needs two calls.
         */
        public Builder removeAttachment(String path) {
            if (path != null && !path.isEmpty()) {
                attachments.remove(path);
            }
            return this;
        }

        public Builder clearAttachment() {
            attachments.clear();
            return this;
        }
    }

    /**
     * Each constant carries a fixed string returned by getId(), kept separate from the constant
     * name.
     */
    public enum ReferenceType {
        NONE("none"),
        DRAFT("draftUNID"),
        FORWARD("forwardUNID"),
        REPLAY("replyUNID");

        private String id;

        ReferenceType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
