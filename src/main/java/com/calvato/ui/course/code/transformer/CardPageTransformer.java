/*
 * Stacks ViewPager pages as a deck of cards. The page at or left of the current position slides
 * off, and pages to its right are pinned in place, shrunk and shifted by slot so they show behind
 * it. transformPage hands each frame to applyTransform, which picks a branch by position and calls
 * applyScaleAndOffset for the back cards. All settings come from a Build instance, and its alpha
 * field is also written during drawing, so it is state shared across all pages.
 */
package com.calvato.ui.course.code.transformer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvato.R;

import java.util.Set;
import java.util.TreeSet;

public class CardPageTransformer implements ViewPager.PageTransformer {
    private String tag = this.getClass().getSimpleName();
    /**
     * Shared by reference: every transformer made from one Build reads the same object, so later
     * setter calls change how existing transformers draw.
     */
    private Build builder;

    /**
     * Private, so instances come only from Build.build or Build.attachTo.
     */
    private CardPageTransformer(Build builder) {
        this.builder = builder;
    }

    public static Build create(Context context) {
        return new Build(context);
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        applyTransform(page, position);
    }

    private void applyTransform(View page, float position) {
        //bg
        if (position >= 0 && builder.getResIds() != null && position < builder.getResIds().length) {
            // Only positions from 0 up to, but not including, resIds.length get a background, and
            // the index truncates, so position 1.6 uses resIds[1]. Each page must contain a view
            // with id tv_code_card_key, or findViewById returns null and this call throws.
            page.findViewById(R.id.tv_code_card_key).setBackground(builder.context.getResources().getDrawable(builder.getResIds()[(int) Math.abs(position)]));
        }

        // The front card and pages that have scrolled left. A translationX of -width * position
        // cancels the pager's horizontal scroll, so the card stays in its column, and translationY
        // moves it down by the same fraction of its height: at -0.5 on a 1000 by 1600 page that is
        // +500 in X and +800 in Y.
        if (position <= 0) {
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(-page.getHeight() * position);
            if (builder.alphaPageTypes.contains(CardConstants.PAGE_FLAG_FADE)) {
                // With builder alpha 1 and position -0.25 this gives 0.75, falling to 0 as the
                // page reaches -1.
                float alpha = builder.alpha - builder.alpha * Math.abs(position);
                // Writes the shared builder.alpha back to 1 whenever the computed value is above
                // -threshold; every later call on every page sees that change.
                if (alpha > -builder.threshold) {
                    builder.alpha = 1f;
                }
                page.setAlpha(alpha);
            }
        } else if (position <= builder.pageLimit || builder.viewPager == null) {
            // Back cards up to pageLimit. With no ViewPager stored (build() instead of attachTo),
            // every positive position takes this branch, so the hidden branch below is reached
            // only after attachTo.
            applyScaleAndOffset(page, position);
            page.setClickable(false);

            // Only the last slot, between pageLimit - 1 and pageLimit, fades: with pageLimit 3 and
            // position 2.25 the alpha is 1 - 0.25 = 0.75. Slots nearer the front keep whatever
            // alpha was last set on them.
            if (position < builder.pageLimit && position > (builder.pageLimit - 1)) {
                float alpha = builder.alpha - builder.alpha * Math.abs(position - (builder.pageLimit - 1));
                if (alpha > -builder.threshold) {
                    builder.alpha = 1f;
                }
                page.setAlpha(alpha);
            } else if (position == builder.pageLimit) {
                // Exactly at the limit the card is fully hidden.
                page.setAlpha(0f);
            }
        } else {
            // Past pageLimit with a pager attached, the page is hidden and its translations
            // cleared.
            page.setAlpha(0f);
            page.setTranslationX(0);
            page.setTranslationY(0);
        }
    }

    /**
     * Scale falls by xOffset pixels of width per slot: width 1000, xOffset 40 and position 2 give
     * (1000 - 80) / 1000 = 0.92 on both axes. Each case keeps -width * position in X to pin the
     * card, then adds a step of yOffset * 1.5 per slot, 60 pixels at the default 40, so yOffset
     * sets both the vertical and the horizontal step.
     */
    private void applyScaleAndOffset(View page, float position) {
        float scale = (page.getWidth() - builder.xOffset * position) / page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
        // A type matched by no case sets no translation here.
        switch (builder.transitionType) {
            // Negative Y moves cards upward and positive Y downward; the LEFT cases subtract the
            // step from X and the RIGHT cases add it.
            case CardConstants.TYPE_SLIDE_UP:
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(-builder.yOffset * 1.5f * position);
                break;

            case CardConstants.TYPE_SLIDE_LEFT:
                page.setTranslationX(-page.getWidth() * position - builder.yOffset * 1.5f * position);
                page.setTranslationY(0);
                break;

            case CardConstants.TYPE_SLIDE_RIGHT:
                page.setTranslationX(-page.getWidth() * position + builder.yOffset * 1.5f * position);
                page.setTranslationY(0);
                break;

            case CardConstants.TYPE_SLIDE_DOWN:
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(builder.yOffset * 1.5f * position);
                break;

            case CardConstants.TYPE_DIAGONAL_UP_LEFT:
                page.setTranslationX(-page.getWidth() * position - builder.yOffset * 1.5f * position);
                page.setTranslationY(-builder.yOffset * 1.5f * position);
                break;

            case CardConstants.TYPE_DIAGONAL_UP_RIGHT:
                page.setTranslationX(-page.getWidth() * position + builder.yOffset * 1.5f * position);
                page.setTranslationY(-builder.yOffset * 1.5f * position);
                break;

            case CardConstants.TYPE_DIAGONAL_DOWN_LEFT:
                page.setTranslationX(-page.getWidth() * position - builder.yOffset * 1.5f * position);
                page.setTranslationY(builder.yOffset * 1.5f * position);
                break;

            case CardConstants.TYPE_DIAGONAL_DOWN_RIGHT:
                page.setTranslationX(-page.getWidth() * position + builder.yOffset * 1.5f * position);
                page.setTranslationY(builder.yOffset * 1.5f * position);
                break;
        }
    }

    /**
     * Fluent holder for the settings; the setters return this for chaining, except setThreshold,
     * which returns void.
     */
    public static class Build {

        private Context context;
        private ViewPager viewPager;
        private PageAnimator pageTransformer;

        /**
         * xOffset feeds only the scale in applyScaleAndOffset, while yOffset feeds the per-slot
         * translation on both axes.
         */
        private int xOffset = 40;
        private int yOffset = 40;
        private float rotation = -45f;
        /**
         * Base value for both fade formulas; applyTransform may overwrite it with 1 while drawing.
         */
        private float alpha = 1;


        /**
         * Drawable resource ids indexed by the truncated page position; when null, no backgrounds
         * are set.
         */
        private int[] resIds;

        private int transitionType = CardConstants.TYPE_SLIDE_DOWN;

        /**
         * The TreeSet keeps the flags sorted and drops duplicates; applyTransform checks only
         * PAGE_FLAG_FADE.
         */
        private Set<Integer> alphaPageTypes = new TreeSet<>();

        private int position = CardConstants.NO_POSITION;
        /**
         * How many card slots sit behind the front one.
         */
        private int pageLimit = 3;
        /**
         * Compared, negated, against the computed alpha to decide whether builder.alpha is reset
         * to 1.
         */
        private float threshold = .75f;

        public Build(Context context) {
            this.context = context;
        }

        public int getPosition() {
            return position;
        }

        public Build setPosition(@CardConstants.PositionFlag int position) {
            this.position = position;
            return this;
        }

        public int[] getResIds() {
            return resIds;
        }

        public Build setResIds(int[] resIds) {
            this.resIds = resIds;
            return this;
        }

        public int getPageLimit() {
            return pageLimit;
        }

        public Build setPageLimit(int pageLimit) {
            this.pageLimit = pageLimit;
            return this;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getXOffset() {
            return xOffset;
        }

        public Build setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public int getYOffset() {
            return yOffset;
        }

        public Build setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public int getTransitionType() {
            return transitionType;
        }

        public float getThreshold() {
            return threshold;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

        public Build setTransitionType(@CardConstants.TransitionType int transitionType) {
            this.transitionType = transitionType;
            return this;
        }

        public Set<Integer> getAlphaPageTypes() {
            return alphaPageTypes;
        }

        /**
         * Adds to the existing set rather than replacing it.
         */
        public Build addAlphaPageTypes(@CardConstants.AlphaPage int... pageTypes) {
            for (int page : pageTypes) {
                alphaPageTypes.add(page);
            }
            return this;
        }

        /**
         * Leaves viewPager null, so positive positions past pageLimit are still scaled rather than
         * hidden.
         */
        public ViewPager.PageTransformer build() {
            return new CardPageTransformer(this);
        }


        /**
         * Only stores the pager reference; the caller must still register the returned transformer
         * on the pager. With the reference stored, positions past pageLimit are hidden.
         */
        public ViewPager.PageTransformer attachTo(ViewPager viewPager) {
            this.viewPager = viewPager;
            return new CardPageTransformer(this);
        }

        public float getRotation() {
            return rotation;
        }

        public float getAlpha() {
            return alpha;
        }

        public Build setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Build setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Build setPageTransformer(@NonNull PageAnimator pageTransformer) {
            this.pageTransformer = pageTransformer;
            return this;
        }

    }
}
