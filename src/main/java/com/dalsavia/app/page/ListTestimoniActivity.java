package com.dalsavia.app.page;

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
import com.dalsavia.app.adapter.TestimoniAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searchable testimonial list (info_api get_info tp 21, cached in response_infobroadcast_pref); a
 * tap opens TestimoniActivity. The "tipe" extra names the list (default "TESTIMONI").
 */
public class ListTestimoniActivity extends AppCompatActivity {
    SearchView searchView;
    EmptyRecyclerView listProdukUKM;
    TestimoniAdapter adapter;
    ArrayList<InfoModel> prods = new ArrayList<>();
    String tipe = "TESTIMONI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            String t = getIntent().getExtras().getString("tipe");
            if (t != null) tipe = t;
        } catch (Exception e) {
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("" + tipe);

        searchView = (SearchView) findViewById(R.id.searchProdukUKM);
        searchView.setQueryHint("Ketik judul " + tipe.toLowerCase());
        searchView.setIconifiedByDefault(false);
        listProdukUKM = (EmptyRecyclerView) findViewById(R.id.listProdukUKM);
        listProdukUKM.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new TestimoniAdapter(this, prods);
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
                    loadAllTestimoni();
                }
                return false;
            }
        });

        loadAllTestimoni();
        new GetTestimoniAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadAllTestimoni() {
        prods = new ArrayList<>();
        try {
            JSONArray jarr = new JSONArray(SharedPref.getResponseInfoBroadcastPref(this));
            for (int i = 0; i < jarr.length(); i++) {
                InfoModel prod = InfoModel.setModelFromJSON(jarr.getJSONObject(i).toString());
                prod.setNm_kategori("" + tipe);
                prods.add(prod);
            }
        } catch (Exception e) {
        }
        adapter.setItemData(prods);
    }

    class GetTestimoniAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                JSONObject data = new JSONObject();
                data.accumulate("tp", "21");
                String uri = "https://backend.example/api/info_api.php?action=get_info";
                Utils.log("uri: " + uri);
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    if (jArr.length() > 0) SharedPref.saveResponseInfoBroadcastPref(ListTestimoniActivity.this, jArr.toString());
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (searchView.getQuery().length() < 1) loadAllTestimoni();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
