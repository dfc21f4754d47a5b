/*
 * Backs a ListView of comments held in a LinkedList. Callers append with addComments or
 * addComment, or place a new comment with insertComment. Since none of these notify the list, the
 * caller must call notifyDataSetChanged afterwards. getView reuses rows through ViewHolder, and
 * bindViewHolder refills every view on each bind. Replies get a highlighted name and a dimmed
 * quote of the original. Clicks are forwarded to the optional CommentActionListener.
 * refreshCommentLikeStatus edits one comment's like state in place and posts the notify on the
 * main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {
    private static final String tag = CommentAdapter.class.getSimpleName();

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public static class ViewHolder {
        ViewGroup likeLayout;
        TextView typeTag;
        CircleImageView avatarView;
        TextView screenNameView;
        TextView contentView;
        TextView originalView;
        ImageView levelIcon;
        ImageView honorIcon;
        TextView timeView;
        TextView likeCountView;
    }

    private Context context;
    private LinkedList<CommentBean> comments;
    private CommentActionListener listener;

    /**
     * Bound to the main looper, so refreshCommentLikeStatus can be called from any thread and
     * still notify the list on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One span instance of each colour is created per adapter and applied to the text of every row
     * that needs it.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ResourcesUtils.getColor(R.color.color_472ceb));
    private ForegroundColorSpan dimSpan = new ForegroundColorSpan(ResourcesUtils.getColor(R.color.color_262626_70));

    public CommentAdapter(Context context) {
        this.context = context;
        this.comments = new LinkedList<>();
    }

    /**
     * 列表末尾添加评论
     *
     * @param comments 评论列表
     */
    public void addComments(List<CommentBean> comments) {
        // Appends in the given order without checking for duplicate ids.
        this.comments.addAll(comments);
    }

    /**
     * 添加评论到列表
     *
     * @param head    是否添加到头部，或者末尾
     * @param comment 评论
     */
    public void addComment(boolean head, CommentBean comment) {
        if (head) {
            comments.addFirst(comment);
        } else {
            comments.add(comment);
        }
    }

    /**
     * 插入最新评论，如果有最新标志的话，取消它的最新标志
     *
     * @param comment 评论
     */
    public void insertComment(CommentBean comment) {
        //比较id，如果发现相同的id，那么不在插入列表
        boolean exist = false;
        if (comments != null) {
            for (CommentBean data : comments) {
                if (data.getComment_id() == comment.getComment_id()) {
                    exist = true;
                    break;
                }
            }
        }

        if (!exist) {
            //把最新标志去掉.
            int index = 0;
            comment.setNewestHead(true);
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).isNewestHead()) {
                    comments.get(i).setNewestHead(false);
                    index = i;
                    break;
                }
            }
            // Inserting at the old head's index keeps the hot comments above the newest section.
            comments.add(index, comment);
        }
    }

    public void clearComments() {
        this.comments.clear();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the row's layout params are not taken from the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
            holder = new ViewHolder();
            holder.likeLayout = (ViewGroup) view.findViewById(R.id.layout_comment_like_are);
            holder.typeTag = (TextView) view.findViewById(R.id.tv_comment_type_tag);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            holder.screenNameView = (TextView) view.findViewById(R.id.tv_user_screen_name);
            holder.contentView = (TextView) view.findViewById(R.id.tv_comment_detail);
            holder.originalView = (TextView) view.findViewById(R.id.tv_comment_original);
            holder.levelIcon = (ImageView) view.findViewById(R.id.iv_user_level);
            holder.honorIcon = (ImageView) view.findViewById(R.id.iv_user_honor);
            holder.timeView = (TextView) view.findViewById(R.id.tv_user_time_create);
            holder.likeCountView = (TextView) view.findViewById(R.id.tv_comment_like);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The item is cast straight to CommentBean; the list holds only that type.
        bindViewHolder(holder, (CommentBean) getItem(position));
        return view;
    }

    /**
     * Every view is set in both branches of each check. Recycled rows carry the previous comment's
     * text, tag, icons and listeners, and anything left unset would show stale data. Nothing is
     * bound when either the holder or the bean is null.
     */
    public void bindViewHolder(final ViewHolder holder, final CommentBean bean) {
        if (holder != null && bean != null) {
            final UserBean user = bean.getUser();
            // The hot flag is checked before the newest flag, so a comment carrying both shows
            // only the hot tag.
            if (bean.isHotHead()) {
                holder.typeTag.setVisibility(View.VISIBLE);
                holder.typeTag.setText(R.string.video_comment_hot);
            } else if (bean.isNewestHead()) {
                holder.typeTag.setVisibility(View.VISIBLE);
                holder.typeTag.setText(R.string.video_comment_newest);
            } else {
                holder.typeTag.setVisibility(View.GONE);
                holder.typeTag.setText("");
            }

            // create_time is multiplied by 1000L to give milliseconds. The long literal keeps the
            // product in long arithmetic.
            holder.timeView.setText(DateUtils.formatRelativeTime(bean.getCreate_time() * 1000L));
            holder.likeCountView.setText(NumberFormatter.formatNumber(bean.getLike_count()));
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getDrawable(bean.is_like_comment() ? R.drawable.ic_video_comment_like_light : R.drawable.ic_video_comment_like_gray), null, null, null);

            // INVISIBLE, not GONE, keeps the like area's space, so deleted comments keep the same
            // row layout.
            holder.likeLayout.setVisibility(bean.isDeleted() ? View.INVISIBLE : View.VISIBLE);

            final CommentBean origin = bean.getOrigin();
            if (origin != null && origin.getUser() != null) {
                String screenName = origin.getUser().getScreen_name();
                int screenNameLength = (screenName == null ? 0 : screenName.length());
                // The extra 1 is added to both span ranges below so each covers one character past
                // the name.
                int onlyOnce = 1;
                int screenNameRealEnd = 2 + screenNameLength + onlyOnce;

                // The reply line is built from a formatted string with the original author's name
                // and this comment's text. The highlight starts at index 2 and ends at 2 + name
                // length + 1. Example: "Tom" gives a span over characters 2 to 5. This relies on
                // the format placing the name at offset 2.
                String contentDeclare = ResourcesUtils.getResources().getString(R.string.video_commit_reply_format, screenName, bean.getContent());
                SpannableStringBuilder styledSs = new SpannableStringBuilder(contentDeclare);
                styledSs.setSpan(highlightSpan, 2, screenNameRealEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(styledSs);

                int originNameLength = (screenName == null ? 0 : screenName.length());
                int originContentLength = (origin.getContent() == null ? 0 : origin.getContent().length());

                // The quote is name + colon resource + original text. The dim span starts right
                // after the name and covers the content length plus one, so a one-character colon
                // is dimmed along with the content. Example: "Tom" and "hi" dim characters 3 to 5.
                String originContent = screenName + ResourcesUtils.getString(R.string.colon) + origin.getContent();
                SpannableStringBuilder styledOriginSs = new SpannableStringBuilder(originContent);
                styledOriginSs.setSpan(dimSpan, originNameLength, originNameLength + originContentLength + onlyOnce, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.originalView.setText(styledOriginSs);

                holder.originalView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setText(bean.getContent());
                holder.originalView.setText("");
                holder.originalView.setVisibility(View.GONE);
            }

            // New listeners are created on every bind and capture this row's bean. Any listener a
            // recycled row held before is replaced.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Deleted comments ignore content, quote and like clicks. The user click
                    // further down has no such check.
                    if (getListener() != null && !bean.isDeleted()) {
                        getListener().onContentClick(bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.originalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (getListener() != null && !bean.isDeleted()) {
                        getListener().onOriginalClick(bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (getListener() != null && !bean.isDeleted()) {
                        getListener().onLikeClick(bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // With no user, the avatar, level, honor and name are cleared and their click
            // listeners removed, so a recycled row does not open the previous user.
            if (user != null) {
                ImageLoaderHelper.displayAvatarSmall(user.getAvatar_url(), holder.avatarView);

                // Only a positive relation level draws a level bitmap. Zero or below clears the
                // icon.
                if (bean.getRelation().getLevel() > 0) {
                    holder.levelIcon.setImageBitmap(LevelIconUtils.createLevelBitmap(bean.getRelation().getLevel()));
                } else {
                    holder.levelIcon.setImageBitmap(null);
                }

                if (!TextUtils.isEmpty(user.getHonor())) {
                    holder.honorIcon.setVisibility(View.VISIBLE);
                    // The honor image is sized from the video_comment_honor_height dimension
                    // resource.
                    ThumbnailLoader.displayWithWidth(user.getHonor(), holder.honorIcon, ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.video_comment_honor_height));
                } else {
                    holder.honorIcon.setVisibility(View.GONE);
                }

                holder.screenNameView.setText(user.getScreen_name());

                // The avatar and the nickname share one listener, so both open the same user.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (getListener() != null) {
                            getListener().onUserClick(user);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                };

                holder.avatarView.setOnClickListener(clickListener);
                holder.screenNameView.setOnClickListener(clickListener);
            } else {
                holder.avatarView.setImageDrawable(null);
                holder.levelIcon.setImageBitmap(null);
                holder.honorIcon.setVisibility(View.GONE);
                holder.screenNameView.setText("");
                holder.avatarView.setOnClickListener(null);
                holder.screenNameView.setOnClickListener(null);
            }
        }
    }

    /**
     * 刷新某个评论的点赞数据
     *
     * @param commentId 评论ID
     * @param isLike    是否喜欢
     */
    public void refreshCommentLikeStatus(long commentId, boolean isLike) {
        // An empty list and a non-positive id are logged and ignored.
        if (comments == null || comments.isEmpty()) {
            Debug.w(tag, "refreshCommentLikeStatus comment list is null or empty");
            return;
        }

        if (commentId <= 0) {
            Debug.w(tag, "refreshCommentLikeStatus refresh id is error.");
            return;
        }

        Debug.d(tag, "refreshCommentLikeStatus : " + commentId + "/" + isLike);
        //定位相关信息的数据
        for (CommentBean comment : comments) {
            if (comment.getComment_id() == commentId) {
                Debug.d(tag, "refreshCommentLikeStatus find the comment : " + comment.getContent());
                comment.setIs_like_comment(isLike);

                long likeCount = comment.getLike_count();
                // The stored count is adjusted by one in the liked direction and clamped at 0.
                // Example: unliking a comment with 0 likes gives -1, which is stored as 0.
                // Repeating the same call moves the count again, because the current like state is
                // not compared.
                likeCount = isLike ? likeCount + 1 : likeCount - 1;
                if (likeCount < 0) likeCount = 0;
                comment.setLike_count(likeCount);

                // The notify is posted rather than called directly, so this method can run off the
                // UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                });
                break;
            }
        }
    }

    public CommentActionListener getListener() {
        return listener;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Click callbacks the owning screen implements. Each is skipped while no listener is set.
     */
    public interface CommentActionListener {
        /**
         * 点击评论文字
         *
         * @param comment 评论
         */
        void onContentClick(CommentBean comment);

        /**
         * 点击原始评论文字
         *
         * @param comment 评论
         */
        void onOriginalClick(CommentBean comment);

        /**
         * 点击点赞
         *
         * @param comment 被点赞的评论
         */
        void onLikeClick(CommentBean comment);

        /**
         * 点击用户头像或者昵称
         *
         * @param user 用户
         */
        void onUserClick(UserBean user);
    }
}
