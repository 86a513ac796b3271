/*
 * Shows a one-column list of subkategori rows for the id given in the arguments, drawn by
 * SubCategoryNewsAdapter. onCreateView launches GetAllVariablesSync, which only refreshes two
 * product caches in SharedPref. onViewCreated clears responseLoaded, empties the list and launches
 * GetSubcategoryAsync. That task posts the id, rewrites the shared subkategori cache and sets the
 * flag; on the UI thread it then calls loadSharedPrefData to rebuild itemList from the cache.
 * Every read of the cache checks the flag, so rows show only once a request from this fragment has
 * set it.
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
import com.dalsavia.app.adapter.SubCategoryNewsAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubcategoryFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "id";
    private static final String ARG_LINK = "link";
    TextView titleTop;
    String title;
    String id;
    String link;
    EmptyRecyclerView mRecyclerView;
    SubCategoryNewsAdapter adapter;

    GetAllVariablesSync getAllVariablesSync;
    GetSubcategoryAsync getSubcategoryAsync;
    /**
     * Rows backing the adapter. Each loadSharedPrefData call replaces this with a fresh list, so
     * updates reach the adapter only through setDataItem, not through the list passed to its
     * constructor.
     */
    ArrayList<SubkategoriModel> itemList = new ArrayList<SubkategoriModel>();
    /**
     * Written true from the background thread after the subkategori reply parses and its cache
     * slot is cleared, whatever the code. Cleared again in onViewCreated.
     */
    boolean responseLoaded = false;

    /**
     * Puts title, id and link into the fragment arguments so they outlive re-creation;
     * onViewCreated reads them back with the same keys.
     */
    public static SubcategoryFragment newInstance(String title, String id, String link) {
        SubcategoryFragment fragment = new SubcategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ID, id);
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    public SubcategoryFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layanan, container, false);

        // back button
        ImageView backLogo = rootView.findViewById(R.id.back_logo);
        backLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // An AsyncTask instance runs at most once, so a previous run is cancelled and a new
        // instance is built on each view creation.
        if (getAllVariablesSync != null) {
            getAllVariablesSync.cancel(true);
        }
        getAllVariablesSync = new GetAllVariablesSync();
        getAllVariablesSync.execute();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups go through the activity, not the view parameter, so these ids must exist in
        // the activity's hierarchy by now.
        titleTop = getActivity().findViewById(R.id.titleTop);
        mRecyclerView = getActivity().findViewById(R.id.listLayanan);
        adapter = new SubCategoryNewsAdapter(getActivity(), itemList);
        title = getArguments().getString(ARG_TITLE);
        id = getArguments().getString(ARG_ID);
        link = getArguments().getString(ARG_LINK);
        // With the "" prefix, a missing title shows as the text "null" instead of causing an
        // exception.
        titleTop.setText("" + title);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setAdapter(adapter);
        // While no rows are present, the recycler displays progLayanan in place of the list.
        mRecyclerView.setEmptyView(getActivity().findViewById(R.id.progLayanan));

        // The shared cache is read only once this fragment's request has refreshed it, so another
        // category's rows never show under this title.
        responseLoaded = false;
        // The flag is false here, so this call produces an empty list, passes it to the adapter
        // and reaches the not-found toast before any request runs.
        loadSharedPrefData();

        // A cancelled earlier run closes its dialog in onCancelled and never reaches
        // onPostExecute, so it cannot overwrite the list.
        if (getSubcategoryAsync != null) {
            getSubcategoryAsync.cancel(true);
        }
        getSubcategoryAsync = new GetSubcategoryAsync();
        getSubcategoryAsync.execute();
    }

    /**
     * Turns the cached JSON array string into SubkategoriModel rows via setModelFromJSON. Strings
     * of five characters or fewer are treated as empty; for example "[]" has length 2 and is not
     * parsed. A parse error is swallowed, and rows read before the bad element stay in the list.
     */
    void loadSharedPrefData() {
        try {
            itemList = new ArrayList<>();
            String dataSubKategoriKesehatan = SharedPref.getSubKategoriKesehatanPref(getActivity());
            if (responseLoaded && dataSubKategoriKesehatan.length() > 5) {
                try {
                    JSONArray array = new JSONArray(dataSubKategoriKesehatan);
                    Utils.log("info length : " + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonNewsSector = array.getJSONObject(i);
                        SubkategoriModel model = SubkategoriModel.setModelFromJSON(jsonNewsSector.toString());
                        itemList.add(model);

                    }
                } catch (Exception e) { }
            }

            // An empty list is passed along too, which wipes rows left from a previous load.
            adapter.setDataItem(itemList);
        } catch (Exception e) { }

        try {
            // Triggered for any empty result: flag unset, cache too short, or parsing failed.
            if (itemList.size() < 1) {
                Utils.toast(getActivity(), "Data tidak ditemukan...");
            }
        } catch (Exception e) {  }
    }

    /**
     * Loads the subkategori rows for id into the shared cache off the UI thread, then refreshes
     * the list on the UI thread.
     */
    public class GetSubcategoryAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When launched from onViewCreated the list was just emptied, so the progress dialog
            // appears.
            if (itemList.size() < 1) {
                progDialog = ProgressDialog.show(getActivity(), "", "Mohon menunggu...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SystemClock.sleep(800);

            try {
                JSONObject data = new JSONObject();
                // With the "" prefix, a missing id is posted as the text "null".
                data.accumulate("ik", "" + id);
                String jsonData = data.toString();

                String uri = "https://app-api.example/api/subkategori_api.php?action=get_subkategori";
                Utils.log("uri: " + uri);
                Utils.log("data: " + jsonData);
                String result = PushServer.post(uri, jsonData);
                JSONObject jsonObject = new JSONObject(result);
                Utils.log("response: " + jsonObject.getString("code"));
                // Because the cache is emptied before the code check, a non-200 reply results in
                // no rows instead of leftover rows from another category.
                SharedPref.saveSubKategoriKesehatanPref(getActivity(), "");
                // Raised only after the clear. An exception earlier in the try leaves the flag
                // false, so the stale cache is not read.
                responseLoaded = true;
                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray array = jsonObject.getJSONArray("result");
                    SharedPref.saveSubKategoriKesehatanPref(getActivity(), array.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            try {
                // Called only when the run was not cancelled, since AsyncTask routes cancellation
                // to onCancelled. The dialog is closed, then the list is rebuilt now that the flag
                // is true.
                if(progDialog != null && progDialog.isShowing()){ progDialog.cancel(); }
                loadSharedPrefData();
            } catch (Exception e) { }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.cancel();
            }
        }
    }

    /**
     * Makes two POSTs in sequence to refresh two product caches. Each is saved only on a "200"
     * code with a non-empty array, so failures and empty replies keep the prior values. Both
     * requests share one try, so an exception in the first means the second is never sent.
     */
    public class GetAllVariablesSync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.log("[getAllVariablesSync] push get getAllVariablesSync ....");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SystemClock.sleep(200);
            try {

                JSONObject data = new JSONObject();
                data.accumulate("fr", "SH");
                String jsonData = data.toString();

                String uri = "https://products.example/api/product_api.php?action=get&fr=SH";
                Utils.log("uri: " + uri);
                Utils.log("data: " + jsonData);
                String result = PushServer.post(uri, jsonData);
                JSONObject jsonObject = new JSONObject(result);
                Utils.log("response listproduct api_ppob.... " + jsonObject.getString("code"));
                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray array = jsonObject.getJSONArray("result");
                    if (array.length() > 0) {
                        SharedPref.saveProductPPOBPref(getActivity(), array.toString());
                    }
                }

                SystemClock.sleep(200);
                JSONObject dataPrefix = new JSONObject();
                dataPrefix.accumulate("kd", "all");
                String jsonDataPrefix = dataPrefix.toString();

                String uriPrefix = "https://products.example/api/product_api.php?action=get_prefix&kd=all&fr=SH";
                Utils.log("uri: " + uriPrefix);
                Utils.log("data: " + jsonDataPrefix);
                String resultPrefix = PushServer.post(uriPrefix, jsonDataPrefix);
                JSONObject jsonObjectPrefix = new JSONObject(resultPrefix);
                if ("200".equals(jsonObjectPrefix.getString("code"))) {
                    JSONArray arrayPrefix = jsonObjectPrefix.getJSONArray("result");
                    if (arrayPrefix.length() > 0) {
                        SharedPref.saveProductPrefixPref(getActivity(), arrayPrefix.toString());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * No completion work is done; this fragment does not read the product caches.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
    }

}
