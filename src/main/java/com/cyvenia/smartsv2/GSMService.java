/*
 * Runs as a service that checks for a mobile network once a second while it lives. On loss,
 * verifGsm starts a countdown of the configured number of seconds. If the network is still missing
 * when it ends, the service sets the music volume to the configured percentage, plays a loss sound
 * and shows a short toast. sonne then holds back further countdowns until the network returns.
 * verifGsm, compteurPerte and the timer callbacks share pasDeReseau, sonne, compteurEnCours and
 * timerGSM. The loop needs onStartCommand, which creates the Handler that scheduleNext posts to.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class GSMService extends Service {  

  AudioManager am;
  NotificationManager notificationManager;  
  NotificationChannel channel;
  private MediaPlayer mMediaPlayer;
  BDD bdd;


  /**
   * Created only in onStartCommand; before that, scheduleNext's post throws into its empty catch
   * and no check follows.
   */
  Handler mHandler; // this class member
  /**
   * True once the warning has played for the current outage; cleared when the network is back or a
   * start command arrives.
   */
  private boolean sonne=false;
  int count=0;
  /**
   * onFinish reads it, so the warning plays only if the latest check still found no network.
   */
  private boolean pasDeReseau = false;
  /**
   * Together with the null test on timerGSM, it keeps a second countdown from starting while one
   * already runs.
   */
  private boolean compteurEnCours = false;  
    

 @Override  
  public void onCreate() {  
      super.onCreate();

      System.out.println(this.getClass().getName()+" execution");

      // From API 26 the service shows a minimum-importance notification that opens MenuActivity;
      // if that fails it is only logged and the service keeps running.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          System.out.println(this.getClass().getName()+" service start foreground");
          try{
              Intent notificationIntent = new Intent(this, MenuActivity.class);
              notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                      | Intent.FLAG_ACTIVITY_SINGLE_TOP
                      | Intent.FLAG_ACTIVITY_NEW_TASK);
              PendingIntent pendingIntent =
                      PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                              PendingIntent.FLAG_UPDATE_CURRENT);

              notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
              channel = new NotificationChannel(getString(R.string.channel_id),
                      getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
              notificationManager.createNotificationChannel(channel);
              Notification notification = new Notification.Builder(this, channel.getId())
                      .setContentTitle(getString(R.string.channel_content_title))
                      .setSmallIcon(R.drawable.icone)
                      .setContentIntent(pendingIntent)
                      .build();
              startForeground(1, notification);
          }catch(Exception e){
              System.out.println(this.getClass().getName()+" service start foreground -- failed");
          }

      }

      // The second BDD stays open for the whole service life and is closed in onDestroy.
      bdd = new BDD(getApplicationContext());
        bdd.open();

        bdd.close();
        bdd = new BDD(getApplicationContext());
        bdd.open();
        sonne=false;
    }  
 
 private void verifGsm() {
   
   try {
		  
        if(!isMobileAvailable(getApplicationContext()) && !sonne){
        	
			pasDeReseau = true;
			
			if(timerGSM == null && !compteurEnCours ) {  

        		compteurPerte();
        		compteurEnCours = true;
		    }
        }
        else
        {
        	// sonne is cleared only when the network is really present, not when this branch runs
        	// because the warning already played.
        	if(isMobileAvailable(getApplicationContext())){
        		sonne = false;
        	}
		    	
		    	
        	pasDeReseau = false;
			// With no countdown, timerGSM is null, so cancel throws and the catch leaves
			// compteurEnCours as it was.
			try{
				timerGSM.cancel();
				timerGSM = null;
				compteurEnCours = false;
			}catch (Exception e) { }
        	  
        }
      
    }catch(Exception e){
    	Log.e("Error", "In onStartCommand");
        e.printStackTrace();
  	
    }
   
   // Every pass, even one that failed, posts the next check one second later.
   scheduleNext();
  }
  
 
  private static CountDownTimer timerGSM;

  public void compteurPerte() {  
		
		try {
			
			bdd.open();
			
			// A setting of 30 gives a 30000 ms countdown that logs 29, 28 and so on each second.
			timerGSM = new CountDownTimer(bdd.getParametre().getPerte_reseau_gsm()*1000, 1000) {  
		     public void onTick(long millisUntilFinished) {  
		    	 System.out.println("Perte GSM : "+millisUntilFinished / 1000);  
		     }  
		
		     public void onFinish() {
			     
		    	 am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);  
		    	 if(pasDeReseau){
		    	 
				     int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
				     bdd.open();
					 int volumeInt = bdd.getParametreB().getVolume();  
					 System.out.println("VALEUR NO GSM VOLUME "+volumeInt+"/"+(volumeInt/100.0f)+"/"+(int)(maxVolume*(volumeInt/100.0f)));  
					 // With a maximum of 15 and a stored volume of 60, the stream is set to
					 // (int)(15 × 0.60) = 9.
					 am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume*(volumeInt/100.0f)), 0);
					  
					 // The player of the last warning is let go before the next one.
					 if (mMediaPlayer != null) mMediaPlayer.release();
					 // The stored notification flag picks which of the two loss sounds plays.
					 if (bdd.getParametreB().isNotificationPerte() == true) {
					 	mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.perte_gsm );
						
					 }else{
					 	mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.perte_gsm_sans);
					 	
					 }
					 sonne = true;
					 mMediaPlayer.setLooping(false);
					 final Toast toast = Toast.makeText(getApplicationContext(), "PTI : perte de réseau GSM", Toast.LENGTH_SHORT);
					 toast.show();
					 mMediaPlayer.start();
					 Handler handler = new Handler(); 
					
					 // The toast is cancelled five seconds after it is shown.
					 handler.postDelayed(new Runnable() { 
					   public void run() { 
					       toast.cancel(); 
					   }
					}, 5000);

					 // Clears the countdown state at once; sonne being true keeps the next checks
					 // from starting another countdown until the network returns.
					 verifGsm();
		    	 }
		     }  
			};
			bdd.open();
			// A setting of 0 or less builds the timer without starting it, and compteurEnCours
			// stays true, so no warning sounds for that outage.
			if(bdd.getParametre().getPerte_reseau_gsm() > 0){
				timerGSM.start();
			}
				
		}catch (Exception e) { }
			
 }
  
  
    private void scheduleNext() {    	
    	
    	try{
    		
    		mHandler.postDelayed(new Runnable() {  
	          public void run() {  		
			   		verifGsm();
	         }
	    	}, 1000);
    	
    	}catch(Exception e){}
	  
   }
  
  
 @Override  
 public int onStartCommand(Intent intent, int flags, int startId) {  
     
	System.out.println("PERTE GSM : on");
	  
  	mHandler = new Handler();
  	
   	sonne = false;
   	
  	verifGsm();
 	  
     // START_STICKY asks the system to recreate the service after it is killed and call
     // onStartCommand again, which restarts the loop.
     return START_STICKY;  
 }  
 
 @Override  
 public IBinder onBind(Intent intent) {
		 
     return null;
 }

  
  
  public static Boolean isMobileAvailable(Context appcontext){
		
	  	TelephonyManager tel = (TelephonyManager) appcontext.getSystemService(Context.TELEPHONY_SERVICE);
	  	
		// True when there is no operator value at all, or when it is neither empty nor the text
		// "null"; an empty operator gives false and counts as lost network.
		return (tel.getNetworkOperator() == null) || (!tel.getNetworkOperator().equals("") && !tel.getNetworkOperator().equals("null"));
	}


   @Override  
   public void onDestroy() {

       super.onDestroy();
       bdd.close();
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           stopForeground(true);
           NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
           if (manager != null && channel != null) {
               // Refused while another service still shows its notification on this channel.
               try { manager.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
           }
       }

       System.out.println("PERTE GSM : off");
				
		try {
			// Removing every pending post stops the one-second loop; a null timer throws here and
			// is ignored.
			mHandler.removeCallbacksAndMessages(null);
			timerGSM.cancel();
			timerGSM = null;
		}catch (Exception e) { }

   }   
}
