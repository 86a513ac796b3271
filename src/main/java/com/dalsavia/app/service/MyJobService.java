/*
 * Runs a one-off background job that refreshes cached server data, tracks the device location and
 * raises notifications for unread messages. schedule queues the job. onStartJob posts location
 * setup and then GetAllVariablesAsync onto the main thread. That task posts JSON to a series of
 * endpoints, stores each non-empty result array in SharedPref, and calls jobFinished in
 * onPostExecute. The location listeners write "lat,lng" into the preference that many requests
 * send as "lat". Shared state lives in the static instance and context fields, the onProses flag
 * and runningJob.
 */
package com.dalsavia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.util.Log;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.gson.Gson;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.NotifModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJobService extends JobService {
    /**
     * Extra key under which publishNotif puts the Gson JSON of the last unread notification found
     * in one run.
     */
    public static final String PARAM_NOTIF_MSG = "nmsg";
    /**
     * Extra key under which publishNotif puts the number of unread notifications found in that
     * same run.
     */
    public static final String PARAM_CNT_NOTIF_MSG = "cnt_nmsg";
    private static final String TAG = "MyJobService";
    /**
     * Delay before the scheduled job may run: 22 minutes, which the next line turns into 22 * 60 =
     * 1320 seconds.
     */
    private static final int REMINDER_INTERVAL_MINUTES = 22;
    private static final int REMINDER_INTERVAL_SECONDS = (int) TimeUnit.MINUTES.toSeconds(REMINDER_INTERVAL_MINUTES);
    /**
     * The window width equals the delay, so schedule asks for a run between 1320 and 2640 seconds
     * (22 to 44 minutes) after scheduling.
     */
    private static final int SYNC_FLEXTIME_SECONDS = REMINDER_INTERVAL_SECONDS;

    /**
     * Minimum time between location updates, in milliseconds, passed to requestLocationUpdates:
     * 125000 ms is 125 seconds.
     */
    private static final int LOCATION_INTERVAL = 125000;
    /**
     * Minimum distance in meters between location updates, used for both the GPS and the network
     * provider.
     */
    private static final float LOCATION_DISTANCE = 10f;

    /**
     * Set to the live service in onCreate and cleared in onDestroy and onStopJob. onStartJob reads
     * it to get the application context, so it should be set before a job starts.
     */
    public static MyJobService instance;
    /**
     * Context used by the location listeners, the fetch task and sendBroadcastLocation.
     * getInstance and onStartJob both replace it, so it holds whichever value was written last.
     */
    public static Context context;

    /**
     * The most recently started fetch task. doAsyncProcess cancels it before starting a new one.
     */
    GetAllVariablesAsync getAllVariablesAsync;
    /**
     * True from the fetch task's onPreExecute until its onPostExecute, so doAsyncProcess won't
     * start a second fetch while one is still running.
     */
    boolean onProses = false;
    /**
     * The job being served, kept so onPostExecute can report it finished. It is null when no job
     * is waiting.
     */
    JobParameters runningJob;
    /**
     * Created lazily by initializeLocationManager and kept so onDestroy can remove the listeners
     * from the same manager.
     */
    private LocationManager mLocationManager = null;
    /**
     * Index 0 serves the GPS provider and index 1 the network provider, and initLocationService
     * registers them by these indexes, so the order must match. These are the inner
     * LocationListener class declared below, not the platform interface.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Returns the service set by onCreate if there is one, otherwise a newly constructed object
     * stored in instance. Either way the static context is replaced by ctx. Synchronized so two
     * callers can't both see null and each create an object.
     */
    public static synchronized MyJobService getInstance(Context ctx) {
        if (instance == null) {
            instance = new MyJobService();
        }
        context = ctx;

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.log("[MyJobService] onCreateonCreateonCreateonCreate... ");

        // Publishing this object lets onStartJob and getInstance reach the running service and its
        // application context.
        instance = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Utils.log("onLowMemory... onLowMemory...");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.log("[MyJobService] onDestroyonDestroyonDestroyonDestroy... ");

        // Clearing instance first means a getInstance call after this point builds a new object
        // instead of returning the destroyed one.
        instance = null;

        // Each listener is removed from location updates. Any exception is swallowed here so the
        // broadcast below still runs.
        try {
            if (mLocationManager != null) {
                for (LocationListener listener : mLocationListeners) mLocationManager.removeUpdates(listener);
            }
        } catch (Exception e) {

        }

        try {
            // Sends the "restart" message to receivers in this package. It sits in its own try so
            // a failure cannot escape onDestroy.
            sendBroadcastLocation();
        } catch (Exception e) {

        }
    }

    /**
     * Queues one non-recurring job for this service through the Google Play driver, carrying the
     * extra restart=1. The job is not recurring and lasts only until the next boot, so later runs
     * happen only if schedule is called again. Any exception, including one from mustSchedule, is
     * caught and only printed, so callers get no failure signal.
     */
    public static void schedule(Context ctx) {
        try {
            Bundle myExtrasBundle = new Bundle();
            // The "restart" extra is attached to the job and is available from the JobParameters
            // handed to onStartJob.
            myExtrasBundle.putString("restart", "1");

            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(
                    new GooglePlayDriver(ctx));

            // The dispatcher checks the window and both constraints before starting the job.
            // Charging and an unmetered network must both hold when the window opens.
            Job myJob = dispatcher.newJobBuilder()
                    // request this job with a flexible trigger
                    .setService(MyJobService.class)
                    .setTag("halal-thoyyiban")
                    .setRecurring(false)
                    .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                    .setTrigger(Trigger.executionWindow(
                            REMINDER_INTERVAL_SECONDS,
                            REMINDER_INTERVAL_SECONDS + SYNC_FLEXTIME_SECONDS))
                    // keep an existing job with the same tag
                    .setReplaceCurrent(false)
                    // retry with exponential backoff
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    // constraints that need to be satisfied for the job to run
                    .setConstraints(
                            // only run on an unmetered network
                            Constraint.ON_UNMETERED_NETWORK,
                            // only run when the device is charging
                            Constraint.DEVICE_CHARGING
                    )
                    .setExtras(myExtrasBundle)
                    .build();
            // mustSchedule throws when scheduling fails, instead of returning a result code. The
            // failure lands in the catch below.
            dispatcher.mustSchedule(myJob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        Utils.log("[MyJobService] onStartJob: onStartJob: starting... " + Utils.getDateNow());
        // Stored before any work starts so onPostExecute can finish this job later.
        runningJob = job;

        try {
            // If instance is null, the exception is swallowed and the previous static context
            // stays in use for the rest of the run.
            context = instance.getApplicationContext();
        } catch (Exception e) {

        }

        try {
            // Posts to the main looper run in the order they were posted, so location setup is
            // requested before the fetch starts. The fetch task must also be started from the main
            // thread, as AsyncTask requires, for its onPreExecute and onPostExecute to run there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doSomeWorks();
                }
            });
        } catch (Exception e) {
        }

        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If a fetch is still running, doAsyncProcess returns at once. In that case
                    // onPostExecute of the earlier task finishes whatever job runningJob holds at
                    // that moment.
                    doAsyncProcess();
                }
            });
        } catch (Exception e) {
        }

        try {
            // A fixed 300 ms pause on the thread that called onStartJob, taken before the method
            // returns.
            SystemClock.sleep(300);
        } catch (Exception e) {
        }

        // Returning true tells the dispatcher that the network task is still running; its
        // onPostExecute calls jobFinished. The 300 ms sleep above blocks the calling thread before
        // it returns.
        return true; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Utils.log("[MyJobService] onStopJob: onStopJob: stopping... " + Utils.getDateNow());

        // After this, getInstance no longer returns this service, and a later onStartJob can't
        // read the context through instance until onCreate sets it again.
        instance = null;

        try {
            // Queues the broadcast on the main looper rather than sending it inside this call. A
            // delay of 0 means it runs on the next pass of the looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcastLocation();
                }
            }, 0);
        } catch (Exception e) {
        }

        // Returning false drops the job. Because it is non-recurring, no later run happens unless
        // schedule is called again.
        return false; // Answers the question: "Should this job be retried?"
    }

    /**
     * Starts GetAllVariablesAsync unless onProses says one is already running. On API 11 and later
     * it runs on the shared thread pool, so it doesn't wait behind other AsyncTasks on the serial
     * executor.
     */
    void doAsyncProcess() {
        try {
            Utils.log("onProses... onProses.. " + onProses);
            if (onProses) return;

            // Cancels the previous task before replacing the reference. When that task has already
            // finished, cancel has no effect.
            if (getAllVariablesAsync != null) {
                getAllVariablesAsync.cancel(true);
            }

            getAllVariablesAsync = new GetAllVariablesAsync();
            if (Build.VERSION.SDK_INT >= 11) {
                getAllVariablesAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getAllVariablesAsync.execute();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds an intent with the processed-message action, limited to this app's package, carrying
     * the word "restart" as the out-message extra. On Android 8.0 (API 26) and later it goes out
     * as explicit copies to each matching receiver, because manifest-registered receivers no
     * longer get most implicit broadcasts there. Older versions send it as it is.
     */
    void sendBroadcastLocation() {
        try {
            Utils.log("[MyJobService] sendBroadcastLocation: sendBroadcastLocation");
            Intent intent = new Intent();
            intent.setAction("com.dalsavia.apps.intent.action.MESSAGE_PROCESSED");
            // Depends on the static context. If that is null, the NullPointerException is caught
            // below and nothing is sent.
            intent.setPackage(context.getPackageName());
            int flg = 32;
            intent.addFlags(flg);

            String word = "restart";
            intent.putExtra("com.dalsavia.apps.intent.action.PARAM_OUT_MSG", word);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // sendImplicitBroadcast resolves receivers through the static context, while the
                // else branch sends through this service.
                sendImplicitBroadcast(context, intent);
            } else {
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the intent explicitly to every receiver that matches it
    public static void sendImplicitBroadcast(Context ctx, Intent intent) {
        // Looks up each broadcast receiver that matches the intent and sends it a copy addressed
        // by package and class name. With no matching receivers, nothing is sent. An exception on
        // one receiver ends the loop, so the remaining receivers get nothing. counter only numbers
        // the log lines, starting at 0.
        try {
            PackageManager pm = ctx.getPackageManager();
            int counter = 0;
            for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(intent, 0)) {
                // The copy keeps the action, package, flags and extras of the original. Only the
                // component is added, which makes the broadcast explicit.
                Intent explicit = new Intent(intent);
                explicit.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name));
                ctx.sendBroadcast(explicit);
                Utils.log("[MyJobService] sendImplicitBroadcast counter " + counter);
                counter++;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetch task: onPreExecute fills in the default language and country, doInBackground runs the
     * requests one after another, and onPostExecute ends the job. Each request follows one
     * pattern: post a JSON body, parse the reply, and when "code" is "200" store the "result"
     * array as a string if it has at least one element. Each section has its own try block, so a
     * failure only skips that section's save and the next section still runs.
     */
    class GetAllVariablesAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before doInBackground starts, so a doAsyncProcess call right
            // after this already sees a fetch as running.
            onProses = true;

            try {
                // When the stored language is empty, it is saved as "id" and read back, so later
                // code uses the stored value. If the read returns null, length() throws and the
                // catch also skips the country default.
                String respLang = SharedPref.getLanguagePref(context);
                if (respLang.length() < 1) {
                    SharedPref.saveLanguagePref(context, "id");
                    respLang = SharedPref.getLanguagePref(context);

                    Utils.setLang(context, "id");
                }

                String respCountry = SharedPref.getCountryNewPref(context);
                // Same default for the country. doInBackground upper-cases this value for the "ci"
                // field, so the default "id" is sent as "ID".
                if (respCountry.length() < 1) {
                    SharedPref.saveCountryNewPref(context, "id");
                    respCountry = SharedPref.getCountryNewPref(context);
                }

                Utils.log("respLang: " + respLang + " respCountry: " + respCountry);
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Utils.log("[GetAllVariablesAsync] doInBackground: " + Utils.getDateNow());

            // The outer try only catches what the inner blocks let escape. Each section below
            // catches its own exceptions.
            try {
                // data produk paket
                try {
                    // Most sections sleep 50 ms and request garbage collection before posting,
                    // which spaces the requests apart on this background thread.
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Concatenating with "" turns a null preference into the text "null", so the
                    // "lat" field is always present in the body.
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    // A null country makes toUpperCase throw, which skips this whole section
                    // before any request is made.
                    jsonData.accumulate("ci", ""+SharedPref.getCountryNewPref(context).toUpperCase());

                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/produk_paket_api.php?action=get_produk";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    // The reply text goes straight to the JSONObject constructor. A reply that
                    // isn't a JSON object throws there and skips the section.
                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    // getString throws if "code" is missing, which skips the section. Putting the
                    // literal first in the equals check keeps a non-matching value from throwing.
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveProductAllPref: "+jArr.length());

                        // An empty array leaves the cached product list untouched rather than
                        // storing "[]".
                        if (jArr.length() > 0) {
                            SharedPref.saveProductAllPref(context, r);
                            Utils.log("jArr.length(): save saveProductAllPref async");
                        }
                    }
                    else {
                        // Any code other than "200" clears the cached package-product list. Most
                        // sections below keep their old value instead.
                        SharedPref.saveProductAllPref(context, "");
                    }

                } catch (Exception ee) {

                }
                // end produk paket

                // get agen
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Sends only the stored location. A reply without "code" or "result" throws
                    // and keeps the old agent cache.
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/agen_api.php?action=get_agen";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        if(jArr.length()>0) {
                            SharedPref.saveResponseAgenPref(context, r);
                        }
                    }
                } catch (Exception e) {

                }
                // end get agen

                // get fav
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // If getMember returns null, getId throws and the favorites section is skipped
                    // without a request.
                    jsonData.accumulate("im", ""+Utils.getMember(context).getId());
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/wishlist_api.php?action=get_favorit";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        if(jArr.length()>0) {
                            SharedPref.saveResponseFavoritePref(context, r);
                        }
                    }
                } catch (Exception e) {

                }
                // end get fav

                // get login
                try {
                    // Runs only for a member with a non-empty id. An id of "" or null skips the
                    // request entirely.
                    MemberModel m = Utils.getMember(context);
                    if (m != null) {
                        if (m.getId() != null) {
                            if (m.getId().length() > 0) {
                                SystemClock.sleep(50);

                                JSONObject jsonData = new JSONObject();
                                jsonData.accumulate("tp","1");
                                // The member is looked up by phone number. A null phone number is
                                // sent as the text "null".
                                jsonData.accumulate("hp",""+m.getNo_hp());
                                jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));

                                String data = jsonData.toString();
                                String uri = "https://shop.example/api/member_api.php?action=get_byhp";
                                Utils.log("uri: "+uri);
                                Utils.log("data: "+data);

                                String resp = PushServer.post(uri, data);

                                JSONObject json = new JSONObject(resp);
                                Utils.log("code: "+json.getString("code"));
                                if("200".equals(json.getString("code"))) {
                                    JSONArray jArr = json.getJSONArray("result");

                                    if(jArr.length()>0) {
                                        // Only the first element of the result array is kept,
                                        // stored as a JSON object string.
                                        JSONObject j = jArr.getJSONObject(0);
                                        SharedPref.saveResponseUserLoginPref(context, j.toString());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // end get login

                // get city
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // City list request. The cache stays unchanged when the reply is empty or not
                    // "200".
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/kota_api.php?action=get_kota";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        if(jArr.length()>0) {
                            SharedPref.saveResponseCityPref(context, r);
                        }
                    }
                } catch (Exception e) {

                }
                // end get city

                // get capres
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/pemilu_api.php?action=get_capres";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        if(jArr.length()>0) {
                            // The reply from this request is stored with saveResponsBeasiswaPref,
                            // so readers of that preference get this list.
                            SharedPref.saveResponsBeasiswaPref(context, r);
                        }
                    }
                } catch (Exception e) {

                }
                // end get capres

                // data produk
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    // Same body as the package-product request but a different endpoint and its
                    // own preference. A non-"200" reply clears it in the same way.
                    jsonData.accumulate("ci", ""+SharedPref.getCountryNewPref(context).toUpperCase());

                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/produk_api.php?action=get_produk";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveProductPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveProductPref(context, r);
                            Utils.log("jArr.length(): saveProductPref async");
                        }
                    }
                    else {
                        SharedPref.saveProductPref(context, "");
                    }

                } catch (Exception ee) {

                }
                // end produk

                //get pay type
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    // Payment types, stored with saveTipePayPref only when the result is
                    // non-empty.
                    String uri = "https://shop.example/api/kategori_api.php?action=get_produk_payment";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        if(jArr.length()>0) {
                            SharedPref.saveTipePayPref(context, r);
                        }
                    }
                } catch (Exception e) {

                }
                //end get pay type

                // get alamat detail
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // The "tp" value selects which list the slide endpoint returns. This section
                    // sends 7 and the next sends 9, and each result goes to a different
                    // preference.
                    jsonData.accumulate("tp", "7");
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/slide_api.php?action=get_bytipe";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveSubAddressPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveSubAddressPref(context, r);
                            Utils.log("jArr.length(): save saveSubAddressPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get alamat detail

                // get alamat donasi
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    jsonData.accumulate("tp", "9");
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/slide_api.php?action=get_bytipe";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveResponseLatitudePref: "+jArr.length());

                        if (jArr.length() > 0) {
                            // The type 9 reply is stored with saveResponseLatitudePref.
                            SharedPref.saveResponseLatitudePref(context, r);
                            Utils.log("jArr.length(): saveResponseLatitudePref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get alamat donasi

                // get depo
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    // Requests only when the stored location has more than 5 characters. For
                    // example, "-6.2,106.8" (10 characters) passes, while "" skips the section.
                    String latSrcStr = SharedPref.getLatitudePref(context);
                    if (latSrcStr != null) {
                        if (latSrcStr.length() > 5) {
                            JSONObject jsonData = new JSONObject();
                            jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                            String data = jsonData.toString();
                            String uri = "https://shop.example/api/depo_api.php?action=get_depo";
                            Utils.log("uri: "+uri);
                            Utils.log("data: "+data);

                            String resp = PushServer.post(uri, data);

                            JSONObject json = new JSONObject(resp);
                            Utils.log("code: "+json.getString("code"));
                            if("200".equals(json.getString("code"))){
                                JSONArray jArr = json.getJSONArray("result");

                                String r = jArr.toString();
                                Utils.log("jArr.length() depo saveKategoriTausyiahPref: "+jArr.length());

                                if (jArr.length() > 0) {
                                    // The depot list is stored with saveKategoriTausyiahPref.
                                    SharedPref.saveKategoriTausyiahPref(context, r);
                                    Utils.log("jArr.length(): saveDepo saveKategoriTausyiahPref async");
                                }
                            }
                        }
                    }
                } catch (Exception ee) {

                }
                // end get depo

                // get klinik
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    String latSrcStr = SharedPref.getLatitudePref(context);
                    if (latSrcStr != null) {
                        if (latSrcStr.length() > 5) {
                            JSONObject jsonData = new JSONObject();
                            jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                            String data = jsonData.toString();
                            String uri = "https://shop.example/api/klinik_api.php?action=get_klinik";
                            Utils.log("uri: "+uri);
                            Utils.log("data: "+data);

                            String resp = PushServer.post(uri, data);

                            JSONObject json = new JSONObject(resp);
                            Utils.log("code: "+json.getString("code"));
                            if("200".equals(json.getString("code"))){
                                JSONArray jArr = json.getJSONArray("result");

                                String r = jArr.toString();
                                Utils.log("jArr.length() depo saveKurirPref: "+jArr.length());

                                if (jArr.length() > 0) {
                                    // The clinic list is stored with saveKurirPref, under the same
                                    // location-length rule as the depot request.
                                    SharedPref.saveKurirPref(context, r);
                                    Utils.log("jArr.length(): saveKurirPref saveKurirPref async");
                                }
                            }
                        }
                    }
                } catch (Exception ee) {

                }
                // end get klinik

                // get katkulum
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Category list type 2, stored as the top categories. No location is sent.
                    jsonData.accumulate("tp", "2");
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/kategori_api.php?action=get_kategori";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveTop6KategPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveTop6KategPrefNew(context, r);
                            Utils.log("jArr.length(): save saveTop6KategPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get katkulum

                // get katwisata
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Category list type 5, stored with saveCatWisataPref.
                    jsonData.accumulate("tp", "5");
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/kategori_api.php?action=get_kategori";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveCatWisataPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveCatWisataPref(context, r);
                            Utils.log("jArr.length(): saveCatWisataPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get katwisata

                // get berita
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // The body is an empty JSON object, "{}".
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/info_api.php?action=get_berita";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveBerita: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveInfoNewsPref(context, r);
                            Utils.log("jArr.length(): saveBerita saveInfoNewsPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get berita

                // info broadcast
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Info list type 21, stored as the broadcast info.
                    jsonData.accumulate("tp", "21");
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/info_api.php?action=get_info";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveResponseInfoBroadcastPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveResponseInfoBroadcastPref(context, r);
                            Utils.log("jArr.length(): saveBerita saveResponseInfoBroadcastPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end info broadcast

                // info umum
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // Info list type 22, stored as the general info.
                    jsonData.accumulate("tp", "22");
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/info_api.php?action=get_info";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveResponseInfoUmumPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveResponseInfoUmumPref(context, r);
                            Utils.log("jArr.length(): saveBerita saveResponseInfoUmumPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end info umum

                // get depo
                try {
                    // Sends the depot request again with the same body and preference. When both
                    // replies are non-empty, the later one overwrites the earlier.
                    SystemClock.sleep(50);
                    System.gc();

                    String latSrcStr = SharedPref.getLatitudePref(context);
                    if (latSrcStr != null) {
                        if (latSrcStr.length() > 5) {
                            JSONObject jsonData = new JSONObject();
                            jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                            String data = jsonData.toString();
                            String uri = "https://shop.example/api/depo_api.php?action=get_depo";
                            Utils.log("uri: "+uri);
                            Utils.log("data: "+data);

                            String resp = PushServer.post(uri, data);

                            JSONObject json = new JSONObject(resp);
                            Utils.log("code: "+json.getString("code"));
                            if("200".equals(json.getString("code"))){
                                JSONArray jArr = json.getJSONArray("result");

                                String r = jArr.toString();
                                Utils.log("jArr.length() depo saveKategoriTausyiahPref: "+jArr.length());

                                if (jArr.length() > 0) {
                                    SharedPref.saveKategoriTausyiahPref(context, r);
                                    Utils.log("jArr.length(): saveDepo saveKategoriTausyiahPref async");
                                }
                            }
                        }
                    }
                } catch (Exception ee) {

                }
                // end get depo

                // get kat bayar
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    String latSrcStr = SharedPref.getLatitudePref(context);
                    if (latSrcStr != null) {
                        if (latSrcStr.length() > 5) {
                            JSONObject jsonData = new JSONObject();
                            jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                            String data = jsonData.toString();
                            // The subcategory id is fixed in the query string. The result goes to
                            // saveSubKategoriBayarPref.
                            String uri = "https://shop.example/api/subkategori_api.php?action=get_subkategori&ik=46";
                            Utils.log("uri: "+uri);
                            Utils.log("data: "+data);

                            String resp = PushServer.post(uri, data);

                            JSONObject json = new JSONObject(resp);
                            Utils.log("code: "+json.getString("code"));
                            if("200".equals(json.getString("code"))){
                                JSONArray jArr = json.getJSONArray("result");

                                String r = jArr.toString();
                                Utils.log("jArr.length() depo saveSubKategoriBayarPref: "+jArr.length());

                                if (jArr.length() > 0) {
                                    SharedPref.saveSubKategoriBayarPref(context, r);
                                    Utils.log("jArr.length(): saveDepo saveSubKategoriBayarPref async");
                                }
                            }
                        }
                    }
                } catch (Exception ee) {

                }
                // end get kat bayar

                // get seting
                try {
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));
                    String data = jsonData.toString();
                    // All settings come in one request and are stored when the result is
                    // non-empty.
                    String uri = "https://shop.example/api/setting_api.php?action=get_setting_all";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);

                    JSONObject json = new JSONObject(resp);
                    Utils.log("code: "+json.getString("code"));
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() saveSettingPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveSettingPref(context, r);
                            Utils.log("jArr.length(): save saveSettingPref async");
                        }
                    }
                } catch (Exception ee) {

                }
                // end get seting

                // get notif
                try {
                    SystemClock.sleep(50);
                    System.gc();

                    JSONObject jsonData = new JSONObject();
                    // When getMember returns null, getId throws and the whole notification section
                    // is skipped.
                    jsonData.accumulate("im", ""+Utils.getMember(context).getId());
                    String data = jsonData.toString();
                    String uri = "https://shop.example/api/notif_api.php?action=get_notif";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+data);

                    String resp = PushServer.post(uri, data);
                    JSONObject json = new JSONObject(resp);
                    Utils.log("code get notif: "+json.getString("code"));

                    // Cleared before the code check, so a non-"200" reply or an empty result
                    // leaves the notification cache empty. A network or parse failure above this
                    // line keeps the old value.
                    SharedPref.saveResponseInfoUmumAllPref(context, "");
                    if("200".equals(json.getString("code"))){
                        JSONArray jArr = json.getJSONArray("result");

                        String r = jArr.toString();
                        Utils.log("jArr.length() get notif saveResponseInfoUmumAllPref: "+jArr.length());

                        if (jArr.length() > 0) {
                            SharedPref.saveResponseInfoUmumAllPref(context, r);
                            Utils.log("jArr.length(): saveResponseInfoUmumAllPref async");

                            // last unread notification, published with the unread count
                            NotifModel notif = new NotifModel();
                            // Counts unread items and keeps the last one in array order. For
                            // example, read flags 0, 1, 0 give cntRead 2, with notif set to the
                            // third item.
                            int cntRead = 0;
                            for (int yy = 0; yy < jArr.length(); yy++) {
                                // Each element is re-serialized and parsed into a NotifModel. A
                                // malformed element throws and ends the loop, so no broadcast is
                                // sent for this run.
                                final NotifModel item = NotifModel.setModelFromJSON(jArr.getJSONObject(yy).toString());
                                Utils.log("notif.getStatus_read()111111: "+item.getStatus_read());

                                if (item.getStatus_read() == 0) {
                                    // Each unread item raises a system notification with the same
                                    // id, so each one replaces the previous and the last unread
                                    // item stays shown.
                                    createNotification(item.getNm(), item.getDesc());

                                    try {
                                        // The mark-read task is started from the main looper
                                        // because an AsyncTask has to be executed from the main
                                        // thread. item is final so the runnable can capture it.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateStatusRead(item.getId());
                                            }
                                        });
                                    } catch (Exception e) {
                                    }

                                    cntRead++;
                                    notif = item;
                                }
                            }

                            // The broadcast goes out once per run, and only when at least one
                            // unread item was found.
                            if (cntRead > 0) {
                                publishNotif(notif, cntRead);
                            }
                        }
                    }
                } catch (Exception ee) {
                    // Unlike most sections, a failure here is printed.
                    ee.printStackTrace();
                }
                // end get notif

                // get trans
                try {
                    MemberModel m = Utils.getMember(context);
                    if (m != null) {
                        if (m.getId() != null) {
                            if (m.getId().length() > 0) {
                                SystemClock.sleep(50);

                                JSONObject jsonData = new JSONObject();
                                // Orders for this member. A non-"200" reply clears the stored
                                // orders, while an empty "200" result keeps them.
                                jsonData.accumulate("im", ""+m.getId());
                                jsonData.accumulate("lat", ""+SharedPref.getLatitudePref(context));

                                String data = jsonData.toString();
                                String uri = "https://shop.example/api/order_api.php?action=get_order_herbal";
                                Utils.log("uri: "+uri);
                                Utils.log("data: "+data);

                                String resp = PushServer.post(uri, data);

                                JSONObject json = new JSONObject(resp);
                                Utils.log("code: "+json.getString("code"));
                                if("200".equals(json.getString("code"))) {
                                    JSONArray jArr = json.getJSONArray("result");

                                    String r = jArr.toString();
                                    if(jArr.length()>0) {
                                        SharedPref.saveResponsTransPref(context, r);
                                    }
                                }
                                else {
                                    SharedPref.saveResponsTransPref(context, "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // end get trans
            } catch (Exception ee) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clearing the flag lets the next job start a new fetch.
            onProses = false;
            // needsReschedule is false, so the dispatcher won't run this job again. The reference
            // is cleared afterwards so the same job is never finished twice.
            if (runningJob != null) jobFinished(runningJob, false);
            runningJob = null;
        }

    }

    /**
     * Starts location tracking with the static context. Failures are printed and don't affect the
     * fetch that onStartJob posts after it.
     */
    public void doSomeWorks() {
        try {
            initLocationService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location requests are started here and removed in onDestroy. Each job run on the same object
     * registers the same listeners again. The ctx parameter is not used; the static context is
     * passed on instead.
     */
    public void initLocationService(Context ctx) {
        try {
            // If mLocationManager is still null after this call, the requests below throw a
            // NullPointerException, which the outer catch prints.
            initializeLocationManager(context);

            try {
                // GPS is registered first. A SecurityException (location permission not granted)
                // or an IllegalArgumentException (no such provider) here also skips the network
                // registration.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[0]);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[1]);
            } catch (java.lang.SecurityException ex) {
                Log.e(TAG, "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "gps provider does not exist " + ex.getMessage());
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Gets the LocationManager once through the application context and reuses it. It shows a
     * toast on every call while GPS is disabled, which needs this service to be a live Context.
     */
    public void initializeLocationManager(Context context) {
        try {
            Log.e(TAG, "initializeLocationManager - LOCATION_INTERVAL: " + LOCATION_INTERVAL + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }

            // Only the GPS provider is checked. The network provider is registered whether or not
            // it is enabled.
            if (!mLocationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {
                Utils.toast(this, "GPS Lokasi anda belum diaktifkan... \nMohon aktifkan GPS Lokasi anda...");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner listener whose name shadows the platform interface. Each instance writes every new fix
     * to shared preferences through the static context.
     */
    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, " LocationListener " + provider);
            // Starts with an empty Location for the given provider, so mLastLocation is never
            // null. onLocationChanged copies each fix into it.
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, " onLocationChanged: " + location);
            Log.e(TAG, " latitude: " + location.getLatitude() + " longitude " + location.getLongitude());

            mLastLocation.set(location);

            try {
                // Stored as "latitude,longitude", for example "-6.2,106.8". The fetch requests
                // send this string as "lat", and the depot and clinic requests need more than 5
                // characters of it.
                SharedPref.saveLatitudePref(context, location.getLatitude()+","+location.getLongitude());

                // If the address lookup throws, the coordinates are already saved but the address
                // is not. Concatenating with "" stores "null" when the lookup returns null.
                String address = Utils.getAddressFromLatitude(context, location.getLatitude(), location.getLongitude());
                SharedPref.saveAddressPref(context, ""+address);
            } catch (Exception ee) {
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Broadcasts the last unread notification as Gson JSON, together with the unread count, to
     * receivers in this package. Receivers read the two values through PARAM_NOTIF_MSG and
     * PARAM_CNT_NOTIF_MSG. It uses sendBroadcast directly rather than sendImplicitBroadcast, on
     * every Android version.
     */
    void publishNotif(NotifModel data, int cntRead) {
        try {
            int cnt = cntRead;

            String msg = "";
            // A null data would be serialized by Gson as the text "null". The caller only passes a
            // model taken from the unread loop.
            String r = new Gson().toJson(data);
            msg = msg + r;

            Intent intent = new Intent();
            intent.setAction("com.dalsavia.apps.intent.action.MESSAGE_PROCESSED");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(getPackageName());
            intent.putExtra(MyJobService.PARAM_NOTIF_MSG, msg);
            intent.putExtra(MyJobService.PARAM_CNT_NOTIF_MSG, cnt);
            sendBroadcast(intent);

        } catch (Exception ee) {

        }
    }

    /**
     * Shows one system notification whose tap opens BottomMainActivity with the show_notif,
     * title_notif and desc_notif extras. The body text is rendered from HTML. A fixed notification
     * id means each call replaces the notification shown before.
     */
    void createNotification(String title, String isi) {
        try {
            String messageBody = isi;

            Intent notificationIntent = new Intent(this, BottomMainActivity.class);
            notificationIntent.putExtra("show_notif", "1");
            notificationIntent.putExtra("title_notif", ""+title);
            notificationIntent.putExtra("desc_notif", ""+isi);

            // If BottomMainActivity is already in the task, the activities above it are closed
            // instead of stacking a new copy on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 means every notification shares one PendingIntent slot.
            // FLAG_UPDATE_CURRENT puts the latest call's extras in it, and FLAG_ONE_SHOT lets the
            // intent be fired only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setChannelId uses the app name string. The channel created below for Android 8.0 and
            // later uses the same id, so the two must stay equal.
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo_apps)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_apps))
                    .setContentTitle(title)
                    .setContentText(Html.fromHtml(messageBody))
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setLights(Color.BLUE, 1550, 10000)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(contentIntent)
                    .setCategory("msg")
                    .setTicker(getString(R.string.app_name))
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setChannelId(getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(Notification.VISIBILITY_PUBLIC);

            // Vibration pattern: wait 1000 ms, then vibrate for 1000 ms.
            long[] pattern = {1000, 1000};
            notificationBuilder.setVibrate(pattern);
            // Channels exist only from API 26. Creating a channel with an existing id leaves the
            // settings the user changed as they are, so running this on every call is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_name), "Notification Herbal Store", importance);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                try {
                    // The same id on every call replaces the previous notification rather than
                    // adding another one.
                    notificationManager.notify(2018, notificationBuilder.build());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            } else {
                // Before API 26, the compat manager posts the notification without creating a
                // channel.
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.notify(2018, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recently started mark-read task. Each call to updateStatusRead replaces it.
     */
    UpdateStatusAsync updateStatusAsync;

    /*
        * Marks a notification as read on the server
        * */
    class UpdateStatusAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                String id = params[0];
                SystemClock.sleep(100);

                JSONObject jsonData = new JSONObject();
                // Concatenating with "" sends a null id as the text "null".
                jsonData.accumulate("id", "" + id);
                String data = jsonData.toString();
                String uri = "https://shop.example/api/notif_api.php?action=update_read";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);

                PushServer.post(uri, data);
            } catch (Exception e) {

            }

            return null;
        }
    }

    /**
     * Starts one mark-read request per call. On API 11 and later these run in parallel on the
     * thread pool. The notification loop calls it through the main looper for each unread item.
     */
    public void updateStatusRead(String notifId) {
        try {
            updateStatusAsync = new UpdateStatusAsync();
            if (Build.VERSION.SDK_INT >= 11) {
                updateStatusAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notifId);
            } else {
                updateStatusAsync.execute(notifId);
            }
        } catch (Exception e) {

        }
    }

}
