/*
 * Lists order records from a JSON array cached in SharedPref as TransProdAdapter items in a
 * one-column grid, wrapped in ScaleInAnimatorAdapter and spaced by GridSpacingItemDecoration.
 * While the search view holds text, the adapter's Filter narrows the list; clearing it reloads the
 * full stored list. Views are found through the host activity, and searchView and adapter must be
 * assigned before loadAllOrderProd runs, because it uses both.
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

public class HisTransferFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    TextView progMyJadwal;
    EmptyRecyclerView listMyJadwal;
    SearchView searchView;
    TransProdAdapter adapter;
    ArrayList<OrderModel> prods = new ArrayList<>();
    MemberModel member = new MemberModel();

    /**
     * Puts the section number into the arguments bundle under ARG_SECTION_NUMBER, which the
     * framework keeps on recreation.
     */
    public static HisTransferFragment newInstance(int sectionNumber) {
        HisTransferFragment fragment = new HisTransferFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-instantiates fragments through this public no-argument constructor.
     */
    public HisTransferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transproduct, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        member = Utils.getMember(getActivity());

        // The search box, list and empty-state text are looked up through the host activity, not
        // the fragment's inflated view.
        searchView = (SearchView) getActivity().findViewById(R.id.searchTransProd);

        searchView.setQueryHint("Ketik no order");

        listMyJadwal = (EmptyRecyclerView) getActivity().findViewById(R.id.listTransProd);

        listMyJadwal.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new TransProdAdapter(getActivity(), prods);

        // The decoration gets a span count of 5 and 5 dp of spacing, with no outer-edge spacing.
        listMyJadwal.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        // The list shows the animator wrapper, while adapter is kept so its data and filter can be
        // changed directly.
        listMyJadwal.setAdapter(new ScaleInAnimatorAdapter<>(adapter, listMyJadwal));

        progMyJadwal = (TextView) getActivity().findViewById(R.id.progTransProd);
        progMyJadwal.setText("Data order tidak ditemukan...");

        listMyJadwal.setEmptyView(progMyJadwal);

        // Loading runs after the adapter exists, so setItemData reaches a live adapter.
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
                query.length();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text is trimmed before filtering, so " 123 " filters by "123". An
                // empty box reloads from SharedPref and resets the adapter to the full list.
                // Returning false leaves the default handling to SearchView.
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllOrderProd();
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        //NEED HIDE/CLOSE KEYBOARD AFTER INIT
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted on a Handler created during onViewCreated, this runs 800 ms later. Focus
                // moves from the search box to the list before the keyboard is hidden.
                searchView.clearFocus();
                listMyJadwal.requestFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800);


    }

    /**
     * prods is rebuilt from scratch on each call. If the stored string does not parse as a JSON
     * array, the error is printed and the adapter gets the items read before the failure, or none.
     * Any other exception is swallowed.
     */
    public void loadAllOrderProd() {
        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);
            try {
                String responeStr = SharedPref.getResponseTransPref(getActivity());
                JSONArray array = new JSONArray(responeStr);
                OrderModel omm;
                for (int i = 0; i < array.length(); i++) {

                    omm = OrderModel.setModelFromJSON(array.getJSONObject(i).toString());
                    prods.add(omm);
                }
            } catch (Exception xe) {
                xe.printStackTrace();
            }

            adapter.setItemData(prods);
        } catch (Exception e) {

        }
    }

    /**
     * Multiplies dp by the display density and rounds, so at density 2.0, 5 dp becomes 10 px, and
     * at 1.5, 7.5 px rounds to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gives each item offsets based on its column, which is its adapter position modulo spanCount,
     * so gaps between columns come out about equal; all the arithmetic is integer division.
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

        /**
         * With spanCount 5 and spacing 10 px without edges, position 7 is in column 2 and gets
         * left 2*10/5=4, right 10-3*10/5=4, and top 10 because it is past the first row; positions
         * 0 to 4 get no top. With edges, column 0 gets left 10 and right 2, the first row also
         * gets a top offset, and every item gets bottom spacing.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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
}
