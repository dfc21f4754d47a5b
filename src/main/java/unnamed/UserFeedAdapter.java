/*
 * RecyclerView adapter for user cards. onCreateViewHolder inflates the configurable layout and
 * lets UserFeedViewHolder look up its views, resizing the avatar when an avatar size has been set.
 * onBindViewHolder fills the avatar, the ellipsized name and the formatted fan count, and makes
 * the avatar open the user's home page. Layout and avatar size are read only when holders are
 * created, so they affect only holders created after they are set.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class UserFeedAdapter extends RecyclerView.Adapter<UserFeedAdapter.UserFeedViewHolder> {

    private Context context;
    private List<UserBean> users;
    /**
     * Defaults to item_homepage_feed_user; a layout passed to setLayoutRes must contain the view
     * ids that initViews looks up.
     */
    private int layoutRes;
    /**
     * 0, the default, keeps the avatar size from the XML; a positive value in pixels becomes both
     * its width and height.
     */
    private int avatarSize;

    public UserFeedAdapter(Context context) {
        layoutRes = R.layout.item_homepage_feed_user;
        this.context = context;
        users = new ArrayList<>();
    }

    @Override
    public UserFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the root's layout params, while
        // RecyclerView does the attaching.
        final View itemView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        final UserFeedViewHolder viewHolder = new UserFeedViewHolder(itemView,avatarSize);
        viewHolder.initViews();
        return viewHolder;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;
    }

    @Override
    public void onBindViewHolder(UserFeedViewHolder holder, int position) {
        final UserBean user = users.get(position);
        ImageLoaderHelper.displayAvatarMedium(user.getAvatar_url(), holder.avatarView);
        TextEllipsizer.setEllipsizedText(user.getScreen_name(), holder.nameView);
        // The fan count is unboxed, formatted by NumberFormatter and inserted into the
        // main_feed_user_item_fans string.
        holder.propertyView.setText(context.getString(R.string.main_feed_user_item_fans, NumberFormatter.format(Unboxing.unboxInteger(user.getFan_count()))));
        // A new listener is set on every bind, so a recycled holder opens the user now bound, not
        // the earlier one.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UserHomePageActivity.start(context,user.getUid());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Replaces the contents without notifying the RecyclerView; the argument must be non-null.
     */
    public void setUsers(List<UserBean> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public void addUsers(List<UserBean> users){
        this.users.addAll(users);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserFeedViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView propertyView;
        private ImageView unusedAvatarView;
        private LinearLayout infoLayout;
        private int avatarSize;

        public UserFeedViewHolder(View itemView, int avatarSize) {
            super(itemView);
            this.itemView = itemView;
            this.avatarSize=avatarSize;
        }

        public View getItemView() {
            return itemView;
        }

        public void initViews() {
            avatarView = (ImageView) itemView.findViewById(R.id.civ_home_item_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_home_item_user_name);
            propertyView = (TextView) itemView.findViewById(R.id.tv_home_item_property);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_item_user_info);
            if (avatarSize>0){
            // Replaces the avatar's XML layout params with plain square RelativeLayout params,
            // dropping any rules set for it; the avatar's parent must be a RelativeLayout for
            // these params to apply.
            RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(avatarSize,avatarSize);
                avatarView.setLayoutParams(params);
            }
        }

    }

}
