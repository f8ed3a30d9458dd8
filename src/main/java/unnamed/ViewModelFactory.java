/*
 * A qd5 subclass that only passes its rd5 argument to the superclass constructor.
 */
package unnamed;

public final class ViewModelFactory extends qd5 {
    public ViewModelFactory(rd5 settingsDataStore) {
        super(settingsDataStore);
    }
}
