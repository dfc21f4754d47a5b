/*
 * Drives a three-level list with only two state fields: showLevel checks which of mCountry and
 * mProvince are null to decide what mItems holds. Row clicks go to onItemChosen, which either
 * moves down a level or ends the activity with a result. Back clears the innermost field that is
 * set. The adapter and the click listener both read the same mItems, so it is refilled only
 * through showLevel.
 */
package com.renvozo.library.account.city.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.util.AccountSdkCityUtil;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.util.AccountSdkUiManager;
import com.renvozo.library.account.widget.AccountSdkMDTopBarView;
import com.renvozo.library.account.widget.AccountSdkTopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds2;

/**
 * Region picker of the account page (accountSelectRegion): country, then province, then city from
 * the assets CityCode_CN/TW/EN (by app language). The first level without sub-levels ends the
 * choice: the result carries EXTRA_PLACE (an AccountSdkPlace). Back goes up one level, or
 * cancels at the countries.
 */
public class AccountSdkChooseCityActivity extends BaseAccountSdkActivity {

    /**
     * Key under which the caller finds the chosen AccountSdkPlace in the result intent.
     */
    public static final String EXTRA_PLACE = "EXTRA_PLACE";

    /**
     * Both null means the countries are shown; mCountry set with mProvince null means its
     * provinces are shown.
     */
    private AccountSdkPlace.Country mCountry;
    private AccountSdkPlace.Province mProvince;
    /**
     * Row positions index into this list, so it must change only together with
     * notifyDataSetChanged.
     */
    private final List<Object> mItems = new ArrayList<>();
    private ItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.accountsdk_choose_city);

        AccountSdkTopBar topBar = (AccountSdkTopBar) findViewById(ResourceIds2.ViewIds.topbar);
        AccountSdkMDTopBarView mdTopBar = (AccountSdkMDTopBarView) findViewById(ResourceIds2.ViewIds.accountsdk_topbar_md);
        String title = getString(ResourceIds2.StringIds.accountsdk_area);
        topBar.setTitle(title);
        mdTopBar.setTitle(title);
        // Both bars get the back handler, but only one of them is visible, as set just below.
        topBar.setOnClickListener(new AccountSdkChooseCityActivityBackListener(this));
        mdTopBar.setOnLeftClickListener(new AccountSdkChooseCityActivityBackListener(this));
        boolean md = AccountSdkUiManager.isSupportMaterialDesign();
        topBar.setVisibility(md ? View.GONE : View.VISIBLE);
        mdTopBar.setVisibility(md ? View.VISIBLE : View.GONE);

        FrameLayout content = (FrameLayout) findViewById(ResourceIds2.ViewIds.content_frame);
        // With attachToRoot true, inflate returns content itself, so the lookup searches the views
        // just added.
        View list = LayoutInflater.from(this).inflate(ResourceIds2.LayoutIds.accountsdk_city_select, content, true);
        ListView listView = (ListView) list.findViewById(ResourceIds2.ViewIds.city_select_lv);
        mAdapter = new ItemAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mItems, because the adapter shows that same
                // list.
                onItemChosen(mItems.get(position));
            }
        });
        // Both state fields start null, so the first list is the countries.
        showLevel();
    }

    /** Shows the list of the current level. */
    private void showLevel() {
        // Cleared first, so items from different levels never mix.
        mItems.clear();
        if (mCountry == null) {
            // The countries are loaded again each time this level is shown, including after
            // backing out of a country.
            mItems.addAll(AccountSdkCityUtil.loadPlace(this));
        } else if (mProvince == null) {
            mItems.addAll(mCountry.provinceArrayList);
        } else {
            mItems.addAll(mProvince.cityArrayList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Example: choosing a country that has provinces sets mCountry and shows its provinces;
     * choosing one with an empty province list finishes at once with (country, null, null).
     */
    void onItemChosen(Object item) {
        if (item instanceof AccountSdkPlace.Country) {
            mCountry = (AccountSdkPlace.Country) item;
            if (mCountry.provinceArrayList.isEmpty()) {
                finishWith(new AccountSdkPlace(mCountry, null, null));
                return;
            }
        } else if (item instanceof AccountSdkPlace.Province) {
            mProvince = (AccountSdkPlace.Province) item;
            if (mProvince.cityArrayList.isEmpty()) {
                finishWith(new AccountSdkPlace(mCountry, mProvince, null));
                return;
            }
        } else if (item instanceof AccountSdkPlace.City) {
            // A city leaves the state unchanged and always ends the choice.
            finishWith(new AccountSdkPlace(mCountry, mProvince, (AccountSdkPlace.City) item));
            return;
        }
        showLevel();
    }

    private void finishWith(AccountSdkPlace place) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PLACE, place);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Example: on a city list, the first back clears mProvince and shows the provinces of
     * mCountry, the second shows the countries, and the third cancels.
     */
    void onBackClick() {
        if (mProvince != null) {
            mProvince = null;
            showLevel();
        } else if (mCountry != null) {
            mCountry = null;
            showLevel();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back steps up a level in the same way, instead of closing the screen.
        onBackClick();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable from one level to the next.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both the title and the arrow are set on every call, not only
            // on new views.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIds2.LayoutIds.accountsdk_city_select_city_item, parent, false);
            }
            Object item = mItems.get(position);
            String name;
            boolean hasNext;
            if (item instanceof AccountSdkPlace.Country) {
                name = ((AccountSdkPlace.Country) item).name;
                hasNext = !((AccountSdkPlace.Country) item).provinceArrayList.isEmpty();
            } else if (item instanceof AccountSdkPlace.Province) {
                name = ((AccountSdkPlace.Province) item).name;
                hasNext = !((AccountSdkPlace.Province) item).cityArrayList.isEmpty();
            } else {
                // Anything that is neither a country nor a province is treated as a city, which
                // holds because mItems receives cities only at the third level.
                name = ((AccountSdkPlace.City) item).name;
                hasNext = false;
            }
            ((TextView) convertView.findViewById(ResourceIds2.ViewIds.tvw_item_title)).setText(name);
            // The arrow appears only when choosing the row opens another level; INVISIBLE keeps
            // its space in the row.
            convertView.findViewById(ResourceIds2.ViewIds.ivw_arrow).setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
