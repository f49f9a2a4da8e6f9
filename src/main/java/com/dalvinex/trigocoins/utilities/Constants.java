/*
 * Holds the drawer's labels and icons as two parallel arrays.
 */
package com.dalvinex.trigocoins.utilities;

import com.dalvinex.trigocoins.R;

/**
 * The drawer's entries, in the order of NavigationDrawerMainActivity.selectItem's cases.
 */
public class Constants {

    /**
     * Index i here pairs with index i of LOGIN_DRAWER__ICONS, so both arrays keep the same length
     * (twelve) and the same order; adding or moving an entry means changing both.
     */
    public static final String[] LOGIN_DRAWER_ITEMS = {
            "Home", "Redeem", "Profile", "Refer & Earn", "Rate on Play Store", "Read More",
            "About Us", "Rate Us", "Share App", "Facebook", "Instagram", "Twitter"};

    public static final int[] LOGIN_DRAWER__ICONS = {
            R.drawable.ic_menu_home, R.drawable.ic_menu_redeem, R.drawable.ic_menu_profile,
            R.drawable.ic_menu_refer, R.drawable.ic_menu_store, R.drawable.ic_menu_read,
            R.drawable.ic_menu_about, R.drawable.ic_menu_rate, R.drawable.ic_menu_share,
            R.drawable.ic_menu_facebook, R.drawable.ic_menu_instagram, R.drawable.ic_menu_twitter};
}
