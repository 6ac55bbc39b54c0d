/*
 * Hosts a Cocos2d-x game activity that loads two native libraries, sets up analytics and payment
 * SDKs in onCreate, and exposes static helpers for native code. These helpers read metadata
 * values, fetch a server date, read the SIM operator, return a user id and finish the activity.
 * Each helper goes through the static thisActivity, which is null until onCreate assigns it.
 * Destroying the activity also ends the process.
 */
package com.bravezo.yj.Miao.Fishing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.snowfish.android.ahelper.AHelperMetaData;
import com.snowfish.android.ahelper.APaymentUnity;
import com.snowfish.cn.ganga.offline.basic.SFActionCallback;
import com.snowfish.cn.ganga.offline.basic.SFNativeAdapter;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Fishing extends Cocos2dxActivity {
	public static void fishEnd()
	{
		thisActivity.finish();
	}
	
	/**
	 * An empty lookup result is replaced by def, so callers never get an empty string back from
	 * this method.
	 */
	public static String getMyAModuleValue(String key, String def)
	{
		String value = AHelperMetaData.getAModuleValue(thisActivity, key, def);
		if( value.compareTo("") != 0 )
		{
			return value;
		}
		else 
		{
			return def;
		}
	}
	
	// Returns the server date in seconds, or "0" if the connection fails
	public static String getNetTime() throws IOException
	{
	    URL url = new URL("http://www.bjtime.cn");
	    String st = "0";
	    try {
		    URLConnection uc = url.openConnection();
	        uc.connect(); 
	        // getDate gives milliseconds since the epoch, or 0 when the response has no Date
	        // header, so a reply without that header also yields "0".
	        st = Long.toString(uc.getDate()/1000);
	    } catch (IOException e) {
	    }
	    return st;
	}
	
	public static String getOperator()
	{
		 // getSimOperator returns the SIM's operator code as a string.
		 TelephonyManager telephonyManager =((TelephonyManager)thisActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
		 return telephonyManager.getSimOperator();
	}
	
	public static String getYJUserId()
	{
		 
		 return String.valueOf(APaymentUnity.getUserId(thisActivity)) ;
	}
	static {
		System.loadLibrary("sfunityoffline");
		thisActivity = null;
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        MobClickCppHelper.init(this);
        // Assigned before the SDK init calls so that static helpers invoked during or after them
        // can reach the activity.
        thisActivity = this;
		SFCommonSDKInterface.onInit(this);
         
		// SDK actions are queued through runOnGLThread, so they run on the GL thread beside the
		// native game code and not on the UI thread.
		SFNativeAdapter.init(this, new SFActionCallback() {

			@Override
			public void callback(Runnable action) {
				runOnGLThread(action);
			}
		});

	}
	
	 @Override
	 public Cocos2dxGLSurfaceView onCreateView() {
	        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        // Fishing should create stencil buffer
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	        
	        return glSurfaceView;
	    }
	
	  @Override
	  protected void onDestroy(){
		  super.onDestroy();
		  // Ending the process after destroy makes the native libraries and static fields start
		  // fresh on the next launch.
		  Process.killProcess(Process.myPid());
	  }
	  static Activity thisActivity;
	  
	  
}
