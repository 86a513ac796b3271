/*
 * Shows a two-column grid of per-province vote totals. The grid is filled first from a JSON array
 * cached in shared preferences, then refreshed from the server each time the screen resumes.
 * onCreate binds the adapter to suaraModels and loads the cache; onResume starts GetAllTPSAsync,
 * which posts the request, rewrites the cache and hands the parsed list to the adapter on the UI
 * thread. Text in the search box filters through the adapter, and clearing the box reloads from
 * the cache. Two more background tasks post a reset-password or a status-change request and report
 * the server's answer in a dialog.
 */
package com.dalsavia.app.page;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.SuaraPropAdapter;
import com.dalsavia.app.extend.AutoFitGridRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.SuaraPropModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuaraPropListActivity extends AppCompatActivity {

    AutoFitGridRecyclerView mRecyclerView;
    SuaraPropAdapter adapter;
    /**
     * The list the grid shows; loadDataSaksisPref and GetAllTPSAsync replace it with a new list
     * instead of editing it, and they pass each replacement to the adapter through setDataItem.
     */
    ArrayList<SuaraPropModel> suaraModels = new ArrayList<>();
    MemberModel memberModel;
    TextView addSaksi, info;
    ResetPasswordAsync resetPasswordAsync;
    UpdateStatusSaksi updateStatusSaksi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saksi_list);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        memberModel = Utils.getMember(SuaraPropListActivity.this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Perolehan Provinsi");

        addSaksi = (TextView) findViewById(R.id.addSaksi);
        // The add button is hidden on this screen, so its click listener only fires if something
        // makes the view visible again.
        addSaksi.setVisibility(View.GONE);
        addSaksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SuaraPropListActivity.this, InputSaksiActivity.class));
            }
        });

        info = (TextView) findViewById(R.id.info);
        // The list is still empty here, so this text reads a count of zero until GetAllTPSAsync
        // rewrites it; the view is hidden either way.
        info.setText("Total Provinsi " + Utils.numberFormat(suaraModels.size()));
        info.setVisibility(View.GONE);

        mRecyclerView = (AutoFitGridRecyclerView) findViewById(R.id.recycler_view);
        adapter = new SuaraPropAdapter(SuaraPropListActivity.this, suaraModels);
        mRecyclerView.setLayoutManager(new GridLayoutManager(SuaraPropListActivity.this, 2));
        mRecyclerView.setAdapter(adapter);

        // Loading the cache before any network reply lets the grid show the last known totals at
        // once; the refresh starts in onResume, which runs right after onCreate.
        loadDataSaksisPref();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so each visit posts a fresh request while the
        // cached grid stays on screen.
        new GetAllTPSAsync().execute();
    }

    /**
     * Rebuilds the list from the cached JSON array, one model per element. Any exception skips
     * setDataItem, so the adapter keeps what it had, even though suaraModels already points at the
     * new, possibly partial list.
     */
    void loadDataSaksisPref() {
        try {
            suaraModels = new ArrayList<>();
            String data = SharedPref.getAbsenIPPref(SuaraPropListActivity.this);
            // A cached string of five characters or fewer counts as no data. That covers the empty
            // string GetAllTPSAsync writes and an empty array "[]" (two characters), which leave
            // the adapter with an empty list.
            if (data.length() > 5) {
                JSONArray jArr = new JSONArray(data);
                for (int i = 0; i < jArr.length(); i++) {
                    String propData = jArr.getJSONObject(i).toString();
                    SuaraPropModel suaraModel = SuaraPropModel.setModelFromJSON(propData);
                    suaraModels.add(suaraModel);
                }
            }
            adapter.setDataItem(suaraModels);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Ketik nama provinsi");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; all filtering happens
                // as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    // A non-empty query filters the adapter on the trimmed text; clearing the box
                    // brings back the full list by reparsing the cache.
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadDataSaksisPref();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen, and the item still goes to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Takes the member id in strings[0] and an optional new password in strings[1]. The inner try
     * lets a call with only an id send a body without a "pass" field.
     */
    class ResetPasswordAsync extends AsyncTask<String, Void, Void> {

        SweetAlertDialog pDialog;
        boolean check = false;
        String defMessage = "", defPassword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.createDialog(SuaraPropListActivity.this);
            check = false;
            defMessage = defPassword = "";
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject json = new JSONObject();
                json.accumulate("id", "" + strings[0]);
                try {
                    json.accumulate("pass", "" + strings[1]);
                } catch (Exception e) {
                }
                String data = json.toString();
                String uri = "https://votes.example/api/saksi_api.php?action=reset_password";
                Utils.log("uri: " + uri);
                String results = PushServer.post(uri, data);
                JSONObject jobj = new JSONObject(results);
                Utils.log("code: " + jobj.getString("code"));
                defMessage = jobj.getString("message");
                // check becomes true only for the code string "200". It is set before the result
                // is parsed, so a parse failure after it still leads to the success dialog.
                if ("200".equals(jobj.getString("code"))) {
                    SystemClock.sleep(50);
                    check = true;
                    SuaraPropModel.setModelFromJSON(jobj.getJSONArray("result").getJSONObject(0).toString());
                    defPassword = "";
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The progress dialog closes before the outcome dialog opens. With no reply,
                // defMessage stays empty, so the error dialog has an empty body.
                pDialog.dismissWithAnimation();
                if(check){
                    Utils.showDialog(SuaraPropListActivity.this,"Informasi", "Proses Berhasil. Password saksi "+defPassword,0);
                } else {
                    // Html.fromHtml turns the server message from markup into styled text, and the
                    // "" + prefix makes it a plain String for the dialog.
                    Utils.showDialog(SuaraPropListActivity.this,"Ada kesalahan", "" + Html.fromHtml(defMessage),1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Takes the id in strings[0] and the new status in strings[1]; both are required, and a
     * missing one throws inside the try, so check stays false and the error dialog appears.
     */
    class UpdateStatusSaksi extends AsyncTask<String, Void, Void> {

        SweetAlertDialog pDialog;
        boolean check = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.createDialog(SuaraPropListActivity.this);
            check = false;
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject json = new JSONObject();
                json.accumulate("id", "" + strings[0]);
                json.accumulate("st", "" + strings[1]);
                String data = json.toString();
                String uri = "https://votes.example/api/saksi_api.php?action=update_status";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String results = PushServer.post(uri, data);
                JSONObject jobj = new JSONObject(results);
                Utils.log("code: " + jobj.getString("code"));
                defMessage = jobj.getString("message");
                if ("200".equals(jobj.getString("code"))) {
                    SystemClock.sleep(50);
                    check = true;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pDialog.dismissWithAnimation();
                if(check){
                    Utils.showDialog(SuaraPropListActivity.this,"Informasi","Proses Berhasil...",0);
                } else {
                    Utils.showDialog(SuaraPropListActivity.this,"Ada kesalahan", "" + Html.fromHtml(defMessage),1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * loaded records whether the server sent a reply that parsed and carried a code. Only then
     * does onPostExecute replace the grid.
     */
    class GetAllTPSAsync extends AsyncTask<Void, Void, Void> {
        ArrayList<SuaraPropModel> fetched;
        boolean loaded = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fetch fills its own list, so the grid keeps showing the cached entries until
            // onPostExecute hands it the new list; a fetch with no reply leaves the grid as it was.
            fetched = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SystemClock.sleep(50);
                JSONObject json = new JSONObject();
                String data = json.toString();
                String uri = "https://votes.example/api/suara_api.php?action=get_suara_provinsi";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String results = PushServer.post(uri, data);
                JSONObject jobj = new JSONObject(results);
                Utils.log("code: " + jobj.getString("code"));
                // The cache is cleared once any parsed reply arrives, before the code is checked.
                // For example, a reply with code "500" leaves the cache empty and fetched empty,
                // so the grid is emptied and the title shows zero provinces.
                SharedPref.saveAbsenIPPref(SuaraPropListActivity.this, "");
                // loaded is set after getString("code") succeeds. An unparseable reply or one
                // without a code throws first and leaves the grid and the cache untouched.
                loaded = true;
                if ("200".equals(jobj.getString("code"))) {
                    JSONArray jArr = jobj.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    // An empty result array leaves the cache as the empty string written above,
                    // which loadDataSaksisPref treats as no data.
                    if(jArr.length()>0){
                        SharedPref.saveAbsenIPPref(SuaraPropListActivity.this, jArr.toString());
                        for (int i = 0; i < jArr.length(); i++) {
                            String propData = jArr.getJSONObject(i).toString();
                            SuaraPropModel suaraModel = SuaraPropModel.setModelFromJSON(propData);
                            fetched.add(suaraModel);
                        }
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
            // Without a usable reply the cached entries stay on screen and the title keeps its
            // earlier text.
            if (!loaded) {
                return;
            }
            suaraModels = fetched;
            Utils.log("get TPS size " + suaraModels.size());
            try {
                adapter.setDataItem(suaraModels);
                info.setText("Total Provinsi " + Utils.numberFormat(suaraModels.size()));
                // The bar title changes from the fixed "Perolehan Provinsi" to one that carries
                // the formatted count. With 34 entries it reads "Perolehan" then the formatted 34,
                // then "Provinsi".
                getSupportActionBar().setTitle("Perolehan " + Utils.numberFormat(suaraModels.size()) + " Provinsi");
            } catch (Exception e) {
            }
        }
    }

}
