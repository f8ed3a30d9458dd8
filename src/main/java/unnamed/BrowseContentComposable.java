/*
 * Builds the browse screen from a BrowseUiState in one composition pass. An outer full-size box
 * holds a spaced column, and the column contains the header, optional stream-error and
 * error-banner rows, and a weighted body box. After the column closes, a resolving overlay may
 * follow inside the outer box. The body shows exactly one of these from the state flags: loading,
 * error, empty, compact grid or pull-to-refresh grid. Handlers and colours arrive through the
 * constructor and go on to BrowseParts, and a few derived objects are cached as remembered values.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.CategoryOption;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.List;

// 主内容区域，核心 UI 组装逻辑
public final class BrowseContentComposable implements BiTransform {

    public final boolean compact; // 是否紧凑模式

    /**
     * Passed together with spacing as the two values of the padding applied to the column
     * modifier.
     */
    public final float padding; // 内边距（第一个值）

    public final float spacing; // 内边距（第二个值）

    public final BrowseUiState state; // 当前界面状态

    /**
     * Keys the remembered derived state that gates the primary colour, and is handed on to the
     * content grid.
     */
    public final BrowseCallback callback;

    /**
     * Becomes the header focus target only when items exist and the derived state reads true.
     */
    public final TargetRef primaryColor;

    public final TargetRef secondaryColor;

    public final TargetRef surfaceColor;

    public final ArgHandler expanded;

    public final SimpleHandler onSelect;

    public final SimpleHandler onRetry;

    public final SimpleHandler onClear;

    public final SimpleHandler onOpen;

    public final ArgHandler onToggle;

    public final ArgHandler onChange;

    public final SimpleHandler onCategoryClick;

    public final SimpleHandler onSourceClick;

    public final ScrollHolder scrollState; // 滚动状态

    /**
     * Passed to the grid and, in compact mode, one of the keys for the cached item click handler.
     */
    public final int index;

    public final ArgHandler onItemClick;

    public final SimpleHandler onMore;

    public BrowseContentComposable(boolean compact, float padding, float spacing, BrowseUiState state, BrowseCallback callback, TargetRef primaryColor, TargetRef secondaryColor, TargetRef surfaceColor, ArgHandler expanded, SimpleHandler onSelect, SimpleHandler onRetry, SimpleHandler onClear, SimpleHandler onOpen, ArgHandler onToggle, ArgHandler onChange, SimpleHandler onCategoryClick, SimpleHandler onSourceClick, ScrollHolder scrollState, int index, ArgHandler onItemClick, SimpleHandler onMore) {
        this.compact = compact;
        this.padding = padding;
        this.spacing = spacing;
        this.state = state;
        this.callback = callback;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.surfaceColor = surfaceColor;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onClear = onClear;
        this.onOpen = onOpen;
        this.onToggle = onToggle;
        this.onChange = onChange;
        this.onCategoryClick = onCategoryClick;
        this.onSourceClick = onSourceClick;
        this.scrollState = scrollState;
        this.index = index;
        this.onItemClick = onItemClick;
        this.onMore = onMore;
    }

    /**
     * Emits the whole screen through the composer and returns the unit value in every case.
     */
    @Override
    public final Object invoke(Object scope, Object flags) {
        ContentScope contentScope = (ContentScope) scope;
        int $dirty = (Integer) flags;
        // The value is true unless the low two bits are exactly 2. For example, flags 2 give false
        // and flags 3 give true.
        boolean skipping = ($dirty & 3) != 2;
        int changedBit = $dirty & 1;
        // The scope object itself is used as the composer, so it must also be a ContentComposer or
        // the cast throws.
        ContentComposer $composer = (ContentComposer) contentScope;
        if ($composer.shouldExecute(changedBit, skipping)) {
            TextRef modifier = SizeModifiers.FILL;
            BoxAlignment contentAlignment = AlignmentDefaults.BOX_DEFAULT;
            MeasurePolicyRef rememberBoxMeasurePolicy = BoxPolicies.create(contentAlignment, false);
            int rootKeyHash = Long.hashCode($composer.compoundKey);
            LocalValueMap localMap = $composer.currentLocals();
            TextRef composed = ModifierMaterializer.materialize($composer, modifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            // 外层容器节点
            $composer.startNode();
            // While inserting, a new node is built from the factory; otherwise the existing node
            // is reused and the setters below only update it.
            if ($composer.inserting) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            // Node properties go in a fixed order: measure policy, locals, key hash, insert
            // callback, then modifier. The column and body nodes repeat this order through
            // applyKeyHash.
            NodeUpdater.set($composer, setMeasurePolicy, rememberBoxMeasurePolicy);
            NodeSetter setLocals = NodeSetters.SET_LOCALS;
            NodeUpdater.set($composer, setLocals, localMap);
            Integer boxedKeyHash = rootKeyHash;
            NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set($composer, setKeyHash, boxedKeyHash);
            NodeCallback onInsert = NodeSetters.ON_INSERT;
            NodeUpdater.apply($composer, onInsert);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set($composer, setModifier, composed);
            boolean compact = this.compact;
            // The column starts from the fill modifier and adds safe window insets only when not
            // compact. Padding and spacing are then applied, and the result is tagged.
            TextRef columnModifier = TagModifiers.tag(PaddingModifiers.padding(modifier.then(compact ? EmptyModifier.INSTANCE : InsetsModifiers.windowPadding(InsetsModifiers.safeInsets())), this.padding, this.spacing), "browse_content_container");
            // This is the gap between column children: 10 in compact mode and 6 otherwise.
            float radius = compact ? 10.0F : 6.0F;
            ColumnPolicy shape = ColumnPolicies.create(new SpacedArrangement(radius, new Check((byte) 4)), AlignmentDefaults.COLUMN_DEFAULT, $composer, 0);
            int compositeKeyHash = Long.hashCode($composer.compoundKey);
            LocalValueMap localMap2 = $composer.currentLocals();
            TextRef composed2 = ModifierMaterializer.materialize($composer, columnModifier);
            // 纵向排列的内容节点
            $composer.startNode();
            if ($composer.inserting) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            NodeUpdater.set($composer, setMeasurePolicy, shape);
            NodeUpdater.set($composer, setLocals, localMap2);
            StringFormatUtils.applyKeyHash(compositeKeyHash, $composer, setKeyHash, $composer, onInsert);
            NodeUpdater.set($composer, setModifier, composed2);
            BrowseCallback callback = this.callback;
            boolean changed = $composer.changed(callback);
            Object remembered = $composer.rememberedValue();
            EmptyMarker empty = ComposerDefaults.EMPTY;
            // The derived state is rebuilt only when the callback differs from the last pass or
            // nothing is remembered yet. Otherwise the cached state is reused.
            if (changed || remembered == empty) {
                remembered = DerivedStates.derive(new CallbackProbe(callback, (byte) 0));
                $composer.updateRememberedValue(remembered);
            }
            ValueState derived = (ValueState) remembered;
            // 读取当前状态
            BrowseUiState state = this.state;
            List items = state.items;
            SavedSource source = state.activeSource;
            String streamError = state.streamResolutionError;
            String errorMessage = state.errorMessage;
            // This is 1 only with no items and either an empty-and-idle state or an error message.
            // For example, no items plus an error gives 1, while three items plus an error gives
            // 0.
            int showError = items.isEmpty() && (state.isEmptyAndIdle() || errorMessage != null) ? 1 : 0;
            boolean isEmpty = items.isEmpty();
            TargetRef primary = this.primaryColor;
            TargetRef secondary = this.secondaryColor;
            TargetRef focusTarget;
            // Priority order: items present with a true derived value pick primary; otherwise the
            // error condition picks secondary; otherwise the default target is used.
            if (!isEmpty && (Boolean) derived.getValue()) {
                focusTarget = primary;
            } else if (showError != 0) {
                focusTarget = secondary;
                secondary = focusTarget;
            } else {
                focusTarget = TargetRef.DEFAULT;
            }
            Object rememberedScroll = $composer.rememberedValue();
            // Unlike the derived state, this handler is keyed on no input. It is built from the
            // first scrollState seen and reused afterwards.
            if (rememberedScroll == empty) {
                rememberedScroll = new ScrollStateAction(this.scrollState, (byte) 3);
                $composer.updateRememberedValue(rememberedScroll);
            }
            ArgHandler scrollHandler = (ArgHandler) rememberedScroll;
            TargetRef surface = this.surfaceColor;
            ArgHandler expanded = this.expanded;
            SimpleHandler onSelect = this.onSelect;
            SimpleHandler onRetry = this.onRetry;
            SimpleHandler onClear = this.onClear;
            SimpleHandler onOpen = this.onOpen;
            ArgHandler onToggle = this.onToggle;
            BrowseParts.header(state, compact, surface, focusTarget, scrollHandler, expanded, onSelect, onRetry, onClear, onOpen, onToggle, this.onChange, $composer, 24968);
            // Each branch opens a group and the shared end below closes it, so every path leaves
            // the group nesting balanced. The banner and overlay follow the same pattern.
            if (streamError != null) {
                $composer.startGroup(1773831816);
                BrowseParts.streamErrorMessage(streamError, this.onCategoryClick, $composer, 0);
            } else {
                $composer.startGroup(1761319069);
            }
            $composer.end(false);
            SimpleHandler onSourceClick = this.onSourceClick;
            // The inline banner is used only for errors while items are still shown. An error with
            // no items reaches the full error screen in the body instead.
            if (errorMessage != null && !items.isEmpty()) {
                $composer.startGroup(1774124549);
                BrowseParts.errorBanner(errorMessage, compact, onSourceClick, $composer, 0);
            } else {
                $composer.startGroup(1761319069);
            }
            $composer.end(false);
            // Weight 1 lets the body box take the column's remaining height at full width.
            TextRef bodyModifier = new WeightModifier(1.0F).then(SizeModifiers.FILL_WIDTH);
            MeasurePolicyRef bodyPolicy = BoxPolicies.create(contentAlignment, false);
            int bodyKeyHash = Long.hashCode($composer.compoundKey);
            LocalValueMap localMap3 = $composer.currentLocals();
            TextRef composed3 = ModifierMaterializer.materialize($composer, bodyModifier);
            // 主体区域节点
            $composer.startNode();
            if ($composer.inserting) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            NodeUpdater.set($composer, setMeasurePolicy, bodyPolicy);
            NodeUpdater.set($composer, setLocals, localMap3);
            StringFormatUtils.applyKeyHash(bodyKeyHash, $composer, setKeyHash, $composer, onInsert);
            NodeUpdater.set($composer, setModifier, composed3);
            // The loading screen appears only while loading or fetching with no items. For
            // example, isLoading true with three items still shows the content.
            if (!state.isLoading && !state.isFetching || !items.isEmpty()) {
                if (errorMessage != null && items.isEmpty()) {
                    $composer.startGroup(1985767449);
                    // The third argument is true when the search query is not blank.
                    BrowseParts.errorScreen(state.errorMessage, compact, !TextChecks.isBlank(state.searchQuery), secondary, surface, onSourceClick, onRetry, modifier, $composer, 12610560);
                    $composer.end(false);
                } else if (state.isEmptyAndIdle()) {
                    $composer.startGroup(1986450069);
                    String query = state.searchQuery;
                    CategoryOption category = state.selectedCategory;
                    String categoryName = category != null ? category.getName() : null;
                    String title = source.getTitle();
                    boolean toggleChanged = $composer.changed(onToggle);
                    Object toggleHandler = $composer.rememberedValue();
                    // The adapter around onToggle is cached and rebuilt only when onToggle
                    // changes.
                    if (toggleChanged || toggleHandler == empty) {
                        toggleHandler = new HandlerAdapter(onToggle, (byte) 1);
                        $composer.updateRememberedValue(toggleHandler);
                    }
                    BrowseParts.emptyScreen(query, categoryName, title, compact, secondary, surface, onRetry, (SimpleHandler) toggleHandler, onClear, modifier, $composer, 805527552);
                    $composer.end(false);
                } else {
                    int index = this.index;
                    ArgHandler onItemClick = this.onItemClick;
                    SimpleHandler onMore = this.onMore;
                    // Compact mode draws the grid directly. The wider layout wraps the same grid
                    // content in a pull-to-refresh container driven by isRefreshing and onClear.
                    if (compact) {
                        $composer.startGroup(1987290448);
                        // Bitwise OR runs all three change checks even after one reports a change.
                        // The handler is rebuilt when the state instance, the index or onMore
                        // changes.
                        boolean clickChanged = $composer.changedInstance(state) | $composer.changedInt(index) | $composer.changed(onMore);
                        Object clickHandler = $composer.rememberedValue();
                        if (clickChanged || clickHandler == empty) {
                            clickHandler = new ItemClickHandler((byte) 0, index, state, onMore);
                            $composer.updateRememberedValue(clickHandler);
                        }
                        BrowseParts.contentGrid(state, index, true, callback, surface, primary, onItemClick, onMore, (ArgHandler) clickHandler, $composer, 221576);
                        $composer.end(false);
                    } else {
                        $composer.startGroup(1988472571);
                        PullRefreshContainer.show(state.isRefreshing, onClear, TagModifiers.tag(modifier, "browse_pull_to_refresh"), null, null, null,
                                ComposableLambdas.wrap(2018611622, new GridContent(state, index, callback, surface, primary, onItemClick, onMore), $composer), $composer, 1573248);
                        $composer.end(false);
                    }
                }
            } else {
                $composer.startGroup(1985426945);
                BrowseParts.loadingScreen(source.getTitle(), modifier, $composer, 48);
                $composer.end(false);
            }
            // These two ends close the body box node and then the column node.
            $composer.end(true);
            $composer.end(true);
            // The overlay is emitted after the column has closed, so it becomes a child of the
            // outer box rather than of the column.
            if (state.resolvingItem != null) {
                $composer.startGroup(1661405399);
                BrowseParts.resolvingOverlay(TagModifiers.tag(modifier, "browse_resolving_overlay"), $composer, 6);
            } else {
                $composer.startGroup(1643950291);
            }
            $composer.end(false);
            $composer.end(true);
        } else {
            $composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

}
