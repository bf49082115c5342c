/*
 * Runs as a sticky started service that records itself in a static field, so isInstanceCreated can
 * tell whether it is alive, and starts a background task on every start request. A bound client
 * gets a binder whose getService returns this instance.
 */
package com.brateto.gameboosterpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import java.net.URL;

public class GameDetectService extends Service {

    public class DoBackgroundTask extends AsyncTask<URL, Integer, Long> {
        protected Long doInBackground(URL... urls) {
            doSomethingRepeatedly();
            return 0L;
        }

        protected void onPostExecute(Long result) {
        }
    }

    public class MyBinder extends Binder {
        GameDetectService getService() {
            return GameDetectService.this;
        }
    }

    /**
     * Set while the service is created or started, so isInstanceCreated reports true until it is
     * destroyed.
     */
    static Context instance = null;
    private final IBinder binder = new MyBinder();

    public GameDetectService() {
    }

    private void doSomethingRepeatedly() {
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        instance = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        try {
            new DoBackgroundTask().execute();
        } catch (Exception ex) {
        }
        // START_STICKY asks the system to recreate the service after it is killed for memory,
        // calling onStartCommand again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown so isInstanceCreated reports false from here on.
        instance = null;
        super.onDestroy();
    }
}
