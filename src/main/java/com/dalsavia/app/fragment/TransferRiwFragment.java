/*
 * Shows the member's transfer history as a one-column list. It reads a JSON array from shared
 * preferences through getStatusTransPref, turns each element into a TransferModel, and hands the
 * list to TransferAdapter behind a scale-in animation wrapper. TransferFragment's background task
 * writes this history through saveStatusTransPref after each transfer attempt, and this screen
 * only reads it. When the list has no items, the layTranRiwayat layout is shown in its place.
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
import com.dalsavia.app.adapter.TransferAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.TransferModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferRiwFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    EmptyRecyclerView listMyTransfer;
    LinearLayout progMyTransfer;
    TransferAdapter adapter;
    /**
     * Replaced on every load, so the adapter is given the new list through setItemData each time.
     */
    ArrayList<TransferModel> prods = new ArrayList<>();

    MemberModel member = new MemberModel();

    public TransferRiwFragment() {
    }

    public static TransferRiwFragment newInstance(int sectionNumber) {
        TransferRiwFragment fragment = new TransferRiwFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInst) {
        return inflater.inflate(R.layout.fragment_riw_transfer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle svInst) {
        super.onViewCreated(v, svInst);

        member = Utils.getMember(getActivity());

        // Views come from the activity's hierarchy, so these ids must resolve there; a wrong id
        // gives null and the next call on it throws.
        listMyTransfer = (EmptyRecyclerView) getActivity().findViewById(R.id.tranRiwayat);
        listMyTransfer.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new TransferAdapter(getActivity(), prods);
        // Uses the same 5dp spacing over 5 notional columns as the order list; the column comes
        // from adapter position modulo 5, not from the one-column layout.
        listMyTransfer.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listMyTransfer.setAdapter(new ScaleInAnimatorAdapter(adapter, listMyTransfer));

        progMyTransfer = (LinearLayout) getActivity().findViewById(R.id.layTranRiwayat);

        listMyTransfer.setEmptyView(progMyTransfer);

        // Runs after the adapter is set, since loading ends with adapter.setItemData.
        loadAllRiwayatTransfer();

        // Hides the keyboard 800 ms after the view is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.hideKeyboard(getActivity());
            }
        }, 800);
    }



    /**
     * Starts from an empty list each time. An unset preference, or the empty string stored after a
     * failed history fetch, makes new JSONArray throw, so the list shows no items and the empty
     * layout appears. A failure on one element stops parsing there, and the items read before it
     * are kept.
     */
    public void loadAllRiwayatTransfer() {
        prods = new ArrayList<>();
        try {
            String respTrans = SharedPref.getStatusTransPref(getActivity());
            JSONArray ja = new JSONArray(respTrans);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                TransferModel data = TransferModel.setModelFromJSON(jo.toString());
                prods.add(data);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // Guarded because adapter is still null if this runs before onViewCreated.
            adapter.setItemData(prods);
        } catch (Exception e) {}
    }

    /**
     * 5dp at density 3.0 gives 15px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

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
            // With spanCount 5, spacing 15 and includeEdge false, position 3 is column 3, so left
            // = 45/5 = 9 and right = 15 - 60/5 = 3, with no top offset because position is below
            // 5.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // In edge mode the outer columns get full spacing and every item gets a bottom gap;
            // only the first row gets top spacing.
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
