/*
 * Holds a health reply with a status string and a port number, together with a
 * kotlinx.serialization serializer that writes both elements and reads them back. Callers building
 * one locally pass only the port, and status is fixed to "ok"; decoding instead takes status from
 * the input. $serializer gathers elements by index into locals and a bit mask, then passes them to
 * the mask-taking constructor, which requires both elements. The Companion exposes the single
 * serializer instance.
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
import unnamed.qu1;
import unnamed.rc3;
import unnamed.v74;

public final class TvCompanionServer$CompanionHealthResponse {
    public static final Companion Companion = new Companion();
    public final String status;
    public final int port;

    // Used by the serializer; each bit of seenMask marks an element that was read
    public TvCompanionServer$CompanionHealthResponse(int seenMask, int port, String status) {
        // Both elements are required: mask bit 1 is status and mask bit 2 is port, so the low bits
        // of seenMask must equal 3. Reading only port gives 2, and 2 & 3 = 2 fails, which reaches
        // f33.v and then throw null. Unlike the error reply, neither field has a default.
        if (3 != (seenMask & 3)) {
            f33.v(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.status = status;
        this.port = port;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TvCompanionServer$CompanionHealthResponse)) {
            return false;
        }
        TvCompanionServer$CompanionHealthResponse response = (TvCompanionServer$CompanionHealthResponse) o;
        if (!nv1.g(status, response.status)) {
            return false;
        }
        return port == response.port;
    }

    @Override
    public final int hashCode() {
        // status must be non-null here. For status "ok" (hash 3548) and port 8080, the result is
        // 3548 * 31 + 8080 = 118068.
        int statusHash = status.hashCode() * 31;
        return Integer.hashCode(port) + statusHash;
    }

    @Override
    public final String toString() {
        return "CompanionHealthResponse(status=" + status + ", port=" + port + ")";
    }

    /**
     * status is always the literal "ok" on this path; only decoded instances can carry another
     * status.
     */
    public TvCompanionServer$CompanionHealthResponse(int port) {
        status = "ok";
        this.port = port;
    }

    @gr0
    public static final class $serializer implements ag1 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // The elements are ordered status (index 0) then port (index 1), and both are passed
            // false to l, which matches the constructor's required mask of 3.
            rc3 descriptorBuilder = new rc3("com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionHealthResponse",
                    INSTANCE, 2);
            descriptorBuilder.l("status", false);
            descriptorBuilder.l("port", false);
            descriptor = descriptorBuilder;
        }

        private $serializer() {}

        @Override
        public final KSerializer[] childSerializers() {
            // a84.a serves index 0 and qu1.a serves index 1, in the descriptor's order.
            return new KSerializer[]{a84.a, qu1.a};
        }

        @Override
        public final TvCompanionServer$CompanionHealthResponse deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            nb0 input = decoder.b(descriptor);
            String status = null;
            int reading = 1;
            int seenMask = 0;
            int port = 0;
            // Index 0 fills status via input.t and sets mask bit 1, and index 1 fills port via
            // input.m and sets mask bit 2. -1 ends the loop, and any other index throws px1. port
            // starts at 0, but a missing port is rejected by the constructor rather than kept as
            // 0.
            while (reading != 0) {
                int index = input.v(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new px1(index);
                        }
                        port = input.m(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    status = input.t(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // This closing call runs after every element is read and before the constructor
            // validates the mask.
            input.a(descriptor);
            return new TvCompanionServer$CompanionHealthResponse(seenMask, port, status);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, TvCompanionServer$CompanionHealthResponse response) {
            SerialDescriptor descriptor = $serializer.descriptor;
            ob0 output = encoder.b(descriptor);
            String status = response.status;
            // Both elements are written unconditionally because neither has a default. The port
            // goes through writer.s for index 1 and then writer.k with the value, rather than
            // through one combined call.
            v74 writer = (v74) output;
            writer.v(descriptor, 0, status);
            int port = response.port;
            writer.s(descriptor, 1);
            writer.k(port);
            output.a(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return du.k;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // This untyped bridge casts the argument and delegates to the typed serialize.
            serialize(encoder, (TvCompanionServer$CompanionHealthResponse) o);
        }
    }

    public static final class Companion {
        /**
         * Returns the shared INSTANCE.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
