package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.activity.video.player.VideoPlayerActivity;
import com.renvozo.youyan.app.activity.webview.WebViewActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.UserInteractBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public class InteractAdapter extends BaseAdapter {
    private final static String TAG=InteractAdapter.class.getSimpleName();

    private Context context;
    private LinkedList<UserInteractBean> interacts;

    public InteractAdapter(Context context) {

        this.context = context;
        interacts=new LinkedList<>();
    }

    /**
     * Replaces all rows with a copy of the given list; null empties the adapter.
     */
    public void setInteracts(List<UserInteractBean> interacts) {
        this.interacts.clear();
        if (interacts!=null) {
            this.interacts.addAll(interacts);
        }
    }

    /**
     * Appends only; the argument must be non-null, since addAll is not guarded here.
     */
    public void addInteracts(List<UserInteractBean> interacts) {
        this.interacts.addAll(interacts);
    }

    public void clear() {
        interacts.clear();
    }

    @Override
    public int getCount() {
        return interacts.size();
    }

    @Override
    public Object getItem(int position) {
        return interacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteractViewHolder holder;
        // A null convertView means a fresh row; otherwise the cached holder from the tag is reused
        // and the seven lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accounts_interact_list, null);
            holder = new InteractViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_video_cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_screen_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_interact_type);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.originalView = (TextView) convertView.findViewById(R.id.tv_comment_original);
            convertView.setTag(holder);
        } else {
            holder = (InteractViewHolder) convertView.getTag();
        }
        InteractAdapter.InteractViewHolder finalHolder = holder;
        bindView(finalHolder, (UserInteractBean) this.getItem(position));
        return convertView;
    }

    /**
     * Binds only when the interaction has both a user and a video; otherwise the else branch
     * blanks the row. Both listeners are recreated on every bind and capture this interaction, so
     * a recycled row never opens the previous row's target.
     */
    private void bindView(InteractViewHolder holder, final UserInteractBean interact) {
        if (holder != null && interact != null&&interact.getUser()!=null&&interact.getVideo()!=null) {
            ImageLoaderHelper.displayAvatarSmall(interact.getUser().getAvatar_url(), holder.avatarView);
            ImageLoaderHelper.displayImage(interact.getVideo().getThumb(), holder.coverView);
            holder.nameView.setText(interact.getUser().getScreen_name());
            holder.timeView.setText(DateUtils.formatShortDateTime(interact.getCreate_time()));

            View.OnClickListener bottomOnClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Types 1 and 3 with a comment open the player on that comment. The
                    // interaction's user is first written into the comment bean, which changes the
                    // shared bean in place. Any other type, or a missing comment, opens the video
                    // with -1 as the third argument.
                    if (interact.getComment()!=null&&(interact.getType()==3||interact.getType()==1)){
                        CommentBean commentBean=interact.getComment();
                        commentBean.setUser(interact.getUser());
                        VideoPlayerActivity.startWithComment(context,interact.getVideo(),commentBean);
                    }else {
                        VideoPlayerActivity.start(context,interact.getVideo(), -1);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
            View.OnClickListener avatarOnClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (interact.getUser()!=null){
                        UserHomePageActivity.start(context,interact.getUser().getUid());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
            // The two listeners are shared: four views lead to the video, two to the user.
            holder.typeView.setOnClickListener(bottomOnClick);
            holder.coverView.setOnClickListener(bottomOnClick);
            holder.replyView.setOnClickListener(bottomOnClick);
            holder.originalView.setOnClickListener(bottomOnClick);
            holder.nameView.setOnClickListener(avatarOnClick);
            holder.avatarView.setOnClickListener(avatarOnClick);
            // Type 1 shows the comment text only; 2 hides both texts; 3 shows the comment and,
            // below it, the origin comment's text after the reply_type_my_comment prefix; 4 shows
            // the comment after that prefix. Visibility is set in each case because a recycled row
            // may have shown either text. For example, type 3 with comment "ok" whose origin reads
            // "hi" shows "ok" and then the prefix followed by "hi".
            switch (interact.getType()) {
                case 1:
                    holder.typeView.setText(R.string.reply_type_video_comment);
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.originalView.setVisibility(View.GONE);
                    holder.replyView.setText(getCommentContent(interact));
                    break;
                case 2:
                    holder.typeView.setText(R.string.reply_type_video_like);
                    holder.replyView.setVisibility(View.GONE);
                    holder.originalView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.typeView.setText(R.string.reply_type_comment_reply);
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.originalView.setVisibility(View.VISIBLE);
                    holder.replyView.setText(getCommentContent(interact));
                    holder.originalView.setText(ResourcesUtils.getString(R.string.reply_type_my_comment)+getOriginContent(interact));
                    break;
                case 4:
                    holder.typeView.setText(R.string.reply_type_comment_like);
                    holder.replyView.setVisibility(View.VISIBLE);
                    holder.originalView.setVisibility(View.GONE);
                    holder.replyView.setText(ResourcesUtils.getString(R.string.reply_type_my_comment) + getCommentContent(interact));
                    break;
            }
        } else if (holder != null) {
            // Incomplete data: images are cleared, texts emptied, both comment views hidden and
            // all six listeners removed, so nothing stale shows or stays clickable on a recycled
            // row.
            ImageLoaderHelper.displayAvatarSmall(null, holder.avatarView);
            ImageLoaderHelper.displayImage(null, holder.coverView);
            holder.nameView.setText(null);
            holder.timeView.setText(null);
            holder.typeView.setText(null);
            holder.replyView.setVisibility(View.GONE);
            holder.originalView.setVisibility(View.GONE);
            holder.typeView.setOnClickListener(null);
            holder.coverView.setOnClickListener(null);
            holder.replyView.setOnClickListener(null);
            holder.originalView.setOnClickListener(null);
            holder.nameView.setOnClickListener(null);
            holder.avatarView.setOnClickListener(null);
        }
    }

    /**
     * Returns "" rather than null when the interaction or its comment is missing, so type 4 shows
     * just the prefix instead of the prefix followed by "null".
     */
    private String getCommentContent(UserInteractBean interact) {
        return interact!=null&&interact.getComment()!=null?interact.getComment().getContent():"";
    }

    /**
     * Follows comment, then origin, and returns "" if either is missing; type 3 appends the result
     * to the prefix, so a missing origin shows the prefix alone.
     */
    private String getOriginContent(UserInteractBean interact) {
        return interact!=null&&interact.getComment()!=null&&interact.getComment().getOrigin()!=null?interact.getComment().getOrigin().getContent():"";
    }

    private void setLinkText(Context context, TextView textView, String text) {
        int autoLinkMask = Linkify.ALL;
        textView.setAutoLinkMask(autoLinkMask);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        CharSequence content = textView.getText();
        if (content instanceof Spannable) {
            int end = content.length();
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                String linkUrl = span.getURL();
                int start = spannable.getSpanStart(span);
                int endLoc = spannable.getSpanEnd(span);
                if (linkUrl.indexOf("http://") == 0) {
                    InteractLinkSpan linkSpan = new InteractLinkSpan(context, linkUrl);
                    ssb.setSpan(linkSpan, start, endLoc, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setAutoLinkMask(0);
            textView.setText(ssb);
        }
    }

    public static class InteractViewHolder {
        CircleImageView avatarView;
        ImageView coverView;
        TextView nameView;
        TextView typeView;
        TextView timeView;
        TextView replyView;
        TextView originalView;
    }

    static class InteractLinkSpan extends ClickableSpan {

        private Context context;
        private String url;

        public InteractLinkSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            WebViewActivity.start(context, url,null);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws links in the app's link color resource, without an underline.
            ds.setColor(ResourcesUtils.getColor(R.color.color_5e4dff));
            ds.setUnderlineText(false);
        }
    }
}
