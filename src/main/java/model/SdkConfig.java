package model;

/**
 * The settings the messaging SDK runs with.
 */
public class SdkConfig {
}
