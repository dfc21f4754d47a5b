/*
 * Plain list adapter for users. addUsers appends to an internal LinkedList and clear empties it.
 * getView inflates item_user_list only when no recycled row is given, caching its views in a
 * UserListViewHolder tag. It then shows the avatar and screen name and makes the whole row open
 * that user's home page.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private Context context;
    private LinkedList<UserBean> users;

    public UserListAdapter(Context context) {
        this.context = context;
        users=new LinkedList<>();
    }

    /**
     * Appends only; the argument must be non-null, and the widget is not notified.
     */
    public void addUsers(List<UserBean> follows) {
        this.users.addAll(follows);
    }

    public void clear()
    {
        users.clear();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListViewHolder holder;
        // A null convertView means a fresh row; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
            holder =new UserListViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_user_avatar);
            holder.nameView=(TextView)convertView.findViewById(R.id.tv_user_screen_name);
            holder.liveStatusView=(TextView)convertView.findViewById(R.id.tv_is_live);
            convertView.setTag(holder);
        } else {
            holder = (UserListAdapter.UserListViewHolder) convertView.getTag();
        }

        final UserBean user=(UserBean) getItem(position);
        if (user!=null){
            ImageLoaderHelper.displayAvatarSmall(user.getAvatar_url(),holder.avatarView);
            holder.nameView.setText(user.getScreen_name());
        }
        // The row listener is replaced on each bind and captures this position's user, so a
        // recycled row does not open the user it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UserHomePageActivity.start(context,user.getUid());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public static class UserListViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView liveStatusView;
    }
}
