package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.webview.WebViewActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.ChatMessageBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned copy of the rows: setMessages and addMessages copy elements into it, so later
     * structural changes to the caller's list do not reach the adapter.
     */
    private LinkedList<ChatMessageBean> messages;

    public ChatMessageAdapter(Context context) {

        this.context = context;
        messages=new LinkedList<>();
    }

    /**
     * Replaces all rows; a null argument leaves the adapter empty instead of failing.
     */
    public void setMessages(List<ChatMessageBean> messages) {
        this.messages.clear();
        if (messages!=null) {
            this.messages.addAll(messages);
        }
    }

    /**
     * Appends after the existing rows; unlike setMessages there is no null guard, so the argument
     * must be non-null.
     */
    public void addMessages(List<ChatMessageBean> messages) {
        this.messages.addAll(messages);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the widget cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder saved in the
        // tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accounts_notice_message_list, null);
            holder = new ChatMessageViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_user_avatar);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_accounts_message_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_accounts_message_content);
            holder.containerView =convertView.findViewById(R.id.ll_account_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ChatMessageViewHolder) convertView.getTag();
        }
        final ChatMessageBean message=(ChatMessageBean)this.getItem(position);
        if (message!=null){
            ImageLoaderHelper.displayImage(message.getAvatar_url(),holder.avatarView, ImageLoaderHelper.createOptions(R.drawable.ic_default_avatar));
            holder.timeView.setText(DateUtils.formatShortDateTime(message.getCreate_time()));
            holder.contentView.setText(message.getContent());
            // The listener is set or cleared on every bind because rows are recycled; without the
            // else branch a row showing a message with no link would keep the previous message's
            // listener.
            if (!TextUtils.isEmpty(message.getLink_url())){
                holder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // message is final so the anonymous listener can capture it; the URL is
                        // read when the click happens.
                        WebViewActivity.start(context,message.getLink_url(),null);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else{
                holder.containerView.setOnClickListener(null);
            }
        }
        return convertView;
    }

    private void setLinkText(Context context, TextView textView, String text) {
        int autoLinkMask =  Linkify.ALL;
        textView.setAutoLinkMask(autoLinkMask);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        CharSequence content = textView.getText();
        if (content instanceof Spannable) {
            int end = content.length();
            Spannable spannable = (Spannable)textView.getText();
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
                    ChatLinkSpan linkSpan = new ChatLinkSpan(context, linkUrl);
                    ssb.setSpan(linkSpan, start, endLoc, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setAutoLinkMask(0);
            textView.setText(ssb);
        }
    }

    public static class ChatMessageViewHolder {
        CircleImageView avatarView;
        TextView timeView;
        TextView contentView;
        View containerView;
    }

    static class ChatLinkSpan extends ClickableSpan {

        private Context context;
        private String url;

        public ChatLinkSpan(Context context, String url) {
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
            // Links are drawn in the app's color resource without an underline; the color is
            // looked up each time the span is drawn.
            ds.setColor(ResourcesUtils.getColor(R.color.color_5e4dff));
            ds.setUnderlineText(false);
        }
    }
}
