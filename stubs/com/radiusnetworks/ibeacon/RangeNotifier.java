/*
 * Stand-in for the iBeacon library's ranging listener (not served by Maven Central).
 */
package com.radiusnetworks.ibeacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region);
}
