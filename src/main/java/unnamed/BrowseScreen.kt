/*
 * Renders one source's listing from a BrowseUiState and reports every user action upward through
 * callbacks; besides focus tracking, the only state kept here is whether the search field has
 * focus and whether the column menu is open. BrowseScreen lays out the header and any banners,
 * then picks one body from the state: the loading, error or empty state, or the grid. BrowseGrid
 * asks for further pages on its own, by scroll position on touch devices and by card focus on TV.
 * The TV flag changes the controls throughout: focused controls get outlines, there is no
 * pull-to-refresh, and fixed overscan margins take the place of the window inset padding.
 */
package unnamed

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.VideoItem

/** Placeholder colour of a thumbnail: no image loader is served, so the card keeps this fill. */
private val ThumbnailPlaceholder = AppPalette.placeholder

/**
 * The browse screen of one source: header with search, columns and categories, then the grid or
 * its loading, empty and error states. MainScreen passes named arguments. [onSwitchSource] goes
 * back to Sources; [onRefresh] serves the button and pull-to-refresh; the grid calls
 * [onLoadNextPage] when its end comes into view (TV: when focus reaches the last row).
 */
@Composable
fun BrowseScreen(
    state: BrowseUiState,
    profile: DeviceUiProfile,
    onSearchQueryChange: (String) -> Unit,
    onSearchSubmit: () -> Unit,
    onClearSearch: () -> Unit,
    onRefresh: () -> Unit,
    onLoadNextPage: () -> Unit,
    onVideoSelected: (Int) -> Unit,
    onSwitchSource: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    onDismissStreamError: () -> Unit,
    onSelectCategory: (CategoryOption?) -> Unit,
    onSelectGridColumns: (Int?) -> Unit,
) {
    val tv = profile.isTv
    // GridCells.Fixed needs a positive count, and the paging thresholds in BrowseGrid multiply by
    // it, so a column count below one is raised to one before use.
    val columns = profile.effectiveGridColumns(state.preferredGridColumns).coerceAtLeast(1)
    // TV keeps the overscan margins 48/27; phones tighten the sides as columns grow.
    val horizontalPadding = if (tv) 48.dp else if (columns >= 3) 8.dp else 16.dp
    // TV's 27 dp top and bottom match the overscan margins above; phones rely on the safe-drawing
    // insets for the system bars and add only 6 dp.
    val verticalPadding = if (tv) 27.dp else 6.dp
    val items = state.items
    Surface(modifier.fillMaxSize().testTag("browse_root"), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize()) {
            // Only touch devices add the safe-drawing insets; TV takes its fixed margins instead,
            // so applying both would double the gap.
            Column(
                Modifier.fillMaxSize()
                    .then(if (tv) Modifier else Modifier.windowInsetsPadding(WindowInsets.safeDrawing))
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                    .testTag("browse_content_container"),
                verticalArrangement = Arrangement.spacedBy(if (tv) 10.dp else 6.dp),
            ) {
                // The header is composed in every state, so search, refresh and source switching
                // stay reachable while loading or after an error.
                SourceHeader(state, tv, onSearchQueryChange, onSearchSubmit, onClearSearch, onRefresh,
                    onSwitchSource, onSelectCategory, onSelectGridColumns)
                // A failure to resolve a chosen video is kept apart from a listing error: it is
                // shown above everything else and cleared only through the dismiss callback.
                state.streamResolutionError?.let { StreamErrorBanner(it, onDismissStreamError) }
                // With videos on screen a listing error is a banner; with none it takes the body.
                if (state.errorMessage != null && items.isNotEmpty()) ErrorBanner(state.errorMessage, tv, onRetry)
                // The weight gives the body whatever height the header and banners leave, so the
                // grid scrolls inside that space instead of pushing the header off screen.
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    val fill = Modifier.fillMaxSize()
                    // The branch order decides what is shown. A refresh with items already on
                    // screen skips the first branch and reaches the grid, where the pull indicator
                    // shows it. An error with items present is handled by the banner above and
                    // also falls through to the grid.
                    when {
                        (state.isLoadingInitial || state.isRefreshing) && items.isEmpty() ->
                            BrowseLoadingState(state.activeSource.title, fill)
                        // Reached only when items are empty and no load is running. Clear Search
                        // is offered only when the query has non-blank text.
                        state.errorMessage != null && items.isEmpty() ->
                            BrowseErrorState(state.errorMessage, tv, state.searchQuery.isNotBlank(), onRetry,
                                onClearSearch, fill)
                        // Reached only after both the loading-with-no-items and the
                        // error-with-no-items cases have been ruled out.
                        state.isEmptyAndIdle() ->
                            BrowseEmptyState(state.searchQuery, state.selectedCategory?.name, state.activeSource.title,
                                tv, onClearSearch, { onSelectCategory(null) }, onRefresh, fill)
                        // No pull gesture on TV: the refresh button serves it there.
                        tv -> BrowseGrid(state, columns, tv, onVideoSelected, onLoadNextPage)
                        else -> PullToRefreshBox(state.isRefreshing, onRefresh, fill.testTag("browse_pull_to_refresh")) {
                            // Same arguments as the TV branch; the only difference is the
                            // pull-to-refresh wrapper.
                            BrowseGrid(state, columns, tv, onVideoSelected, onLoadNextPage)
                        }
                    }
                }
            }
            // Composed after the Column inside the same Box, so the scrim is drawn above the
            // header and the grid alike for as long as a video id is being resolved.
            if (state.resolvingVideoId != null) LoadingScrim(Modifier.fillMaxSize().testTag("browse_resolving_overlay"))
        }
    }
}

/** Shown while a submitted video page is resolved: the extracting row and MainActivity's status line. */
@Composable
fun LoadingScreen(statusMessage: String?) {
    // Fills the window with the theme background so no earlier screen shows around the centred
    // row.
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            ExtractingRow()
            if (statusMessage != null) {
                Text(statusMessage, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun ExtractingRow() {
    // Used both on the full loading screen and inside the browse scrim's card.
    Row(Modifier.padding(horizontal = 20.dp, vertical = 14.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(22.dp))
        Text("Extracting clean video stream...", style = MaterialTheme.typography.bodyMedium)
    }
}

/** Blocks touches on the browse screen while a video is resolved. */
@Composable
private fun LoadingScrim(modifier: Modifier) {
    // The 0.45 black dims the browse screen underneath while keeping it visible.
    Box(
        modifier.background(Color.Black.copy(alpha = 0.45f)).pointerInput(Unit) {
            // With the key Unit the loop starts once and runs for as long as the scrim is shown.
            // It consumes every change of every pointer event, so taps and scrolls never reach the
            // grid below. Key events are not pointer events, so D-pad input is not stopped by
            // this.
            awaitPointerEventScope { while (true) awaitPointerEvent().changes.forEach { it.consume() } }
        },
        contentAlignment = Alignment.Center,
    ) {
        Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface) { ExtractingRow() }
    }
}

/**
 * A button that shows D-pad focus: on TV a focused button gets a 3 dp outline; elsewhere it is
 * a plain material3 button.
 */
@Composable
private fun FocusButton(
    onClick: () -> Unit,
    modifier: Modifier,
    tv: Boolean,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    content: @Composable RowScope.() -> Unit,
) {
    // The same remembered source is handed to the Button, so the collected focus is that button's
    // own focus and survives recomposition.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // A null border outside TV focus leaves the material3 button looking as it does by default.
    Button(onClick, modifier, contentPadding = contentPadding, interactionSource = interaction,
        border = if (tv && focused) BorderStroke(3.dp, MaterialTheme.colorScheme.onSurface) else null, content = content)
}

@Composable
private fun SourceHeader(
    state: BrowseUiState,
    tv: Boolean,
    onSearchQueryChange: (String) -> Unit,
    onSearchSubmit: () -> Unit,
    onClearSearch: () -> Unit,
    onRefresh: () -> Unit,
    onSwitchSource: () -> Unit,
    onSelectCategory: (CategoryOption?) -> Unit,
    onSelectGridColumns: (Int?) -> Unit,
) {
    val source = state.activeSource
    // Set by the text field's onFocusChanged below; together with the query it decides whether the
    // search row is expanded.
    var searchFocused by remember { mutableStateOf(false) }
    // Toggled by the grid width button and set back to false as soon as a column choice is made.
    var columnsOpen by remember { mutableStateOf(false) }
    // The search field grows while focused or holding text.
    val expanded = searchFocused || state.searchQuery.isNotEmpty()
    // The animated height is read by both the field's decoration row and the Search button, so the
    // two grow and shrink together between 36 and 52 dp.
    val searchHeight by animateDpAsState(if (expanded) 52.dp else 36.dp)
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    Column(Modifier.fillMaxWidth().testTag("browse_source_header"), Arrangement.spacedBy(6.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
            if (tv) {
                // TV gets a labelled button that can show a focus outline; phones get a 34 dp
                // icon-only button that does the same thing.
                FocusButton(onSwitchSource, Modifier.height(34.dp).testTag("browse_source_switcher_button"), tv,
                    PaddingValues(horizontal = 10.dp, vertical = 4.dp)) {
                    Icon(Icons.AutoMirrored.Filled.List, "Switch source", Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Sources", style = typography.labelMedium)
                }
            } else {
                IconButton(onSwitchSource, Modifier.size(34.dp).testTag("browse_source_switcher_button")) {
                    Icon(Icons.AutoMirrored.Filled.List, "Switch source", Modifier.size(20.dp))
                }
            }
            // The weight lets the title and host take only the width left between the buttons;
            // each is cut to one line with an ellipsis instead of wrapping.
            Row(Modifier.weight(1f), Arrangement.spacedBy(6.dp), Alignment.CenterVertically) {
                Text(source.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    softWrap = false, style = if (tv) typography.titleMedium else typography.titleSmall)
                Text(source.host, color = colors.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    softWrap = false, style = typography.labelSmall)
            }
            GridWidthFilter(state.preferredGridColumns, tv) { columnsOpen = !columnsOpen }
            val refreshFocus = remember { MutableInteractionSource() }
            val refreshFocused by refreshFocus.collectIsFocusedAsState()
            // On TV, focus on the refresh icon is shown as a 2 dp white circle drawn on the
            // button's own interaction source.
            IconButton(onRefresh, Modifier.size(34.dp).testTag("browse_refresh_button")
                .then(if (tv && refreshFocused) Modifier.border(2.dp, Color.White, CircleShape) else Modifier),
                interactionSource = refreshFocus) {
                Icon(Icons.Filled.Refresh, "Refresh listing", Modifier.size(if (tv) 18.dp else 20.dp))
            }
        }
        // The column options open under the header and close once one is chosen.
        if (columnsOpen) {
            // The menu is closed before the choice is reported, so it is already gone when the new
            // column count recomposes the screen. The string is the test-tag prefix for the
            // options.
            GridWidthOptions(state.preferredGridColumns, "browse_column_option_") { columns ->
                columnsOpen = false
                onSelectGridColumns(columns)
            }
        }
        Row(Modifier.fillMaxWidth().testTag("browse_search_bar"), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
            // Arguments by position: the current query, the change callback, then the modifier
            // chain.
            BasicTextField(
                state.searchQuery, onSearchQueryChange,
                Modifier.weight(1f).onFocusChanged { searchFocused = it.isFocused }
                    // A hardware Enter submits as the keyboard's search action does.
                    .onPreviewKeyEvent {
                        // Both the main and the numeric-pad Enter keys count.
                        val enter = it.key == Key.Enter || it.key == Key.NumPadEnter
                        // Submitting only on KeyUp means one press submits once. Returning true
                        // for both down and up consumes the whole press, so the field never
                        // receives the Enter itself.
                        if (enter && it.type == KeyEventType.KeyUp) onSearchSubmit()
                        enter
                    }
                    .testTag("browse_search_input"),
                textStyle = (if (expanded) typography.bodyMedium else typography.bodySmall).copy(color = colors.onSurface),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearchSubmit() }),
                singleLine = true,
                cursorBrush = SolidColor(colors.primary),
                decorationBox = { field ->
                    Row(
                        Modifier.height(searchHeight).background(colors.surfaceVariant, RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(Modifier.weight(1f)) {
                            // The hint sits in the same Box as the field, so the two overlap in
                            // one place; it shows only while the query is empty.
                            if (state.searchQuery.isEmpty()) Text("Search", color = colors.onSurfaceVariant, style = typography.bodySmall)
                            field()
                        }
                        // The clear button appears only when there is text to clear.
                        if (state.searchQuery.isNotEmpty()) {
                            IconButton(onClearSearch, Modifier.size(24.dp)) { Icon(Icons.Filled.Close, "Clear search", Modifier.size(16.dp)) }
                        }
                    }
                },
            )
            // The button uses the animated searchHeight, so it always matches the field beside it.
            FocusButton(onSearchSubmit, Modifier.height(searchHeight).testTag("browse_search_submit_button"), tv,
                PaddingValues(horizontal = 14.dp)) { Text("Search") }
        }
        // The hint needs all three conditions: a non-blank query, the local-filter fallback flag,
        // and a source that reports no search support.
        if (state.searchQuery.isNotBlank() && state.isUsingLocalFilterFallback && !state.searchSupported) {
            Text("Filtering loaded videos in ${source.title}", color = colors.onSurfaceVariant, style = typography.labelMedium)
        }
        // The bar is left out entirely when there are no categories, including the All chip.
        if (state.categories.isNotEmpty()) CategoryBar(state.categories, state.selectedCategory?.id, tv, onSelectCategory)
    }
}

/** Grid width: a button labelled "Auto" or "<n>x" that opens the column choices. */
@Composable
private fun GridWidthFilter(columns: Int?, tv: Boolean, onClick: () -> Unit) {
    // A preferred count of 3 reads "3x"; null reads "Auto".
    val label = if (columns != null) "${columns}x" else "Auto"
    // One content lambda serves both button styles, so the icon and label stay the same on TV and
    // on phones.
    val content: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.List, "Grid width: $label", Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(label)
    }
    val tag = Modifier.testTag("browse_column_selector_button")
    // TV shows the selected style (tonal, 34 high); phones a 32-high text button.
    if (tv) {
        FilledTonalButton(onClick, tag.height(34.dp), contentPadding = PaddingValues(10.dp, 4.dp), content = content)
    } else {
        TextButton(onClick, tag.height(32.dp), contentPadding = PaddingValues(10.dp, 2.dp), content = content)
    }
}

/** The site's (or the local tag filter's) categories as a scrolling row of chips. */
@Composable
private fun CategoryBar(categories: List<CategoryOption>, selectedId: String?, tv: Boolean, onSelect: (CategoryOption?) -> Unit) {
    LazyRow(Modifier.fillMaxWidth().testTag("browse_category_bar"), horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // This chip is selected when no category id is set, and it sends null to clear the filter.
        item { OptionChip("All Categories", selectedId == null, tv, { onSelect(null) }, Modifier) }
        // Rows are matched by position, with no key; each chip is tagged with its option id.
        items(categories) { option ->
            OptionChip(option.name, option.id == selectedId, tv, { onSelect(option) },
                Modifier.testTag("browse_category_" + option.id))
        }
    }
}

/** A filter chip; on TV a 34-high focusable button (filled when selected, tonal otherwise). */
@Composable
private fun OptionChip(text: String, selected: Boolean, tv: Boolean, onClick: () -> Unit, modifier: Modifier) {
    if (tv) {
        val padding = PaddingValues(12.dp, 4.dp)
        // Only the selected chip is a FocusButton, with the focus outline; unselected chips are
        // plain tonal buttons.
        if (selected) FocusButton(onClick, modifier.height(34.dp), tv, padding) { Text(text) }
        else FilledTonalButton(onClick, modifier.height(34.dp), contentPadding = padding) { Text(text) }
    } else {
        // Touch devices use the material3 filter chip, which shows its own selected state.
        FilterChip(selected, onClick, { Text(text) }, modifier.height(32.dp))
    }
}

@Composable
private fun BrowseGrid(
    state: BrowseUiState,
    columns: Int,
    tv: Boolean,
    onVideoSelected: (Int) -> Unit,
    onLoadNextPage: () -> Unit,
) {
    val items = state.items
    val gridState = rememberLazyGridState()
    // Gaps match the outer padding: wide on TV, tighter on phones once there are three or more
    // columns.
    val spacing = if (tv) 18.dp else if (columns >= 3) 6.dp else 10.dp
    // Once a page fails, automatic loading stops in both the scroll and the focus paths. From then
    // on only the footer's Load More button calls onLoadNextPage.
    val canLoadMore = state.canLoadMore() && state.paginationErrorMessage == null
    // Off TV the next page loads when the last two rows come into view; a page error stops it
    // until the user asks again ("Load More").
    if (!tv) {
        // The keys restart the collection whenever the item count, the load permission or the
        // column count changes, so the lambda below always reads their current values.
        LaunchedEffect(gridState, items.size, canLoadMore, columns) {
            // snapshotFlow emits the current last visible index when collection starts, then each
            // time it changes; -1 means nothing is visible. With 40 items in 4 columns the
            // threshold is 32, so any visible index from 32 upward, the footer's index 40
            // included, triggers a request.
            snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }.collect { last ->
                if (canLoadMore && last >= items.size - columns * 2) onLoadNextPage()
            }
        }
    }
    // Attached only to the card at index 0, so TV focus can be placed there.
    val firstCard = remember { FocusRequester() }
    // TV starts with focus on the first video so the D-pad has somewhere to go.
    if (tv && items.isNotEmpty()) {
        // Keyed on the source URL, so focus is requested once per source and not after each new
        // page. The effect enters composition only once items exist, so a source that starts empty
        // gets its request when the first items arrive.
        LaunchedEffect(state.activeSource.normalizedUrl) {
            // The first card is composed when the grid is measured, after this frame's composition.
            withFrameNanos { }
            // Called only after the frame wait above, once the grid has laid out the first card.
            firstCard.requestFocus()
        }
    }
    // The 24 dp content padding sits inside the scroll area, so the first and last rows can scroll
    // clear of the edges.
    LazyVerticalGrid(
        GridCells.Fixed(columns), Modifier.fillMaxSize().testTag("browse_grid"), gridState, PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(spacing), horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Lazy grid keys must be unique. Adding the index keeps a video that appears on two pages
        // from clashing: the same id at positions 3 and 41 becomes "id#3" and "id#41".
        itemsIndexed(items, key = { index, item -> item.id + "#" + index }) { index, item ->
            VideoCard(
                item, item.id == state.resolvingVideoId, tv, { onVideoSelected(index) },
                if (index == 0) Modifier.focusRequester(firstCard) else Modifier,
                onFocus = { if (canLoadMore && index >= items.size - columns) onLoadNextPage() },
            )
        }
        // The footer spans the full row and stays empty unless a page is loading or has failed.
        item(span = { GridItemSpan(maxLineSpan) }) {
            when {
                state.isLoadingMore -> Box(Modifier.padding(vertical = 16.dp).testTag("browse_loading_more"), Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(28.dp))
                }
                state.paginationErrorMessage != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.paginationErrorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    // Load More calls onLoadNextPage directly, bypassing the canLoadMore check
                    // that a page error turns off.
                    FocusButton(onLoadNextPage, Modifier, tv) { Text("Load More") }
                }
            }
        }
    }
}

/**
 * One video: the thumbnail with the title and duration on it. Talkback reads "title, duration".
 * On TV a focused card grows to 1.05 with a white 3 dp outline.
 */
@Composable
private fun VideoCard(item: VideoItem, isLoading: Boolean, tv: Boolean, onClick: () -> Unit, modifier: Modifier, onFocus: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The effect enters composition each time the card gains focus and leaves when focus goes, so
    // onFocus runs once per focus gain rather than on every recomposition.
    if (focused) LaunchedEffect(Unit) { onFocus() }
    val shape = RoundedCornerShape(12.dp)
    // A title with a duration reads as "Title, 12:34"; a missing or blank duration leaves only the
    // title.
    val label = if (item.durationText.isNullOrBlank()) item.title else item.title + ", " + item.durationText
    // Merging descendants with this label makes the card a single accessibility node. The scale
    // and border apply only to a focused card on TV.
    Card(
        onClick,
        modifier.semantics(mergeDescendants = true) { contentDescription = label }
            .then(if (tv && focused) Modifier.scale(1.05f).border(3.dp, Color.White, shape) else Modifier),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
        interactionSource = interaction,
    ) {
        VideoThumbnail(item, isLoading)
    }
}

@Composable
private fun VideoThumbnail(item: VideoItem, isLoading: Boolean) {
    // Clipped to the card's 12 dp radius so the placeholder, overlay and gradient follow the
    // rounded corners.
    Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(12.dp)).background(ThumbnailPlaceholder)) {
        // A thumbnail URL would be drawn over the placeholder by an image loader, none is served;
        // without a URL the play icon marks the card.
        if (item.thumbnailUrl.isNullOrBlank()) {
            Icon(Icons.Filled.PlayArrow, null, Modifier.size(40.dp).align(Alignment.Center), Color.White.copy(alpha = 0.65f))
        }
        if (isLoading) {
            // Only the card whose id equals the id being resolved gets this dimmed overlay with a
            // spinner.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)), Alignment.Center) {
                CircularProgressIndicator(Modifier.size(24.dp), Color.White)
            }
        }
        // The gradient runs from transparent to 0.86 black behind the text, and the 20 dp top
        // padding gives it room to fade in above the title.
        Row(
            Modifier.align(Alignment.BottomStart).fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.45f), Color.Black.copy(alpha = 0.86f))))
                .padding(start = 8.dp, top = 20.dp, end = 8.dp, bottom = 7.dp),
            Arrangement.spacedBy(6.dp), Alignment.CenterVertically,
        ) {
            // The weight leaves the duration its natural width; long titles wrap to at most two
            // lines and then end in an ellipsis.
            Text(item.title, Modifier.weight(1f), AppPalette.text, fontWeight = FontWeight.Medium, maxLines = 2,
                overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall.copy(fontSize = 12.sp, lineHeight = 15.sp))
            if (!item.durationText.isNullOrBlank()) {
                Text(item.durationText, color = Color.White.copy(alpha = 0.85f), maxLines = 1,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 11.sp, lineHeight = 14.sp))
            }
        }
    }
}

@Composable
private fun StreamErrorBanner(message: String, onDismiss: () -> Unit) {
    // Surface arguments by position: modifier, shape, then colour.
    Surface(Modifier.fillMaxWidth().testTag("browse_stream_error_banner"), RoundedCornerShape(10.dp),
        MaterialTheme.colorScheme.errorContainer) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(message, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            // The only way to clear this banner is the dismiss callback.
            IconButton(onDismiss) { Icon(Icons.Filled.Close, "Dismiss") }
        }
    }
}

/** Carries the same browse_error_state tag as the full error state: one of the two is shown. */
@Composable
private fun ErrorBanner(message: String, tv: Boolean, onRetry: () -> Unit) {
    // Retry sits inside the banner, so the grid stays usable while a retry is offered.
    Surface(Modifier.fillMaxWidth().testTag("browse_error_state"), RoundedCornerShape(10.dp),
        MaterialTheme.colorScheme.errorContainer) {
        Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(message, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            FocusButton(onRetry, Modifier.testTag("browse_retry_button"), tv) { Text("Retry") }
        }
    }
}

@Composable
private fun BrowseLoadingState(sourceTitle: String, modifier: Modifier) {
    Column(modifier.testTag("browse_loading_initial"), Arrangement.Center, Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        Spacer(Modifier.height(12.dp))
        Text("Loading videos from $sourceTitle...", style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun BrowseErrorState(
    message: String,
    tv: Boolean,
    showClearSearch: Boolean,
    onRetry: () -> Unit,
    onClearSearch: () -> Unit,
    modifier: Modifier,
) {
    Column(modifier.testTag("browse_error_state"), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            FocusButton(onRetry, Modifier.testTag("browse_retry_button"), tv) { Text("Retry") }
            // Clear Search appears only when the query has non-blank text.
            if (showClearSearch) {
                val tag = Modifier.testTag("browse_clear_search_empty_button")
                if (tv) FocusButton(onClearSearch, tag, tv) { Text("Clear Search") }
                else OutlinedButton(onClearSearch, tag) { Text("Clear Search") }
            }
        }
    }
}

/** Nothing to show: says what was searched where, and offers the way back (category, search, or retry). */
@Composable
private fun BrowseEmptyState(
    searchQuery: String,
    categoryName: String?,
    sourceTitle: String,
    tv: Boolean,
    onClearSearch: () -> Unit,
    onClearCategory: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    // The query is trimmed, so a query of spaces counts as no search. A query " cats " with
    // category Funny gives: No videos found for "cats" in Funny, followed by the source title in
    // parentheses.
    val query = searchQuery.trim()
    val message = when {
        query.isNotEmpty() && categoryName != null -> "No videos found for \"$query\" in $categoryName ($sourceTitle)"
        query.isNotEmpty() -> "No videos found for \"$query\" in $sourceTitle"
        categoryName != null -> "No videos found in category \"$categoryName\" ($sourceTitle)"
        else -> "No videos found in $sourceTitle"
    }
    Column(modifier.testTag("browse_empty_state"), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(message, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // All Categories is offered whenever a category is set, with or without a query.
            if (categoryName != null) {
                FocusButton(onClearCategory, Modifier.testTag("browse_clear_category_empty_button"), tv) { Text("All Categories") }
            }
            // Clear Search is offered when there is a query; Retry appears only when there is
            // neither a query nor a category, so a category alone leaves just the All Categories
            // button.
            if (query.isNotEmpty()) {
                FocusButton(onClearSearch, Modifier.testTag("browse_clear_search_empty_button"), tv) { Text("Clear Search") }
            } else if (categoryName == null) {
                FocusButton(onRetry, Modifier.testTag("browse_retry_button"), tv) { Text("Retry") }
            }
        }
    }
}
