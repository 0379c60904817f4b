/*
 * Plain stand-in for the UTDID device id SDK's Device (com.ta.utdid2; the served utdid jar lacks it).
 */
package com.ta.utdid2.device;

public class Device {
    private final String deviceId;

    Device(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
