/*
 * Holds the integer view ids that a native reward ad layout uses for its title, description, main
 * image, icon, call-to-action, reward and offerwall-opening views. A fluent Builder collects the
 * ids, and build() copies them into a new binder through the private constructor. Any id never set
 * stays at Java's default of 0.
 */
package com.igaworks.adpopcorn.nativead;

public class ApNativeRewardViewBinder {
    public int titleId;
    public int descId;
    public int mainImageId;
    public int iconImageId;
    public int ctaViewId;
    public int rewardViewId;
    public int openOfferwallViewId;

    /**
     * Private, so instances come only from Builder.build(); ids are copied by value, so later
     * builder calls leave this binder unchanged.
     */
    private ApNativeRewardViewBinder(Builder builder) {
        this.titleId = builder.titleViewId;
        this.descId = builder.descViewId;
        this.mainImageId = builder.mainImageViewId;
        this.iconImageId = builder.iconImageViewId;
        this.ctaViewId = builder.ctaViewId;
        this.rewardViewId = builder.rewardViewId;
        this.openOfferwallViewId = builder.openOfferwallViewId;

    }
    public static class Builder
    {
        private int titleViewId;
        private int descViewId;
        private int mainImageViewId;
        private int iconImageViewId;
        private int ctaViewId;
        private int rewardViewId;
        private int openOfferwallViewId;

        /**
         * Each setter returns the same builder so calls can be chained; setting an id twice keeps
         * the last value.
         */
        public final Builder titleViewId(int val) {
            titleViewId = val;
            return this;
        }

        public final Builder descViewId(int val) {
            descViewId = val;
            return this;
        }

        public final Builder mainImageViewId(int val) {
            mainImageViewId = val;
            return this;
        }

        public final Builder iconImageViewId(int val) {
            iconImageViewId = val;
            return this;
        }

        public final Builder ctaViewId(int val) {
            ctaViewId = val;
            return this;
        }

        public final Builder rewardViewId(int val) {
            rewardViewId = val;
            return this;
        }

        public final Builder openOfferwallViewId(int val) {
            openOfferwallViewId = val;
            return this;
        }

        /**
         * Each call creates a fresh binder, so one builder can yield several binders with
         * identical ids.
         */
        public final ApNativeRewardViewBinder build(){
            return new ApNativeRewardViewBinder(this);
        }
    }
}
