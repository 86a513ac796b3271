/*
 * Lists the cached payment sub-categories in a two-column grid, with slide transitions on Lollipop
 * and later. onCreate configures the window and then the list, and finally calls
 * loadAllSubkategori. That method parses the JSON from SharedPref and hands the models to
 * SubCategoryAdapter. A "not found" text view is registered as the list's empty view, and
 * GridSpacingItemDecoration sets the gaps around each cell.
 */
package com.dalsavia.app.page;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.SubCategoryAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class TransactionActivity extends AppCompatActivity {
    SubCategoryAdapter adapter;
    EmptyRecyclerView listProdukUKM;
    TextView progProdukUKM;
    ArrayList<SubkategoriModel> prods = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; requesting one after the
        // content is added throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The screen slides in from the right edge when it opens and out to the left when it
            // leaves.
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);

            Slide slideExit = new Slide();
            slideExit.setSlideEdge(Gravity.LEFT);
            getWindow().setExitTransition(slideExit);
        }
        setContentView(R.layout.activity_transaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TRANSAKSI");

        Utils.setPolicyThread();

        listProdukUKM   =   (EmptyRecyclerView)findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this,2));
        adapter         =   new SubCategoryAdapter(this, prods);

        // The 5dp spacing is converted to pixels; at a density of 2.0 this gives 10px.
        int spacingInPixels = dpToPx(5);
        listProdukUKM.addItemDecoration(new GridSpacingItemDecoration(5, spacingInPixels, false));
        listProdukUKM.setItemAnimator(new DefaultItemAnimator());
        listProdukUKM.setAdapter(adapter);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the list itself.
        listProdukUKM.setHasFixedSize(true);

        progProdukUKM   =   (TextView)findViewById(R.id.progProdukUKM);
        progProdukUKM.setText( "Data tidak ditemukan..." );
        listProdukUKM.setEmptyView(progProdukUKM);

        loadAllSubkategori();
    }

    /**
     * Builds a new list instead of filling the one given to the adapter, so setDataItem is what
     * makes the adapter see the data. A parse failure prints the stack trace and keeps the models
     * parsed before it.
     */
    void loadAllSubkategori(){
        prods = new ArrayList<>();
        try{
            String json_str = SharedPref.getSubKategoriBayarPref(TransactionActivity.this);

            JSONArray jArr = new JSONArray(json_str);

            for (int i = 0; i < jArr.length(); i++) {
                SubkategoriModel m = SubkategoriModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                prods.add(m);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            adapter.setDataItem(prods);
        } catch (Exception e) {
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // The result is rounded to the nearest pixel; for example, 5dp at a density of 1.5 gives
        // 7.5, which rounds to 8.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /***
     * RecyclerView item decoration - give equal margin around grid item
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

            // Example with spanCount 2 and spacing 10. With the edge included, column 0 gets left
            // 10 and right 5, and column 1 gets left 5 and right 10. Without it, column 0 gets
            // left 0 and right 5, and column 1 gets left 5 and right 0, leaving a 10px gap only
            // between cells.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without the edge, every row except the first gets top spacing, so the first row
                // sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both the home item and onSupportNavigateUp finish the activity, so the Up arrow always
        // closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

}
