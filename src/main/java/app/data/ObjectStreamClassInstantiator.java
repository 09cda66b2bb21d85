/*
 * Allocates through ObjectStreamClass's private static newInstance(Class, int), reusing the
 * constructor id that Instantiator.create() computed once for Object.class; both fields are fixed
 * at construction.
 */
package app.data;

import java.lang.reflect.Method;

final class ObjectStreamClassInstantiator extends Instantiator {
    final Method newInstance;
    final int constructorId;

    ObjectStreamClassInstantiator(Method newInstance, int constructorId) {
        this.newInstance = newInstance;
        this.constructorId = constructorId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocate(Class<T> cls) throws Exception {
        return (T) newInstance.invoke(null, cls, constructorId);
    }
}
