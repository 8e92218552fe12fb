/*
 * Builds one pager page per entry of the stored "subcategory" JSON array. Each page is titled with
 * the entry's "name" and filled with a PlaceholderFragment for that entry.
 */
package com.evbevio.ownstores.Activity.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evbevio.ownstores.Helper.SharedHelper;
import com.evbevio.ownstores.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_2, R.string.tab_text_2,
            R.string.tab_text_2, R.string.tab_text_2, R.string.tab_text_2, R.string.tab_text_2, R.string.tab_text_2, R.string.tab_text_2};
    private final Context mContext;
    /**
     * Number of pages, read once in the constructor. It stays 0 if the stored JSON cannot be
     * parsed, which gives an empty pager.
     */
    private int count;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(SharedHelper.getKey(mContext, "subcategory"));
            count = jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Fragment getItem(int position) {

        // Positions are 0-based while PlaceholderFragment expects 1-based tab numbers, so position
        // 0 becomes tab 1.
        return PlaceholderFragment.newInstance(position + 1);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        JSONArray jsonArray;
        // Stays null when the stored JSON cannot be parsed or has no entry at this position.
        String title = null;

        try {
            // Parsed afresh for each title, so titles follow the stored value at call time while
            // count does not.
            jsonArray = new JSONArray(SharedHelper.getKey(mContext, "subcategory"));
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            title = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return title;
    }

    @Override
    public int getCount() {

        // One page per stored subcategory.
        return count;
    }
}
