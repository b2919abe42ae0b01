/*
 * Holds one user's profile, the corps, departments and favourite departments they belong to, and
 * the current user's chat settings for a conversation with them. Identity is userId alone: equals
 * and hashCode ignore every other field, so two copies of the same user with different names
 * compare equal. The nested Entrance, Position and Favorite types are plain records, and only
 * Entrance defines equality, by corpId.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.common.Strings;
import com.ixlaren.dao.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户。The JSON names are the getter names (userId, name, ticket, appUrl, ...); entrance,
 * position and favorite carry the user's corps, departments and favourite folders.
 */
public class User extends BaseResponseModel implements Serializable {
    private String userId;
    private String name;
    private String ticket;
    private String appUrl;
    private String headImg;
    private String mobile;
    private String email;
    private int sex;
    private String telephone;
    private String qq;
    private String weiXin;
    private String signature;
    private String room;
    private String idNumber;
    private String birthday;
    /**
     * md5 is copied as received; nothing here recomputes it when fields change.
     */
    private String md5;
    /**
     * The three lists stay null until set, so check before iterating.
     */
    private List<Entrance> entrance;
    private List<Position> position;
    /**
     * Favorite here resolves to the nested User.Favorite, which shadows the top-level Favorite
     * class of the same package; the two have different fields and are not interchangeable.
     */
    private List<Favorite> favorite;
    //聊天设置 (my settings of the chat with this user, sent with the user and stored by UserOrmTransformer)
    private boolean top;
    /**
     * top and topTime are independent fields; setting top does not update topTime.
     */
    private long topTime;
    /**
     * disturb is an int, while the other chat settings are booleans.
     */
    private int disturb;
    /**
     * open, talk and right start false, so a value that is never set reads as false, unlike group.
     */
    private boolean open;
    private boolean talk;
    private boolean right;
    // may be added to groups unless the user's chat setting says otherwise (UserChatSetting starts true)
    private boolean group = true;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<Entrance> getEntrance() {
        return entrance;
    }

    public void setEntrance(List<Entrance> entrance) {
        this.entrance = entrance;
    }

    public List<Position> getPosition() {
        return position;
    }

    public void setPosition(List<Position> position) {
        this.position = position;
    }

    public List<Favorite> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<Favorite> favorite) {
        this.favorite = favorite;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    /**
     * Returns true unless set otherwise; a deserializer that calls the no-argument constructor and
     * finds no group value leaves it true.
     */
    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Same as userId; some callers read the id under this name.
     */
    public String getId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        // Only userId counts: a User in a list or set matches any other with the same id whatever
        // its profile or chat settings, and two users with null ids are equal. Adding a fresher
        // copy to a HashSet keeps the stale one, so replacing data needs remove then add.
        return userId != null ? userId.equals(user.userId) : user.userId == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null userId hashes to 0.
        return userId != null ? userId.hashCode() : 0;
    }

    /**
     * 用户所属企业
     */
    public static class Entrance implements Serializable {
        private String corpId;
        private String name;
        private String subUnitId;
        private String subUnitName;

        public String getCorpId() {
            return corpId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubUnitId() {
            return subUnitId;
        }

        public void setSubUnitId(String subUnitId) {
            this.subUnitId = subUnitId;
        }

        public String getSubUnitName() {
            return subUnitName;
        }

        public void setSubUnitName(String subUnitName) {
            this.subUnitName = subUnitName;
        }

        /**
         * The sub-unit name when the user has one in this corp, otherwise the corp name.
         */
        public String personalPriorName() {
            // Chooses by Strings.isBlank on subUnitName, so a sub-unit name that check treats as
            // blank falls back to the corp name, and name itself may still be null.
            return Strings.isBlank(subUnitName) ? name : subUnitName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Entrance entrance = (Entrance) o;
            // A user's corps are unique by corpId: two entries for the same corp but different
            // sub-units are equal, so a HashSet keeps only the first one added.
            return corpId != null ? corpId.equals(entrance.corpId) : entrance.corpId == null;
        }

        @Override
        public int hashCode() {
            // Matches equals: the hash of corpId, 0 when null.
            return corpId != null ? corpId.hashCode() : 0;
        }
    }

    /**
     * 用户所在部门及职位
     */
    public static class Position implements Serializable {
        /**
         * Position defines no equals or hashCode, so two positions with the same fields are still
         * different objects in collections.
         */
        private String corpId;
        private String departmentId;
        private String parentId;
        private String name;
        private String position;

        public String getCorpId() {
            return corpId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

    }

    /**
     * 用户收藏的部门
     */
    public static class Favorite implements Serializable {
        /**
         * Like Position, compared by identity; unlike it, this also carries corpName.
         */
        private String corpId;
        private String corpName;
        private String departmentId;
        private String parentId;
        private String name;

        public String getCorpId() {
            return corpId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
