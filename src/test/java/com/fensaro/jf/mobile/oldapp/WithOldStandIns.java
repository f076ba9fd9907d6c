package com.fensaro.jf.mobile.oldapp;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Test classes of the old screens: the old stand-ins run for the whole class. */
public abstract class WithOldStandIns {

    protected static OldStandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = OldStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }
}
