/*
 * Turns a ShareBean into a call on one of the social platform objects and reports the outcome to a
 * ShareCallback. share copies the bean's fields into member state, and dispatchShare picks Weibo,
 * QQ, Qzone or WeChat by share type. Each branch gets its platform from ShareManager for the held
 * activity, registers platformCallback, and sends web-page parameters when the URL is non-empty or
 * image parameters otherwise. platformCallback maps platform result codes onto ShareCallback
 * calls, and after release the cleared activity makes later shares only log.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.share.ShareBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.util.ArrayList;

import static unnamed.ShareConstants.SHARE_TYPE_QQ;
import static unnamed.ShareConstants.SHARE_TYPE_QZONE;
import static unnamed.ShareConstants.SHARE_TYPE_SINA;
import static unnamed.ShareConstants.SHARE_TYPE_WEIXIN;
import static unnamed.ShareConstants.SHARE_TYPE_WEIXIN_MOMENT;

/**
 * 分享辅助类，用于对分享操作的进一步封装
 */
public class ShareHelper {

    public static final String TAG = ShareHelper.class.getSimpleName();
    /**
     * Hidden app directory that is deleted after QQ or Qzone results other than an auth error.
     */
    public static final String SHARE_IMAGE_PATH = PathManager.getHiddenAppDirPath();

    private ShareCallback mShareListener;
    /**
     * These fields are rewritten by every share call and read by the branch methods, which take no
     * arguments; the Weibo branch reads them when its task runs.
     */
    private String mContent = "";
    private String mDes = "";
    private String mUrl = "";
    private int mShareType = 0;
    private FragmentActivity mContext;
    private String mTitle = null;
    private String mImageUrl = "";
    /**
     * Built once by getDefaultIconPath and kept across shares.
     */
    private String mIconPath;

    public ShareHelper(FragmentActivity context) {
        mContext = context;
    }

    // 设置分享监听
    public void setShareListener(ShareCallback shareListener) {
        this.mShareListener = shareListener;
    }

    // 分享入口
    public void share(ShareBean shareBean) {
        // 分享内容构建
        mContent = shareBean.getContent();
        // Every field is overwritten, including with null or empty values, so only mIconPath
        // carries over between beans; the bean must be non-null, which SharePanel.share checks
        // before calling.
        mShareType = shareBean.getShare_type();
        mUrl = shareBean.getUrl();
        // mDes is also read from getContent, so mContent and mDes hold the same text after share.
        mDes = shareBean.getContent();
        mImageUrl = shareBean.getImage();
        mTitle = shareBean.getTitle();
        dispatchShare();
    }

    // 根据分享类型进行对应的分享
    private void dispatchShare() {
        // Only these five types are handled; any other value matches no branch and nothing is
        // sent.
        if (SHARE_TYPE_SINA == mShareType) {
            Debug.w(TAG, ">>>share to sina");
            shareToWeibo();
        } else if (SHARE_TYPE_QQ == mShareType) {
            Debug.w(TAG, ">>>share to qq");
            shareToQq(PlatformTencent.TYPE_QQ);
        } else if (SHARE_TYPE_QZONE == mShareType) {
            Debug.w(TAG, ">>>share to qzone");
            shareToQzone();
        } else if (SHARE_TYPE_WEIXIN_MOMENT == mShareType) {
            Debug.w(TAG, ">>>share to weixin circle");
            shareToWeixin(true);
        } else if (SHARE_TYPE_WEIXIN == mShareType) {
            Debug.w(TAG, ">>>share to weixin friend");
            shareToWeixin(false);
        }
    }

    /**
     * 分享到新浪微博（网页或图片）
     */
    private void shareToWeibo() {
        // The parameters are built inside a task handed to MainThreadExecutor, and the thumbnail
        // or image is loaded with a synchronous call within that task.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A non-empty URL selects a text-and-image share whose text is the URL; an empty
                // one selects a plain image share.
                if (!TextUtils.isEmpty(mUrl)) {
                    PlatformWeiboSSOShare.TextImageShareParams textImageParams = new PlatformWeiboSSOShare.TextImageShareParams();
                    if (!TextUtils.isEmpty(mContent)) {
                        textImageParams.content = mContent;
                    }
                    // When both are non-empty mDes wins, but as both come from getContent the text
                    // is the same either way.
                    if (!TextUtils.isEmpty(mDes)) {
                        textImageParams.content = mDes;
                    }
                    textImageParams.pageTitle = mTitle;
                    if (!TextUtils.isEmpty(mImageUrl)) {
                        // A 200 by 200 thumbnail from the image URL, or the launcher icon when no
                        // URL is set.
                        textImageParams.thumbnail = ImageLoaderHelper.loadBitmapSync(mImageUrl,
                                200, 200);
                    } else {
                        textImageParams.thumbnail = NBSBitmapFactoryInstrumentation.decodeResource(
                                ResourcesUtils.getResources(), R.mipmap.ic_launcher);
                    }
                    textImageParams.text = mUrl;
                    textImageParams.useToast = false;
                    // 分享
                    if (mContext != null) {
                        // obtainInstance returns the platform for this activity and class; a null
                        // result is only logged and no callback fires.
                        final PlatformWeiboSSOShare weiboSSOShare = (PlatformWeiboSSOShare) ShareManager
                                .obtainInstance(mContext, PlatformWeiboSSOShare.class);
                        if (weiboSSOShare != null) {
                            weiboSSOShare.setListener(platformCallback);
                            weiboSSOShare.performAction(textImageParams);
                        } else {
                            Debug.e(TAG, "platform is null");
                        }
                    } else {
                        Debug.e(TAG, "mContext is null");
                    }
                } else {// 分享图片
                    PlatformWeiboSSOShare.ImageShareParams imageParams = new PlatformWeiboSSOShare.ImageShareParams();
                    if (!TextUtils.isEmpty(mContent)) {
                        imageParams.content = mContent;
                    }
                    if (!TextUtils.isEmpty(mImageUrl)) {
                        // The plain image share loads at 1000 by 1000, larger than the 200 by 200
                        // thumbnail above.
                        imageParams.image = ImageLoaderHelper.loadBitmapSync(mImageUrl, 1000, 1000);
                    } else {
                        imageParams.image = NBSBitmapFactoryInstrumentation.decodeResource(
                                ResourcesUtils.getResources(), R.mipmap.ic_launcher);
                    }
                    imageParams.useToast = false;
                    if (mContext != null) {
                        final PlatformWeiboSSOShare weiboSSOShare = (PlatformWeiboSSOShare) ShareManager
                                .obtainInstance(mContext, PlatformWeiboSSOShare.class);
                        if (weiboSSOShare != null) {
                            weiboSSOShare.setListener(platformCallback);
                            weiboSSOShare.performAction(imageParams);
                        } else {
                            Debug.e(TAG, "platform is null");
                        }
                    } else {
                        Debug.e(TAG, "mContext is null");
                    }
                }
            }
        });
    }

    /**
     * 分享到QQ（网页或图片）
     */
    private void shareToQq(int type) {
        // dispatchShare passes PlatformTencent.TYPE_QQ as type; it is copied into whichever param
        // object is built.
        if (mContext != null) {
            final SharePlatform qqPlatform = ShareManager.obtainInstance(mContext,
                    PlatformTencent.class);
            if (qqPlatform != null) {
                qqPlatform.setListener(platformCallback);
                if (!TextUtils.isEmpty(mUrl)) {
                    PlatformTencent.WebpageShareParams qqParms = new PlatformTencent.WebpageShareParams();
                    // QQ takes the image as a URL string, so no bitmap is loaded here, unlike the
                    // Weibo and WeChat branches.
                    qqParms.imageUrl = mImageUrl;
                    qqParms.targetUrl = mUrl;
                    if (!TextUtils.isEmpty(mTitle)) {
                        qqParms.pageTitle = mTitle;
                    } else {
                        // A null or empty title becomes the fixed default title text.
                        qqParms.pageTitle = "默认标题";
                    }
                    qqParms.summary = mContent;
                    qqParms.type = type;
                    qqParms.useToast = false;
                    qqPlatform.performAction(qqParms);
                } else {
                    // Without a URL only the image and type are sent; title and summary are not
                    // used.
                    PlatformTencent.ImageShareParams qqParms = new PlatformTencent.ImageShareParams();
                    qqParms.imageUrl = mImageUrl;
                    qqParms.type = type;
                    qqParms.useToast = false;
                    qqPlatform.performAction(qqParms);
                }
            } else {
                Debug.e(TAG, "platform is null");
            }
        } else {
            Debug.e(TAG, "mContext is null");
        }
    }

    /**
     * 分享到QQ空间（网页或图片）
     */
    private void shareToQzone() {
        if (mContext != null) {
            final SharePlatform qqPlatform = ShareManager.obtainInstance(mContext,
                    PlatformTencent.class);
            if (qqPlatform != null) {
                qqPlatform.setListener(platformCallback);
                if (!TextUtils.isEmpty(mUrl)) {
                    PlatformTencent.QzoneShareParams qqParms = new PlatformTencent.QzoneShareParams();
                    qqParms.targetUrl = mUrl;
                    ArrayList<String> picList = new ArrayList<String>();
                    // An empty image URL is replaced by the local default icon path, and the
                    // replacement is written into mImageUrl itself, where it stays until the next
                    // share call.
                    if (TextUtils.isEmpty(mImageUrl)) {
                        mImageUrl = getDefaultIconPath();
                    }
                    // Qzone takes a list of images; here it holds exactly one entry.
                    picList.add(mImageUrl);
                    qqParms.imageUrls = picList;
                    if (!TextUtils.isEmpty(mTitle)) {
                        qqParms.pageTitle = mTitle;
                    } else {
                        qqParms.pageTitle = "默认标题";
                    }
                    qqParms.summary = mContent;
                    qqParms.useToast = false;
                    qqPlatform.performAction(qqParms);
                } else {
                    PlatformTencent.ImageShareParams qqParms = new PlatformTencent.ImageShareParams();
                    // This image branch has no default icon fallback, unlike the web-page branch
                    // above.
                    qqParms.imageUrl = mImageUrl;
                    // The same param type as the QQ image share, but with TYPE_QZONE where
                    // shareToQq passes its type argument.
                    qqParms.type = PlatformTencent.TYPE_QZONE;
                    qqParms.useToast = false;
                    qqPlatform.performAction(qqParms);
                }
            } else {
                Debug.e(TAG, "platform is null");
            }
        } else {
            Debug.e(TAG, "mContext is null");
        }

    }

    /**
     * 分享到微信（网页或图片）
     * 
     * @param moment true:朋友圈
     */
    private void shareToWeixin(boolean moment) {
        if (mContext != null) {
            final SharePlatform weixinPlatform = ShareManager.obtainInstance(mContext,
                    PlatformWeixin.class);
            if (weixinPlatform != null) {
                weixinPlatform.setListener(platformCallback);
                if (!TextUtils.isEmpty(mUrl)) {
                    PlatformWeixin.WebpageShareParams webParms = new PlatformWeixin.WebpageShareParams();
                    if (!TextUtils.isEmpty(mImageUrl)) {
                        // WeChat thumbnails load at 400 by 400, falling back to the launcher icon
                        // from the activity's resources.
                        webParms.thumbnail = ImageLoaderHelper.loadBitmapSync(mImageUrl, 400, 400);
                    } else {
                        webParms.thumbnail = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
                                R.mipmap.ic_launcher);
                    }
                    webParms.useToast = false;
                    if (!TextUtils.isEmpty(mContent)) {
                        webParms.description = mContent;
                    }
                    // The title fills the description only when the content left it empty. When
                    // non-empty, the title is always set as well.
                    if (!TextUtils.isEmpty(mTitle)) {
                        if (TextUtils.isEmpty(webParms.description)) {
                            webParms.description = mTitle;
                        }
                        webParms.pageTitle = mTitle;
                    }
                    // toMoments is only set when true; otherwise it keeps the param object's
                    // default.
                    if (moment) {
                        webParms.toMoments = true;
                    }
                    webParms.webpageUrl = mUrl;
                    weixinPlatform.performAction(webParms);
                } else {
                    PlatformWeixin.ImageShareParams params = new PlatformWeixin.ImageShareParams();
                    // The image path is taken from mImageUrl, the same string the web-page branch
                    // loads as a bitmap.
                    params.imagePath = mImageUrl;
                    if (!TextUtils.isEmpty(mContent)) {
                        // The content serves as both title and description; with empty content
                        // neither is set.
                        params.imageTitle = mContent;
                        params.description = mContent;
                    }
                    params.useToast = false;
                    if (moment) {
                        params.toMoments = true;
                    }
                    weixinPlatform.performAction(params);
                }
            } else {
                Debug.e(TAG, "platform is null");
            }
        } else {
            Debug.e(TAG, "mContext is null");
        }
    }

    // 回调接口
    ShareListener platformCallback = new ShareListener() {

        @Override
        public void onActionProgress(SharePlatform platform, int action, int progress) {
            // 进度
        }

        @Override
        public void onStatus(SharePlatform platform, int action, final ShareResult shareResult,
                Object... args) {
            // platform and shareResult are dereferenced for logging before any other check.
            Debug.w(TAG, "platform:" + platform.getClass().getSimpleName() + " action:" + action
                    + " resultCode:" + shareResult.getCode() + " resultMsg:"
                    + shareResult.getMessage());
            // After release, results are dropped here without reaching the listener or deleting
            // files.
            if (mContext == null) {
                Debug.e("The Activity is Finished!!!");
                return;
            }
            // 删除文件
            if (ShareResult.CODE_ERROR_AUTH != shareResult.getCode()
                    && platform instanceof PlatformTencent) {
                FileUtils.deleteFile(SHARE_IMAGE_PATH);
            }

            // Success goes to onShareSuccess and an auth error to onAuthRequired. -1006, -1008 and
            // -1011 are passed through as error codes, and any unlisted code is reported as
            // onShareError(mShareType, -1006).
            switch (shareResult.getCode()) {
                case ShareResult.CODE_SUCCESS:
                    if (mShareListener != null) {
                        mShareListener.onShareSuccess(mShareType);
                    }
                    break;
                case ShareResult.CODE_ERROR_AUTH:
                    if (mShareListener != null) {
                        mShareListener.onAuthRequired(mShareType);
                    }
                    break;
                case -1006:
                    if (mShareListener != null) {
                        mShareListener.onShareError(mShareType, -1006);
                    }
                    break;
                case -1008:
                    if (mShareListener != null) {
                        mShareListener.onShareError(mShareType, -1008);
                    }
                    break;
                case -1011:
                    if (mShareListener != null) {
                        mShareListener.onShareError(mShareType, -1011);
                    }
                    break;
                default:
                    if (mShareListener != null) {
                        mShareListener.onShareError(mShareType, -1006);
                    }
                    break;
            }

        }

        @Override
        public void onCancel(SharePlatform platform, int action) {
            // A user cancel is reported with -1008, the same code a -1008 result gives.
            Debug.w("platform:" + platform.getClass().getSimpleName() + " action:" + action
                    + " user cancel");
            if (mShareListener != null) {
                mShareListener.onShareError(mShareType, -1008);
            }
        }
    };

    private String getDefaultIconPath() {
        // The path is computed once per helper as the cache root for "app_image" plus icon.png.
        if (TextUtils.isEmpty(mIconPath)) {
            mIconPath = PathManager.ensureCacheRootFor("app_image") + File.separator + "icon.png";
        }

        File iconFile = new File(mIconPath);
        // The launcher icon is written as PNG only when the file is missing; an existing file is
        // reused as is.
        if (!iconFile.exists()) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(ResourcesUtils.getResources(),
                    R.mipmap.ic_launcher);
            BitmapUtils.saveBitmap2SD(bitmap, mIconPath, Bitmap.CompressFormat.PNG);
        }

        return mIconPath;
    }

    public void release(Activity activity) {
        // Releases the platform instances for the activity, then clears the listener and activity;
        // every share branch checks mContext and stops with a log line after this.
        ShareManager.releaseInstances(activity);
        mShareListener = null;
        mContext = null;
    }
}
