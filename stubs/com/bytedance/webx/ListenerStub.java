// Stand-in for the WebX SDK's listener base: what an extension registers for an extendable's event; its default
// methods hand the event on to the next listener, the last one to the extendable's own handling.
package com.bytedance.webx;

public abstract class ListenerStub {
    /** The extension that registered this listener. */
    public abstract a_2<?> a();

    protected final ListenerStub next(String event) {
        return a().chain().next(event, this);
    }
}
