/*
 * Shows one full-screen loading overlay with a frame animation inside a caller's RelativeLayout,
 * and hides it after a timeout or on request. All state is static, so only one overlay is active
 * at a time; show returns at once while isShowing is set. show inflates a new layout, starts the
 * animation and schedules a Timer task. cancel, called directly or by that task, hides the
 * overlay, stops the animation and cancels the timer. Both calls change views, which Android
 * allows only on the main thread, so the timeout task posts its work there.
 */
package com.DravoMex.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.DravoMex.R;

import java.util.Timer;
import java.util.TimerTask;

public class AnimLoading{
	private static final String TAG = "AnimLoading";
	private static View view;
	private static RelativeLayout rl_bg;
	private static ImageView iv_loading;
  	private static boolean isShowing = false;
	private static Timer timer;
	private static String info;
	
	private static void init(Context context) {

		view = View.inflate(context,R.layout.loading, null);
		rl_bg = (RelativeLayout) view.findViewById(R.id.rl_loadingBg);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		// Timer.cancel discards any task still scheduled, so a timeout left over from an earlier
		// show cannot fire against the new view.
		if (timer != null) {
			try {
				timer.cancel();
				timer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		timer = new Timer();
	}

	public static void show(Context context,final Handler h,RelativeLayout viewGroup,final int time,String info) {
		if(isShowing)return;
		isShowing = true;
		init(context);
		AnimLoading.info = info;
		// A new view is added on every show; cancel only changes visibility and does not remove
		// the view from viewGroup.
		viewGroup.addView(view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		setAnim(true);
		// Runs after time ms, handed from the Timer thread to the main thread, where views may be
		// changed. It hides the loading view first, then sends what 99999 to h.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AnimLoading.cancel();
						if (h != null) {
							h.obtainMessage(99999).sendToTarget();
						}
					}
				});
			}
		};
		timer.schedule(task, time);
	}

	public static void cancel() {
		isShowing = false;
		// Before the first show, rl_bg is null and cancel only clears isShowing.
		if (rl_bg != null && iv_loading != null) {
			setAnim(false); 
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	private static void setAnim(boolean start) {
		if (start) {
			rl_bg.setVisibility(View.VISIBLE);
			// Passing null still marks the background clickable, so it takes touches and keeps
			// them from reaching views underneath.
			rl_bg.setOnClickListener(null);
			iv_loading.setVisibility(View.VISIBLE);  
			((AnimationDrawable) iv_loading.getDrawable()).start();
		}else {
			rl_bg.setVisibility(View.INVISIBLE);
			AnimationDrawable anim=(AnimationDrawable)iv_loading.getDrawable();

			// The image is hidden and stopped only when the animation is running; otherwise its
			// visibility is left unchanged.
			if (anim.isRunning()) {
				iv_loading.setVisibility(View.GONE);
				anim.stop();
			}
		}
	}
}
