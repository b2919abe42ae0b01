/*
 * A recipient record for the compose screen, holding an optional directory id, a name and an
 * email. It is Parcelable, so it can be placed in a Parcel, and Cloneable for independent copies.
 * Equality and hashing use the email alone, so beans that differ only in id or name count as one
 * recipient in sets and list lookups.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 写邮件界面的收件人、抄送、密送人
 */
public class NewMailAddressBean implements Parcelable, Cloneable {

    /**
     * 通讯录中的人员id，不是从通讯录选择的人员为空
     */
    private String id;
    private String name;
    private String email;

    public NewMailAddressBean(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    protected NewMailAddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 显示的名字：名字为空时显示邮箱
     */
    public String getTitle() {
        // TextUtils.isEmpty covers both null and the empty string, so a bean with no name shows
        // its email. If both are empty, the email is returned as it is, which may be null.
        return TextUtils.isEmpty(name) ? email : name;
    }

    /**
     * Shallow copy; null only if cloning fails, which callers skip.
     */
    @Override
    public NewMailAddressBean clone() {
        // The copy's setters only replace String references, so changing id, name or email on the
        // copy leaves the original untouched.
        try {
            return (NewMailAddressBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same person is the same email, as for MailAddress, so a recipient field refuses a second
     * token for one address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewMailAddressBean)) {
            return false;
        }
        NewMailAddressBean that = (NewMailAddressBean) o;
        // Only email is compared: beans with the same email but a different id or name are equal,
        // and two beans whose email is null are equal to each other. hashCode uses the same single
        // field, so the two stay consistent for HashSet and HashMap.
        return email != null ? email.equals(that.email) : that.email == null;
    }

    @Override
    public int hashCode() {
        return email != null ? email.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the display title, so any view that shows the bean through toString shows the
        // name, or the email when the name is empty.
        return getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, email must match the read order in the Parcel constructor.
        // Changing the order on only one side would swap fields when the bean is read back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
    }

    /**
     * The static CREATOR field that Parcelable requires, through which beans are rebuilt from a
     * Parcel.
     */
    public static final Creator<NewMailAddressBean> CREATOR = new Creator<NewMailAddressBean>() {
        @Override
        public NewMailAddressBean createFromParcel(Parcel in) {
            return new NewMailAddressBean(in);
        }

        @Override
        public NewMailAddressBean[] newArray(int size) {
            return new NewMailAddressBean[size];
        }
    };
}
