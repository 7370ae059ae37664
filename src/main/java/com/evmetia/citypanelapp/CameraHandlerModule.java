/*
 * Exposes a cloud camera SDK (EZGlobalSDK) to React Native JavaScript, and each exported method
 * settles a Promise with its result or error. setAccessToken must run before the other SDK calls:
 * it initializes the SDK with the Application captured in initialize() and stores the token, and
 * later methods reach the SDK through EZGlobalSDK.getInstance(). PTZ control and snapshot capture
 * run on new background threads, Wi-Fi setup reports through an SDK callback, and the other SDK
 * queries run on the calling thread. Teardown shuts the SDK down with finiLib, and two helpers
 * check and request all-files storage access.
 */
package com.evmetia.citypanelapp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.Calendar;
import java.util.List;

public class CameraHandlerModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;

    /**
     * Null until initialize() runs; setAccessToken passes it to initLib, so the SDK is initialized
     * with whatever this holds at that moment.
     */
    private Application app;
    /**
     * Becomes true on the first setAccessToken and is not reset in this class, so every later
     * login first shuts the SDK down.
     */
    private boolean isRunning;

    public CameraHandlerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The base context is cast directly to Application, so a base context of any other type
        // throws ClassCastException here.
        app = (Application) getReactApplicationContext().getBaseContext();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

        // Releases the SDK; invalidate() also reaches this, so both teardown paths shut it down.
        EZGlobalSDK.finiLib();
    }

    @Override
    public void invalidate() {
        // React Native's teardown calls invalidate(), not onCatalystInstanceDestroy().
        super.invalidate();
        onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void setAccessToken(String appKey, String accessToken, Promise promise) {
        try {
            // A re-login calls finiLib and then initLib again, so a new appKey replaces the old
            // one rather than being applied on top of a live instance.
            if (isRunning) {
                EZGlobalSDK.finiLib();
            } else {
                isRunning = true;
            }
            EZGlobalSDK.initLib(this.app, appKey);
            EZGlobalSDK.getInstance().setAccessToken(accessToken);
            promise.resolve("Login Camera OK");
        } catch (Exception e) {
            // Failures from initLib or setAccessToken reject with this code and the exception.
            promise.reject("Login Camera failed", e);
        }
    }

    @ReactMethod
    public void commandPTZ(final String cameraID, final int channel, final String command, final String action, final int speed,final Promise promise) {
        try {
            // controlPTZ blocks on the network, so it runs on its own thread. The command and
            // action strings must exactly match enum constant names; otherwise valueOf throws
            // inside run() and the inner catch rejects.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        promise.resolve(EZGlobalSDK.getInstance().controlPTZ(cameraID, channel, EZConstants.EZPTZCommand.valueOf(command), EZConstants.EZPTZAction.valueOf(action), speed));
                    } catch (Exception e) {
                        promise.reject("Camera control Failed: ", e);
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            // This catch covers only creating and starting the thread; errors raised inside run()
            // are rejected by the inner catch instead.
            promise.reject("Capture Camera failed", e);
        }
    }

    @ReactMethod
    public void supportFunctions(final String cameraID, boolean requestPTZ, boolean requestAudio, boolean requestType, boolean requestFlip, final Promise promise) {
        try{
            // Runs on the calling thread. isOnline is the only key that is always written, and a
            // null device info gives just isOnline = 0. For example, with requestPTZ true and the
            // other flags false, a found device yields the keys isSupportPTZ and isOnline.
            EZDeviceInfo deviceInfo = EZGlobalSDK.getInstance().getDeviceInfo(cameraID);
            WritableMap map = Arguments.createMap();
            if(deviceInfo != null){
                if(requestPTZ) {
                    map.putBoolean("isSupportPTZ", deviceInfo.isSupportPTZ()); // PUEDE MOVERSE
                }
                if(requestAudio) {
                    // Stores the integer capability from the talk-support value, not a boolean.
                    map.putInt("supportedAudio", deviceInfo.isSupportTalk().getCapability());
                }
                map.putInt("isOnline", deviceInfo.getStatus());
                if(requestType) {
                    map.putString("deviceType", deviceInfo.getDeviceType());
                }
                if(requestFlip) {
                    map.putBoolean("supportCameraFlip", deviceInfo.isSupportMirrorCenter());
                }
            }
            else{
                map.putInt("isOnline", 0);
            }
            promise.resolve(map);
        }
        catch(BaseException e){
            promise.reject(e);
        }
    }

    @ReactMethod
    public void captureCamera(final String cameraID, final int channel,  final Promise promise) {
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The string returned by the SDK is resolved to JavaScript unchanged.
                        String file = EZGlobalSDK.getInstance().captureCamera(cameraID, channel);
                        promise.resolve(file);
                    }catch(BaseException e){
                        promise.reject(e);
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            promise.reject("Capture Camera failed", e);
        }
    }

    @ReactMethod
    public void startAPConfigWifi(String ssidWIFI, String passWIFI, String cameraID, String verificationCode, final Promise promise){
        // Each outcome calls stopAPConfigWifiWithSsid before settling the promise, so the
        // configuration session ends whether it succeeds or fails.
        APWifiConfig.APConfigCallback callback = new APWifiConfig.APConfigCallback() {
            @Override
            public void onSuccess() {
                EZGlobalSDK.getInstance().stopAPConfigWifiWithSsid();
                promise.resolve("success");
            }

            @Override
            public void OnError(int error) {
                EZGlobalSDK.getInstance().stopAPConfigWifiWithSsid();
                switch (error) {
                    case 1:
                        promise.reject("Invalid Parameter");
                        break;
                    case 2:
                        promise.reject("Invalid Device Password");
                        break;
                    case 111:
                        // this SDK code is treated as a successful configuration
                        promise.resolve("success");
                        break;
                    case 3:
                        promise.reject("El dispositivo es Anormal");
                        break;
                    case 4:
                        promise.reject("Error al buscar la red del dispositivo");
                        break;
                    case 15:
                        promise.reject("Timeout");
                        break;
                    default:
                        // Any code not listed above rejects with its number appended. For example,
                        // 7 gives "Error al configurar el dispositivo: 7".
                        promise.reject("Error al configurar el dispositivo: "+error);
                        break;
                }
            }
        };

        // The device hotspot SSID is a fixed prefix plus the serial, and the prefix argument is
        // the same prefix plus the verification code.
        String ssid = "EZVIZ_"+cameraID;
        String prefix = "EZVIZ_"+verificationCode;
        EZGlobalSDK.getInstance().startAPConfigWifiWithSsid(ssidWIFI, passWIFI, cameraID, verificationCode, ssid, prefix, false, callback);
    }

    @ReactMethod
    public void checkStoragePermission(Promise promise){
        try {
            // On failure the promise still resolves, with the exception text, so JavaScript can
            // receive either a boolean or a string.
            promise.resolve(Environment.isExternalStorageManager());
        } catch (Exception e){
            promise.resolve(e+"");
        }

    }

    @ReactMethod
    public void requestStoragePermission(){
        try {
            // Opens this package's all-files-access settings page. 2296 is the request code passed
            // to startActivityForResult. If this throws, the catch opens the general
            // all-files-access settings list instead.
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s", getReactApplicationContext().getPackageName())));
            getCurrentActivity().startActivityForResult(intent, 2296);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            getCurrentActivity().startActivityForResult(intent, 2296);
        }
    }

    @ReactMethod
    public void getStored(String deviceSerial, int cameraNo, String startMillis, String endMillis, final Promise promise){ //Milisegundos desde Unix Epoch
        // Both strings are parsed before the try block, so a non-numeric value throws
        // NumberFormatException instead of rejecting the promise.
        long startTimeMillis = Long.parseLong(startMillis);
        long stopTimeMillis = Long.parseLong(endMillis);
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(startTimeMillis);
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(stopTimeMillis);
        try {
            List<EZDeviceRecordFile> recordList = EZGlobalSDK.getInstance().searchRecordFileFromDevice(deviceSerial, cameraNo, startTime, stopTime);
            // A null or empty list resolves null; a failed search (BaseException) rejects.
            if(recordList != null && recordList.isEmpty() == false) {
                String stringData = "";
                for(int i = 0; i < recordList.size(); i++){
                    // Each record adds "start,stop,type" in epoch millis followed by the two
                    // characters "/n". For example, one record from 1000 to 2000 with type 1 gives
                    // "1000,2000,1/n".
                    stringData += recordList.get(i).getStartTime().getTimeInMillis()+","+recordList.get(i).getStopTime().getTimeInMillis()+","+recordList.get(i).getType()+"/n";
                }
                promise.resolve(stringData);
            }
            else{
                promise.resolve(null);
            }
        } catch (BaseException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getDeviceChannels(String cameraID, String deviceModel, final Promise promise){
        try {
            // Resolves the available channel count for the serial and model. Probe failures reject
            // through the catch below.
            EZProbeDeviceInfoResult probeResult = EZGlobalSDK.getInstance().probeDeviceInfo(cameraID, deviceModel);
            if(probeResult != null) {
                if(probeResult.getEZProbeDeviceInfo() != null) {
                    promise.resolve(probeResult.getEZProbeDeviceInfo().getAvailableChannelCount());
                }
                else{
                    promise.resolve(null);
                }
            }
            else{
                promise.resolve(null);
            }
        } catch (Exception e) {
            // Failures reject with the exception; a missing result or missing probe info resolves
            // null.
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "CameraHandlerModule";
    }
}
