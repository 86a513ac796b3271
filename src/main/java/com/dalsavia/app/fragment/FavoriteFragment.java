/*
 * Shows the user's favourite products in a two-column grid, read from a JSON array cached in
 * SharedPref, and offers a button that opens ProductNewActivity with a shared-element transition.
 * onCreateView binds the views and logs an analytics select-content event. onViewCreated loads the
 * member, fills prodMyOrder through loadAllMyOrderProd, then builds the adapter around that list
 * and registers layEmptyMyOrder as the list's empty view.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsavia.app.App;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.ProductNewActivity;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FavoriteFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    Button btnOrder;
    EmptyRecyclerView listMyOrder;
    LinearLayout layEmptyMyOrder;
    TextView txtTotalPesanan;
    ProductVerticalAdapter adapterMyOrder;
    MemberModel member = new MemberModel();
    ArrayList<ProductModel> prodMyOrder = new ArrayList<ProductModel>();

    /**
     * Stores the section number under ARG_SECTION_NUMBER in the arguments bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static FavoriteFragment newInstance(int sectionNumber) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-instantiate them.
     */
    public FavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        btnOrder = (Button) rootView.findViewById(R.id.btnOrder);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProductNewActivity.class);

                // btnOrder is the shared element under the transition name "productact"; the
                // shared-element animation only plays if the started activity gives one of its
                // views the same transition name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        btnOrder,
                        "productact");

                startActivity(intent, options.toBundle());
            }
        });

        listMyOrder = (EmptyRecyclerView) rootView.findViewById(R.id.mainPesanan);
        layEmptyMyOrder = (LinearLayout) rootView.findViewById(R.id.layEmptyMyOrder);
        txtTotalPesanan = (TextView) rootView.findViewById(R.id.totalPesanan);


        // Any analytics failure is swallowed so that it never stops the view from being returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "002032019");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Favorite");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Populer");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
        }catch (Exception xe){
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        member = Utils.getMember(getActivity());

        // Loading runs before the adapter is built, so the adapter is constructed with the already
        // filled prodMyOrder list.
        loadAllMyOrderProd();

        listMyOrder.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapterMyOrder = new ProductVerticalAdapter(getActivity(), prodMyOrder);
        listMyOrder.setAdapter(adapterMyOrder);

        listMyOrder.setEmptyView(layEmptyMyOrder);


    }

    //LOAD MY PRODUCT ORDER
    public void loadAllMyOrderProd() {
        // A fresh list replaces the old one on each call, so repeated loads do not duplicate
        // entries. Stored values of five characters or fewer, such as "[]", skip parsing and leave
        // the list empty. Only items with status below 4 are kept: status 3 is shown, status 4 is
        // dropped. A parse error part way through keeps the items read so far and still hands them
        // on.
        prodMyOrder = new ArrayList<ProductModel>();
        try {
            ProductModel amodel;
            try {
                String responeStr = SharedPref.getResponseFavoritePref(getActivity());
                if (responeStr.length() > 5) {
                    JSONArray array = new JSONArray(responeStr);
                    for (int i = 0; i < array.length(); i++) {
                        amodel = ProductModel.setModelFromJSON(array.getJSONObject(i).toString());
                        if(amodel.getStatus() < 4){
                            prodMyOrder.add(amodel);
                        };
                    }
                }
            } catch (Exception xe) {
                xe.printStackTrace();
            }

            adapterMyOrder.setItemData(prodMyOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs in its own try so this step still happens when updating the adapter fails; a
            // size of 0 shows layEmptyMyOrder, and any larger size hides it.
            layEmptyMyOrder.setVisibility(prodMyOrder.size() < 1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
