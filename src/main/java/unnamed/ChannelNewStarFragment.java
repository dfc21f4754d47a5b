/*
 * Shows a carousel of users together with an avatar indicator: the indicator is given the carousel
 * and follows its selected page. setStars can be called before or after the view exists. It always
 * stores the list, and onCreateView reapplies a stored list once the views are found.
 * CarouselStarAdapter is created on the first setStars call that finds the views present; later
 * calls only replace its items and then call requestLayout.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.carouse.CarouselUserAvatarIndicator;
import com.renvozo.youyan.app.widget.carouse.CarouselView;
import com.renvozo.youyan.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelNewStarFragment extends BaseFragment {

    private List<UserBean> stars;

    private CarouselView carouselView;
    private CarouselUserAvatarIndicator avatarIndicator;
    private CarouselStarAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channel_new_star, null);
        carouselView = (CarouselView) root.findViewById(R.id.cv_channel_star_info);
        avatarIndicator = (CarouselUserAvatarIndicator) root.findViewById(R.id.cii_channel_star_list);

        avatarIndicator.setCarouseView(carouselView);

        // Keeps the indicator in step with swipes: each page change selects the same position in
        // the indicator.
        carouselView.setOnPageChangedListener(new CarouselView.PageChangedListener() {
            @Override
            public void onPageSelected(int previousPosition, int position) {
                avatarIndicator.setSelectedPosition(position);
            }

            @Override
            public void onPageSettled() {

            }
        });

        // Applies a list that setStars received before the view was created.
        if(stars != null) setStars(stars);

        return root;
    }

    public void setStars(List<UserBean> stars) {
        this.stars = stars;
        // Without views only the list is kept; onCreateView calls this method again later.
        if(avatarIndicator == null || carouselView == null) return;

        avatarIndicator.setData(stars);
        avatarIndicator.bindAdapter();

        // The adapter is set on the carousel only once. Later calls reuse it, and requestLayout
        // below schedules a new layout pass for the changed items.
        if(adapter == null) {
            adapter = new CarouselStarAdapter(getContext());
            adapter.replaceItems(stars);
            carouselView.setAdapter(adapter);
        } else {
            adapter.replaceItems(stars);
        }

        carouselView.requestLayout();
    }

    public static class CarouselStarAdapter implements CarouselView.CarouselAdapter {

        private List<UserBean> items = new ArrayList<>();
        private Context context;

        public CarouselStarAdapter(Context context) {
            this.context = context;
        }

        public void replaceItems(List<UserBean> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int pos, View convertView, boolean isRefresh) {
            CarouselViewHolder holder;

            // A convertView is reused only when isRefresh is true; otherwise a new page is
            // inflated even if one was passed in.
            if (convertView == null || !isRefresh) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dream_newstar, null);
                holder = new CarouselViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CarouselViewHolder) convertView.getTag();
            }

            // The declaration text comes from formatting pos into a fixed pattern with the default
            // locale; the other holder views are bound but not filled here.
            holder.declarationView.setText(String.format(Locale.getDefault(), "%dasdasdasdasdaasdasdasdasdasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasasdasdasdasdasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdassdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdasdasdasdasdasasdas", pos));

            return convertView;
        }

        /**
         * Holds the five child views of one carousel page; bindViews finds them once and they are
         * kept in the page's tag.
         */
        public static class CarouselViewHolder {
            TextView declarationView;
            TextView watchView;
            TextView fansView;
            Button followButton;
            TextView detailView;

            public void bindViews(View view) {
                declarationView = (TextView) view.findViewById(R.id.tv_dream_newstar_declaration);
                watchView = (TextView) view.findViewById(R.id.tv_dream_newstar_watch);
                fansView = (TextView) view.findViewById(R.id.tv_dream_newstar_fans);
                detailView = (TextView) view.findViewById(R.id.tv_dream_newstar_detail);
                followButton = (Button) view.findViewById(R.id.btn_follow);
            }
        }
    }
}
