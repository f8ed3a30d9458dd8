/*
 * Writes one value into a ValueSink. Kind 0 writes the first argument as a String and any other
 * kind writes it as a Boolean. A value of the other type fails on the cast before anything is
 * written.
 */
package unnamed;

import java.io.IOException;

public final class ValueWriter implements ValueSerializer {
    public final byte kind;


    public ValueWriter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void write(Object a, Object b) throws IOException {
        switch (this.kind) {
            case 0:
                String real = (String) a;
                ((ValueSink) b).writeString(real);
                break;
            default:
                Boolean real2 = (Boolean) a;
                ((ValueSink) b).writeBoolean(real2);
                break;
        }
    }
}
