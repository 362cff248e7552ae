// Stand-in for PlaceHolderView (com.mindorks.placeholderview.R): the library id that binders look up; the view carrying it is defined by the app's card layouts.
package com.mindorks.placeholderview;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int onClick = com.melvatec.lipsi.R.id.onClick;
    }
}
