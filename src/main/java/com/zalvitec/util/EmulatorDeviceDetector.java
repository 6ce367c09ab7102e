package com.zalvitec.util;

/**
 * Made by the splash screen before it routes the student; it holds no checks.
 */
public class EmulatorDeviceDetector {
}
