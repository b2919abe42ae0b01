/*
 * Plain holder that pairs an expression's display name with an integer id, both set at
 * construction and both replaceable through setters.
 */
package com.ixlaren.memobile.view.emoji;

/**
 * 表情实体
 */

public class ExpressBean {

    private String mName;
    private int mExpressId;

    public ExpressBean(String name, int express) {
        this.mName = name;
        this.mExpressId = express;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getExpressId() {
        return mExpressId;
    }

    public void setExpressId(int express) {
        this.mExpressId = express;
    }
}
