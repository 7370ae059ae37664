// Stand-in for the EZVIZ SDK (not served here): a probe's result: the camera, or null.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfoResult {
    private final EZDeviceInfo probeDeviceInfo;

    public EZProbeDeviceInfoResult(EZDeviceInfo probeDeviceInfo) {
        this.probeDeviceInfo = probeDeviceInfo;
    }

    public EZDeviceInfo getEZProbeDeviceInfo() {
        return probeDeviceInfo;
    }
}
