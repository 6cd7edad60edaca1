/*
 * Registers the device with the dispatch server, caches the returned drivers and vehicle locally,
 * and then hands the outcome to the splash screen. Callers pass the device token, email and mobile
 * number, in that order, as the three execute() arguments. doInBackground posts them as a
 * one-element JSON array. For each element of the reply's result array, it writes two Driver rows
 * and one Vehicle row through the supplied DataBaseHelper and saves the vehicle id in
 * AppPreferences. onPostExecute forwards the "true"/"false" outcome to the splash screen's
 * startAnotherActivity, guarded according to the constant given at construction.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.SplashScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Driver;
import com.dalravio.maalgaadi.model.Vehicle;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SendDeviceIdTask extends AsyncTask<String, Void, String> {
    SplashScreenActivity splashscreenActivityInstance;
    DataBaseHelper db;
    Context context;
    /**
     * Selects the onPostExecute path: 4 and 29 are the only values acted on, and any other value
     * leaves the splash screen uncalled.
     */
    byte constant;
    /**
     * Taken from the static splash-screen instance at construction, so it keeps referring to the
     * activity that was current then, even if the static field changes later.
     */
    private final WeakReference<SplashScreenActivity> splashscreenActivityWeakRef;


    /**
     * If SplashScreenActivity.splashScreenInstance is still null when the task is built, the weak
     * reference stays empty and the constant 4 path never calls the splash screen.
     */
    public SendDeviceIdTask(DataBaseHelper db, Context cont, byte constant) {
        this.db = db;
        this.context = cont;
        splashscreenActivityWeakRef = new WeakReference<SplashScreenActivity>(SplashScreenActivity.splashScreenInstance);
        this.constant = constant;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObj = new JSONObject();
        String networkFlag = "false";
        try {
            HttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
            System.out.println("register app url : https://dispatch.example/dashboard/api/register.php");
            HttpPost httppost = new HttpPost("https://dispatch.example/dashboard/api/register.php");
            //Populating  json
            jsonObj.put("device_token", params[0]);
            jsonObj.put("email", params[1]);
            jsonObj.put("mobile_no", params[2]);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObj);
            StringEntity se = null;
            try {
                se = new StringEntity(jsonArray.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println("json : " + jsonArray.toString());
            Log.v("json : ", jsonArray.toString(2));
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
                // As in the prepayment request, only the first line of the body is read and
                // parsed.
                jsonString = reader.readLine();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("jsonString is : " + jsonString);

            if(jsonString != null && jsonString.length() > 0 && jsonString.contains("status")){
                JSONTokener tokener = new JSONTokener(jsonString);
                JSONObject finalResult = new JSONObject(tokener);
                System.out.println("json response is : " + finalResult);

                // On any status other than 200, nothing is written and the result is "false".
                if(finalResult.getString("status").equalsIgnoreCase("200")) {

                    System.out.println("------ message 200 got ----------");
                    JSONArray jsonResponseArray = finalResult.getJSONArray("result");

                    // Rows are written element by element as they are parsed, so if a later field
                    // is missing or a numeric field fails Integer.parseInt, the rows already
                    // written stay while the task still reports "false".
                    for(int i =0; i<jsonResponseArray.length(); i++){

                        JSONObject parentObject = jsonResponseArray.getJSONObject(i);

                        JSONObject driver1JsonObject = parentObject.getJSONObject("driver1");
                        Driver driver1 = new Driver();
                        // Ids arrive as JSON strings and go through Integer.parseInt, so "12"
                        // works, but "12.0" or an empty string throws NumberFormatException and
                        // ends the task with "false".
                        driver1.setDriverId(Integer.parseInt(driver1JsonObject.getString("id")));
                        driver1.setName(driver1JsonObject.getString("name"));
                        driver1.setMobile(driver1JsonObject.getString("mobile"));
                        driver1.setAddress(driver1JsonObject.getString("address"));
                        driver1.setVehicalId(Integer.parseInt(driver1JsonObject.getString("vehicle_id")));
                        driver1.setStatus(driver1JsonObject.getString("status"));
                        driver1.setAddedOn(driver1JsonObject.getString("added_on"));
                        driver1.setAddedBy(driver1JsonObject.getString("added_by"));
                        db.insertOrUpdateDriver(driver1);


                        // driver2 is as mandatory as driver1: getJSONObject throws when it is
                        // absent, which ends the loop with "false" after driver1 has already been
                        // stored.
                        JSONObject driver2JsonObject = parentObject.getJSONObject("driver2");

                        Driver driver2 = new Driver();
                        driver2.setDriverId(Integer.parseInt(driver2JsonObject.getString("id")));
                        driver2.setName(driver2JsonObject.getString("name"));
                        driver2.setMobile(driver2JsonObject.getString("mobile"));
                        driver2.setAddress(driver2JsonObject.getString("address"));
                        driver2.setVehicalId(Integer.parseInt(driver2JsonObject.getString("vehicle_id")));
                        driver2.setStatus(driver2JsonObject.getString("status"));
                        driver2.setAddedOn(driver2JsonObject.getString("added_on"));
                        driver2.setAddedBy(driver2JsonObject.getString("added_by"));
                        db.insertOrUpdateDriver(driver2);


                        //vehicle object

                        JSONObject vehicleJsonObject = parentObject.getJSONObject("vehicle");
                        System.out.println("deviceidtask vehicle id is : " + vehicleJsonObject.getString("id"));
                        // The preference is updated before any vehicle field is parsed, so it
                        // changes even if the Vehicle row then fails; PrePaymentTask later sends
                        // this value as vehicle_id, and with several result elements the last
                        // element's id is the one kept.
                        AppPreferences.setVehicleId(context,vehicleJsonObject.getString("id"));

                        Vehicle vehicle = new Vehicle();
                        vehicle.setVehicleId(Integer.parseInt(vehicleJsonObject.getString("id")));
                        vehicle.setName(vehicleJsonObject.getString("name"));
                        vehicle.setCategory(vehicleJsonObject.getString("category"));
                        vehicle.setRegistrationNo(vehicleJsonObject.getString("registration_no"));
                        vehicle.setInsurenceValidity(vehicleJsonObject.getString("insurence_validity"));
                        vehicle.setCapacity(vehicleJsonObject.getString("capacity"));
                        vehicle.setFare(vehicleJsonObject.getString("fare"));
                        vehicle.setEmail(vehicleJsonObject.getString("email"));
                        vehicle.setMobileNO(vehicleJsonObject.getString("mobile_no"));
                        vehicle.setDeviceToken(vehicleJsonObject.getString("device_token"));
                        vehicle.setDriver1Id(Integer.parseInt(vehicleJsonObject.getString("driver1_id")));
                        // Both driver references must be numeric strings, or the vehicle row is
                        // never written even though both Driver rows already were.
                        vehicle.setDriver2Id(Integer.parseInt(vehicleJsonObject.getString("driver2_id")));
                        vehicle.setAddedon(vehicleJsonObject.getString("addedon"));
                        vehicle.setAddedby(vehicleJsonObject.getString("addedby"));
                        vehicle.setStatus(vehicleJsonObject.getString("status"));
                        db.insertOrUpdateVehical(vehicle);
                    }

                    networkFlag = "true";
                } else {
                    networkFlag = "false";
                }
            } else{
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
        try {
            if (constant == 4) {
                // The weak reference only gates the call, which is still made through the static
                // field; the call happens only while the referenced activity exists and is not
                // finishing.
                if (splashscreenActivityWeakRef.get() != null && !splashscreenActivityWeakRef.get().isFinishing()) {
                    SplashScreenActivity.splashScreenInstance.startAnotherActivity(result);
                }
            } else if(constant == 29){
                // For 29, neither the weak reference nor isFinishing is checked; a null static
                // instance throws here, and the catch below swallows it.
                SplashScreenActivity.splashScreenInstance.startAnotherActivity(result);
            }
        } catch (Exception e) {
            // Exceptions from the splash-screen callback are only printed, so a failure there ends
            // the task without any navigation.
            e.printStackTrace();
        }
    }
}
