package model;

/**
 * The state of the device as the messaging SDK records it.
 */
public class DeviceStatus {
}
