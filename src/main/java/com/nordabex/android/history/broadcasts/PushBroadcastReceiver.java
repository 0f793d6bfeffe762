/*
 * Extends the Parse push receiver so each push still gets the library's default notification. A
 * push whose JSON data has type local is also saved as a LocalPush stamped with the receive time,
 * counted as unread, and announced in-app through MyLocalBroadcaster.
 */
package com.nordabex.android.history.broadcasts;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.nordabex.android.history.models.LocalPush;
import com.nordabex.android.history.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends ParsePushBroadcastReceiver {

	public static final String BASIC_TAG = PushBroadcastReceiver.class.getName();

	@Override
	protected Notification getNotification(Context context, Intent intent)
	{
		// The default notification is built first and returned unchanged, so the extra handling
		// never changes what is shown.
		Notification notification = super.getNotification(context, intent);

		try 
		{
			// Without extras the string is empty, which JSONObject rejects; such a push ends in
			// the catch and only the default notification is returned.
			String jsonString = (intent.getExtras() != null)? intent.getExtras().getString(KEY_PUSH_DATA):"";
			JSONObject jsonObject= new JSONObject(jsonString);

			// getString throws when title, description or type is absent, so a payload missing any
			// of them stores nothing.
			String title = jsonObject.getString("title");
			String description = jsonObject.getString("description");
			String type= jsonObject.getString("type");

			if(type.equals("local")) {
				LocalPush local = new LocalPush(title, description, System.currentTimeMillis());
				AppPreferences.addPushNotification(context, local);
				AppPreferences.addUnreadPushNotification(context);
				// Sent after both preference writes, so listeners that read preferences on this
				// event already find the stored push and the raised unread count.
				new MyLocalBroadcaster(context).sendPushNotificationReceivedBroadcast();
			}


		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return notification;
	}


}
