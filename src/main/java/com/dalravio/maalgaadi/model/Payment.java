/*
 * Holds one booking payment record through plain setters and getters: wait and trip figures, rate
 * and amount as text, a creation time and an int status.
 */
package com.dalravio.maalgaadi.model;

/**
 * A payment of a booking.
 */
public class Payment {

	private int id;
	private int paymentId;
	private int bookingId;
	/**
	 * waitTime and waitTimeCharge are independent texts, as in BookingShort.
	 */
	private String waitTime;
	private String waitTimeCharge;
	private String tripTime;
	private String tripDistance;
	/**
	 * rate and payment are stored side by side; payment is not computed here from rate, distance
	 * or time.
	 */
	private String rate;
	private String payment;
	private String addedon;
	/**
	 * An int, so a payment with no status set reads as 0.
	 */
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public String getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}

	public String getWaitTimeCharge() {
		return waitTimeCharge;
	}

	public void setWaitTimeCharge(String waitTimeCharge) {
		this.waitTimeCharge = waitTimeCharge;
	}

	public String getTripTime() {
		return tripTime;
	}

	public void setTripTime(String tripTime) {
		this.tripTime = tripTime;
	}

	public String getTripDistance() {
		return tripDistance;
	}

	public void setTripDistance(String tripDistance) {
		this.tripDistance = tripDistance;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getAddedon() {
		return addedon;
	}

	public void setAddedon(String addedon) {
		this.addedon = addedon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
