/*
 * Builds two shared modifier chains once at class load. Each extends the companion modifier with a
 * ScreenContentLambda, adds semantics through a SemanticsBlock, then pads with 10 as the first
 * padding value for paddedStart and as the second for paddedEnd.
 */
package unnamed;

public abstract class PaddingModifiers {
    public static final TextRef paddedEnd;
    public static final TextRef paddedStart;

    static {
        ScreenContentLambda toggle = new ScreenContentLambda((byte) 2);
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        TextRef base = ModifierChains.extend(companion, toggle);
        SemanticsBlock semanticsBlock = new SemanticsBlock((byte) 0);
        TextRef startTextRef = Functions.paddingSymmetric(ModifierFactory.withSemantics(base, true, semanticsBlock), 10.0F, 0.0F, 2);
        paddedStart = startTextRef;
        // base and semanticsBlock are reused for the second chain, which does not affect
        // paddedStart, already assigned.
        ScreenContentLambda updateRef = new ScreenContentLambda((byte) 3);
        base = ModifierChains.extend(companion, updateRef);
        semanticsBlock = new SemanticsBlock((byte) 1);
        TextRef endTextRef = Functions.paddingSymmetric(ModifierFactory.withSemantics(base, true, semanticsBlock), 0.0F, 10.0F, 1);
        paddedEnd = endTextRef;
    }
}
