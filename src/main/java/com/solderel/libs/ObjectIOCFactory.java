package com.solderel.libs;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one object per type. A type alias names the class that is built when the type is asked
 * for; without one the type itself is built. Objects that implement IResolveObject are
 * initialized once, right after they are built.
 */
public class ObjectIOCFactory {
	private static final Map<Class<?>, Class<?>> aliases = new HashMap<Class<?>, Class<?>>();
	private static final Map<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

	/**
	 * A new alias drops the object built for the type so far, so the next lookup builds the
	 * aliased class.
	 */
	public static synchronized <T> void registerTypeAlias(Class<T> type, Class<? extends T> implementation) {
		aliases.put(type, implementation);
		singletons.remove(type);
	}

	/**
	 * Returns null when the type has no alias and cannot be built (an interface or abstract class).
	 */
	public static synchronized <T> T getSingleton(Class<T> type) {
		Object instance = singletons.get(type);
		if (instance == null) {
			Class<?> implementation = aliases.containsKey(type) ? aliases.get(type) : type;
			try {
				instance = implementation.newInstance();
			} catch (InstantiationException e) {
				return null;
			} catch (IllegalAccessException e) {
				return null;
			}
			singletons.put(type, instance);
			if (instance instanceof IResolveObject) {
				((IResolveObject) instance).initialize();
			}
		}
		return type.cast(instance);
	}
}
