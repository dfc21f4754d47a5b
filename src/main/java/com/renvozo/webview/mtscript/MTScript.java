/*
 * Base class for one native command that a page sends as a protocol URI. It holds the Activity,
 * the WebView and the URI; subclasses implement execute and isNeedProcessInterval. Parameters come
 * either straight from the URI query, or, when the URI carries a handler, from the page itself:
 * MTJs.getParams returns what nativeCall stored under that handler. Replies are javascript:
 * strings loaded on the UI thread through doJsPostMessage, and the handler code routes each reply
 * back to the page callback that sent the command.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.JavascriptCallback;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.utils.GsonHelper;
import com.renvozo.webview.utils.UnProguard;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每个具体的Scheme实现各自的策略
 *
 */
public abstract class MTScript {

	protected static final String TAG = "MTScript";
	/**
	 * Query key carrying the handler number that the bridge script appends to each command URI;
	 * replies must echo it back.
	 */
	public static final String PARAM_HANDLER = "handler";

	private final Activity mActivity;
	private final CommonWebView mWebView;
	private final Uri mProtocolUri;
	/**
	 * Set after construction through setCommandScriptListener, so it can be null while a command
	 * runs.
	 */
	protected MTCommandScriptListener mCommandScriptListener;

	public MTScript(Activity activity, CommonWebView webview, Uri uri) {
		mActivity = activity;
		mWebView = webview;
		mProtocolUri = uri;
	}

	/**
	 * Does nothing when no Activity was given, so in that case any reply posted through here is
	 * silently dropped.
	 */
	public void runOnMainThread(Runnable action) {
		if (mActivity != null) {
			mActivity.runOnUiThread(action);
		}
	}

	/**
	 * Skips empty scripts. The load happens on the UI thread, since WebView methods must be called
	 * there.
	 */
	public synchronized void doJsPostMessage(final String jsString) {
		if (!TextUtils.isEmpty(jsString)) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (mWebView != null) {
						mWebView.loadUrl(jsString);
					}
				}
			});
		}
	}

	public abstract boolean isNeedProcessInterval();

	protected String getUriString() {
		// Returns the whole URI with percent-escapes decoded, or null without a URI.
		return mProtocolUri == null ? null : Uri.decode(mProtocolUri.toString());
	}
	
	/**
	 * Posts only the handler, so the page callback receives undefined as data.
	 */
	public String getDefaultCmdJsPost() {
		StringBuilder builder = new StringBuilder();
		builder.append("javascript:");
		builder.append("MTJs.postMessage({handler: ").append(JSONObject.quote(getHandlerCode())).append("});");
		return builder.toString();
	}

	public String getParam(String key) {
		if (mProtocolUri != null) {
			// '#' would make Uri.parse treat the rest as a fragment and lose the later query
			// values, so it is swapped for "@_@" first and restored in the result. For example,
			// ?text=a#b reads back as "a#b".
			String encode = encodeString(mProtocolUri.toString());
			String encodeValue = Uri.parse(encode).getQueryParameter(key);
			if (!TextUtils.isEmpty(encodeValue)) {
				return decodeString(encodeValue);
			}
		}
		// A missing or empty value both come back as null.
		return null;
	}

	/**
	 * Every query value is typed by trial. A JSON object becomes a HashMap of its top-level
	 * entries, with nested values left as org.json types; a JSON array becomes a list of strings;
	 * anything else stays a string. Returns null when there is no URI or no query keys.
	 */
	public HashMap<String, Object> getParamMap() {
		if (mProtocolUri != null) {
			String encode = encodeString(mProtocolUri.toString());
			final Set<String> names = Uri.parse(encode).getQueryParameterNames();
			String value;
			if (names != null && names.size() > 0) {
				final HashMap<String, Object> params
						= new HashMap<String, Object>(names.size());
				for (String key : names) {
					value = getParam(key);
					if (TextUtils.isEmpty(value)) {
						// getParam turns empty values into null, so such keys map to null.
						params.put(key, value);
					} else {
						try {
							//先判断是否为jsonObject
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(value);
							HashMap<String, Object> maps = new HashMap<String, Object>();
							Iterator iterator = jsonObject.keys();
							String jsonKey;
							Object jsonValue;
							while (iterator.hasNext()) {
								jsonKey = String.valueOf(iterator.next());
								jsonValue = jsonObject.get(jsonKey);
								maps.put(jsonKey, jsonValue);
							}
							params.put(key, maps);
							Debug.d(TAG, "getParamMap, is jsonObject");
						} catch (Exception e) {
							try {
								//如果不是jsonObject判断是不是jsonArray
								JSONArray jsonArray = NBSJSONArrayInstrumentation.init(value);
								List<String> arrayString = new ArrayList<String>(jsonArray.length());
								for (int index = 0; index < jsonArray.length(); index++) {
									arrayString.add(jsonArray.getString(index));
								}
								params.put(key, arrayString);
								Debug.d(TAG, "getParamMap, is jsonArray");
							} catch (Exception ex) {
								//都不是的话，就以string保存
								params.put(key, value);
								Debug.d(TAG, "getParamMap, is normal string");
							}
						}
					}
				}
				return params;
			}
		}
		return null;
	}

	public int getParamInt(String key) {
		String value = getParam(key);
		if (!TextUtils.isEmpty(value)) {
			try {
				// Missing or non-numeric values give 0, the same as a real 0.
				return Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public boolean getParamBoolean(String key) {
		String value = getParam(key);
		// Only "true", in any case, gives true; any other text gives false.
		return TextUtils.isEmpty(value) ? false : Boolean.valueOf(value);
	}
	
	/**
	 * 用于读取PARAM_HANDLER这个标识的参数
	 *
	 */
	public String getHandlerCode() {
		String handlerCode = getParam(PARAM_HANDLER);
		if (TextUtils.isEmpty(handlerCode)) {
			// Without a handler, replies go to handler "0".
			return "0";
		}
		return handlerCode;
	}

	/**
	 * 判断scheme中是否有handler参数
	 */
	public boolean hasHandlerCode() {
		String handlerCode = getParam(PARAM_HANDLER);
		return !TextUtils.isEmpty(handlerCode);
	}
	
	/**
	 * 用于子类向回调js的postMessage携带数据{data: {}}中的data的生成
	 *
	 * @param entity
	 * @return entity转化之后的json
	 */
	protected String toJson(Object entity) {
		String json;
		// A null entity still yields the valid JSON "{}", so the postMessage data stays
		// well-formed.
		if (entity == null) {
			json = "{}";
		} else {
			Gson g = GsonHelper.getInstance();
			if (g instanceof Gson) {
				json = NBSGsonInstrumentation.toJson(g, entity);
			} else {
				json = g.toJson(entity);
			}
		}
		return json;
	}

	/** 
	 * 有时候需要调用js的操作指令 ，执行以下对应的js指令的生成
	 *
	 * @return js的操作指令
	 */
	public String getRequestParamJS() {
		StringBuilder builder = new StringBuilder();
		// Returns a bare JS expression, with no javascript: prefix, for executeJavascript. Its
		// result is the params string that the bridge stored under this handler.
		builder.append("MTJs.getParams(");
		builder.append(JSONObject.quote(getHandlerCode())).append(")");
		return builder.toString();
	}

	/**
	 * 所有子类的子类实现不定，所以需要做一个具体子类的返回数据的申明
	 * @param <T>   具体返回类
	 */
	public abstract class MTScriptParamsCallback<T extends UnProguard> {

		private Class<T> clazz;
		public MTScriptParamsCallback(Class<T> entryModelClass) {
			super();
			clazz = entryModelClass;
		}

		/**
		 * If the data fails to parse into clazz, a blank instance is made with its no-argument
		 * constructor. Only if that also fails is onReceiveValue skipped.
		 */
		public void notify(String data) {
			//根据Class类自动解析
			Debug.d(TAG, "Auto parse json:" + data);
			UnProguard object = GsonHelper.fromJsonNoException(data, clazz);
			if (object == null) {
				try {
					object = clazz.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (object != null) {
				onReceiveValue((T) object);
			}
		}

		/**
		 * 解析失败时会传入新建的空实体，所以自己需要去对返回的实体类进行判断
		 * @param entryModel
		 */
		public abstract void onReceiveValue(T entryModel);
	}

	/**
	 * With a handler, the params are fetched from the page and the callback runs later in the
	 * JavascriptCallback. Without one, the URI query map is turned into JSON and the callback runs
	 * right away. If there is no query map, entries stays null. Nothing happens without a WebView
	 * or a callback.
	 */
	public <T extends UnProguard> void requestParams(final MTScriptParamsCallback<T> callback) {
		CommonWebView webView = getWebView();
		if (webView != null && callback != null) {
			if (hasHandlerCode()) {
				webView.executeJavascript(getRequestParamJS(), new JavascriptCallback() {
					@Override
					public void onReceiveValue(String data) {
                        callback.notify(data);
					}
				});
			} else {
                String entries = null;
				HashMap<String, Object> params = getParamMap();
                if (params != null) {
                    Gson g = GsonHelper.getInstance();
                    if (g instanceof Gson) {
                        entries = NBSGsonInstrumentation.toJson(g, params);
                    } else {
                        entries = g.toJson(params);
                    }
                }
				callback.notify(entries);
			}
		}
	}

	/**
	 * 对字符串中的 # 进行转码，解析参数后再用 decodeString 反转码
	 *
	 * @param str 原字符串
	 * @return 转码后字符串
	 */
	private String encodeString(String str) {
		String encodeKey = "#";
		String encodeValue = "@_@";
		// Both patterns go through replaceAll as regular expressions; neither '#' nor "@_@" holds
		// regex metacharacters, so they match literally.
		return str.replaceAll(encodeKey, encodeValue);
	}

	private String decodeString(String str) {
		String encodeKey = "#";
		String encodeValue = "@_@";
		return str.replaceAll(encodeValue, encodeKey);
	}

	public void setCommandScriptListener(MTCommandScriptListener listener) {
		mCommandScriptListener = listener;
	}

	public abstract boolean execute();

	public Activity getActivity() {
		return mActivity;
	}

	public CommonWebView getWebView() {
		return mWebView;
	}

	public Uri getProtocolUri() {
		return mProtocolUri;
	}

	/**
	 * 获取原始的URL
	 */
	public String getOriginalUrl() {
		return mProtocolUri == null ? null : Uri.decode(mProtocolUri.toString());
	}
}
