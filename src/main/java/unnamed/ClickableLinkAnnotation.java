/*
 * Value type for a clickable link annotation, made of a tag and an optional listener. Two
 * instances are equal when their tags are equal and their listeners are equal or both null.
 */
package unnamed;

public final class ClickableLinkAnnotation extends LinkAnnotation {
    public final String tag;
    public final LinkListener listener;

    public ClickableLinkAnnotation(String tag, LinkListener linkInteractionListener) {
        this.tag = tag;
        this.listener = linkInteractionListener;
    }

    /**
     * The tag is compared with equals, so it must be non-null. The listener may be null, and two
     * null listeners match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ClickableLinkAnnotation) {
                ClickableLinkAnnotation that = (ClickableLinkAnnotation) other;
                if (this.tag.equals(that.tag)) {
                    LinkListener linkInteractionListener = this.listener;
                    LinkListener linkInteractionListener2 = that.listener;
                    if (linkInteractionListener == null ? linkInteractionListener2 == null : linkInteractionListener.equals(linkInteractionListener2)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * The result is (tagHash * 31 + listenerHash) * 31, and a null listener counts as 0. This
     * keeps the hash consistent with equals.
     */
    @Override
    public final int hashCode() {
        int result = this.tag.hashCode();
        LinkListener linkInteractionListener = this.listener;
        return (((result * 31) + (linkInteractionListener != null ? linkInteractionListener.hashCode() : 0)) * 31) + 0;
    }

    @Override
    public final String toString() {
        return TextFormats.appendClosing(new StringBuilder("LinkAnnotation.Clickable(tag="), this.tag, ')');
    }
}
