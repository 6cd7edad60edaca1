/*
 * Shows the driver's pending amount and its date range. onCreate builds a custom action bar and
 * starts UnbilledAmountTask when online; setSettlement then fills four text views from a flag and
 * a string array. The options menu opens the account, this screen, or remaining applications, or
 * runs logout. Logout queues offline booking completion and LogoutTask, or runs
 * OnBookingLogoutTask when a booking id is stored. driverLogout closes this screen and the home
 * screen, and Back asks before quitting.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.network.UnbilledAmountTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

public class UnBilledAmountActivity extends Activity implements
        View.OnClickListener {

    /*------------------Title --*/
    String boldFontPath;
    /**
     * Built in onCreate from the asset at boldFontPath and applied only to the action-bar title.
     */
    Typeface boldTypeFace;
    private TextView actionbarTitle;
    ImageView actionbarHome;

    ImageView actionbarBreakDownImage;
    ImageView actionbarphotoClickImage;

    ConnectionDetector cd;
    DialogManager alert = new DialogManager();
    DataBaseHelper db;


    private TextView antimBhugtaanDinankTextview;
    private TextView bakaayaRashiDateFromText;
    private TextView bakaayaRashiDateToText;
    private TextView bakaayaRashi;

    // pending bill activity's instance
    public static UnBilledAmountActivity unbilledamountActivityInstance = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_billed_amount);

        boldFontPath = "fonts/font_bold.ttf";
        db = new DataBaseHelper(getApplicationContext());
        // Set on each creation; onDestroy clears it only while it still points at this instance.
        unbilledamountActivityInstance = this;

        // ------------------------------- Application Title Starting
        // --------------------
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view must be set before findViewById can find the title, logo and icon views
        // inside it.
        getActionBar().setCustomView(R.layout.layout_actionbar_home);
        actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
        actionbarHome = (ImageView) findViewById(R.id.actionbar_logo_image);
        // Tapping the logo opens MapHomeActivity and finishes this screen.
        actionbarHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        UnBilledAmountActivity.this,
                        MapHomeActivity.class);
                startActivity(i);
                finish();
            }
        });
        boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
        actionbarTitle.setTypeface(boldTypeFace);

        /*--------HIDE BREAKDOWN CLICK AND PHOTO CLICK ICON ON ACTIONBAR --------- */

        actionbarBreakDownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
        // Both action-bar icons use this activity as listener but are hidden right away, so
        // onClick fires for them only if their visibility is changed later.
        actionbarBreakDownImage.setOnClickListener(this);
        actionbarBreakDownImage.setVisibility(View.GONE);


        actionbarphotoClickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
        actionbarphotoClickImage.setOnClickListener(this);
        actionbarphotoClickImage.setVisibility(View.GONE);

		/*
         * 1 For pending bills
		 */
        cd = new ConnectionDetector(getApplicationContext());

        // Each view shows one slot of the array given to setSettlement.
        antimBhugtaanDinankTextview = (TextView) findViewById(R.id.activity_unbilledamount_antim_bhugtaan_dinaank_textvalue);
        bakaayaRashiDateFromText = (TextView) findViewById(R.id.activity_unbilledamount_bakayarashi_fromdate);
        bakaayaRashiDateToText = (TextView) findViewById(R.id.activity_unbilledamount_bakayarashi_todate);
        bakaayaRashi = (TextView) findViewById(R.id.activity_unbilledamount_amountvalue);


        // check if internet is present or not
        if (cd.isConnectingToInternet()) {
            // Async Task class
            new UnbilledAmountTask(this).execute();
        } else {

            // Promting user that you don't have internet connection
            alert.showAlertDialog(UnBilledAmountActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);

        }

        /*
         * 1 For pending bills ends here
		 */

    }

    /**
     * 1 For pending Bill Starts here
     */
    /*
     * Pending bills set sttlement information
	 */

    public void setSettlement(String networkFlag, String[] result) {

        // A "false" flag or a null array shows a generic alert and leaves the views untouched. Any
        // other flag than "true" does nothing. The array must hold at least four entries.
        if (networkFlag.equalsIgnoreCase("false") || result == null) {
            alert.showAlertDialog(UnBilledAmountActivity.this, "Alert !",
                    "Your request can not be completed at this time. Please try again Later.",
                    false);

        } else if (networkFlag.equalsIgnoreCase("true")) {

            // Slots map as: 0 is the amount, 1 is the antimBhugtaanDinank text, 2 is the from
            // date, 3 is the to date. A Java null or the literal text "null" (any case) blanks the
            // view. Example: {"1200", "null", "01-01", "31-01"} shows 1200, leaves slot 1 empty
            // and fills both dates.
            if (result[1] == null || result[1].equalsIgnoreCase("null")) {
                antimBhugtaanDinankTextview.setText("");
            } else {
                antimBhugtaanDinankTextview.setText("" + result[1]);
            }

            if (result[0] == null || result[0].equalsIgnoreCase("null")) {
                bakaayaRashi.setText("");
            } else {
                bakaayaRashi.setText("" + result[0]);
            }

            if (result[2] == null || result[2].equalsIgnoreCase("null")) {
                bakaayaRashiDateFromText.setText("");
            } else {
                bakaayaRashiDateFromText
                        .setText("" + result[2]);
            }


            if (result[3] == null || result[3].equalsIgnoreCase("null")) {
                bakaayaRashiDateToText.setText("");
            } else {
                bakaayaRashiDateToText
                        .setText("" + result[3]);
            }


        }
    }

    /**
     * Pending Bill Ends here
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // hide the fifth submenu item when the driver is not logged in
        if (!AppPreferences.getLoginStatus(getApplicationContext())) {
            // Relies on the menu's layout order: the first top-level item owns the submenu, and
            // index 4 is its fifth entry, hidden when the driver is not logged in.
            MenuItem item = menu.getItem(0);
            SubMenu subMenu = item.getSubMenu();
            subMenu.getItem(4).setVisible(false);
        }

        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every navigation case finishes this screen after starting the next one.
        switch (item.getItemId()) {
            /*****
             *My Account Option Menu Item
             */
            case R.id.optionsmenu_myaccount:

                Intent intent = new Intent(UnBilledAmountActivity.this, DriverDetailActivity.class);
                startActivity(intent);
                finish();
                return true;


            /*****
             *My UnBilled Amount Item
             */
            case R.id.optionsmenu_unbuildamount:
                // Starting this same activity gives a fresh instance that fetches the amount
                // again.
                intent = new Intent(UnBilledAmountActivity.this, UnBilledAmountActivity.class);
                startActivity(intent);
                finish();
                return true;


            /*****
             *Remaining Applicaiton In Truck Etc.
             */
            case R.id.optionsmenu_remainingapplication:
                intent = new Intent(UnBilledAmountActivity.this, RemainintApplicationActivity.class);
                startActivity(intent);
                finish();
                return true;


            /***********
             * Logout From the Application
             */
            case R.id.optionsmenu_logout:
                // Logout needs a connection; without one only the alert is shown.
                if (cd.isConnectingToInternet()) {

                /*
                 * First check if currentActivity is in onBooking or not
			 	 * If booking id is empty then Logout user if booking id is not empty then
			 	 * call onBookingLogoutTask()
				 */
                    if (AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The serial executor runs offline booking completion to its end
                            // before LogoutTask starts.
                            new OfflineCompleteBookingTask(UnBilledAmountActivity.this, true, true).executeOnExecutor
                                    (AsyncTask.SERIAL_EXECUTOR);
                            new LogoutTask(UnBilledAmountActivity.this, UnBilledAmountActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            new OfflineCompleteBookingTask(UnBilledAmountActivity.this, true, true).execute();
                            new LogoutTask(UnBilledAmountActivity.this, UnBilledAmountActivity.this).execute();

                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new OnBookingLogoutTask(UnBilledAmountActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            new OnBookingLogoutTask(UnBilledAmountActivity.this).execute();
                        }
                    }
                } else {

                    alert.showAlertDialog(UnBilledAmountActivity.this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*------Call back activity method after logout API call */
    public void driverLogout(String networkFlag) {
        // Only "true" acts: it finishes this screen and any live MapHomeActivity. Unlike the
        // splash screen's version, it opens no other screen and leaves the restart flag unchanged.
        if (networkFlag.equalsIgnoreCase("true")) {
            finish();
            if (MapHomeActivity.homeActivityInstance != null)
                MapHomeActivity.homeActivityInstance.finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Matches views by identity, so only the two action-bar icons registered in onCreate lead
        // anywhere.
        if (v == actionbarBreakDownImage) {
            Intent intent = new Intent(
                    UnBilledAmountActivity.this,
                    BreakDownActivity.class);
            startActivity(intent);
            finish();

        }

        if (v == actionbarphotoClickImage) {

            Intent intent = new Intent(
                    UnBilledAmountActivity.this,
                    PhotoClickActivity.class);
            startActivity(intent);
            finish();
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key-down stops the default Back action; the matching key-up then shows the
        // quit dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // disable back button
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Routes to onBackPressed, which asks for confirmation instead of closing the screen.
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /*
	 * On Pressing back button will ask are you sure to quit from app
	 * This method with dialog will ask you to Are you shure to Quit from the app
	 * Yes Shure This will close the app or No Dont do any thing.
	*/
    @Override
    public void onBackPressed() {

        // calling function class for quit app showing dialog
        new Function().showAppQuitAlertDialog("Do you want to exit from app.", this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's handle in place when an older instance is
        // destroyed after it, as can happen when this screen reopens itself from the menu.
        if (unbilledamountActivityInstance == this)
            unbilledamountActivityInstance = null;
    }


}
