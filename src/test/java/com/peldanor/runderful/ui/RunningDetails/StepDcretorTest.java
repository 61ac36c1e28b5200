package com.peldanor.runderful.ui.RunningDetails;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Steps counted from the accelerometer for the step count of a run. */
public class StepDcretorTest {

    private final StepDcretor detector = new StepDcretor(null);

    @After
    public void reset() {
        detector.clearStep();
    }

    @Test
    public void countsOneStepPerRiseAndIgnoresTooQuickRises() {
        detector.onAcceleration(12f, 1000);
        detector.onAcceleration(12.5f, 1100); // still the same rise
        detector.onAcceleration(9f, 1200);
        detector.onAcceleration(12f, 1300);   // 300 ms later: a step
        detector.onAcceleration(9f, 1350);
        detector.onAcceleration(12f, 1400);   // only 100 ms later: not a step
        assertEquals(2, StepDcretor.CURRENT_SETP);

        detector.clearStep();
        assertEquals(0, StepDcretor.CURRENT_SETP);
    }
}
