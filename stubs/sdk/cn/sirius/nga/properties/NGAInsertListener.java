package cn.sirius.nga.properties;

/**
 * Stand-in for the ad SDK's insert ad listener.
 */
public interface NGAInsertListener extends NGAdListener {
}
