/*
 * Lists the provinces of one country and reports a tapped province to the host activity.
 * newInstance stores the country in the arguments, onCreate reads its province list, and
 * onCreateView binds that list to a ListView through ProvinceAdapter. The host must implement
 * OnProvinceSelectListener, which onAttach checks, and each click on a row within the list passes
 * that province to it. curChoice and shownChoice are saved with the instance state and read back
 * when the view is recreated.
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

import java.util.ArrayList;

public class CitySelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * The argument key under which newInstance stores the country and onCreate reads it back.
     */
    private static String COUNTRY_KEY = "COUNTRY";
    public static String TAG = CitySelectFragment.class.getName();
    private OnProvinceSelectListener listener;
    ArrayList<Place.Province> provinces;


    /**
     * The country goes into the arguments rather than a field, so it is still available when the
     * framework recreates the fragment.
     */
    public static CitySelectFragment newInstance(Place.Country country) {
        CitySelectFragment fragment = new CitySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COUNTRY_KEY, country);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host once here. A host that doesn't implement the interface fails at once with
        // a ClassCastException naming the activity, not at the first click.
        try {
            listener = (OnProvinceSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemClick");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance. The list is the Country object's own
        // list, held by reference.
        Place.Country country = (Place.Country) getArguments().getSerializable(COUNTRY_KEY);
        provinces = country.provinceArrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_city_select, container, false);
        ((ListView) rootView.findViewById(R.id.city_select_lv)).setAdapter(new ProvinceAdapter());
        ((ListView) rootView.findViewById(R.id.city_select_lv)).setOnItemClickListener(this);
        // Restores the saved choices only when the view is recreated; a fresh view keeps the field
        // defaults of 0 and -1.
        if (savedInstanceState != null) {
            curChoice = savedInstanceState.getInt("curChoice", 0);
            shownChoice = savedInstanceState.getInt("shownChoice", -1);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        // The trace engine calls wrap the handler, and the exit call runs whether or not a
        // province was picked.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions at or past the province count are ignored, so the callback only receives a
        // real list entry.
        if (position < provinces.size()) {
            Place.Province province = provinces.get(position);
            if (listener != null) {
                listener.onProvinceSelected(province);
            }

        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curChoice", curChoice);
        outState.putInt("shownChoice", shownChoice);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface OnProvinceSelectListener {
        void onProvinceSelected(Place.Province province);
    }

    int curChoice = 0;
    int shownChoice = -1;

    class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return provinces != null ? provinces.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return provinces != null ? provinces.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the province's id, or 0 when the position is out of range or the entry is
            // null.
            if (provinces != null && provinces.size() > position) {
                Place.Province data = provinces.get(position);
                if (data != null) {
                    return data.id;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder viewHolder;
            // Each row is inflated once and its views are cached in a ProvinceViewHolder on the
            // tag, which recycled rows reuse.
            if (convertView == null) {
                viewHolder = new ProvinceViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_city_select, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvw_item_title);
                viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.ivw_arrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProvinceViewHolder) convertView.getTag();
            }
            Place.Province province = (Place.Province) getItem(position);
            // A null entry clears the title so that a recycled row doesn't keep the previous
            // province's name.
            if (province != null) {
                viewHolder.titleView.setText(province.name);
            } else {
                viewHolder.titleView.setText("");
            }
            //有子数据
            if (province != null && province.cityArrayList != null) {
                // The arrow is shown only when the province has cities. When cityArrayList is
                // null, the arrow is hidden.
                if (province.cityArrayList.size() > 0) {
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrowView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ProvinceViewHolder {
            TextView titleView;
            ImageView arrowView;
        }
    }
}
