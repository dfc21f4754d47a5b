/*
 * Shows a list where each row is a group of users (List<UserBean>), drawn by UserPanelItemFactory
 * through MultiItemViewAdapter. setUserGroups stores the groups and applies them once the adapter
 * exists; onCreateView reapplies a stored value.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.UserBean;

import java.util.List;

public class ChannelUserFragment extends BaseFragment {

    private ListView listView;
    private MultiItemViewAdapter<List<UserBean>> adapter;

    private List<List<UserBean>> userGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channel_user, null);
        listView = (ListView) root.findViewById(R.id.lv_channel_user);

        adapter = new MultiItemViewAdapter<List<UserBean>>(getContext()) {

            // Every row reports type 0, matching the single item type registered with addItemType
            // below.
            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };

        adapter.addItemType(new UserPanelItemFactory(getContext()));

        listView.setAdapter(adapter);

        if(userGroups != null) setUserGroups(userGroups);

        return root;
    }

    public void setUserGroups(List<List<UserBean>> userGroups) {
        this.userGroups = userGroups;

        if(adapter != null) {
            adapter.setItems(userGroups);
            // The list height is fixed after the new items are set on the adapter and before
            // notifyDataSetChanged.
            ListViewUtils.fixListViewHeight(listView);
            adapter.notifyDataSetChanged();
        }
    }
}
