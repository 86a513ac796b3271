/*
 * Shows a one-column list of info items, first from a cached JSON response and then from a
 * refreshed copy of that cache. onViewCreated reads the title, id and link arguments, sets the
 * heading, fills the list from the cache and starts GetInfoPromoAsync. The task only writes the
 * server's answer into shared preferences; its onPostExecute reloads the list from that cache, so
 * network data reaches the adapter solely through loadSharedPrefDataPromo. A progress dialog
 * appears only when the cache gave no items.
 */
package com.dalsavia.app.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.PromoInfoAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoFragment extends Fragment {

    String title, id, link;
    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "id";
    private static final String ARG_LINK = "link";

    TextView titleTop;

    PromoInfoAdapter adapter;
    ArrayList<InfoModel> itemList = new ArrayList<>();
    EmptyRecyclerView mRecyclerView;

    /**
     * Held so that a task from an earlier view can be cancelled before a new one starts.
     */
    GetInfoPromoAsync getInfoPromoAsync;

    public static PromoFragment newInstance(String title, String id, String link) {
        PromoFragment fragment = new PromoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ID, id);
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo, container, false);

        ImageView imBack = (ImageView)view.findViewById(R.id.back_logo);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack asynchronously, on the fragment manager's next pass.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Heading, list and empty view are looked up through the activity's view hierarchy.
        titleTop = (TextView)getActivity().findViewById(R.id.titleTop);
        mRecyclerView = (EmptyRecyclerView)getActivity().findViewById(R.id.listPromo);
        adapter = new PromoInfoAdapter(getActivity(), itemList);

        title = getArguments().getString(ARG_TITLE);
        id = getArguments().getString(ARG_ID);
        link = getArguments().getString(ARG_LINK);

        titleTop.setText(""+title);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(getActivity().findViewById(R.id.progPromo));

        // Cached items go on screen before the network refresh begins.
        loadSharedPrefDataPromo();

        // cancel(true) interrupts the earlier task, whose onCancelled closes its own dialog.
        if (getInfoPromoAsync!= null){
            getInfoPromoAsync.cancel(true);
        }
        getInfoPromoAsync = new GetInfoPromoAsync();
        getInfoPromoAsync.execute();




    }

    /**
     * Parses the cached response into a new itemList, passes it to the adapter and shows a toast
     * when the result is empty; a parse error keeps the items read before the failure.
     */
    void loadSharedPrefDataPromo() {

        try {

            itemList = new ArrayList<>();

            String responseMekanikPref = SharedPref.getResponseMekanikPref(getActivity());
            // Strings of five characters or fewer, such as "" or "[]", skip parsing and yield an
            // empty list.
            if (responseMekanikPref.length() > 5) {
                try {
                    JSONArray ja = new JSONArray(responseMekanikPref);
                    Utils.log("info length : " + ja.length());
                    for (int i = 0; i < ja.length(); i++) {
                        final InfoModel newsItems = InfoModel.setModelFromJSON(ja.getJSONObject(i).toString());
                        itemList.add(newsItems);
                    }
                } catch (Exception x) {
                }

            }
            adapter.setDataItem(itemList);

        }catch (Exception x){

        }

        try {
            // The toast shows on every empty load, including the one after the refresh.
            if (itemList.size() < 1) {
                Utils.toast(getActivity(), "Data tidak ditemukan...");
            }
        } catch (Exception e) {

        }
    }

    public class GetInfoPromoAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog is shown only when the cache produced no items.
            if (itemList.size() < 1){
                progDialog = ProgressDialog.show(getActivity(), "", "Mohon menunggu...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Waits 800 ms before sending the request.
            SystemClock.sleep(800);
            try {

                JSONObject postdata = new JSONObject();
                postdata.accumulate("tp", "24");
                String post = postdata.toString();

                String uri = "https://app-backend.example/api/info_api.php?action=get_info";
                Utils.log("uri: " + uri);
                Utils.log("data: " + post);

                String response = PushServer.post(uri, post);
                JSONObject jo = new JSONObject(response);
                Utils.log("response: " + jo.getString("code"));
                // The cache is cleared before the code is checked, so a non-200 answer leaves it
                // empty; a failure before this line keeps the old cache.
                SharedPref.saveResponseMekanikPref(getActivity(), "");
                if ("200".equals(jo.getString("code"))) {
                    JSONArray ja = jo.getJSONArray("result");
                    SharedPref.saveResponseMekanikPref(getActivity(), ja.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            try {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.cancel();
                }
                // Reloads from the cache just written rather than from the response directly.
                loadSharedPrefDataPromo();
            }catch (Exception x){

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.cancel();
            }
        }
    }
}
