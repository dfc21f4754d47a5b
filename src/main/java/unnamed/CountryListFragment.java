/*
 * Lists countries and reports the tapped one to the host activity. onAttach loads the country list
 * from CityCodeRepository and takes the activity as the listener. The inner adapter draws each row
 * from that shared list, showing an arrow only for countries with provinces, and onItemClick
 * forwards the chosen country. The selected and shown indices are kept across recreation through
 * the saved-state bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.utils.location.Place;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CountryListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    public static String TAG = CountryListFragment.class.getName();

    List<Place.Country> countries;
    int selectedIndex = 0;
    int shownIndex = -1;

    private OnCountrySelectedListener listener;

    /**
     * Needs no arguments, since the data comes from the repository in onAttach rather than from a
     * bundle.
     */
    public static CountryListFragment newInstance() {
        CountryListFragment f = new CountryListFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Loaded at every attach, before the view and adapter exist, so getCount sees the list as
        // soon as the rows are built.
        countries = CityCodeRepository.getCountries(getActivity());

        try {
            // The host activity must implement OnCountrySelectedListener or attaching throws a
            // ClassCastException naming the activity.
            listener = (OnCountrySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemClick");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_select, container, false);
        ListView listView = (ListView)v.findViewById(R.id.city_select_lv);
        listView.setAdapter(new CountryAdapter());
        listView.setOnItemClickListener(this);

        // Restores the indices only after recreation; the defaults match the field initializers.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("curChoice", 0);
            shownIndex = savedInstanceState.getInt("shownChoice", -1);

        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(Place.Country country);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tracing enter and exit calls wrap the handler, so any added return path still has to
        // reach the exit call.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        selectedIndex = position;

        // Positions at or beyond the country count are dropped, so the listener only ever gets an
        // entry from the list.
        if (position < countries.size()) {
            Place.Country country = countries.get(position);
            if (listener != null) {
                listener.onCountrySelected(country);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as read in onCreateView; renaming one side loses the state.
        outState.putInt("curChoice", selectedIndex);
        outState.putInt("shownChoice", shownIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields an empty list view.
            return countries != null ? countries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Unchecked index; this depends on the list view only requesting positions below
            // getCount.
            return countries != null ? countries.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for an out-of-range position or a null entry, e.g. position 4 of a
            // 2-country list.
            if (countries != null && countries.size() > position) {
                Place.Country country = countries.get(position);
                if (country != null) {
                    return country.id;
                }
            }

            return 0;
        }

        class ViewHolder {
            TextView title;
            ImageView arrow;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // First use of a row inflates it and caches its views in a holder stored as the tag;
            // later reuse reads the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_city_select, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tvw_item_title);

                // The arrow view lives in the same row layout as the city list's rows, looked up
                // by its own id.
                holder.arrow = (ImageView) convertView
                        .findViewById(R.id.ivw_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Place.Country country = (Place.Country) getItem(position);
            if (country != null) {
                // The empty string for a null entry clears any name left on a recycled row.
                holder.title.setText(country.name);
            } else {
                holder.title.setText("");
            }

            // Arrow only for countries that have provinces to drill into
            if (country != null && country.provinceArrayList != null) {
                // A country with 3 provinces shows the arrow, one with an empty list hides it;
                // INVISIBLE keeps the arrow's space so titles stay aligned.
                holder.arrow.setVisibility(country.provinceArrayList.size() > 0 ? View.VISIBLE
                        : View.INVISIBLE);
            } else {
                // Null countries and null province lists must also hide the arrow explicitly, or a
                // recycled row could keep a visible arrow.
                holder.arrow.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }
    }
}
