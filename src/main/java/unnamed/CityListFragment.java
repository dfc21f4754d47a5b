/*
 * Shows the cities of one province in a list and reports the tapped city to the host activity.
 * newInstance puts the province in the arguments bundle, and onCreate pulls its city list into the
 * shared cities field. The inner adapter reads that same field to build the rows, and onItemClick
 * passes the chosen city to the listener taken from the activity in onAttach. The selected and
 * shown indices survive recreation through the saved-state bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.utils.location.Place;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class CityListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    public static String TAG = CityListFragment.class.getName();
    /**
     * Key used by both newInstance to store the province and onCreate to read it back, so the two
     * must stay in step.
     */
    private static String PROVINCE_KEY = "PROVINCE";

    ArrayList<Place.City> cities;
    /**
     * Last tapped position, saved and restored with the key "curChoice". shownIndex starts at -1
     * and in this class is only restored and saved.
     */
    int selectedIndex = 0;
    int shownIndex = -1;

    private OnCitySelectedListener listener;

    /**
     * Create the fragment through this factory: onCreate reads getArguments() without a null
     * check, so a fragment built without this bundle fails there with a NullPointerException.
     */
    public static CityListFragment newInstance(Place.Province province) {
        CityListFragment f = new CityListFragment();

        Bundle args = new Bundle();
        args.putSerializable(PROVINCE_KEY, province);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnCitySelectedListener; otherwise attaching throws a
        // ClassCastException whose message includes the activity's toString.
        try {
            listener = (OnCitySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemClick");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_select, container, false);
        ListView listView = (ListView)v.findViewById(com.renvozo.youyan.R.id.city_select_lv);
        listView.setAdapter(new CityAdapter());
        listView.setOnItemClickListener(this);

        // Only a recreated fragment has saved state; the defaults 0 and -1 match the field
        // initializers, so a missing key behaves like a fresh start.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("curChoice", 0);
            shownIndex = savedInstanceState.getInt("shownChoice", -1);

        }

        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView in the fragment lifecycle, so the adapter created there already
        // sees this list.
        cities =((Place.Province)getArguments().getSerializable(PROVINCE_KEY)).cityArrayList;
    }

    public interface OnCitySelectedListener {
        void onCitySelected(Place.City city);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The enter and exit tracing calls bracket the whole handler body, so any new early return
        // must still reach the exit call.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        selectedIndex = position;

        // Positions at or past the list size are ignored, so only rows backed by a city reach the
        // listener.
        if (position < cities.size()) {
            Place.City city = cities.get(position);
            if (listener != null) {
                listener.onCitySelected(city);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putInt("curChoice", selectedIndex);
        outState.putInt("shownChoice", shownIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as zero rows rather than failing.
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check here; this relies on the list only asking for positions below
            // getCount.
            return cities != null ? cities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Falls back to id 0 when the position is out of range or the entry is null: with 3
            // cities, position 5 gives 0.
            if (cities != null && cities.size() > position) {
                Place.City city = cities.get(position);
                if (city != null) {
                    return city.id;
                }
            }

            return 0;
        }

        class ViewHolder {
            TextView title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is built once per inflated row and kept as the view's tag, so recycled rows
            // skip the findViewById lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_city_select, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tvw_item_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Place.City city = (Place.City) getItem(position);
            // A null entry gets empty text so a recycled row does not keep the previous city's
            // name.
            if (city != null) {
                holder.title.setText(city.name);
            } else {
                holder.title.setText("");
            }

            return convertView;

        }
    }

}
