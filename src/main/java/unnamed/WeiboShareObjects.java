/*
 * Builds share-message objects from the Weibo SDK: text, image, web page, music and video. Each
 * factory creates the SDK object, writes its arguments straight into the object's short-named
 * fields and passes the bitmap to one of its methods. The web page, music and video factories also
 * store a fresh MessageIdGenerator.generate() result in k and replace a null title or description
 * with EMPTY, so l and m are never null there. URLs and actionUrl are copied as given, null
 * included.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareObjects {
    private static final String EMPTY = "";

    /**
     * 獲取文本消息對象
     */
    public static TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        // text goes in unchanged, so a null text leaves o null.
        textObject.o = text;
        return textObject;
    }

    /**
     * 獲取圖片消息對象
     */
    public static ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        // bitmap reaches b as given; nothing here checks it for null.
        imageObject.b(bitmap);
        return imageObject;
    }

    /**
     * 獲取網頁消息對象
     */
    public static WebpageObject createWebpageObject(String title, String description,
                                                    String actionUrl, Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.k = MessageIdGenerator.generate();
        mediaObject.a(bitmap);
        mediaObject.i = actionUrl;
        if (title != null) {
            mediaObject.l = title;
        } else {
            mediaObject.l = EMPTY;
        }

        if (description != null) {
            mediaObject.m = description;
        } else {
            mediaObject.m = EMPTY;
        }
        return mediaObject;
    }

    /**
     * 獲取音樂消息對象
     */
    public static MusicObject createMusicObject(String actionUrl, String url,
                                                int duration, Bitmap bitmap, String title, String description) {
        MusicObject musicObject = new MusicObject();
        musicObject.k = MessageIdGenerator.generate();
        musicObject.a(bitmap);
        musicObject.i = actionUrl;
        // The single url fills both r and s, whereas createVideoObject puts urlHD in s.
        musicObject.r = url;
        musicObject.s = url;
        // duration is stored as passed, with no check on sign or range.
        musicObject.t = duration;

        if (title != null) {
            musicObject.l = title;
        } else {
            musicObject.l = EMPTY;
        }

        if (description != null) {
            musicObject.m = description;
        } else {
            musicObject.m = EMPTY;
        }
        return musicObject;
    }

    /**
     * 獲取視頻消息對象
     */
    public static VideoObject createVideoObject(String actionUrl, String url, String urlHD,
                                                int duration, Bitmap bitmap, String title, String description) {
        VideoObject videoObject = new VideoObject();
        videoObject.k = MessageIdGenerator.generate();
        videoObject.a(bitmap);
        videoObject.i = actionUrl;
        videoObject.r = url;
        videoObject.s = urlHD;
        videoObject.t = duration;

        if (title != null) {
            videoObject.l = title;
        } else {
            videoObject.l = EMPTY;
        }

        if (description != null) {
            videoObject.m = description;
        } else {
            videoObject.m = EMPTY;
        }
        return videoObject;
    }

}
