/*
 * Supplies the row type for placeholder beans that open and close modules in the home feed. The
 * delegate gives the layout and a FeedSpaceHolder; bind shows a header with title, icon, arrow and
 * divider only for a visible, titled module start, and for every other bean collapses the header
 * and removes the row's click handling. The click listener routes by the bean's mode to the media
 * list or user list screen and logs an analytics event when the mode is one it handles.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.MainFeedMediaListActivity;
import com.renvozo.youyan.app.activity.homepage.MainFeedUserListActivity;
import com.renvozo.youyan.common.bean.BaseMainFeedBean;
import com.renvozo.youyan.common.bean.MainFeedSpaceBean;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FeedSpaceDelegate implements MultiItemViewAdapter.ItemType {

    @Override
    public int getLayoutId() {
        return R.layout.item_homepage_feed_space;
    }

    @Override
    public MultiItemViewAdapter.ItemBinder createBinder() {
        return new FeedSpaceHolder();
    }

    /**
     * 占位控件的模块，里面还实现了跳转等逻辑。
     */
    static class FeedSpaceHolder implements MultiItemViewAdapter.ItemBinder<MainFeedSpaceBean, BaseMainFeedBean> {
        private TextView titleView;
        private ImageView arrowView;
        private ImageView iconView;
        private View rootView;
        private RelativeLayout headView;
        private View dividerView;

        private FeedSpaceHolder() {
        }

        @Override
        public void initView(View itemView) {
            titleView = itemView.findViewById(R.id.tv_home_item_panel_name);
            arrowView = itemView.findViewById(R.id.iv_main_feed_module_title_arrow);
            headView = itemView.findViewById(R.id.rl_home_item_head);
            iconView = itemView.findViewById(R.id.iv_home_item_module_ico);
            dividerView = itemView.findViewById(R.id.v_home_page_feed_divider);
            rootView = itemView;
        }

        @Override
        public void bind(int position, MainFeedSpaceBean model, List<BaseMainFeedBean> modelList) {
            // 模块开始
            if (model.isModuleStart() && model.getHide() == 0 && !TextUtils.isEmpty(model.getTitle())) {
                // Reached only for a start bean with hide equal to 0 and a non-empty title; any
                // other bean falls to the branches below, which hide the header.
                headView.setVisibility(View.VISIBLE);

                // more_hide of 0 shows the arrow; the row is made clickable either way by the
                // assignment after this block.
                if (model.getMore_hide() == 0) {
                    arrowView.setVisibility(View.VISIBLE);
                    rootView.setOnClickListener(createClickListener(model));
                } else {
                    arrowView.setVisibility(View.GONE);
                }

                titleView.setText(model.getTitle());
                rootView.setOnClickListener(createClickListener(model));

                // Modes 7 and 8, the two that open the user list, drop the divider under the
                // header.
                if ((model.getMode() == 7)
                        || (model.getMode() == 8)) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }

                //图标
                if (!TextUtils.isEmpty(model.getIcon())) {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayAvatarLarge(model.getIcon(), iconView);

                } else {
                    iconView.setVisibility(View.GONE);
                }

            } else if (model.isModuleEnd() && !isTrailingSpace(model, modelList)) {
                // isTrailingSpace is consulted only for end beans; both remaining branches hide
                // the header and clear the listener, so a recycled row does not keep the click
                // target of the module it showed before.
                headView.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
                //模块结束，基本上不展示
            } else {
                //占位那种留空
                headView.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
            }
        }


        /**
         * Returns true when the bean is found and it and every bean after it are
         * MainFeedSpaceBean; for [media, space, space] and the bean at index 1 the loop sees two
         * space beans and returns true. A null list or a bean indexOf cannot find returns false.
         */
        private boolean isTrailingSpace(MainFeedSpaceBean spaceBean, List<BaseMainFeedBean> modelList) {
            if (modelList != null) {
                int index = modelList.indexOf(spaceBean);
                if (index >= 0) {
                    boolean isTrailing = true;
                    //判断后面的是否都是留空，如果是，取消显示。
                    for (int i = index; i < modelList.size(); i++) {
                        BaseMainFeedBean feedBean = modelList.get(i);
                        if (!(feedBean instanceof MainFeedSpaceBean)) {
                            isTrailing = false;
                            break;
                        }
                    }
                    return isTrailing;
                }

            }
            return false;
        }

        public View.OnClickListener createClickListener(final MainFeedSpaceBean space) {

            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    boolean shouldLogAnalytics = true;

                    // Modes 1 to 6 open the media list with module id and tid, mode 7 opens the
                    // user list with tid, and mode 8 opens it with the current user's id only when
                    // someone is logged in; any other mode opens nothing and skips logging.
                    switch (space.getMode()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            MainFeedMediaListActivity.launch(rootView.getContext(), space.getMode(),
                                    space.getTitle(), space.getModule_id(), space.getTid());

                            break;
                        case 7:
                            MainFeedUserListActivity.launch(rootView.getContext(), space.getMode(), space.getTitle(), space.getTid());
                            break;

                        case 8:
                            if (UserManager.isLoggedIn()) {
                                MainFeedUserListActivity.launch(rootView.getContext(), space.getMode(), space.getTitle(), UserManager.getCurrentUserId());
                            }
                            break;

                        default:
                            shouldLogAnalytics = false;
                            break;
                    }

                    // Mode 8 still logs the event when no user is logged in, even though no screen
                    // opens.
                    if (shouldLogAnalytics) {
                        AnalyticsAgent.logEvent("recombar_click");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
        }
    }
}
