/*
 * A horizontal list of user avatars that highlights one entry and, when an avatar is tapped, asks
 * a linked CarouselView to scroll to that position. Callers set the CarouselView, then call
 * bindAdapter, which builds an AvatarAdapter over this view's own users list. setData replaces
 * that list's contents in place, so the adapter sees new items after it is notified.
 * setSelectedPosition goes to the adapter, which rebinds every row so that only the selected one
 * shows the highlight background.
 */
package com.renvozo.youyan.app.widget.carouse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CarouselUserAvatarIndicator extends RecyclerView {

    private CarouselView carouselView;
    private AvatarAdapter adapter;
    private List<UserBean> users;

    public CarouselUserAvatarIndicator(Context context) {
        this(context, null);
    }

    public CarouselUserAvatarIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout(){
        // The list is created once and only ever modified in place, so the adapter's reference to
        // it stays current.
        users = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
    }

    public void setCarouseView(CarouselView carousePager){
        // Must run before bindAdapter, since the adapter keeps the CarouselView it was given at
        // construction.
        this.carouselView = carousePager;
    }

    public void setData(List<UserBean> users){
        // Before bindAdapter no notification is sent; the data appears once the adapter is
        // created, because it reads this same list.
        this.users.clear();
        this.users.addAll(users);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void bindAdapter(){
        // Each call makes a fresh adapter, which resets the selection to position 0.
        adapter = new AvatarAdapter(getContext(), users, carouselView);
        setAdapter(adapter);
    }

    public void setSelectedPosition(int position){
        if(adapter != null) {
            // Ignored until bindAdapter has created an adapter.
            adapter.setSelectedPosition(position);
        }
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView avatarView;
        private LinearLayout rootLayout;
        private View holderView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            this.holderView = itemView;
        }

        /**
         * Must run once after construction; createItem does this before returning the holder.
         */
        public void bindViews(){
            avatarView = (CircleImageView) holderView.findViewById(R.id.iv_carousel_image_indicator);
            rootLayout = (LinearLayout) holderView.findViewById(R.id.ll_carousel_image_root);
        }

    }

    public static class AvatarAdapter extends RecyclerView.Adapter{

        private Context context;
        private CarouselView carouselView;
        private List<UserBean> users;
        private Drawable selectedBackground;
        /**
         * Defaults to 0, so the first avatar is highlighted until a selection is set.
         */
        public int selectedPosition;

        public AvatarAdapter(Context context, List<UserBean> users, CarouselView carouselView){
            this.context = context;
            this.users = users;
            this.carouselView = carouselView;
            this.selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_carousel_avatar_selected);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AvatarViewHolder) holder, position);
        }

        public AvatarViewHolder createItem(ViewGroup parent, int itemType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_dream_carousel_image_indicator, parent,
                    false);
            AvatarViewHolder holder = new AvatarViewHolder(view);
            holder.bindViews();
            return holder;
        }

        public void bindItem(final AvatarViewHolder holder, int position){
            if(position == selectedPosition){
                // setBackground exists from API 16. Older devices use setBackgroundDrawable, and
                // the branches are otherwise identical.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.rootLayout.setBackground(selectedBackground);
                }else{
                    holder.rootLayout.setBackgroundDrawable(selectedBackground);
                }
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.rootLayout.setBackground(null);
                }else{
                    holder.rootLayout.setBackgroundDrawable(null);
                }
            }
            // The listener is replaced on every bind. It reads getAdapterPosition at click time,
            // so it reports the row's current position rather than the one at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // A tap only scrolls the carousel; selectedPosition changes only through
                    // setSelectedPosition.
                    carouselView.scrollToPosition(holder.getAdapterPosition());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public void setSelectedPosition(int position){
            selectedPosition = position;
            // Rebinds every row so the old highlight is cleared and the new one is drawn.
            notifyDataSetChanged();
        }

    }
}
