/*
 * Wraps an Android MediaPlayer behind a SurfaceView. openVideo builds a fresh player once both the
 * URI and the surface holder exist, so setVideoURI and surfaceCreated may come in either order.
 * Pending start and seek requests wait in flags that the prepared callback applies, and release
 * drops the player and resets those flags. Video size changes and view size changes both go
 * through fitSurface.
 */
package com.brimelio.homeinsurance.ui.ijk_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a video from a URI on a surface that is this view's only child, kept at the video's
 * aspect ratio and centred. The video is opened as soon as both the URI and the surface are there;
 * start and seekTo given before it is prepared take effect once it is.
 */
public class IjkVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * Position in milliseconds to seek to once prepared; 0 means none, so a pending seek to the
     * very start is not applied.
     */
    private int seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // If a player already exists it only gets the new surface; otherwise the video is
                // opened now that the surface is there.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // Releasing also clears startWhenPrepared, so when the surface returns and the
                // video reopens it does not start by itself until start is called.
                release();
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new URI drops any seek asked for on the previous video.
        seekWhenPrepared = 0;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
        // Set even when already playing, so a video that openVideo reopens later starts on its
        // own; completion and error clear it.
        startWhenPrepared = true;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Stops and lets go of the video; setVideoURI opens it again.
     */
    public void stopPlayback() {
        uri = null;
        release();
    }

    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        // release clears startWhenPrepared, so it is saved and restored around it, and a start
        // asked for before the surface existed survives the reopen.
        boolean startPending = startWhenPrepared;
        release();
        startWhenPrepared = startPending;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (seekWhenPrepared != 0) {
                mp.seekTo(seekWhenPrepared);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                mp.start();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            fitSurface(getWidth(), getHeight());
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            startWhenPrepared = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            startWhenPrepared = false;
            // Returning false when no listener handles the error makes MediaPlayer go on to call
            // the completion listener.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitSurface(w, h);
    }

    /**
     * Sizes the surface to the largest rectangle of the video's aspect ratio that fits.
     */
    private void fitSurface(int width, int height) {
        // Until both the video size and the view size are known the surface keeps its MATCH_PARENT
        // size.
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Cross-multiplying in long compares the two aspect ratios without division or int
        // overflow. Example: a 1920x1080 video in a 1000x1000 view gives 1,920,000 > 1,080,000, so
        // the video is wider: width 1000, height 1000*1080/1920 = 562.
        if ((long) videoWidth * height > (long) width * videoHeight) {
            params.width = width;
            params.height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            params.width = (int) ((long) height * videoWidth / videoHeight);
            params.height = height;
        }
        surfaceView.setLayoutParams(params);
    }
}
