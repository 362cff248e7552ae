// Stand-in for the GIPHY UI SDK 1.x resources class (com.giphy.sdk.ui.R): the resources the project's
// GiphyMediaSelectorView names; they live in the app's res (gph_* layouts and strings), so these are the app's ids.
package com.giphy.sdk.ui;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int gphCategoriesList = com.melvatec.lipsi.R.id.gphCategoriesList;
        public static final int gphCategoryName = com.melvatec.lipsi.R.id.gphCategoryName;
        public static final int gphResultCount = com.melvatec.lipsi.R.id.gphResultCount;
    }

    public static final class layout {
        private layout() {
        }

        public static final int gph_category_item = com.melvatec.lipsi.R.layout.gph_category_item;
        public static final int gph_media_selector_view = com.melvatec.lipsi.R.layout.gph_media_selector_view;
    }

    public static final class string {
        private string() {
        }

        public static final int gph_gifs = com.melvatec.lipsi.R.string.gph_gifs;
        public static final int gph_results_count = com.melvatec.lipsi.R.string.gph_results_count;
        public static final int gph_stickers = com.melvatec.lipsi.R.string.gph_stickers;
    }
}
