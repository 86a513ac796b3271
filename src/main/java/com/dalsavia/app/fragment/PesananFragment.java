/*
 * Lists the member's active orders from a cached JSON array of transactions and shows their summed
 * total price. onCreateView binds the views and wires the order button to open ProductNewActivity.
 * onViewCreated then loads the orders and builds the recycler adapter on the loaded list.
 * loadAllMyOrderProd is public and can be called again to refresh; it then pushes the new list
 * into the existing adapter and updates the empty layout and the total.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.TransProdAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.OrderModel;
import com.dalsavia.app.page.ProductNewActivity;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class PesananFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    TransProdAdapter adapterMyOrder;
    Button btnOrder;
    LinearLayout layEmptyMyOrder;
    EmptyRecyclerView listMyOrder;
    SearchView searchView;

    public static PesananFragment newInstance(int sectionNumber) {
        PesananFragment fragment = new PesananFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pesanan, container, false);

        btnOrder=(Button) rootView.findViewById(R.id.btnOrder);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent( getActivity(),  ProductNewActivity.class);
                // The button is the shared element for the scene transition, under the name
                // "productact".
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), btnOrder, "productact");
                startActivity(intent, options.toBundle());
            }
        });

        listMyOrder = (EmptyRecyclerView) rootView.findViewById(R.id.mainPesanan);
        layEmptyMyOrder = (LinearLayout) rootView.findViewById(R.id.layEmptyMyOrder);
        txtTotalPesanan = (TextView) rootView.findViewById(R.id.totalPesanan);
        return rootView;
    }

    TextView txtTotalPesanan;
    MemberModel member = new MemberModel();
    ArrayList<OrderModel> prodMyOrder = new ArrayList<>();
    int totalPesanan = 0;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        member = Utils.getMember(getActivity());
        // Runs before the adapter exists, so the setItemData call inside fails into its catch; the
        // adapter below is then built on the freshly loaded prodMyOrder.
        loadAllMyOrderProd();

        listMyOrder.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapterMyOrder = new TransProdAdapter(getActivity(), prodMyOrder);
        listMyOrder.setAdapter(adapterMyOrder);
        listMyOrder.setEmptyView(layEmptyMyOrder);
    }

    /**
     * Rebuilds the list and the total from scratch on each call, so repeated calls do not count
     * twice. Only orders with status below 4 are kept and summed: for statuses 1, 3 and 4 with
     * totals 100000, 50000 and 20000, two orders are kept and totalPesanan becomes 150000.
     */
    public void loadAllMyOrderProd(){

        totalPesanan = 0;
        prodMyOrder = new ArrayList<>();
        try{

            String response = SharedPref.getResponseTransPref(getActivity());
            // A parse error partway through the array keeps the orders read so far, and the total
            // covers only those.
            JSONArray jArr = new JSONArray(response);

            for (int i = 0; i < jArr.length(); i++) {

                OrderModel md= OrderModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                if(md.getStatus() < 4) {
                    // Each order adds its total_harga; the
                    // sum is an int and can overflow on very large values.
                    totalPesanan = totalPesanan + md.getTotal_harga();
                    prodMyOrder.add(md);
                }
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){}
        }
        // Separate try blocks keep a failing adapter update from stopping the empty layout and the
        // total from updating.
        try{
            adapterMyOrder.setItemData(prodMyOrder);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // The empty layout shows when no order passed the status filter; the total shows as
            // "Rp. " followed by the value from Utils.numberFormat.
            layEmptyMyOrder.setVisibility(prodMyOrder.size() < 1 ? View.VISIBLE : View.GONE);
            String t = "Rp. "+Utils.numberFormat(totalPesanan);
            txtTotalPesanan.setText(t);
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){}
        }
    }
}
