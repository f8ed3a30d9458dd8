/*
 * Holds a single SourceRepository built from the given SettingsStore.
 */
package unnamed;

public final class SourceRepositoryHolder {
    public final SourceRepository repository;

    public SourceRepositoryHolder(SettingsStore store) {
        this.repository = new SourceRepository(store);
    }
}
