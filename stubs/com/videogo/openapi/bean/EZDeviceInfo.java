// Stand-in for the EZVIZ SDK (not served here): a camera, from its line of the cameras file.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

public class EZDeviceInfo {
    private final String[] fields;
    private int status;

    /**
     * Parsed from a cameras-file line here; the EZVIZ SDK fills this bean from its server's data.
     */
    public EZDeviceInfo(String line) {
        fields = line.split(",");
        status = Integer.parseInt(fields[2]);
    }

    public String getVerifyCode() {
        return fields[0];
    }

    public String getDeviceType() {
        return fields[1];
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSupportPTZ() {
        return Boolean.parseBoolean(fields[3]);
    }

    public EZConstants.TalkCapability isSupportTalk() {
        return new EZConstants.TalkCapability(Integer.parseInt(fields[4]));
    }

    public boolean isSupportMirrorCenter() {
        return Boolean.parseBoolean(fields[5]);
    }

    public int getAvailableChannelCount() {
        return Integer.parseInt(fields[6]);
    }
}
