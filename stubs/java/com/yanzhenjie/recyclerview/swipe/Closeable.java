// Stand-in for recyclerview-swipe 1.0.x's Closeable: closes an opened swipe menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
