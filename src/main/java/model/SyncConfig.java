package model;

/**
 * How and when the messaging SDK syncs with its server.
 */
public class SyncConfig {
}
