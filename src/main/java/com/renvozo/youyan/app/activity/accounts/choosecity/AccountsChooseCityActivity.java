package com.renvozo.youyan.app.activity.accounts.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.utils.location.Place;

import unnamed.CityListFragment;
import unnamed.CitySelectFragment;
import unnamed.CountryListFragment;

/**
 * Picks a place in up to three steps: country, then province, then city. A step without a next
 * level ends the choice. The chosen Place comes back as EXTRA_PLACE; the top bar's back button
 * (ChooseCityBackClickListener) goes back one step, or leaves without a choice.
 * No anonymous classes here: the listener is ChooseCityBackClickListener, a file of its own.
 */
public class AccountsChooseCityActivity extends TopActionBarActivity implements
        CountryListFragment.OnCountrySelectedListener,
        CitySelectFragment.OnProvinceSelectListener,
        CityListFragment.OnCitySelectedListener {

    public static final String EXTRA_PLACE = "extra_place";

    private Place.Country country;
    private Place.Province province;

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AccountsChooseCityActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_choose_city;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_choose_city_title);
        getTopActionBar().setLeftOnClickLinstener(new ChooseCityBackClickListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_choose_city_container, CountryListFragment.newInstance())
                    .commit();
        }
    }

    /** Back one step (province list to countries, city list to provinces), or leave. */
    void handleClick() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleClick();
    }

    private void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_choose_city_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCountrySelected(Place.Country country) {
        this.country = country;
        this.province = null;
        if (country.provinceArrayList == null || country.provinceArrayList.isEmpty()) {
            finishWith(new Place(country, null, null));
        } else {
            showStep(CitySelectFragment.newInstance(country));
        }
    }

    @Override
    public void onProvinceSelected(Place.Province province) {
        this.province = province;
        if (province.cityArrayList == null || province.cityArrayList.isEmpty()) {
            finishWith(new Place(country, province, null));
        } else {
            showStep(CityListFragment.newInstance(province));
        }
    }

    @Override
    public void onCitySelected(Place.City city) {
        finishWith(new Place(country, province, city));
    }

    private void finishWith(Place place) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PLACE, place);
        setResult(RESULT_OK, data);
        finish();
    }
}
