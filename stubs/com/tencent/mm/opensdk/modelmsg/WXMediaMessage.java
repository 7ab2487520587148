// Stand-in for the WeChat OpenSDK's shared message.
package com.tencent.mm.opensdk.modelmsg;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {
    public interface IMediaObject extends Serializable {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
