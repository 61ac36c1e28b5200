/*
 * Tracks the stickers added to the sticker layer in two static lists kept in step by index: each
 * added view, and the callback given with it. del uses a view's index to find and remove its
 * callback. applyOnSave draws whatever views the overlay itself still holds, each at its on-screen
 * rectangle, so it does not depend on these lists.
 */
package com.stickercamera.app.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.customview.MyHighlightView;
import com.customview.MyImageViewDrawableOverlay;
import com.stickercamera.app.model.Addon;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸的添加、删除，以及保存时把贴纸画进照片
 */
public class EffectUtil {
    /**
     * Index i here belongs with index i in callbacks; any change must update both lists together.
     */
    private static final List<MyHighlightView> highlightViews = new ArrayList<MyHighlightView>();
    private static final List<StickerCallback> callbacks = new ArrayList<StickerCallback>();

    public interface StickerCallback {
        void onRemoveSticker(Addon localAddon);
    }

    /** 忘掉已添加的贴纸（贴纸层上的仍在，由 del 移除） */
    public static void clear() {
        highlightViews.clear();
        callbacks.clear();
    }

    public static MyHighlightView addStickerImage(MyImageViewDrawableOverlay overlay, Context context, Bitmap bitmap, StickerCallback callback) {
        // Each sticker bitmap is wrapped in a new Addon, which del later passes to the callback.
        MyHighlightView view = new MyHighlightView(overlay, new Addon(bitmap));
        overlay.addHighlightView(view);
        highlightViews.add(view);
        callbacks.add(callback);
        return view;
    }

    /** 从贴纸层上移除，并告知添加它时给的回调 */
    public static void del(MyHighlightView view) {
        view.getOverlayView().removeHighlightView(view);
        // A view added before clear is no longer found, so it leaves the layer but no callback is
        // told.
        int i = highlightViews.indexOf(view);
        if (i >= 0) {
            highlightViews.remove(i);
            // remove(int) takes out the callback at the same index, keeping the two lists aligned.
            StickerCallback callback = callbacks.remove(i);
            if (callback != null) {
                callback.onRemoveSticker(view.getAddon());
            }
        }
    }

    /** 把贴纸层上的贴纸按屏幕位置画到 canvas（与贴纸层同尺寸） */
    public static void applyOnSave(Canvas canvas, MyImageViewDrawableOverlay overlay) {
        for (MyHighlightView view : overlay.getHighlightViews()) {
            // A null source rectangle draws the whole sticker scaled into its display rectangle.
            // Those rectangles are in the overlay's coordinates, so the canvas must match the
            // overlay's size.
            canvas.drawBitmap(view.getAddon().getBitmap(), null, view.getDisplayRect(), null);
        }
    }
}
