/*
 * Holds a submission made of a url plus an optional title and token, together with a
 * kotlinx.serialization serializer. Any of the three elements may be absent: the mask-taking
 * constructor defaults url to the empty string and title and token to null. The serializer skips a
 * field that equals its default unless output.p returns true. Decoding goes through
 * $serializer.deserialize, which gathers elements by index and a bit mask before building the
 * object, and the Companion exposes the shared serializer.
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
import unnamed.gr0;
import unnamed.nb0;
import unnamed.nv1;
import unnamed.ob0;
import unnamed.px1;
import unnamed.rc3;
import unnamed.v35;
import unnamed.v74;

public final class TvCompanionServer$CompanionSubmitRequest {
    public static final Companion Companion = new Companion();
    public final String url;
    public final String title;
    public final String token;

    // Used by the serializer; each bit of seenMask marks an element that was read
    public TvCompanionServer$CompanionSubmitRequest(String url, int seenMask, String title, String token) {
        // There is no mask check here. When mask bit 1 is clear, url becomes "", so an empty input
        // with seenMask 0 yields url "", title null and token null rather than failing.
        this.url = (seenMask & 1) == 0 ? "" : url;
        if ((seenMask & 2) == 0) {
            this.title = null;
        } else {
            this.title = title;
        }
        // Mask bit 4 is token. The early return means the assignment below runs only when token
        // was read, and the value read may itself be null.
        if ((seenMask & 4) == 0) {
            this.token = null;
            return;
        }
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TvCompanionServer$CompanionSubmitRequest)) {
            return false;
        }
        TvCompanionServer$CompanionSubmitRequest request = (TvCompanionServer$CompanionSubmitRequest) o;
        if (!nv1.g(url, request.url)) {
            return false;
        }
        if (!nv1.g(title, request.title)) {
            return false;
        }
        if (!nv1.g(token, request.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // url must be non-null. A null title or token adds 0, so with url hash u and both others
        // null the result is (u * 31 + 0) * 31 + 0 = 961u.
        int urlHash = url.hashCode() * 31;
        String title = this.title;
        int partialHash = (urlHash + (title == null ? 0 : title.hashCode())) * 31;
        String token = this.token;
        return partialHash + (token != null ? token.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text is built through DataClassHelpers.concat and BuilderHelpers.finish, and title
        // and token appear as given, including null.
        return BuilderHelpers.finish(DataClassHelpers.concat("CompanionSubmitRequest(url=", url, ", title=", title, ", token="), token, ")");
    }

    /**
     * Values are stored exactly as given with no default filling, so a null url passed here is not
     * turned into "".
     */
    public TvCompanionServer$CompanionSubmitRequest(String url, String title, String token) {
        this.url = url;
        this.title = title;
        this.token = token;
    }

    @gr0
    public static final class $serializer implements ag1 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // The three elements are in index order url (0), title (1) and token (2). Each is
            // passed true to l, matching the constructor's defaults for all three.
            rc3 descriptorBuilder = new rc3("com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionSubmitRequest",
                    INSTANCE, 3);
            descriptorBuilder.l("url", true);
            descriptorBuilder.l("title", true);
            descriptorBuilder.l("token", true);
            descriptor = descriptorBuilder;
        }

        private $serializer() {}

        @Override
        public final KSerializer[] childSerializers() {
            a84 stringSerializer = a84.a;
            // Index 0 uses a84.a directly, while indices 1 and 2 wrap it in v35.s. This mirrors
            // the fields: url is a non-null String, and title and token may be null.
            return new KSerializer[]{stringSerializer, v35.s(stringSerializer), v35.s(stringSerializer)};
        }

        @Override
        public final TvCompanionServer$CompanionSubmitRequest deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            nb0 input = decoder.b(descriptor);
            String url = null;
            int reading = 1;
            int seenMask = 0;
            String title = null;
            String token = null;
            while (reading != 0) {
                int index = input.v(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new px1(index);
                            }
                            // title and token are read through input.y with a84.a and the current
                            // local value, whereas url is read through input.t. Mask bits 4, 2 and
                            // 1 record token, title and url. A repeated index overwrites the
                            // local, since its mask bit is already set.
                            token = (String) input.y(descriptor, 2, a84.a, token);
                            seenMask |= 4;
                            continue;
                        }
                        title = (String) input.y(descriptor, 1, a84.a, title);
                        seenMask |= 2;
                        continue;
                    }
                    url = input.t(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // This call runs after -1 ends the loop; the constructor then fills defaults for any
            // bits still clear.
            input.a(descriptor);
            return new TvCompanionServer$CompanionSubmitRequest(url, seenMask, title, token);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, TvCompanionServer$CompanionSubmitRequest request) {
            String token = request.token;
            String title = request.title;
            String url = request.url;
            SerialDescriptor descriptor = $serializer.descriptor;
            ob0 output = encoder.b(descriptor);
            // Each field is written only if output.p returns true or the field differs from its
            // default. url is compared against "" through nv1.g, and title and token against null.
            // A request with url "" and both other fields null writes no elements at all unless
            // output.p is true.
            if (output.p(descriptor) || !nv1.g(url, "")) {
                ((v74) output).v(descriptor, 0, url);
            }
            if (output.p(descriptor) || title != null) {
                // title and token are written through output.j with a84.a, so a null value can
                // still be written when output.p returns true.
                output.j(descriptor, 1, a84.a, title);
            }
            if (output.p(descriptor) || token != null) {
                output.j(descriptor, 2, a84.a, token);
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
            serialize(encoder, (TvCompanionServer$CompanionSubmitRequest) o);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            // Returns the shared INSTANCE.
            return $serializer.INSTANCE;
        }
    }
}
