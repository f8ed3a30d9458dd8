/*
 * Builder that only passes its rd5 message on to the qd5 constructor.
 */
package unnamed;

public final class SubBuilder extends qd5 {
    public SubBuilder(rd5 generatedMessage) {
        super(generatedMessage);
    }
}
