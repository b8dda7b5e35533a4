package com.melvirio.guxiangshangcheng.view;

/**
 * Told by VerificationUtil that an SMS code was sent; not an IBaseView, so dialogs implement it too.
 */
public interface VerificationSendView {

    /**
     * Carries no data, so implementers must already hold any state they need.
     */
    void setVerification();

    void setContInViteCode(String inviteCode);
}
