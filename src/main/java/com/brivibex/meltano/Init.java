package com.brivibex.meltano;

import android.app.Application;

import com.brivibex.util.logger.MSFLog;

public class Init extends Application {

    /**
     * Runs before any other app code, so MSF library logging is off from the start.
     */
    public Init() {
        /** disable logs of MSF common */
        MSFLog.loggerSwitch = false;
    }

}
