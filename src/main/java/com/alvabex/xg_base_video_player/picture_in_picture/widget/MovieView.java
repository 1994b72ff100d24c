/*
 * Owns one engine at a time. setVideoSource releases the previous engine, builds a new one from
 * the plugin's player factory, prepares the source into it and plays from the given time. The
 * surface comes from this view's texture and may arrive before or after the engine, so
 * setVideoSource and onSurfaceTextureAvailable each attach it once the other is ready. Playback
 * state changes reach the MovieListener as started or stopped, and detaching from the window
 * releases the engine.
 */
package com.alvabex.xg_base_video_player.picture_in_picture.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.alvabex.xg_base_video_player.DefaultVideoEngineListener;
import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.alvabex.xg_base_video_player.datasource.PlaySource;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;

/**
 * The PiP window's player: plays a source on its own engine into this view and tells its listener
 * when playback starts and stops.
 */
public class MovieView extends TextureView implements TextureView.SurfaceTextureListener {

  public interface MovieListener {
    void onMovieStarted();

    void onMovieStopped();
  }

  /**
   * seekTo takes a completion listener; this one ignores the result, so rewind and fastForward
   * neither wait for the seek nor report it.
   */
  private static final SeekCompletionListener NO_SEEK_LISTENER = new SeekCompletionListener() {
    @Override
    public void onCompletion(boolean success) {
    }
  };

  private TTVideoEngine engine;
  private MovieListener movieListener;
  private Surface surface;

  public MovieView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The view listens to its own texture, so the surface callbacks below connect the engine's
    // output and disconnect it again.
    setSurfaceTextureListener(this);
  }

  public void setMovieListener(MovieListener listener) {
    movieListener = listener;
  }

  /** Plays source from startTime (ms). */
  public void setVideoSource(PlaySource source, long startTime) {
    if (engine != null) {
      engine.releaseAsync();
    }
    engine = XgBaseVideoPlayerPlugin.playerFactory.createVideoEngine(getContext(), source.getPath());
    engine.setListener(new DefaultVideoEngineListener() {
      @Override
      public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
        // The listener may be set late or never, and state changes before it is set are dropped.
        if (movieListener == null) {
          return;
        }
        // Every state other than playing, such as paused or stopped, is reported as stopped.
        if (state == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
          movieListener.onMovieStarted();
        } else {
          movieListener.onMovieStopped();
        }
      }
    });
    if (surface != null) {
      engine.setSurface(surface);
    }
    source.prepare(engine, getContext());
    engine.setStartTime((int) startTime);
    engine.play();
  }

  public void play() {
    if (engine != null) {
      engine.play();
    }
  }

  public void pause() {
    if (engine != null) {
      engine.pause();
    }
  }

  /**
   * With no engine, both the position and the duration read as 0.
   */
  public long getCurrentPosition() {
    return engine == null ? 0 : engine.getCurrentPlaybackTime();
  }

  public long getDuration() {
    return engine == null ? 0 : engine.getDuration();
  }

  public void rewind(int ms) {
    if (engine != null) {
      // Clamps at 0: at 3000 ms, rewind(5000) seeks to 0 rather than -2000.
      engine.seekTo(Math.max(0, engine.getCurrentPlaybackTime() - ms), NO_SEEK_LISTENER);
    }
  }

  public void fastForward(int ms) {
    if (engine != null) {
      // Clamps at the duration: at 58000 of 60000 ms, fastForward(5000) seeks to 60000.
      engine.seekTo(Math.min(engine.getDuration(), engine.getCurrentPlaybackTime() + ms), NO_SEEK_LISTENER);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (engine != null) {
      // Nulling the engine turns later play, pause and seek calls into no-ops until a new source
      // is set.
      engine.releaseAsync();
      engine = null;
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    // The surface is kept so that an engine created later by setVideoSource can take it.
    surface = new Surface(surfaceTexture);
    if (engine != null) {
      engine.setSurface(surface);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // The engine is detached before the surface is released, so it no longer renders into it.
    // Returning true lets TextureView release the SurfaceTexture.
    if (engine != null) {
      engine.setSurface(null);
    }
    surface.release();
    surface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }
}
