/*
 * Builds the feed row that shows a horizontal list of users. Each bind gives the row's
 * RecyclerView a fresh horizontal LinearLayoutManager and a new UserFeedAdapter filled with the
 * bean's user list, so nothing from an earlier bind is reused.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.BaseMainFeedBean;
import com.renvozo.youyan.common.bean.MainFeedUserBean;

import java.util.List;

public class UserPanelItemFactory implements MultiItemViewAdapter.ItemType {

    private Context context;

    public UserPanelItemFactory(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_homepage_feed_user_panel;
    }

    @Override
    public MultiItemViewAdapter.ItemBinder createBinder() {
        return new UserPanelHolder(context);
    }

    /**
     * The first type parameter is the bound item; the full list holds general feed beans.
     */
    static class UserPanelHolder implements MultiItemViewAdapter.ItemBinder<MainFeedUserBean, BaseMainFeedBean> {

        private Context context;

        private RecyclerView recyclerView;

        public UserPanelHolder(Context context) {
            this.context = context;
        }

        @Override
        public void initView(View itemView) {
            // Looked up once per holder; bind depends on this view being present in the inflated
            // layout.
            recyclerView = itemView.findViewById(R.id.rv_home_item_user_list);
        }

        @Override
        public void bind(int position, MainFeedUserBean data, List<BaseMainFeedBean> allData) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            UserFeedAdapter adapter = new UserFeedAdapter(context);
            adapter.addUsers(data.getUserList());
            recyclerView.setAdapter(adapter);
        }
    }
}
