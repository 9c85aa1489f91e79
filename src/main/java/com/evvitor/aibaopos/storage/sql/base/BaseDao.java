/*
 * Derives a table name by reflection from the subclass's extends clause.
 */
package com.evvitor.aibaopos.storage.sql.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 基础Dao类：表名默认为泛型实体类的类名
 */
public abstract class BaseDao<T extends BaseBean> {

	public String tableName() {
		// Reads only the direct superclass: a subclass that extends BaseDao<POS_Brand> yields
		// "POS_Brand", while a raw or indirect subclass gets null.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (t instanceof Class)
				return ((Class<?>) t).getSimpleName();
		}
		return null;
	}
}
