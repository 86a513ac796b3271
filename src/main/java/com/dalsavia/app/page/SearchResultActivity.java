/*
 * Runs a product search for the query carried in the intent extra "query" and shows the matching
 * products in a grid. handleIntent runs on creation and on every new intent, cancelling any search
 * in progress before starting SearchProductAsync. That task posts the query and the stored
 * latitude, builds a fresh product list off the UI thread and swaps it into the adapter. An empty
 * result shows a toast, and a text view is registered as the list's empty view.
 * GridSpacingItemDecoration spreads a fixed gap between grid cells by column.
 */
package com.dalsavia.app.page;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {

    SearchView searchView;
    EmptyRecyclerView listProdukUKM;
    /**
     * Replaced, not edited, when a search finishes; the adapter receives the new list through
     * setItemData.
     */
    ArrayList<ProductModel> prods = new ArrayList<>();
    ProductVerticalAdapter adapter;
    /**
     * Held so a newer query can cancel the previous search before it finishes.
     */
    SearchProductAsync searchProductAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hasil Pencarian Produk");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        searchView = (SearchView) findViewById(R.id.searchTransSearch);
        searchView.setQueryHint("Ketik nama produk");

        listProdukUKM = (EmptyRecyclerView) findViewById(R.id.listSearch);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ProductVerticalAdapter(this, prods);
        // Five spans and a 5dp gap are passed here, while the layout manager above uses two
        // columns; offsets are computed from the span count given to the decoration.
        listProdukUKM.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listProdukUKM.setItemAnimator(new DefaultItemAnimator());
        listProdukUKM.setAdapter(adapter);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself on updates.
        listProdukUKM.setHasFixedSize(true);
        TextView progSearch = (TextView) findViewById(R.id.progSearch);
        progSearch.setText("Data produk belum ada, nantikan produk-produk Thoyyiban dikota anda...");
        // progSearch is handed to the list as its empty view, which carries the "no products yet"
        // text.
        listProdukUKM.setEmptyView(progSearch);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent starts a fresh search with its own query; the activity's stored intent
        // is not replaced here.
        handleIntent(intent);
    }

    /**
     * A missing extra makes query null, and the NullPointerException from length() is swallowed,
     * so no search runs; an empty query is ignored the same way.
     */
    private void handleIntent(Intent intent) {
        try {
            String query = intent.getStringExtra("query");
            Log.e("SEARCH..", "query search... " + query);
            if (query.length() > 0) {
                if (searchProductAsync != null) {
                    // A cancelled task gets onCancelled instead of onPostExecute, so its results
                    // never overwrite the newer search.
                    searchProductAsync.cancel(true);
                }

                searchProductAsync = new SearchProductAsync();
                // The thread pool lets the search run at once instead of waiting behind other
                // tasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    searchProductAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                } else {
                    searchProductAsync.execute(query);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches products by name; the progress HUD is shown in onPreExecute and dismissed in
     * onPostExecute or onCancelled.
     */
    class SearchProductAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;
        ArrayList<ProductModel> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(SearchResultActivity.this);
            // A new list per run so results are never mixed with those of an earlier search.
            items = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... par) {
            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();

                JSONObject jsonObject = new JSONObject();
                // The query goes under "nm" and the stored latitude under "lat", both as strings.
                jsonObject.accumulate("nm", par[0] + "");
                jsonObject.accumulate("lat", SharedPref.getLatitudePref(SearchResultActivity.this) + "");
                String des = jsonObject.toString();
                String uri = "https://backend.example/api/produk_api.php?action=get_produk";
                Utils.log("uri: " + uri);
                Utils.log("data: " + des);
                String res = PushServer.post(uri, des);
                JSONObject jsonObj = new JSONObject(res);
                Utils.log("code: " + jsonObj.getString("code"));
                // Any code other than "200", or any exception, leaves items empty, which later
                // shows the not-found toast.
                if ("200".equals(jsonObj.getString("code"))) {

                    JSONArray jArr = jsonObj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        for (int x = 0; x < jArr.length(); x++) {
                            ProductModel m = ProductModel.setModelFromJSON(jArr.getJSONObject(x).toString());
                            items.add(m);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Dismissing here keeps the HUD from staying on screen when a newer search cancels
            // this one.
            hud.dismiss();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                prods = items;
                adapter.setItemData(prods);
                // Fewer than one item means an empty or failed search, and both are reported as
                // not found.
                if (prods.size()<1)
                    Utils.toast(SearchResultActivity.this, "Data tidak ditemukan...");
            } catch (Exception e) {}
        }
    }

    /**
     * Converts dp to whole pixels using the screen density and rounds, e.g. 5dp at density 2.0
     * becomes 10px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Gives each grid cell left and right offsets so that the gaps between neighbouring cells add
     * up to the spacing value.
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
            // Assumes items fill rows in order, so position 7 with 5 spans sits in column 2.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, outer sides also get spacing: spacing 10 and 5 spans give column 0
                // left 10, right 2, and column 4 left 2, right 10; integer division truncates.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, and every cell gets a bottom gap, so rows are
                // separated once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 10 and 5 spans give column 0 left 0, right 8, and column
                // 1 left 2, right 6, so each inner gap is 8 plus 2, which is 10, and the outer
                // sides get 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap, so there is none above the first row and
                // none below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
