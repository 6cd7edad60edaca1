/*
 * Shows the fare breakdown for the current booking after a trip, takes the amount the driver
 * collected, and saves that payment before opening the receipt screen. onCreate binds the views.
 * When online it runs GetCurrentBalance, whose onPostExecute stores the fetched balance in shared
 * preferences and then calls postPaymentUtility; when offline it calls postPaymentUtility straight
 * away with whatever balance was stored earlier. postPaymentUtility loads the Booking and
 * BookingShort for the booking id held in AppPreferences, fills every charge view, and sets
 * kooldehrashi, the minimum amount onClick accepts. On submit, the entered amount and a signed
 * balance are written into BookingShort and the booking's status is set to "14" before
 * ReceiptActivity opens.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONObject;

/**
 * Click listeners are registered only in postPaymentUtility, so the three buttons do nothing until
 * the fare has been computed.
 */
public class PostPaymentActivity extends Activity implements View.OnClickListener 
{
	private TextView yaatraShulkText,totalTimeText,totalTripDistanceText;
	TextView kooldayeraashi,kooldayeraashi_new,discount ,maalBharaiCharge,maalUtraaiCharge,
	activity_balance,activity_drop_point_charges;
	EditText anumanitRashiEdittext;
	Button submitButton,calltoUpbhoktaButton,calltoSanchalkButton;
	DataBaseHelper db;
	/**
	 * Set in onCreate so other screens can reach the running instance; it keeps pointing at this
	 * activity after it finishes.
	 */
	public static PostPaymentActivity postPaymentActivityInstance;
	/**
	 * Loaded in postPaymentUtility and read later by the customer call button.
	 */
	Booking booking;
	ImageView actionbar_photo_click_image,actionbar_breakdown_image;
	ConnectionDetector cd;
	DialogManager alert = new DialogManager();
	float dis_amount=0;
	/**
	 * Discount in currency for the current booking: either the flat amount, or the percentage
	 * applied to the total.
	 */
	float dehrashi=0;
	/**
	 * Total after discount plus the stored balance; onClick rejects any entered amount below its
	 * integer part. It stays 0 if postPaymentUtility throws before a discount branch runs.
	 */
	float kooldehrashi=0;
	 ProgressDialog pDialog;
	 
	 /**
	  * Holds the raw balance string from the server response, which onPostExecute stores in shared
	  * preferences.
	  */
	 String  current_balance="";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_payment);
		
		getActionBar().setCustomView(R.layout.layout_actionbar_home);
	    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
	    actionbar_photo_click_image = (ImageView)findViewById(R.id.actionbar_photo_click_image);
		actionbar_photo_click_image.setVisibility(View.GONE);
		
		
		actionbar_breakdown_image = (ImageView)findViewById(R.id.actionbar_breakdown_image);
		actionbar_breakdown_image.setVisibility(View.GONE);
		
        cd=new ConnectionDetector(getApplicationContext());
		db = new DataBaseHelper(this);
		
		
		 // instantiate it within the onCreate method
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the screen stays blocked until GetCurrentBalance dismisses it in
        // onPostExecute.
        pDialog.setMessage("Please wait getting current balance");
        pDialog.setCancelable(false);
		
		postPaymentActivityInstance = this;
		 yaatraShulkText=(TextView)findViewById(R.id.activity_postpayment_yaatra_shulk_text);
		 totalTimeText=(TextView)findViewById(R.id.activity_postpayment_total_time_text);
		 totalTripDistanceText=(TextView)findViewById(R.id.activity_postpayment_total_distance_text);
		 anumanitRashiEdittext=(EditText)findViewById(R.id.activity_postpayment_amountedittext);
		 submitButton=(Button)findViewById(R.id.postpaymentactivity_submitbutton);
		 kooldayeraashi=(TextView)findViewById(R.id.activity_postpayment_min_fare);
		 kooldayeraashi_new=(TextView)findViewById(R.id.activity_postpayment_min_fare_new);
		 discount= (TextView)findViewById(R.id.activity_postpayment_discount_fare);
		 
		 calltoUpbhoktaButton=(Button)findViewById(R.id.postpaymentactivity_calltoupbhokta_button);
		 calltoSanchalkButton=(Button)findViewById(R.id.postpaymentactivity_calltosanchalk_button);
		 maalBharaiCharge=(TextView)findViewById(R.id.activity_postpayment_maalbharai_text);
		 maalUtraaiCharge=(TextView)findViewById(R.id.activity_postpayment_maalutraai_text);
		 activity_balance = (TextView)findViewById(R.id.activity_balance);
		 activity_drop_point_charges = (TextView) findViewById(R.id.activity_drop_point_charges);
	
 
		 // Both paths end in postPaymentUtility: online it runs after the balance fetch finishes,
		 // offline it runs at once with the previously stored balance.
		 if(cd.isConnectingToInternet())
			{
				 new GetCurrentBalance().execute();
			}
				else
					{
							postPaymentUtility();
					}
		
	}

	
	private void postPaymentUtility()
	{
		try
		{
			submitButton.setOnClickListener(this);
			calltoUpbhoktaButton.setOnClickListener(this);
			calltoSanchalkButton.setOnClickListener(this);
			// The booking id is kept as a string; if it is empty or not numeric, parseInt throws
			// and the catch at the end shows the fare-failure toast.
			BookingShort bookingshort=db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
			booking=db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
			  
			        System.out.println("------booking short : "+bookingshort+" booking : "+booking+ "value of balance is : "+Utility.getSharedPreferences(PostPaymentActivity.this, ""));	
			        
			        Log.d("value of no of drop points",""+Float.parseFloat(booking.getNoOfDropPoints()));
			        Log.d("value of no of allowed drop points",""+Float.parseFloat(booking.getNoOfDropPointsAllowed()));
			        
			        // condition for drop point charges
			        if(Integer.parseInt(booking.getNoOfDropPoints()) >= Integer.parseInt(booking.getNoOfDropPointsAllowed()))
			        {
			        	// Only extra drop points are charged. For example, 5 points with 3 allowed
			        	// at 50 each gives (5-3)*50 = 100, shown as "100"; with fewer or equal
			        	// points the charge is 0. The per-point rate is appended to the label text
			        	// every time this method runs.
			        	float temp = (Float.parseFloat(booking.getNoOfDropPoints())-Float.parseFloat(booking.getNoOfDropPointsAllowed()))*Float.parseFloat(booking.getNoOfDropPointsCharge()); 

			        	((TextView)findViewById(R.id.txt_activity_drop_point_charges)).setText( ((TextView)findViewById(R.id.txt_activity_drop_point_charges)).getText()+booking.getNoOfDropPointsCharge()+"/DP):"); 
			        	activity_drop_point_charges.setText(""+(int)temp );
			        
			        	Log.d("value of temp is :",""+temp);
			        }
			        else
			        {
			        	((TextView)findViewById(R.id.txt_activity_drop_point_charges)).setText( ((TextView)findViewById(R.id.txt_activity_drop_point_charges)).getText()+booking.getNoOfDropPointsCharge()+"/DP):"); 
			        	activity_drop_point_charges.setText("0");
			        }
			        
			        if(bookingshort!=null)
			        {
			    		// Trip distance is stored in metres, so "12500" becomes 12.5 km; it stays
			    		// 0 when the distance is null.
			    		float temTripDistance = 0.000f;
			        if((bookingshort.getTripDistance()!=null))
			        	temTripDistance = (Float.parseFloat(bookingshort.getTripDistance()))/(1000.0f) ;
			        
			        totalTripDistanceText.setText(getResources().getString(R.string.string_kool_doori)+temTripDistance);}
			       
				   Float yaatraShulk=0.0f;
			        if(booking!=null && bookingshort!=null)
			        {
			        	
			       
					   // The waiting charge is shown truncated to an int, and the label gets the
					   // per-minute rate from the "waiting_time_charge_flag" preference appended.
					   float temp = Float.parseFloat(bookingshort.getWaitTimeCharge());
						  ((TextView)findViewById(R.id.txt_activity_postpayment_total_time_text)).setText( ((TextView)findViewById(R.id.txt_activity_postpayment_total_time_text)).getText()+Utility.getSharedPreferences(getApplicationContext(), "waiting_time_charge_flag")+"/Min):"); 
					    
						 totalTimeText.setText((int)temp +"");
						 
			        	float tripDistanceInKm=  Float.parseFloat(bookingshort.getTripDistance())/1000.0f;
			        	   
		            	// Two-tier fare: the first 10 km at getFirstten, the rest at getRate. For
		            	// example, 15 km at 20 and 12 gives 10*20 + 12*5 = 260, while 6 km at 20
		            	// gives 120. Any result below the model's minimum fare is raised to that
		            	// minimum.
		            	if(tripDistanceInKm>10)
			        	{
		            		float lastTripDistance=tripDistanceInKm-10;
		            		yaatraShulk=10*Float.parseFloat(booking.getFirstten())+  Float.parseFloat(booking.getRate())*lastTripDistance;
			        	}
			        	else{
			        		yaatraShulk= Float.parseFloat(booking.getFirstten())*tripDistanceInKm;
			        	}
		            	
			        	if(yaatraShulk < Float.parseFloat(booking.getModelMinFare()))
			        		yaatraShulk =  Float.parseFloat(booking.getModelMinFare());
			        	
			        }
	         
			        // Displays the larger of the distance fare and the waiting charge. A null
			        // bookingshort throws here and ends in the catch block with the toast.
			        if(yaatraShulk >= Float.parseFloat(bookingshort.getWaitTimeCharge()))
			        yaatraShulkText.setText(""+(int)Function.round(yaatraShulk,2));
			        else
			        {
				        	yaatraShulkText.setText(""+(int)Function.round(Float.parseFloat(bookingshort.getWaitTimeCharge()),2));
			        }
			        
			        
					// Writes back the record just read; no field of it has been changed at this
					// point.
					db.insertOrUpdateBookingShort(bookingshort);
					// Starting value only; each discount branch below overwrites this view.
					kooldayeraashi.setText(""+(int)Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2));
	            
	       //Maal Bharai Charge
		   if (booking.getLoading().equalsIgnoreCase("true")) 
			{
				
				// The charge is parsed with parseInt, so a decimal string such as "50.0" throws
				// and ends in the catch block.
				maalBharaiCharge.setText(""+ Integer.parseInt(booking.getLoadingCharge()));
			
			} 
		   else 
			{
				maalBharaiCharge.setText("0");
			}

		//Maal Utarai Charge
	
			if (booking.getUnloading().equalsIgnoreCase("true")) 
			{
				maalUtraaiCharge.setText(""+ Integer.parseInt(booking.getUnloadingCharge()));
			} 
			else 
			{
				maalUtraaiCharge.setText("0");
			}

	            // final CASE for CASH PAYMENT
	      	  if(booking.getDiscountType().equals(""))
	      	  {
	      	
	      		// No discount: payable = total rounded to 2 places plus the stored balance. For
	      		// example, a total of 480.6 with a stored "-50" gives 430.6, shown as 430.
	      		// parseInt also throws on a decimal balance string.
	      		kooldehrashi=Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2);
	      		discount.setText("0");
	      		 if ((int)Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2) < 0)
	  	        {
	  	        	kooldayeraashi_new.setText("0");
	  	        }
	  		 	else
	  	        {
		      		kooldayeraashi_new.setText(""+ (int)Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2));
	  	        }
	      		kooldehrashi+=Integer.parseInt(Utility.getSharedPreferences(PostPaymentActivity.this, ""));
	      		
	      	
	      		
	      		if(((int)kooldehrashi)<0)
	      		kooldayeraashi.setText("0");
	      		  else
	    	        {
	    	        	kooldayeraashi.setText((int)kooldehrashi+"");
	    	        }
	      	  }
	      	  
	
	       else if(booking.getDiscountType().equals("amount"))
	      		{
	      		// Flat discount: with a total of 500 and a discount of 60, des_amt is 440; adding
	      		// a stored balance of 20 makes kooldehrashi 460. Negative results are shown as 0.
	      		discount.setText(""+(int)Float.parseFloat(booking.getDiscount())); 
	      		
	      		dehrashi=Function.round(Float.parseFloat(booking.getDiscount()), 2);
	      		
	      		
	      		
	            int des_amt = (int)(Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2)-dehrashi);
	      		 if (des_amt < 0)
	  	        {
	  	        	kooldayeraashi_new.setText("0");
	  	        }
	  		 	else
	  	        {
		      		kooldayeraashi_new.setText(""+ des_amt);
	  	        }
	      		
	      		kooldehrashi=Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()), 2)-dehrashi;
	      		 kooldehrashi+=Integer.parseInt(Utility.getSharedPreferences(PostPaymentActivity.this, ""));
	      		 
	      		 if(((int)kooldehrashi)<0)
		      		kooldayeraashi.setText("0");
		      		  else
		    	        {
		    	        	kooldayeraashi.setText((int)kooldehrashi+"");
		    	        }
	      		 
	      		}
	       else
	      		{
	      		// Percentage discount: "10" becomes 0.1, so a total of 500 gives dehrashi 50,
	      		// dis_amt 450, and the discount view shows 50. The text set just after this is
	      		// replaced once the stored balance has been added.
	      		float temprashi=(Float.parseFloat(booking.getDiscount())/100);
	      		
	      		dehrashi=Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()), 2)*temprashi;
	      		
	      		int dis_amt = (int) (Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()), 2)-dehrashi);
	      		
	      		
	      		 if (dis_amt < 0)
		  	        {
		  	        	kooldayeraashi_new.setText("0");
		  	        }
		  		 	else
		  	        {
			      		kooldayeraashi_new.setText(""+dis_amt);
		  	        }
	      		 discount.setText(""+(int)dehrashi);
	      		kooldehrashi=Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()), 2)-dehrashi; 
	      		kooldayeraashi.setText(""+(int)kooldehrashi);
	      		  kooldehrashi+=Integer.parseInt(Utility.getSharedPreferences(PostPaymentActivity.this, ""));
	      		  
	      		  if(((int)kooldehrashi)<0)
	      	      		kooldayeraashi.setText("0");
	      	      		  else
	      	    	        {
	      	    	        	kooldayeraashi.setText((int)kooldehrashi+"");
	      	    	        }
	      		 
	      		  
	      		}

	            // END of -----------------------final
			
			
		 if(Utility.getSharedPreferences(this, "").equals("0"))
		 {
			 ((TextView)findViewById(R.id.txt_activity_balance)).setText(R.string.string_MG_Money_Balance1);
			 // The sign is shown flipped from how it is stored: a stored "-30" appears as " 30" in
			 // black under one label, while a stored "30" appears as " -30" in red under the other
			 // label.
			 activity_balance.setText("0"); 	
		 }
		 else if(Utility.getSharedPreferences(this, "").contains("-"))
		 {
			 
			 String current_balance = Utility.getSharedPreferences(this, "");
			 
			 current_balance = current_balance.replace("-", "");
				
			 ((TextView)findViewById(R.id.txt_activity_balance)).setText(R.string.string_MG_Money_Balance1);
			 activity_balance.setTextColor(Color.BLACK);
			 activity_balance.setText(" " + current_balance); 
		 }else{
			 
			 String current_balance = "-"+Utility.getSharedPreferences(this, ""); 
			 ((TextView)findViewById(R.id.txt_activity_balance)).setText(R.string.string_MG_Money_Balance);
			 ((TextView)findViewById(R.id.activity_balance)).setText(""+current_balance);
			 activity_balance.setTextColor(Color.RED);
			 activity_balance.setText(" " + current_balance); 
		 }
			
		}
			catch(Exception ex)
			{
				// Any failure in the steps above leaves the views partly filled and kooldehrashi
				// at whatever value it had reached.
				ex.printStackTrace();
				Toast.makeText(this, "Unable to calculate the fare", Toast.LENGTH_LONG).show();
			}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		// The first menu item holds a submenu. Its entry at index 4 is hidden only for logged-out
		// users, and its entry at index 3 is always hidden here.
		MenuItem menuItem=menu.getItem(0);
		if(!AppPreferences.getLoginStatus(getApplicationContext()))
			menuItem.getSubMenu().getItem(4).setVisible(false);
		
		menuItem.getSubMenu().getItem(3).setVisible(false);
		
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		// Each navigation entry starts its screen and finishes this one, so Back does not return
		// to the payment screen.
		case R.id.optionsmenu_myaccount:
			Intent accountDetailActivityIntent=new Intent(this,DriverDetailActivity.class);
			startActivity(accountDetailActivityIntent);
			finish();
			return true;
			
			case R.id.optionsmenu_unbuildamount:
				Intent UnBuildAmountActivityIntent=new Intent(this,UnBilledAmountActivity.class);
				startActivity(UnBuildAmountActivityIntent);
				finish();
				return true;
			case R.id.optionsmenu_remainingapplication:
				Intent RemainintApplicationActivityIntent=new Intent(this,RemainintApplicationActivity.class);
				startActivity(RemainintApplicationActivityIntent);
				finish();
				return true;
			case R.id.optionsmenu_logout:

				if (cd.isConnectingToInternet()) 
					{ 
						// With no active booking id, pending bookings are completed offline and
						// then the driver is logged out; SERIAL_EXECUTOR makes the second task
						// start only after the first has finished. With a booking id,
						// OnBookingLogoutTask runs instead.
						if(AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase(""))
						{
							
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							{
								new OfflineCompleteBookingTask(this, true,true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
								new LogoutTask(this, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
							}
							
							else
							{
								new OfflineCompleteBookingTask(this, true, true).execute();
								new LogoutTask(this, this).execute();
							}
							
						}
						else
						{
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								new OnBookingLogoutTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
							else
								new OnBookingLogoutTask(this).execute();
							
						}
					} else {
						// Offline, nothing is sent and only an alert dialog is shown.
						alert.showAlertDialog(this, "Internet Connection Error",
								"Please connect to working Internet connection", false);
					}
				
				return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public void onClick(View clicked) 
	{
		if(clicked==submitButton)
		{
			InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before validating, so error markers on the field stay visible.
			imm.hideSoftInputFromWindow(findViewById(R.id.activity_postpayment_amountedittext).getWindowToken(), 0);
			
			if (anumanitRashiEdittext.getText().length() == 0) 
			{
				
				anumanitRashiEdittext.setError("Field cannot be left blank.");
				
			}
			
			else 
			{
				
				float enteredAmount;
				try
				{
					// Non-numeric input such as "12a" marks the field and stops here without
					// touching the database.
					enteredAmount= Float.parseFloat(anumanitRashiEdittext.getText().toString());
				}
				catch (NumberFormatException e)
				{
					anumanitRashiEdittext.setError("Enter a valid amount.");
					return;
				}
				
				BookingShort bookingshort=db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));

				// Compares against the integer part of kooldehrashi: at 430.6, entering 430 is
				// accepted and 429.9 is rejected.
				if(enteredAmount<(int)kooldehrashi)
				{
					anumanitRashiEdittext.setError("Amount can not be less than the Anumanit amount");
				}
				
				
				else
				{
				try
				{
				
					// A fresh copy is loaded to be modified, while the total still comes from the
					// record read just above, which has the same id.
					BookingShort bs = db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
					bs.setPayment(anumanitRashiEdittext.getText().toString());
					float totalPaymentAmount = Function.round(Float.parseFloat(bookingshort.getTotalPaymentAmount()),2);
					bs.setTotalPaymentAmount("" + totalPaymentAmount);
					
					float balance=0.0f;
					float payment=Float.parseFloat(anumanitRashiEdittext.getText().toString());
					// Balance is measured against the undiscounted total, with its sign as a
					// prefix: paying 400 on 480 stores "+80.0", paying 500 stores "-20.0", and an
					// exact payment stores "0.0".
					if(payment<totalPaymentAmount)
					{
						balance=totalPaymentAmount-payment;
						bs.setBalance("+"+balance);
					}
					else if(payment>totalPaymentAmount)
					{
						balance=payment-totalPaymentAmount;
						bs.setBalance("-"+balance);
					}
					else
					{	
						bs.setBalance("" + balance);
					}
				
					db.insertOrUpdateBookingShort(bs);
					Booking booking=db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
					// The booking is saved with status "14" only after the BookingShort write has
					// succeeded.
					booking.setStatus("14");
					db.insertOrUpdateBooking(booking);
					
					startAnotherActivity("true");
				
				}		
				
				 
				catch (Exception e)
				{	
					// A failure here leaves the user on this screen with no message.
					e.printStackTrace();
				}
			}
		}
		}
		
		if(clicked==calltoSanchalkButton)
		{
			Function function = new Function();
			// Dials the fixed number given here through Function.dialPhoneNumber.
			function.dialPhoneNumber(PostPaymentActivity.this,"00-000-000-00");
		}
		
		if(clicked==calltoUpbhoktaButton)
		{
		Function function = new Function();
		// Calls the pickup number of the booking loaded in postPaymentUtility.
		function.dialPhoneNumber(PostPaymentActivity.this,booking.getPickupNumber());
		}
	}
	
	
	/**
	 * Finishing after startActivity means Back from the receipt does not return to the payment
	 * form.
	 */
	public void startAnotherActivity(String networkFlag)
	{		
		Intent receiptIntent=new Intent(PostPaymentActivity.this,ReceiptActivity.class);
		startActivity(receiptIntent);
		finish();
	}
	
	/**
	 * The string "true", compared without regard to case, closes this screen and the home screen
	 * if it exists; any other value leaves both open and shows an alert.
	 */
	public void driverLogout(String networkFlag)
	{
		if (networkFlag.equalsIgnoreCase("true")) 
		{
			finish();
			if(MapHomeActivity.homeActivityInstance!=null)
				MapHomeActivity.homeActivityInstance.finish();
			
		}
		else
		{
			alert.showAlertDialog(PostPaymentActivity.this, "Alert !", "Your request can not be completed at this time. Please try again Later.", false);
		}
	}
	
	/**
	 * Fetches the customer's balance off the main thread, saves it in shared preferences, and then
	 * always triggers the fare calculation.
	 */
	class GetCurrentBalance extends AsyncTask<String, String, String >	 
	{
		String result="";
		
		@Override
		protected void onPreExecute() {
			
			pDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			try
			{
				// The customer id comes from the stored booking, so a missing booking or a network
				// or parse failure all produce an empty result.
				result = Utility.findJSONFromUrl("https://api.example/dashboard/api/booking.php?mode=get_balance&customer_id="+db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext()))).getCustomerId());
				Log.d("new test alex -----------",result);
			}
			catch (Exception e)
			{
				result="";
				e.printStackTrace();

			}	
			return result;
			
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			pDialog.dismiss();
			// On an empty result the stored balance is left as it was, and the fares are computed
			// from that older value.
			if (result.equals("")) 
			{
				Toast.makeText(PostPaymentActivity.this, "Something went wrong ,Unable to fetch live data", Toast.LENGTH_LONG).show();
			}
			else 
			{			
						try
						{
							JSONObject jobj = new JSONObject(result);
							
							// A response without "balance", or one that is not JSON, throws
							// JSONException; it is caught, and nothing is stored.
							current_balance = jobj.getString("balance");

							 // In the two branches below, a local current_balance hides the field,
							 // so the displayed text comes from the previously stored preference,
							 // while the store after them writes the field's server value.
							 if(current_balance.equals("0"))
						        {
							 		activity_balance.setText("0");
							 		current_balance="0";
						        }
							 else if(current_balance.contains("-"))
						        {    
									 String current_balance = Utility.getSharedPreferences(PostPaymentActivity.this, "");
									 current_balance = current_balance.replace("-", "");
								 
									 activity_balance.setText(" " + current_balance); 
					
						        }
							 
							else
						        {
							 		 String current_balance  = "-"+Utility.getSharedPreferences(PostPaymentActivity.this, "");
							 	
							 		 activity_balance.setText(" " + current_balance); 
					
						        }
								// Saves the server balance, which postPaymentUtility reads back
								// for its totals and its balance display.
								Utility.setSharedPreference(PostPaymentActivity.this, "", current_balance);
							
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}						
			}
			// The fares are shown whether or not the live balance could be had.
			postPaymentUtility();
			
			super.onPostExecute(result);
		}

		
	}
	
}
