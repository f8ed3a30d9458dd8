/*
 * Holds an error reply made of an ok flag and an error message, together with a
 * kotlinx.serialization serializer for it. Callers build one from the message alone, which fixes
 * ok at false. When decoding, $serializer reads elements by index into locals, records which ones
 * arrived in a bit mask, and passes both to the mask-taking constructor, which rejects input that
 * lacks error. The Companion hands out the single serializer instance, and equality, hashing and
 * toString cover both fields.
 */
package com.tornemex.videostreamer.data.companion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import unnamed.a84;
import unnamed.ag1;
import unnamed.du;
import unnamed.f33;
import unnamed.gr0;
import unnamed.nb0;
import unnamed.nv1;
import unnamed.ob0;
import unnamed.px1;
import unnamed.rc3;
import unnamed.ut;
import unnamed.v74;

public final class TvCompanionServer$CompanionErrorResponse {
    public static final Companion Companion = new Companion();
    public final boolean ok;
    public final String error;

    // Used by the serializer; each bit of seenMask marks an element that was read
    public TvCompanionServer$CompanionErrorResponse(String error, int seenMask, boolean ok) {
        // Mask bit 2 stands for error, which must be present. A seenMask of 2 or 3 passes. A
        // seenMask of 1 (only ok read) or 0 goes to f33.v with the required mask 2, and the throw
        // null after it means the constructor cannot finish normally on that path.
        if (2 != (seenMask & 2)) {
            f33.v(seenMask, 2, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Mask bit 1 stands for ok. When it is clear, ok becomes false, the same value the
        // one-argument constructor sets, so a decoded reply without ok equals one built locally
        // with the same message.
        if ((seenMask & 1) == 0) {
            this.ok = false;
        } else {
            this.ok = ok;
        }
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TvCompanionServer$CompanionErrorResponse)) {
            return false;
        }
        TvCompanionServer$CompanionErrorResponse response = (TvCompanionServer$CompanionErrorResponse) o;
        if (ok != response.ok) {
            return false;
        }
        if (!nv1.g(error, response.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For ok true this gives 1231 * 31 = 38161, plus error's hash. error must be non-null
        // here, or the call throws NullPointerException.
        int okHash = Boolean.hashCode(ok) * 31;
        return error.hashCode() + okHash;
    }

    @Override
    public final String toString() {
        return "CompanionErrorResponse(ok=" + ok + ", error=" + error + ")";
    }

    /**
     * This constructor always sets ok to false, so only decoded instances can carry a true ok.
     */
    public TvCompanionServer$CompanionErrorResponse(String error) {
        ok = false;
        this.error = error;
    }

    @gr0
    public static final class $serializer implements ag1 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // The descriptor lists ok as index 0 and error as index 1. deserialize and serialize
            // depend on these indices, so reordering the l calls would change which field each
            // index fills. The second argument to l is true for ok, which the constructor can
            // default, and false for error, whose bit it demands.
            rc3 descriptorBuilder = new rc3("com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionErrorResponse",
                    INSTANCE, 2);
            descriptorBuilder.l("ok", true);
            descriptorBuilder.l("error", false);
            descriptor = descriptorBuilder;
        }

        private $serializer() {}

        @Override
        public final KSerializer[] childSerializers() {
            // The child serializers follow the element order: ut.a for index 0 and a84.a for index
            // 1.
            return new KSerializer[]{ut.a, a84.a};
        }

        @Override
        public final TvCompanionServer$CompanionErrorResponse deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            nb0 input = decoder.b(descriptor);
            String error = null;
            int reading = 1;
            int seenMask = 0;
            boolean ok = false;
            // The loop runs until input.v returns -1. Index 0 reads ok via input.r and sets mask
            // bit 1, index 1 reads error via input.t and sets mask bit 2, and any other index
            // throws px1. For input that holds only error, seenMask ends as 2.
            while (reading != 0) {
                int index = input.v(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new px1(index);
                        }
                        error = input.t(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    ok = input.r(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // input.a is called after the loop and before the object is built, so the constructor
            // checks the mask only once every element has been consumed.
            input.a(descriptor);
            return new TvCompanionServer$CompanionErrorResponse(error, seenMask, ok);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, TvCompanionServer$CompanionErrorResponse response) {
            boolean ok = response.ok;
            SerialDescriptor descriptor = $serializer.descriptor;
            ob0 output = encoder.b(descriptor);
            // ok is written when output.p returns true or ok is true. A false ok, which matches
            // the constructor default, can therefore be left out, while error at index 1 is
            // written on every call.
            if (output.p(descriptor) || ok) {
                ((v74) output).r(descriptor, 0, ok);
            }
            String error = response.error;
            ((v74) output).v(descriptor, 1, error);
            output.a(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return du.k;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // This is the bridge for the untyped interface method; an argument of another type
            // fails the cast with ClassCastException.
            serialize(encoder, (TvCompanionServer$CompanionErrorResponse) o);
        }
    }

    public static final class Companion {
        /**
         * Returns the shared $serializer.INSTANCE rather than creating a serializer per call.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
