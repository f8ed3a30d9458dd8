/*
 * Node whose applyProperties passes its receiver unchanged to the UnaryFunction handler supplied
 * at construction.
 */
package unnamed;

public final class ConsumerAdapter extends NodeBase implements PropertyNode {

    public final UnaryFunction handler;
    public ConsumerAdapter(UnaryFunction handler) {
        this.handler = handler;
    }
    @Override
    public final void applyProperties(PropertyReceiver event) {
        handler.invoke(event);
    }
}
