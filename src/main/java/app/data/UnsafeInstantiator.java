/*
 * Allocates by invoking Unsafe.allocateInstance on the instance captured in Instantiator.create();
 * that call creates the object without running any constructor, so its fields keep default values.
 */
package app.data;

import java.lang.reflect.Method;

final class UnsafeInstantiator extends Instantiator {
    final Method allocateInstance;
    final Object unsafe;

    UnsafeInstantiator(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocate(Class<T> cls) throws Exception {
        return (T) allocateInstance.invoke(unsafe, cls);
    }
}
