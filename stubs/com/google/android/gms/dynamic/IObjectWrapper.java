package com.google.android.gms.dynamic;

/**
 * Stand-in for the ad SDK's wrapper around an object passed to its delegates.
 */
public interface IObjectWrapper {
}
