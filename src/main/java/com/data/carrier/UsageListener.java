package com.data.carrier;

/**
 * Told by DataCarrierStatus when a new configuration changes the quotas and upload settings.
 */
public interface UsageListener {
	void onConfigChanged();
}
