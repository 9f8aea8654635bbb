package com.data.carrier;

/**
 * Callback type handed to CarrierInfoCollector.start. The collector keeps no reference to it and
 * calls nothing on it.
 */
public interface CollectorCallback {
}
