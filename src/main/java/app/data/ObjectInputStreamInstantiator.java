/*
 * Allocates through ObjectInputStream's private static newInstance(Class, Class), looked up by
 * Instantiator.create(), always passing Object.class as the second argument.
 */
package app.data;

import java.lang.reflect.Method;

final class ObjectInputStreamInstantiator extends Instantiator {
    final Method newInstance;

    ObjectInputStreamInstantiator(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocate(Class<T> cls) throws Exception {
        return (T) newInstance.invoke(null, cls, Object.class);
    }
}
