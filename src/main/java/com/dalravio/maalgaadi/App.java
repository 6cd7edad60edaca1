package com.dalravio.maalgaadi;

import android.app.Application;

import com.dalravio.maalgaadi.utils.FusedLocationService;

/**
 * <b>App</b> class is used to recreate location updates..
 *
 */
public class App extends Application {

    /**
     * Created at process start, so location updates resume every time the app process is
     * recreated.
     */
    FusedLocationService fusedLocationService;

    @Override
    public void onCreate() {
        super.onCreate();

        fusedLocationService = new FusedLocationService(this);
    }
}
