/*
 * Shared constants cos(kπ/16) for k = 1 to 7, to eight or nine decimals, inherited by FDCT for its
 * eight-point butterflies.
 */
package com.solderel.libs.utils;

public interface DCT {
	/**
	 * cos(pi/16)
	 */
	final double C1 = 0.98078528;
	/**
	 * cos(pi/8)
	 */

	final double C2 = 0.923879532;
	/**
	 * cos(3*pi/16)
	 */
	final double C3 = 0.831469612;
	/**
	 * cos(4*pi/16)
	 */
	final double C4 = 0.707106781;
	/**
	 * cos(5*pi/16)
	 */
	final double C5 = 0.555570233;
	/**
	 * cos(6*pi/16)
	 */
	final double C6 = 0.382683432;
	/**
	 * cos(7*pi/16)
	 */
	final double C7 = 0.195090322;
}
