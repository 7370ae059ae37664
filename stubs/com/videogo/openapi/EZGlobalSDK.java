// Stand-in for the EZVIZ SDK (not served here): the members that CameraHandlerModule calls, on the
// cameras of the file that the system property ezviz.cameras names.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EZGlobalSDK {
    private static EZGlobalSDK instance;

    private Application app;
    private final Properties cameras = new Properties();
    private final Map<String, EZDeviceInfo> devices = new HashMap<>();
    private String accessToken;

    public static boolean initLib(Application app, String appKey) {
        if (app == null || appKey.isEmpty()) {
            return false;
        }
        EZGlobalSDK sdk = new EZGlobalSDK();
        sdk.app = app;
        // Cameras come from a local properties file here, where the EZVIZ SDK gets devices from
        // its cloud service.
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("ezviz.cameras", "stubs/cameras.properties")))) {
            sdk.cameras.load(reader);
        } catch (IOException e) {
            return false;
        }
        for (String serial : sdk.cameras.stringPropertyNames()) {
            if (!serial.endsWith(".records")) {
                sdk.devices.put(serial, new EZDeviceInfo(sdk.cameras.getProperty(serial)));
            }
        }
        instance = sdk;
        return true;
    }

    public static EZGlobalSDK getInstance() {
        return instance;
    }

    public static void finiLib() {
        instance = null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new BaseException("No access token");
        }
        return devices.get(deviceSerial);
    }

    private EZDeviceInfo onlineDevice(String deviceSerial) throws BaseException {
        EZDeviceInfo device = getDeviceInfo(deviceSerial);
        if (device == null || device.getStatus() != 1) {
            throw new BaseException("Device unknown or offline: " + deviceSerial);
        }
        return device;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (!onlineDevice(deviceSerial).isSupportPTZ()) {
            throw new BaseException("Device without PTZ: " + deviceSerial);
        }
        return true;
    }

    public String captureCamera(String deviceSerial, int cameraNo) throws BaseException {
        onlineDevice(deviceSerial);
        long now = System.currentTimeMillis();
        // Writes a text note to the cache directory and returns its path, where the EZVIZ SDK
        // captures a picture.
        File file = new File(app.getCacheDir(), deviceSerial + "_" + cameraNo + "_" + now + ".txt");
        try {
            Files.write(file.toPath(), ("Camera " + deviceSerial + ", channel " + cameraNo + ", at " + now + "\n").getBytes());
        } catch (IOException e) {
            throw new BaseException(e.toString());
        }
        return file.getAbsolutePath();
    }

    public void startAPConfigWifiWithSsid(String wifiSsid, String wifiPassword, String deviceSerial, String verifyCode,
                                          String apSsid, String apPassword, boolean autoConnect, APWifiConfig.APConfigCallback callback) {
        if (wifiSsid == null || wifiSsid.isEmpty() || deviceSerial == null || deviceSerial.isEmpty()) {
            callback.OnError(1);
            return;
        }
        EZDeviceInfo device = apSsid.startsWith("EZVIZ_") ? devices.get(apSsid.substring(6)) : null;
        if (device == null) {
            callback.OnError(4);
        } else if (!("EZVIZ_" + device.getVerifyCode()).equals(apPassword)) {
            callback.OnError(2);
        } else {
            device.setStatus(1);
            callback.onSuccess();
        }
    }

    /**
     * Does nothing here, whereas the EZVIZ SDK stops the running hotspot configuration.
     */
    public void stopAPConfigWifiWithSsid() {
        // Each configuration has ended with its callback.
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime, Calendar stopTime) throws BaseException {
        if (getDeviceInfo(deviceSerial) == null) {
            throw new BaseException("Unknown device: " + deviceSerial);
        }
        List<EZDeviceRecordFile> records = new ArrayList<>();
        for (String record : cameras.getProperty(deviceSerial + ".records", "").split("\\s+")) {
            if (record.isEmpty()) {
                continue;
            }
            EZDeviceRecordFile file = new EZDeviceRecordFile(record.split("-"));
            if (!file.getStartTime().after(stopTime) && !file.getStopTime().before(startTime)) {
                records.add(file);
            }
        }
        records.sort(Comparator.comparing(EZDeviceRecordFile::getStartTime));
        return records;
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) throws BaseException {
        return new EZProbeDeviceInfoResult(getDeviceInfo(deviceSerial));
    }
}
