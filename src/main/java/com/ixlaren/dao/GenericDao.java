/*
 * CRUD interface for Model entities keyed by a Serializable primary key, with string constants
 * naming the operations create, read, update, delete, count and find.
 */
package com.ixlaren.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 通用dao接口
 */
public interface GenericDao<T extends Model<PK>, PK extends Serializable> {

    String EXECUTE_CREATE = "create";

    String EXECUTE_READ = "read";

    String EXECUTE_UPDATE = "update";

    String EXECUTE_DELETE = "delete";
	
	String EXECUTE_COUNT = "count";

    String EXECUTE_FIND = "find";

    T create(T o);

    void delete(T o);

    T read(PK key);

    T update(T o);

    List<T> read();


}
