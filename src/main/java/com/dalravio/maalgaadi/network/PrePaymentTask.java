/*
 * Fetches the server's prepayment figures for the current booking and stores them locally before
 * the booking screen shows its prepaid payment view. onPreExecute shows a wait dialog on the
 * booking screen's static instance. doInBackground posts the driver, vehicle and booking ids kept
 * in AppPreferences, then writes the returned distance, duration, fare and waiting-time values
 * into the local database. onPostExecute closes the dialog and hands the outcome to the screen.
 * The outcome travels as the string "true" or "false" rather than a boolean, and every failure
 * path inside doInBackground ends as "false".
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.AlarmManagerBroadcastReceiver;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PrePaymentTask extends AsyncTask<String, Void, String> {

    /**
     * Source of the preference ids, and of the DataBaseHelper opened for each result element.
     */
    Context context;
    DataBaseHelper db;
    DialogManager dm;
    private AlarmManagerBroadcastReceiver alarm;

    public PrePaymentTask(Context cont) {
        context = cont;
        dm = new DialogManager();
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is attached to the static booking-screen instance, not to the constructor's
        // context, so it belongs to whichever booking screen is current when the task starts.
        dm.showProcessDialog(StartBookingScreenActivity.startBookingActivityInstance, "wait...");
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObj = new JSONObject();
        String networkFlag = "false";
        try {
            HttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
            HttpPost httppost = new HttpPost("https://dispatch.example/dashboard/api/payment.php?mode=prepayment");

            jsonObj.put("driver_id", AppPreferences.getDriverId(context));
            jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
            // The three ids are sent as a one-element JSON array, e.g.
            // [{"driver_id":…,"vehicle_id":…,"booking_id":…}], the same array-of-one shape
            // SendDeviceIdTask sends.
            jsonObj.put("booking_id", AppPreferences.getBookingId(context));

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObj);
            StringEntity se = null;
            try {
                se = new StringEntity(jsonArray.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.v("json : ", jsonArray.toString(2));
            System.out.println("json : " + jsonArray.toString());
            httppost.setEntity(se);
            //executing request
            HttpResponse response = httpclient.execute(httppost);

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String jsonString = "";
            try {
                // Only the first line of the response body is read, so the whole JSON reply has to
                // arrive on one line; if the reader could not be opened it is null here, and the
                // resulting exception reaches the outer catch and gives "false".
                jsonString = reader.readLine();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("jsonString is : " + jsonString);

            // A substring test guards the parse: a null reply, an empty reply or one without
            // "status" skips parsing and yields "false".
            if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
                JSONTokener tokener = new JSONTokener(jsonString);
                JSONObject finalResult = new JSONObject(tokener);
                System.out.println("json response is : " + finalResult);

                // getString also accepts a numeric status, so both 200 and "200" in the reply pass
                // this comparison.
                if (finalResult.getString("status").equalsIgnoreCase("200")) {
                    System.out.println("------ message 200 got ----------");

                    String message = finalResult.getString("message");
                    // Any other message still counts as success: the database is left untouched,
                    // but networkFlag becomes "true".
                    if (message.equalsIgnoreCase("Payment Details"))   {
                        JSONArray resultArray = finalResult.getJSONArray("result");


                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject childObj = resultArray.getJSONObject(i);
                            JSONObject dataObject = childObj.getJSONObject("data");
                            db = new DataBaseHelper(context);

                            // Every result element overwrites the same booking, the one whose id
                            // is in AppPreferences, so with several elements the last one's values
                            // win.
                            Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
                            booking.setDistanceKm(dataObject.getString("distance_km"));
                            booking.setTotalDuration(dataObject.getString("total_duration"));
                            booking.setTotalFare(dataObject.getString("total_fare"));
                            db.insertOrUpdateBooking(booking);

                            BookingShort bookingshort = new BookingShort();
                            System.out.println("booking short waiting time on prepayment is : ----------------------" + dataObject.getString("waiting_time"));
                            // The short record is keyed by the same preference booking id, and
                            // paymentType "prepayment" tags these waiting-time figures with the
                            // request that produced them.
                            bookingshort.setBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
                            bookingshort.setWaitTime(dataObject.getString("waiting_time"));
                            bookingshort.setWaitTimeCharge(dataObject.getString("waiting_time_charge"));
                            bookingshort.setPaymentType("prepayment");
                            db.insertOrUpdateBookingShort(bookingshort);
                        }
                    }
                    networkFlag = "true";
                } else {
                    networkFlag = "false";
                }
            } else {
                networkFlag = "false";
            }
        } catch (ConnectTimeoutException exp) {
            networkFlag = "false";
        } catch (Exception ex) {
            ex.printStackTrace();
            networkFlag = "false";
        }
        return networkFlag;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dm.stopProcessDialog();
        // Runs on the main thread and passes the "true"/"false" string as-is; the static
        // booking-screen instance must still be non-null here, or this call throws.
        StartBookingScreenActivity.startBookingActivityInstance.prepaidPaymentViewEnable(result);
    }
}
