/*
 * Hosts the Unity player as the activity's content view and can lay a splash drawable over it
 * until HideSplash is called. Each lifecycle callback goes to the player, to SdkProxy, or to both,
 * and input events reach the player through injectEvent. OpenHelp and OpenPrivacy hand off to
 * SdkProxy. Most callbacks use mUnityPlayer without a null check, so onCreate must have set it
 * first.
 */
package com.cylaza.jlxxl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.myapp.sdkproxy.SdkProxy;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Splash image laid over the player. It is null when the app has no splash drawable or after
	 * HideSplash has run.
	 */
	private ImageView bgView = null;
	protected UnityPlayer mUnityPlayer;
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// getIdentifier returns 0 when no drawable named __splash exists, so the check below skips
		// the splash in that case.
		int resId = getResources().getIdentifier("__splash", "drawable", getPackageName());
		if(resId > 0)
		{
			bgView = new ImageView(this);
			bgView.setBackgroundResource(resId);
			mUnityPlayer.addView(bgView);
		}
		// SdkProxy.init runs before SdkProxy.onCreate, and both run after the player view is in
		// place.
		SdkProxy.init(this);
		SdkProxy.onCreate(this);
	}
	public void HideSplash(){
		// Views may only be changed on the main thread, so the removal is posted there. The null
		// check makes repeat calls harmless.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() 
		{
			@Override 
			public void run()
			{
				if(bgView != null)
				{
					mUnityPlayer.removeView(bgView);
					bgView = null;
				}
			}
		});
	}
	public void OpenHelp(){
		SdkProxy.openHelp(this);
	}
	public void OpenPrivacy(){
		// The app info update comes first, so the privacy page opens with "protocol" already set.
		SdkProxy.setAppInfo("protocol","true");
		SdkProxy.openPrivacy(this);
	}
    @Override 
	protected void onNewIntent(Intent intent)
	{
		// Stored so that later getIntent calls return this intent instead of the launch intent.
		setIntent(intent);
		SdkProxy.onNewIntent(intent);
	}
    @Override 
	protected void onDestroy ()
	{
		mUnityPlayer.destroy();
        SdkProxy.onDestroy();
		super.onDestroy();
	}
    @Override 
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
        SdkProxy.onPause(this);
	}
    @Override 
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
        SdkProxy.onResume(this);
	}
    @Override 
	protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
        SdkProxy.onStart();
	}
    @Override 
	protected void onRestart()
	{
		super.onRestart();
        SdkProxy.onRestart();
	}
    @Override 
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
        SdkProxy.onStop();
	}
    @Override 
	public void onLowMemory ()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
    @Override 
	public void onTrimMemory (int level)
	{
		super.onTrimMemory(level);
		// Only the critical level frees Unity memory. Milder trim levels reach the superclass
		// alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
    @Override 
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
    @Override 
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
    @Override 
	public boolean dispatchKeyEvent (KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to the player. Other key events take the normal path
		// to onKeyDown and onKeyUp, which also inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
    @Override 
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    @Override 
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    @Override 
	public boolean onTouchEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    @Override 
	public boolean onGenericMotionEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

}
