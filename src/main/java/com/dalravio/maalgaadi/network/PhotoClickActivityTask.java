/*
 * Reads every picture row waiting in the local image table and posts them all as one JSON array.
 * When the reply has status 200, it deletes exactly the rows it sent. The result "true" or "false"
 * goes to the open PhotoClickActivity through its static instance, since the task keeps only the
 * application context.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;

import com.dalravio.maalgaadi.PhotoClickActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.ImageData;
import com.dalravio.maalgaadi.utils.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uploads every picture waiting in the image_data table and deletes the rows the server accepted.
 * The result goes to PhotoClickActivity.requestComplete while that screen is still open.
 */
public class PhotoClickActivityTask extends AsyncTask<String, Void, String> {

	Context context;
	DataBaseHelper db;

	public PhotoClickActivityTask(PhotoClickActivity activity) {
		// Only the application context is kept, so the task does not hold the activity while the
		// upload runs.
		context = activity.getApplicationContext();
		db = new DataBaseHelper(context);
	}

	@Override
	protected String doInBackground(String... params) {
		String networkFlag = "false";
		try {
			List<ImageData> imageDataList = db.getImageDataBySyncStatus();
			// A null list ends the task with "false" and sends no request.
			if (imageDataList == null)
				return networkFlag;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < imageDataList.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("booking_id", imageDataList.get(i).getBookingId());
				jsonObj.put("driver_id", imageDataList.get(i).getDriverId());
				jsonObj.put("vehicle_id", imageDataList.get(i).getVehicleId());
				// The picture text is sent exactly as stored in the row.
				jsonObj.put("picture_data", imageDataList.get(i).getPictureString());
				jsonArray.put(jsonObj);
			}
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/image.php", jsonArray);
			System.out.println("image upload jsonString is : " + jsonString);
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
					// Rows are deleted by the ids that were sent, so a picture saved during the
					// upload stays in the table for the next run.
					for (int i = 0; i < imageDataList.size(); i++) {
						db.deleteImageData(imageDataList.get(i).getId());
					}
					networkFlag = "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// requestComplete is called only while the screen's static instance is set.
		if (PhotoClickActivity.photoclickactivityInstance != null) {
			PhotoClickActivity.photoclickactivityInstance.requestComplete(result);
		}
	}
}
