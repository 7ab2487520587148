// Stand-in for the WeChat OpenSDK's request base.
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {
    public String transaction;
}
