/*
 * Builds a debug string from the runtime class's own declared fields by reflection, for example
 * "class a.B{[x:1][y:null]}". Fields inherited from superclasses are not listed.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 简易工具类，主要用于数据bean的调试，输出bean的各个字段信息。
 */
public abstract class ReflectiveDumpable {

	@Override
	public String toString() {
		Field[] declaredFields = getClass().getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().toString() + "{");
		// Private fields are made accessible, so every instance field is listed.
		try {
			for (Field field : declaredFields) {
				int modifiers = field.getModifiers();
				// Only fields that are both static and final are skipped. A static field that is
				// not final is still printed.
				if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers))
					continue;
				field.setAccessible(true);
				sb.append("[" + field.getName() + ":" + field.get(this) + "]");
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return sb.append("}").toString();
	}
}
