/*
 * Declares the element-by-element reading side of a kotlinx serialization structure decoder. A
 * caller asks decodeElementIndex which element comes next, reads that element by index with the
 * typed method for its kind, and calls endStructure when done. Some methods take a
 * SerialDescriptor and others a jf3.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface SerialDecoder {
    /**
     * The last argument is the previously decoded value for that element, if any.
     */
    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i2, KSerializer kSerializer, Object obj);

    void endStructure(SerialDescriptor serialDescriptor);

    Decoder decodeInlineElement(jf3 descriptor, int i2);

    long decodeLongElement(SerialDescriptor serialDescriptor, int i2);

    double decodeDoubleElement(jf3 descriptor, int i2);

    char decodeCharElement(jf3 descriptor, int i2);

    float decodeFloatElement(jf3 descriptor, int i2);

    byte decodeByteElement(jf3 descriptor, int i2);

    short decodeShortElement(jf3 descriptor, int i2);

    int decodeIntElement(SerialDescriptor serialDescriptor, int i2);

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i2);

    String decodeStringElement(SerialDescriptor serialDescriptor, int i2);

    int decodeElementIndex(SerialDescriptor serialDescriptor);

    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i2, KSerializer kSerializer, Object obj);
}
