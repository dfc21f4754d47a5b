package unnamed;

import android.text.TextUtils;

/**
 * Stand-in for the old Weibo SDK's Oauth2AccessToken (also called awg by the shrunk code, whose
 * callers now use this name): token, refresh token and expiry time in ms (0 = none).
 */
public class OAuthToken {

    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public OAuthToken() {
    }

    /** expiresIn is in seconds from now. */
    public OAuthToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
