/*
 * Loads the country, province and city tree from a JSON asset chosen by language, caches it in one
 * static list per language, and fills names into an AccountSdkPlace by matching ids. Both public
 * loadPlace methods take the shared lock, pick a list and an asset name, then go through
 * loadCountries. That method parses the asset only while the list is empty, and loadProvinces and
 * loadCitys build and sort each level by id. The list-returning loadPlace picks by the app
 * language from AccountLanauageUtil, while the place-filling one goes by the default Locale's
 * country, so the two can pick different lists.
 */
package com.renvozo.library.account.city.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.renvozo.library.account.util.AccountLanauageUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkCityUtil {

    private static final String TAG = "cityCode";
    /**
     * One cache per asset. Each list is filled once and then reused for the life of the process;
     * only the CN list has a synchronized wrapper, and the public methods also guard all three
     * with the lock.
     */
    private static final List<AccountSdkPlace.Country> countryArrayList_CN = Collections.synchronizedList(new ArrayList<AccountSdkPlace.Country>());
    private static final List<AccountSdkPlace.Country> countryArrayList_EN = new ArrayList<AccountSdkPlace.Country>();
    private static final List<AccountSdkPlace.Country> countryArrayList_TW = new ArrayList<AccountSdkPlace.Country>();

    private static final Object lock = new Object();

    /**
     * Returns the cached list object itself rather than a copy, so changes made by a caller show
     * up in later calls.
     */
    public static List<AccountSdkPlace.Country> loadPlace(Context context) {
        synchronized (lock) {
            String language = AccountLanauageUtil.getAppContextLanguage();
            if (AccountLanauageUtil.LOCALE_CHINESE_SIMPLE.equalsIgnoreCase(language)) {
                return loadCountries(context, countryArrayList_CN, "CityCode_CN");
            } else if (AccountLanauageUtil.LOCALE_CHINESE_TRADITIONAL.equalsIgnoreCase(language)) {
                return loadCountries(context, countryArrayList_TW, "CityCode_TW");
            } else {
                return loadCountries(context, countryArrayList_EN, "CityCode_EN");
            }
        }
    }


    /**
     * Chooses by the default Locale's country: CN, then TW or HK, then everything else. Returns
     * whether the country id was found.
     */
    public static boolean loadPlace(Context context, AccountSdkPlace place) {
        synchronized (lock) {
            String country = Locale.getDefault().getCountry();
            if ("CN".equalsIgnoreCase(country)) {
                return loadPlace(context, countryArrayList_CN, place, "CityCode_CN");
            } else if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                return loadPlace(context, countryArrayList_TW, place, "CityCode_TW");
            } else {
                return loadPlace(context, countryArrayList_EN, place, "CityCode_EN");
            }
        }
    }

    /**
     * Writes names into the place's own Country, Province and City objects. Returns false when the
     * place or its country is null, or when no country id matches.
     */
    private static boolean loadPlace(Context context, List<AccountSdkPlace.Country> countryList, AccountSdkPlace place, String city) {
        if (place == null || place.country == null) {
            return false;
        }
        // Lazy load: the first call for each language reads the asset, and later calls reuse the
        // list.
        if (countryList.isEmpty()) {
            loadCountries(context, countryList, city);
        }
        if (countryList.size() > 0) {
            for (AccountSdkPlace.Country country : countryList) {
                if (country != null && country.id == place.country.id) {
                    place.country.name = country.name;

                    // A place with no province counts as resolved once the country name is set.
                    if (place.province == null) {
                        return true;
                    }
                    for (AccountSdkPlace.Province province : country.provinceArrayList) {
                        if (province != null && province.id == place.province.id) {
                            place.province.name = province.name;
                            // A province with no city ends the search, with the province name
                            // filled.
                            if (place.city == null) {
                                break;
                            }
                            for (AccountSdkPlace.City c : province.cityArrayList) {
                                if (c != null && c.id == place.city.id) {
                                    place.city.name = c.name;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // True whenever the country matches, even if the province or city id was not
                    // found; those names then keep their previous values.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The asset must be a JSON object of the form {"<countryId>": {"country": name, "provinces":
     * {"<provinceId>": {"province": name, "citys": {"<cityId>": name}}}}}. Nothing is read when
     * the list already has entries.
     */
    private static List<AccountSdkPlace.Country> loadCountries(Context context, List<AccountSdkPlace.Country> countryArrayList, String city) {
        if (countryArrayList.size() < 1) {
            AssetManager asset = context.getAssets();
            InputStream is = null;
            try {
                is = asset.open(city);
                byte[] bytes = readStream(is);
                // Decodes with the platform default charset.
                String str = new String(bytes);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(str);
                    Iterator<String> ids = object.keys();
                    while (ids.hasNext()) {
                        AccountSdkPlace.Country country = new AccountSdkPlace.Country();
                        // Keys must be numeric. A non-numeric key throws NumberFormatException,
                        // which only JSONException and IOException handlers do not catch, so it
                        // leaves the method.
                        country.id = Integer.parseInt(ids.next());
                        JSONObject parentObject = object.optJSONObject(String.valueOf(country.id));
                        country.name = parentObject.optString("country");
                        JSONObject provincesObject = parentObject.optJSONObject("provinces");
                        loadProvinces(country.provinceArrayList, provincesObject);
                        // If parsing fails partway, the countries added so far stay in the list.
                        // Because the list is then non-empty, the asset is not read again.
                        countryArrayList.add(country);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Sorts ascending by id via Country.compareTo, because JSON key order is not
                // guaranteed.
                Collections.sort(countryArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countryArrayList;
    }

    private static void loadProvinces(List<AccountSdkPlace.Province> provinceArrayList, JSONObject provincesObject) {
        if (provincesObject != null) {
            Iterator<String> ids = provincesObject.keys();
            while (ids.hasNext()) {
                AccountSdkPlace.Province province = new AccountSdkPlace.Province();
                province.id = Integer.parseInt(ids.next());
                JSONObject parentObject = provincesObject.optJSONObject(String.valueOf(province.id));
                province.name = parentObject.optString("province");
                JSONObject citysObject = parentObject.optJSONObject("citys");
                loadCitys(province.cityArrayList, citysObject);
                provinceArrayList.add(province);
            }
            if (provinceArrayList.size() > 1) {
                Collections.sort(provinceArrayList);
            }
        }
    }

    private static void loadCitys(ArrayList<AccountSdkPlace.City> cityArrayList, JSONObject citysObject) {
        if (citysObject != null) {
            Iterator<String> ids = citysObject.keys();
            while (ids.hasNext()) {
                AccountSdkPlace.City city = new AccountSdkPlace.City();
                city.id = Integer.parseInt(ids.next());
                // At this level the value is the city name itself, not a nested object.
                city.name = citysObject.optString(String.valueOf(city.id));
                cityArrayList.add(city);
            }
            if (cityArrayList.size() > 1) {
                Collections.sort(cityArrayList);
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It does not close the input
     * stream, so the caller must.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        byte[] data = bout.toByteArray();
        bout.close();
        return data;
    }

}
