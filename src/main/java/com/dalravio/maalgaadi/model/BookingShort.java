/*
 * Carries the trip figures of one booking as a flat set of fields, each reached through a matching
 * getter and setter that only stores or returns the value. Distances, times, charges, payment and
 * discount values are all kept as text, so no arithmetic, rounding or format check happens here.
 * Any total, such as the amount after discount, is whatever the caller computed and stored. Only
 * id, bookingshortId, bookingId and status are ints, and they read as 0 until set, while every
 * text field reads as null.
 */
package com.dalravio.maalgaadi.model;

/**
 * The short record of a booking's trip: distances, times, payment and discounts.
 */
public class BookingShort {

	private int id;
	/**
	 * A second identifier beside id; the two are stored separately and neither is derived from the
	 * other.
	 */
	private int bookingshortId;
	private int bookingId;
	private String distanceToCustomer;
	private String loadingTime;
	private String unloadingTime;
	private String waitTime;
	/**
	 * Held next to waitTime rather than computed from it, so changing one leaves the other as it
	 * was.
	 */
	private String waitTimeCharge;
	private String tripTime;
	private String tripDistance;
	private String paymentType;
	/**
	 * payment, balance and totalPaymentAmount are separate texts; no relation between them, such
	 * as balance being total minus payment, is enforced here.
	 */
	private String payment;
	private String balance;
	private String totalPaymentAmount;
	private String bookingType;
	/**
	 * An int here, unlike the text status of BookingLogs, Driver and Location, so the two kinds of
	 * status cannot be compared directly.
	 */
	private int status;
	/**
	 * discount, discountType, discountCoupon and discountAmount are four independent texts;
	 * setting one neither clears nor updates the others.
	 */
	private String discount;
	private String discountType;
	private String discountCoupon;
	private String discountAmount;
	private String loadingCharge;
	private String unLoadingCharge;
	private String dropPointCharge;
	/**
	 * Stored as given; no setter recomputes it when a charge or discount field changes, so callers
	 * must set it again after changing those.
	 */
	private String afterDiscountAmount;
	private String tripChargeAmount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookingshortId() {
		return bookingshortId;
	}

	public void setBookingshortId(int bookingshortId) {
		this.bookingshortId = bookingshortId;
	}

	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public String getDistanceToCustomer() {
		return distanceToCustomer;
	}

	public void setDistanceToCustomer(String distanceToCustomer) {
		this.distanceToCustomer = distanceToCustomer;
	}

	public String getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(String loadingTime) {
		this.loadingTime = loadingTime;
	}

	public String getUnloadingTime() {
		return unloadingTime;
	}

	public void setUnloadingTime(String unloadingTime) {
		this.unloadingTime = unloadingTime;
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

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotalPaymentAmount() {
		return totalPaymentAmount;
	}

	public void setTotalPaymentAmount(String totalPaymentAmount) {
		this.totalPaymentAmount = totalPaymentAmount;
	}

	public String getBookingType() {
		return bookingType;
	}

	public void setBookingType(String bookingType) {
		this.bookingType = bookingType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscountCoupon() {
		return discountCoupon;
	}

	public void setDiscountCoupon(String discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getLoadingCharge() {
		return loadingCharge;
	}

	public void setLoadingCharge(String loadingCharge) {
		this.loadingCharge = loadingCharge;
	}

	public String getUnLoadingCharge() {
		return unLoadingCharge;
	}

	public void setUnLoadingCharge(String unLoadingCharge) {
		this.unLoadingCharge = unLoadingCharge;
	}

	public String getDropPointCharge() {
		return dropPointCharge;
	}

	public void setDropPointCharge(String dropPointCharge) {
		this.dropPointCharge = dropPointCharge;
	}

	public String getAfterDiscountAmount() {
		return afterDiscountAmount;
	}

	public void setAfterDiscountAmount(String afterDiscountAmount) {
		this.afterDiscountAmount = afterDiscountAmount;
	}

	public String getTripChargeAmount() {
		return tripChargeAmount;
	}

	public void setTripChargeAmount(String tripChargeAmount) {
		this.tripChargeAmount = tripChargeAmount;
	}
}
