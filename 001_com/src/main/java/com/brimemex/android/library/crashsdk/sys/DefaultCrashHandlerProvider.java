/*
 * Creates handlers by reflection: the declared no-argument constructor is made accessible, so
 * private ones such as the Java and native handlers' work; a missing constructor or failed call
 * becomes IllegalStateException.
 */
package com.brimemex.android.library.crashsdk.sys;

import java.lang.reflect.Constructor;

/**
 * Builds a handler through its no-argument constructor, private ones included.
 */
class DefaultCrashHandlerProvider implements CrashHandlerProvider {
    @Override
    public <T extends CrashHandler> T get(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }
}
