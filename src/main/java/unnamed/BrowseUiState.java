/*
 * Snapshot of a browsing screen, held in final fields: the active source, search query, loaded
 * items, loading and paging flags, error texts, categories and a grid column preference. The
 * three-argument constructor builds the starting state for a source. copy takes an existing state
 * plus a bit mask that chooses, field by field, whether to keep the old value or take a new one.
 * canLoadMore and isEmptyAndIdle each combine several flags into one decision. equals and hashCode
 * cover every field, so two snapshots with identical contents compare equal.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.CategoryOption;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.List;

public final class BrowseUiState {
    /**
     * Required. The constructor and copy reject null, and copy has no parameter for it, so every
     * copy keeps the source of the state it came from.
     */
    public final SavedSource activeSource;
    public final String searchQuery;
    /**
     * copy rejects a null list, and canLoadMore and isEmptyAndIdle both call isEmpty on it.
     */
    public final List items;
    public final boolean isLoadingInitial;
    public final boolean isRefreshing;
    public final boolean isLoadingMore;
    public final boolean endReached;
    public final int currentPage;
    public final String nextPageUrl;
    /**
     * Null means no error; isEmptyAndIdle treats any non-null message as not idle.
     */
    public final String errorMessage;
    public final String resolvingVideoId;
    public final boolean searchSupported;
    /**
     * When true and the query is not blank, canLoadMore returns false.
     */
    public final boolean isUsingLocalFilterFallback;
    public final String pageTitle;
    public final String paginationErrorMessage;
    public final String streamResolutionError;
    public final boolean isSearchPending;
    public final List categories;
    public final CategoryOption selectedCategory;
    /**
     * When true, canLoadMore always returns false, whatever the other flags are.
     */
    public final boolean isUsingLocalCategoryFilter;
    public final Integer preferredGridColumns;

    /**
     * Only activeSource and pageTitle are null-checked here, with getClass throwing
     * NullPointerException on null. Every other reference is stored as given. The seven optional
     * fields (nextPageUrl, errorMessage, resolvingVideoId, paginationErrorMessage,
     * streamResolutionError, selectedCategory and preferredGridColumns) are compared null-safely
     * in equals and hashCode.
     */
    public BrowseUiState(SavedSource activeSource, String searchQuery, List items, boolean isLoadingInitial, boolean isRefreshing, boolean isLoadingMore, boolean endReached, int currentPage, String nextPageUrl, String errorMessage, String resolvingVideoId, boolean searchSupported, boolean isUsingLocalFilterFallback, String pageTitle, String paginationErrorMessage, String streamResolutionError, boolean isSearchPending, List categories, CategoryOption selectedCategory, boolean isUsingLocalCategoryFilter, Integer preferredGridColumns) {
        super();
        activeSource.getClass();
        pageTitle.getClass();
        this.activeSource = activeSource;
        this.searchQuery = searchQuery;
        this.items = items;
        this.isLoadingInitial = isLoadingInitial;
        this.isRefreshing = isRefreshing;
        this.isLoadingMore = isLoadingMore;
        this.endReached = endReached;
        this.currentPage = currentPage;
        this.nextPageUrl = nextPageUrl;
        this.errorMessage = errorMessage;
        this.resolvingVideoId = resolvingVideoId;
        this.searchSupported = searchSupported;
        this.isUsingLocalFilterFallback = isUsingLocalFilterFallback;
        this.pageTitle = pageTitle;
        this.paginationErrorMessage = paginationErrorMessage;
        this.streamResolutionError = streamResolutionError;
        this.isSearchPending = isSearchPending;
        this.categories = categories;
        this.selectedCategory = selectedCategory;
        this.isUsingLocalCategoryFilter = isUsingLocalCategoryFilter;
        this.preferredGridColumns = preferredGridColumns;
    }

    /**
     * Each set mask bit keeps the old field and each clear bit takes the argument. Bit 2 is
     * searchQuery, and the bit doubles per field in declaration order up to 1048576 for
     * preferredGridColumns. Example: mask 6 keeps searchQuery and items and takes all other fields
     * from the arguments. activeSource always comes from state, so bit 1 has no effect.
     */
    public static BrowseUiState copy(BrowseUiState state, String searchQuery, List items, boolean isLoadingInitial, boolean isRefreshing, boolean isLoadingMore, boolean endReached, int currentPage, String nextPageUrl, String errorMessage, String resolvingVideoId, boolean searchSupported, boolean isUsingLocalFilterFallback, String pageTitle, String paginationErrorMessage, String streamResolutionError, boolean isSearchPending, List categories, CategoryOption selectedCategory, boolean isUsingLocalCategoryFilter, Integer preferredGridColumns, int mask) {
        SavedSource newActiveSource = state.activeSource;
        String newSearchQuery = (mask & 2) != 0 ? state.searchQuery : searchQuery;
        List newItems = (mask & 4) != 0 ? state.items : items;
        boolean newLoadingInitial = (mask & 8) != 0 ? state.isLoadingInitial : isLoadingInitial;
        boolean newRefreshing = (mask & 16) != 0 ? state.isRefreshing : isRefreshing;
        boolean newLoadingMore = (mask & 32) != 0 ? state.isLoadingMore : isLoadingMore;
        boolean newEndReached = (mask & 64) != 0 ? state.endReached : endReached;
        int newCurrentPage = (mask & 128) != 0 ? state.currentPage : currentPage;
        String newNextPageUrl = (mask & 256) != 0 ? state.nextPageUrl : nextPageUrl;
        String newErrorMessage = (mask & 512) != 0 ? state.errorMessage : errorMessage;
        String newResolvingVideoId = (mask & 1024) != 0 ? state.resolvingVideoId : resolvingVideoId;
        boolean newSearchSupported = (mask & 2048) != 0 ? state.searchSupported : searchSupported;
        boolean newLocalFilterFallback = (mask & 4096) != 0 ? state.isUsingLocalFilterFallback : isUsingLocalFilterFallback;
        String newPageTitle = (mask & 8192) != 0 ? state.pageTitle : pageTitle;
        String newPaginationError = (mask & 16384) != 0 ? state.paginationErrorMessage : paginationErrorMessage;
        String newStreamError = (mask & 32768) != 0 ? state.streamResolutionError : streamResolutionError;
        boolean newSearchPending = (mask & 65536) != 0 ? state.isSearchPending : isSearchPending;
        List newCategories = (mask & 131072) != 0 ? state.categories : categories;
        CategoryOption newSelectedCategory = (mask & 262144) != 0 ? state.selectedCategory : selectedCategory;
        boolean newLocalCategoryFilter = (mask & 524288) != 0 ? state.isUsingLocalCategoryFilter : isUsingLocalCategoryFilter;
        Integer newGridColumns = (mask & 1048576) != 0 ? state.preferredGridColumns : preferredGridColumns;
        // After the fields are chosen, the state, source, query, items, page title and categories
        // must be non-null; a null among them throws NullPointerException before any object is
        // built.
        state.getClass();
        newActiveSource.getClass();
        newSearchQuery.getClass();
        newItems.getClass();
        newPageTitle.getClass();
        newCategories.getClass();
        return new BrowseUiState(newActiveSource, newSearchQuery, newItems, newLoadingInitial, newRefreshing, newLoadingMore, newEndReached, newCurrentPage, newNextPageUrl, newErrorMessage, newResolvingVideoId, newSearchSupported, newLocalFilterFallback, newPageTitle, newPaginationError, newStreamError, newSearchPending, newCategories, newSelectedCategory, newLocalCategoryFilter, newGridColumns);
    }

    /**
     * True only when nothing is loading, refreshing or pending, the end is not reached, at least
     * one item exists and no local category filter is active. A query blocks paging when the local
     * filter fallback is on: query "cats" with the fallback gives false, while a blank query with
     * the fallback can still give true.
     */
    public final boolean canLoadMore() {
        return !this.isLoadingInitial && !this.isRefreshing && !this.isLoadingMore && !this.isSearchPending && !this.endReached && !this.items.isEmpty() && (!this.isUsingLocalCategoryFilter) && (KotlinStrings.isBlank(this.searchQuery) || !this.isUsingLocalFilterFallback);
    }

    /**
     * True when nothing is loading, refreshing or pending, there is no error and the list is
     * empty. isLoadingMore and endReached are not consulted, so an empty list with endReached set
     * still counts.
     */
    public final boolean isEmptyAndIdle() {
        return !this.isLoadingInitial && !this.isRefreshing && !this.isSearchPending && this.errorMessage == null && this.items.isEmpty();
    }

    /**
     * Compares all 21 fields in declaration order and returns false at the first difference;
     * references go through Comparisons.areEqual.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if (!(other instanceof BrowseUiState)) return false;
        if (!Comparisons.areEqual(this.activeSource, ((BrowseUiState)other).activeSource)) return false;
        if (!Comparisons.areEqual(this.searchQuery, ((BrowseUiState)other).searchQuery)) return false;
        if (!Comparisons.areEqual(this.items, ((BrowseUiState)other).items)) return false;
        if (this.isLoadingInitial != ((BrowseUiState)other).isLoadingInitial) return false;
        if (this.isRefreshing != ((BrowseUiState)other).isRefreshing) return false;
        if (this.isLoadingMore != ((BrowseUiState)other).isLoadingMore) return false;
        if (this.endReached != ((BrowseUiState)other).endReached) return false;
        if(this.currentPage != ((BrowseUiState)other).currentPage) return false;
        if (!Comparisons.areEqual(this.nextPageUrl, ((BrowseUiState)other).nextPageUrl)) return false;
        if (!Comparisons.areEqual(this.errorMessage, ((BrowseUiState)other).errorMessage)) return false;
        if (!Comparisons.areEqual(this.resolvingVideoId, ((BrowseUiState)other).resolvingVideoId)) return false;
        if (this.searchSupported != ((BrowseUiState)other).searchSupported) return false;
        if (this.isUsingLocalFilterFallback != ((BrowseUiState)other).isUsingLocalFilterFallback) return false;
        if (!Comparisons.areEqual(this.pageTitle, ((BrowseUiState)other).pageTitle)) return false;
        if (!Comparisons.areEqual(this.paginationErrorMessage, ((BrowseUiState)other).paginationErrorMessage)) return false;
        if (!Comparisons.areEqual(this.streamResolutionError, ((BrowseUiState)other).streamResolutionError)) return false;
        if (this.isSearchPending != ((BrowseUiState)other).isSearchPending) return false;
        return Comparisons.areEqual(this.categories, ((BrowseUiState)other).categories) && Comparisons.areEqual(this.selectedCategory, ((BrowseUiState)other).selectedCategory) && this.isUsingLocalCategoryFilter == ((BrowseUiState)other).isUsingLocalCategoryFilter && Comparisons.areEqual(this.preferredGridColumns, ((BrowseUiState)other).preferredGridColumns);
    }

    /**
     * Folds the same 21 fields in the same order, multiplying by 31 between steps; null optional
     * fields add 0. A field added to equals needs a matching step here so that equal states keep
     * equal hashes.
     */
    @Override
    public final int hashCode() {
        int result = HashMixer.mixString(this.activeSource.hashCode() * 31, 31, this.searchQuery);
        int flags = HashMixer.mixBoolean(HashMixer.mixBoolean(HashMixer.mixBoolean(HashMixer.mixBoolean((this.items.hashCode() + result) * 31, 31, this.isLoadingInitial), 31, this.isRefreshing), 31, this.isLoadingMore), 31, this.endReached);
        int withPage = StringFormatUtils.mixInt(this.currentPage, flags, 31);
        String nextUrl = this.nextPageUrl;
        int result2 = (withPage + (nextUrl == null ? 0 : nextUrl.hashCode())) * 31;
        String error = this.errorMessage;
        int result3 = (result2 + (error == null ? 0 : error.hashCode())) * 31;
        String videoId = this.resolvingVideoId;
        int result4 = HashMixer.mixString(HashMixer.mixBoolean(HashMixer.mixBoolean((result3 + (videoId == null ? 0 : videoId.hashCode())) * 31, 31, this.searchSupported), 31, this.isUsingLocalFilterFallback), 31, this.pageTitle);
        String paginationError = this.paginationErrorMessage;
        int result5 = (result4 + (paginationError == null ? 0 : paginationError.hashCode())) * 31;
        String streamError = this.streamResolutionError;
        int result6 = HashMixer.mixBoolean((result5 + (streamError == null ? 0 : streamError.hashCode())) * 31, 31, this.isSearchPending);
        int result7 = (this.categories.hashCode() + result6) * 31;
        CategoryOption category = this.selectedCategory;
        int result8 = HashMixer.mixBoolean((result7 + (category == null ? 0 : category.hashCode())) * 31, 31, this.isUsingLocalCategoryFilter);
        Integer columns = this.preferredGridColumns;
        return result8 + (columns != null ? columns.hashCode() : 0);
    }

    /**
     * Names every field in declaration order; items and categories print through their own
     * toString.
     */
    @Override
    public final String toString() {
        return "BrowseUiState(activeSource=" + activeSource + ", searchQuery=" + searchQuery + ", items=" + items
                + ", isLoadingInitial=" + isLoadingInitial + ", isRefreshing=" + isRefreshing + ", isLoadingMore="
                + isLoadingMore + ", endReached=" + endReached + ", currentPage=" + currentPage + ", nextPageUrl="
                + nextPageUrl + ", errorMessage=" + errorMessage + ", resolvingVideoId=" + resolvingVideoId
                + ", searchSupported=" + searchSupported + ", isUsingLocalFilterFallback=" + isUsingLocalFilterFallback
                + ", pageTitle=" + pageTitle + ", paginationErrorMessage=" + paginationErrorMessage
                + ", streamResolutionError=" + streamResolutionError + ", isSearchPending=" + isSearchPending
                + ", categories=" + categories + ", selectedCategory=" + selectedCategory
                + ", isUsingLocalCategoryFilter=" + isUsingLocalCategoryFilter + ", preferredGridColumns="
                + preferredGridColumns + ")";
    }

    /**
     * Starting state for a source: empty query and empty item and category lists, initial loading
     * on, page 0 and search marked supported. Every other flag is false and every optional field
     * is null except the given grid columns.
     */
    public BrowseUiState(SavedSource source, String pageTitle, Integer preferredGridColumns) {
        this(source, "", EmptyItemList.INSTANCE, true, false, false, false, 0, null, null, null, true, false, pageTitle, null, null, false,
                EmptyItemList.INSTANCE, null, false, preferredGridColumns);
    }
}
