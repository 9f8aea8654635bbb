/*
 * Stand-in for the iBeacon library's region (not served by Maven Central): a UUID, major and minor
 * to range for (null matches any), named by its unique id; regions are equal when their ids are.
 */
package com.radiusnetworks.ibeacon;

public class Region {
    private final String uniqueId;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;

    public Region(String uniqueId, String proximityUuid, Integer major, Integer minor) {
        this.uniqueId = uniqueId;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Region)) {
            return false;
        }
        String other = ((Region) obj).uniqueId;
        return uniqueId == null ? other == null : uniqueId.equals(other);
    }

    @Override
    public int hashCode() {
        return uniqueId == null ? 0 : uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "Region[" + uniqueId + ", " + proximityUuid + ", " + major + ", " + minor + "]";
    }
}
