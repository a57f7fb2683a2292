// Stand-in for the AdInCube SDK's native ad request and its builder (not served by any registry),
// under the shrinker's names the app calls.
package com.adincube.sdk;

public class i_2 {
    final int count;
    final boolean icon;
    final boolean cover;

    i_2(a_2 builder) {
        this.count = builder.count;
        this.icon = builder.icon;
        this.cover = builder.cover;
    }

    public static class a_2 {
        int count = 1;
        boolean icon;
        boolean cover;

        /** Number of ads to load. */
        public a_2 a(int count) {
            this.count = count;
            return this;
        }

        /** Asks for the icon. */
        public a_2 b() {
            icon = true;
            return this;
        }

        /** Asks for the cover. */
        public a_2 a() {
            cover = true;
            return this;
        }

        /** Builds the request. */
        public i_2 c() {
            return new i_2(this);
        }
    }
}
