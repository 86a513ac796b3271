package com.dalsavia.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalsavia.app.adapter.SliderHorizAdapter;
import com.dalsavia.app.adapter.SliderHorizPromoAdapter;
import com.dalsavia.app.adapter.SliderHorizTestimoniAdapter;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.SharedPref;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The product showcase: horizontal sliders of the newest products, the promo products (category
 * 27) and the testimonials, from the caches the home screen and the background job fill. A product
 * opens DetailScrollActivity, where it can be ordered. Also holds the request code the adapters use
 * when they start a page for a result; that result comes back to BottomMainActivity, which logs out
 * on MemberActivity's "action"="logout".
 */
public class ScrollingActivity extends AppCompatActivity {
    public static final int REQUEST_MEMBER = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PRODUK");

        ArrayList<ProductModel> latest = new ArrayList<>(), promo = new ArrayList<>();
        ArrayList<InfoModel> testimoni = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getProductPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                ProductModel model = ProductModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                latest.add(model);
                if ("27".equals(model.getId_kategori())) promo.add(model);
            }
        } catch (Exception e) {
        }
        try {
            JSONArray jArr = new JSONArray(SharedPref.getResponseInfoBroadcastPref(this));
            for (int i = 0; i < jArr.length(); i++) testimoni.add(InfoModel.setModelFromJSON(jArr.getJSONObject(i).toString()));
        } catch (Exception e) {
        }
        slider(R.id.listLatest, new SliderHorizAdapter(this, latest));
        slider(R.id.listPromo, new SliderHorizPromoAdapter(this, promo));
        slider(R.id.listTestimoni, new SliderHorizTestimoniAdapter(this, testimoni));
    }

    void slider(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
