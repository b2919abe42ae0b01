package com.ixlaren.dao;

import java.io.Serializable;

/**
 * 通用dao层model接口
 *
 */
public interface Model<PK extends Serializable> extends Serializable {

    /**
     * 获取主键
     *
     * @return The primary key; can be <code>null</code> if not assigned
     */
    PK getId();

}
