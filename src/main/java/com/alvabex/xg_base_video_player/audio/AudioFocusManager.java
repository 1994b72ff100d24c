/*
 * Fans each audio focus change out to every registered listener through one shared instance. A
 * focus request made with getInstance() therefore reaches all the players that added themselves
 * here.
 */
package com.alvabex.xg_base_video_player.audio;

import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One audio-focus listener for the app's players: a focus request made with it reaches every
 * listener added here.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
  private static final AudioFocusManager INSTANCE = new AudioFocusManager();

  /**
   * The copy-on-write list lets listeners add or remove themselves during a dispatch without a
   * ConcurrentModificationException. A listener added twice is called twice, and remove drops one
   * copy.
   */
  private final List<AudioManager.OnAudioFocusChangeListener> listeners = new CopyOnWriteArrayList<>();

  public static AudioFocusManager getInstance() {
    return INSTANCE;
  }

  public void addListener(AudioManager.OnAudioFocusChangeListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AudioManager.OnAudioFocusChangeListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    for (AudioManager.OnAudioFocusChangeListener listener : listeners) {
      listener.onAudioFocusChange(focusChange);
    }
  }
}
