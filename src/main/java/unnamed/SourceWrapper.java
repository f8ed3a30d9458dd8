/*
 * Wraps one SourceDefinition in a SourceSupport subclass.
 */
package unnamed;

public final class SourceWrapper extends SourceSupport {
    public final SourceDefinition source;

    public SourceWrapper(SourceDefinition sourceDefinition) {
        this.source = sourceDefinition;
    }
}
