/*
 * Lookup key for a request that compares settings, label and tag. The settings are copied with
 * requestMetadata and ampUtmsMap cleared, so two requests that differ only in those fields give
 * equal keys and the same hash.
 */
package unnamed;

import java.util.Objects;

public final class RequestKey {
    public final String label;
    public final String tag;
    public final RequestSettings settings;

    public RequestKey(RequestSettings settings, String label, String tag) {
        RequestSettingsBuilder builder = settings.buildUpon();
        builder.requestMetadata = null;
        builder.ampUtmsMap = null;
        this.settings = new RequestSettings(builder);
        this.label = label;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestKey)) return false;
        RequestKey other = (RequestKey) o;
        // label and tag may be null; Objects.equals treats two nulls as equal.
        return settings.equals(other.settings)
                && Objects.equals(label, other.label)
                && Objects.equals(tag, other.tag);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(settings, label, tag);
    }
}
