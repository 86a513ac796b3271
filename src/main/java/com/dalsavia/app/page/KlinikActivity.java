/*
 * Works as a therapy hub screen. It shows the number of the member's active schedules from a local
 * cache and a price read from stored settings, and offers tiles for contact, help, schedules,
 * check-in scanning, testimony videos, feedback and registration. Tiles that need an account go
 * through checkIsLogin, which sends a logged-out user to MemberActivity and closes this screen.
 * The feedback tile opens a bottom sheet whose text InsertCommentAsync posts along with the member
 * id. onCreate also starts GetAllVariablesKlinik to cache a clinic list for the stored latitude,
 * and onResume recounts the schedules on every return.
 */
package com.dalsavia.app.page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.JadwalModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.SettingModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KlinikActivity extends AppCompatActivity {

    LinearLayout layinfomember, layprofile, layhelp, laycall;
    LinearLayout layvideo, laycomment, layjadwal;
    LinearLayout laycheckin;
    CardView laycardview;
    Button login_sign;
    TextView version;
    TextView tot_jadwal, tot_pasien, price;

    MemberModel member = new MemberModel();
    /**
     * Holds only cached schedules with status 1 or 2; its size is the number shown in tot_jadwal.
     */
    ArrayList<JadwalModel> myjadwals = new ArrayList<>();

    /**
     * Latest comment task; each new submit cancels the previous one before starting.
     */
    InsertCommentAsync insertCommentAsync;

    GetAllVariablesKlinik getAllVariablesKlinik;
    /**
     * The feedback sheet, kept as a field so the button listeners built in showInputKomentar can
     * dismiss it. It is assigned at the end of that method, before any click can happen.
     */
    BottomSheetDialog dialogOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klinik);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TERAPI");

        Utils.setPolicyThread();
        member = Utils.getMember(KlinikActivity.this);

        version = (TextView) findViewById(R.id.version);

        tot_jadwal = (TextView) findViewById(R.id.tot_jadwal);
        tot_pasien = (TextView) findViewById(R.id.tot_pasien);
        // Counted here right after binding tot_jadwal. onResume runs straight after onCreate and
        // on every return, and recounts each time.
        loadAllJadwals();
        tot_jadwal.setText("" + Utils.numberFormat(myjadwals.size()));

        layjadwal = (LinearLayout) findViewById(R.id.layjadwal);
        laycheckin = (LinearLayout) findViewById(R.id.laycheckin);
        layvideo = (LinearLayout) findViewById(R.id.layvideo);
        laycall = (LinearLayout) findViewById(R.id.laycall);
        laycomment = (LinearLayout) findViewById(R.id.laycomment);
        layhelp = (LinearLayout) findViewById(R.id.layhelp);
        layinfomember = (LinearLayout) findViewById(R.id.layinfomember);
        layprofile = (LinearLayout) findViewById(R.id.layprofile);
        laycardview = (CardView) findViewById(R.id.laycardview);
        login_sign = (Button) findViewById(R.id.login_sign);

        price = (TextView) findViewById(R.id.price);
        // The price label shows the getNilai_persen value of the setting stored under
        // HARGA_KLINIK.
        SettingModel me = Utils.getSettingModelPrefByName(KlinikActivity.this, "HARGA_KLINIK");
        price.setText("" + me.getNilai_persen());

        laycall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at click time instead of in onCreate, so the setting as currently
                // stored is used.
                SettingModel me = Utils.getSettingModelPrefByName(KlinikActivity.this, "KONTAK_THOYYIBAN");
                Utils.sendWhatApps(KlinikActivity.this, me.getNilai_persen() + "", null);
            }
        });

        laycomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkIsLogin both tests and acts. When the user is logged out it shows a toast,
                // opens MemberActivity and finishes this screen, so the sheet is never shown.
                if (checkIsLogin()) {
                    showInputKomentar();
                }
            }
        });

        layhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KlinikActivity.this, WebviewActivity.class);
                intent.putExtra("url", "http://help.example/bantuan");
                startActivity(intent);
            }
        });

        layjadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsLogin()) {
                    Intent intent = new Intent(KlinikActivity.this, MyJadwalActivity.class);
                    startActivity(intent);
                }
            }
        });

        laycheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsLogin()) {
                    Intent intent = new Intent(KlinikActivity.this, ZXingCamera.class);
                    intent.putExtra("isProduk", false);
                    startActivity(intent);
                }
            }
        });

        layvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KlinikActivity.this, NewsActivity.class);
                intent.putExtra("tipe", "TESTIMONI");
                // The shared-element animation plays only if NewsActivity has a view with the
                // transition name productact; the tile animates into it.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(KlinikActivity.this, layvideo, "productact");
                startActivity(intent, options.toBundle());
            }
        });

        login_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsLogin()) {
                    Intent intent = new Intent(KlinikActivity.this, RegisterKlinikActivity.class);
                    startActivity(intent);
                }
            }
        });

        if (getAllVariablesKlinik != null) {
            getAllVariablesKlinik.cancel(true);
        }
        getAllVariablesKlinik = new GetAllVariablesKlinik();
        // Runs on the thread pool from Honeycomb on, so the clinic fetch does not queue behind
        // other AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getAllVariablesKlinik.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getAllVariablesKlinik.execute();
        }

    }


    /**
     * Builds the feedback sheet from input_sheet, hiding the password field and showing the note
     * field. Submit dismisses the sheet first, then checks the text. Close and the close icon only
     * dismiss it.
     */
    void showInputKomentar() {
        View views = getLayoutInflater().inflate(R.layout.input_sheet, null);

        TextView tv_title = (TextView) views.findViewById(R.id.title);
        TextInputLayout til_password = (TextInputLayout) views.findViewById(R.id.ti_password);
        til_password.setVisibility(View.GONE);
        final TextInputLayout til_note = (TextInputLayout) views.findViewById(R.id.ti_note);
        til_note.setVisibility(View.VISIBLE);
        final EditText et_note = (EditText) views.findViewById(R.id.note);

        tv_title.setText("Kritik & Saran");
        Button bt_simpan = (Button) views.findViewById(R.id.submit);
        Button bt_close = (Button) views.findViewById(R.id.close);
        bt_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
                // The text is not trimmed, so spaces count toward the minimum of 3. "ok" is
                // rejected with a toast, while "oke" or " ok" is sent as the task's only
                // parameter.
                String ket = et_note.getText().toString();
                //ada isinya atau tidak
                if (ket.length() < 3) {
                    Utils.toast(KlinikActivity.this, "Komentar masih belum lengkap...");
                    return;
                }
                if (insertCommentAsync != null) {
                    insertCommentAsync.cancel(true);
                }
                insertCommentAsync = new InsertCommentAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    /*DATA
                    1.im
                    2.kom
                     */
                    insertCommentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ket);
                } else {
                    insertCommentAsync.execute(ket);
                }

            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        ImageView iclose = (ImageView) views.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        // Outside taps and back both cancel the sheet.
        dialogOptions = new BottomSheetDialog(KlinikActivity.this);
        dialogOptions.setContentView(views);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            loadAllJadwals();
            tot_jadwal.setText("" + Utils.numberFormat(myjadwals.size()));
        } catch (Exception e) {
        }
    }

    /**
     * Replaces myjadwals with schedules parsed from the cached JSON array. A cache that cannot be
     * parsed is logged and leaves the list empty. A bad row ends the loop and keeps the rows
     * already added.
     */
    void loadAllJadwals() {
        myjadwals = new ArrayList<>();
        try {
            JadwalModel model;
            try {
                String absen = SharedPref.getResponseBeasiswaPref(KlinikActivity.this);
                JSONArray jArr = new JSONArray(absen);
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject row = jArr.getJSONObject(i);
                    model = JadwalModel.setModelFromJSON(row.toString());
                    // Only statuses 1 and 2 count. For cached rows with statuses 0, 1, 2 and 3,
                    // two rows are kept and 2 is shown.
                    if (model.getStatus() == 1 || model.getStatus() == 2) {
                        myjadwals.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logged in means the stored status equals "1". Otherwise it toasts, starts MemberActivity and
     * finishes this activity before returning false, so callers only act on true.
     */
    boolean checkIsLogin() {
        //0=belum isi login
        //1=sudah login
        boolean isLogin = false;
        String station = SharedPref.getStatusPref(KlinikActivity.this);
        if (station.equalsIgnoreCase("1")) {
            isLogin = true;
        }
        if (!isLogin) {
            Utils.toast(KlinikActivity.this, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
            startActivity(new Intent(KlinikActivity.this, MemberActivity.class));
            finish();
        }
        return isLogin;
    }

    /**
     * Shows the member-info block and a LOGIN/REGISTRASI button by default. When the station
     * preference is "1", it swaps to the profile and card views and hides the button.
     */
    void toggleLayout() {
        member = Utils.getMember(KlinikActivity.this);

        boolean isLogin = false;
        String station = SharedPref.getStationPref(KlinikActivity.this);
        if (station.equalsIgnoreCase("1")) {
            isLogin = true;
        }

        layinfomember.setVisibility(View.VISIBLE);
        layprofile.setVisibility(View.GONE);
        laycardview.setVisibility(View.GONE);
        login_sign.setVisibility(View.VISIBLE);
        login_sign.setText("LOGIN/REGISTRASI");
        if (isLogin) {
            layinfomember.setVisibility(View.GONE);
            layprofile.setVisibility(View.VISIBLE);
            laycardview.setVisibility(View.VISIBLE);
            login_sign.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen directly; the super call still handles other items.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends one comment and reports the result with a toast. sukses is set only when the server
     * answers code 200, so a network or parse failure leaves it false and the failure toast is
     * shown.
     */
    class InsertCommentAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;
        boolean sukses = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD is built on the main thread before the request starts and is
            // dismissed in onPostExecute.
            hud = Utils.createProgressHUD(KlinikActivity.this);
        }

        @Override
        protected Void doInBackground(String... param) {
            try {
                SystemClock.sleep(50);
                System.gc();

                JSONObject iparams = new JSONObject();
                // The body carries the member id and the comment text, for example
                // {"im":"42","kom":"nice app"}.
                iparams.accumulate("im", "" + member.getId());
                iparams.accumulate("kom", "" + param[0]);

                String data = iparams.toString();
                String uri = "https://api.example/api/komentar_api.php";
                uri += "?action=insert_komentar_herbal";

                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String json = PushServer.post(uri, data);

                JSONObject jObj = new JSONObject(json);
                String code = jObj.getString("code");
                Utils.log("code: " + code);

                if ("200".equals(code)) {
                    sukses = true;
                    SystemClock.sleep(50);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // hud is created in onPreExecute, so it exists here; the thank-you toast is shown
                // only when the server returned code 200.
                hud.dismiss();
                if (sukses) {
                    Utils.toast(KlinikActivity.this, "Terima kasih atas kritik dan saran anda, akan menjadi evaluasi kami dalam pengembangan aplikasi selanjutnya...");
                } else {
                    Utils.toast(KlinikActivity.this, "Komentar gagal dikirim, silakan coba lagi...");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the clinic list for the stored latitude and caches it with saveKurirPref. A 200
     * reply with at least one row replaces the cache, and a 200 reply with an empty array leaves
     * the old cache as it is. Any other code clears the cache, and a failed request leaves it
     * untouched. onPostExecute only calls super, so nothing on screen changes afterwards.
     */
    class GetAllVariablesKlinik extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.log("[getAllVariablesKlinik] onPreExecute....");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                String latitude = SharedPref.getLatitudePref(KlinikActivity.this);
                Utils.log("[getAllVariablesKlinik] doInBackground.... latitude: " + latitude);
                // No request is sent for a null latitude or one of 5 characters or fewer. "12.3"
                // (4 characters) is skipped, while "12.3456" is sent.
                if (latitude != null) {
                    if (latitude.length() <= 5) {
                        return null;
                    }
                } else {
                    return null;
                }

                JSONObject iparams = new JSONObject();
                iparams.accumulate("lat", "" + SharedPref.getLatitudePref(KlinikActivity.this));

                String data = iparams.toString();
                String uri = "https://api.example/api/klinik_api.php";
                uri += "?action=get_klinik";

                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String json = PushServer.post(uri, data);

                JSONObject jObj = new JSONObject(json);
                String code = jObj.getString("code");
                Utils.log("code: " + code);

                if ("200".equals(code)) {
                    JSONArray jArr = jObj.getJSONArray("result");

                    if (jArr.length() > 0) {
                        SharedPref.saveKurirPref(KlinikActivity.this, jArr.toString());
                    }
                } else {
                    SharedPref.saveKurirPref(KlinikActivity.this, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
