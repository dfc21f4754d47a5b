/*
 * Adapts the Tencent IUiListener callback to JSON results: cancel and error are ignored, and a
 * completed call is logged, then passed to onJsonResponse only when its result is a JSONObject;
 * subclasses override that hook.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class JsonUiListener implements IUiListener {

    public JsonUiListener() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onComplete(Object o) {
        SNSLog.debug("Tencent:response" + (o != null ? o.toString() : null));
        if (o instanceof JSONObject) {
            onJsonResponse((JSONObject) o);
        }
    }

    public void onJsonResponse(JSONObject json) {
    }
}
