// Stand-in for the maker's framework (not served by any registry): generic "result with a code" callback.
package cn.melvirio.aframework.listener;

public interface OnCallbackListener {

    void onCallback(int type, Object... values);
}
