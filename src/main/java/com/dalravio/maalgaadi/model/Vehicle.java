/*
 * Holds the registered vehicle's details: identity, category, capacity, fare, contact data, the
 * device token and up to two driver ids. Each value is stored and returned unchanged through its
 * own getter and setter. Descriptive values are text, so no format or date check is made, and ints
 * read as 0 and texts as null until set.
 */
package com.dalravio.maalgaadi.model;

/**
 * The vehicle the app is registered for.
 */
public class Vehicle {

	private int id;
	/**
	 * vehicleId, not id, is the identifier this class lets callers read back.
	 */
	private int vehicleId;
	private String name;
	private String category;
	private String registrationNo;
	private String insurenceValidity;
	private String capacity;
	/**
	 * Fare is text, so any arithmetic on it needs parsing by the caller.
	 */
	private String fare;
	private String email;
	private String mobileNO;
	/**
	 * Kept like any other field; this class neither refreshes nor validates the token.
	 */
	private String deviceToken;
	/**
	 * Two driver slots; an empty slot reads as 0, so a driver id of 0 cannot be told apart from no
	 * driver.
	 */
	private int driver1Id;
	private int driver2Id;
	private String addedon;
	private String addedby;
	private String status;

	public void setId(int id) {
		this.id = id;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}

	public String getInsurenceValidity() {
		return insurenceValidity;
	}

	public void setInsurenceValidity(String insurenceValidity) {
		this.insurenceValidity = insurenceValidity;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileNO() {
		return mobileNO;
	}

	public void setMobileNO(String mobileNO) {
		this.mobileNO = mobileNO;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public int getDriver1Id() {
		return driver1Id;
	}

	public void setDriver1Id(int driver1Id) {
		this.driver1Id = driver1Id;
	}

	public int getDriver2Id() {
		return driver2Id;
	}

	public void setDriver2Id(int driver2Id) {
		this.driver2Id = driver2Id;
	}

	public String getAddedon() {
		return addedon;
	}

	public void setAddedon(String addedon) {
		this.addedon = addedon;
	}

	public String getAddedby() {
		return addedby;
	}

	public void setAddedby(String addedby) {
		this.addedby = addedby;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
