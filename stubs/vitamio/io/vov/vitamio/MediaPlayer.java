/*
 * Stand-in for the Vitamio player library (not obtainable from a registry): its MediaPlayer,
 * handing everything on to Android's own android.media.MediaPlayer. Written from the app's calls,
 * not from the library's source.
 *
 * The listeners get this MediaPlayer. Times are in milliseconds, as longs like Vitamio's. Calls
 * Android's player only accepts once prepared are quiet no-ops before that (and after release):
 * start, pause and seekTo do nothing, getDuration and getCurrentPosition return 0 and isPlaying
 * false, instead of putting Android's player into its error state.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    private final Context mContext;
    private final android.media.MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mReleased;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public MediaPlayer(Context ctx) {
        mContext = ctx;
        mPlayer = new android.media.MediaPlayer();
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(MediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /** A file path or a URL; content:// and android.resource:// URIs are opened with the context. */
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (mContext != null && (path.startsWith("content://") || path.startsWith("android.resource://"))) {
            mPlayer.setDataSource(mContext, Uri.parse(path));
        } else {
            // Android's player accepts fewer stream protocols than Vitamio, so an address that
            // Vitamio plays (RTMP or MMS, for example) can fail here.
            mPlayer.setDataSource(path);
        }
    }

    public void prepareAsync() throws IllegalStateException {
        mPrepared = false;
        mPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        if (mPrepared && !mReleased) {
            mPlayer.start();
        }
    }

    public void pause() throws IllegalStateException {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        if (!mPrepared || mReleased) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void seekTo(long msec) throws IllegalStateException {
        if (mPrepared && !mReleased) {
            // Vitamio takes the long time as is, but Android's player takes an int, so the time is
            // clamped to 0 to Integer.MAX_VALUE first: a negative value seeks to 0.
            mPlayer.seekTo((int) Math.max(0L, Math.min(msec, Integer.MAX_VALUE)));
        }
    }

    public long getCurrentPosition() {
        return mPrepared && !mReleased ? mPlayer.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return mPrepared && !mReleased ? mPlayer.getDuration() : 0L;
    }

    public void reset() {
        if (!mReleased) {
            mPrepared = false;
            mPlayer.reset();
        }
    }

    public void release() {
        if (!mReleased) {
            mReleased = true;
            mPrepared = false;
            mPlayer.release();
        }
    }
}
