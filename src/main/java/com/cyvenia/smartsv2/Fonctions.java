/*
 * Static helpers drive the device's alarm outputs: a repeating vibration, looping sounds and the
 * camera torch. All state is static, so a Fonctions must be constructed first to store the Context
 * that the system-service, resource and flash-feature lookups read. Each output keeps its own
 * holder: runnable for the vibration, sonPlayer shared by sonOn and sonFake, mGps for the GPS
 * sound, mp for the alarm-stream sound and cam for the torch. Each Off method stops and clears its
 * holder. Most failures are caught and dropped, so a failed call simply leaves the output off.
 */
package com.cyvenia.smartsv2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import java.io.IOException;

public class Fonctions {


	/**
	 * Set only by the constructor although static; until then it is null and every lookup through
	 * it throws, mostly into an empty catch.
	 */
	private static Context mContext;  
	private static Camera cam = null;
	private static Vibrator vibrator = null;
	private static Runnable runnable = null;
	private static MediaPlayer mGps;
	/**
	 * Built once when the class loads and reused by every sonAlarmeOn through reset, never
	 * released.
	 */
	private static MediaPlayer mp = new MediaPlayer();
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class;
	 * vibreOn's delayed start runs on that thread.
	 */
	private static Handler handler = new Handler();
	private static AudioManager am;
	private static MediaPlayer sonPlayer;
	private static boolean clignotant = false;
	
	
	/**
	 * Looks the service up on first use and caches it, so later calls skip the lookup.
	 */
	public static Vibrator getVibrator() {
		if (vibrator == null) {
			vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vibrator;
	}
	
	public Fonctions(Context context) { 
        this.mContext = context; 
    }
	
	
	public static void vibreOn() {
		try {
            // An earlier start still waiting is replaced, so vibreOff has only one to remove.
            handler.removeCallbacks(runnable);
            runnable = new Runnable() {    
                public void run() {
                	long [] pattern = {0,1000};//le premier chiffre est le delay pour demarrer le deuxieme chiffre est le temps de vibration   	
                	//le second parametre 0 fait repeter le pattern en boucle a partir de l'index 0
                	getVibrator().vibrate(pattern, 0);
                }
            };
            // The vibration starts half a second after the call; a vibreOff within that half
            // second removes the pending start so nothing vibrates.
            handler.postDelayed(runnable, 500);
        } catch (Exception e) {}
	}
	
	 
	
	public static void vibreOff() {
		try {
            handler.removeCallbacks(runnable);
            // Removing the runnable stops a start still waiting, and cancel stops a pattern
            // already repeating, so both cases end here.
            getVibrator().cancel();
        } catch (Exception e) {}
	}


  	public static void sonOn() {
		try {
			am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
       		
       		// Releases any player left by sonOn or sonFake first, so only one of the two sounds
       		// loops at a time.
       		sonOff();

            sonPlayer = MediaPlayer.create(mContext, R.raw.alarme);
            sonPlayer.setLooping(true);
            sonPlayer.start();
        }
        catch (Exception e) { }
    }
  	
  	
  	public static void sonAlarmeOn() {
  		
  		AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.alarme);

		// reset returns the reused player to its idle state, which setDataSource needs even after
		// an earlier play or stop.
		mp.reset();
		mp.setAudioStreamType(AudioManager.STREAM_ALARM);
		mp.setLooping(true);
		
		try {
			// The raw resource sits inside the package file, so the player needs its offset and
			// length; the descriptor can be closed once the source is set.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.start();
    }
  	
  	
  	public static void sonAlarmeOff() {
		try {
            // Leaves mp stopped but not released; the next sonAlarmeOn resets and refills it.
            mp.stop();
        }
        catch (Exception e) { }
    }
  	
  	
	public static void sonFake() {
			try{
				am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				       		
				sonOff();
	            
	            sonPlayer = MediaPlayer.create(mContext, R.raw.fake);
	            sonPlayer.setLooping(true);
	            sonPlayer.start();
	        }
	        catch (Exception e) { }
    }

    public static void sonOff() {

		try {
            // The null check makes a call with nothing playing do nothing; clearing the field lets
            // the next sonOn or sonFake create a fresh player.
            if (sonPlayer != null) {
                sonPlayer.stop();
                sonPlayer.release();
                sonPlayer = null;
            }
        }
        catch (Exception e) { }
       
    }
    
    
    public static void sonGpsOn() {
		try {
			
			if(mGps != null){
				sonGpsOff();
			}

			mGps = MediaPlayer.create(mContext, R.raw.alarme);
			mGps.setLooping(true);
			mGps.start();

			am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        }
        catch (Exception e) { }
    }
    
    
    public static void sonGpsOff() {

		try {
            if (mGps != null) {
                mGps.stop();
                mGps.release();
                mGps = null;
            }
                
        }
        catch (Exception e) { }
       
    }
    
    
   

    public static void flashOn(){
    	try {
        	Camera.Parameters params;
            if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                cam = Camera.open();
                params = cam.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); 
                cam.setParameters(params);
                cam.startPreview();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        
        }
    	
    }


	/**
	 * Runs a single off-then-on cycle, not a repeating blink: a worker thread turns the torch off
	 * and waits a second, then posts flashOn to the Handler made on the calling thread, which
	 * therefore needs a Looper.
	 */
	public static void allumeFlash() {  
		
		final Handler handler = new Handler();  

		new Thread(new Runnable() {  
			
			public void run() {  
	         
				
				int timeToBlink = 1000;    //in milliseconds  
	             
	            try{  
	                flashOff();  
	                Thread.sleep(timeToBlink);  
	            }catch (Exception e) {}  
	      
	            handler.post(new Runnable() {  
	                public void run() {  
	                   flashOn();  
	                }  
	            });  
	        }  
	    }).start();

	}


	public static void flashOff() {

		try {
           
            if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            	
                    // stopPreview and release are guarded separately so a failing stopPreview
                    // still lets release run; if cam is already null both throw and are ignored,
                    // and the field ends null either way.
                    try{
                    	cam.stopPreview();
                    }catch (Exception e) { }

                    try{
                    	cam.release();
                    }catch (Exception e) { }
           
                    	cam = null;
	            }
			} catch (Exception e) { } 
		
    }

    
}
