// Stand-in for the EZVIZ SDK (not served here): the hotspot (AP) Wi-Fi setup's callback.
package com.videogo.wificonfig;

public class APWifiConfig {
    public interface APConfigCallback {
        void onSuccess();

        void OnError(int error);
    }
}
