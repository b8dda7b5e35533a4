/*
 * Holds public startTime and endTime strings; the no-argument constructor leaves both null, the
 * other sets both.
 */
package com.melvirio.guxiangshangcheng.event;

public class DrumbeatdetailEvent {
    public String startTime;
    public String endTime;

    public DrumbeatdetailEvent() {
    }

    public DrumbeatdetailEvent(String startTime,String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
