package com.weldato.retetecalamama;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    /**
     * One fixed id, so each new notification replaces the one still shown.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public String TAG="GCMDemo";
    
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Only regular messages are handled; any other message type is
             * ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
            	// A missing "titlu" or "id" extra is passed on as null and stored as null.
            	sendNotification(extras.getString("titlu"),extras.getString("id"));
               
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String titlu,String Id) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // This intent carries no extras. The recipe id and title reach Main only through the
        // preferences written next.
        Intent newIntent=new Intent(this, Main.class);
        // Both values are committed before the notification is posted, and each message overwrites
        // the previous pair.
        storeRetetaId(this, Id);
        storeRetetaTitle(this, titlu);
        // Request code 0 and flags 0 make every notification resolve to the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                newIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Reteta noua")
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(titlu))
                .setContentText(titlu);
        // Tapping the notification also removes it.
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
 
    }
    
    private void storeRetetaId(Context context, String Id) {
		final SharedPreferences prefs = getGCMPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IdReteta", Id);
		editor.commit();
	}
    
    private void storeRetetaTitle(Context context, String Titlu) {
		final SharedPreferences prefs = getGCMPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Titlu", Titlu);
		editor.commit();
	}
    
    private SharedPreferences getGCMPreferences(Context context) {
		// The recipe data is kept in the preferences named after SplashScreen.
		return getSharedPreferences(SplashScreen.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}
}
