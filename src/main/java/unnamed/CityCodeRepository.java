/*
 * Loads country, province and city names from JSON assets into three static per-language lists,
 * then lets callers read those lists or fill names into a Place by id. getCountries picks a list
 * by the app language setting, while fillPlaceNames picks one by the device locale's country, so
 * the two can use different lists. Both hold LOCK while they run. A list is read from its asset
 * only while it is empty, so each list is normally parsed once and reused for the life of the
 * process. Callers get the cached list itself, so any change they make to it is seen by later
 * calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.renvozo.youyan.common.utils.location.Place;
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

/**
 * 获取国家省市等数据
 *
 */
public class CityCodeRepository {
    private static final String CITY_CODE_KEY = "cityCode";
    /**
     * One cached list per language; each is filled lazily by loadCountryList while LOCK is held.
     */
    private static final List<Place.Country> CN_COUNTRIES = Collections.synchronizedList(new ArrayList<Place.Country>());
    private static final List<Place.Country> EN_COUNTRIES = new ArrayList<Place.Country>();
    private static final List<Place.Country> TW_COUNTRIES = new ArrayList<Place.Country>();
    /**
     * Guards the lazy loading and the reading of all three lists in both public methods.
     */
    private static final Object LOCK = new Object();

    public static List<Place.Country> getCountries(Context context) {
        synchronized (LOCK) {
            List<Place.Country> list;
            // Matches ignore case; any other language, including null, falls through to the
            // English asset.
            String curLanguage = AccountLanauageUtil.getAppContextLanguage();
            if ("zh-Hans".equalsIgnoreCase(curLanguage)) {
                list = loadCountryList(context, CN_COUNTRIES, "region/CityCode_CN");
            } else if ("zh-Hant".equalsIgnoreCase(curLanguage)) {
                list = loadCountryList(context, TW_COUNTRIES, "region/CityCode_TW");
            } else {
                list = loadCountryList(context, EN_COUNTRIES, "region/CityCode_EN");
            }
            return list;
        }
    }

    public static boolean fillPlaceNames(Context context, Place place) {
        synchronized (LOCK) {
            // Uses the device locale's region rather than the app language: CN selects the
            // simplified list, TW and HK the traditional list, and everything else English.
            String countryCode = Locale.getDefault().getCountry();
            boolean result = false;
            if ("CN".equalsIgnoreCase(countryCode)) {
                result = matchPlaceInList(context, CN_COUNTRIES, place, "region/CityCode_CN");
            } else if ("TW".equalsIgnoreCase(countryCode) || "HK".equalsIgnoreCase(countryCode)) {
                result = matchPlaceInList(context, TW_COUNTRIES, place, "region/CityCode_TW");
            } else {
                result = matchPlaceInList(context, EN_COUNTRIES, place, "region/CityCode_EN");
            }
            return result;
        }
    }

    private static boolean matchPlaceInList(Context context, List<Place.Country> container, Place place, String assetName) {
        // Without a country there is nothing to match, so the place is left untouched.
        if (place == null || place.country == null) {
            return false;
        }

        // Loads the list on first use, so this method also works before getCountries has been
        // called.
        if (container.isEmpty()) {
            loadCountryList(context, container, assetName);
        }
        if (container.size() > 0) {
            Place.Country countryTemp;
            Iterator<Place.Country> iterator = container.iterator();
            while (iterator.hasNext()) {
                countryTemp = iterator.next();
                // Ids are compared as ints and the first matching country wins. Once the country
                // matches, the result is true even if the province or city then finds no match;
                // only the names found so far are filled in. Example: country 86 is present but
                // province 5 is missing, so only place.country.name is set and true is returned.
                if (countryTemp != null && countryTemp.id == place.country.id) {
                    place.country.name = countryTemp.name;
                    if (place.province != null) {
                        Iterator<Place.Province> iterator1 = countryTemp.provinceArrayList.iterator();
                        Place.Province provinceTemp;
                        while (iterator1.hasNext()) {
                            provinceTemp = iterator1.next();
                            if (provinceTemp != null && provinceTemp.id == place.province.id) {
                                place.province.name = provinceTemp.name;

                                if (place.city != null) {
                                    Iterator<Place.City> cityIterator = provinceTemp.cityArrayList.iterator();
                                    Place.City cityTemp;
                                    while (cityIterator.hasNext()) {
                                        cityTemp = cityIterator.next();
                                        if (cityTemp != null && cityTemp.id == place.city.id) {
                                            place.city.name = cityTemp.name;
                                            return true;
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                        return true;
                    }
                    return true;
                }
            }
        }
        // False only when the list is empty or no country id matches.
        return false;
    }

    private static List<Place.Country> loadCountryList(Context context, List<Place.Country> container, String assetName) {
        // An empty list is the signal to load, so an asset that yields no countries is read again
        // on every call.
        if (container.size() < 1) {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(assetName);
                // The whole asset is read into memory and decoded with the platform default
                // charset.
                String jsonString = new String(readStream(inputStream));
                try {
                    // Expected shape: top-level keys are numeric country ids, each mapping to an
                    // object with a country name and a provinces object, e.g.
                    // {"86":{"country":"A","provinces":{"1":{"province":"B","citys":{"101":"C"}}}}}.
                    JSONObject countryObject = NBSJSONObjectInstrumentation.init(jsonString);
                    Iterator<String> keys = countryObject.keys();

                    while (keys.hasNext()) {
                        Place.Country country = new Place.Country();
                        String key = keys.next();
                        // Keys must parse as integers; a non-numeric key throws
                        // NumberFormatException, which none of the catch blocks here handle.
                        country.id = Integer.parseInt(key);
                        JSONObject countryJson = countryObject.optJSONObject(String.valueOf(country.id));
                        country.name = countryJson.optString("country");
                        JSONObject provincesObject = countryJson.optJSONObject("provinces");

                        loadProvinces(country.provinceArrayList, provincesObject);
                        container.add(country);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Sorted by Place.Country's own ordering; if sorting fails, the error is
                    // logged and the unsorted list is still returned.
                    Collections.sort(container);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the asset stream on every path, including when parsing failed after it
                // was opened.
                if (inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return container;
    }

    private static void loadProvinces(List<Place.Province> container, JSONObject provinceObject) {
        // A missing provinces object leaves the country with an empty province list.
        if (provinceObject != null) {
            Iterator<String> keys = provinceObject.keys();
            while (keys.hasNext()) {
                Place.Province province = new Place.Province();
                String key = keys.next();
                province.id = Integer.parseInt(key);
                JSONObject provinceJson = provinceObject.optJSONObject(String.valueOf(province.id));
                province.name = provinceJson.optString("province");
                // Cities are read from the citys key; when that key is missing, the province has
                // no cities.
                JSONObject citiesObject = provinceJson.optJSONObject("citys");
                loadCities(province.cityArrayList, citiesObject);
                container.add(province);
            }
            // Sorting is skipped for zero or one entries, since there is nothing to reorder.
            if (container.size() > 1) {
                Collections.sort(container);
            }
        }
    }

    private static void loadCities(ArrayList<Place.City> container, JSONObject citiesObject) {
        if (citiesObject != null) {
            Iterator<String> keys = citiesObject.keys();
            while (keys.hasNext()) {
                Place.City city = new Place.City();
                String key = keys.next();
                city.id = Integer.parseInt(key);
                // Unlike countries and provinces, each city value is read directly as its name
                // string, not as an object.
                city.name = citiesObject.optString(String.valueOf(city.id));
                container.add(city);
            }
            if (container.size() > 1) {
                Collections.sort(container);
            }
        }
    }

    /**
     * Copies the stream into a byte array in 1024-byte chunks until read returns -1; the caller
     * keeps ownership of inputStream and closes it.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while( (len = inputStream.read(buffer)) != -1 ){
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();
        outSteam.close();
        return data;
    }
}
