/*
 * Declares an enum with no constants, so values() returns an empty array and no instance can
 * exist.
 */
package com.melsatra.car.entity;

public enum Code {
	;
}
