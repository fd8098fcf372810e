/*
 * Reacts to screen broadcasts: it records screen on or off in ecran, logs whether the keyguard is
 * up, and registers a call-state listener on every broadcast. When the screen turns on while the
 * phone is idle, it reads the smart-watch interface setting from BDD. It then broadcasts
 * "FOREGROUND" unless that setting is "false". A whole number delays the broadcast by that many
 * seconds, and any other value sends it at once.
 */
package com.cyvenia.smartsv2;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ForegroundSmartWatchReceiver extends BroadcastReceiver {  

	private static final String TAG = "PhoneStatReceiver";  
	  
     
	/**
	 * Static, so the last screen state outlives the receiver instance, which may be a new one for
	 * each broadcast.
	 */
	static boolean ecran = false;
    static boolean appel = false;
    private static boolean incomingFlag = false;
    private static String incoming_number = null;
    BDD bdd;
    PhoneStateChangeListener phoneListener;
  
    @Override  
    public void onReceive(final Context context, Intent intent) {

	   if(intent.getAction().equals("android.intent.action.SCREEN_ON")){
	       ecran = true;     	  
	       System.out.println("ECRAN ALLUME etat");
	   }
	   if(intent.getAction().equals("android.intent.action.SCREEN_OFF")){
	       ecran = false;
	       System.out.println("ECRAN ETEINT etat");
	   }
	   if(intent.getAction().equals("android.intent.action.USER_PRESENT")) {
	   }
	 
	   if( (intent.getAction().equals("android.intent.action.SCREEN_OFF")) || (intent.getAction().equals("android.intent.action.SCREEN_ON")) )
	   {
	     KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	     if( myKM.inKeyguardRestrictedInputMode()) {
	       System.out.println("~~~SCREEN LOCKED~~~ etat");
	     } else {
	       System.out.println("~~~SCREEN NOT LOCKED~~~ etat");
	     }
	   }
                  
           // Created once; each broadcast only renews its registration
       if (phoneListener == null) phoneListener = new PhoneStateChangeListener();
      
       // Get the telephony manager service
       TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      
       // Register the PhoneStateListener with the telephony manager
       // Listen for changes to the device call state.
       telephony.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
              
        
       System.out.println(telephony.getCallState());
       // Only a screen-on while no call is ringing or active goes on to read the setting; any
       // other broadcast stops after the listener registration.
       if((telephony.getCallState()==TelephonyManager.CALL_STATE_IDLE) && (intent.getAction().equals("android.intent.action.SCREEN_ON"))){
	    	   
    	   bdd = new BDD(context);
	       bdd.open();

	   	   String valeurInterface = bdd.getParametreC().getInterfaceSmartWatch();
	       // The database is closed right after the single read, before any delay starts.
	       bdd.close();
           
	   	   if(!valeurInterface.equals("false")) {
		   
			   if(checkNumericString(valeurInterface)){
	 				// A setting of "5" gives 5 × 1000 = 5000 ms; a negative value such as "-3"
	 				// gives -3000, which postDelayed treats as already due.
	 				long timetowait = Integer.parseInt(valeurInterface)*1000;
	 			    
	 				// The Handler uses the Looper of the thread running onReceive, and the posted
	 				// broadcast goes through the captured context.
	 				Handler handler = new Handler();
	 				handler.postDelayed(new Runnable(){
	 			      public void run(){
	 			    	
	 			    	  context.sendBroadcast(new Intent("FOREGROUND"));
	 			    	  
	 			      }
	 				}, timetowait);


			   }else{

	 				// Reached for a setting that is neither "false" nor a whole number, for
	 				// example "true" or a number too large for an int.
	 				context.sendBroadcast(new Intent("FOREGROUND"));

	 		   }

	   	   }
       }
   }
    

    /**
     * True only for a whole number, the form that onReceive reads as seconds; "12abc", "2.5" and
     * an empty string give false.
     */
    public boolean checkNumericString(String str){  

	    boolean bln = false;  
	    try {  
	    	
	        // parseInt also accepts a leading sign, so "-3" and "+3" count as numeric here.
	        Integer.parseInt(str);  
	        bln = true;  
	    } catch (NumberFormatException e) {  
	    	
	        bln = false;  
	    }  
	    	
	    return bln;  
	    
}}
