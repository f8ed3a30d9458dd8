/*
 * Holds a successful submission reply made of an ok flag, a normalized url and an optional title,
 * together with a kotlinx.serialization serializer. The two-argument constructor sets ok to true.
 * Decoding takes ok from the input and requires both ok and normalizedUrl, while title may be
 * absent and then defaults to null. $serializer reads elements by index into locals and a bit
 * mask, and the mask-taking constructor checks the required bits. serialize always writes ok and
 * normalizedUrl, and writes title only when output.p returns true or title is non-null.
 */
package com.tornemex.videostreamer.data.companion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import unnamed.BuilderHelpers;
import unnamed.DataClassHelpers;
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
import unnamed.v35;
import unnamed.v74;

public final class TvCompanionServer$CompanionSubmitSuccessResponse {
    public static final Companion Companion = new Companion();
    public final boolean ok;
    public final String normalizedUrl;
    public final String title;

    // Used by the serializer; each bit of seenMask marks an element that was read
    public TvCompanionServer$CompanionSubmitSuccessResponse(int seenMask, String normalizedUrl, String title, boolean ok) {
        // ok (mask bit 1) and normalizedUrl (mask bit 2) are both required, so the low two bits
        // must equal 3. A seenMask of 5 (ok and title only) gives 5 & 3 = 1, which goes to f33.v
        // and then throw null. A decoded ok of false is accepted as read.
        if (3 != (seenMask & 3)) {
            f33.v(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.ok = ok;
        this.normalizedUrl = normalizedUrl;
        // Mask bit 4 is title; when it is clear, title stays null.
        if ((seenMask & 4) == 0) {
            this.title = null;
            return;
        }
        this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TvCompanionServer$CompanionSubmitSuccessResponse)) {
            return false;
        }
        TvCompanionServer$CompanionSubmitSuccessResponse response = (TvCompanionServer$CompanionSubmitSuccessResponse) o;
        if (ok != response.ok) {
            return false;
        }
        if (!nv1.g(normalizedUrl, response.normalizedUrl)) {
            return false;
        }
        if (!nv1.g(title, response.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from Boolean.hashCode(ok) * 31, which is 1231 * 31 = 38161 for true.
        // DataClassHelpers.mixHash then mixes in normalizedUrl with 31, and finally title's hash
        // is added, or 0 when title is null.
        int partialHash = DataClassHelpers.mixHash(Boolean.hashCode(ok) * 31, 31, normalizedUrl);
        String title = this.title;
        return partialHash + (title == null ? 0 : title.hashCode());
    }

    @Override
    public final String toString() {
        // ok and normalizedUrl are appended to a StringBuilder, and BuilderHelpers.finish then
        // adds title and the closing parenthesis.
        return BuilderHelpers.finish(new StringBuilder("CompanionSubmitSuccessResponse(ok=").append(ok).append(", normalizedUrl=")
                .append(normalizedUrl).append(", title="), title, ")");
    }

    /**
     * ok is fixed to true here, so only decoded instances can carry false.
     */
    public TvCompanionServer$CompanionSubmitSuccessResponse(String normalizedUrl, String title) {
        ok = true;
        this.normalizedUrl = normalizedUrl;
        this.title = title;
    }

    @gr0
    public static final class $serializer implements ag1 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // The elements are ordered ok (0), normalizedUrl (1) and title (2). Only title is
            // passed true to l, matching the constructor, where only mask bit 4 may be missing.
            rc3 descriptorBuilder = new rc3("com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionSubmitSuccessResponse",
                    INSTANCE, 3);
            descriptorBuilder.l("ok", false);
            descriptorBuilder.l("normalizedUrl", false);
            descriptorBuilder.l("title", true);
            descriptor = descriptorBuilder;
        }

        private $serializer() {}

        @Override
        public final KSerializer[] childSerializers() {
            a84 stringSerializer = a84.a;
            KSerializer nullableString = v35.s(stringSerializer);
            // The element serializers follow index order: ut.a for ok, a84.a for normalizedUrl,
            // and a84.a wrapped by v35.s for title, the one element that may be null.
            return new KSerializer[]{ut.a, stringSerializer, nullableString};
        }

        @Override
        public final TvCompanionServer$CompanionSubmitSuccessResponse deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            nb0 input = decoder.b(descriptor);
            String normalizedUrl = null;
            int reading = 1;
            int seenMask = 0;
            boolean ok = false;
            String title = null;
            // Index 0 reads ok via input.r and sets mask bit 1. Index 1 reads normalizedUrl via
            // input.t and sets mask bit 2. Index 2 reads title via input.y, passing the prior
            // value, and sets mask bit 4. -1 stops the loop, and any other index throws px1. Input
            // holding all three elements gives seenMask 7.
            while (reading != 0) {
                int index = input.v(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new px1(index);
                            }
                            title = (String) input.y(descriptor, 2, a84.a, title);
                            seenMask |= 4;
                            continue;
                        }
                        normalizedUrl = input.t(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    ok = input.r(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // This call ends reading before the constructor validates seenMask.
            input.a(descriptor);
            return new TvCompanionServer$CompanionSubmitSuccessResponse(seenMask, normalizedUrl, title, ok);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, TvCompanionServer$CompanionSubmitSuccessResponse response) {
            SerialDescriptor descriptor = $serializer.descriptor;
            ob0 output = encoder.b(descriptor);
            boolean ok = response.ok;
            String title = response.title;
            v74 writer = (v74) output;
            // ok and normalizedUrl are written on every call, including a false ok, because
            // reading them back requires both.
            writer.r(descriptor, 0, ok);
            writer.v(descriptor, 1, response.normalizedUrl);
            // title is skipped when null unless writer.p returns true. Decoding then leaves mask
            // bit 4 clear and restores null, so the round trip keeps the same value.
            if (writer.p(descriptor) || title != null) {
                writer.j(descriptor, 2, a84.a, title);
            }
            output.a(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return du.k;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // This untyped bridge casts the argument and delegates to the typed serialize.
            serialize(encoder, (TvCompanionServer$CompanionSubmitSuccessResponse) o);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            // Returns the shared INSTANCE.
            return $serializer.INSTANCE;
        }
    }
}
