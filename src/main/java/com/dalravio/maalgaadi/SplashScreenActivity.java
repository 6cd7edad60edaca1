/*
 * Decides where the app goes at launch. It reads the installed version name, then fetches the
 * published store version in a background task, and either shows a blocking update dialog or calls
 * runApp. When the driver is logged in and flagged for a mobile restart, runApp queues serial
 * logout tasks. Otherwise it registers with GCM, re-sends the device id, or moves to the home or
 * driver-detail screen after a short delay. The static splashScreenInstance is set in onCreate,
 * passed to LogoutTask by runApp, and cleared in onDestroy.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.android.gcm.GCMRegistrar;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.network.LocationTask;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.network.SendDeviceIdTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.FusedLocationService;
import com.dalravio.maalgaadi.utils.GPSTracker;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SplashScreenActivity extends Activity {

    /**
     * Written on the AsyncTask's background thread and read in onPostExecute; it stays null when
     * the fetch or the element lookup throws, which sends the app straight to runApp.
     */
    String latestVersion;
    /**
     * Installed versionName, set by getCurrentVersion before GetLatestVersion starts, so
     * onPostExecute can compare the two.
     */
    String currentVersion;
    /**
     * Static handle to the live splash screen; it is null before onCreate and after onDestroy.
     */
    public static SplashScreenActivity splashScreenInstance = null;
    /**
     * Holds the update dialog returned by showUpdateDialog.
     */
    Dialog dialog;
    /**
     * Worker that waits out the splash delay before navigating; see startAnotherActivity.
     */
    Thread thread;

    DialogManager alert = new DialogManager();
    Function function = new Function();
    ConnectionDetector cd;

    GPSTracker gps;
    FusedLocationService fusedLocationService;

    DataBaseHelper db;
    /**
     * Assigned only on runApp's normal-start branch, just before Bugsnag.init; being static, it
     * can be read without an instance of this activity.
     */
    public static Context context = null;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        cd = new ConnectionDetector(getApplicationContext());


        // Set before getCurrentVersion starts the version check, so runApp can already hand a
        // non-null instance to LogoutTask.
        splashScreenInstance = this;

        db = new DataBaseHelper(getApplicationContext());


        System.out.println("appurl is :--------------  https://api.freight.example/dashboard/api/");
        // Everything after this point flows from GetLatestVersion.onPostExecute, which calls
        // either runApp or showUpdateDialog.
        getCurrentVersion();

    }


    /**
     * The flag is matched case-insensitively against "true"; any other value only shows the
     * network alert and starts no navigation. runApp always passes "true".
     */
    public void startAnotherActivity(String responseFlag) {

        if (responseFlag.equalsIgnoreCase("true")) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The 3000 ms sleep keeps the splash layout on screen; an interrupt is only
                    // printed and navigation still happens.
                    try {
                        //wait
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        //exception
                        e.printStackTrace();
                    }

                    // Example: the saved date equals today's getOnlyDate and login status is true,
                    // so MapHomeActivity opens. If the saved date is from an earlier day,
                    // DriverDetailActivity opens even for a logged-in driver.
                    String todayDate = new Function().getOnlyDate();
                    if (AppPreferences.getDate(getApplicationContext()).equalsIgnoreCase(todayDate)
                            && AppPreferences.getLoginStatus(getApplicationContext())) {

                        Intent i = new Intent(SplashScreenActivity.this, MapHomeActivity.class);
                        startActivity(i);
                        // Finishing removes the splash from the back stack, so Back does not
                        // return to it.
                        finish();

                    } else {
                        Intent i = new Intent(SplashScreenActivity.this, DriverDetailActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            });
            thread.start();

        } else {

            alert.showAlertDialog(SplashScreenActivity.this,
                    "Internet Connection Error",
                    "you have network problem contact to sanchalk",
                    false);

        }

    }


    /**
     * Needs a connection first. With one, it validates the device and manifest and registers
     * mHandleMessageReceiver, which onDestroy later removes. An empty stored GCM id starts
     * registration with SENDER_ID. An existing id is saved and uploaded only when no device token
     * is stored yet; otherwise nothing more happens here.
     */
    private void GcmDeviceRegistration() {
        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(SplashScreenActivity.this, "Internet Connection Issue",
                    "Please connect to working Internet connection", false);

        } else {

            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            registerReceiver(mHandleMessageReceiver,
                    new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
            // Get GCM registration id
            final String regId = GCMRegistrar.getRegistrationId(this);

            // Check if regid already presents
            if (regId.equals("")) {
                // Registration is not present, register now with GCM
                GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
            } else {
                // Saving the token before the upload means the next runApp skips GCM registration
                // and takes the vehicle-id check instead.
                if (AppPreferences.getDeviceToken(getApplicationContext()) == null) {
                    AppPreferences.setDeviceToken(getApplicationContext(), regId);
                    // Arguments are, in order, the registration id, the account email from
                    // Function and the phone number from getPhoneNumber.
                    new SendDeviceIdTask(db, this.getApplicationContext(), (byte) 4).execute(
                            regId,
                            function.getEmailAddress(getApplicationContext()), getPhoneNumber());

                }

            }
        }

    }

    /*--------------------Function to get the device phone number ---------*/
    public String getPhoneNumber() {
        // Returns an empty string when the telephony service reports no line-1 number; otherwise
        // it returns that number.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String number = "";
        System.out.println("tm is line1number  : " + tm.getLine1Number());
        if (tm.getLine1Number() != null) {
            number = tm.getLine1Number();
        }
        System.out.println("mobile no in function class  is : ----------------" + number);

        return number;
    }


    @Override
    protected void onDestroy() {

        // The receiver is registered only on GcmDeviceRegistration's online branch, so
        // unregisterReceiver throws IllegalArgumentException when it never ran. The catch logs
        // that and lets super.onDestroy still run.
        try {
            // Unregister Broadcast Receiver
            unregisterReceiver(mHandleMessageReceiver);

            //Clear internal resources.
            GCMRegistrar.onDestroy(this);

        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
        // Cleared so the static handle no longer points at a destroyed activity.
        splashScreenInstance = null;

    }


    /*
        CALL BACK ACTIVITY METHOD
     */
    public void driverLogout(String networkFlag) {
        // Only "true" acts: it opens DriverDetailActivity, finishes this screen, clears the
        // restart flag and closes MapHomeActivity if one is live. Any other value leaves
        // everything unchanged.
        if (networkFlag.equalsIgnoreCase("true")) {
            Intent intent = new Intent(this,
                    DriverDetailActivity.class);
            startActivity(intent);
            finish();
            // With the restart flag false, the next launch skips runApp's forced-logout branch
            // even while login status is still true.
            AppPreferences.setMobileRestartFlag(getApplicationContext(), false);
            if (MapHomeActivity.homeActivityInstance != null)
                MapHomeActivity.homeActivityInstance.finish();


        }
    }

    /**
     * Reads the installed version name, then starts the store lookup that decides between the
     * update dialog and runApp.
     */
    private void getCurrentVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;
        new GetLatestVersion().execute();

    }

    /**
     * The JSONObject it returns is always empty; the outcome is carried by the latestVersion field
     * instead.
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
        /*It retrieves the latest version by scraping the content of current version from play store at runtime*/
            String urlOfAppFromPlayStore = "https://play.google.com/store/apps/details?id=com.dalravio.maalgaadi";


            try {
                // Takes the text of the first element whose itemprop attribute equals
                // softwareVersion. When no such element exists, first() returns null, the text()
                // call throws, the catch prints it, and latestVersion stays null.
                Document doc = Jsoup.connect(urlOfAppFromPlayStore).get();
                latestVersion = doc.getElementsByAttributeValue("itemprop", "softwareVersion")
                        .first()
                        .text();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // With no store version (offline, or a page without one) the app goes on to runApp.
            if (latestVersion != null) {
                // Both version names are parsed as doubles. Example: installed "1.5" against store
                // "1.6" gives 1.5 < 1.6, so the update dialog opens; "1.6" against "1.6" gives
                // equal values, so runApp runs.
                double currVersion = new Double(currentVersion);
                double latestVers = new Double(latestVersion);
                if (currVersion >= latestVers) {
                    runApp();
                } else {
                    showUpdateDialog();
                }
            } else {
                super.onPostExecute(jsonObject);
                runApp();
            }

        }
    }

    /**
     * The dialog cannot be cancelled and offers only Update, which opens the app's market listing.
     * runApp is not reached from this branch.
     */
    private void showUpdateDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreenActivity.this);
        alertDialogBuilder.setMessage("There is newer version of this application available , click UPDATE to upgrade now?");
        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalravio.maalgaadi")));
                        dialog.dismiss();
                    }
                });


        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.show();
    }


    /**
     * Takes the forced-logout path only when login status and the mobile restart flag are both
     * true; every other combination takes the normal start path.
     */
    @SuppressLint("NewApi")
    public void runApp() {


        if (AppPreferences.getLoginStatus(getApplicationContext()) &&
                AppPreferences.getMobileRestartFlag(getApplicationContext())) {
            if (cd.isConnectingToInternet()) {

                try {
                    // An empty booking id queues three tasks on SERIAL_EXECUTOR: offline booking
                    // completion, a location upload with ("", "", "true"), then logout. They run
                    // one after another in that order. A stored booking id runs
                    // OnBookingLogoutTask instead.
                    if (AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")) {
                        // Both SDK branches queue the same tasks; from Honeycomb on, the serial
                        // executor is named explicitly so that order is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                new OfflineCompleteBookingTask(SplashScreenActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new LocationTask(this, db).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                                    "", "", "true");

                            new LogoutTask(SplashScreenActivity.splashScreenInstance, SplashScreenActivity.splashScreenInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            try {
                                new OfflineCompleteBookingTask(SplashScreenActivity.this).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            new LocationTask(this, db).execute("", "", "true");

                            new LogoutTask(SplashScreenActivity.splashScreenInstance, SplashScreenActivity.splashScreenInstance).execute();
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new OnBookingLogoutTask(SplashScreenActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            new OnBookingLogoutTask(SplashScreenActivity.this).execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                alert.showAlertDialog(SplashScreenActivity.this,
                        "Internet Connection Error",
                        "you have network problem contact to sanchalk",
                        false);

            }
        } else {

            context = this;

            // Bugsnag is initialised only on this normal-start branch, not on the forced-logout
            // path.
            Bugsnag.init(this);

            System.out.println("lat from preferences : " + AppPreferences.getLatutude(getApplicationContext()) + " long : " + AppPreferences.getLongitude(getApplicationContext()));

            // Three cases. No device token leads to GCM registration. A token with an empty
            // vehicle id re-sends the device id. When both are present, the app moves on through
            // startAnotherActivity.
            if (AppPreferences.getDeviceToken(getApplicationContext()) == null) {
                GcmDeviceRegistration();
            } else if (AppPreferences.getVehicleId(getApplicationContext()).equalsIgnoreCase("")) {

                System.out.println("Email Address is: " + function.getEmailAddress(getApplicationContext()));
                System.out.println("Device Token is: " + AppPreferences.getDeviceToken(getApplicationContext()));

                new SendDeviceIdTask(db, this.getApplicationContext(), (byte) 4).execute(AppPreferences.getDeviceToken(getApplicationContext()),
                        function.getEmailAddress(getApplicationContext()), getPhoneNumber());


            } else {
                System.out.println("Email Address is: " + function.getEmailAddress(getApplicationContext()));
                System.out.println("Device Token is: " + AppPreferences.getDeviceToken(getApplicationContext()));

                startAnotherActivity("true");
            }
        }

    }
    /*
            This mHandleMessageReceiver is the handler for receiving the notification on this activity
            - Wakes the screen briefly when it receives a notification
         */

    public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

}
