/*
 * Builds rows for a user search result list. The factory keeps the current keyword in lower case.
 * Each SearchUserHolder, being an inner class, reads that keyword at bind time to color the
 * matching part of the user's name. A row shows the fan count, avatar and a live badge, and a
 * click opens the user's home page, for a result when the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SearchUserItemFactory implements MultiItemViewAdapter.ItemType {

    private Context context;

    private String keyword;

    public SearchUserItemFactory(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_user;
    }

    @Override
    public MultiItemViewAdapter.ItemBinder createBinder() {
        return new SearchUserHolder(context);
    }

    /**
     * Stored in lower case so matching ignores case; a null keyword throws NullPointerException
     * here. Rows that are already bound keep their old highlight until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.toLowerCase();
    }

    class SearchUserHolder implements MultiItemViewAdapter.ItemBinder<UserBean, UserBean> {
        private Context context;

        private View itemView;

        private TextView nameView;

        private TextView fansView;

        private CircleImageView avatarView;

        private ImageView liveIcon;

        public SearchUserHolder(Context context) {
            this.context = context;
        }

        @Override
        public void initView(View itemView) {
            nameView = itemView.findViewById(R.id.tv_search_user_name);
            fansView = itemView.findViewById(R.id.tv_search_user_fans);
            avatarView = itemView.findViewById(R.id.civ_search_user_avatar);
            liveIcon = itemView.findViewById(R.id.iv_search_user_live);
            this.itemView = itemView;
            // Fixes the row height from a dimension resource, using list layout params that span
            // the full width.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.search_user_item_height));
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position, final UserBean data, List<UserBean> allData) {
            fansView.setText(ResourcesUtils.getResources().getString(R.string.search_user_follow, Unboxing.unboxInteger(data.getFan_count())));
            highlightKeyword(nameView, data.getScreen_name());
            ImageLoaderHelper.displayAvatarSmall(data.getAvatar_url(), avatarView);
            // The live badge shows only when is_live equals 1.
            if (data.getIs_live() == 1) {
                liveIcon.setVisibility(View.VISIBLE);
            } else {
                liveIcon.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AnalyticsAgent.logEvent("homepage_searchlist_click");
                    // From an Activity, the page is started for a result with the layout id modulo
                    // 10000 as the request code. Any other context just launches it.
                    if (context instanceof Activity) {
                        Intent intent = UserHomePageActivity.createIntent(context, data.getUid());
                        ((Activity)context).startActivityForResult(intent, getLayoutId() % 10000);
                    } else {
                        UserHomePageActivity.launch(context, data.getUid());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        /**
         * Tries prefixes of the keyword from longest to shortest. A found prefix is colored. If
         * part of the keyword remains, that rest is searched after the prefix; when it is found,
         * it is colored too and the search ends. Example: keyword abc and name xAbyc: abc misses,
         * ab is found at 1..3, and c is found at 4, giving two colored spans. Spans for prefixes
         * whose rest was not found stay in place.
         */
        private void highlightKeyword(TextView textView, String text) {
            if (!TextUtils.isEmpty(keyword)) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                String textLC = text.toLowerCase();
                final int length = keyword.length();
                //找不到完整keyword时逐个字查找
                for (int i = length; i > 0; i--) {
                    String word = keyword.substring(0, i);
                    String subString = "";
                    if (i < length) {
                        subString = keyword.substring(i, length);
                    }
                    // Positions are found in the lower-cased copy and applied to the original
                    // text.
                    int start = textLC.indexOf(word);
                    //匹配到一段内容
                    if (start >= 0) {
                        int end = start + word.length();
                        ForegroundColorSpan furColour = new ForegroundColorSpan(
                                BaseApplication.getApplication().getResources().getColor(R.color.color_5e4dff));
                        spannableString.setSpan(furColour, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        //匹配另一段内容
                        if (!TextUtils.isEmpty(subString)) {
                            int startSub = textLC.indexOf(subString, end);
                            if (startSub >= end) {
                                end = startSub + subString.length();
                                furColour = new ForegroundColorSpan(
                                        BaseApplication.getApplication().getResources().getColor(R.color.color_5e4dff));
                                spannableString.setSpan(furColour, startSub, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                textView.setText(spannableString);
            } else {
                // With no keyword, the name is shown without highlighting.
                textView.setText(text);
            }
        }
    }
}
