// Stand-in for the Lynx renderer's thread strategies (the renderer is not in this build): where a page's
// layout and rendering run, by the id the renderer takes.
package com.zenlafen.tasm;

public enum ThreadStrategyForRendering {
    ALL_ON_UI(0), MOST_ON_TASM(1), PART_ON_LAYOUT(2), MULTI_THREADS(3);

    private final int id;

    ThreadStrategyForRendering(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
