// Stand-in for the maker's framework (not served by any registry): buttons of DefaultHintDialog.
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener {

    void clickConfirmButton();

    void clickCancelButton();
}
