/*
 * Shows the member's withdrawal history from the JSON cached in SharedPref, which
 * TarikTunaiFragment's background task writes; this screen makes no network call. onViewCreated
 * sets up the RecyclerView with its adapter, spacing decoration, scale-in animation wrapper and
 * empty view, then loadAllRiwayatTarikTunai parses the cache into WithdrawalModel items and hands
 * them to the adapter.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.WithdrawalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.WithdrawalModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TarikTunaiRiwFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Replaced with a new list on each load, not cleared in place.
     */
    ArrayList<WithdrawalModel> prods = new ArrayList<>();
    EmptyRecyclerView listMyTransfer;
    LinearLayout progMyTransfer;
    WithdrawalAdapter adapter;
    MemberModel member = new MemberModel();

    public static TarikTunaiRiwFragment newInstance(int sectionNumber){
        TarikTunaiRiwFragment fragment = new TarikTunaiRiwFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_riw_tariktunai, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        member = Utils.getMember(getActivity());
        listMyTransfer = getActivity().findViewById(R.id.tranRiwayat);
        listMyTransfer.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new WithdrawalAdapter(getActivity(), prods);
        // The layout has one column, but the decoration is given spanCount 5, so the offsets cycle
        // through five patterns by position. With 5 dp = 10 px: position 0 gets left 0 and right
        // 8, position 1 gets left 2 and right 6, and positions 5 and above get top 10.
        listMyTransfer.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listMyTransfer.setAdapter(new ScaleInAnimatorAdapter(adapter, listMyTransfer));

        progMyTransfer = getActivity().findViewById(R.id.layTranRiwayat);
        // The empty view is shown whenever the adapter holds no items.
        listMyTransfer.setEmptyView(progMyTransfer);

        loadAllRiwayatTarikTunai();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.hideKeyboard(getActivity());
            }
        }, 800L);
    }

    public void loadAllRiwayatTarikTunai(){
        prods = new ArrayList<>();
        try{
            String str = SharedPref.getWithdrawalPref(getActivity());
            // An empty or invalid cache string throws here and leaves prods empty. The adapter
            // still receives that empty list, so the empty view appears; this happens, for
            // example, after a non-200 history reply has stored "".
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WithdrawalModel tmp = WithdrawalModel.setModelFromJSON(jsonObject.toString());
                prods.add(tmp);
            }
        } catch (Exception e){
            try{
                e.printStackTrace();
            } catch (Exception ex){ }
        }
        try{
            // Wrapped so that calling this before onViewCreated has created the adapter does
            // nothing instead of throwing.
            adapter.setItemData(prods);
        } catch (Exception ex){ }
    }

    /**
     * Splits the spacing across columns, using column = position % spanCount, so that each item in
     * a row gets offsets that add up evenly across the row.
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
            // getChildAdapterPosition returns -1 for a view without an adapter position, and -1 %
            // spanCount is -1 in Java.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges included, spanCount 2 and spacing 10: column 0 gets left 10 and right 5,
            // column 1 gets left 5 and right 10, so every gap, including the outer ones, totals 10
            // px.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 10: column 0 gets left 0 and right 5,
                // column 1 gets left 5 and right 0, so only inner gaps are spaced. Rows after the
                // first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels using the display density and rounds; for example, 5 dp
     * at density 2.0 gives 10 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }
}
