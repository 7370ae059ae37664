// Stand-in for the EZVIZ SDK (not served here): a recording stored on a camera.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar stopTime = Calendar.getInstance();
    private final int type;

    public EZDeviceRecordFile(String[] startStopType) {
        startTime.setTimeInMillis(Long.parseLong(startStopType[0]));
        stopTime.setTimeInMillis(Long.parseLong(startStopType[1]));
        type = Integer.parseInt(startStopType[2]);
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public int getType() {
        return type;
    }
}
