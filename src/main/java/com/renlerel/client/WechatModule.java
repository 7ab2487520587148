/*
 * Bridges the WeChat open SDK to React Native JavaScript under the name Wechat: checking
 * installation, paying, authorizing, sharing text, images or web pages, and opening a mini
 * program. The constructor creates and registers one IWXAPI handle, and the SDK-facing methods all
 * go through it. Pay and auth store their callback in a public static field when the request is
 * sent, where code outside this class can reach it. The share methods invoke their callback right
 * after sending, whatever sendReq returns.
 */
package com.renlerel.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class WechatModule extends ReactContextBaseJavaModule {
    /**
     * Holds only the latest successful pay request's callback, so a second pay call replaces the
     * first one's callback.
     */
    public static Callback lastPayCallback = null;
    public static Callback lastAuthCallback = null;

    /**
     * Static, so each newly constructed module overwrites the context seen by all instances.
     */
    private static ReactApplicationContext reactContext;
    private IWXAPI wxapi;

    public WechatModule(ReactApplicationContext cx) {
        super(cx);

        reactContext = cx;

        // 如果需要调试，第三个参数传true
        wxapi = WXAPIFactory.createWXAPI(cx, "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        // Error-first style: the first argument is null and the second is whether WeChat is
        // installed.
        callback.invoke(null, wxapi.isWXAppInstalled());
    }

    @ReactMethod
    public void pay(String partnerId, String prepayId, String packageValue, String nonceStr, Integer timeStamp, String sign, Callback callback) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = nonceStr;
        req.packageValue = packageValue;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.sign = sign;
        // PayReq takes the timestamp as a string, so the boxed Integer becomes its decimal text,
        // for example 1234 becomes "1234".
        req.timeStamp = timeStamp.toString();

        boolean sendReqResult = wxapi.sendReq(req);
        Log.d("Pay", sendReqResult ? "success" : "fail");
        // On failure the callback runs at once with no arguments; on success it is stored instead,
        // so this method itself never calls it.
        if (!sendReqResult) {
            callback.invoke();
        } else {
            WechatModule.lastPayCallback = callback;
        }
    }

    @ReactMethod
    public void sendAuthReq(String scope, String state, Callback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;

        boolean sendReqResult = wxapi.sendReq(req);
        Log.w("Wechat", sendReqResult ? "success" : "false");
        // Same pattern as pay: an immediate no-argument call on failure, a stored callback on
        // success.
        if (!sendReqResult) {
            callback.invoke();
        } else {
            WechatModule.lastAuthCallback = callback;
        }
    }

    private String buildTransaction(final String type) {
        // The id is the type prefix followed by the current millisecond count, so two requests of
        // the same type within one millisecond get the same id.
        return type + new Date().getTime();
    }

    @ReactMethod
    public void sendTextMessage(String text, int scene, Callback callback) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is also used as the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("text");
        req.message = msg;
        req.scene = scene;

        wxapi.sendReq(req);
        // Invoked with no arguments whether or not sendReq succeeded.
        callback.invoke();
    }

    @ReactMethod
    public void sendImageMessage(String image, int scene, Callback callback) {
        WXImageObject imgObj = new WXImageObject();
        // The string is used as a local image path, not downloaded.
        imgObj.setImagePath(image);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("img");
        req.message = msg;
        req.scene = scene;

        wxapi.sendReq(req);
        callback.invoke();
    }

    @ReactMethod
    public void sendWebpageMessage(String title, String description, String link, String thumb, int scene, Callback callback) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = link;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;

        msg.title = title;
        msg.description = description;

        // The thumbnail is optional: a null or empty string skips it, and a failed download (null
        // bitmap) sends the message without thumbData.
        if (thumb != null && thumb.length() > 0) {
            Bitmap bmp = getImageBitmap(thumb);
            if (bmp != null) {
                // Only images under 150 pixels on both sides are used as they are; a 100x200 image
                // is stretched to 150x150, so the aspect ratio is not kept.
                if (bmp.getWidth() < 150 && bmp.getHeight() < 150) {
                    msg.thumbData = bmpToByteArray(bmp, true);
                } else {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // The source is no longer needed once the scaled copy exists. At 150x150
                    // scaling may return the source itself, which must not be recycled.
                    if (thumbBmp != bmp) bmp.recycle();
                    // bmpToByteArray recycles the scaled bitmap after encoding it.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        wxapi.sendReq(req);
        callback.invoke();
    }

    /**
     * Downloads synchronously on the calling thread and decodes the stream; returns null on a
     * malformed URL, an I/O error, or data BitmapFactory cannot decode.
     */
    private Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static byte[] bmpToByteArray(final Bitmap bmp,
                                         final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling after compress is fine because the encoded bytes already sit in the output
        // stream.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript looks this module up by this name.
        return "Wechat";
    }

    @ReactMethod
    public void openMiniProgram(String miniProgramId, String path) {
        // 初始化一个 WXLaunchMiniProgram.Req 并赋予参数
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId; // 填写小程序的原始 id
        // A null or empty path leaves req.path unset.
        if (path != null && !path.equals("")) {
            req.path = path; // 填写小程序页面路径
        }
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;
        // No callback is taken and the send result is ignored.
        wxapi.sendReq(req); // 向微信发送请求
    }
}
