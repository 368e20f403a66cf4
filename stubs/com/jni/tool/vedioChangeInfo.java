package com.jni.tool;

/**
 * Stand-in for the picture offset bean of the camera's native SDK. The stand-in devices report no
 * offset, so it carries nothing.
 */
public class vedioChangeInfo {
}
