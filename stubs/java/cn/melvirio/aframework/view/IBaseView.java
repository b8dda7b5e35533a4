// Stand-in for the maker's MVP framework (not served by any registry): what a presenter may ask of its view.
package cn.melvirio.aframework.view;

public interface IBaseView {

    void showLoading(String msg);

    void dismissLoading();

    /** Tag of the view's Volley requests; they are cancelled when the view is destroyed. */
    Object getRequestTag();
}
