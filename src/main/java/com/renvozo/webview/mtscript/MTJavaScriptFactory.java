/*
 * Builds the javascript: strings that a WebView loads to talk to the injected MTJs bridge.
 * createInitJS injects the bridge script, and it must run before any other string here, because
 * every other builder calls MTJs.postMessage or MTJs.dispatchEvent. The postMessage builders
 * answer a page callback by its handler code. The other builders fire named events: '_init_' with
 * device info, '_onResume_', and '_getCameraData_' with the size and path of an image that may
 * first be scaled and re-saved.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvozo.library.util.app.AppUtils;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.Base64Util;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.Utils;

import org.json.JSONObject;

import java.util.Map;

public class MTJavaScriptFactory {
    private static final String INIT_JS = "!function(a,b){function c(a,b){b=b?f(JSON.stringify(b)):\"\",a=y(a)?w(a,null,\"://\"):\"mtcommand://\"+a;var c=a+(b?\"?\"+b:\"\"),e=d(c,b);return a+=\"?handler=\"+e,{scheme:a,cmd:c,params:b,handler:e}}function d(a,b){var c=F[a];return c||(c=C++),F[a]=c,F[\"__\"+c]=b,c}function e(a){return\"MTJsWebviewConnect\"+a}function f(a){try{a=decodeURIComponent(a)}catch(b){}return a}function g(a){return a&&x(a)&&(a=encodeURIComponent(f(a))),a}function h(b,c){i(b);var d=e(b);c&&(E[d]=c,a.addEventListener(d,c,!1))}function i(b){var c=e(b),d=E[c];d&&(delete E[c],a.removeEventListener(c,d,!1))}function j(a,b,d){var e=c(a,b);return z(d)&&h(e.handler,function(a){var b=a.data,c=b.handler;i(c),d.call(MTJs,b)}),m(e.scheme),e}function k(a){var b=e(a.handler);return l(b,a),this}function l(c,d){var e=D[c];return e||(z(b.CustomEvent)?e=new b.CustomEvent(c,{bubbles:!0,cancelable:!0}):z(b.createEvent)&&(e=b.createEvent(\"Event\"),e.initEvent(c,!0,!0)),D[c]=e),d&&e&&(e.data=d),e?a.dispatchEvent(e):alert(\"MTJs Error: dispatchEvent\"),this}function m(a){var c=b.createElement(\"iframe\");return c.src=a,c.style.display=\"none\",b.body.appendChild(c),setTimeout(function(){c.parentNode.removeChild(c)},300),this}function n(a){if(!a)return\"\";a=\"__\"+a;var b;return b=F[a]?F[a]:\"\"}function o(a){if(!y(a))return this;var b={img_url:\"image\",content:\"description\",url:\"link\"};return Object.keys(b).forEach(function(c){if(a[c]){var d=a[c];delete a[c],a[b[c]]=d}}),G=a,this}function p(a){if(H)return H;var c=200,d=200,e=10;return y(a)&&(a.width&&(c=parseInt(a.width,10)||c),a.height&&(d=parseInt(a.height,10)||d),a[\"byte\"]&&(e=parseInt(a[\"byte\"],10)||e)),H={title:G.title||q(\"title\")||b.title,image:G.image||q(\"image\")||r(c,d),description:G.description||q(\"description\")||s(e),link:G.link||q(\"link\")||location.href}}function q(a){var c=b.querySelector('meta[property=\"og:'+a+'\"]');return c?c.getAttribute(\"content\"):\"\"}function r(a,c){var d=b.querySelectorAll(\"img\");if(d.length)for(var e=0,f=d.length;e<f;e++){var g=d[e],h=g.width,i=g.height;if(h>=a&&i>=c)return g.src}return\"\"}function s(a){for(var c=\"h1,h2,h3,h4,h5,p\".split(\",\"),d=0,e=c.length;d<e;d++){var f=b.querySelectorAll(c[d]);if(f.length)for(var g=0,h=f.length;g<h;g++){var i=f[g],j=i.innerText;if(A(j)>=a)return j}}var k=b.querySelector('meta[name=\"description\"]');return k?k.getAttribute(\"content\"):\"\"}function t(a){var b={},c=\"sharePageInfo\",d=p(a);for(var e in d)d.hasOwnProperty(e)&&(G[e]?b[e]=G[e]:b[e]=d[e]);return z(G.success)?j(c,b,function(a){G.success(a)}):j(c,b),this}function u(b){return a.postImageData=function(){return\"undefined\"!=typeof androidPostImageData&&androidPostImageData.saveShareImage?void androidPostImageData.saveShareImage(b):b},this}function v(b){return\"undefined\"!=typeof androidresult&&androidresult.saveToClient?androidresult.saveToClient(b):(a.postImageData=function(){return b},j(\"postImageData\")),this}function w(a,b,c,d,e){return a?(b=b||\"&\",c=c||\"=\",y(a)?Object.keys(a).map(function(b){return!d&&e&&Array.isArray(a[b])&&(a[b]=a[b].map(function(a){return JSON.stringify(a)}).join(\",\")),d?b+c+g(\"\"+(y(a[b])||Array.isArray(a[b])?JSON.stringify(a[b]):a[b])):b+c+g(\"\"+(y(a[b])?JSON.stringify(a[b]):a[b]))}).join(b):a):\"\"}function x(a){return\"string\"==typeof a}function y(a){return\"[object Object]\"==Object.prototype.toString.call(a)}function z(a){return\"function\"==typeof a}function A(a){a=a.toString().trim();for(var b=0,c=0,d=a.length;c<d;c++)b+=a.charCodeAt(c)>0&&a.charCodeAt(c)<128?1:2;return Math.ceil(b/2)}var B=564,C=1,D={},E={},F={},G={},H=null,I={v:B,nativeCall:j,postMessage:k,dispatchEvent:l,send:m,getParams:n,onSharePageInfo:o,getSharePageInfo:p,callSharePageInfo:t,saveShareImage:u,saveToClient:v,stringify:w,isString:x,isObject:y,isFn:z,getByte:A};a.MTJs=I,a.WebviewJsBridge=I,a.MPJs=I,[\"Webview\",\"Meipai\"].forEach(function(a,b){I.dispatchEvent(a+\"JsBridgeReady\")})}(window,document);";
    private static final String JAVASCRIPT = "javascript:";

    public static String createJsPostString(String handlerCode, String postData) {
        /**
         * @params handleCode 唯一值
         * @params postData json格式的数据，多个结果数据请封装数组，单个请直接封装对象或者值
         */
        String jsString = JAVASCRIPT;
        // An empty or null postData becomes a JS empty-string literal, so the object literal below
        // still reads "data: ''" and stays valid script.
        if (TextUtils.isEmpty(postData)) {
            postData = " '' ";
        }
        // Only the handler is quoted and escaped; postData is pasted in raw, so it must already be
        // a JS expression such as JSON. For example, handler "3" with {"a":1} gives
        // javascript:MTJs.postMessage({handler: "3", data: {"a":1}});
        jsString += "MTJs.postMessage({handler: " + JSONObject.quote(handlerCode) + ", data: " + postData + "});";
        return jsString;
    }

    public static String createJsPostString(String handlerCode, int errorCode) {
        /**
         * @params handleCode
         * @params errorCode error code to transfer to JS
         */
        String jsString = JAVASCRIPT;
        // The page receives {code: n} as data, so it can tell an error reply from a data reply by
        // the code field.
        jsString += "MTJs.postMessage({handler: " + JSONObject.quote(handlerCode) + ", data: { code:" + errorCode + "}});";
        return jsString;
    }

    /**
     * 把native的一些数据传递到js中，这个数据以obj形式封装传递，目前主要是设备型号，是测试环境还是生产环境等信息
     * @param data 自定义传递的数据
     * @return 分发初始化事件的js
     */
    public static String createInitDispatchJS(String data, Map<String, String> extParams) {
        // Builds one object literal for the '_init_' event. Numbers and booleans go in bare, and
        // strings are wrapped in single quotes without escaping.
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:MTJs.dispatchEvent('_init_', {");

        builder.append("width:").append(MTCommandWebH5Utils.getDevicePhysicsWidth());
        builder.append(", appVersion: '").append(AppUtils.getApkVersionName()).append("'");
        builder.append(", language: '").append(Utils.getHttpLangParam()).append("'");
        builder.append(", istest:").append(CommonWebView.getIsForTest() ? 1 : 0);
        builder.append(", platform:2");
        builder.append(", device:'").append(DeviceUtils.getDeviceMode()).append("'");
        // Total memory is read once and used for both ram and lowMachine, so the two fields always
        // agree.
        int totalmemory = MTCommandWebH5Utils.getTotalMemory();
        builder.append(", ram:").append(totalmemory);
        builder.append(", lowMachine:").append(MTCommandWebH5Utils.isLowerMachine(totalmemory) ? "true" : "false" );
        builder.append(", softid:").append(CommonWebView.getSoftId());
        builder.append(", h5debug:").append(CommonWebView.getIsForDeveloper() ? "true" : "false" );
        // data is inserted raw, so it must be a valid JS value; it is left out when empty.
        if (!TextUtils.isEmpty(data)) {
            builder.append(", data: ").append(data);
        }
        // Each entry becomes ", key:value" with the value unquoted. A string value must carry its
        // own quotes, for example "theme" -> "'dark'" gives , theme:'dark'.
        if(extParams != null && extParams.size()>0){
            for (Map.Entry<String,String> m : extParams.entrySet()) {
                builder.append(", ").append(m.getKey()).append(":").append(m.getValue());
            }
        }
        builder.append("});");
        return builder.toString();
    }

    /**
     * Unlike the other builders, this one has no javascript: prefix.
     */
    public static String createResumeJs() {
        final StringBuilder dispatch = new StringBuilder();
        dispatch.append("MTJs.dispatchEvent('_onResume_');");
        return dispatch.toString();
    }

    /**
     * 注入并初始化 MTJs 桥接对象的js
     * @return 初始化的调用
     */
    public static String createInitJS(){
        return JAVASCRIPT + INIT_JS;
    }

    /**
     * Picks one scale factor from the requested output size. If only the width is set, scale is
     * width / actual width; if only the height is set, it uses the height. If both are set, a
     * landscape or square image is fitted by width and a portrait one by height. If neither is
     * set, scale stays 1 and no resize happens. For example, a 4000x3000 image with width 1000 and
     * height 0 gives 0.25, so 1000x750.
     */
    public static String createImageInfoJsString(String imagePath, int argOutWidth, int argOutHeight) {
        float scale = 1.0f;
        int[] argOut = BitmapUtils.getBitmapWidthAndHeightByPath(imagePath);
        if (argOutWidth > 0 && argOutHeight == 0) {
            scale = argOutWidth / (float) argOut[0];
        } else if (argOutHeight > 0 && argOutWidth == 0){
            scale = argOutHeight / (float) argOut[1];
        } else if (argOutHeight > 0 && argOutWidth > 0) {
            if(argOut[0] >= argOut[1]) {
                scale = argOutWidth / (float) argOut[0];
            } else {
                scale = argOutHeight / (float) argOut[1];
            }
        }
        // When scaling applies, the scaled bitmap is saved as a JPEG beside the original, with a
        // "_WxH" suffix, and the event then reports that new path and size. If scaleBitmap returns
        // null, the original path and dimensions are reported unchanged.
        if (scale != 1.0f) {
            Bitmap bitmap = BitmapUtils.loadBitmapFromSDcard(imagePath);
            bitmap = BitmapUtils.scaleBitmap(bitmap, scale, true);
            if (bitmap != null) {
                Utils.d("MTJavaScriptFactory", "scale image from "
                        + argOut[0] + "x" + argOut[1]);
                argOut[0] = bitmap.getWidth();
                argOut[1] = bitmap.getHeight();
                String size = "" + argOut[0] + "x" + argOut[1];
                imagePath = imagePath + "_" + size;
                BitmapUtils.saveBitmap2SD(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                // Recycled only after the save, since saveBitmap2SD still reads its pixels.
                bitmap.recycle();
                Utils.d("MTJavaScriptFactory", "scale image to "
                        + size);
            }
        }
        // The image is sent as an array with one {width, height, img} object; the path goes inside
        // single quotes.
        String imageInfoJs = "javascript:MTJs.dispatchEvent('_getCameraData_',[{width:"
                + argOut[0] + ",height:" + argOut[1] + ",img:'" + imagePath + "'}]);";
        return imageInfoJs;
    }

    public static String createImageBase64JsString(String handlerCode, String imagePath) throws Exception {
        int[] argOut = BitmapUtils.getBitmapWidthAndHeightByPath(imagePath);
        // Reloads only images above 1,920,000 pixels. For example, 2000x1500 = 3,000,000 is
        // reloaded with the 1600 and 1200 arguments, while 1600x1200 = 1,920,000 passes through as
        // is.
        if (argOut[0] * argOut[1] > 1920 * 1000) {
            Bitmap bitmap = BitmapUtils.loadBitmapFromSDcard(imagePath, 1600, 1200);
            if (bitmap != null) {
                Utils.d("MTJavaScriptFactory", "scale image from "
                        + argOut[0] + "x" + argOut[1]);
                argOut[0] = bitmap.getWidth();
                argOut[1] = bitmap.getHeight();
                String size = "" + argOut[0] + "x" + argOut[1];
                imagePath = imagePath + "_" + size;
                BitmapUtils.saveBitmap2SD(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                bitmap.recycle();
                Utils.d("MTJavaScriptFactory", "scale image to "
                        + size);
            }
        }
        // Encodes the whole file at the path in use, either the re-saved copy or the original. The
        // exception declared by this method comes from here.
        String base64 = Base64Util.encodeFile(imagePath);
        // Wraps the Base64 text as {"img":"..."} and posts it through createJsPostString under the
        // caller's handler code.
        final String json = "{\"img\":\"" + base64 + "\"}";
        return MTJavaScriptFactory.createJsPostString(handlerCode, json);
    }
}
