/*
 * Copies instance field values into a map keyed by field name, skipping static and synthetic
 * fields and any key already present. Calling toMap first and fillFields second lets a field of
 * the object's own class win over a same-named superclass field, because superclasses are visited
 * nearest first and stop before Object.
 */
package com.evlevio.bestpaycsclient.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 通过反射在对象字段与Map之间取值
 */
public final class ReflectionMapper {

	/**
	 * 将对象本类声明的实例字段放入map（字段名为键）
	 */
	public static void toMap(Object obj, Map<String, Object> map) throws IllegalAccessException {
		putFields(obj.getClass(), obj, map);
	}

	/**
	 * 将对象各父类声明的实例字段补入map，已有的键不覆盖
	 */
	public static void fillFields(Map<String, Object> map, Object obj) throws IllegalAccessException {
		for (Class<?> c = obj.getClass().getSuperclass(); c != null && c != Object.class; c = c.getSuperclass()) {
			putFields(c, obj, map);
		}
	}

	private static void putFields(Class<?> c, Object obj, Map<String, Object> map) throws IllegalAccessException {
		for (Field field : c.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
				continue;
			}
			// setAccessible lets private fields be read; a null field value is stored as a null
			// entry.
			field.setAccessible(true);
			map.put(field.getName(), field.get(obj));
		}
	}
}
