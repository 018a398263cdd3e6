package net.briteren.sdk;

/**
 * Stand-in for the native ad assets that a placement can require or take.
 */
public enum NativeAdAsset {
    TITLE,
    DESCRIPTION,
    ICON,
    MAIN_IMAGE,
    CALL_TO_ACTION,
    RATING,
    SPONSORED_BY
}
