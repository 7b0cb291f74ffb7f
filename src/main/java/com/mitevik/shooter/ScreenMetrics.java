package com.mitevik.shooter;

/**
 * Class that describes the resolution of the device.
 *
 */
final public class ScreenMetrics extends ScreenConfig {
}
