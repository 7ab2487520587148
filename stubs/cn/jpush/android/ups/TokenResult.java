// Stand-in for the JPush SDK's token registration result.
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;
    private final String token;

    TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getToken() {
        return token;
    }
}
