/*
 * Shows the member's schedule entries (the member comes from Utils.getMember) in a searchable
 * list, and lets the member cancel an entry or start ZXingCamera for check-in. onCreate fills the
 * list at once from a JSON array cached in SharedPref. It then starts GetMyJadwalAsync, which
 * posts the member's id, phone and latitude, rewrites that cache and calls loadAllJadwals again on
 * the UI thread. showChoiceAction stores the chosen entry and its adapter position in defModel and
 * defPosition. CancelMyJadwalAsync sends that entry's id, and on success refreshItemAdapter
 * redraws the row at defPosition.
 */
package com.dalsavia.app.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.MyJadwalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.JadwalModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJadwalActivity extends AppCompatActivity {
    SearchView searchView;
    EmptyRecyclerView listMyJadwal;
    TextView progMyJadwal;
    MyJadwalAdapter adapter;
    GetMyJadwalAsync getMyJadwalAsync;
    /**
     * Every loadAllJadwals call replaces this with a new list, so the adapter built in onCreate
     * only sees new data through setItemData.
     */
    ArrayList<JadwalModel> prods = new ArrayList<>();
    CancelMyJadwalAsync cancelMyJadwalAsync;
    MemberModel member = new MemberModel();
    BottomSheetDialog dialogOptions;
    /**
     * defPosition and defModel hold the entry picked in the last showChoiceAction call;
     * defPosition is -1 until then. The cancel task and refreshItemAdapter read them after the
     * network round trip.
     */
    int defPosition = -1;
    JadwalModel defModel = new JadwalModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = Utils.getMember(MyJadwalActivity.this);
        // requestFeature has to run before setContentView below, because the window rejects
        // feature requests once content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // Slide transitions need API 21. finishAfterTransition plays the right-edge exit set here
        // when the user navigates Up.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.LEFT);
            getWindow().setEnterTransition(slide);

            Slide slide1 = new Slide();
            slide1.setSlideEdge(Gravity.RIGHT);
            getWindow().setExitTransition(slide1);
        }

        setContentView(R.layout.activity_myjadwal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("JADWAL PASIEN");

        searchView = (SearchView) findViewById(R.id.searchMyJadwal);
        searchView.setQueryHint("Ketik no registrasi");
        boolean isLanfEng = Utils.getLang(MyJadwalActivity.this).equalsIgnoreCase("id") ? true : false;

        listMyJadwal = (EmptyRecyclerView) findViewById(R.id.listMyJadwal);
        // A one-column grid, so the entries stack vertically.
        listMyJadwal.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new MyJadwalAdapter(this, prods);

        // The decoration gets spanCount 5 while the layout has one column, so offsets follow
        // position % 5. For example, 5dp is 10px at density 2, so item 7 is column 2 and gets left
        // 4px, right 4px and top 10px.
        listMyJadwal.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listMyJadwal.setAdapter(new ScaleInAnimatorAdapter(adapter, listMyJadwal));

        progMyJadwal = (TextView) findViewById(R.id.progMyJadwal);
        progMyJadwal.setText("Data jadwal anda tidak ditemukan, silahkan melakukan registrasi Pasien Klinik Herbal di menu Klinik...");
        listMyJadwal.setEmptyView(progMyJadwal);

        // Shows the cached schedule right away; the network refresh started at the end of onCreate
        // reloads it when it finishes.
        loadAllJadwals();
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean queryTextFocused) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.length() > 0) {
                } else {
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text filters the adapter's current items by the trimmed query.
                // Clearing the box rebuilds prods from the cache, and the extra setItemData hands
                // the adapter that same new list again.
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllJadwals();
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        // After 800 ms, moves focus from the expanded search field to the list and hides the
        // keyboard, so the screen does not open with the keyboard up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
                listMyJadwal.requestFocus();
                Utils.hideKeyboard(MyJadwalActivity.this);
            }
        }, 800);

        if (getMyJadwalAsync != null) {
            getMyJadwalAsync.cancel(true);
        }
        getMyJadwalAsync = new GetMyJadwalAsync();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            getMyJadwalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getMyJadwalAsync.execute();
        }

    }


    /**
     * Rebuilds prods from the cached JSON array, one JadwalModel per object. If the cache is empty
     * or not an array, or an object fails to parse, the exception is printed and the adapter still
     * receives whatever was parsed before it, which may be an empty list.
     */
    void loadAllJadwals() {
        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);
            try {
                String jsonString = SharedPref.getResponseBeasiswaPref(MyJadwalActivity.this);

                JSONArray jarr = new JSONArray(jsonString);
                for (int item = 0; item < jarr.length(); item++) {
                    JSONObject mObject = jarr.getJSONObject(item);

                    JadwalModel prod = JadwalModel.setModelFromJSON("" + mObject.toString());
                    prods.add(prod);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setItemData(prods);
        } catch (Exception e) {

        }
    }

    /**
     * The parameters shadow the fields of the same name, hence the explicit this. assignments; the
     * stored values outlive the sheet so the cancel task can use them.
     */
    public void showChoiceAction(final Context ctx, JadwalModel defModel, int defPosition) {
        this.defModel = defModel;
        this.defPosition = defPosition;
        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);
        String title = "";
        title = "PILIHAN";
        ((TextView) view.findViewById(R.id.title)).setText("" + title);


        ListView listview = (ListView) view.findViewById(R.id.listview);
        // The click handler below keys off these positions: 1 starts the cancel task, 2 starts
        // ZXingCamera, and the others only close the sheet.
        String[] names = new String[]{
                "GANTI HARI",
                "BATAL",
                "CHECKIN",
                "TUTUP"
        };
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, final int position, final long arg) {
                // dialogOptions is assigned further down before show(), so it is set by the time a
                // click arrives; the sheet closes before any action runs.
                dialogOptions.cancel();
                if (position > -1) {
                    if (position == 0) {
                        // no action for this choice
                    } else if (position == 1) {
                        // Sets status 4 on the selected model before the request is sent. The row
                        // is redrawn with it only if the cancel task reports success.
                        MyJadwalActivity.this.defModel.setStatus(4);
                        // Cancelling a still-running earlier task means it gets onCancelled
                        // instead of onPostExecute, so only the latest choice shows its toast.
                        if (cancelMyJadwalAsync != null) {
                            cancelMyJadwalAsync.cancel(true);
                        }
                        cancelMyJadwalAsync = new CancelMyJadwalAsync();
                        if (Build.VERSION.SDK_INT >= 11) {
                            cancelMyJadwalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            cancelMyJadwalAsync.execute();
                        }
                    } else if (position == 2) {
                        Intent intent = new Intent(ctx, ZXingCamera.class);
                        startActivity(intent);
                    }
                }
            }
        });
        dialogOptions = new BottomSheetDialog(ctx);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Rebinds only the row at defPosition, so that row picks up the status set before the cancel
     * request.
     */
    void refreshItemAdapter() {
        try {
            adapter.notifyItemChanged(defPosition);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // From API 21, finishAfterTransition plays the exit Slide set in onCreate; older versions
        // just finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spaces grid items so the horizontal spacing in each row is shared evenly across the
     * spanCount columns given here, whatever span count the layout manager uses.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, the outer sides get the full spacing too. With spanCount 5 and
                // spacing 10, column 0 gets left 10 and right 2, and column 4 gets left 2 and
                // right 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset here; every row gets the bottom one, so
                // rows are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, left grows and right shrinks across a row, so neighbouring gaps
                // add up to one spacing. With spanCount 5 and spacing 10, column 0 gets 0/8,
                // column 1 gets 2/6, and column 4 gets 8/0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top offset, so the first row sits flush with the list
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the display density, for example 5dp at density 2.75 gives
        // 13.75, which rounds to 14px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    class GetMyJadwalAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject responseObject = null;
            try {
                android.os.SystemClock.sleep(50);
                System.gc();

                // The request body holds the member id, phone and stored latitude, each forced to
                // a string.
                JSONObject j_local = new JSONObject();
                j_local.accumulate("im", "" + member.getId());
                j_local.accumulate("hp", "" + member.getNo_hp());
                j_local.accumulate("lat", "" + SharedPref.getLatitudePref(MyJadwalActivity.this));
                String data = j_local.toString();
                String uri = "https://api.clinic.example/api/klinik_api.php?action=get_jadwal";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);

                String hasilNya = PushServer.post(uri, data);
                responseObject = new JSONObject(hasilNya);
                Utils.log("code: " + responseObject.getString("code"));
                // On code 200 the cache is replaced only by a non-empty result, so an empty result
                // keeps the previous entries; any other code clears the cache. A network or parse
                // exception leaves the cache as it was.
                if ("200".equals(responseObject.getString("code"))) {
                    JSONArray jArr = responseObject.getJSONArray("result");
                    Utils.log("jArr.length() saveSubAddressPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveResponsBeasiswaPref(MyJadwalActivity.this, jArr.toString());
                        Utils.log("jArr.length(): " + "save saveSubAddressPref async");
                    }
                } else {
                    SharedPref.saveResponsBeasiswaPref(MyJadwalActivity.this, "");
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so it can rebuild the list from the cache just written.
            loadAllJadwals();
        }
    }

    class CancelMyJadwalAsync extends AsyncTask<Void, Void, Void> {
        /**
         * success and defMessage are set in doInBackground and read in onPostExecute, which
         * AsyncTask runs after it.
         */
        KProgressHUD hud;
        String defMessage = "";
        boolean success = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD from Utils is dismissed in onPostExecute whatever the outcome.
            hud = Utils.createProgressHUD(MyJadwalActivity.this);
            defMessage = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject responseObject = null;
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject j_local = new JSONObject();
                // Sends the id of the model chosen in showChoiceAction, together with the member's
                // phone and latitude.
                j_local.accumulate("id", "" + defModel.getId());
                j_local.accumulate("hp", "" + member.getNo_hp());
                j_local.accumulate("lat", "" + SharedPref.getLatitudePref(MyJadwalActivity.this));

                String data = j_local.toString();
                String uri = "https://api.clinic.example/api/klinik_api.php?action=cancel_jadwal";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);

                String hasilNya = PushServer.post(uri, data);
                responseObject = new JSONObject(hasilNya);
                Utils.log("code: " + responseObject.getString("code"));
                if ("200".equals(responseObject.getString("code"))) {
                    success = true;
                } else {
                    // An exception, including a reply without a message field, leaves success
                    // false and defMessage empty, so the failure toast then shows no detail.
                    defMessage = responseObject.getString("message");
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                hud.dismiss();
                if (success) {
                    Utils.toast(MyJadwalActivity.this, "Proses berhasil...");
                    // On success, only the stored row is redrawn; the schedule is not fetched
                    // again.
                    refreshItemAdapter();
                } else {
                    Utils.toast(MyJadwalActivity.this, "Proses gagal..." + "\n" + defMessage);
                }
            } catch (Exception e) {
            }
        }
    }

}
