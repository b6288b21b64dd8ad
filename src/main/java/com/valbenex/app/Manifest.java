/*
 * Mirrors the platform's nested Manifest.permission layout, so the package-specific C2D_MESSAGE
 * name can be referenced as a constant.
 */
package com.valbenex.app;

/* Permission constants used for GCM registration and unregistration. */
public final class Manifest {
	
	/* Permission that lets the app receive C2D (GCM) messages. */
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.valbenex.app.permission.C2D_MESSAGE";
	}
}
