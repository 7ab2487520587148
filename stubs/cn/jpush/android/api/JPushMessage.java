// Stand-in for the JPush SDK's answer to an alias or tag operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    public int errorCode, sequence;
    public String alias, checkTag;
    public Set<String> tags;
    public boolean tagCheckStateResult;

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
