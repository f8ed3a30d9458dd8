/*
 * Record of a label, integer priority, path and tag set; note that the constructor takes the label
 * before the priority.
 */
package unnamed;

import java.util.Set;

public final class SourceDescriptor {

    public final int priority;
    public final String label;
    public final String path;
    public final Set tags;

    public SourceDescriptor(String labelIn, int precedence, String link, Set keywords) {
        priority = precedence;
        label = labelIn;
        path = link;
        tags = keywords;
    }

}
