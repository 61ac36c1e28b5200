/*
 * Checks the lucky-draw wheel: LuckPanLayout spins its child RotatePan toward a drawn position,
 * disables the start button, and reports the position to its end listener. spin() runs the
 * animation to its end on Robolectric's clock and then works out, from the pan's final rotation
 * and start angle, which sector lies under the top pointer.
 */
package com.peldanor.runderful.view.Rotate;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky draw: the wheel stops on the prize when won, elsewhere when not, then tells the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckPanLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LuckPanLayout layout = new LuckPanLayout(activity, null);
    private final RotatePan pan = new RotatePan(activity, null);
    private final TextView start = new TextView(activity);
    /**
     * Starts at a value that none of the accepted results can have, so the assertions show that
     * the end listener really ran.
     */
    private int ended = -2;

    private int spin(int position) {
        layout.rotate(position, 100);
        // Five seconds on the paused main looper is enough for the animation to finish and its end
        // listener to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the sector whose middle is under the pointer at twelve o'clock (270 degrees)
        float sweep = 360f / RotatePan.SECTORS;
        // Java's % can return a negative value, so 360 is added and the remainder taken again; for
        // example, a total of 300 degrees gives 270 - 300 = -30, then 330.
        float underPointer = ((270 - pan.getRotation() - pan.getStartAngle()) % 360 + 360) % 360;
        return (int) (underPointer / sweep);
    }

    @Test
    public void wheelStopsOnTheDrawnSector() {
        layout.addView(pan);
        layout.setStartBtn(start);
        layout.setAnimationEndListener(position -> ended = position);
        pan.setRotate(90);
        assertEquals(0, spin(0));
        assertEquals(0, ended);
        assertFalse(start.isEnabled());
        // -1 asks for a lost draw, which must stop on a sector other than 0.
        int lost = spin(-1);
        assertEquals(lost, ended);
        assertTrue("a lost draw stops off the prize", lost >= 1 && lost < RotatePan.SECTORS);
    }
}
