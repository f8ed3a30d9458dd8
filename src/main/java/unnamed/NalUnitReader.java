/*
 * Collects the bytes of one unit type, chosen at construction, into a growable buffer whose first
 * three bytes are 0, 0, 1. start opens collection only when the given type matches, and resets
 * length to 3 so that prefix stays. append copies byte ranges while collection is open. discard
 * closes it, trims trailing bytes and sets ended. reset clears both flags without touching the
 * buffer or length.
 */
package unnamed;

import java.util.Arrays;

public final class NalUnitReader {
    public byte[] buffer;
    public boolean ended;
    public int length;
    public final short type;
    public boolean started;

    public NalUnitReader(int i) {
        this.type = (short) i;
        byte[] bArr = new byte[131];
        this.buffer = bArr;
        bArr[2] = 1;
    }

    public final void append(int i, int i2, byte[] bArr) {
        if (this.started) {
            int i3 = i2 - i;
            byte[] bArr2 = this.buffer;
            int length = bArr2.length;
            int i4 = this.length + i3;
            if (length < i4) {
                // Grows to twice the needed size. For example, with length 130 in a 131-byte
                // buffer, appending 10 bytes needs 140, so the buffer becomes 280 bytes.
                bArr2 = Arrays.copyOf(bArr2, i4 << 1);
                this.buffer = bArr2;
            }
            // Copies bArr from index i up to, but not including, i2.
            System.arraycopy(bArr, i, bArr2, this.length, i3);
            this.length += i3;
        }
    }

    public final boolean discard(int i) {
        if (!this.started) {
            return false;
        }
        // Removes the last i bytes, so i must not exceed what was appended.
        this.length -= i;
        this.started = false;
        this.ended = true;
        return true;
    }

    public final void reset() {
        this.started = false;
        this.ended = false;
    }

    public final void start(int i) {
        boolean z = true;
        // start must not be called again before discard or reset closes the current collection.
        StateAssert.checkState(!this.started);
        if (i != this.type) {
            z = false;
        }
        this.started = z;
        if (z) {
            this.length = 3;
            this.ended = false;
        }
    }
}
