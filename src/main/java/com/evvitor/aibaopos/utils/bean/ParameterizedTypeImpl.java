/*
 * Describes List<clazz> at runtime, so new ParameterizedTypeImpl(Foo.class) stands for List<Foo>.
 * The owner type is null because List is not a nested type.
 */
package com.evvitor.aibaopos.utils.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * List&lt;clazz&gt; 的泛型类型，供 Gson 解析 JSON 数组
 */
public class ParameterizedTypeImpl implements ParameterizedType {
	private final Class clazz;

	public ParameterizedTypeImpl(Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return new Type[]{clazz};
	}

	@Override
	public Type getRawType() {
		return List.class;
	}

	@Override
	public Type getOwnerType() {
		return null;
	}
}
