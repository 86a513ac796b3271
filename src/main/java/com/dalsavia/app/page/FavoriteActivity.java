/*
 * Shows the member's favorites in a searchable list that is first drawn from a JSON array cached
 * in SharedPref and then refreshed from the server. onCreate sets up the toolbar, search box and
 * RecyclerView, draws the cache through loadAllFavorites and starts GetFavoriteAsync. That task
 * posts the member id and clears the cache. It stores the returned array only for a code 200 reply
 * with at least one row, then calls loadAllFavorites on the main thread to redraw. Typing filters
 * the adapter, while clearing the box reloads the full list from the cache.
 */
package com.dalsavia.app.page;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.FavoriteAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteActivity extends AppCompatActivity {

    FavoriteAdapter adapter;

    SearchView searchView;

    /**
     * Backing list for the adapter. loadAllFavorites swaps in a new list instead of clearing this
     * one, so each reload has to pass the new reference to the adapter with setItemData.
     */
    ArrayList<FavoriteModel> prods = new ArrayList<>();
    EmptyRecyclerView listProdukUKM;
    TextView progProdukUKM;
    Bundle extras;
    /**
     * Toolbar title and search-hint word. onCreate overwrites this default from the intent's tipe
     * extra.
     */
    String tipe = "FAVORITE";
    /**
     * Kept so that starting a refresh can cancel one that is still running.
     */
    GetFavoriteAsync getFavoriteAsync;

    /**
     * Replaced in onCreate by the stored member, whose id the refresh task sends.
     */
    MemberModel member = new MemberModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = Utils.getMember(FavoriteActivity.this);
        // Window features have to be requested before setContentView below; Android throws if the
        // content is already set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Slide transitions exist only from Lollipop on. Entering slides in from the left edge and
        // exiting slides toward the right; older devices open and close without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.LEFT);
            getWindow().setEnterTransition(slide);

            // set an exit transition
            slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setExitTransition(slide);
        }
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        extras = getIntent().getExtras();
        // Without extras, getExtras returns null, this call throws and the catch keeps FAVORITE.
        // Extras without a tipe entry fall back to BERITA instead, so tipe is never null when the
        // title and hint use it below.
        try {
            tipe = extras.getString("tipe");
            if (tipe == null) {
                tipe = "BERITA";
            }
        } catch (Exception e) {

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("" + tipe);

        searchView = (SearchView) findViewById(R.id.searchProdukUKM);

        searchView.setQueryHint("Ketik judul " + tipe.toLowerCase());
        Utils.getLang(FavoriteActivity.this).equalsIgnoreCase("id");
        listProdukUKM = (EmptyRecyclerView) findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new FavoriteAdapter(FavoriteActivity.this, prods);
        // Spacing is 5 dp converted to pixels for this screen's density, and the outer edges get
        // no spacing.
        listProdukUKM.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listProdukUKM.setItemAnimator(new DefaultItemAnimator());
        listProdukUKM.setAdapter(adapter);
        listProdukUKM.setHasFixedSize(true);

        progProdukUKM = (TextView) findViewById(R.id.progProdukUKM);
        progProdukUKM.setText("Data tidak ditemukan...");
        listProdukUKM.setEmptyView(progProdukUKM);

        // Draws whatever is already cached right away, before the network refresh started at the
        // end of onCreate returns.
        loadAllFavorites();

        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any non-empty text filters the adapter on the trimmed query, so " tea " filters
                // on "tea". An empty box rebuilds prods from the cache and gives the full list
                // back to the adapter. Returning false leaves the SearchView's default handling in
                // place.
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllFavorites();
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        Handler handler = new Handler();
        // 800 ms after the screen opens, focus moves from the expanded search field to the list
        // and the keyboard is hidden, so the screen does not stay open with the keyboard up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
                listProdukUKM.requestFocus();
                Utils.hideKeyboard(FavoriteActivity.this);
            }
        }, 800);

        // Cancels any earlier task before starting a new one. From Honeycomb on, the task runs on
        // the thread pool so it does not wait behind other AsyncTasks on the default serial
        // executor. Any failure to start is swallowed, and the cached list stays shown.
        try {
            if (getFavoriteAsync != null) {
                getFavoriteAsync.cancel(true);
            }
            getFavoriteAsync = new GetFavoriteAsync();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFavoriteAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getFavoriteAsync.execute();
            }
        } catch (Exception e){}
    }


    /**
     * Rebuilds prods with one FavoriteModel per element of the cached JSON array and hands it to
     * the adapter. If the cache cannot be parsed as an array, the exception is logged and an empty
     * list is sent, so the list shows its empty view. If a row fails partway through, the loop
     * stops and the rows already added are still shown.
     */
    void loadAllFavorites(){
        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);
            try {
                String absen = SharedPref.getAbsenIPPref(FavoriteActivity.this);
                JSONArray jArr = new JSONArray(absen);
                FavoriteModel model;
                for(int i=0;i<jArr.length();i++){
                    JSONObject row = jArr.getJSONObject(i);
                    model = FavoriteModel.setModelFromJSON(row.toString());
                    prods.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setItemData(prods);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // From Lollipop on, finishAfterTransition plays the exit slide set up in onCreate before
        // the activity closes; older devices simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets per-cell offsets so that grid columns share the spacing evenly, with the column taken
     * as position modulo spanCount. With spacing 10 and spanCount 5 and includeEdge true: column 0
     * gets left 10 and right 2, column 1 gets left 8 and right 4, and column 4 gets left 2 and
     * right 10. Every inner gap then totals 10, the first row gets top 10 and every row gets
     * bottom 10. With includeEdge false: column 0 gets left 0 and right 8, column 4 gets left 8
     * and right 0, and only rows after the first get a top offset.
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
                // The arithmetic is integer and truncates. For spacing 13, spanCount 5 and column
                // 1, left = 13 - 13/5 = 13 - 2 = 11.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels with the display density. At density
     * 2.0, dpToPx(5) returns 10; at 1.5 it returns Math.round(7.5) = 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Refreshes the favorites cache off the main thread, then redraws the list from it.
     */
    class GetFavoriteAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject iparams = new JSONObject();
                // The body is a one-key JSON object holding the member id as a string, for example
                // {"im":"42"} for id 42.
                iparams.accumulate("im", "" + member.getId());
                String data = iparams.toString();
                String uri = "https://api.example/api/wishlist_api.php";
                uri += "?action=get_favorit";

                Utils.log("uri: "+uri);
                Utils.log("data: " + data);
                String json = PushServer.post(uri, data);

                JSONObject jObj = new JSONObject(json);
                String code = jObj.getString("code");
                Utils.log("code: " + code);
                // The cache is emptied before the code is checked. A non-200 reply, a missing
                // result array or an empty array therefore all leave the list empty after redraw.
                // A failure in the request itself happens before this point and keeps the old
                // cache.
                SharedPref.saveAbsenIPPref(FavoriteActivity.this, "");
                if ("200".equals(code)) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    Utils.log("jArr.length() saveAbsenIPPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveAbsenIPPref(FavoriteActivity.this, jArr.toString());
                        Utils.log("jArr.length(): " + "saveAbsenIPPref async");
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so it may touch prods and the adapter. It redraws whether
            // or not the request succeeded, though not when the task was cancelled.
            loadAllFavorites();
        }

    }
}
