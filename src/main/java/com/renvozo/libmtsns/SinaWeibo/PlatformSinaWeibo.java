/*
 * Adds five Weibo API actions to the SSO sign-in of PlatformWeiboSSOShare. doAction hands any
 * params that are not ApiParams to the parent. For each ApiParams subclass it calls the matching
 * WeiboApi method with the stored access token or the context, passing one callback built by
 * apiCallback. That callback turns a response into a status for the params' request type: a null
 * body or one with an error_code field is reported as an expired login, anything else as success
 * with the body attached. A revoke that succeeds also clears the stored session.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Context;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import unnamed.HttpCallback;
import unnamed.ShareResult;
import unnamed.WeiboApi;
import unnamed.WeiboSessionStore;

/**
 * Weibo sign-in (the SSO of PlatformWeiboSSOShare, status 65537) and the Weibo open API calls of
 * WeiboApi. Each API action reports status = its request type, code 0 with the response body as
 * extra data, or an error code.
 */
public class PlatformSinaWeibo extends PlatformWeiboSSOShare {

    /**
     * Request types of the API params; each is also the status under which its result is reported.
     */
    public static final int ACTION_REVOKE_AUTH = 2020;
    public static final int ACTION_POST_STATUS = 2021;
    public static final int ACTION_SEARCH_AT_USERS = 2022;
    public static final int ACTION_CHECK_FRIENDSHIP = 2023;
    public static final int ACTION_CREATE_FRIENDSHIP = 2024;

    /** Base of the API params: they need a signed-in user; useGet sends GET instead of POST. */
    public abstract static class ApiParams extends ShareParams {
        public boolean useGet;

        public ApiParams() {
            // Every API action requires a signed-in user and may prompt for sign-in, including the
            // subclasses that also switch to GET.
            requireLogin = true;
            promptLogin = true;
        }
    }

    public static class RevokeAuthParams extends ApiParams {
        @Override
        public int getRequestType() {
            return ACTION_REVOKE_AUTH;
        }
    }

    public static class PostStatusParams extends ApiParams {
        public String text;
        public String imagePath;
        public String latitude;
        public String longitude;

        @Override
        public int getRequestType() {
            return ACTION_POST_STATUS;
        }
    }

    public static class SearchAtUsersParams extends ApiParams {
        public String query;

        public SearchAtUsersParams() {
            useGet = true;
        }

        @Override
        public int getRequestType() {
            return ACTION_SEARCH_AT_USERS;
        }
    }

    public static class CheckFriendshipParams extends ApiParams {
        public String sourceId;

        public CheckFriendshipParams() {
            useGet = true;
        }

        @Override
        public int getRequestType() {
            return ACTION_CHECK_FRIENDSHIP;
        }
    }

    public static class CreateFriendshipParams extends ApiParams {
        public String uid;

        @Override
        public int getRequestType() {
            return ACTION_CREATE_FRIENDSHIP;
        }
    }

    public PlatformSinaWeibo(Activity context) {
        super(context);
    }

    @Override
    public void doAction(ShareParams params) {
        if (!(params instanceof ApiParams)) {
            super.doAction(params);
            return;
        }
        // Read once per action, so the call uses the token stored when it starts; revoke, post and
        // search take the token, the friendship calls take the context.
        Context context = getActivity();
        String token = WeiboSessionStore.getAccessToken(context);
        HttpCallback callback = apiCallback(params);
        if (params instanceof RevokeAuthParams) {
            WeiboApi.revokeAuth(token, (RevokeAuthParams) params, callback);
        } else if (params instanceof PostStatusParams) {
            WeiboApi.postStatus(token, (PostStatusParams) params, callback);
        } else if (params instanceof SearchAtUsersParams) {
            WeiboApi.searchAtUsers(token, (SearchAtUsersParams) params, callback);
        } else if (params instanceof CheckFriendshipParams) {
            WeiboApi.checkFriendship(context, (CheckFriendshipParams) params, callback);
        } else if (params instanceof CreateFriendshipParams) {
            WeiboApi.createFriendship(context, (CreateFriendshipParams) params, callback);
        }
    }

    private HttpCallback apiCallback(final ShareParams params) {
        // The application context outlives the activity, so the session can still be cleared when
        // the response arrives after the activity is gone.
        final Context app = getActivity().getApplicationContext();
        return new HttpCallback() {
            @Override
            public boolean onResponse(String url, long startTime, String body) {
                // Errors are found by searching the raw text for the quoted key "error_code", not
                // by parsing JSON; a null body counts as failed too.
                boolean failed = body == null || body.contains("\"error_code\"");
                if (!failed && params instanceof RevokeAuthParams) {
                    // Only a successful revoke signs the user out locally; a failed one keeps the
                    // session.
                    WeiboSessionStore.clear(app);
                }
                SNSLog.debug("weibo api " + params.getRequestType() + " failed:" + failed);
                notifyStatusTo(params.getRequestType(), failed ? new ShareResult(ShareResult.CODE_LOGIN_EXPIRED, body)
                        : new ShareResult(ShareResult.CODE_SUCCESS, null), params.callback, body);
                return !failed;
            }

            @Override
            public void onFailure(String url, long startTime, int statusCode, Exception exception) {
                // Transport failures carry no body and report a network error, whatever the status
                // code.
                notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_NETWORK_ERROR), params.callback);
            }
        };
    }

    @Override
    public ShareResult createError(int code) {
        return ShareResult.fromCode(getActivity(), code);
    }
}
