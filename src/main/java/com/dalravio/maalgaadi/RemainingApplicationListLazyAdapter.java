/*
 * Binds a list of Booking records to ListView rows and sends each row's buttons to other screens.
 * getView fills a freshly inflated row from its Booking, reads the matching BookingShort from
 * DataBaseHelper for the payment label, works out the amount on the rupees button and formats the
 * pickup time. The start button goes through startBooking, which first checks the booking id and
 * driver location status saved in AppPreferences. The kataar button goes through
 * startAdhuriBooking, which rereads the booking and picks a screen by its status. Every screen
 * change also finishes the hosting Activity, and the host swaps in new data through updateResults.
 */
package com.dalravio.maalgaadi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.Calendar;
import java.util.List;

public class RemainingApplicationListLazyAdapter extends BaseAdapter {

	private Activity activity;
	private final LayoutInflater inflater;
	/**
	 * Backing list. getCount reports its size, and updateResults replaces the whole reference.
	 */
	private List<Booking> data;
	DialogManager alert = new DialogManager();
	private DataBaseHelper db;
	/**
	 * Held as a field but written and read within the same getView call, so it only ever holds the
	 * most recently bound row's amount.
	 */
	Float anumanitAmount;
	String packageName;
	AlarmManagerBroadcastReceiver alarm;
	/**
	 * Holds one row's views. A new holder is built for every row and stored as the row's tag;
	 * startButton and rupeesButton are looked up later, during binding.
	 */
	public static class ViewHolder {
		public TextView dateTextView, sourceAddressValueTextView,
				destinationAddressValueTextView, custNameValueTextView,
				bookingIdValueText, unloadingCharge, loadingCharge, no_of_drop_points;
		public Button rupeesButton,
				kataarButton, notesButton, startButton,postpaymentactivity_calltosanchalk_button,postpaymentactivity_calltoupbhokta_button;
		public TextView bhugtaanTypeText;

	}

	/**
	 * The adapter keeps the caller's list reference itself, not a copy, so later changes to that
	 * list show once the view is redrawn.
	 */
	public RemainingApplicationListLazyAdapter(Activity a, List<Booking> list,
			DataBaseHelper db) {
		activity = a;
		data = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.db = db;
		packageName = a.getPackageName();
		alarm = new AlarmManagerBroadcastReceiver();
	}

	/**
	 * notifyDataSetChanged makes the ListView call getCount and getView again against the new
	 * list.
	 */
	public void updateResults(List<Booking> results) {
		data = results;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, the same value getItemId gives, not the Booking.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is inflated anew; convertView is not reused.
		View vi = inflater.inflate(R.layout.remaining_application_list_row,
				null);
		// The lookups run inside try, so an exception is printed and the lookups stop at that
		// point.
		try {
			ViewHolder holder = new ViewHolder();
			holder.dateTextView = (TextView) vi
					.findViewById(R.id.remaining_application_activity_dateday_value);
			holder.sourceAddressValueTextView = (TextView) vi
					.findViewById(R.id.remaining_application_activity_sourceaddress_value);
			holder.destinationAddressValueTextView = (TextView) vi
					.findViewById(R.id.remaining_application_activity_destinationaddress_value);
			holder.custNameValueTextView = (TextView) vi
					.findViewById(R.id.remaining_application_activity_customername_value);
			
			holder.bhugtaanTypeText = (TextView) vi
					.findViewById(R.id.remaining_application_activity_purvbhugtaan_text);
			holder.kataarButton = (Button) vi
					.findViewById(R.id.remaining_application_activity_ktaar_button);
			holder.notesButton = (Button) vi
					.findViewById(R.id.remaining_application_activity_notes_button_value);
			holder.bookingIdValueText = (TextView) vi
					.findViewById(R.id.remaining_application_activity_booking_id_value);

			holder.unloadingCharge = (TextView) vi
					.findViewById(R.id.remaining_application_activity_unloading_charge);
			holder.loadingCharge = (TextView) vi
					.findViewById(R.id.remaining_application_activity_loading_charge);
			
	
			holder.postpaymentactivity_calltosanchalk_button=(Button) vi.findViewById(R.id.postpaymentactivity_calltosanchalk_button);
			holder.postpaymentactivity_calltoupbhokta_button=(Button) vi.findViewById(R.id.postpaymentactivity_calltoupbhokta_button);
			holder.no_of_drop_points=(TextView) vi
					.findViewById(R.id.no_of_drop_points);
			
			vi.setTag(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data.size() > 0) {
			final ViewHolder holder = (ViewHolder) vi.getTag();
			System.out.println("item position -----------------------"+position);
			final Booking booking = data.get(position);
			holder.sourceAddressValueTextView.setText(booking
					.getCurrentLocation());
			holder.destinationAddressValueTextView.setText(booking
					.getDropLocation());
			holder.custNameValueTextView.setText(booking.getFirstName());
			holder.bookingIdValueText.setText("bookingId : "
					+ booking.getBookingId());
			holder.startButton = (Button) vi
					.findViewById(R.id.remaining_application_activity_prarambh_button);
			// Appends a space and the count to the text the view already holds from the layout;
			// because each row is newly inflated, the count is appended only once.
			holder.no_of_drop_points.setText(holder.no_of_drop_points.getText()+" "+booking.getNoOfDropPoints());
			
			// getLoading must not be null. Only the string "true", in any letter case, replaces
			// the layout text with the charge in blue.
			if (booking.getLoading()
					.equalsIgnoreCase("true")) {
				holder.loadingCharge.setText("Loading Charge: "
						+ booking.getLoadingCharge());
				holder.loadingCharge
						.setTextColor(Color.BLUE);
			}

			if (booking.getUnloading().equalsIgnoreCase("true")) {
				holder.unloadingCharge.setText("UnLoading Charge: "
						+ booking.getUnloadingCharge());
				holder.unloadingCharge
						.setTextColor(Color.BLUE);
			}

			// The button, GONE in the layout, is shown with its listener only when notes are
			// non-empty.
			if (booking.getNotes() != null
					&& !booking.getNotes().equalsIgnoreCase("")) {
				final String notes = booking.getNotes();
				holder.notesButton.setVisibility(View.VISIBLE);
				holder.notesButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity
										.getApplicationContext(),
										NotesDriverActivity.class);
								intent.putExtra("notes", notes);
								activity.startActivity(intent);
								activity.finish();
							}
						});
			}

			// Copied into a final local so the click listeners below can capture it.
			final int bookingId = booking.getBookingId();
			holder.startButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startBooking(bookingId);
				}
			});

			holder.postpaymentactivity_calltosanchalk_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new Function().dialPhoneNumber(activity, "91-555-000-00");
					
				}
			});
			holder.postpaymentactivity_calltoupbhokta_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new Function().dialPhoneNumber(activity, booking.getPickupNumber());
					
				}
			});
			// The status is parsed as a byte, so a non-numeric value or one above 127 throws
			// NumberFormatException. At status 8 or higher, a non-empty payment type gives
			// string_poorv_bhugtaan, and an empty or null one gives string_paasch_bhugtaan. With
			// no BookingShort, the layout text stays; below 8 the label is cleared.
			if (Byte.parseByte(booking.getStatus()) >= 8) {
				BookingShort bookingShort = db
						.getBookingShortByBookingId(booking
								.getBookingId());
				if (bookingShort != null) {
					if (bookingShort.getPaymentType() != null) {
						if (!bookingShort.getPaymentType()
								.equalsIgnoreCase("")) {
							holder.bhugtaanTypeText
									.setText(R.string.string_poorv_bhugtaan);
						} else {
							holder.bhugtaanTypeText
									.setText(R.string.string_paasch_bhugtaan);
						}
					} else {
						holder.bhugtaanTypeText
								.setText(R.string.string_paasch_bhugtaan);
					}
				}
			} else {
				holder.bhugtaanTypeText.setText("");
			}

			holder.rupeesButton = (Button) vi
					.findViewById(R.id.remaining_application_activity_purvbhugtaan_rupeebutton);
			// With an empty discount type, the larger of total fare and model minimum fare is
			// shown. For example, total 180 and minimum 250 gives "Rs. 250.0", and a tie takes the
			// minimum branch with the same value. With any discount type, the total fare is shown
			// as is.
			if (booking.getDiscountType().equals("")) {
				if (Float.parseFloat(booking.getTotalFare()) > Float
						.parseFloat(booking.getModelMinFare())) {
					anumanitAmount = Float.parseFloat(booking
							.getTotalFare());
				} else
					anumanitAmount = Float.parseFloat(booking
							.getModelMinFare());
			} else {
				anumanitAmount = Float.parseFloat(booking
						.getTotalFare());
			}

			holder.rupeesButton.setText("Rs. " + anumanitAmount);
			// Only the row whose booking id equals the saved id, with status above 2, swaps the
			// start button for the kataar button. An empty saved id stops the check before
			// Integer.parseInt runs.
			if(!AppPreferences.getBookingId(activity.getApplicationContext()).equalsIgnoreCase("") 
				&&	Integer.parseInt(AppPreferences.getBookingId(activity.getApplicationContext())) == booking.getBookingId()
				&& Byte.parseByte(booking.getStatus())>2)
			{
				holder.startButton.setVisibility(View.INVISIBLE);
				holder.kataarButton.setVisibility(View.VISIBLE);
			}
			System.out.println("pref booking id : "+AppPreferences.getBookingId(activity.getApplicationContext())+" id: "+booking.getBookingId()+" status "+booking.getStatus());
			// The listener is attached on every row, whether the kataar button is visible or not.
			holder.kataarButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startAdhuriBooking(bookingId);
				}
			});
			// The date must split into year, month and day on "-", and the time into hour, minute
			// and second on ":". Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric
			// parts throw NumberFormatException.
			String pickupDate[] = booking.getPickupDate().split("-");
			String pickupTime[] = booking.getPickupTime().split(":");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(pickupDate[0]));
			// Calendar months are zero-based
			calendar.set(Calendar.MONTH,
					Integer.parseInt(pickupDate[1]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(pickupDate[2]));
			calendar.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(pickupTime[0]));
			calendar.set(Calendar.MINUTE,
					Integer.parseInt(pickupTime[1]));
			calendar.set(Calendar.SECOND,
					Integer.parseInt(pickupTime[2]));
			// The time shows on the 24-hour clock with two-digit minutes: 14:07:00 shows as "14:07".
			holder.dateTextView
					.setText(calendar.get(Calendar.DATE)
							+ "/"
							+ (calendar.get(Calendar.MONTH) + 1)
							+ "/"
							+ calendar.get(Calendar.YEAR)
							+ ", "
							+ calendar.get(Calendar.HOUR_OF_DAY)
							+ ":"
							+ String.format("%02d", calendar.get(Calendar.MINUTE))
							+ ", "
							+ new Function().dayOfWeek(calendar
									.get(Calendar.DAY_OF_WEEK)));
		}
		return vi;
	}
	
	/**
	 * Opens StartBookingScreenActivity only when a booking id is saved and the driver location
	 * status equals "accept" in any case; otherwise it shows an alert and stays on this screen.
	 */
	public void startBooking(int bookingId) {
		if(!AppPreferences.getBookingId(
				activity.getApplicationContext()).equalsIgnoreCase("") 
				&& AppPreferences.getDriverLocationStatus(activity.getApplicationContext()).equalsIgnoreCase("accept"))
		{
		Intent startBookingIntent = new Intent(activity,
				StartBookingScreenActivity.class);
		startBookingIntent.putExtra("bookingId", bookingId);
		startBookingIntent.putExtra("alarm", false);
		startBookingIntent.putExtra("startUpbhoktaLocation", true);
		activity.startActivity(startBookingIntent);
		activity.finish();
		
		}else
		{
			alert.showAlertDialog(activity, "Booking !", "First complete adhuri booking.", false);
		}
	}

	/**
	 * Rereads the booking from the database so the status is current rather than the one bound
	 * into the row. Status 15 or 14 opens ReceiptActivity with no extras; any other status resumes
	 * through StartBookingScreenActivity with adhuribookingbutton set.
	 */
	public void startAdhuriBooking(int bookingId) {

		Booking booking = db.getBookingByBookingId(bookingId);

		System.out.println("booking status :===================== "
				+ booking.getStatus());
		if (Byte.parseByte(booking.getStatus()) == 15) {

			Intent intent = new Intent(activity, ReceiptActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} else if (Byte.parseByte(booking.getStatus()) == 14) {
			Intent intent = new Intent(activity.getApplicationContext(),
					ReceiptActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {

			Intent startBookingIntent = new Intent(activity,
					StartBookingScreenActivity.class);
			startBookingIntent.putExtra("bookingId", bookingId);
			startBookingIntent.putExtra("alarm", false);
			startBookingIntent.putExtra("adhuribookingbutton", true);
			startBookingIntent.putExtra("startUpbhoktaLocation", true);
			activity.startActivity(startBookingIntent);
			activity.finish();

		}

	}

	/**
	 * ACTION_CALL places the call at once rather than opening the dialer, and Android requires the
	 * CALL_PHONE permission for it. The number is trimmed before the "tel:" URI is built.
	 */
	public void dialPhoneNumber(Context context, String number) {
		String uri = "tel:" + number.trim();
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	
}
