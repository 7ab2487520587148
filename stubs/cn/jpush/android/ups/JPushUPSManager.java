// Stand-in for the JPush SDK's token registration: with no cloud, the token comes from the app and key.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {
    public static void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallBack callBack) {
        boolean noKey = appId == null || appId.isEmpty();
        callBack.onResult(noKey ? new TokenResult(-1, null) : new TokenResult(0, context.getPackageName() + ":" + appId));
    }
}
