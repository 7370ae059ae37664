/*
 * Drives CameraHandlerModule, obtained from CameraHandlerPackage, under Robolectric and checks
 * what its calls resolve or reject on the Promise mocks; it also checks that WifiLightPackage
 * yields one WifiLightModule and no view managers. setUp initializes the module and logs in before
 * every test. The EZVIZ SDK classes here read their cameras from a properties file, so serials
 * such as C90000001 and C90000002 behave differently.
 */
package com.evmetia.citypanelapp;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Process;

import com.braravio.WifiLightPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class NativeModulesTest {
    /**
     * JUnit makes a new instance per test, so context, mocks and module are fresh each time.
     */
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final Promise promise = mock(Promise.class);
    private final Promise other = mock(Promise.class);
    private final CameraHandlerModule module = (CameraHandlerModule) new CameraHandlerPackage().createNativeModules(context).get(0);

    @Before
    public void setUp() {
        module.initialize();
        // A separate unchecked mock keeps this login out of promise and other, whose verify calls
        // expect exactly one call.
        module.setAccessToken("appKey", "token", mock(Promise.class));
    }

    /**
     * Waits up to 2000 ms for a resolve call and returns its argument; a reject or silence fails
     * the test.
     */
    private static Object resolved(Promise promise) {
        ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
        verify(promise, timeout(2000)).resolve(value.capture());
        return value.getValue();
    }

    /**
     * Compares as HashMap text, so expectations follow HashMap iteration order and show numbers as
     * doubles such as 1.0.
     */
    private static String map(Promise promise) {
        return ((ReadableMap) resolved(promise)).toHashMap().toString();
    }

    @Test
    public void wifiLightPackage() {
        List<NativeModule> modules = new WifiLightPackage().createNativeModules(context);
        assertEquals(1, modules.size());
        assertEquals("WifiLightModule", modules.get(0).getName());
        assertTrue(new WifiLightPackage().createViewManagers(context).isEmpty());
    }

    @Test
    public void setAccessToken() {
        module.setAccessToken("appKey", "token", promise);
        // No timeout here: a valid login must resolve before setAccessToken returns.
        verify(promise).resolve("Login Camera OK");
        module.setAccessToken("", "token", other);
        verify(other).reject(eq("Login Camera failed"), any(Exception.class));
    }

    @Test
    public void commandPTZ() {
        module.commandPTZ("C90000001", 1, "EZPTZCommandUp", "EZPTZActionSTART", 4, promise);
        verify(promise, timeout(2000)).resolve(true);
        // 'UP' names no EZPTZCommand constant; the rejection should carry an
        // IllegalArgumentException, as Enum.valueOf throws for an unknown name.
        module.commandPTZ("C90000001", 1, "UP", "EZPTZActionSTART", 4, other);
        verify(other, timeout(2000)).reject(eq("Camera control Failed: "), any(IllegalArgumentException.class));
    }

    @Test
    public void supportFunctions() {
        module.supportFunctions("C90000001", true, true, true, false, promise);
        assertEquals("{supportedAudio=1.0, deviceType=CS-C6N, isSupportPTZ=true, isOnline=1.0}", map(promise));
        // An unknown serial gives isOnline=0.0 alone, even with all four flags set.
        module.supportFunctions("C99999999", true, true, true, true, other);
        assertEquals("{isOnline=0.0}", map(other));
    }

    @Test
    public void captureCamera() {
        module.captureCamera("C90000001", 1, promise);
        assertTrue(new File((String) resolved(promise)).isFile());
        // The SDK's captureCamera throws BaseException for an unknown or offline camera; C90000002
        // is expected to reject with it.
        module.captureCamera("C90000002", 1, other);
        verify(other, timeout(2000)).reject(any(BaseException.class));
    }

    @Test
    public void startAPConfigWifiBringsTheCameraOnline() {
        module.startAPConfigWifi("HomeWifi", "secret", "C90000002", "GHIJKL", promise);
        verify(promise).resolve("success");
        // The correct verify code brought C90000002 online, so isOnline is now 1.0; with every
        // flag false no other field appears.
        module.supportFunctions("C90000002", false, false, false, false, other);
        assertEquals("{isOnline=1.0}", map(other));
        // reject is verified separately, so reusing promise after its resolve still works.
        module.startAPConfigWifi("HomeWifi", "secret", "C90000001", "WRONG", promise);
        verify(promise).reject("Invalid Device Password");
    }

    @Test
    public void checkStoragePermission() {
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowAppOpsManager appOps = shadowOf(context.getSystemService(AppOpsManager.class));
        // The all-files-access app op for this uid and package decides the answer: allowed
        // resolves true, errored false.
        appOps.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        module.checkStoragePermission(promise);
        verify(promise).resolve(true);
        appOps.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        module.checkStoragePermission(other);
        verify(other).resolve(false);
    }

    @Test
    public void requestStoragePermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes activity current, so the settings screen can be started from it for result.
        context.onHostResume(activity);
        module.requestStoragePermission();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2296, started.requestCode);
        assertEquals("package:com.evmetia.citypanelapp#Intent;action=android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;category=android.intent.category.DEFAULT;end", started.intent.toUri(0));
    }

    @Test
    public void getStored() {
        // Recordings overlapping the range come as start,stop,type, each followed by the literal
        // /n, in start order.
        module.getStored("C90000001", 1, "1700000000000", "1700002000000", promise);
        verify(promise).resolve("1700000000000,1700000600000,1/n1700001000000,1700001300000,2/n");
        // A range with no recordings resolves null, not an empty string.
        module.getStored("C90000001", 1, "1600000000000", "1600000001000", other);
        verify(other).resolve(null);
    }

    @Test
    public void getDeviceChannels() {
        module.getDeviceChannels("C90000002", "CS-C3TN", promise);
        verify(promise).resolve(4);
        // With an empty token the SDK's getDeviceInfo throws BaseException, which the next call
        // should reject with.
        module.setAccessToken("appKey", "", mock(Promise.class));
        module.getDeviceChannels("C90000002", "CS-C3TN", other);
        verify(other).reject(any(BaseException.class));
    }

    @Test
    public void teardownEndsTheSdk() {
        // After invalidate, getInstance is expected to be null, as finiLib leaves it.
        module.invalidate();
        assertNull(EZGlobalSDK.getInstance());
    }
}
