// Stand-in for ShareSDK's OnekeyShare (the one-click share panel); the code only sets it silent.
package cn.sharesdk.onekeyshare;

public class OnekeyShare {
    private boolean silent;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
