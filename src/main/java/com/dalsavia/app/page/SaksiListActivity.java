/*
 * Shows the signed-in member's TPS entries in a two-column grid and lets them reset an entry's
 * password or toggle its status. The list is drawn first from the JSON array cached in SharedPref,
 * then replaced on every resume by GetAllTPSAsync, which posts the member id, caches the new array
 * and swaps a fresh list into the adapter. confirmSaksiAction opens a confirmation dialog and, on
 * confirm, starts ResetPasswordAsync or UpdateStatusSaksi. A successful status change starts
 * GetAllTPSAsync again. The search box filters the adapter, and clearing it reloads the cached
 * array.
 */
package com.dalsavia.app.page;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.dalsavia.app.adapter.SaksiListAdapter;
import com.dalsavia.app.extend.AutoFitGridRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.TPSModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaksiListActivity extends AppCompatActivity {

    AutoFitGridRecyclerView mRecyclerView;
    SaksiListAdapter adapter;
    /**
     * Backing list for the adapter; both loaders build a new list and hand it to the adapter
     * rather than editing this one in place, so the adapter's copy and this field may briefly
     * differ after a failed parse.
     */
    ArrayList<TPSModel> tpsModels = new ArrayList<>();
    TextView addSaksi, info;
    /**
     * Read once in onCreate; its id is the only key sent when fetching the TPS list, so a null id
     * means no request is made.
     */
    MemberModel memberModel;
    /**
     * Both task fields are kept so that a second confirmation cancels a still-running task of the
     * same kind before starting a new one.
     */
    ResetPasswordAsync resetPasswordAsync;
    UpdateStatusSaksi updateStatusSaksi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saksi_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        memberModel = Utils.getMember(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DAFTAR TPS ANDA");

        addSaksi = (TextView) findViewById(R.id.addSaksi);
        addSaksi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(SaksiListActivity.this, InputSaksiActivity.class);
                startActivity(i);
            }
        });

        info = (TextView) findViewById(R.id.info);
        // At this point the list is still empty, and loadDataSaksisPref does not touch this text,
        // so the total only changes when GetAllTPSAsync finishes.
        info.setText("Total TPS " + Utils.numberFormat(tpsModels.size()));
        mRecyclerView = (AutoFitGridRecyclerView) findViewById(R.id.recycler_view);
        adapter = new SaksiListAdapter(this, tpsModels);
        // Two columns are fixed here regardless of the auto-fit view type.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        // Shows the last cached server result straight away so the grid is not blank while the
        // network load started in onResume runs.
        loadDataSaksisPref();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first start and a return from InputSaksiActivity, so
        // entries added there appear; plain execute() uses AsyncTask's default executor.
        new GetAllTPSAsync().execute();
    }

    /**
     * mode 1 asks to reset the entry's password, mode 2 asks to flip its status; any other mode
     * shows nothing.
     */
    public void confirmSaksiAction(final TPSModel saksiModel, int mode) {
        String message = "Anda yakin akan me-reject saksi "+saksiModel.getNo()+" ?";
        if (mode==1) {
            new SweetAlertDialog(SaksiListActivity.this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Reset Password")
                    .setContentText("Anda yakin akan me-reset password TPS " + saksiModel.getNo() + " ?")
                    .setConfirmText("Proses")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // cancel(true) may interrupt the running thread; the old task's
                            // onPostExecute is then not delivered, so only the newest result
                            // reaches the screen.
                            if (resetPasswordAsync != null)
                                resetPasswordAsync.cancel(true);
                            resetPasswordAsync = new ResetPasswordAsync();
                            // From Honeycomb on, execute() runs tasks one after another, so the
                            // thread pool lets this request run beside a list load instead of
                            // queueing behind it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // Only the id is passed, so par[1] in doInBackground is out of
                                // range and its inner catch leaves "pass" out of the request.
                                resetPasswordAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, saksiModel.getId());
                            } else {
                                resetPasswordAsync.execute(saksiModel.getId());
                            }
                        }
                    })
                    .setCancelText("Batal")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        } else if (mode==2) {
            // The new status is the opposite of an inactive one: status 0 sends 1 with the
            // activate message, while any other status, e.g. 1 or 2, sends 0 with the reject
            // message.
            int sta = 0;
            if (saksiModel.getStatus()==0) {
                message = "Anda yakin akan meng-aktifkan saksi "+saksiModel.getNo()+" ?";
                sta = 1;
            }
            // A final copy is needed because the anonymous click listener below captures it.
            final int sta_new = sta;
            new SweetAlertDialog(SaksiListActivity.this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Reject Saksi")
                    .setContentText(message)
                    .setConfirmText("Proses")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            if (updateStatusSaksi != null)
                                updateStatusSaksi.cancel(true);
                            updateStatusSaksi = new UpdateStatusSaksi();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // The new status is sent as a string, e.g. "1", matching how the
                                // task reads par[1].
                                updateStatusSaksi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, saksiModel.getId(), sta_new+"");
                            } else {
                                updateStatusSaksi.execute(saksiModel.getId(), sta_new+"");
                            }
                        }
                    })
                    .setCancelText("Batal")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Rebuilds the list from the cached JSON array string and pushes it to the adapter; any parse
     * failure is swallowed, leaving the adapter on its previous list.
     */
    void loadDataSaksisPref() {
        try {
            tpsModels = new ArrayList<>();
            String jArr = SharedPref.getTipeAdminPref(this);
            // Strings of five characters or fewer are not parsed, so an empty cached array "[]"
            // (two characters) yields an empty list without touching JSONArray.
            if (jArr.length()>5) {
                JSONArray ar = new JSONArray(jArr);
                for (int x=0;x<ar.length();x++) {
                    TPSModel tm = TPSModel.setModelFromJSON(ar.getJSONObject(x).toString());
                    tpsModels.add(tm);
                }
            }
            // Called even when nothing was parsed, so the grid is cleared rather than left showing
            // stale rows.
            adapter.setDataItem(tpsModels);
        } catch (Exception e) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_saksi, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Ketik nama saksi");

        // Typing narrows the adapter through its filter, while clearing the box restores the full
        // list from the cache rather than from tpsModels.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.length()>0) {
                    // The query is trimmed, so "  12 " filters the same as "12"; a string of only
                    // spaces still takes this branch and filters on "".
                    adapter.getFilter().filter(s.trim());
                } else {
                    loadDataSaksisPref();
                }
                // Returning false leaves the SearchView's default handling in place for both
                // callbacks.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes this screen; the item is still passed to super afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the member's TPS list from the server off the UI thread and publishes it in
     * onPostExecute, which is the only place the total count text is updated.
     */
    class GetAllTPSAsync extends AsyncTask<Void, Void, Void> {

        ArrayList<TPSModel> loaded = new ArrayList<>();
        /**
         * Set only when the request or parsing throws; onPostExecute then shows an error and keeps
         * the list already on screen.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // doInBackground appends to this task's own list. tpsModels and the adapter keep the
            // old list until onPostExecute.
            loaded = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... par) {
            try {
                SystemClock.sleep(50);
                // With no member id the request is skipped, loaded stays empty and failed stays
                // false, so the grid and count are cleared without an error dialog.
                if (memberModel.getId()!=null) {
                    JSONObject jsonObject = new JSONObject();
                    // The member id is sent under key "im" as a string, e.g. id 42 becomes "42".
                    jsonObject.accumulate("im", memberModel.getId() + "");
                    String des = jsonObject.toString();
                    String uri = "https://backend.example/api/tps_api.php?action=get_tps_member";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + des);
                    String res = PushServer.post(uri, des);
                    JSONObject jsonObj = new JSONObject(res);
                    Utils.log("code: " + jsonObj.getString("code"));
                    // Any code other than "200" leaves the list empty; a failure while parsing
                    // keeps the current list.
                    if ("200".equals(jsonObj.getString("code"))) {
                        JSONArray jArr = jsonObj.getJSONArray("result");
                        Utils.log("jArr.length(): " + jArr.length());
                        // The raw array is cached before parsing, so a later loadDataSaksisPref
                        // (on create or when the search box is cleared) shows this result even if
                        // a row below fails to parse.
                        SharedPref.saveTipeAdminPref(SaksiListActivity.this, jArr.toString());
                        if (jArr.length() > 0) {
                            for (int x = 0; x < jArr.length(); x++) {
                                TPSModel tm = TPSModel.setModelFromJSON(jArr.getJSONObject(x).toString());
                                loaded.add(tm);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utils.log("get TPS size " + loaded.size());
            try {
                // A failure returns before the swap, so tpsModels, the adapter and the count keep
                // their previous values.
                if (failed) {
                    Utils.showDialog(SaksiListActivity.this, "Ada kesalahan", "Gagal memuat data TPS", 1);
                    return;
                }
                // The whole list is replaced at once, so the adapter never sees a half-filled list
                // from the background thread.
                tpsModels = loaded;
                adapter.setDataItem(tpsModels);
                info.setText("Total TPS "+Utils.numberFormat(tpsModels.size()));
            } catch (Exception e) {}
        }
    }

    /**
     * Sends an entry id and its new status to the server and reports the outcome; par[0] is the id
     * and par[1] the status string.
     */
    class UpdateStatusSaksi extends AsyncTask<String, Void, Void> {

        SweetAlertDialog pDialog;
        boolean check = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog returned here is held so onPostExecute can dismiss it whatever the
            // outcome.
            pDialog = Utils.createDialog(SaksiListActivity.this);
            // Fields are reset because the fields are instance state of this task and start each
            // run from a known state.
            check = false;
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... par) {
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("id", par[0]+"");
                jsonObject.accumulate("st", par[1]+"");
                String des = jsonObject.toString();
                String uri = "https://backend.example/api/saksi_api.php?action=update_status";
                Utils.log("uri: " + uri);
                Utils.log("data: " + des);
                String res = PushServer.post(uri, des);
                JSONObject jsonObj = new JSONObject(res);
                Utils.log("code: " + jsonObj.getString("code"));
                // The message is read before the code is checked, so a non-200 reply still has its
                // server text ready for the error dialog; if parsing fails earlier it stays empty.
                defMessage = jsonObj.getString("message");
                if ("200".equals(jsonObj.getString("code"))) {
                    SystemClock.sleep(50);
                    check = true;
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pDialog.dismissWithAnimation();
                if (check) {
                    Utils.showDialog(SaksiListActivity.this, "Informasi", "Proses Berhasil...", 0);
                    // On success the list is fetched again so the changed status shows in the
                    // grid.
                    new GetAllTPSAsync().execute();
                } else {
                    // Html.fromHtml turns markup in the server message into plain text; joining
                    // with "" converts the result to a String for the dialog.
                    Utils.showDialog(SaksiListActivity.this, "Ada kesalahan", "" + Html.fromHtml(defMessage), 1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the server to reset an entry's password by id and shows a success or error dialog; it
     * follows the same check and message rules as UpdateStatusSaksi.
     */
    class ResetPasswordAsync extends AsyncTask<String, Void, Void> {

        SweetAlertDialog pDialog;
        boolean check = false;
        String defMessage = "", defPassword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.createDialog(SaksiListActivity.this);
            check = false;
            defMessage = "";
            defPassword = "";
        }

        @Override
        protected Void doInBackground(String... par) {
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("id", par[0]+"");
                // A second argument is optional: when only an id is passed, reading par[1] throws
                // and this inner catch keeps the request going without "pass".
                try {
                    jsonObject.accumulate("pass", par[1]+"");
                }catch (Exception x){}
                String des = jsonObject.toString();
                String uri = "https://backend.example/api/saksi_api.php?action=reset_password";
                Utils.log("uri: " + uri);
                Utils.log("data: " + des);
                String res = PushServer.post(uri, des);
                JSONObject jsonObj = new JSONObject(res);
                Utils.log("code: " + jsonObj.getString("code"));
                defMessage = jsonObj.getString("message");
                // Success needs the code "200"; the first element of the result array is then
                // parsed as a TPSModel.
                if ("200".equals(jsonObj.getString("code"))) {
                    SystemClock.sleep(50);
                    check = true;
                    JSONArray jArr = jsonObj.getJSONArray("result");
                    TPSModel.setModelFromJSON(jArr.getJSONObject(0).toString());
                    defPassword = "";
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pDialog.dismissWithAnimation();
                if (check) {
                    // defPassword is appended to the success text as it stands after
                    // doInBackground.
                    Utils.showDialog(SaksiListActivity.this, "Informasi", "Proses Berhasil. Password saksi "+defPassword, 0);
                } else {
                    Utils.showDialog(SaksiListActivity.this, "Ada kesalahan", "" + Html.fromHtml(defMessage), 1);
                }
            } catch (Exception e) {}
        }
    }
}
