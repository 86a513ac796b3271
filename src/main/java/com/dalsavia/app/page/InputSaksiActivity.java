package com.dalsavia.app.page;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.TPSListAdapter;
import com.dalsavia.app.model.CityModel;
import com.dalsavia.app.model.KecamatanModel;
import com.dalsavia.app.model.KelurahanModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.ProvinsiModel;
import com.dalsavia.app.model.TPSModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the member as witness (saksi) of one TPS: province → city → kecamatan → kelurahan,
 * then a TPS from that kelurahan (TPSListAdapter calls selectTPSModel), then tps_api
 * register_saksi. SaksiListActivity reloads its list when this screen closes.
 */
public class InputSaksiActivity extends AppCompatActivity {
    AutoCompleteTextView spinProp, spinKota, spinKec, spinKel;
    TextView infoTps;
    TPSListAdapter adapter;
    ArrayList<ProvinsiModel> props = new ArrayList<>();
    ArrayList<CityModel> cities = new ArrayList<>();
    ArrayList<KecamatanModel> kecs = new ArrayList<>();
    ArrayList<KelurahanModel> kels = new ArrayList<>();
    ArrayList<TPSModel> tpsModels = new ArrayList<>();
    TPSModel defTPS = null;
    MemberModel member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_saksi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DAFTAR SAKSI TPS");
        member = Utils.getMember(this);

        infoTps = (TextView) findViewById(R.id.infoTps);
        infoTps.setText("Belum ada TPS yang dipilih");
        RecyclerView listTps = (RecyclerView) findViewById(R.id.listTps);
        listTps.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TPSListAdapter(this, tpsModels);
        listTps.setAdapter(adapter);

        spinProp = dropDown(R.id.spin_prop);
        spinKota = dropDown(R.id.spin_kota);
        spinKec = dropDown(R.id.spin_kec);
        spinKel = dropDown(R.id.spin_kel);
        spinProp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadCityByPropinsi(props.get(position).getId());
            }
        });
        spinKota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GetRegionAsync(spinKec).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://backend.example/api/kecamatan_api.php?action=get_bykota", cities.get(position).getId());
            }
        });
        spinKec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GetRegionAsync(spinKel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://backend.example/api/kelurahan_api.php?action=get_bykecamatan", kecs.get(position).getId());
            }
        });
        spinKel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GetTPSAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, kels.get(position).getId());
            }
        });

        SearchView searchTps = (SearchView) findViewById(R.id.searchTps);
        searchTps.setQueryHint("Ketik nomor TPS");
        searchTps.setIconifiedByDefault(false);
        searchTps.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    adapter.getFilter().filter(newText.trim());
                } else {
                    adapter.setDataItem(tpsModels);
                }
                return false;
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defTPS == null) {
                    Utils.toast(InputSaksiActivity.this, "Pilih TPS terlebih dahulu...");
                    return;
                }
                new SweetAlertDialog(InputSaksiActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Daftar Saksi")
                        .setContentText("Anda yakin mendaftar sebagai saksi " + defTPS.getNo() + " ?")
                        .setConfirmText("Proses")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                new RegisterSaksiAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, defTPS.getId());
                            }
                        })
                        .setCancelText("Batal")
                        .showCancelButton(true)
                        .show();
            }
        });

        loadProvinsi();
        new GetProvinsiAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Called by TPSListAdapter when a TPS is tapped. */
    public void selectTPSModel(TPSModel model) {
        defTPS = model;
        infoTps.setText("TPS terpilih: " + model.getNo());
    }

    AutoCompleteTextView dropDown(int id) {
        final AutoCompleteTextView spin = (AutoCompleteTextView) findViewById(id);
        spin.setFocusable(false);
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin.showDropDown();
            }
        });
        return spin;
    }

    void setItems(AutoCompleteTextView spin, ArrayList<String> names) {
        spin.setText("");
        spin.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names));
    }

    void loadProvinsi() {
        props = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getResponsePropPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                ProvinsiModel prov = ProvinsiModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                props.add(prov);
                names.add(prov.getNm().trim().toUpperCase());
            }
        } catch (Exception e) {
        }
        setItems(spinProp, names);
    }

    void loadCityByPropinsi(String idProp) {
        cities = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getResponseCityPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                CityModel city = CityModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                if (idProp.equals(city.getProp().trim())) {
                    cities.add(city);
                    names.add(city.getNm().trim().toUpperCase());
                }
            }
        } catch (Exception e) {
        }
        setItems(spinKota, names);
        setItems(spinKec, new ArrayList<String>());
        setItems(spinKel, new ArrayList<String>());
    }

    /** Province list (provinsi_api get_provinsi) and, when not cached yet, the cities (kota_api get_kota). */
    class GetProvinsiAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                JSONObject json = new JSONObject(PushServer.post("https://backend.example/api/provinsi_api.php?action=get_provinsi", new JSONObject().toString()));
                if ("200".equals(json.getString("code"))) {
                    SharedPref.saveResponsePropPref(InputSaksiActivity.this, json.getJSONArray("result").toString());
                }
                if (SharedPref.getResponseCityPref(InputSaksiActivity.this).length() <= 5) {
                    JSONObject data = new JSONObject();
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(InputSaksiActivity.this));
                    JSONObject kota = new JSONObject(PushServer.post("https://backend.example/api/kota_api.php?action=get_kota", data.toString()));
                    if ("200".equals(kota.getString("code"))) {
                        SharedPref.saveResponseCityPref(InputSaksiActivity.this, kota.getJSONArray("result").toString());
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadProvinsi();
        }
    }

    /** params: url, id. Kecamatan of a city or kelurahan of a kecamatan, into the given drop-down. */
    class GetRegionAsync extends AsyncTask<String, Void, Void> {
        AutoCompleteTextView target;
        ArrayList<String> names = new ArrayList<>();
        ArrayList<KecamatanModel> newKecs = new ArrayList<>();
        ArrayList<KelurahanModel> newKels = new ArrayList<>();

        GetRegionAsync(AutoCompleteTextView target) {
            this.target = target;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Utils.log("uri: " + params[0] + "&id=" + params[1]);
                JSONObject obj = new JSONObject(PushServer.getResponsePush(params[0], "&id=" + params[1]));
                if ("200".equals(obj.getString("code"))) {
                    JSONArray jArr = obj.getJSONArray("result");
                    for (int i = 0; i < jArr.length(); i++) {
                        if (target == spinKec) {
                            KecamatanModel kec = KecamatanModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                            newKecs.add(kec);
                            names.add(kec.getNm().trim().toUpperCase());
                        } else {
                            KelurahanModel kel = KelurahanModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                            newKels.add(kel);
                            names.add(kel.getNm().trim().toUpperCase());
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (target == spinKec) {
                kecs = newKecs;
                setItems(spinKel, new ArrayList<String>());
            } else {
                kels = newKels;
            }
            setItems(target, names);
        }
    }

    /** TPS of a kelurahan (tps_api get_bykelurahan). */
    class GetTPSAsync extends AsyncTask<String, Void, Void> {
        ArrayList<TPSModel> list = new ArrayList<>();

        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONObject data = new JSONObject();
                data.accumulate("id", "" + params[0]);
                String uri = "https://backend.example/api/tps_api.php?action=get_bykelurahan";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data.toString());
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(TPSModel.setModelFromJSON(jArr.getJSONObject(i).toString()));
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            tpsModels = list;
            defTPS = null;
            infoTps.setText(list.size() > 0 ? "Pilih TPS" : "TPS tidak ditemukan...");
            adapter.setDataItem(tpsModels);
        }
    }

    class RegisterSaksiAsync extends AsyncTask<String, Void, Void> {
        SweetAlertDialog pDialog;
        boolean check = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.createDialog(InputSaksiActivity.this);
        }

        @Override
        protected Void doInBackground(String... par) {
            try {
                SystemClock.sleep(50);
                JSONObject data = new JSONObject();
                data.accumulate("im", "" + member.getId());
                data.accumulate("hp", "" + member.getNo_hp());
                data.accumulate("it", "" + par[0]);
                String uri = "https://backend.example/api/tps_api.php?action=register_saksi";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data.toString());
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                defMessage = json.getString("message");
                check = "200".equals(json.getString("code"));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pDialog.dismissWithAnimation();
                if (check) {
                    new SweetAlertDialog(InputSaksiActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Informasi")
                            .setContentText("Proses Berhasil...")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    Utils.showDialog(InputSaksiActivity.this, "Ada kesalahan", "" + Html.fromHtml(defMessage), 1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
