package com.dalsavia.app.page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two-column product grid from the product cache, limited to the category of the "ik" extra when
 * one is given ("title" names the screen); refreshed from produk_api get_produk on open.
 */
public class ProductActivity extends AppCompatActivity {
    SearchView searchView;
    EmptyRecyclerView listProdukUKM;
    ProductVerticalAdapter adapter;
    ArrayList<ProductModel> prods = new ArrayList<>();
    String idKategori = "", title = "PRODUK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            String ik = getIntent().getExtras().getString("ik");
            if (ik != null) idKategori = ik;
            String t = getIntent().getExtras().getString("title");
            if (t != null) title = t;
        } catch (Exception e) {
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("" + title);

        searchView = (SearchView) findViewById(R.id.searchProdukUKM);
        searchView.setQueryHint("Ketik nama produk");
        searchView.setIconifiedByDefault(false);
        listProdukUKM = (EmptyRecyclerView) findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ProductVerticalAdapter(this, prods);
        listProdukUKM.setAdapter(adapter);
        TextView progProdukUKM = (TextView) findViewById(R.id.progProdukUKM);
        progProdukUKM.setText("Data tidak ditemukan...");
        listProdukUKM.setEmptyView(progProdukUKM);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    loadAllProducts();
                }
                return false;
            }
        });

        loadAllProducts();
        new GetProductAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadAllProducts() {
        prods = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getProductPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                ProductModel m = ProductModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                if (idKategori.length() < 1 || idKategori.equalsIgnoreCase("" + m.getId_kategori())) {
                    prods.add(m);
                }
            }
        } catch (Exception e) {
        }
        adapter.setItemData(prods);
    }

    class GetProductAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                JSONObject data = new JSONObject();
                data.accumulate("lat", "" + SharedPref.getLatitudePref(ProductActivity.this));
                data.accumulate("ci", "" + SharedPref.getCountryNewPref(ProductActivity.this).toUpperCase());
                String uri = "https://backend.example/api/produk_api.php?action=get_produk";
                Utils.log("uri: " + uri);
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    if (jArr.length() > 0) SharedPref.saveProductPref(ProductActivity.this, jArr.toString());
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (searchView.getQuery().length() < 1) loadAllProducts();
        }
    }

    /** DetailProductPage answers RESULT_OK to a visitor who is not a member: send them to log in. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MemberActivity.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
