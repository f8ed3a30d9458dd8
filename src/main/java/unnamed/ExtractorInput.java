/*
 * Declares byte-input operations that can each throw IOException: full reads into a buffer, read
 * and peek positions, a peek reset and total length. It also has single-letter calls that take
 * offsets, lengths or an allowEndOfInput flag.
 */
package unnamed;

import java.io.IOException;

public interface ExtractorInput extends ki0 {
    void b(int offset, int length, byte[] buffer) throws IOException;

    boolean c(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException;

    long getLength();

    long getPosition();

    boolean i(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException;

    long getPeekPosition();

    void k(int length) throws IOException;

    void resetPeekPosition();

    void p(int length) throws IOException;

    void readFully(byte[] buffer, int offset, int length) throws IOException;
}
