/*
 * Registers a patient at a clinic. On start, the screen binds its form fields, loads the clinic
 * list from shared preferences and preselects the first clinic, and sets the visit date to today.
 * Submitting checks the four text fields, then starts RegisterHerbalAsync with eight strings in
 * fixed positions. That task posts them as JSON and reports back through its own fields, ending in
 * an error toast or an information bottom sheet. The clinic picker and the information sheet share
 * dialogOptions, and each new sheet replaces the reference the other's handlers dismiss through.
 */
package com.dalsavia.app.page;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.KlinikListAdapter;
import com.dalsavia.app.model.KlinikModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterKlinikActivity extends AppCompatActivity {


    Calendar calendar;
    /**
     * Holds whichever bottom sheet was shown last; every item and button handler dismisses through
     * this field, not through its own sheet.
     */
    BottomSheetDialog dialogOptions;
    Button process;
    EditText inpName;
    EditText inpTglLahir;
    EditText inpAlamat;
    EditText inpKeluhan;
    /**
     * Last started registration task; a new submit cancels it with cancel(true) before starting
     * another.
     */
    RegisterHerbalAsync registerHerbalAsync;
    /**
     * Replaced from Utils.getMember in onCreate and again after a successful registration; its id
     * and phone are sent as the first two values.
     */
    MemberModel member = new MemberModel();
    AutoCompleteTextView spinKlinik;
    LinearLayout layklinik;
    EditText spinDate;
    /**
     * Selected clinic whose id is sent third; stays a blank model unless loadAllKliniks or the
     * picker assigns one.
     */
    KlinikModel klinikModel = new KlinikModel();
    /**
     * Keeps this single default entry unless the stored clinic array is non-empty, in which case
     * it is replaced by the upper-cased names.
     */
    String[] choiceKlinik = new String[]{"Klinik Condet"};
    KlinikListAdapter listAdapter;
    /**
     * Parsed clinics; index i here matches choiceKlinik[i] and row i of the picker adapter.
     */
    ArrayList<KlinikModel> kliniks = new ArrayList<>();
    /**
     * Visit date sent eighth; starts as Utils.getDateEngOnly() and becomes yyyy-MM-dd once a date
     * is picked.
     */
    String dateFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_klinik);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("REGISTRASI PASIEN KLINIK");

        Utils.setPolicyThread();
        inpName = (EditText) findViewById(R.id.name);
        inpTglLahir = (EditText) findViewById(R.id.bod);
        inpAlamat = (EditText) findViewById(R.id.address);
        inpKeluhan = (EditText) findViewById(R.id.keluhan);
        process = (Button) findViewById(R.id.submit);
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inpName.getText().toString().trim();
                String btgl = inpTglLahir.getText().toString().trim();
                String alamat = inpAlamat.getText().toString().trim();
                String keluhan = inpKeluhan.getText().toString().trim();
                // dateFrom starts as today's date and is replaced when the user picks a date.
                String tgl = dateFrom;
                Utils.log("date From: " + dateFrom);

                // Checks run in this order and the first empty field only shows a toast, so
                // nothing is sent; trimming makes whitespace-only input count as empty.
                if (name.length() < 1) {
                    Utils.toast(RegisterKlinikActivity.this, "Nama Pasien belum lengkap...");
                } else if (btgl.length() < 1) {
                    Utils.toast(RegisterKlinikActivity.this, "Tanggal Lahir Pasien belum lengkap...");
                } else if (alamat.length() < 1) {
                    Utils.toast(RegisterKlinikActivity.this, "Alamat Pasien belum lengkap...");
                } else if (keluhan.length() < 1) {
                    Utils.toast(RegisterKlinikActivity.this, "Keluhan Pasien belum lengkap...");
                } else {

                    if (registerHerbalAsync != null) {
                        registerHerbalAsync.cancel(true);
                    }
                    registerHerbalAsync = new RegisterHerbalAsync();
                    // On API 11 and up the task runs on the shared thread pool instead of the
                    // serial default. The array order (member id, phone, clinic id, name, birth
                    // date, address, complaint, date) must match strings[0..7] in doInBackground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        registerHerbalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{member.getId(), member.getNo_hp(), klinikModel.getId(), name, btgl, alamat, keluhan, tgl});
                    else
                        registerHerbalAsync.execute(new String[]{member.getId(),  member.getNo_hp(), klinikModel.getId(), name, btgl, alamat, keluhan, tgl});
                }
            }
        });

        spinKlinik = (AutoCompleteTextView) findViewById(R.id.spin_klinik);
        layklinik = (LinearLayout) findViewById(R.id.layklinik);
        spinDate = (EditText) findViewById(R.id.tgl);

        member = Utils.getMember(this);
        // Must come after spinKlinik is looked up, because loading writes the first clinic name
        // into that field.
        loadAllKliniks();
        // Not focusable, so the keyboard never opens; both the field and its surrounding layout
        // open the clinic sheet on click.
        spinKlinik.setFocusable(false);
        spinKlinik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceKlinik();
            }
        });
        layklinik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceKlinik();
            }
        });

        // Today is shown and stored so a date is sent even if the picker is never used.
        spinDate.setText("" + Utils.getDateEngOnly());
        dateFrom = Utils.getDateEngOnly();
        spinDate.setFocusable(false);
        spinDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    showDatePicker();
                }
            }
        });

        spinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    void showChoiceKlinik() {
        // Same list object as kliniks, so adapter positions index straight into kliniks.
        final ArrayList<KlinikModel> data = kliniks;

        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(("" + "PILIHAN KLINIK HERBAL").toString());

        ListView listView = (ListView) view.findViewById(R.id.listview);
        listAdapter = new KlinikListAdapter(data, this);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes on every tap; the selection changes only for a non-negative
                // position.
                dialogOptions.cancel();
                if (position > -1) {
                    klinikModel = kliniks.get(position);
                    spinKlinik.setText("" + klinikModel.getNm().toUpperCase());
                }
            }
        });

        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();


    }

    void loadAllKliniks() {
        // Starts from an empty list so a repeated load cannot duplicate entries.
        kliniks = new ArrayList<>();
        try {
            String response = SharedPref.getKurirPref(this);
            JSONArray jArr = new JSONArray(response);
            // With an empty stored array, the default name still appears in the field, but
            // kliniks.get(0) throws into the catch, so klinikModel stays blank.
            if (jArr.length() > 0) {
                choiceKlinik = new String[jArr.length()];
            }
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jo = jArr.getJSONObject(i);
                KlinikModel klinik = KlinikModel.setModelFromJSON(jo.toString());
                kliniks.add(klinik);
                choiceKlinik[i] = klinik.getNm().toUpperCase();
            }

            spinKlinik.setText("" + choiceKlinik[0]);
            klinikModel = kliniks.get(0);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
            }
        }
    }


    DatePickerDialog.OnDateSetListener dateSetListenerFrom = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
            Utils.log("onDateSet");
            try {
                // monthOfYear is zero-based, so +1, and single digits are zero-padded; monthOfYear
                // 2 and dayOfMonth 5 become "03" and "05".
                String month = (monthOfYear + 1) + "";
                month = ((month.length() < 2) ? "0" + month : month);
                String day = dayOfMonth + "";
                day = ((day.length() < 2) ? "0" + day : day);

                dateFrom = yearSelected + "-" + month + "-" + day;
                spinDate.setText(dateFrom);
                // Dropping focus and hiding the keyboard leaves only the picked text in the field.
                spinDate.clearFocus();
                Utils.hideKeyboard(RegisterKlinikActivity.this);
            } catch (Exception ex) {
            }
        }
    };

    void showDatePicker() {
        calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, dateSetListenerFrom, yy, mm, dd);
        // The minimum is the current moment, so days before today cannot be chosen.
        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePicker.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the screen before the default handling runs.
                finish();
                break;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation also finishes this screen rather than relying on a parent activity.
        finish();
        return super.onSupportNavigateUp();
    }

    void showInformation(String msg) {
        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);

        title.setText(("" + "Informasi").toString());
        // The HTML is parsed, then turned into a String by concatenation, so the dialog shows
        // plain text with the markup removed and no styling.
        desc.setText("" + Html.fromHtml(msg));
        Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);

        // The submit button is hidden; close, the close icon and submit all dismiss dialogOptions,
        // which points at this sheet once it is assigned below.
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        ImageView iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });

        // Overwrites the reference to any earlier sheet, such as the clinic picker.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();


    }


    /**
     * Takes the eight form strings and returns nothing; the outcome travels to onPostExecute
     * through check and defMessage.
     */
    class RegisterHerbalAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        String defMessage;
        /**
         * True only once the server answers with code "200"; reset in onPreExecute for each run.
         */
        boolean check = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the request and dismissed in onPostExecute.
            hud = Utils.createProgressHUD(RegisterKlinikActivity.this);
            defMessage = "";
            check = false;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                JSONObject json = new JSONObject();
                // Each key takes the array position set at submit; the device UUID and stored
                // latitude are added here rather than passed in.
                json.accumulate("im", "" + strings[0]);
                json.accumulate("hp", "" + strings[1]);
                json.accumulate("ik", "" + strings[2]);
                json.accumulate("nm", "" + strings[3]);
                json.accumulate("tl", "" + strings[4]);
                json.accumulate("almt", "" + strings[5]);
                json.accumulate("kl", "" + strings[6]);
                json.accumulate("tgl", "" + strings[7]);
                json.accumulate("uuid", "" + Utils.getUUID(RegisterKlinikActivity.this));
                json.accumulate("lat", "" + SharedPref.getLatitudePref(RegisterKlinikActivity.this));

                String data = json.toString();
                String uri = "https://app-host.example/api/klinik_api.php?action=register";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                // PushServer.post sends the JSON body to the register action and returns the reply
                // text, which must parse as a JSON object.
                String resp = PushServer.post(uri, data);


                JSONObject js = new JSONObject(resp);
                Utils.log("code: " + js.getString("code"));

                // Message is read before the code check, so a failure reply still yields text for
                // the toast. If "result" is missing after a 200 code, the exception is swallowed
                // with check already true.
                defMessage = js.getString("message");
                if ("200".equals(js.getString("code"))) {
                    check = true;
                    JSONArray jArr = js.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    if (jArr.length() > 0) {


                    }
                }
                defMessage = js.getString("message");
            } catch (Exception ex) {
            }
            // Always null; results live in the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Failure shows "Error" plus defMessage, which stays empty if the request or
                // parsing failed first. Success reloads the member and shows the server message in
                // a sheet.
                hud.dismiss();
                if (!check) {
                    Utils.toast(RegisterKlinikActivity.this, "Error\n" + defMessage);
                } else {
                    member = Utils.getMember(RegisterKlinikActivity.this);
                    showInformation(defMessage);
                }
            } catch (Exception ex) {
            }
        }

    }


}
