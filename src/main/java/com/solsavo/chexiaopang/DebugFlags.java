/*
 * Compile-time constant switch for debug mode; it is set to true.
 */
package com.solsavo.chexiaopang;

/**
 * 调试模式开关
 */
public final class DebugFlags {
	public static final boolean DEBUG_MODE = true;
}
