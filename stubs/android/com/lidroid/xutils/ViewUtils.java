// Stand-in for xUtils 2 ViewUtils (not served by any registry): fills @ViewInject fields with findViewById results and sets
// @OnClick methods as click listeners, by reflection over the holder's own classes (framework superclasses are skipped).
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object holder, View root) {
		for (Class<?> c = holder.getClass(); c != null && !c.getName().matches("(android|androidx|java|javax)\\..*"); c = c.getSuperclass()) {
			try {
				for (Field f : c.getDeclaredFields()) {
					ViewInject vi = f.getAnnotation(ViewInject.class);
					View v = vi == null ? null : root.findViewById(vi.value());
					if (v != null) {
						f.setAccessible(true);
						f.set(holder, v);
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			for (Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						v.setOnClickListener(view -> {
							try {
								m.invoke(holder, view);
							} catch (InvocationTargetException e) {
								throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						});
					}
				}
			}
		}
	}
}
