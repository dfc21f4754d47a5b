package unnamed;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

/**
 * Stand-in for the old Weibo SDK's WeiboMultiMessage (shrunk name avl): a text, b image, c media.
 */
public class avl {

    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
