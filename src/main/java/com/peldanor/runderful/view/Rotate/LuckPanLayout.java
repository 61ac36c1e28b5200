/*
 * Finds the first RotatePan among its descendants and spins it with an ObjectAnimator on its
 * rotation: six extra turns over four seconds, slowing to a stop, after which the listener is told
 * the target sector. A separate Runnable that reposts itself flips lightsSwapped and redraws from
 * attach to detach, and onDraw paints eighteen lights whose colours alternate with that flag. The
 * blink and rotate share delayTime: rotate replaces it, and the blink uses the new value on its
 * next repost.
 */
package com.peldanor.runderful.view.Rotate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The frame of the lucky draw: a ring of lights that blink every delayTime ms around a RotatePan,
 * with the start button in the middle. rotate spins the pan so that the sector given (or, for -1, a
 * sector without the prize) stops under the pointer at twelve o'clock, then tells the listener.
 */
public class LuckPanLayout extends RelativeLayout {

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    private static final int TURNS = 6;
    private static final int SPIN_MS = 4000;
    private static final int LIGHTS = 18;

    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private AnimationEndListener listener;
    private View startBtn;
    /**
     * Read by blink each time it reposts itself, so a change takes effect after the blink already
     * pending.
     */
    private int delayTime = 300;
    private boolean lightsSwapped;

    /**
     * Runs on the UI thread through postDelayed and schedules itself again, so it keeps going
     * until removeCallbacks in onDetachedFromWindow.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            lightsSwapped = !lightsSwapped;
            invalidate();
            postDelayed(this, delayTime);
        }
    };

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this flag is cleared, and the lights would never show.
        setWillNotDraw(false);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void setStartBtn(View startBtn) {
        this.startBtn = startBtn;
    }

    /** How often the lights blink, in ms. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blink, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    /** Spins to position (0 is the prize; -1 any other sector), blinking the lights every delayTime ms. */
    public void rotate(int position, int delayTime) {
        final RotatePan pan = findPan(this);
        if (pan == null) {
            return;
        }
        this.delayTime = delayTime;
        // For -1, picks one of sectors 1 to SECTORS - 1 at random, so the prize sector 0 is never
        // chosen.
        final int target = position >= 0 ? position : 1 + random.nextInt(RotatePan.SECTORS - 1);
        float sweep = 360f / RotatePan.SECTORS;
        // centre is the middle angle of the target sector on the unrotated pan.
        float centre = pan.getStartAngle() + target * sweep + sweep / 2;
        // Reducing the current rotation to under one turn lets the spin start from the same
        // visible angle; since to is at least 2160, the pan always spins forward.
        float from = pan.getRotation() % 360;
        // Java's % keeps the sign, so adding 360 and taking % again puts 270 - centre within [0,
        // 360), and the full turns are added on top. For example, with start angle 0, six sectors
        // of 60 and target 2, centre is 150 and to is 120 + 2160 = 2280.
        float to = ((270 - centre) % 360 + 360) % 360 + 360 * TURNS;
        if (startBtn != null) {
            // Disabled so that a tap during the spin cannot start a second animation on the same
            // pan.
            startBtn.setEnabled(false);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, "rotation", from, to);
        animator.setDuration(SPIN_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // Reports target, which for -1 is the sector chosen at random, not the
                    // position passed in.
                    listener.endAnimation(target);
                }
            }
        });
        animator.start();
    }

    /**
     * Searches depth-first in child order and returns the first match, or null, in which case
     * rotate does nothing.
     */
    private static RotatePan findPan(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
            if (child instanceof android.view.ViewGroup) {
                RotatePan pan = findPan((android.view.ViewGroup) child);
                if (pan != null) {
                    return pan;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Lights sit 8 dp inside the smaller half-size, and each has a 4 dp radius.
        float r = Math.min(cx, cy) - 8 * getResources().getDisplayMetrics().density;
        float dot = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < LIGHTS; i++) {
            // Even and odd lights take opposite colours, and each blink swaps them: with the flag
            // false, the even ones are yellow and the odd ones white.
            lightPaint.setColor((i % 2 == 0) == lightsSwapped ? Color.WHITE : Color.YELLOW);
            // 18 lights at 20-degree steps, starting at three o'clock and going clockwise because
            // Android's y axis points down.
            double a = Math.toRadians(i * 360.0 / LIGHTS);
            canvas.drawCircle((float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)), dot, lightPaint);
        }
    }
}
