/*
 * Shows a four-column grid of subcategories for the category given in the fragment arguments. The
 * grid is filled first from values cached in SharedPref and then from a server request.
 * onViewCreated reads the arguments, binds the adapter to views looked up in the hosting activity
 * and renders whatever is cached through loadSharedPrefDataLink. It then starts
 * GetSubcategoryLinkAsync, which posts to the server, rewrites the shared response cache (and, for
 * five category ids, an id-specific cache) and re-renders only if the grid is still empty. For
 * category id 47 a second task, GetAllVariablesIPSync, fetches three further lists and only stores
 * them in SharedPref.
 */
package com.dalsavia.app.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.CategoryLinkAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.KategoriModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared between the UI thread and the two AsyncTask inner classes, which read id, link
 * and member in the background and write responseLoaded there.
 */
public class CategoryLinkFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "id";
    private static final String ARG_LINK = "link";

    /**
     * Replaced rather than cleared on each load, and the emptiness checks in both task callbacks
     * read whichever list is current. A non-empty cache therefore suppresses both the progress
     * dialog and the reload after the request.
     */
    ArrayList<KategoriModel> itemList = new ArrayList<>();
    CategoryLinkAdapter adapter;
    EmptyRecyclerView mRecyclerView;
    String title, id, link;
    TextView titleTop;
    GetSubcategoryLinkAsync getSubcategoryLinkAsync;
    GetAllVariablesIPSync getAllVariablesIPSync;

    /**
     * Replaced from Utils.getMember in both onCreateView and onViewCreated; its phone number is
     * what GetAllVariablesIPSync sends.
     */
    MemberModel member = new MemberModel();
    boolean isPromo = false;
    /**
     * Stays false until GetSubcategoryLinkAsync has cleared the caches. Until then
     * loadSharedPrefDataLink ignores the shared response cache, which every category writes to
     * under the same key regardless of id.
     */
    boolean responseLoaded = false;

    public CategoryLinkFragment() {
    }


    /**
     * Stores the three values in the arguments Bundle, where onViewCreated reads them back. link
     * may be null, in which case the request uses the default subcategory endpoint keyed by id.
     */
    public static CategoryLinkFragment newInstance(String title, String id, String link) {
        CategoryLinkFragment fragment = new CategoryLinkFragment();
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

        View view = inflater.inflate(R.layout.fragment_layanan, container, false);
        ImageView backLogo = (ImageView) view.findViewById(R.id.back_logo);
        backLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the activity's back stack instead of finishing
                // the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        member = Utils.getMember(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched again here, so the tasks started below use the member as it is when the view is
        // ready.
        member = Utils.getMember(getActivity());

        title = getArguments().getString(ARG_TITLE);
        id = getArguments().getString(ARG_ID);
        link = getArguments().getString(ARG_LINK);

        // equalsIgnoreCase throws when no title argument was given, and the catch then leaves
        // isPromo false. Titles such as "PROMO" or "Promo" switch the adapter into promo mode.
        try {
            isPromo = false;
            if(title.equalsIgnoreCase("promo")){
                isPromo = true;
            }
        }catch (Exception e){}

        // Lookups go through the whole activity hierarchy rather than the inflated view, and each
        // returns the first view carrying that id.
        titleTop = (TextView) getActivity().findViewById(R.id.titleTop);
        mRecyclerView = (EmptyRecyclerView) getActivity().findViewById(R.id.listLayanan);
        adapter = new CategoryLinkAdapter(getActivity(), itemList, isPromo);

        Utils.log("[CategoryLinkFragment] id kategori : " +id + " title: " +title);
        // Four items per row.
        final int columns = 4;
        titleTop.setText(""+title);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(getActivity().findViewById(R.id.progLayanan));
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        // Reset before the first load so this pass reads only the id-specific caches. That gives
        // immediate content for the five keyed ids and an empty grid for the rest.
        responseLoaded = false;
        loadSharedPrefDataLink();

        // Cancels a task left from an earlier view of this same instance before starting a new
        // one. cancel(true) also dismisses that task's progress dialog through onCancelled.
        if(getSubcategoryLinkAsync!=null)getSubcategoryLinkAsync.cancel(true);
        getSubcategoryLinkAsync = new GetSubcategoryLinkAsync();
        getSubcategoryLinkAsync.execute();

        try {
            // Only category id 47 starts the extra task; a null id throws here and the catch skips
            // it.
            if(id.equalsIgnoreCase("47")){
                if(getAllVariablesIPSync!=null)getAllVariablesIPSync.cancel(true);
                getAllVariablesIPSync = new GetAllVariablesIPSync();
                getAllVariablesIPSync.execute();
            }
        }catch (Exception e){}

    } //onViewCreated

    /**
     * Replaces itemList with a new list, so the adapter is handed the new reference through
     * setDataItem. Keys 12, 16, 15, 47 and 49 read their own cache, and any other id reads the
     * shared response cache once this fragment's request has refreshed it.
     */
    void loadSharedPrefDataLink(){
        try {

            itemList = new ArrayList<KategoriModel>();
            // Example: on the first call responseLoaded is false, so for id 30 info stays empty
            // and the grid is cleared. After the request has run, the same call reads the shared
            // cache instead.
            String info = responseLoaded ? SharedPref.getResponseTipePref(getActivity()) : "";

            if (id != null && id.equalsIgnoreCase("12")){
                info = SharedPref.getCatNewsPref(getActivity());
            }else if (id != null && id.equalsIgnoreCase("16")){
                info = SharedPref.getCatWisataPref(getActivity());
            }else if (id != null && id.equalsIgnoreCase("15")){
                info = SharedPref.getCatLelangPref(getActivity());
            }
            else if (id != null && id.equalsIgnoreCase("47")){
                info = SharedPref.getSubkategIPPref(getActivity());
            }
            else if (id != null && id.equalsIgnoreCase("49")){
                info = SharedPref.getCatIklanPref(getActivity());
            }



            // Skips empty or near-empty values: both "" and "[]" fail this check, leaving the list
            // empty so the toast below fires.
            if (info.length() > 5) {
                try {
                    // A parse failure on any element stops the loop but keeps the items added
                    // before it, and the adapter still receives that partial list.
                    JSONArray jArr = new JSONArray(info);
                    Utils.log("info length : " + jArr.length());

                    for (int i = 0; i < jArr.length(); i++) {
                        KategoriModel mdl = KategoriModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                        itemList.add(mdl);
                    }

                } catch (Exception e) {
                }
            }

            // Passes the new list reference to the adapter; because itemList was reassigned, the
            // adapter must be given it again here.
            adapter.setDataItem(itemList);
        }catch (Exception e){}

        // Kept in its own try so the not-found toast still runs when the loading block above
        // threw.
        try {
            if(itemList.size()<1){
                Utils.toast(getActivity(), "Data tidak ditemukan...");
            }
        }catch (Exception e){}

    }


    /**
     * Posts the subcategory request and mirrors a successful result into SharedPref. It refreshes
     * the grid only when nothing was shown from the cache.
     */
    public class GetSubcategoryLinkAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only when the grid is empty; with cached items the request runs
            // without it.
            if(itemList.size()<1) {
                progDialog = ProgressDialog.show(getActivity(), "", "Mohon menunggu...");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fixed 800 ms delay before every request.
            SystemClock.sleep(800);

            try {
                Utils.setPolicyThread();
                String uri = "https://app-server.example/api/subkategori_api.php?action=get_subkategori";
                // A non-null link replaces the whole endpoint path after the base URL, and the
                // body is then an empty JSON object. Without link, the default endpoint receives
                // the category id as "ik".
                if(link!=null){
                    Utils.log("linklinklink: " +link);
                    uri = "https://app-server.example/api/"+link;
                }

                JSONObject jBack = new JSONObject();
                if(link==null) {
                    jBack.accumulate("ik", "" + id);
                }
                String data = jBack.toString();
                Utils.log("uri: " +uri);
                Utils.log("data: " +data);


                String response = PushServer.post(uri, data);

                // A network or parse failure jumps to the catch before any cache is touched and
                // before responseLoaded is set, so the previously cached content stays.
                JSONObject jObj = new JSONObject(response);
                Utils.log("response: " +jObj.getString("code"));

                // The caches are cleared before the code is checked, so a parsed response whose
                // code is not "200" leaves both the shared and the keyed cache empty.
                SharedPref.saveResponseTipePref(getActivity(), "");
                responseLoaded = true;
                if (id != null && id.equalsIgnoreCase("12")){
                    SharedPref.saveCatNewsPref(getActivity(), "");
                }else if (id != null && id.equalsIgnoreCase("16")){
                    SharedPref.saveCatWisataPref(getActivity(), "");
                }else if (id != null && id.equalsIgnoreCase("15")){
                    SharedPref.saveCatLelangPref(getActivity(), "");
                }else if (id != null && id.equalsIgnoreCase("47")){
                    SharedPref.saveSubkategIPPref(getActivity(), "");
                }else if (id != null && id.equalsIgnoreCase("49")){
                    SharedPref.saveCatIklanPref(getActivity(), "");
                }



                // Uses the same id-to-key mapping as loadSharedPrefDataLink; the two chains must
                // list the same ids or reads and writes go to different keys.
                if ("200".equals(jObj.getString("code"))) {

                    JSONArray jsonArray = jObj.getJSONArray("result");
                    SharedPref.saveResponseTipePref(getActivity(), jsonArray.toString());

                    if (id != null && id.equalsIgnoreCase("12")){
                        SharedPref.saveCatNewsPref(getActivity(), jsonArray.toString());
                    }else if (id != null && id.equalsIgnoreCase("16")){
                        SharedPref.saveCatWisataPref(getActivity(), jsonArray.toString());
                    }else if (id != null && id.equalsIgnoreCase("15")){
                        SharedPref.saveCatLelangPref(getActivity(), jsonArray.toString());
                    }else if (id != null && id.equalsIgnoreCase("47")){
                        SharedPref.saveSubkategIPPref(getActivity(), jsonArray.toString());
                    }else if (id != null && id.equalsIgnoreCase("49")){
                        SharedPref.saveCatIklanPref(getActivity(), jsonArray.toString());
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.cancel();
                }
                // Reloads only when nothing was shown, so a grid already filled from the cache
                // keeps its old items even after the request stored newer ones.
                if(itemList.size()<1){
                    loadSharedPrefDataLink();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled() {
            // On cancellation onPostExecute does not run, so the dialog has to be closed here.
            super.onCancelled();
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.cancel();
            }
        }
    }


    /**
     * Runs three POSTs in sequence, each storing its result array under its own SharedPref key.
     * This fragment never reads those keys, and onPostExecute does no UI work.
     */
    public class GetAllVariablesIPSync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.log("[getAllVariablesIPSync] push get getAllVariablesIPSync ....");
        }

        @Override
        protected Void doInBackground(Void... params) {
            SystemClock.sleep(200);

            try {
                JSONObject jBackHp = new JSONObject();
                // String concatenation turns a null phone number into the text "null".
                jBackHp.accumulate("hp", ""+member.getNo_hp());
                String data1 = jBackHp.toString();
                String uri1 = "https://app-server.example/api/info_pelajar_api.php?action=get_murid";
                Utils.log("uri: " +uri1);
                Utils.log("data: " +data1);
                String response1 = PushServer.post(uri1, data1);
                // An exception in any of the three steps skips the remaining steps, and keys
                // written by earlier steps keep their new values.
                JSONObject jObjPush = new JSONObject(response1);
                Utils.log("response info_pelajar_api.php?action=get_murid.... " +jObjPush.getString("code"));

                // Each step clears its key first and then writes only a "200" response with a
                // non-empty result. A failed or empty result leaves the key empty.
                SharedPref.saveMuridIPPref(getActivity(), "");
                if ("200".equals(jObjPush.getString("code"))){
                    JSONArray jArray = jObjPush.getJSONArray("result");
                    Utils.log(jArray.toString());
                    if(jArray.length()>0) {
                        SharedPref.saveMuridIPPref(getActivity(), jArray.toString());
                    }
                }

                // Short pause between consecutive requests.
                SystemClock.sleep(200);

                // 2
                JSONObject jBackHp2 = new JSONObject();
                jBackHp2.accumulate("hp", ""+member.getNo_hp());
                String data2 = jBackHp2.toString();
                String uri2 = "https://app-server.example/api/info_pelajar_api.php?action=get_info";
                Utils.log("uri: " +uri2);
                Utils.log("data: " +data2);
                String response2 = PushServer.post(uri2, data2);
                JSONObject jObjSubcat = new JSONObject(response2);
                SharedPref.saveInfoIPPref(getActivity(), "");
                if ("200".equals(jObjSubcat.getString("code"))){
                    JSONArray jArray = jObjSubcat.getJSONArray("result");
                    if(jArray.length()>0) {
                        SharedPref.saveInfoIPPref(getActivity(), jArray.toString());
                    }
                }

                SystemClock.sleep(200);

                // 3
                JSONObject jBackHp3 = new JSONObject();
                // Unlike the first two steps, this request sends a fixed "tp" of "2" instead of
                // the phone number.
                jBackHp3.accumulate("tp", "2");
                String data3 = jBackHp3.toString();
                String uri3 = "https://app-server.example/api/info_pelajar_api.php?action=get_beasiswa";
                Utils.log("uri: " +uri3);
                Utils.log("data: " +data3);
                String response3 = PushServer.post(uri3, data3);
                JSONObject jObjBeasiswa = new JSONObject(response3);
                SharedPref.saveBeasiswaIPPref(getActivity(), "");
                if ("200".equals(jObjBeasiswa.getString("code"))){
                    JSONArray jArray = jObjBeasiswa.getJSONArray("result");
                    if(jArray.length()>0) {
                        SharedPref.saveBeasiswaIPPref(getActivity(), jArray.toString());
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
