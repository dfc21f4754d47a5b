/*
 * Sorts the device's active network into one of the integer codes below by asking the system
 * ConnectivityManager. isConnected counts both the plain and the wap connected codes as online.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkState {
    public static final int TYPE_CONNECTED = 1;  //联网了（非wap）
    public static final int TYPE_DISCONNECTED = -1;//没联网
    public static final int TYPE_WAP = -5;  //联网了（wap）
    public static final int TYPE_NO_NETWORK = -3;//无网络
    public static final int TYPE_ERROR = -4;  //获取网络类型出错
    public static final int STATE_UNKNOWN = -2;//未知

    public static boolean isConnected(Context context) {
        // TYPE_ERROR, TYPE_DISCONNECTED and TYPE_NO_NETWORK all count as offline.
        int state = getNetworkState(context);
        return state == TYPE_CONNECTED || state == TYPE_WAP;
    }

    public static int getNetworkState(Context context) {
        int networkState = TYPE_NO_NETWORK;
        try {
            // 获取手机连接管理对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // 获取当前活动网络信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network the state stays TYPE_NO_NETWORK.
            if (null == networkInfo) {
                // 如果为空,则代表无网络
                networkState = TYPE_NO_NETWORK;
            } else {
                // 有网络
                if (!networkInfo.isConnected()) {
                    networkState = TYPE_DISCONNECTED;//没有联网
                } else {
                    // A connected network whose extra info contains "wap" in any letter case, such
                    // as "CMWAP", is reported as TYPE_WAP. Empty extra info or any other text
                    // gives TYPE_CONNECTED.
                    if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                        if (networkInfo.getExtraInfo().toLowerCase().indexOf("wap") >= 0) {
                            networkState = TYPE_WAP;//联网 wap
                        } else {
                            networkState = TYPE_CONNECTED; //联网 net (cmnet)
                        }
                    } else {
                        networkState = TYPE_CONNECTED; //联网 net (cmnet)
                    }

                }

            }
        } catch (Exception e) {
            // Any exception, such as one from a null context or a missing connectivity service, is
            // printed and reported as TYPE_ERROR instead of being thrown.
            e.printStackTrace();
            networkState = TYPE_ERROR;
        }
        return networkState;
    }
}
