/*
 * Lists JadwalModel records parsed from a JSON array read through
 * SharedPref.getResponseBeasiswaPref, with a search box that filters them. Typing non-empty text
 * passes it to the adapter's Filter, and clearing the box reloads the full list from the cache.
 * The list uses the same spacing decoration, dp conversion and empty-view setup as the withdrawal
 * history screen.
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
import com.dalsavia.app.adapter.MyJadwalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.JadwalModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransKlinikFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    ArrayList<JadwalModel> prods = new ArrayList<>();
    EmptyRecyclerView listMyKlinik;
    /**
     * Doubles as the empty view; its text is set in onViewCreated.
     */
    TextView progMyKlinik;
    MyJadwalAdapter adapterKlinik;
    SearchView searchViewKlinik;
    MemberModel member = new MemberModel();

    public static TransKlinikFragment newInstance(int sectionNumber){
        TransKlinikFragment fragment = new TransKlinikFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transklinik, container, false);
        member = Utils.getMember(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchViewKlinik = getActivity().findViewById(R.id.searchTransKlinik);
        searchViewKlinik.setQueryHint("Ketik no registrasi");
        listMyKlinik = getActivity().findViewById(R.id.listTransKlinik);
        listMyKlinik.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapterKlinik = new MyJadwalAdapter(getActivity(), prods);
        listMyKlinik.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listMyKlinik.setAdapter(new ScaleInAnimatorAdapter(adapterKlinik, listMyKlinik));

        progMyKlinik = getActivity().findViewById(R.id.progTransKlinik);
        progMyKlinik.setText("Data tidak ditemukan...");
        listMyKlinik.setEmptyView(progMyKlinik);
        loadAllJadwal();

        // Keeps the search field expanded instead of collapsed to an icon.
        searchViewKlinik.setIconifiedByDefault(false);
        searchViewKlinik.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
        searchViewKlinik.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The length check uses the untrimmed text but the filter receives it trimmed. For
                // example, "  " is sent to the filter as "" instead of reloading the list.
                if(s.length() >0){
                    adapterKlinik.getFilter().filter(s.trim());
                } else{
                    // loadAllJadwal already hands the new list to the adapter, so the next line
                    // passes the same list a second time.
                    loadAllJadwal();
                    adapterKlinik.setItemData(prods);
                }
                return false;
            }
        });
        // After 800 ms the focus moves from the search box to the list and the keyboard is hidden,
        // so the screen opens without text entry active.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchViewKlinik.clearFocus();
                listMyKlinik.requestFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800L);
    }

    public void loadAllJadwal(){
        prods = new ArrayList<>();
        try {
            // The outer catch swallows everything here, including a null search view when this
            // runs before onViewCreated.
            searchViewKlinik.setVisibility(View.VISIBLE);

            try {
                // A missing or invalid cache leaves prods empty, and that empty list is still
                // given to the adapter, so the empty-view text appears.
                String response = SharedPref.getResponseBeasiswaPref(getActivity());
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JadwalModel tmp = JadwalModel.setModelFromJSON(jsonObject.toString());
                    prods.add(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapterKlinik.setItemData(prods);
        } catch (Exception e) {}
    }

    /**
     * Same offset scheme as in TarikTunaiRiwFragment: column = position % spanCount, and with
     * spanCount 5 on one column the offsets cycle over every five rows.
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
            // A view without an adapter position yields -1 here, and -1 % spanCount gives column
            // -1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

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

    /**
     * Converts dp to whole pixels with the display density; for example, 5 dp at density 1.5 gives
     * 7.5, which rounds to 8 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

}
