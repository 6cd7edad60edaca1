/*
 * Plain holder for one booking status change: the booking, driver and vehicle ids, the position
 * and time as text, the status and a sync marker. Each value is stored and returned unchanged
 * through its own getter and setter, with no checks and no required call order; an unset int reads
 * as 0 and an unset String as null.
 */
package com.dalravio.maalgaadi.model;

/**
 * One status change of a booking, kept until it is sent to the server.
 */
public class BookingLogs {

	private int id;
	/**
	 * Kept apart from id; the two are set independently and nothing here ties one to the other.
	 */
	private int bookingLogsId;
	private int bookingId;
	private int driverId;
	private int vehicleId;
	/**
	 * Coordinates stay text, so whatever format the caller stored is handed back unchanged.
	 */
	private String currentLatitude;
	private String currentLongitude;
	private String dateTime;
	private String status;
	/**
	 * Text, unlike the int syncStatus of ImageData, so it has to be compared as a string.
	 */
	private String synchronizedStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookingLogsId() {
		return bookingLogsId;
	}

	public void setBookingLogsId(int bookingLogsId) {
		this.bookingLogsId = bookingLogsId;
	}

	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getCurrentLatitude() {
		return currentLatitude;
	}

	public void setCurrentLatitude(String currentLatitude) {
		this.currentLatitude = currentLatitude;
	}

	public String getCurrentLongitude() {
		return currentLongitude;
	}

	public void setCurrentLongitude(String currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSynchronizedStatus() {
		return synchronizedStatus;
	}

	public void setSynchronizedStatus(String synchronizedStatus) {
		this.synchronizedStatus = synchronizedStatus;
	}
}
