package com.dalvinex.trigocoins.utilities;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Static helpers that fill a TabLayout from a ViewPager's adapter, using icons when the adapter
 * implements IconPagerAdapter.
 */
public class TabLayoutHelper {

    /**
     * Interface for a {@link PagerAdapter} that supplies an icon drawable to use for its
     * tabs in {@link TabLayout}.
     */
    public interface IconPagerAdapter {
        /**
         * Gets the tab icon drawable at the specified position.
         *
         * @param position position of the item to return
         * @return icon drawable for the item at the given position, or null to use
         * {@link #getPageTitleIconRes(int)} instead
         */
        @Nullable
        Drawable getPageTitleIconDrawable(int position);

        /**
         * Gets the tab icon resource at the specified position.
         *
         * @param position position of the item to return
         * @return drawable resource id of the icon for the item at the given position
         */
        @DrawableRes
        int getPageTitleIconRes(int position);
    }

    public static ViewPager setupWithViewPager(TabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tab-selected listener below is built from the pager returned here, so the tabs must
        // be populated first.
        viewPager = setTabsFromPagerAdapter(tabLayout, viewPager);
        // This replaces any earlier tab-selected listener rather than adding one.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return viewPager;
    }

    public static ViewPager setTabsFromPagerAdapter(TabLayout tabLayout, ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Adapters without icons fall back to the stock title-based tabs, which also wires the
        // pager itself.
        if (!(adapter instanceof IconPagerAdapter)) {
            tabLayout.setupWithViewPager(viewPager);
            return viewPager;
        }

        IconPagerAdapter iconPagerAdapter;
        Drawable icon;
        int resId;

        // Icons are tinted with the tab text colors
        ColorStateList iconColors = tabLayout.getTabTextColors();

        // Tabs the layout already holds are removed first, so tab indices match the pages.
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            iconPagerAdapter = (IconPagerAdapter) adapter;
            icon = iconPagerAdapter.getPageTitleIconDrawable(i);
            if (icon == null) {
                resId = iconPagerAdapter.getPageTitleIconRes(i);
                // If the resource id cannot be resolved this yields null, and the wrap below then
                // fails.
                icon = ResourcesCompat.getDrawable(tabLayout.getResources(), resId, null);
            }
            // Wrapping lets the tint be set without relying on the drawable's own tint support.
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTintList(icon, iconColors);
            tabLayout.addTab(tabLayout.newTab()
                    .setIcon(icon)
                    .setContentDescription(adapter.getPageTitle(i)));
        }
        return viewPager;
    }
}
