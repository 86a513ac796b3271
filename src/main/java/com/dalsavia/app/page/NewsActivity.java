/*
 * Lists news-style entries for a category taken from the starting Intent, optionally narrowed to
 * one subcategory, with a search box over the list. onCreate reads the extras tipe, link and
 * id_subkategori, sets up the list and starts GetNewsAsync. That task posts an empty JSON object,
 * stores the result array in SharedPref and then calls loadAllNews on the UI thread. loadAllNews
 * picks a cached array by tipe, turns each object into an InfoModel and hands the filtered list to
 * the adapter. The list stays empty until that first fetch finishes, because onCreate does not
 * load the cache itself.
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
import com.dalsavia.app.adapter.NewsAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {
    SearchView searchView;
    EmptyRecyclerView listProdukUKM;
    TextView progProdukUKM;
    NewsAdapter adapter;
    GetNewsAsync getNewsAsync;
    ArrayList<InfoModel> prods = new ArrayList<>();
    Bundle extras;
    /**
     * These defaults apply when the Intent carries no extras: tipe stays BERITA, and the other two
     * stay empty.
     */
    String tipe = "BERITA";
    String idSubkategori = "";
    String linkInfo = "";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Utils.log("onRestoreInstanceState ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.hideKeyboard(NewsActivity.this);
            }
        }, 800);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.LEFT);
            getWindow().setEnterTransition(slide);

            Slide slide1 = new Slide();
            slide1.setSlideEdge(Gravity.RIGHT);
            getWindow().setExitTransition(slide1);
        }

        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        extras = getIntent().getExtras();
        // With no extras, extras is null and getString throws, so tipe keeps its default. An extra
        // that is present but null also falls back to BERITA, which keeps tipe non-null for the
        // toLowerCase call below.
        try {
            tipe = extras.getString("tipe");
            if (tipe == null) {
                tipe = "BERITA";
            }
        } catch (Exception e) {
        }
        try {
            // Stays "" when extras is null; an explicit null extra stays null, which GetNewsAsync
            // checks before use.
            linkInfo = extras.getString("link");
        } catch (Exception e) {
        }

        try {
            // An empty value means loadAllNews applies no subcategory filter.
            idSubkategori = extras.getString("id_subkategori");
            Utils.log("id subkateogori: " + idSubkategori);
            if (idSubkategori == null) {
                idSubkategori = "";
            }
        } catch (Exception e) {
            idSubkategori = "";
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadAllNews may later replace this title with the subcategory name.
        getSupportActionBar().setTitle("" + tipe);

        searchView = (SearchView) findViewById(R.id.searchProdukUKM);
        searchView.setQueryHint("Ketik judul " + tipe.toLowerCase());
        boolean isLanfEng = Utils.getLang(NewsActivity.this).equalsIgnoreCase("id") ? true : false;

        listProdukUKM = (EmptyRecyclerView) findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new NewsAdapter(this, prods);

        // spanCount 5 over a one-column layout, so the offsets vary with position % 5 as worked
        // out in getItemOffsets.
        listProdukUKM.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listProdukUKM.setAdapter(new ScaleInAnimatorAdapter(adapter, listProdukUKM));

        progProdukUKM = (TextView) findViewById(R.id.progProdukUKM);
        progProdukUKM.setText("Data tidak ditemukan...");
        listProdukUKM.setEmptyView(progProdukUKM);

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
                // Non-empty text filters the adapter by the trimmed query; clearing the box
                // rebuilds the list from the cache.
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllNews();
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        // After 800 ms, moves focus from the expanded search field to the list and hides the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
                listProdukUKM.requestFocus();
                Utils.hideKeyboard(NewsActivity.this);
            }
        }, 800);

        try {
            if (getNewsAsync != null) {
                getNewsAsync.cancel(true);
            }
            getNewsAsync = new GetNewsAsync();
            if (Build.VERSION.SDK_INT >= 11) {
                getNewsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getNewsAsync.execute();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds prods from the cache on each call. Parsing stops at the first bad object, and an
     * empty or invalid cache gives an empty list; the exception is printed and the adapter still
     * gets what was parsed.
     */
    void loadAllNews() {
        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);

            try {
                String jsonString = SharedPref.getInfoNewsPref(NewsActivity.this);

                // tipe is matched case-insensitively. testimoni and konsultasi read cache entries
                // other than the info-news one GetNewsAsync writes, and any other tipe uses the
                // info-news entry.
                if (tipe != null && tipe.equalsIgnoreCase("testimoni")) {
                    jsonString = SharedPref.getResponseInfoBroadcastPref(this);
                } else if (tipe != null && tipe.equalsIgnoreCase("konsultasi")) {
                    jsonString = SharedPref.getResponseInfoUmumPref(this);
                }

                JSONArray jarr = new JSONArray(jsonString);
                for (int item = 0; item < jarr.length(); item++) {
                    JSONObject mObject = jarr.getJSONObject(item);

                    InfoModel prod = InfoModel.setModelFromJSON("" + mObject.toString());
                    // Each item is tagged with this screen's tipe, whatever category the server
                    // sent.
                    prod.setNm_kategori("" + tipe);

                    // With a subcategory set, only items whose id matches are kept. Each match
                    // retitles the bar with its subcategory name, so the last match sets the
                    // title.
                    if (idSubkategori != null && idSubkategori.length() > 0) {
                        if (prod.getId_subkategori().equalsIgnoreCase(idSubkategori)) {
                            getSupportActionBar().setTitle("BERITA " + prod.getNm_subkategori());
                            prods.add(prod);
                        }
                    } else {
                        prods.add(prod);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setItemData(prods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class GetNewsAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            JSONObject responseObject = null;
            try {
                android.os.SystemClock.sleep(50);
                System.gc();

                String uri = "https://api.clinic.example/api/info_api.php?action=get_berita";
                try {
                    // A link extra longer than five characters replaces the default endpoint with
                    // the link appended to the API base path; a shorter or null link keeps
                    // get_berita.
                    if (linkInfo != null && linkInfo.length() > 5) {
                        uri = "https://api.clinic.example/api/" + linkInfo;
                        Utils.log("info linkInfo uri: " + uri);
                    }
                } catch (Exception e) {
                }

                // The request body is always an empty JSON object, "{}".
                JSONObject j_local = new JSONObject();
                String data = j_local.toString();

                Utils.log("uri: " + uri);
                Utils.log("data: " + data);

                String hasilNya = PushServer.post(uri, data);
                responseObject = new JSONObject(hasilNya);
                Utils.log("code: " + responseObject.getString("code"));
                // Clears the info-news cache before the code is checked, so a non-200 code or an
                // empty result leaves it empty. Only an exception thrown before this point, such
                // as a failed post or an unparsable reply, keeps the old entries.
                SharedPref.saveInfoNewsPref(NewsActivity.this, "");
                if ("200".equals(responseObject.getString("code"))) {
                    JSONArray jArr = responseObject.getJSONArray("result");
                    Utils.log("jArr.length() saveBerita: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveInfoNewsPref(NewsActivity.this, jArr.toString());
                        Utils.log("jArr.length(): " + "saveBerita saveInfoNewsPref async");
                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reloads on the UI thread after every run, including a failed fetch.
            loadAllNews();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // From API 21, finishAfterTransition plays the right-edge exit Slide set in onCreate;
        // older versions just finish.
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
     * Shares each row's horizontal spacing evenly across spanCount columns; this screen passes 5
     * columns and 5dp.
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
                // With spanCount 5 and spacing 10, column 0 gets left 10 and right 2, and column 2
                // gets left 6 and right 6.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, and every row gets a bottom one.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 8, and column 4 gets left 8 and
                // right 0, so each gap between neighbours totals 10.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // The first row stays flush with the top of the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // For example, 5dp at density 3 gives 15.0, which rounds to 15px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}
