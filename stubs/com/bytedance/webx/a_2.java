// Stand-in for the WebX SDK's extension type (a WebView extension bound to its extendable T): once attached, it
// registers its listeners for the extendable's events in a(helper).
package com.bytedance.webx;

public abstract class a_2<T> {
    private T extendable;
    private ListenerChain chain;

    /** Called once the extension is attached; the helper attaches further extensions to other extendables. */
    public void a(a_3 helper) {
    }

    public T g() {
        return extendable;
    }

    protected void a(String event, ListenerStub listener, int priority) {
        chain.add(event, listener, priority);
    }

    protected void a(String event, ListenerStub listener) {
        a(event, listener, 0);
    }

    ListenerChain chain() {
        return chain;
    }

    @SuppressWarnings("unchecked")
    public static void attach(Extendable extendable, a_2<?> extension) {
        ((a_2<Object>) extension).extendable = extendable;
        extension.chain = extendable.getListenerChain();
        extension.a(new a_3());
    }

    public static class a_3 {
        public <E extends Extendable> void a(E extendable, a_2<E> extension) {
            attach(extendable, extension);
        }
    }
}
