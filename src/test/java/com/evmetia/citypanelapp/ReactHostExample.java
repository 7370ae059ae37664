/*
 * Runs both native modules as a React Native host would: builds each from its package on one
 * context, initializes them, resumes an activity, calls the camera module's bridge methods one
 * after another and then invalidates both. Nothing is asserted; each promise's outcome is printed,
 * so the test fails only on an exception.
 */
package com.evmetia.citypanelapp;

import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.braravio.WifiLightPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** React Native's part as host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class ReactHostExample {
    /**
     * Passes method a promise mock whose every call prints job, method name and arguments and
     * opens the latch; the caller waits for that at most five seconds, and a promise left
     * unsettled costs only the wait, as await's false result is ignored.
     */
    private static void call(String job, Consumer<Promise> method) throws InterruptedException {
        CountDownLatch settled = new CountDownLatch(1);
        method.accept(mock(Promise.class, invocation -> {
            System.out.println(job + " -> " + invocation.getMethod().getName() + " " + Arrays.toString(invocation.getArguments()));
            settled.countDown();
            return null;
        }));
        settled.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws InterruptedException {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        NativeModule wifi = new WifiLightPackage().createNativeModules(context).get(0);
        CameraHandlerModule camera = (CameraHandlerModule) new CameraHandlerPackage().createNativeModules(context).get(0);
        for (NativeModule module : Arrays.asList(wifi, camera)) {
            module.initialize();
            System.out.println("module " + module.getName());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the context a current activity before requestStoragePermission starts the settings
        // screen from it.
        context.onHostResume(activity);
        ShadowEnvironment.addExternalDir("sdcard");
        call("setAccessToken", p -> camera.setAccessToken("appKey", "token", p));
        call("commandPTZ", p -> camera.commandPTZ("C90000001", 1, "EZPTZCommandLeft", "EZPTZActionSTART", 4, p));
        call("supportFunctions", p -> camera.supportFunctions("C90000001", true, true, true, true, p));
        call("captureCamera", p -> camera.captureCamera("C90000001", 1, p));
        call("startAPConfigWifi", p -> camera.startAPConfigWifi("HomeWifi", "secret", "C90000002", "GHIJKL", p));
        call("checkStoragePermission", camera::checkStoragePermission);
        // It takes no promise, so its result is read from the activity's next started intent.
        camera.requestStoragePermission();
        System.out.println("requestStoragePermission -> started " + shadowOf(activity).getNextStartedActivity().toUri(0));
        call("getStored", p -> camera.getStored("C90000001", 1, "1700000000000", "1700002000000", p));
        call("getDeviceChannels", p -> camera.getDeviceChannels("C90000002", "CS-C3TN", p));
        // Camera invalidate is expected to end the SDK instance, as NativeModulesTest checks.
        wifi.invalidate();
        camera.invalidate();
        System.out.println("modules torn down");
    }
}
