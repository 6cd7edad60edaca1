/*
 * Shows an incoming booking to the driver and carries that booking through its stages. On launch
 * it plays a looping alert sound at full music volume, vibrates, and loads the booking from the
 * local database using the bundle's bookingId. It then shows either the accept/decline panel or
 * the upbhokta location panel, and draws the route on a Google Map. Every button funnels through
 * onClick into BookingAcceptanceAlertDialog, which acts on a byte code once the driver confirms:
 * it starts network tasks whose results come back through the finishActivity overloads, or it
 * writes BookingLogs rows and flips per-stage flags. The public *ViewEnable methods slide the next
 * stage panel in. A static instance field exposes the live activity and is cleared in onDestroy.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.network.GMapV2Direction;
import com.dalravio.maalgaadi.network.GetDirectionsAsyncTask;
import com.dalravio.maalgaadi.network.NetworkConnectivityListener;
import com.dalravio.maalgaadi.network.PaymentTask;
import com.dalravio.maalgaadi.network.PrePaymentTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;

/**
 * Implements OnClickListener so that this one object is the click listener for every button and
 * image wired up below. onClick tells them apart by comparing view references.
 */
@SuppressLint("NewApi")
public class NotificationAcceptBookingActivity extends FragmentActivity implements OnClickListener {
	
	
	/**
	 * Assigned once in initilizeMap. A non-null value makes later calls to initilizeMap return
	 * before adding listeners a second time.
	 */
	private GoogleMap googleMap;
	MapFragment mapFragment;
	/**
	 * The tag is taken from MapHomeActivity's simple name, so log lines written here appear under
	 * that class's tag.
	 */
	private static final String TAG = MapHomeActivity.class.getSimpleName();
	/**
	 * Both markers stay null until the route is set up while online. The info window adapter and
	 * the marker click listener compare against them to decide which address to show.
	 */
	Marker sourceMarker = null;
	Marker destinationMarker = null;
	DialogManager alert = new DialogManager();
	/**
	 * Extras of the launching intent. When this is null, no booking is loaded and no route or
	 * markers are drawn, though the stage panels are still wired.
	 */
	Bundle bundle = null;
	/**
	 * Driver position read from AppPreferences. It is used as the initial camera target and as one
	 * corner of the route bounds.
	 */
	LatLng latlong;
	Location mCurrentLocation;
	String sourceAddress = "";
	String destinationAddress = "";
	/**
	 * Boxed Doubles that stay null until parsed from the booking's string coordinates in
	 * processExtraData, or from preferences for startlat and startlong.
	 */
	Double startlat,startlong,endlat,endlong,pickupPointLat,pickupPointLong;
	
	/**
	 * Set in processExtraData and cleared in onDestroy. finishActivity(String) finishes the
	 * activity through this reference instead of through this.
	 */
	public static NotificationAcceptBookingActivity notificationbookingAcceptActivityInstance = null;
	
	/**
	 * Only buttons that receive setOnClickListener(this) reach onClick. Each branch there matches
	 * one of these fields by identity.
	 */
	Button acceptButton, declineButton ,startTripButton, stopTripButton,startUpbhoktaLocationStartButton,startloadingStartButton,startloadingCalltoSanchalkButton,
	startloadingCalltoUpbhoktaButton,paymentlayoutPoorvbhugtaanButton,paymentlayoutPaaschbhugtaanButton,paymentlayoutCalltoupbhoktaButton,
	paymentlayoutCalltoSanchalkButton,paymentlayoutUpDownButton,prepaidPaymentLayoutUpDownButton,prepaidpaymentLayoutupbhoktaButton,startUpbhoktaLocationCallToSanchalkButton,
	prepaidpaymentLayoutSanchalkButton,prepaidpaymentLayoutSubmitButton,startLoadingDisableButton,startLoadingPrepaidPaymentButton,
	starttripCalltoUpbhoktaButton,starttripCalltoSanchalkButton,startloadinglayoutUpdownLayoutButton,upbhoktaLocationUpdownButton,
	startUnloadingStartButton,startUpbhoktaLocationCallToUpbhoktaButton;
	
	ImageView actionbarPhotoClickImage,actionbarbreakdownImage;
	
	private TextView actionbarTitle;
	Typeface boldTypeFace;
	String boldFontPath;
	DataBaseHelper db;
	ConnectionDetector cd;
	TextView destinationaddressText;
	TextView sourceaddressText;
	TextView loadingChargeText;	
	TextView unloadingChargeText;	
	TextView consumerTextview;
	TextView DropPoint;
	TextView anumanitRashiTextview;
	TextView bookingkasamayTextview;
	TextView loadingTimeTextview;
	TextView startTripTimeTextview;
	TextView startTripDistanceTextview;
	TextView paymentlayoutAnumanitRashiTextview;
	TextView prepaidpaymentLayoutAnumanitrashiTextview;
	EditText prepaidpaymentLayoutAnumanitrashiEditText;
	TextView driverName;
	TextView gaadiJaankari;
	TextView gaadiMobile;
	TextView vartmaanpata;
	TextView startUpbhoktaLocationText;
	TextView prarambhpataText;
	/**
	 * Made visible only when the booking has a non-zero ReVehicleID, and then filled with that
	 * vehicle's driver, info, mobile and address.
	 */
	RelativeLayout notificationRecancellationLayout;
	
	/**
	 * Stage panels. Each *ViewEnable method hides the panel that precedes it and shows the next
	 * one, so normally only one stage panel is visible at a time.
	 */
	RelativeLayout driverNotificationLayout,startloadingLayout,paymentLayout,
	prepaidPaymentLayout,startTripLayout,startUnloadingLayout,upbhoktaLocationLayout,parentBelowMapLayout;

	
	/**
	 * Records whether the map is currently at the taller height. changeMapHeight reads it to pick
	 * the animation direction and then flips it.
	 */
	boolean mapResizedFlag = false;
	
	
	/**
	 * Collects every Polyline drawn in handleGetDirectionsResult, one per route returned.
	 */
	private ArrayList<Polyline> newPolylineList;
	private Polyline newPolyline;
	ArrayList<ArrayList<LatLng>> routeDirection;
	/**
	 * Screen size in pixels from getSreenDimanstions. It is passed as the viewport size when the
	 * camera is fitted to the route bounds.
	 */
	private int width,height;
	ArrayList<String> routeList = null;
	ArrayList<String> distanceList = null;
	private AlarmManagerBroadcastReceiver alarm;
	
	/**
	 * Per-stage toggles that all start true. While a flag is true, confirming that stage's button
	 * logs a start status and turns the button into a stop button, then sets the flag to false.
	 * After that, every confirmation logs the stop status.
	 */
	boolean startUpbhoktaLocationFlag = true ,startLoadingFlag = true ,starttripFlag = true,startUnloadingFlag = true;
	
	
	/**
	 * Plays the notification sound in a loop. Any positive answer in BookingAcceptanceAlertDialog
	 * stops it, and onDestroy releases it.
	 */
	MediaPlayer mMediaPlayer;
	
	
	/**
	 * Set by BookingAcceptTask on its background thread when the server replies with a status
	 * other than 200 or 404. finishActivity(String[]) checks it first and offers the rebooking
	 * dialog.
	 */
	boolean bookingAcceptServerResponseNotFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("-------- notification acceptbooking acitivity--------");
		super.onCreate(savedInstanceState);
		// The layout must be inflated before processExtraData, because processExtraData looks up
		// every view by id.
		setContentView(R.layout.activity_notification_booking_accept);
	
		processExtraData();
	}
	
	/**
	 * All setup runs inside one try block. An exception at any step, such as a bad coordinate or a
	 * missing booking, is only printed, and none of the remaining views, listeners, action bar or
	 * map get set up.
	 */
	private void processExtraData() {
		try {
			loadingChargeText = (TextView)findViewById(R.id.drivernotification_acceptbooking_loading_charge);
			unloadingChargeText = (TextView)findViewById(R.id.drivernotification_acceptbooking_unloading_charge);
			
			driverName = (TextView)findViewById(R.id.activity_notification_booking_accept_driver_name);
			gaadiJaankari = (TextView)findViewById(R.id.activity_notification_booking_accept_vehicle_information);
			gaadiMobile = (TextView)findViewById(R.id.activity_notification_booking_accept_vehicle_mobile);
			vartmaanpata = (TextView)findViewById(R.id.activity_notification_booking_accept_vartmaanpata_text);
			notificationRecancellationLayout = (RelativeLayout)findViewById(R.id.activity_notification_recancellation_layout);
			DropPoint = (TextView)findViewById(R.id.homeactivity_no_of_drop_point_textView);
			
			
			try {
					   // Raises the music stream to its maximum before playing. Flag 0 asks
					   // AudioManager to change the volume without showing volume UI or playing a
					   // sound.
					   AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				       am.setStreamVolume(AudioManager.STREAM_MUSIC,am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
				       
				mMediaPlayer = new MediaPlayer();
				// MediaPlayer.create returns an already prepared player, so start can follow
				// directly. If creation fails, the following calls throw and are caught just
				// below, leaving the rest of setup to continue.
				mMediaPlayer = MediaPlayer.create(this, R.raw.notification);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// A single vibration of 300 ms, separate from the sound so that it runs even if audio
			// setup failed.
			Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
			
			db = new DataBaseHelper(getApplicationContext());
			// Published early, so other components can reach this activity even if later setup
			// steps throw.
			notificationbookingAcceptActivityInstance = this;
			cd = new ConnectionDetector(getApplicationContext());
			boldFontPath = "fonts/font_bold.ttf";
			System.out.println("--------------- intent in home activity ---------------" + getIntent());
			
			if (getIntent() != null)
				bundle = getIntent().getExtras();
			
			System.out.println("home activity bundle is : -------------" + bundle);

			if (bundle != null) {
				// Captures the screen size before the route is requested. The size is read again
				// near the end of setup.
				getSreenDimanstions();
				
				System.out.println("---------booking id is : --------" + bundle.getInt("bookingId"));
				// Bundle.getInt returns 0 when the key is absent, in which case the lookup is made
				// with id 0.
				booking = db.getBookingByBookingId(bundle.getInt("bookingId"));
				routeDirection = new ArrayList<ArrayList<LatLng>>();
				newPolylineList = new ArrayList<Polyline>();
				
				sourceAddress = booking.getCurrentLocation();
				destinationAddress = booking.getDropLocation();
				// Coordinates are stored as strings. A non-numeric or null value throws here and
				// skips all remaining setup through the outer catch.
				endlat = Double.parseDouble(booking.getDropLat());
				endlong = Double.parseDouble(booking.getDropLng());

				pickupPointLat = Double.parseDouble(booking.getPickupLat());
				pickupPointLong = Double.parseDouble(booking.getPickupLng());

				TextView vehicleCatTextview = (TextView)findViewById(R.id.homeactivity_vehicle_cat_textView);
				// Shows the vehicle category saved in shared preferences under "VEHICLE_CAT".
				vehicleCatTextview.setText(Utility.getSharedPreferences(getApplicationContext(),"VEHICLE_CAT"));
				
				
				
				System.out.println("start upbhokta location : " + bundle.getBoolean("startUpbhoktaLocation") );
				
				// The boolean extra picks the first panel. When it is true, the upbhokta location
				// panel with its start button is shown. When it is false or absent (getBoolean
				// defaults to false), the accept/decline panel is shown.
				if(bundle.getBoolean("startUpbhoktaLocation")){
					
					startUpbhoktaLocationText = (TextView)findViewById(R.id.homeactivity_upbhoktalocationlayout_startupbhoktalocation_textView);
					prarambhpataText =(TextView)findViewById(R.id.homeactivity_upbhoktalocationlayout_prarambhpata_textvalue);
					// prarambhpata shows the booking's current location, the same value used as
					// sourceAddress.
					prarambhpataText.setText(booking.getCurrentLocation());
					startUpbhoktaLocationStartButton = (Button)findViewById(R.id.homeactivity_upbhoktalocationlayout_start_button);
					startUpbhoktaLocationStartButton.setOnClickListener(this);
					
					startUpbhoktaLocationCallToUpbhoktaButton = (Button)findViewById(R.id.homeactivity_upbhoktalocationlayout_calltoupbhokta_button);
					startUpbhoktaLocationCallToSanchalkButton = (Button)findViewById(R.id.homeactivity_upbhoktalocationlayout_calltosanchalk_button);
			
					upbhoktaLocationLayout = (RelativeLayout)findViewById(R.id.homeactivity_upbhoktalocation_layout);
					upbhoktaLocationLayout.setVisibility(View.VISIBLE);
					
				}
				
				
				else{
				// Accept and decline listeners exist only on this branch. Launched with
				// startUpbhoktaLocation, these buttons stay null and onClick's comparisons with
				// them never match.
				acceptButton = (Button) findViewById(R.id.drivernotification_acceptbutton);
				acceptButton.setOnClickListener(this);
					
				declineButton = (Button)findViewById(R.id.drivernotification_declinebutton);
				declineButton.setOnClickListener(this);	
				
				sourceaddressText = (TextView)findViewById(R.id.drivernotification_sourceaddress_text);
				destinationaddressText = (TextView)findViewById(R.id.drivernotification_destinationaddress_text);
				sourceaddressText.setText(sourceAddress);
				destinationaddressText.setText(destinationAddress);
			
				driverNotificationLayout = (RelativeLayout)findViewById(R.id.homeactivity_drivernotification_layout);
				driverNotificationLayout.setVisibility(View.VISIBLE);
				
				
				consumerTextview = (TextView)findViewById(R.id.homeactivity_drivernotification_consumer_textView);
				
				// The comparison ignores case. A category other than Corporate or Regular leaves
				// the label with its layout text and background.
				if(booking.getCustomerCategory().equalsIgnoreCase("Corporate")){
					consumerTextview.setText(getResources().getString(R.string.homeactivity_corporateconsumer_text));
					consumerTextview.setBackgroundColor(Color.GRAY);
				}else if(booking.getCustomerCategory().equalsIgnoreCase("Regular")){
					consumerTextview.setText(getResources().getString(R.string.homeactivity_normalconsumer_text));
					consumerTextview.setBackgroundColor(Color.GREEN);
				}
								
				// The loading flag is stored as the string "true", not as a boolean. The charge
				// line is filled only when it matches.
				if(booking.getLoading().equalsIgnoreCase("true")){
					loadingChargeText.setText("Loading Charge: "+booking.getLoadingCharge());
					loadingChargeText.setTextColor(Color.BLUE);
				}
				
				
				// Same string check as for loading. With any other value, the unloading text keeps
				// its layout default.
				if(booking.getUnloading().equalsIgnoreCase("true")){
					unloadingChargeText.setText("UnLoading Charge: "+booking.getUnloadingCharge());
					unloadingChargeText.setTextColor(Color.BLUE);
				}
				
				// Appends the drop point count to whatever label text the layout already holds,
				// for example "Drop points: " plus 3 gives "Drop points: 3".
				DropPoint.setText(DropPoint.getText()+booking.getNoOfDropPoints());
				anumanitRashiTextview = (TextView)findViewById(R.id.homeactivity_anumanitrashi_textView);
				anumanitRashiTextview.setText(getResources().getString(R.string.string_anumanit_rashi)+booking.getTotalFare()+getResources().getString(R.string.string_rupayye));
				
				bookingkasamayTextview = (TextView)findViewById(R.id.homeactivity_bookingkasamay_textView);
				// Keeps only the text after the first space of the booking time, e.g. "x 10:45"
				// shows "10:45". A value without a space makes index 1 out of range, and the outer
				// catch ends setup.
				bookingkasamayTextview.setText(getResources().getString(R.string.string_booking_ka_samay)+booking.getBookingTime().split(" ")[1]);
				
				// A non-zero ReVehicleID fills and shows the re-vehicle details panel. Zero leaves
				// it in its layout state.
				if(booking.getReVehicleID()!=0){
					notificationRecancellationLayout.setVisibility(View.VISIBLE);
					driverName.setText(getResources().getString(R.string.string_driver_naam)+" "+booking.getReDriverName());
					gaadiJaankari.setText(getResources().getString(R.string.string_vehicle_information)+" "+booking.getReVehicleInfo());
					gaadiMobile.setText(getResources().getString(R.string.string_vehicle_mobile)+" "+booking.getReVehicleMobile());
					vartmaanpata.setText(getResources().getString(R.string.string_vehicle_current_address)+" "+booking.getReVehicleCurrentAddress());
				}
				
				
			}
			}
			
			// These panels and buttons are looked up whatever the bundle holds, so that the
			// *ViewEnable methods and later stages always have their views.
			startloadingLayout = (RelativeLayout)findViewById(R.id.homeactivity_startloading_layout);
			startTripLayout = (RelativeLayout)findViewById(R.id.homeactivity_starttrip_layout);
			startUnloadingLayout = (RelativeLayout)findViewById(R.id.homeactivity_startunloading_layout);
			prepaidPaymentLayout = (RelativeLayout)findViewById(R.id.prepaidpayment_layout_homeactivity);
			parentBelowMapLayout = (RelativeLayout)findViewById(R.id.home_activity_parent_belowmap_layout);
			paymentLayout = (RelativeLayout)findViewById(R.id.homeactivity_payment_layout);
			
			
			
			startTripButton = (Button)findViewById(R.id.homeactivity_starttrip_start_button);
			startTripButton.setOnClickListener(this);
			
			starttripCalltoSanchalkButton = (Button)findViewById(R.id.homeactivity_starttriplayout_calltosanchalk_button);
			starttripCalltoSanchalkButton.setOnClickListener(this);
			
			starttripCalltoUpbhoktaButton = (Button)findViewById(R.id.homeactivity_starttriplayout_calltoupbhokta_button);
			starttripCalltoUpbhoktaButton.setOnClickListener(this);			
			
			startloadinglayoutUpdownLayoutButton = (Button)findViewById(R.id.homeactivity_startloadinglayout_updown_layout_button);
			startloadinglayoutUpdownLayoutButton.setOnClickListener(this);
			
			
			startloadingStartButton = (Button)findViewById(R.id.homeactivity_startloading_start_button);
			startloadingStartButton.setOnClickListener(this);
			
			
			startloadingCalltoSanchalkButton = (Button)findViewById(R.id.homeactivity_startloadinglayout_calltosanchalk_button);
			
			startloadingCalltoUpbhoktaButton = (Button)findViewById(R.id.homeactivity_startloadinglayout_calltoupbhokta_button);
						
			paymentlayoutPoorvbhugtaanButton = (Button)findViewById(R.id.homeactivity_paymentlayout_poorvbhugtaan_button);
			paymentlayoutPoorvbhugtaanButton.setOnClickListener(this);
			
			paymentlayoutPaaschbhugtaanButton = (Button)findViewById(R.id.homeactivity_paymentlayout_paaschbhugtaan_button);
			paymentlayoutPaaschbhugtaanButton.setOnClickListener(this);
						
			paymentlayoutCalltoSanchalkButton = (Button)findViewById(R.id.homeactivity_paymentlayout_calltosanchalk_button);
						
			paymentlayoutCalltoupbhoktaButton = (Button)findViewById(R.id.homeactivity_paymentlayout_calltoupbhokta_button);
			
			paymentlayoutUpDownButton = (Button)findViewById(R.id.homeactivity_paymentlayout_updown_layout_button);
			paymentlayoutUpDownButton.setOnClickListener(this);
			
			paymentlayoutAnumanitRashiTextview = (TextView)findViewById(R.id.homeactivity_paymentlayout_anumanitrashi_textView);

			prepaidpaymentLayoutAnumanitrashiTextview = (TextView)findViewById(R.id.homeactivity_prepaidpaymentlayout_anumanitrashi_textView);
			
			prepaidpaymentLayoutAnumanitrashiEditText = (EditText)findViewById(R.id.homeactivity_prepaidpaymentlayout_amountedittext);
           
			prepaidpaymentLayoutSubmitButton = (Button)findViewById(R.id.homeactivity_prepaidpaymentlayout_submitbutton);
			prepaidpaymentLayoutSubmitButton.setOnClickListener(this);
			
			prepaidpaymentLayoutupbhoktaButton = (Button)findViewById(R.id.homeactivity_prepaidpaymentlayout_calltoupbhokta_button); 
			
			prepaidpaymentLayoutSanchalkButton = (Button)findViewById(R.id.homeactivity_prepaidpaymentlayout_calltosanchalk_button);
			
			prepaidPaymentLayoutUpDownButton = (Button)findViewById(R.id.homeactivity_prepaidpaymentlayout_updown_layout_button);
			prepaidPaymentLayoutUpDownButton.setOnClickListener(this);
		
			/*************** start unloading layout clicks ******************/
			
			startUnloadingStartButton = (Button)findViewById(R.id.homeactivity_startunloadinglayout_start_button);
			startUnloadingStartButton.setOnClickListener(this);
			
			/************************* start upbhokta location down *****************/
			
			upbhoktaLocationUpdownButton = (Button)findViewById(R.id.homeactivity_upbhoktalocation_updown_layout_button);
			upbhoktaLocationUpdownButton.setOnClickListener(this);
			
			/************************* end upbhokta location down *****************/
			
			
						
			alarm = new AlarmManagerBroadcastReceiver();
			// Replaces the list created earlier in setup. Polylines drawn later are added to this
			// new list.
			newPolylineList = new ArrayList<Polyline>();
			
			
			
			/********************* custom action bar ********/
			
			ActionBar actionBar = getActionBar();
			// Replaces the default action bar content with the custom home layout. The title and
			// images below are found in that custom view.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.layout_actionbar_home);
						
			actionbarTitle =(TextView)findViewById(R.id.loadingtruckapp_action_bar_title);
			boldTypeFace = Typeface.createFromAsset(this.getAssets(), boldFontPath);
			actionbarTitle.setTypeface(boldTypeFace);
			
			actionbarbreakdownImage = (ImageView)findViewById(R.id.actionbar_breakdown_image);
			// The breakdown image is hidden but still wired to onClick, which opens
			// BreakDownActivity.
			actionbarbreakdownImage.setVisibility(View.INVISIBLE);
			actionbarbreakdownImage.setOnClickListener(this);
			
			actionbarPhotoClickImage = (ImageView)findViewById(R.id.actionbar_photo_click_image);
			actionbarPhotoClickImage.setVisibility(View.INVISIBLE);
			
			
			// Map setup has its own try, so a map failure does not stop the connectivity listener
			// and screen measurement that follow.
			try {
				initilizeMap(); 
			} catch (Exception e) {
				e.printStackTrace();
			}              
			
			// Starts a NetworkConnectivityListener built with this activity's database helper,
			// registered on the application context.
			new NetworkConnectivityListener(db).startListening(getApplicationContext());
			
			
			
			// Reads the screen size again, covering the case where no bundle was present and the
			// earlier call was skipped.
			getSreenDimanstions();
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Works in two phases. The first obtains the map and installs its listeners, returning at once
	 * on failure. The second places markers, requests directions and moves the camera.
	 */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		try {

			Log.v(TAG,"---     initialize Map called    ---"+ googleMap);
			
			// Guard that keeps the listeners from being installed twice if the map already exists.
			if (googleMap != null)
				return;

			mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.home_activity_map);
			// MapFragment.getMap can return null when the map is unavailable. The next line would
			// then throw, and the catch returns before any route work.
			googleMap = mapFragment.getMap();

			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.setMyLocationEnabled(true);
			
			// getInfoWindow returns null, so the map keeps its default window frame and fills it
			// with the view from getInfoContents.
			googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker arg0) {
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {//** layout of source and destination marker info window ****//
					View v = getLayoutInflater().inflate(R.layout.source_destination_markerinfo_window_layout, null);
				
					TextView sourceDestinationMarkerAddressTextview = (TextView)v.findViewById(R.id.sourcedestination_markerinfo_address);
					
					// Building the info window for the source or destination marker also zooms the
					// camera to level 17 on that marker. Any other marker gets an empty address
					// view.
					if(marker.equals(sourceMarker)){
						sourceDestinationMarkerAddressTextview.setText(sourceAddress);
						googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceMarker.getPosition(), 17));
					}else if(marker.equals(destinationMarker)){
						sourceDestinationMarkerAddressTextview.setText(destinationAddress);
						googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destinationMarker.getPosition(), 17));
					}
					return v;
				}
			});

			
			googleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					Toast.makeText(getApplicationContext(),
							"info id: " + marker.getId(), Toast.LENGTH_LONG)
							.show();

				}
			});
			
			
			// Returning true consumes the click, so the map's default centering is skipped and
			// only the info window for a known marker opens.
			googleMap.setOnMarkerClickListener(new OnMarkerClickListener() {
	
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				if(marker.equals(sourceMarker))
				sourceMarker.showInfoWindow();
				if(marker.equals(destinationMarker))
				destinationMarker.showInfoWindow();
				
				return true;
			}
		});
			

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}



		try {
			
			// Built before the bundle check, so the camera call at the end of this block always
			// has a target.
			latlong = new LatLng(Double.parseDouble(AppPreferences.getLatutude(getApplicationContext())), Double.parseDouble(AppPreferences.getLongitude(getApplicationContext())));
		
		if(bundle != null){
			
			// The route and markers are added only while a connection is reported. Offline, an
			// alert is shown, and only the camera move below runs.
			if(cd.isConnectingToInternet()){
				
				startlat = Double.parseDouble(AppPreferences.getLatutude(getApplicationContext()));
				startlong = Double.parseDouble(AppPreferences.getLongitude(getApplicationContext()));
				
				
				// Asks for a driving route from the driver's stored position through the pickup
				// point to the drop point. The lines are drawn asynchronously in
				// handleGetDirectionsResult.
				findDirections(startlat, startlong,pickupPointLat,pickupPointLong, endlat, endlong,"driving");
				System.out.println("startlat -----"+startlat+"---startlong:" + startlong+" pickuplat:"+pickupPointLat+" long: "+pickupPointLong+" endlat : "+endlat +" endlong : "+endlong );
			
				// The source marker sits at the pickup point, not at the driver's position. Its
				// info window shows sourceAddress.
				sourceMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(pickupPointLat,pickupPointLong)).icon(BitmapDescriptorFactory.fromResource(R.drawable.source_marker_image)));
				
				destinationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(endlat,endlong)).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_marker)));
	 		 	
			        ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
			        mapFragment.getView().setLayoutParams(params);
					
				
			}else{
				alert.showAlertDialog(this,"Internet Connection Error","Please connect to working Internet connection", false);
			}
		  
		}
		
		// Centers on the driver at zoom 17 right away. When directions arrive,
		// handleGetDirectionsResult moves the camera to fit the route bounds.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlong, 17));
		
		} catch (Exception e) {
		}
	 
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * A chain of independent ifs, each comparing the clicked view by reference. Most branches only
	 * open BookingAcceptanceAlertDialog with a code that says what to do on yes: Paaschbhugtaan
	 * 22, unloading 20, prepaid submit 17, Poorvbhugtaan 16, upbhokta start 8, loading 10, accept
	 * 6, decline 7, start trip 18.
	 */
	@Override
	public void onClick(View v) {
		
		
		// Code 22 confirms and then moves directly to the start trip panel, without any network
		// call.
		if(paymentlayoutPaaschbhugtaanButton==v)
		{
			
			
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)22,getResources().getString(R.string.string_booking_nischitta));
			
		}
		
		
		if(startUnloadingStartButton==v)
		{
			
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)20,getResources().getString(R.string.string_booking_nischitta));
			
		}
		
		
		
		// The prepaid panel's up/down button only toggles the map height.
		if(v==prepaidPaymentLayoutUpDownButton)
		{
			changeMapHeight();
		}
		
		if(v==prepaidpaymentLayoutSubmitButton)
		{
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)17,getResources().getString(R.string.string_booking_nischitta));
		}
		if(paymentlayoutPoorvbhugtaanButton==v)
		{
			
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)16,getResources().getString(R.string.string_booking_nischitta));
			
			
		}
		
		if(v==startUpbhoktaLocationStartButton){
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)8,getResources().getString(R.string.string_booking_nischitta));
		}
	
		
		if(v==startloadingStartButton)
		{
			
			
			
			System.out.println("start loading start button clicked --------");
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)10,getResources().getString(R.string.string_booking_nischitta));

			
		}
		
		if(v==actionbarbreakdownImage)
		{
			Intent intent = new Intent(this, BreakDownActivity.class);
			startActivity(intent);
			
		}
		
		
		// Accept needs both a connection and a stored logged-in status before the confirmation
		// appears. Each failure shows its own alert instead.
		if (v == acceptButton) {
			if (cd.isConnectingToInternet()) {

				if(AppPreferences.getLoginStatus(getApplicationContext())){
					BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh),this,(byte)6,getResources().getString(R.string.string_booking_nischitta));

				
				}else{
					alert.showAlertDialog(this,"Alert !", "You have to Login first", false);
				}

			} else {
				alert.showAlertDialog(this,"Internet Connection Error","Please connect to working Internet connection", false);
			}
		}
		
		// Decline is gated on connectivity only. Its dialog uses the asunischit message rather
		// than the sunischit one.
		if (v == declineButton) {
			if (cd.isConnectingToInternet()) {
				
				BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_asunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)7,getResources().getString(R.string.string_booking_nischitta));

			
			} else {
				alert.showAlertDialog(this,"Internet Connection Error","Please connect to working Internet connection", false);
			}
		}
		
		
			// Start trip is not gated on connectivity. Like decline, its dialog uses the
			// asunischit message.
			if(startTripButton==v){
							
				BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_asunischit_ker_rheh),NotificationAcceptBookingActivity.this,(byte)18,getResources().getString(R.string.string_booking_nischitta));

			
			}
	
		
	}
	
	/**
	 * Animates the map between 300 and 400 pixels. mapResizedFlag starts false, so the first call
	 * grows the map from 300 to 400 and the next shrinks it back.
	 */
	private void changeMapHeight() {
		
		if(mapResizedFlag)
        {
            resizeAnimation = new ResizeAnimation(mapFragment.getView(), 400f, 300f);
            mapFragment.getView().startAnimation(resizeAnimation);

            mapResizedFlag = false;
        }
        else
        {
            resizeAnimation = new ResizeAnimation(mapFragment.getView(), 300f, 400f);
            mapFragment.getView().startAnimation(resizeAnimation);
            mapResizedFlag = true;
        }
		
	}
	
	/**
	 * Holds the most recent resize animation so that it stays reachable while it runs.
	 */
	private ResizeAnimation resizeAnimation;
	
	/**
	 * Animates a height between two pixel values over 300 ms. The height is written into the map
	 * fragment's view layout params on every frame.
	 */
	public class ResizeAnimation extends Animation {
        private float mToHeight;
        private float mFromHeight;

        private View mView;

        public ResizeAnimation(View v, float fromHeight, float toHeight) {

            mToHeight = toHeight;
            mFromHeight = fromHeight;

            mView = v;
            setDuration(300);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation. Going from 300 to 400 at interpolatedTime 0.25 gives 100 ×
            // 0.25 + 300 = 325.
            float height =
                    (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
            	
            
            ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
            
            // The cast truncates toward zero, so 325.9 becomes 325 pixels.
            params.height = (int) height;
            // Without requestLayout, the new height in the params would not be measured and drawn
            // during the animation.
            mapFragment.getView().requestLayout();

        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
	
	/**
	 * Packs the three points as strings under fixed keys, plus the travel mode, and hands the map
	 * to a GetDirectionsAsyncTask created with this activity and code 23.
	 */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong,double waypointlat,double waypointlong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_current_lat",
				String.valueOf(fromPositionDoubleLat));
		map.put("user_current_long",
				String.valueOf(fromPositionDoubleLong));
		
		map.put("pickup_lat", String.valueOf(waypointlat));
		map.put("pickup_long", String.valueOf(waypointlong));
		
		map.put("destination_lat",
				String.valueOf(toPositionDoubleLat));
		map.put("destination_long",
				String.valueOf(toPositionDoubleLong));
		map.put("directions_mode", mode);

		GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this,(byte)23);
		asyncTask.execute(map);

	}

	public void locationChanged(double fromPositionDoubleLat,
			double fromPositionDoubleLong) {
	}

	/**
	 * Each inner list of points becomes one red, 5-pixel, geodesic polyline, and each is kept in
	 * newPolylineList. The camera then fits the driver and drop points with 150 pixels of padding,
	 * and the route names and distance texts are parsed from the same document.
	 */
	public void handleGetDirectionsResult(ArrayList<ArrayList<LatLng>> directionPoints ,Document document) {
		
		routeDirection = directionPoints;
		
		System.out.println("direction point size in notification accept booking activity is : "+directionPoints.size());
		for (int i = 0; i < directionPoints.size(); i++) {
			PolylineOptions rectLine = new PolylineOptions()
					.width(5).color(Color.RED).geodesic(true);
			for (int j = 0; j < directionPoints.get(i).size(); j++) {
				rectLine.add(directionPoints.get(i).get(j));
			}
			newPolyline = googleMap.addPolyline(rectLine);
			newPolylineList.add(newPolyline);
		}

		// The bounds include only the driver position and the drop point, so the pickup waypoint
		// is kept in view only when it falls between them.
		LatLngBounds latlngBounds = createLatLngBoundsObject(latlong,new LatLng(endlat, endlong));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
				latlngBounds, width, height, 150));
		
		GMapV2Direction gmapv2Direction = new GMapV2Direction();
		routeList = gmapv2Direction.getAllRoutes( document );
		distanceList = gmapv2Direction.getAllDistanceText( document );
		
					
	}

	/** Create a new LatLngBounds object from 2 locations. */
	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,LatLng secondLocation) {
		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(firstLocation).include(secondLocation);

			return builder.build();
		}
		return null;
	}
	
	private void getSreenDimanstions() {
		// Display.getWidth and getHeight give the screen size in pixels.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}
	
	/**
	 * Consuming back on key down stops the default down handling. Back is then acted on only in
	 * onKeyUp, once per press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ret = true;
				// Back shows the exit confirmation through onBackPressed instead of closing this
				// screen.
				onBackPressed();
			
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		// The exit dialog comes from Function.showAppQuitAlertDialog. This activity does not
		// finish itself on back.
		new Function().showAppQuitAlertDialog("Do you want to exit from app.",NotificationAcceptBookingActivity.this);
	}

	/**
	 * Loaded in processExtraData and still null when there was no bundle. The accept, decline and
	 * rebooking paths read its booking id.
	 */
	Booking booking = null;
	
	
	/**
	 * Shared confirmation dialog. The caller supplies the title and message, and bookingConst
	 * selects the action run on yes. The no button only dismisses. Code 15, passed by the
	 * *ViewEnable methods on a network failure, matches no branch, so its yes only stops the sound
	 * and dismisses.
	 */
	public void BookingAcceptanceAlertDialog(String message, Context context,
			final byte bookingConst,String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		// Kept final so the inner listener can pass this activity as the context of the accept and
		// decline tasks.
		final Activity activity = this;
		builder.setPositiveButton(R.string.string_haa,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						
						
						// Every confirmed choice first silences the looping alert. Stopping does
						// not release the player, and onDestroy does that.
						try {
							if (mMediaPlayer != null)
								mMediaPlayer.stop();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (bookingConst == 22) {
							startTripViewEnable("true");
							
							
						
							
						}
						
						
						if (bookingConst == 20) {
														
							if(startUnloadingFlag){
							// Status and timestamp are written to preferences before the log is
							// built, because the log reads both back from preferences. Reversing
							// the order would record the previous status.
							AppPreferences.setDriverLocationStatus(getApplicationContext(),"start unloading");
							AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
							
							BookingLogs bookinglogs = new BookingLogs();
							// Requires the booking, driver and vehicle ids in preferences to be
							// integer strings, because Integer.parseInt parses each one.
							bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
							bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
							bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
							bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
							bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
							bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
							bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
							// Each new log is stored with synchronized status "false" through
							// insertOrUpdateBookingLogs.
							bookinglogs.setSynchronizedStatus("false");
							db.insertOrUpdateBookingLogs(bookinglogs);
							
							
							// After the first confirmation, the button turns red with the stop
							// label. Every later confirmation takes the else branch and stores a
							// "stop unloading" log.
							startUnloadingStartButton.setBackgroundResource(R.color.button_background_red_shade);
							startUnloadingStartButton.setText(R.string.string_stop);
							startUnloadingFlag = false;
							
							
							}else{
								
								
								
								AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
								AppPreferences.setDriverLocationStatus(getApplicationContext(),"stop unloading");
								
								
								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
								bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
								bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
								bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
								bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
								bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
								bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);
								
								
								
							}
							
							
						}
						
						
						if (18 == bookingConst) {
							
							// Start trip follows the same pattern. The first confirmation logs
							// "start trip" and relabels the button, and each later one logs "stop
							// trip".
							if(starttripFlag){
								
							
							AppPreferences.setDriverLocationStatus(getApplicationContext(), "start trip");
							AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
							
							
							
							BookingLogs bookinglogs = new BookingLogs();
							bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
							bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
							bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
							bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
							bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
							bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
							bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
							bookinglogs.setSynchronizedStatus("false");
							db.insertOrUpdateBookingLogs(bookinglogs);
							
							startTripButton.setBackgroundResource(R.color.button_background_red_shade);
							startTripButton.setText(R.string.string_stop);
							
							starttripFlag = false;
							
							
							}else{
							
								
								 AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
									AppPreferences.setDriverLocationStatus(getApplicationContext(),"stop trip");
									
									BookingLogs bookinglogs = new BookingLogs();
									bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
									bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
									bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
									bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
									bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
									bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
									bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
									bookinglogs.setSynchronizedStatus("false");
									db.insertOrUpdateBookingLogs(bookinglogs);
									
								
							}
							
						}
						
						
						if(17==bookingConst){
							// Code 17 passes the prepaid amount text to PaymentTask exactly as
							// entered.
							new PaymentTask(getApplicationContext()).execute(prepaidpaymentLayoutAnumanitrashiEditText.getText().toString());
						}
						
						if(16==bookingConst){
							
						// Code 16 starts PrePaymentTask with no arguments.
						new PrePaymentTask(getApplicationContext()).execute();
						}
						
						
						
						if (bookingConst == 13) {
							finish();
						}
						
							// Code 6 sends the booking id as a string along with the driver's
							// stored latitude and longitude. The try prints any failure, such as
							// booking being null.
							if (bookingConst == 6) {
								try {
									Log.d("Value of latitude is :",
											AppPreferences.getLatutude(context));
									Log.d("value of longtitude is :",
											AppPreferences.getLongitude(context));
									new BookingAcceptTask(activity)
											.execute(booking.getBookingId() + "",
													AppPreferences.getLatutude(context),
													AppPreferences.getLongitude(context));
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (bookingConst == 7) {
								// Code 7 sends only the booking id. The result arrives in
								// finishActivity(String).
								new BookingDeclineTask(activity).execute(booking.getBookingId() +"");
							}
						
							if(bookingConst==8){
								
								
								
								// Only this first upbhokta confirmation stores the booking id in
								// preferences before logging. Later logs read that id back, so it
								// must be set here or by BookingAcceptTask first.
								if(startUpbhoktaLocationFlag){
									
									AppPreferences.setBookingId(getApplicationContext(), booking.getBookingId()+"");
									AppPreferences.setDriverLocationStatus(getApplicationContext(),"start to customer");
									AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
									
									BookingLogs bookinglogs = new BookingLogs();
									bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
									bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
									bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
									bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
									bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
									bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
									bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
									bookinglogs.setSynchronizedStatus("false");
									db.insertOrUpdateBookingLogs(bookinglogs);
									
									
									
									startUpbhoktaLocationStartButton.setBackgroundResource(R.color.button_background_red_shade);
									startUpbhoktaLocationStartButton.setText(R.string.string_stop);
									startUpbhoktaLocationText.setText(R.string.string_upbhokta_location_per_pahuch_gye);
									
									startUpbhoktaLocationFlag = false;
									
									
									
								} else{
									
									
									
									
									
									// A later confirmation of code 8 logs "reached to customer".
									// The button keeps its stop label.
									AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
									AppPreferences.setDriverLocationStatus(getApplicationContext(),"reached to customer");
									
									BookingLogs bookinglogs = new BookingLogs();
									bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
									bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
									bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
									bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
									bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
									bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
									bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
									bookinglogs.setSynchronizedStatus("false");
									db.insertOrUpdateBookingLogs(bookinglogs);
									
								}
							
							}
							
							if(bookingConst==10){
								
								
								
								// Loading uses its own flag. The first confirmation logs "start
								// loading" and relabels the button, and each later one logs "stop
								// loading".
								if(startLoadingFlag){
									
									AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
									AppPreferences.setDriverLocationStatus(getApplicationContext(),"start loading");
									
									BookingLogs bookinglogs = new BookingLogs();
									bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
									bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
									bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
									bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
									bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
									bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
									bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
									bookinglogs.setSynchronizedStatus("false");
									db.insertOrUpdateBookingLogs(bookinglogs);
									
									startloadingStartButton.setBackgroundResource(R.color.button_background_red_shade);
									startloadingStartButton.setText(R.string.string_stop);
									startLoadingFlag = false;				
									
								}
								else{
									
									
									AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());
									AppPreferences.setDriverLocationStatus(getApplicationContext(),"stop loading");
									
									BookingLogs bookinglogs = new BookingLogs();
									bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
									bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
									bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
									bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
									bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
									bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(context));
									bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
									bookinglogs.setSynchronizedStatus("false");
									db.insertOrUpdateBookingLogs(bookinglogs);
									
								}
							
							}
							
							
							
							
							
							
							
							

						// Runs after every branch. Runtime.gc only requests a collection.
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});
		builder.setNegativeButton(R.string.string_nahi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});

		AlertDialog msg = builder.create();

		msg.show();
	}
	
	/**
	 * Result of BookingDeclineTask, which is "true" only for a status 200 reply. "false" shows a
	 * retry alert and keeps the screen. Anything else finishes the activity through the static
	 * instance.
	 */
	public void finishActivity(String result) {
		
		if (result.equalsIgnoreCase("false")) {
			alert.showAlertDialog( NotificationAcceptBookingActivity.this,"Alert !", "Your request can not be completed at this time. Please try again Later.",false);
		}else{
			NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance.finish();

		}
		
			
	}
	
	
	/**
	 * Result of BookingAcceptTask as [networkFlag, acceptFlag], checked in priority order. An
	 * unexpected status offers rebooking. A network flag of "false" shows a retry alert, which
	 * also covers status 200 with a different message. An accept flag of "true" opens the next
	 * screen and finishes. Otherwise, for example on status 404, the already-assigned dialog is
	 * shown.
	 */
	public void finishActivity(String[] result){
		
		if(bookingAcceptServerResponseNotFlag){			
			
			showMessageAlertDialog("Your request can not be completed right now. You will assign booking again.",NotificationAcceptBookingActivity.this);
			
			
		}
		else if (result[0].equalsIgnoreCase("false")) {
			alert.showAlertDialog( NotificationAcceptBookingActivity.this,"Alert !", "Your request can not be completed at this time. Please try again Later.",false);
		} else if(result[1].equalsIgnoreCase("true")) {
			
			// RemainintApplicationActivity's static instance is checked so a second copy of it is
			// never started. This activity finishes either way.
			if(RemainintApplicationActivity.remainintApplicationActivityInstance == null){ // open RemainintApplicationActivity only if it is not running yet
				Intent intent = new Intent(this, RemainintApplicationActivity.class);
				startActivity(intent);
			}
			finish();
			
			
		} else if(result[1].equalsIgnoreCase("false")){
			bookingAssignedDialog("Booking has already assigned !");
		}
			
	}
	
	/**
	 * Fixes the map at 270 pixels. When the slide animation starts, the accept panel is replaced
	 * by the loading panel.
	 */
	public void afterBookingAcceptance(){

		 ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
	        params.height = 270;
	        mapFragment.getView().setLayoutParams(params);
	        
	        
	        Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

			 
			 slideInLeft.setAnimationListener(new AnimationListener()  {
			    @Override
			    public void onAnimationStart(Animation anim) {
			       // The visibility swap happens in onAnimationStart, so the incoming panel is
			       // visible during the slide instead of appearing only at its end.
			       driverNotificationLayout.setVisibility(View.GONE);
			       startloadingLayout.setVisibility(View.VISIBLE);
			    }

			    @Override
			    public void onAnimationRepeat(Animation anim) {
			    }

			    @Override
			    public void onAnimationEnd(Animation anim) {
			    }

			}); 

		
	        startloadingLayout.startAnimation(slideInLeft);
        
		}

	
	/**
	 * A networkFlag of "true" (case ignored) replaces the upbhokta location panel with the loading
	 * panel. Any other value opens the code 15 dialog, which only dismisses.
	 */
	public void startLoadingViewEnable(String networkFlag){
		if(networkFlag.equalsIgnoreCase("true")){
				
			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
			
			 
			 slideInLeft.setAnimationListener(new AnimationListener()  {
			    @Override
			    public void onAnimationStart(Animation anim) {
			    	upbhoktaLocationLayout.setVisibility(View.GONE);
			       startloadingLayout.setVisibility(View.VISIBLE);
			    }

			    @Override
			    public void onAnimationRepeat(Animation anim) {
			    }

			    @Override
			    public void onAnimationEnd(Animation anim) {
			    }

			}); 

		
	        startloadingLayout.startAnimation(slideInLeft);

		}else{
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", NotificationAcceptBookingActivity.this, (byte)15,"Network Issue");
		}
	}
	
	public void prepaidPaymentViewEnable(String networkFlag){
        if(networkFlag.equalsIgnoreCase("true")){
        	
        	// Reloads the booking by the id stored in preferences, not from the booking field, so
        	// the fare shown matches the booking recorded as current.
        	Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));

        		prepaidpaymentLayoutAnumanitrashiTextview.setText(getResources().getString(R.string.string_anumanit_rashi)+"-"+booking.getTotalFare());
				Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
				
				 
				 slideInLeft.setAnimationListener(new AnimationListener()  {
				    @Override
				    public void onAnimationStart(Animation anim) {
				       paymentLayout.setVisibility(View.GONE);
				       prepaidPaymentLayout.setVisibility(View.VISIBLE);
				    }

				    @Override
				    public void onAnimationRepeat(Animation anim) {
				    }

				    @Override
				    public void onAnimationEnd(Animation anim) {
				    }

				}); 
			
                prepaidPaymentLayout.startAnimation(slideInLeft);
        }else{
        	BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", NotificationAcceptBookingActivity.this, (byte)15,"Network Issue");
        }
	}
	
	/**
	 * Swaps the loading panel for the payment panel and fills it with the fare from the booking
	 * reloaded by its stored id.
	 */
	public void startPaymentViewEnable(String networkFlag){
        if(networkFlag.equalsIgnoreCase("true")){
        				
        	
        	Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));

            paymentlayoutAnumanitRashiTextview.setText(getResources().getString(R.string.string_anumanit_rashi)+"-"+booking.getTotalFare());
        	
        			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
				
				 
				 slideInLeft.setAnimationListener(new AnimationListener()  {
				    @Override
				    public void onAnimationStart(Animation anim) {
				       startloadingLayout.setVisibility(View.GONE);
				       paymentLayout.setVisibility(View.VISIBLE);
				    }

				    @Override
				    public void onAnimationRepeat(Animation anim) {
				    }

				    @Override
				    public void onAnimationEnd(Animation anim) {
				    }

				}); 
			
                paymentLayout.startAnimation(slideInLeft);
        }else{
        	BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", NotificationAcceptBookingActivity.this, (byte)15,"Network Issue");
        }
	}
	
	public void startTripViewEnable(String networkFlag){
        if(networkFlag.equalsIgnoreCase("true")){
				Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
				
				 
				 slideInLeft.setAnimationListener(new AnimationListener()  {
				    @Override
				    public void onAnimationStart(Animation anim) {
				    	// Both possible predecessor panels are hidden, because the trip panel can
				    	// follow the loading panel or the prepaid panel.
				    	startloadingLayout.setVisibility(View.GONE);
				    	prepaidPaymentLayout.setVisibility(View.GONE);
				       startTripLayout.setVisibility(View.VISIBLE);
				    }

				    @Override
				    public void onAnimationRepeat(Animation anim) {
				    }

				    @Override
				    public void onAnimationEnd(Animation anim) {
				    }

				}); 
			
                startTripLayout.startAnimation(slideInLeft);
        }else{
        	BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", NotificationAcceptBookingActivity.this, (byte)15,"Network Issue");
        }
	}
	
	/**
	 * Swaps the trip panel for the unloading panel. A networkFlag other than "true" shows the code
	 * 15 dialog instead.
	 */
	public void startUnloadingViewEnable(String networkFlag){
        if(networkFlag.equalsIgnoreCase("true")){
				Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
				
				 
				 slideInLeft.setAnimationListener(new AnimationListener()  {
				    @Override
				    public void onAnimationStart(Animation anim) {
				       startTripLayout.setVisibility(View.GONE);
				       startUnloadingLayout.setVisibility(View.VISIBLE);
				    }

				    @Override
				    public void onAnimationRepeat(Animation anim) {
				    }

				    @Override
				    public void onAnimationEnd(Animation anim) {
				    }

				}); 
			
                startUnloadingLayout.startAnimation(slideInLeft);
        }else{
        	BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", NotificationAcceptBookingActivity.this, (byte)15,"Network Issue");
        }
	}
	
	/**
	 * On "true", finishes this activity and also MapHomeActivity when its static instance is set.
	 * Otherwise shows a connection alert.
	 */
	public void driverLogout(String networkFlag){
		if (networkFlag.equalsIgnoreCase("true")) {
			
			
			finish();
			
			if(MapHomeActivity.homeActivityInstance != null)
				MapHomeActivity.homeActivityInstance.finish();
			
		}else{
			alert.showAlertDialog(NotificationAcceptBookingActivity.this,"Internet Connection Error","Please connect to working Internet connection", false);
		}
	}
	
	
/**
 * Its only button finishes the activity, so after this message the driver leaves the booking
 * screen.
 */
public void bookingAssignedDialog(String message){
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
	
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	
		    	NotificationAcceptBookingActivity.this.finish();
		    	dialog.dismiss();
				Runtime.getRuntime().gc();
		    	
		    }  
		});
	

		
		AlertDialog msg = builder.create();
		msg.show();
	}
	
	/**
	 * Stops the player only if it is playing, then always releases it. The static instance is
	 * cleared last, so other components no longer reach a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		
		try {
			
			if (mMediaPlayer != null){
				if(mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
		       	
		      mMediaPlayer.release();
			}
			
			
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance = null;
	}
	
	/**
	 * Posts the accept request off the UI thread and returns [networkFlag, bookingAcceptFlag].
	 * Both start as "false" and change only on the paths noted below.
	 */
	private class BookingAcceptTask extends AsyncTask<String, Void, String[]> {
		DialogManager dm = new DialogManager();
		Context context;
		DataBaseHelper db;

		public BookingAcceptTask(Context context) {
			super();
			this.context = context;
			db = new DataBaseHelper(context);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// onPreExecute runs on the UI thread, so the progress dialog appears before the
				// request starts.
				dm.showProcessDialog(context, "wait...");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String[] doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			String networkFlag = "false";
			String[] flagArray = new String[2];
			String bookingAcceptFlag = "false";
			
			try {

				HttpPost httppost = new HttpPost("https://freight.example/dashboard/api/booking.php?mode=accept");

				HttpParams httpParameters = new BasicHttpParams();
				// Allows 15 s to get a pooled connection, 15 s to connect, and 20 s between reads
				// of the response.
				ConnManagerParams.setTimeout(httpParameters, 15000);

				int timeoutConnection = 15000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				int timeoutSocket = 20000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				
				jsonObj.put("driver_id", AppPreferences.getDriverId(getApplicationContext()));
				jsonObj.put("vehicle_id", AppPreferences.getVehicleId(getApplicationContext()));
				jsonObj.put("booking_id", params[0]);
				jsonObj.put("standlat", params[1]);
				jsonObj.put("standlng", params[2]);

				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObj);
				// The body is a JSON array holding one object with driver, vehicle and booking ids
				// and the stand coordinates, encoded with the library's default charset.
				StringEntity se = new StringEntity(jsonArray.toString());
				
				Log.v("json : ", jsonArray.toString(2));
				System.out.println("json request is :---- "+jsonArray.toString());
				
				httppost.setEntity(se);
				
				HttpResponse response = httpclient.execute(httppost);

				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent(), "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String jsonString = "";
				try {
					// Only the first line of the body is read, so the reply is taken to be JSON on
					// a single line.
					jsonString = reader.readLine();
					reader.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

					System.out.println("jsonString is : " + jsonString);
				// A cheap substring check guards the parse. A null line or one without "status"
				// leaves both flags at "false".
				if(jsonString!=null)
				if (jsonString.contains("status")) {
					// json comming...........

					JSONTokener tokener = new JSONTokener(jsonString);
					JSONObject finalResult = new JSONObject(tokener);

					 System.out.println("json response is : "+finalResult);

					if (finalResult.getString("status").equalsIgnoreCase("200")) {

						System.out.println("------ booking accept message 200 got ----------"+ finalResult.getString("message"));

						// The message must match exactly, ignoring case. Status 200 with any other
						// message leaves networkFlag "false", and the activity shows the retry
						// alert.
						if (finalResult.getString("message").equalsIgnoreCase(
								"Booking succefully accepted")) {
							bookingAcceptFlag = "true";
							
							
							System.out.println("driverid : "+AppPreferences.getDriverId(getApplicationContext())+" bookingid : "+params[0]+" vehicleId : "+AppPreferences.getVehicleId(getApplicationContext()));
							db = new DataBaseHelper(getApplicationContext());
							Booking booking = db.getBookingByBookingId(Integer.parseInt(params[0]));
							
							System.out.println("pickup date :"+booking.getPickupDate()+" time : "+booking.getPickupTime());

							// On acceptance, the local booking gets status "2" and the driver and
							// vehicle ids. Preferences get the booking id and the "accept"
							// location status for the stage logs that follow.
							booking.setStatus("2");
							booking.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
							booking.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
							db.insertOrUpdateBooking(booking);
							
							AppPreferences.setBookingId(getApplicationContext(), booking.getBookingId()+"");
							AppPreferences.setDriverLocationStatus(getApplicationContext(), "accept");
							
							networkFlag = "true";		
							
						}
							
				}else if(finalResult.getString("status").equalsIgnoreCase("404")){
						// Status 404 marks the network as fine without accepting, which sends
						// finishActivity to the already-assigned dialog.
						networkFlag = "true";	
					}else {
						// Any other status sets the field read in finishActivity(String[]), which
						// takes priority over both returned flags.
						bookingAcceptServerResponseNotFlag = true;
					}
					
				}

			} catch (ConnectTimeoutException e) {
				networkFlag = "false";
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

			flagArray[0] = networkFlag;
			flagArray[1] = bookingAcceptFlag;
			
			return flagArray;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			try {
				dm.stopProcessDialog();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute runs on the UI thread, so the dialog and screen changes in
			// finishActivity happen there.
			finishActivity(result);
		}

	}

	/**
	 * Posts the decline with the driver, vehicle and booking ids. It returns "true" only for a
	 * status 200 reply, and "false" on any failure or other status.
	 */
	public class BookingDeclineTask extends AsyncTask<String, Void, String> {
		Context context;
		DialogManager dm;
		DataBaseHelper db;

		public BookingDeclineTask(Context context) {
			this.context = context;
			dm = new DialogManager();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dm.showProcessDialog(context, "Wait...");
		}

		@Override
		protected String doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			String networkFlag = "false";
			JSONTokener tokener = null;
			try {

				HttpPost httppost = new HttpPost("https://freight.example/dashboard/api/booking.php?mode=decline");

				HttpParams httpParameters = new BasicHttpParams();
				ConnManagerParams.setTimeout(httpParameters, 15000);

				int timeoutConnection = 15000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				int timeoutSocket = 20000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				
				
				jsonObj.put("driver_id", AppPreferences.getDriverId(context));
				jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
				jsonObj.put("booking_id", params[0]);

				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObj);
				StringEntity se = null;
				try {
					se = new StringEntity(jsonArray.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.v("json : ", jsonArray.toString(2));
				System.out.println("json is ------: "+jsonArray.toString());
				
				httppost.setEntity(se);

				HttpResponse response = httpclient.execute(httppost);

				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent(), "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String jsonString = "";
				try {
					jsonString = reader.readLine();
					reader.close();
					
					

				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("jsonString is : " + jsonString);
				 // The tokener is built before the null and "status" checks. The checks only
				 // decide whether it is parsed.
				 tokener = new JSONTokener(jsonString);

				if(jsonString!=null)
				if (jsonString.contains("status")) {
					// json comming...........

					JSONObject finalResult = new JSONObject(tokener);

					 System.out.println("json response is : "+finalResult);

					if (finalResult.getString("status").equalsIgnoreCase("200")) {

						System.out.println("------ message 200 got ----------");

						finalResult.getString("message").equalsIgnoreCase(
								"Booking Declined accepted");

						networkFlag = "true";
					}
				}
				}
					
			 catch (ConnectTimeoutException e) {				
			}catch(Exception e){
				e.printStackTrace();
			}

			return networkFlag;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dm.stopProcessDialog();
			 finishActivity(result);

		}
	}
	
	/**
	 * Its OK button sends the current booking's id to the rebooking endpoint and then dismisses.
	 * The task itself finishes the activity when it completes.
	 */
	public void showMessageAlertDialog(String message,Context context){
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Alert!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		final Activity activity = this;
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {  
		    	new BookingAcceptResponseNotFoundTask(activity).execute(booking.getBookingId()+"");
		    	
		    	dialog.dismiss();
				Runtime.getRuntime().gc();
		    }  
		});
		
		AlertDialog msg = builder.create();
		msg.show();
	}
	
	/**
	 * Notifies the rebooking endpoint and always finishes the activity afterwards, whatever the
	 * reply. A 200 status is only logged.
	 */
	public class BookingAcceptResponseNotFoundTask extends AsyncTask<String, Void, Void> {
		
		DialogManager dmm;
		Context context;
		
		public BookingAcceptResponseNotFoundTask(Context context) {
			super();
			this.context = context;
			dmm = new DialogManager();
			// The progress dialog is shown from the constructor rather than onPreExecute. The task
			// is created in a dialog listener on the UI thread.
			dmm.showProcessDialog(context, "wait...");
		}

		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			
			try {

				HttpPost httppost = new HttpPost("https://freight.example/dashboard/api/rebooking.php");
				
				HttpParams httpParameters = new BasicHttpParams();
				ConnManagerParams.setTimeout(httpParameters, 15000);
			
				int timeoutConnection = 15000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			
				int timeoutSocket = 20000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				
				jsonObj.put("driver_id", AppPreferences.getDriverId(context));
				jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
				jsonObj.put("booking_id", params[0]);

				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObj);
				StringEntity se = null;
				try {
					se = new StringEntity(jsonArray.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.v("json : ", jsonArray.toString(2));
				System.out.println("login request json : "+jsonArray.toString());
				
				httppost.setEntity(se);
				
				HttpResponse response = httpclient.execute(httppost);

				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String jsonString = "";
				try {
					jsonString = reader.readLine();
					reader.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("jsonString is : " + jsonString);

				if (jsonString != null)
					if (jsonString.length() > 0 && jsonString.contains("status")) {
						// json comming...........

						JSONTokener tokener = new JSONTokener(jsonString);
						JSONObject finalResult = new JSONObject(tokener);

						System.out.println("json response is : "+finalResult);
						
						if (finalResult.getString("status").equalsIgnoreCase("200")) {

							System.out.println("------ message 200 got in booking accept response not found task ----------");
							
							
							}
					}

			} catch (ConnectTimeoutException e) {
			}catch(Exception e){
				e.printStackTrace();
			}

			
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				dmm.stopProcessDialog();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Finishing here does not depend on the request's outcome, including timeouts and
			// parse failures.
			NotificationAcceptBookingActivity.this.finish();
		}
	}


	/**
	 * Volume up and down are consumed, so while this activity has focus the hardware keys cannot
	 * lower the maximum volume set for the alert sound. All other keys are dispatched normally.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            // volume keys are consumed
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            return true;
        default:
            return super.dispatchKeyEvent(event);
        }
    }

}
