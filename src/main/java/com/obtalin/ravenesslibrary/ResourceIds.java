package com.obtalin.ravenesslibrary;

/**
 * The library's own resource ids, read from the R generated for this package.
 */
public final class ResourceIds {

    public static final class Layout {
        /**
         * The empty row that an AdInCube native is placed into.
         */
        public static final int cell_vide_native = R.layout.cell_vide_native;
    }
}
