/*
 * Last-resort allocator whose allocate always throws UnsupportedOperationException naming the
 * requested class.
 */
package app.data;

final class ThrowingInstantiator extends Instantiator {

    @Override
    public <T> T allocate(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
