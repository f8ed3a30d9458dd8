/*
 * Adapts a CastSessionListener to Mapper: each apply call reads the listener's mapper field at
 * that moment and forwards the argument to it.
 */
package unnamed;

public final class ApplyDelegate
implements Mapper {
    public final CastSessionListener delegate;
    public final Object key;

    public ApplyDelegate(CastSessionListener castSessionListener, Object object) {
        this.delegate = castSessionListener;
        this.key = object;
    }

    @Override
    public final Object apply(Object object) {
        Mapper mapper = (Mapper)this.delegate.mapper;
        return mapper.apply(object);
    }
}
