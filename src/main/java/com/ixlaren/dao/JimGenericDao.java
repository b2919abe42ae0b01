package com.ixlaren.dao;

import java.util.List;

/**
 * dao（数据访问对象）最基本、最简单的接口层,实现最基本的查改删增功能
 */
public interface JimGenericDao<T, PK> {

    /**
     * 获取满足查询条件的一个对象，否则返回null
     *
     * @param id 主键
     */
    T get(PK id);

    /**
     * 更新 {@code model} 所对应的存储对象
     *
     * @param model 要更新的对象
     */
    T update(T model);

    /**
     * 创建或覆盖一个存储过程所对应的对象（有相同id则覆盖）
     *
     * @param model 要创建或覆盖的对象
     */
    T create(T model);

    /**
     * 删除 主键唯一 对应的存储对象
     *
     * @param id 主键
     */
    void delete(PK id);

    /**
     * Lists every stored object. Unlike GenericDao, T and PK are unbounded here, and delete takes
     * the key rather than the model.
     */
    List<T> list();


}
