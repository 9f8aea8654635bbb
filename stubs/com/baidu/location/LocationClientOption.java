/*
 * Stand-in for the Baidu location SDK's request options (not served by Maven Central): the options
 * are taken; no fix is ever computed from them.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
