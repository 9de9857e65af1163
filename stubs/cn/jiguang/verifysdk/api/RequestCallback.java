/* Stand-in for the one-click phone sign-in SDK (a sign-in service, not rebuilt): a result callback. */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
