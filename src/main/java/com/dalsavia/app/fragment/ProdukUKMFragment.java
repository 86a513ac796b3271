/*
 * Shows one category's products in a two-column grid and lets the user choose a province and city
 * in a bottom sheet, after which the grid is refilled from a server query for that city.
 * onCreateView builds the views and reads the category id and heading from the arguments.
 * onViewCreated then loads the cached province and city lists, wires the search box and location
 * button, sets the heading and fills the grid through loadAllProducts. The prods list and the
 * province and city ids are shared fields, read and replaced by the search listener, the sheet's
 * spinner listeners and the GetProdukByKota task, and the adapter sees new data only when
 * setItemData is called with it.
 */
package com.dalsavia.app.fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.CityModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.model.ProvinsiModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProdukUKMFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_TITLE = "section_title";

    ImageView iconShopping;
    EmptyRecyclerView listProdukUKM;
    ProductVerticalAdapter adapter;
    /**
     * Base product list for the grid; loadAllProducts and GetProdukByKota assign a new list rather
     * than clearing this one, so the adapter shows it only after setItemData, and an empty search
     * query restores it.
     */
    ArrayList<ProductModel> prods = new ArrayList<>();

    /**
     * Category id from ARG_SECTION_NUMBER; the values "amal" and "tokoh", compared ignoring case,
     * change the heading and hide the cart icon.
     */
    String idKategori;
    TextView progProdukUKM;

    SearchView searchView;
    TextView titleTop;
    String nmKategori = "";
    ArrayList<ProvinsiModel> props = new ArrayList<>();
    ArrayList<CityModel> kotas = new ArrayList<>();
    /**
     * Default province, paired with the display name below, used to filter the cached cities and
     * to preselect the province spinner until the user picks another.
     */
    String idPropinsi = "31";
    String nmPropinsi = "DKI Jakarta";
    /**
     * Empty until the city spinner reports a selection; GetProdukByKota sends whatever value it
     * holds.
     */
    String idKota = "";

    TextView changeProp;
    /**
     * Kept as a field so the sheet's close and process buttons can dismiss it;
     * showBottomChangeProp replaces it on every call.
     */
    BottomSheetDialog dialogGeneral;
    /**
     * Created in the task's onPreExecute and dismissed in its onPostExecute.
     */
    KProgressHUD hud;

    /**
     * sectionNumber becomes the category id compared against "amal" and "tokoh", and sectionTitle
     * becomes the heading text.
     */
    public static ProdukUKMFragment newInstance(String sectionNumber, String sectionTitle) {
        ProdukUKMFragment fragment = new ProdukUKMFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_TITLE, sectionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produkukm, container, false);

        ImageView imBack = (ImageView)view.findViewById(R.id.back_logo);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops synchronously, so the fragment leaves the back stack before the click
                // handler returns.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // If the fragment has no arguments the exception is swallowed and idKategori stays null,
        // which later code tolerates through its own null checks or catches.
        try{
            idKategori = getArguments().getString(ARG_SECTION_NUMBER);
            Utils.log("get idkategori idkategori: "+idKategori);
        }catch (Exception x){}

        changeProp = (TextView)view.findViewById(R.id.changeProp);

        titleTop = (TextView)view.findViewById(R.id.titleTop);
        searchView = (SearchView)view.findViewById(R.id.searchProdukUKM);
        searchView.setQueryHint("Ketik nama produk");
        // The hint is Indonesian by default and switches to English for any language code other
        // than "id".
        if(!Utils.getLang(getActivity()).equalsIgnoreCase("id")) {
            searchView.setQueryHint("Type product name");
        }

        try{
            nmKategori = getArguments().getString(ARG_SECTION_TITLE);
            Utils.log("get idkategori idkategori "+nmKategori);
        }catch (Exception x){}



        listProdukUKM = (EmptyRecyclerView)view.findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The adapter starts with the current prods; all later content reaches it through
        // setItemData or its filter.
        adapter = new ProductVerticalAdapter(getActivity(), prods);

        // Spacing is 5 dp converted by dpToPx, split by the decoration's own span count of 5 with
        // no outer edge; see getItemOffsets for the arithmetic.
        listProdukUKM.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), false));
        listProdukUKM.setItemAnimator(new DefaultItemAnimator());
        listProdukUKM.setAdapter(adapter);
        listProdukUKM.setHasFixedSize(true);

        progProdukUKM = (TextView) view.findViewById(R.id.progProdukUKM);
        progProdukUKM.setText("Data produk belum ada, nantikan produk-produk Thoyyiban dikota anda...");
        // The text view is registered as the list's empty view, carrying a message that no
        // products are available yet for the user's city.
        listProdukUKM.setEmptyView(progProdukUKM);

        return view;
    }

    /**
     * Starts from an empty prods and visible search and location controls. Only when idKategori
     * equals "amal", ignoring case, does it take products from the host activity by category name,
     * hide both controls and set the heading; any other category leaves prods empty until a city
     * is chosen. If the host is not BottomMainActivity the cast throws, the catch swallows it and
     * prods stays empty.
     */
    void loadAllProducts(){

        prods = new ArrayList<>();
        try {
            searchView.setVisibility(View.VISIBLE);
            changeProp.setVisibility(View.VISIBLE);
            if (idKategori != null && idKategori.length() > 0 && idKategori.equalsIgnoreCase("amal")) {
                prods = ((BottomMainActivity) getActivity()).getAmalProductsByIdInfo(nmKategori);
                searchView.setVisibility(View.GONE);
                changeProp.setVisibility(View.GONE);
                titleTop.setText("PRODUK LELANG AMAL");
                return;
            }
        }catch (Exception x){}


    }

    /**
     * Rebuilds props from the cached province JSON array; if the cache is missing or malformed the
     * exception is printed and props keeps only the entries parsed before the failure.
     */
    void loadSharedPrefDataProp(){
        Utils.log("get loadSharedPrefDataProp ...");
        props = new ArrayList<>();
        try {
            String responsePropPref = SharedPref.getResponsePropPref(getActivity());
            JSONArray ja = new JSONArray(responsePropPref);
            for(int i = 0; i < ja.length(); i++){
                ProvinsiModel prop = ProvinsiModel.setModelFromJSON(ja.getJSONObject(i).toString());
                props.add(prop);
            }
        }catch (Exception x){
            x.printStackTrace();
        }
        Utils.log("get loadSharedPrefDataProp size ..."+props.size());
    }

    /**
     * Rebuilds kotas from the cached city JSON array, keeping only cities whose province id equals
     * idPropinsi ignoring case, so it must run after idPropinsi changes; with the default "31",
     * only cities whose getProp is "31" are kept.
     */
    void loadSharedPrefDataKota(){
        Utils.log("get loadSharedPrefDataKota ...");
        kotas = new ArrayList<>();
        try {
            String responseCityPref = SharedPref.getResponseCityPref(getActivity());
            JSONArray ja = new JSONArray(responseCityPref);
            for(int i = 0; i < ja.length(); i++){
                CityModel kota = CityModel.setModelFromJSON(ja.getJSONObject(i).toString());
               if(kota.getProp().equalsIgnoreCase(idPropinsi)) {
                   kotas.add(kota);
               }
            }
        }catch (Exception x){
            x.printStackTrace();
        }
        Utils.log("get loadSharedPrefDataKota size ..."+kotas.size());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Provinces load before cities, and both before the sheet can open, because the sheet
        // indexes spinner positions straight into these lists.
        loadSharedPrefDataProp();
        loadSharedPrefDataKota();

        // Rebinds changeProp through the activity's view hierarchy, replacing the reference taken
        // from the fragment's view in onCreateView.
        changeProp = (TextView)getActivity().findViewById(R.id.changeProp);

        iconShopping = (ImageView)getActivity().findViewById(R.id.iconShopping);
        iconShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the sheet preset to the province and city currently held in the fields.
        changeProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomChangeProp(idPropinsi, idKota);
            }
        });

        // Resource text is the fallback heading; a non-empty category title replaces it in upper
        // case, and "amal" or "tokoh" override it again and hide the cart icon. A null idKategori
        // throws inside the try and leaves the upper-cased title.
        titleTop.setText(R.string.product);
        try{
            if(nmKategori != null && nmKategori.length() > 0){
                titleTop.setText(""+nmKategori.toUpperCase());

                if(idKategori.equalsIgnoreCase("amal")){
                    titleTop.setText("PRODUK TUKAR AMAL");
                    iconShopping.setVisibility(View.GONE);
                }else if(idKategori.equalsIgnoreCase("tokoh")){
                    titleTop.setText("PRODUK LELANG AMAL");
                    iconShopping.setVisibility(View.GONE);
                }
            }
        }catch (Exception x){}



        // Keeps the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if(s.length() > 0){
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A non-empty query filters the current adapter data; clearing the query hands
                // the base list back to the adapter instead of undoing the filter.
                if(s.length() > 0){
                    // Filtering runs through the adapter's own Filter on the trimmed query.
                    adapter.getFilter().filter(s.trim());
                }else{
                    adapter.setItemData(prods);
                }
                return false;
            }
        });

        // Runs after the heading logic, so for "amal" its "PRODUK LELANG AMAL" replaces the
        // "PRODUK TUKAR AMAL" set above; the fresh prods list is then passed to the adapter.
        loadAllProducts();
        adapter.setItemData(prods);
    }


    /**
     * Builds a new bottom sheet with province and city spinners preset from idPropinsi and idKota,
     * keeps those fields in step with the spinners, and on the process button closes the sheet,
     * updates the location label and starts GetProdukByKota.
     */
    public void showBottomChangeProp(String idp, String idk) {
        View sheetView = getLayoutInflater().inflate(R.layout.change_prov, null);


        ImageView imClose = sheetView.findViewById(R.id.iclose);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGeneral.dismiss();
            }
        });

        final Spinner spinProp = (Spinner) sheetView.findViewById(R.id.spinProp);
        final Spinner spinKota = (Spinner) sheetView.findViewById(R.id.spinKota);

        // Defaults to the first province when idPropinsi is empty or matches no entry.
        int pos = 0;
        // Labels keep the order of props, so a spinner position indexes directly back into props.
        String[] spinProps = new String[props.size()];
        for(int i = 0; i < props.size(); i++){
            spinProps[i] = props.get(i).getNm().trim().toUpperCase();
        }
        //find position idPropinsi
        for(int i = 0; i < props.size(); i++){
            // Ids compare ignoring case, and a later match overwrites an earlier one.
            ProvinsiModel prov = props.get(i);
            if(idPropinsi != null && idPropinsi.length() > 0) {
                if (prov.getId().equalsIgnoreCase(idPropinsi)) {
                    pos = i;
                }
            }
        }


        ArrayAdapter adapterProp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, spinProps);
        adapterProp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProp.setAdapter(adapterProp);
        // Preselects the stored province before the listener is attached.
        spinProp.setSelection(pos);

        // On a province choice, stores its id and upper-cased name, refilters kotas from the cache
        // for that province and installs a new city adapter built from the refiltered list.
        spinProp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.log("propinsi selected");

                // Valid because the spinner labels were built from props in the same order.
                idPropinsi = props.get(position).getId();
                Utils.log("idPropinsi "+idPropinsi);
                nmPropinsi = props.get(position).getNm().trim().toUpperCase();

                loadSharedPrefDataKota();

                String[] spinArray = new String[kotas.size()];
                for(int i = 0; i < kotas.size(); i++){
                    spinArray[i] = kotas.get(i).getNm().trim().toUpperCase();
                }


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, spinArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinKota.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        {

            // Initial city list comes from kotas as filtered for the current idPropinsi; wpos
            // stays 0 when idKota is empty or unmatched.
            int wpos = 0;
            String[] spinArray = new String[kotas.size()];
            for(int i = 0; i < kotas.size(); i++){
                spinArray[i] = kotas.get(i).getNm().trim().toUpperCase();
            }

            //find position idKota
            for(int k = 0; k < kotas.size(); k++){
                CityModel kot = kotas.get(k);
                if(idKota != null && idKota.length() > 0) {
                    if (kot.getId().equalsIgnoreCase(idKota)) {
                        wpos = k;
                    }
                }
            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, spinArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinKota.setAdapter(adapter);
            // Preselects the stored city, or the first one when none matched.
            spinKota.setSelection(wpos);
        }

        spinKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.log("kota selected");
                // Indexes kotas, which the province listener refilters just before it installs a
                // matching city adapter, so positions and list entries stay aligned.
                idKota = kotas.get(position).getId();
                Utils.log("idKota: "+idKota);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        Button btnProcess = (Button) sheetView.findViewById(R.id.process);
        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogGeneral.dismiss();

                Utils.log("idPropinsi: "+idPropinsi+" idKota: "+idKota);
                // The label shows the province name only, not the chosen city.
                changeProp.setText("Pilih Provinsi/Kabkota (" + nmPropinsi + ")");

                // The task sends idKota as the fields hold it when the button is pressed.
                new GetProdukByKota().execute();
            }});


        // A new dialog each call; the back button cancels it but touching outside does not.
        dialogGeneral = new BottomSheetDialog(getActivity());
        dialogGeneral.setContentView(sheetView);
        dialogGeneral.setCanceledOnTouchOutside(false);
        dialogGeneral.setCancelable(true);
        dialogGeneral.show();

    }

    /**
     * Posts the selected city id to the product endpoint, rebuilds prods from the response on a
     * background thread, then hands the list to the adapter on the main thread.
     */
    class GetProdukByKota extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = Utils.createProgressHUD(getActivity());
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // prods is replaced before the request, so any network or parse failure leaves the
                // grid empty once onPostExecute runs.
                prods = new ArrayList<>();
                JSONObject postdata = new JSONObject();
                // Request body is a JSON object with key "kt"; the string concatenation turns a
                // null idKota into "null".
                postdata.accumulate("kt", idKota + "");
                String post = postdata.toString();

                String uri = "https://app-backend.example/api/produk_api.php?action=get_produk";
                Utils.log("uri: " + uri);
                Utils.log("data: " + post);

                String response = PushServer.post(uri, post);
                JSONObject jo = new JSONObject(response);
                // The code field is compared as a string, and any value other than "200" leaves
                // prods empty.
                if ("200".equals(jo.getString("code"))) {
                    JSONArray ja = jo.getJSONArray("result");
                    if (ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            ProductModel newsItems = ProductModel.setModelFromJSON(ja.getJSONObject(i).toString());
                            prods.add(newsItems);
                        }

                    }
                }

            } catch (Exception e) {
            }

            return null;
        }



        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            try {
                hud.dismiss();
                // Runs on the main thread with the list built in doInBackground; errors here are
                // swallowed.
                adapter.setItemData(prods);
            } catch (Exception x) {
            }

            try {
                // Hides the soft keyboard two seconds after the results arrive, posted to the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Utils.hideKeyboard(getActivity());
                    }
                }, 2000);
            } catch (Exception x) {
            }

        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this device; at density 2.0, 5 dp
     * becomes 10 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Adds gaps between grid cells by splitting the spacing across columns so that adjacent cells'
     * touching offsets add up to the full spacing.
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
            // The column is derived from the adapter position modulo spanCount, so positions 0, 5
            // and 10 all fall in column 0 when spanCount is 5.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With outer edges, spacing 10 and spanCount 5: column 0 gets left 10 and right 2,
                // column 1 gets left 8 and right 4, so each inner gap sums to 10 and both outer
                // edges are 10; integer division truncates.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without outer edges, spacing 10 and spanCount 5: column 0 gets left 0 and right
                // 8, column 1 gets left 2 and right 6, column 4 gets left 8 and right 0, so inner
                // gaps sum to 10 and outer edges stay 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // The first row gets no top offset; every later row is pushed down by the full
                // spacing.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
