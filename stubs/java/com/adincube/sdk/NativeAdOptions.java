// Stand-in for the AdInCube SDK's native ad request options and their builder (not served by any
// registry).
package com.adincube.sdk;

public class NativeAdOptions {
    final int count;
    final boolean icon;
    final boolean cover;

    NativeAdOptions(Builder builder) {
        this.count = builder.count;
        this.icon = builder.icon;
        this.cover = builder.cover;
    }

    public static class Builder {
        int count = 1;
        boolean icon;
        boolean cover;

        /** Number of ads to load. */
        public Builder setNbAds(int count) {
            this.count = count;
            return this;
        }

        public Builder withIcon() {
            icon = true;
            return this;
        }

        public Builder withCover() {
            cover = true;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
