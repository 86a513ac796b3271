package com.dalsavia.app.page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;

import com.dalsavia.app.R;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.google.zxing.Result;
import com.kaopiz.kprogresshud.KProgressHUD;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * QR/barcode scanner. With the extra "isProduk" true a scanned code opens the product scan page;
 * false or absent checks the member in for a clinic schedule (klinik_api checkin) and refreshes the
 * cached schedule.
 */
public class ZXingCamera extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;
    boolean isProduk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_camera);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            isProduk = getIntent().getExtras().getBoolean("isProduk", false);
        } catch (Exception e) {
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isProduk ? "SCAN PRODUK" : "CHECKIN KLINIK");
        scannerView = (ZXingScannerView) findViewById(R.id.scanner);
        Utils.verifyCameraPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            scannerView.stopCamera();
        } catch (Exception e) {
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        String code = rawResult.getText();
        Utils.log("scan result: " + code);
        if (isProduk) {
            Intent i = new Intent(this, WebviewActivity.class);
            i.putExtra("url", "https://app-backend.example/scan?cd=" + code + "&u=YOUR_API_USER&p=YOUR_API_KEY");
            startActivity(i);
            finish();
        } else {
            new CheckinAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
        }
    }

    class CheckinAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        boolean success = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(ZXingCamera.this);
        }

        @Override
        protected Void doInBackground(String... par) {
            try {
                SystemClock.sleep(50);
                MemberModel member = Utils.getMember(ZXingCamera.this);
                JSONObject data = new JSONObject();
                data.accumulate("im", "" + member.getId());
                data.accumulate("hp", "" + member.getNo_hp());
                data.accumulate("cd", "" + par[0]);
                String uri = "https://api.clinic.example/api/klinik_api.php?action=checkin";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data.toString());
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                defMessage = json.getString("message");
                if ("200".equals(json.getString("code"))) {
                    success = true;
                    JSONObject j = new JSONObject();
                    j.accumulate("im", "" + member.getId());
                    j.accumulate("hp", "" + member.getNo_hp());
                    j.accumulate("lat", "" + SharedPref.getLatitudePref(ZXingCamera.this));
                    JSONObject jad = new JSONObject(PushServer.post("https://api.clinic.example/api/klinik_api.php?action=get_jadwal", j.toString()));
                    if ("200".equals(jad.getString("code"))) {
                        JSONArray jArr = jad.getJSONArray("result");
                        if (jArr.length() > 0) SharedPref.saveResponsBeasiswaPref(ZXingCamera.this, jArr.toString());
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
            } catch (Exception e) {
            }
            if (success) {
                Utils.toast(ZXingCamera.this, "Checkin berhasil...");
                finish();
            } else {
                Utils.toast(ZXingCamera.this, "Checkin gagal\n" + Html.fromHtml(defMessage));
                try {
                    scannerView.resumeCameraPreview(ZXingCamera.this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
