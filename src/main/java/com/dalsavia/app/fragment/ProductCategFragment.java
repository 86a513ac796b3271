/*
 * Shows product categories from a cached JSON array and opens the product list of a tapped
 * category. onViewCreated parses the cache into prods, builds the list adapter on it and sets the
 * click handler, which reads the tapped category from prods by position. loadAllCategProd can be
 * called again to refresh, and it then pushes the new list into the existing adapter.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.CategListAdapter;
import com.dalsavia.app.model.KategoriModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.page.ProductActivity;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductCategFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    CategListAdapter adapter;
    ListView listCateg;
    ArrayList<KategoriModel> prods = new ArrayList<>();
    MemberModel member = new MemberModel();

    public static ProductCategFragment newInstance(int sectionNumber) {
        ProductCategFragment fragment = new ProductCategFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categproduct, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);


        member = Utils.getMember(getActivity());
        // Views are looked up through the host activity rather than the v passed in, so these ids
        // must resolve in the activity's current hierarchy.
        listCateg = (ListView) getActivity().findViewById(R.id.listcateg);
        // Runs before the adapter is built, so the setItemData call inside fails into its catch,
        // and the adapter is then constructed on the loaded prods.
        loadAllCategProd();
        adapter = new CategListAdapter(prods, getActivity());

        TextView emptyView = (TextView) getActivity().findViewById(android.R.id.empty);
        emptyView.setVisibility(View.VISIBLE);
        // AdapterView hides the empty view while the adapter has items, overriding the VISIBLE set
        // above.
        listCateg.setEmptyView(emptyView);
        listCateg.setAdapter(adapter);
        listCateg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent( getActivity(),  ProductActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), listCateg, "productact");
                // The category id travels as a string under "ik", and the title is "PRODUK " plus
                // the upper-cased name, so a category named "Kue" gives "PRODUK KUE".
                intent.putExtra("ik", "" + prods.get(position).getId());
                intent.putExtra("title", "PRODUK " + prods.get(position).getNm().toUpperCase());
                startActivity(intent, options.toBundle());
            }
        });
    }

    public void loadAllCategProd(){

        // A fresh list on each call; a parse error partway through the array keeps the categories
        // read before it.
        prods = new ArrayList<>();
        try {

            String response = SharedPref.getCatWisataPref(getActivity());
            JSONArray jArr = new JSONArray(response);

            for (int i = 0; i < jArr.length(); i++) {

                KategoriModel md = KategoriModel.setModelFromJSON(jArr.getJSONObject(i).toString());

                prods.add(md);
            }

        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){}
        }

        try{

            Utils.log("size prods " + prods);
            adapter.setItemData(prods);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
