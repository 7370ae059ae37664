/*
 * A React Native module named WifiLightModule that offers no methods of its own.
 */
package com.braravio

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class WifiLightModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "WifiLightModule"
}
