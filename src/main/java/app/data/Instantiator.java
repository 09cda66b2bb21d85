/*
 * Creates instances of a class by reflection, trying three platform hooks in turn:
 * sun.misc.Unsafe, a private ObjectInputStream method, then private ObjectStreamClass methods.
 * create() does every lookup and setAccessible call once and hands the Method objects to a
 * subclass, so each allocate() is a single reflective invoke; if every hook fails, the result
 * throws on allocate rather than create() failing.
 */
package app.data;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Instantiator {
    public static Instantiator create() {
        Instantiator inst;
        try {
            // theUnsafe is a private static field, so it is opened with setAccessible and read
            // with a null receiver.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Method allocateInstance =
                    unsafeClass.getMethod("allocateInstance", Class.class);
            inst = new UnsafeInstantiator(allocateInstance, unsafe);
        } catch (Exception ignored) {
            // Any exception from the previous hook is dropped and the next hook is tried.
            try {
                Method newInstance =
                        ObjectInputStream.class.getDeclaredMethod(
                                "newInstance", Class.class, Class.class);
                newInstance.setAccessible(true);
                inst = new ObjectInputStreamInstantiator(newInstance);
            } catch (Exception ignored1) {
                try {
                    Method getConstructorId =
                            ObjectStreamClass.class.getDeclaredMethod(
                                    "getConstructorId", Class.class);
                    getConstructorId.setAccessible(true);
                    int constructorId =
                            (Integer) getConstructorId.invoke(null, Object.class);
                    Method newInstance =
                            ObjectStreamClass.class.getDeclaredMethod(
                                    "newInstance", Class.class, int.class);
                    newInstance.setAccessible(true);
                    inst = new ObjectStreamClassInstantiator(newInstance, constructorId);
                } catch (Exception ignored2) {
                    inst = new ThrowingInstantiator();
                }
            }
        }
        return inst;
    }

    public abstract <T> T allocate(Class<T> cls) throws Exception;
}
