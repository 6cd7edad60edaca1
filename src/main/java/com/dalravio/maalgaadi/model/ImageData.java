/*
 * Holds one image queued for upload, tying its picture text to a booking, driver and vehicle id
 * and an int sync flag, all through plain getters and setters.
 */
package com.dalravio.maalgaadi.model;

/**
 * A photo waiting to be uploaded.
 */
public class ImageData {

	private int id;
	private int bookingId;
	private int driverId;
	private int vehicleId;
	/**
	 * The whole picture lives in this String, so each instance keeps the full image text in
	 * memory.
	 */
	private String pictureString;
	private int syncStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getPictureString() {
		return pictureString;
	}

	public void setPictureString(String pictureString) {
		this.pictureString = pictureString;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}
}
