/*
 * Shows the user's notifications from a JSON array cached in shared preferences, and lets each one
 * be opened or removed through a bottom sheet. The view setup parses the cache into notifs and
 * builds the list adapter on it, and a tap opens the sheet for that item. Choosing the second
 * option runs a background task that posts a status update, fetches the notification list again
 * and rewrites the cache. The list is then parsed again and a new adapter is set. The click
 * handler, the loader and the task all share the notifs field, so a tapped position indexes the
 * list that was last loaded.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalsavia.app.App;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.NotifListAdapter;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.NotifModel;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    NotifListAdapter listAdapter;
    MemberModel member = new MemberModel();
    ArrayList<NotifModel> notifs = new ArrayList<>();

    /**
     * Stores the section number in the argument bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static InboxFragment newInstance(int sectionNumber) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);

        // Logs a select-content analytics event for the inbox each time the view is created; any
        // exception from the analytics call is swallowed, so the view still inflates and is
        // returned.
        try {
            Bundle param = new Bundle();
            param.putString(FirebaseAnalytics.Param.ITEM_ID, "003032019");
            param.putString(FirebaseAnalytics.Param.ITEM_NAME, "Inbox");
            param.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Pesan");
            param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, param);
        }catch (Exception w){
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        member = Utils.getMember(getActivity());

        // Looked up through the host activity rather than the v passed in, so the id must resolve
        // in the activity's current view hierarchy.
        final ListView listView = (ListView) getActivity().findViewById(R.id.listview_inbox);

        // Must run before the adapter is built: loadAllNotif replaces notifs with a new list, and
        // the adapter is handed whatever list notifs points to when it is constructed.
        loadAllNotif();

        TextView emptyView = (TextView) getActivity().findViewById(android.R.id.empty);
        emptyView.setVisibility(View.VISIBLE);
        listAdapter = new NotifListAdapter(notifs, getActivity());
        // AdapterView shows the empty view only while the adapter has no items and hides it
        // otherwise, overriding the VISIBLE set above.
        listView.setEmptyView(emptyView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An index outside notifs throws inside the try, and the tap is then ignored.
                if (position > -1) {
                    try {
                        showBottomOptionsNotif(notifs.get(position));
                    }catch (Exception ez){

                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unconsumed, so they fall through to normal
                // handling.
                return false;
            }
        });
    }

    /**
     * Held in a field so the sheet's own click listener, created before the dialog exists, can
     * cancel it; each call to showBottomOptionsNotif assigns a new dialog here.
     */
    BottomSheetDialog dialogOptions;
    public void showBottomOptionsNotif(final NotifModel notif){

        View sheetView = getLayoutInflater().inflate(R.layout.list_sheet, null);
        ((TextView) sheetView.findViewById(R.id.title)).setText("Pilihan");
        final ListView listView = (ListView) sheetView.findViewById(R.id.listview);

        // Option order matters: the handler below treats position 0 as detail and position 1 as
        // delete, and it matches the close entry by its text.
        String[] members = { "DETIL", "HAPUS", "TUTUP"};
        ArrayAdapter listAdapter = new ArrayAdapter(getActivity(), R.layout.row_item, R.id.stringName, members);
        listView.setAdapter(listAdapter);

        final String[] finalMembers = members;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Close is matched by label, ignoring case, against either of two spellings; with
                // the labels above only position 2 matches, since "TUTUP" equalsIgnoreCase
                // "Tutup".
                if(finalMembers[position].equalsIgnoreCase("Tutup") ||
                        finalMembers[position].equalsIgnoreCase("Close")) {
                    dialogOptions.cancel();
                }else{
                    // The sheet is dismissed before the chosen action starts.
                    dialogOptions.cancel();
                    if(position == 0) { // detil
                        NotifModel obj = notif;
                        Intent intent = new Intent( getActivity(),  DetailScrollActivity.class);
                        // The tapped list view is the shared element under the transition name
                        // "product", and the notification travels as Gson JSON in the "objNotif"
                        // extra.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), listView, "product");
                        intent.putExtra("objNotif", new Gson().toJson(obj));
                        startActivity(intent, options.toBundle());
                    }else if(position == 1) { // hapus
                        // Any earlier status task is cancelled first, so only the newest one is
                        // held in updateStatusNotifAsycn; cancel(true) also interrupts its thread
                        // if it is running.
                        if (updateStatusNotifAsycn != null) {
                            updateStatusNotifAsycn.cancel(true);
                        }
                        updateStatusNotifAsycn = new UpdateStatusNotifAsycn();
                        // On API 11 and later the task runs on the shared thread pool, in
                        // parallel, instead of queuing on the serial default executor; both paths
                        // pass the notification id and status "0".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            updateStatusNotifAsycn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + notif.getId(), "0");
                        } else {
                            updateStatusNotifAsycn.execute("" + notif.getId(), "0");
                        }
                    }
                }
            }
        });

        dialogOptions = new BottomSheetDialog(getActivity());
        dialogOptions.setContentView(sheetView);
        dialogOptions.setCanceledOnTouchOutside(false);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Rebuilds notifs from the cached JSON array. A cached string of five characters or fewer
     * counts as no data and leaves the list empty, so "[]" yields no items. Items are added one at
     * a time: if element 3 fails to parse, elements 0 to 2 stay and the rest are dropped.
     */
    void loadAllNotif(){

        notifs = new ArrayList<>();
        try{

            String response = SharedPref.getResponseInfoUmumAllPref(getActivity());
            if(response.length() > 5) {
                Log.e("loadAllNotif", "" + response);
                JSONArray jArr = new JSONArray(response);

                for (int i = 0; i < jArr.length(); i++) {

                    NotifModel md= NotifModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    notifs.add(md);
                }
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){}
        }
    }

    UpdateStatusNotifAsycn updateStatusNotifAsycn;
    /**
     * Performs the delete option: onPreExecute creates the progress HUD on the UI thread,
     * doInBackground makes two posts in sequence, and onPostExecute dismisses the HUD and reloads
     * the list from the refreshed cache.
     */
    class UpdateStatusNotifAsycn extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(getActivity());
        }

        @Override
        protected Void doInBackground(String... params) {
            // Any network or JSON error in the status update is swallowed, and the refresh below
            // still runs.
            try {

                SystemClock.sleep(50);
                // The body holds the notification id under "id" and the new status under "st"; on
                // a fresh object, accumulate sets each key once.
                JSONObject dataJs = new JSONObject();
                dataJs.accumulate("id", "" + params[0]);
                dataJs.accumulate("st", "" + params[1]);
                String data = dataJs.toString();

                final String uri = "https://api.example/api/notif_api.php?action=update_status";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String response = PushServer.post(uri, data);
                JSONObject jObj = new JSONObject(response);
                Utils.log("code: " + jObj.getString("code"));
                if ("200".equals(jObj.getString("code"))){

                }

            }catch (Exception e){

            }

            try {

                SystemClock.sleep(150);
                System.gc();

                JSONObject dataJs = new JSONObject();
                // The refetch body carries the current member's id under "im".
                dataJs.accumulate("im", "" + Utils.getMember(getActivity()).getId());
                String data = dataJs.toString();

                final String uri = "https://api.example/api/notif_api.php?action=get_notif";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String response = PushServer.post(uri, data);

                JSONObject jObj = new JSONObject(response);
                Utils.log("code get notif: " + jObj.getString("code"));

                // The cache is cleared before the code is checked, so a non-200 reply or an empty
                // result array leaves it empty and the reloaded list shows nothing; only a
                // non-empty result array is stored. If the post or the parsing fails before this
                // line, the old cache is kept.
                SharedPref.saveResponseInfoUmumAllPref(getActivity(), "");
                if ("200".equals(jObj.getString("code"))) {

                    JSONArray jArr = jObj.getJSONArray("result");
                    Utils.log("jArr.length() get notif saveResponseInfoUmumAllPref: " + jArr.length());
                    if(jArr.length() > 0) {
                        SharedPref.saveResponseInfoUmumAllPref(getActivity(), jArr.toString());

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Runs on the UI thread. loadAllNotif swaps notifs for a new list, so a new
                // adapter is built on it; exceptions are dropped, for example when the fragment is
                // detached and getActivity returns null.
                hud.dismiss();
                loadAllNotif();
                listAdapter = new NotifListAdapter(notifs, getActivity());
                ((ListView) getActivity().findViewById(R.id.listview_inbox)).setAdapter(listAdapter);
            }catch (Exception e){

            }
        }
    }
}
