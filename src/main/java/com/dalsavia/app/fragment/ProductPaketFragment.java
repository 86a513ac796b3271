/*
 * Shows a searchable grid of products from a cached JSON array. onViewCreated builds the adapter
 * first, wraps it in a scale-in animator and adds a spacing decoration. It then loads the cache,
 * so loadAllDataPaketProd can push the list straight into the adapter. Typing in the search view
 * filters through the adapter's filter, and clearing the text reloads the full list from the
 * cache. A delayed task then takes focus off the search field and hides the keyboard.
 */
package com.dalsavia.app.fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductPaketFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    EmptyRecyclerView listMyJadwal;
    ProductVerticalAdapter adapter;
    ArrayList<ProductModel> prods = new ArrayList<>();
    MemberModel member = new MemberModel();
    TextView progMyJadwal;


    public static ProductPaketFragment newInstance(int sectionNumber) {
        ProductPaketFragment fragment = new ProductPaketFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paketproduct, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        member = Utils.getMember(getActivity());

        // Views come from the host activity's hierarchy, not from the rootView passed in.
        searchView = (SearchView) getActivity().findViewById(R.id.searchTransProd);
        searchView.setQueryHint("Ketik nama produk");
        listMyJadwal = (EmptyRecyclerView) getActivity().findViewById(R.id.listTransProd);
        listMyJadwal.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ProductVerticalAdapter(getActivity(), prods);

        // The gap is 5 dp converted to pixels, with no spacing on the outer edges.
        listMyJadwal.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));

        // The animator wraps the adapter for display only; data updates still go to the inner
        // adapter.
        listMyJadwal.setAdapter(new ScaleInAnimatorAdapter<ProductVerticalAdapter>(adapter, listMyJadwal));

        progMyJadwal = (TextView) getActivity().findViewById(R.id.progTransProd);
        progMyJadwal.setText("Data tidak ditemukan...");

        listMyJadwal.setEmptyView(progMyJadwal);
        loadAllDataPaketProd();

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if (query.length() > 0) {

                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text is trimmed and passed to the adapter's filter; an empty field
                // reloads the cache and sets the full list again, which undoes any filter.
                if (newText.length() > 0) {//cari
                    adapter.getFilter().filter(newText.trim());

                } else {//tampil semua
                    loadAllDataPaketProd();
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        // After 800 ms on the main thread, focus moves from the search field to the list and the
        // keyboard is hidden, so the screen opens without the expanded search field holding focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
                listMyJadwal.requestFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800);
    }
    SearchView searchView;

    /**
     * Rebuilds prods from the cache on each call. The inner catch keeps any products parsed before
     * an error and still passes them to the adapter; the outer catch drops errors from the search
     * view or the adapter.
     */
    public void loadAllDataPaketProd() {

        prods = new ArrayList<>();

        try {

            searchView.setVisibility(View.VISIBLE);
            try {

                String response = SharedPref.getProductAllPref(getActivity());
                JSONArray jArr = new JSONArray(response);

                for (int i = 0; i < jArr.length(); i++) {

                    ProductModel md=ProductModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    prods.add(md);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            adapter.setItemData(prods);

        } catch (Exception e) {

        }
    }

    /**
     * Adds pixel gaps around grid cells, based on the item's adapter position and spanCount;
     * column is the position modulo spanCount, and each cell's left and right gaps are portions of
     * one spacing.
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
                // With edges, left gaps shrink and right gaps grow across a row, so the outer
                // edges also get the full spacing: with spanCount 5 and spacing 10, column 0 gets
                // left 10 and right 2, and column 4 gets left 2 and right 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 5 and spacing 10, position 7 gives column 2, left 2*10/5 = 4,
                // right 10 - 3*10/5 = 4, and top 10 since 7 >= 5; position 0 gives left 0, right 8
                // and no top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density, rounded to the
     * nearest integer: 5 dp at density 2.0 gives 10 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
