/*
 * Holds one driver's details as text and int fields behind plain getters and setters that store
 * and return values without checks. The vehicle link is the int vehicalId, and the referral is
 * kept both as text in refferenceThrough and as the int referenceId. Ints read as 0 and texts as
 * null until set.
 */
package com.dalravio.maalgaadi.model;

/**
 * A driver of the vehicle.
 */
public class Driver {

	private int id;
	/**
	 * Of the two identifiers, only driverId has a getter, so code reading a Driver sees this one.
	 */
	private int driverId;
	private String name;
	private String mobile;
	private String address;
	/**
	 * An int, so an unassigned vehicle reads as 0 rather than null.
	 */
	private int vehicalId;
	private String status;
	private String addedOn;
	private String addedBy;
	/**
	 * Licence number and validity are free text; no date parsing or expiry check is made on
	 * liecenceValidity.
	 */
	private String liecenceNo;
	private String liecenceValidity;
	private String verification;
	private String emergencyContact;
	/**
	 * refferenceThrough and referenceId are set separately; neither setter fills or clears the
	 * other.
	 */
	private String refferenceThrough;
	private int referenceId;

	public void setId(int id) {
		this.id = id;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getVehicalId() {
		return vehicalId;
	}

	public void setVehicalId(int vehicalId) {
		this.vehicalId = vehicalId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddedOn() {
		return addedOn;
	}

	public void setAddedOn(String addedOn) {
		this.addedOn = addedOn;
	}

	public String getAddedBy() {
		return addedBy;
	}

	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}

	public String getLiecenceNo() {
		return liecenceNo;
	}

	public void setLiecenceNo(String liecenceNo) {
		this.liecenceNo = liecenceNo;
	}

	public String getLiecenceValidity() {
		return liecenceValidity;
	}

	public void setLiecenceValidity(String liecenceValidity) {
		this.liecenceValidity = liecenceValidity;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public String getEmergencyContact() {
		return emergencyContact;
	}

	public void setEmergencyContact(String emergencyContact) {
		this.emergencyContact = emergencyContact;
	}

	public String getRefferenceThrough() {
		return refferenceThrough;
	}

	public void setRefferenceThrough(String refferenceThrough) {
		this.refferenceThrough = refferenceThrough;
	}

	public int getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}
}
