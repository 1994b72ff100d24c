// Stand-in for the Lynx renderer's event channel to the page; with no page here it hands events to a listener a caller sets.
package com.zenlafen.tasm;

import com.zenlafen.tasm.event.b_2;

public class EventEmitter {
  public interface Listener {
    void onEvent(b_2 event);
  }

  private Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void a(b_2 event) {
    if (listener != null) {
      listener.onEvent(event);
    }
  }
}
