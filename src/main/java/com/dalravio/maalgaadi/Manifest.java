package com.dalravio.maalgaadi;

public final class Manifest {

	/**
	 * Permission names scoped to this app's package.
	 */
	public static final class permission {
		/**
		 * Permission that grants receiving messages from Google Maps Android API v2
		 */
		public static final String MAPS_RECEIVE = "com.dalravio.maalgaadi.permission.MAPS_RECEIVE";
		public static final String C2D_MESSAGE = "com.dalravio.maalgaadi.permission.C2D_MESSAGE";
	}
}
