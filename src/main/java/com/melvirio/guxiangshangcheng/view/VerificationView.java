package com.melvirio.guxiangshangcheng.view;

/**
 * Told by VerificationUtil that the server accepted the SMS code.
 */
public interface VerificationView {

    /**
     * Carries no data, so implementers must already hold any state they need.
     */
    void setVerificationMessage();
}
