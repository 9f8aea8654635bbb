/*
 * Stand-in for the iBeacon library's beacon (not served by Maven Central): one is only made by a
 * test. Beacons are equal when their UUID, major and minor are.
 */
package com.radiusnetworks.ibeacon;

public class IBeacon {
    private final String proximityUuid;
    private final int major;
    private final int minor;
    private final double accuracy;

    public IBeacon(String proximityUuid, int major, int minor, double accuracy) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.accuracy = accuracy;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public double getAccuracy() {
        return accuracy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IBeacon)) {
            return false;
        }
        IBeacon other = (IBeacon) obj;
        return major == other.major && minor == other.minor
                && (proximityUuid == null ? other.proximityUuid == null
                        : proximityUuid.equalsIgnoreCase(other.proximityUuid));
    }

    @Override
    public int hashCode() {
        return major * 31 + minor;
    }
}
