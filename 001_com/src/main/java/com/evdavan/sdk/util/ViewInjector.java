package com.evdavan.sdk.util;

import android.view.View;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.annotation.ViewMappingLimit;

import java.lang.reflect.Field;

/**
 * Sets each @ViewMapping field of target (its class and superclasses up to a @ViewMappingLimit
 * class or a framework class) to the view of that resource name found in root. A name the layout
 * does not hold leaves the field null.
 */
public class ViewInjector {
    public static void inject(Object target, View root) {
        Class<?> cls = target.getClass();
        while (cls != null && !isFramework(cls)) {
            for (Field field : cls.getDeclaredFields()) {
                ViewMapping mapping = field.getAnnotation(ViewMapping.class);
                if (mapping == null) {
                    continue;
                }
                int id = root.getResources().getIdentifier(mapping.str_ID(), mapping.type(),
                        root.getContext().getPackageName());
                View view = id == 0 ? null : root.findViewById(id);
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                }
            }
            if (cls.isAnnotationPresent(ViewMappingLimit.class)) {
                break;
            }
            cls = cls.getSuperclass();
        }
    }

    private static boolean isFramework(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    /** mode: how the screen was laid out; the binding is the same for every mode. */
    public static void inject(Object target, View root, int mode) { inject(target, root); }
    public static void injectWithMode(Object target, View root, int mode) { inject(target, root); }
    public static void injectLayout(Object target, View root) { inject(target, root); }
    public static void injectView(Object target, View root) { inject(target, root); }
}
