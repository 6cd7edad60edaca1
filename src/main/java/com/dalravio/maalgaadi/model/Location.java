/*
 * Holds one vehicle position with its booking, driver and vehicle ids and the device readings
 * taken with it, every value passed in and out through plain accessors. Coordinates, times, speed,
 * battery and GPS status are text, so no parsing or range check happens here.
 */
package com.dalravio.maalgaadi.model;

/**
 * A location of the vehicle kept while it could not be sent.
 */
public class Location {

	private int id;
	/**
	 * locationId and id are independent ints, each 0 until set.
	 */
	private int locationId;
	private int vehicleId;
	/**
	 * Paired with longitude; both are stored as given, with no check that together they form a
	 * valid position.
	 */
	private String latitute;
	private String longitude;
	private int driverId;
	private int bookingId;
	/**
	 * addedON and addedONTo are two separate time texts; nothing here checks that one comes before
	 * the other.
	 */
	private String addedON;
	private String addedONTo;
	private String status;
	private String batteryStatus;
	private String gpsStatus;
	/**
	 * Speed is text, so the value and any unit the caller used are kept as they are.
	 */
	private String speed;

	public void setId(int id) {
		this.id = id;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getLatitute() {
		return latitute;
	}

	public void setLatitute(String latitute) {
		this.latitute = latitute;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public String getAddedON() {
		return addedON;
	}

	public void setAddedON(String addedON) {
		this.addedON = addedON;
	}

	public String getAddedONTo() {
		return addedONTo;
	}

	public void setAddedONTo(String addedONTo) {
		this.addedONTo = addedONTo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(String batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public String getGpsStatus() {
		return gpsStatus;
	}

	public void setGpsStatus(String gpsStatus) {
		this.gpsStatus = gpsStatus;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
