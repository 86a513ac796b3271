/*
 * Shows the user's orders as a one-column list with a search box. loadAllOrderProd parses a JSON
 * array held in shared preferences into OrderModel items and hands them to TransProdAdapter, which
 * sits behind a scale-in animation wrapper. Typing filters through the adapter's filter, and
 * clearing the query reloads the full list from preferences. When the list has no items,
 * EmptyRecyclerView shows the "not found" text view in its place.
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
import com.dalsavia.app.adapter.TransProdAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.OrderModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransProductFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    SearchView searchView;
    EmptyRecyclerView listMyJadwal;
    TextView progMyJadwal;
    TransProdAdapter adapter;
    /**
     * Replaced by a new list on every load, so the adapter has to be given the new reference each
     * time through setItemData.
     */
    ArrayList<OrderModel> prods = new ArrayList<>();

    MemberModel member = new MemberModel();

    public TransProductFragment() {
    }

    public static TransProductFragment newInstance(int sectionNumber) {
        TransProductFragment fragment = new TransProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInst) {
        return inflater.inflate(R.layout.fragment_transproduct, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle svInst) {
        super.onViewCreated(v, svInst);

        member = Utils.getMember(getActivity());

        // Views are looked up in the activity's hierarchy rather than in v, so these ids must
        // resolve from the activity; a wrong id gives null and the next call on it throws.
        searchView = (SearchView) getActivity().findViewById(R.id.searchTransProd);
        searchView.setQueryHint("Ketik no order");

        listMyJadwal = (EmptyRecyclerView) getActivity().findViewById(R.id.listTransProd);
        listMyJadwal.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new TransProdAdapter(getActivity(), prods);
        // Spacing of 5dp is split over 5 notional columns, where the column comes from the adapter
        // position modulo 5 rather than from the layout's single column; see getItemOffsets.
        listMyJadwal.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listMyJadwal.setAdapter(new ScaleInAnimatorAdapter(adapter, listMyJadwal));

        progMyJadwal = (TextView) getActivity().findViewById(R.id.progTransProd);
        progMyJadwal.setText("Data order tidak ditemukan...");
        listMyJadwal.setEmptyView(progMyJadwal);

        // Called only after searchView and adapter are assigned, since loadAllOrderProd uses both.
        loadAllOrderProd();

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
                // Non-empty text is trimmed and matched by the adapter's filter; empty text
                // rebuilds prods from preferences, so the full list comes back without going
                // through the filter.
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllOrderProd();
                    adapter.setItemData(prods);
                }
                // Returning false leaves SearchView to its default handling.
                return false;
            }
        });

        // The search field is expanded by setIconifiedByDefault(false), so after 800 ms focus is
        // moved to the list and the keyboard is hidden, and the screen opens without typing mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
                listMyJadwal.requestFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800);
    }

    /**
     * Always starts from an empty list: an unset or malformed preference makes new JSONArray
     * throw, the inner catch logs it, and the adapter gets zero items, which brings up the empty
     * text. The outer catch swallows failures from searchView or adapter, for example when this
     * runs before onViewCreated has assigned them.
     */
    public void loadAllOrderProd() {
        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);
            try {
                String respTrans = SharedPref.getResponseTransPref(getActivity());
                JSONArray ja = new JSONArray(respTrans);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    OrderModel data = OrderModel.setModelFromJSON(jo.toString());
                    prods.add(data);
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }

            adapter.setItemData(prods);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Converts density-independent pixels to whole pixels; 5dp at density 2.0 gives 10px, and at
     * 1.5 gives 7.5, rounded to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Spreads spacing evenly across spanCount columns through per-item offsets, adding outer-edge
     * spacing only when includeEdge is true.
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
            // The integer division below can truncate. With spanCount 5, spacing 10 and
            // includeEdge false, position 7 is column 2, so left = 20/5 = 4, right = 10 - 30/5 =
            // 4, and top = 10 because position is at least 5.
            int column = position % spanCount; // item column

            // In edge mode, position 0 with 5 columns and spacing 10 gets left 10, right 2, top 10
            // and bottom 10.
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
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
