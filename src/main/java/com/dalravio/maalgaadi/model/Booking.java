/*
 * Plain mutable holder with no logic: every getter returns exactly what its setter stored, and
 * nothing is checked or converted. Ints and doubles start at zero and strings at null until set.
 * Coordinates, fares, charges, distances and times are kept as strings, so readers parse them, as
 * StartBookingScreenActivity does with Double.parseDouble on the pickup and drop coordinates.
 */
package com.dalravio.maalgaadi.model;

/**
 * A booking as the server pushes it and the booking table keeps it.
 */
public class Booking {

	/**
	 * Distinct from bookingId. StartBookingScreenActivity looks bookings up by bookingId only.
	 */
	private int id;
	/**
	 * The key passed to DataBaseHelper.getBookingByBookingId and getBookingShortByBookingId.
	 * StartBookingScreenActivity also stores it in preferences as a decimal string.
	 */
	private int bookingId;
	private String firstName;
	private int customerId;
	private String email;
	private String phone;
	/**
	 * StartBookingScreenActivity shows this text as the start address on its first panel.
	 */
	private String currentLocation;
	/**
	 * Pickup and drop coordinates are decimal text. Double.parseDouble in
	 * StartBookingScreenActivity.onCreate throws on null or non-numeric values, so a booking
	 * opened there needs all four set.
	 */
	private String pickupLat;
	private String pickupLng;
	private String dropLocation;
	private String dropLat;
	private String dropLng;
	private String notes;
	/**
	 * Date and time are kept as two separate strings; this class sets no format for either.
	 */
	private String pickupDate;
	private String pickupTime;
	private String luggage;
	/**
	 * vehicle and vehicleId are separate ints. The booking log takes its vehicle id from
	 * preferences, not from either of them.
	 */
	private int vehicle;
	private String fixedPrice;
	private String modelMinFare;
	/**
	 * Distance is a string like the fares; no unit or number format is enforced here.
	 */
	private String distanceKm;
	/**
	 * Shown on the payment panels after the label and a hyphen, taken from a row read freshly from
	 * the database.
	 */
	private String totalFare;
	private String totalDuration;
	private int cityId;
	private String cityName;
	/**
	 * Compared case-insensitively with "Regular". Only such customers see a payment panel after
	 * loading, and only they can be sent to PostPaymentActivity.
	 */
	private String customerCategory;
	/**
	 * changeDriverStatus takes the driver id from preferences rather than from this field.
	 */
	private int driverId;
	private int vehicleId;
	private String bookingTime;
	private String acceptTime;
	private String rate;
	/**
	 * changeDriverStatus stores the stage constant here as a decimal string, from "8" for the
	 * start toward the customer up to "21" for the end of unloading.
	 */
	private String status;
	private String pickupLandmark;
	private String dropLandmark;
	/**
	 * Wait time and its charge are independent strings; nothing here combines them.
	 */
	private String stdWaitTime;
	private String waitTimeCharge;
	/**
	 * An int, unlike the string "false" used for the synchronized state of booking log rows.
	 */
	private int syncStatus;
	private String customerOrganization;
	private String customerAddress;
	private String pickupName;
	private String pickupNumber;
	private String pickupOrganization;
	/**
	 * Loading and unloading values and their charges are stored as given; no total is derived
	 * here.
	 */
	private String loadingCharge;
	private String loading;
	private String unloading;
	private String tripFare;
	private int employeeBookingId;
	private int employeeAssignId;
	private String firstten;
	private int reDriverId;
	private String reDriverName;
	private int reVehicleID;
	private String reVehicleInfo;
	private String reVehicleMobile;
	private String reVehicleCurrentAddress;
	/**
	 * Doubles that read 0.0 when never set.
	 */
	private double reDistance;
	private double reTime;
	/**
	 * The accessors for this field are named getPOD and setPOD.
	 */
	private String pod;
	/**
	 * Drop point count, its charge and the allowance are separate strings; nothing in this class
	 * relates them.
	 */
	private String noOfDropPoints;
	/**
	 * discount and discountType are stored independently; this class applies neither to a fare.
	 */
	private String discount;
	private String discountType;
	private String unloadingCharge;
	private String permissibleTime;
	private String noOfDropPointsCharge;
	private String noOfDropPointsAllowed;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * changeDriverStatus uses this value to reload the row before writing the new stage.
	 */
	public int getBookingId() {
		return bookingId;
	}

	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	public String getPickupLat() {
		return pickupLat;
	}

	public void setPickupLat(String pickupLat) {
		this.pickupLat = pickupLat;
	}

	public String getPickupLng() {
		return pickupLng;
	}

	public void setPickupLng(String pickupLng) {
		this.pickupLng = pickupLng;
	}

	public String getDropLocation() {
		return dropLocation;
	}

	public void setDropLocation(String dropLocation) {
		this.dropLocation = dropLocation;
	}

	public String getDropLat() {
		return dropLat;
	}

	public void setDropLat(String dropLat) {
		this.dropLat = dropLat;
	}

	public String getDropLng() {
		return dropLng;
	}

	public void setDropLng(String dropLng) {
		this.dropLng = dropLng;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(String pickupDate) {
		this.pickupDate = pickupDate;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getLuggage() {
		return luggage;
	}

	public void setLuggage(String luggage) {
		this.luggage = luggage;
	}

	public int getVehicle() {
		return vehicle;
	}

	public void setVehicle(int vehicle) {
		this.vehicle = vehicle;
	}

	public String getFixedPrice() {
		return fixedPrice;
	}

	public void setFixedPrice(String fixedPrice) {
		this.fixedPrice = fixedPrice;
	}

	public String getModelMinFare() {
		return modelMinFare;
	}

	public void setModelMinFare(String modelMinFare) {
		this.modelMinFare = modelMinFare;
	}

	public String getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(String distanceKm) {
		this.distanceKm = distanceKm;
	}

	/**
	 * Returned as stored, so a null fare appears as "null" when the payment panels concatenate it
	 * into their label.
	 */
	public String getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCustomerCategory() {
		return customerCategory;
	}

	public void setCustomerCategory(String customerCategory) {
		this.customerCategory = customerCategory;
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

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any text. StartBookingScreenActivity passes "" + constant, so byte 18 becomes "18".
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getPickupLandmark() {
		return pickupLandmark;
	}

	public void setPickupLandmark(String pickupLandmark) {
		this.pickupLandmark = pickupLandmark;
	}

	public String getDropLandmark() {
		return dropLandmark;
	}

	public void setDropLandmark(String dropLandmark) {
		this.dropLandmark = dropLandmark;
	}

	public String getStdWaitTime() {
		return stdWaitTime;
	}

	public void setStdWaitTime(String stdWaitTime) {
		this.stdWaitTime = stdWaitTime;
	}

	public String getWaitTimeCharge() {
		return waitTimeCharge;
	}

	public void setWaitTimeCharge(String waitTimeCharge) {
		this.waitTimeCharge = waitTimeCharge;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public void setCustomerOrganization(String customerOrganization) {
		this.customerOrganization = customerOrganization;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getPickupName() {
		return pickupName;
	}

	public void setPickupName(String pickupName) {
		this.pickupName = pickupName;
	}

	public String getPickupNumber() {
		return pickupNumber;
	}

	public void setPickupNumber(String pickupNumber) {
		this.pickupNumber = pickupNumber;
	}

	public String getPickupOrganization() {
		return pickupOrganization;
	}

	public void setPickupOrganization(String pickupOrganization) {
		this.pickupOrganization = pickupOrganization;
	}

	public String getLoadingCharge() {
		return loadingCharge;
	}

	public void setLoadingCharge(String loadingCharge) {
		this.loadingCharge = loadingCharge;
	}

	public String getLoading() {
		return loading;
	}

	public void setLoading(String loading) {
		this.loading = loading;
	}

	public String getUnloading() {
		return unloading;
	}

	public void setUnloading(String unloading) {
		this.unloading = unloading;
	}

	public String getTripFare() {
		return tripFare;
	}

	public void setTripFare(String tripFare) {
		this.tripFare = tripFare;
	}

	public int getEmployeeBookingId() {
		return employeeBookingId;
	}

	public void setEmployeeBookingId(int employeeBookingId) {
		this.employeeBookingId = employeeBookingId;
	}

	public int getEmployeeAssignId() {
		return employeeAssignId;
	}

	public void setEmployeeAssignId(int employeeAssignId) {
		this.employeeAssignId = employeeAssignId;
	}

	public String getFirstten() {
		return firstten;
	}

	public void setFirstten(String firstten) {
		this.firstten = firstten;
	}

	public int getReDriverId() {
		return reDriverId;
	}

	public void setReDriverId(int reDriverId) {
		this.reDriverId = reDriverId;
	}

	public String getReDriverName() {
		return reDriverName;
	}

	public void setReDriverName(String reDriverName) {
		this.reDriverName = reDriverName;
	}

	public int getReVehicleID() {
		return reVehicleID;
	}

	public void setReVehicleID(int reVehicleID) {
		this.reVehicleID = reVehicleID;
	}

	public String getReVehicleInfo() {
		return reVehicleInfo;
	}

	public void setReVehicleInfo(String reVehicleInfo) {
		this.reVehicleInfo = reVehicleInfo;
	}

	public String getReVehicleMobile() {
		return reVehicleMobile;
	}

	public void setReVehicleMobile(String reVehicleMobile) {
		this.reVehicleMobile = reVehicleMobile;
	}

	public String getReVehicleCurrentAddress() {
		return reVehicleCurrentAddress;
	}

	public void setReVehicleCurrentAddress(String reVehicleCurrentAddress) {
		this.reVehicleCurrentAddress = reVehicleCurrentAddress;
	}

	public double getReDistance() {
		return reDistance;
	}

	public void setReDistance(double reDistance) {
		this.reDistance = reDistance;
	}

	public double getReTime() {
		return reTime;
	}

	public void setReTime(double reTime) {
		this.reTime = reTime;
	}

	public String getPOD() {
		return pod;
	}

	public void setPOD(String pod) {
		this.pod = pod;
	}

	public String getNoOfDropPoints() {
		return noOfDropPoints;
	}

	public void setNoOfDropPoints(String noOfDropPoints) {
		this.noOfDropPoints = noOfDropPoints;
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

	public String getUnloadingCharge() {
		return unloadingCharge;
	}

	public void setUnloadingCharge(String unloadingCharge) {
		this.unloadingCharge = unloadingCharge;
	}

	public String getPermissibleTime() {
		return permissibleTime;
	}

	public void setPermissibleTime(String permissibleTime) {
		this.permissibleTime = permissibleTime;
	}

	public String getNoOfDropPointsCharge() {
		return noOfDropPointsCharge;
	}

	public void setNoOfDropPointsCharge(String noOfDropPointsCharge) {
		this.noOfDropPointsCharge = noOfDropPointsCharge;
	}

	public String getNoOfDropPointsAllowed() {
		return noOfDropPointsAllowed;
	}

	public void setNoOfDropPointsAllowed(String noOfDropPointsAllowed) {
		this.noOfDropPointsAllowed = noOfDropPointsAllowed;
	}
}
