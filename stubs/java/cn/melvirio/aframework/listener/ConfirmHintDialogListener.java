// Stand-in for the maker's framework (not served by any registry): a hint listener whose cancel does nothing.
package cn.melvirio.aframework.listener;

public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

    @Override
    public void clickCancelButton() {
    }
}
