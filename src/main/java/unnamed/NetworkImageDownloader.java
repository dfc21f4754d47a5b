package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The image loader's downloader: UIL's (http(s), file, content, assets, drawable schemes) with the app's timeouts. */
public class NetworkImageDownloader extends BaseImageDownloader {

    public NetworkImageDownloader(Context context) {
        super(context);
    }

    public NetworkImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
