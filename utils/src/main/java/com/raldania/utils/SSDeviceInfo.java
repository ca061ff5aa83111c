package com.raldania.utils;

/** <p>SSDeviceInfo class.</p>
 */
public class SSDeviceInfo {
	
	/**
	 * 8 * 30 = 240, a compile-time constant inlined into callers.
	 */
	public static final int WIDTH 		= 8 * 30;
	public static final int HEIGHT 		= 320;
	public static final String SERIAL	= "LQSES7001";	// device serial
}
/*
 *  Local Variables:
 *  c-basic-offset: 4
 *  End:
 */
