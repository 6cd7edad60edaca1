/*
 * Holds one trip stretch for a booking through plain accessors: a status, the point as latitude
 * and longitude text, and the distance as text.
 */
package com.dalravio.maalgaadi.model;

/**
 * A stretch of a trip driven between two locations.
 */
public class TripDistance {

	private int bookingId;
	private String status;
	private String latitude;
	private String longitude;
	/**
	 * Stored as given; no distance is worked out from the coordinates here.
	 */
	private String distance;

	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
