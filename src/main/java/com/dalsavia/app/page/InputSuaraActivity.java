/*
 * Collects vote counts for one TPS and sends them to a backend in two steps. onCreate reads the
 * election and TPS from the Intent extras, starts GetDataCalegAsync to fetch the candidate list
 * into a SharedPref slot, and wires three buttons. Submit posts the totals through PushSuaraAsync,
 * whose reply sets defIdSuara. The detail and photo buttons go on only when defIdSuara is
 * non-empty. The detail button opens a popup built from the stored candidate list, and its own
 * submit posts one entry per candidate through PushSuaraDetailAsync, tagged with defIdSuara. The
 * stored candidate response is cleared on create and on destroy, so each screen reads only its own
 * fetch.
 */
package com.dalsavia.app.page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.extend.NumberTextWatcher;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.PaslonModel;
import com.dalsavia.app.model.SuaraModel;
import com.dalsavia.app.model.TPSModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes read and write these package-private fields directly. defIdSuara is
 * written in doInBackground of the push and record tasks and read by the button handlers on the UI
 * thread.
 */
public class InputSuaraActivity extends AppCompatActivity {

    //Edittext
    EditText tot_suara_partai;
    /**
     * Fifteen per-candidate vote inputs from the popup layout. Row n pairs with calegs index n-1.
     * They are rebound every time popupCaleg inflates a new popup, so tobeJsonArray reads the
     * values of the most recent popup.
     */
    EditText total_suara1,total_suara2,total_suara3,total_suara4,total_suara5,total_suara6,total_suara7,total_suara8,total_suara9,total_suara10,
            total_suara11,total_suara12,total_suara13,total_suara14,total_suara15;
    /**
     * Totals on the main form. Each gets a NumberTextWatcher built with the id-ID locale, and the
     * submit code strips "." before calling Integer.parseInt on DPT and hadir.
     */
    EditText total_dpt,total_hadir,total_tambahan,total_golput,total_suara_sah,total_suara_tidak_sah;
    /**
     * Two extra totals whose layouts are revealed when titleTipe contains "Pileg" or "PILEG".
     * Their trimmed text is sent as pas01 and pas02.
     */
    EditText total_paslon01,total_paslon02;

    //Text
    TextView nm_saksi;
    TextView alm_saksi;
    TextView no_tps;
    TextView nm_partai;

    /**
     * Labels for the fifteen popup rows. A shown row gets "n. " plus the candidate name, matching
     * the order of calegs.
     */
    TextView no_urut1,no_urut2,no_urut3,no_urut4,no_urut5,no_urut6,no_urut7,no_urut8,no_urut9,no_urut10,
            no_urut11,no_urut12,no_urut13,no_urut14,no_urut15;

    //Activity
    private static final int PERMISSION_STORAGE = 0;
    /**
     * Intent extras. If there are none, each read below throws a NullPointerException, the
     * exception is swallowed, and the field defaults stay.
     */
    Bundle extras;

    //Textfield
    TextView tot_upload;

    //Button
    Button submit;
    Button detail;
    Button photo;

    /**
     * Submit button of the currently open candidate popup. It is replaced on each popupCaleg call.
     */
    Button dialogSubmit;
	
    //Action Async
    PushSuaraAsync pushSuaraAsync;
    /**
     * Each task field holds the last started instance, so a new start can cancel the old one
     * first.
     */
    PushSuaraDetailAsync pushSuaraDetailAsync;
	
	GetDataCalegAsync getDataCalegAsync;
	GetDataSuaraAsync getDataSuaraAsync;
	GetCalegByIdAsync getCalegByIdAsync;
	
    //Model
    String titleTop = "";
    /**
     * Set to "Pileg" when the "tipe" extra is absent, but it stays "" if extras itself is null.
     * That decides whether the paslon inputs are revealed.
     */
    String titleTipe = "";
    /**
     * Election id from the "id" extra. "2" switches the candidate fetch to the capres endpoint,
     * and the totals submit sends this value minus one as tp.
     */
    String idPemilu = "";
    /**
     * TPS id from the "id_tps" extra, sent as "it" with the totals.
     */
    String idDefTPS = "";
    /**
     * Replaced by the Gson parse of the "tps" extra. The TPS header labels in onCreate read it.
     */
    TPSModel tpsModel = new TPSModel();
    /**
     * Assigned from Utils.getMember in onCreate. Its id goes into the fetch requests and its phone
     * number into the totals request.
     */
    MemberModel memberModel = new MemberModel();

    //Bulan
    protected final String[] months = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"
    };
    //Party
    protected final String[] parties = new String[]{
            "Party A", "Party B", "Party C", "Party D", "Party E", "Party F",
            "Party G", "Party H", "Party I", "Party J", "Party K", "Party L",
            "Party M", "Party N", "Party O", "Party P", "Party Q", "Party R",
            "Party S", "Party T", "Party U", "Party V", "Party W", "Party X",
            "Party Y", "Party Z"
    };

    /**
     * Saved vote records parsed by GetCalegByIdAsync. Only the first one fills the form.
     */
    ArrayList<SuaraModel> arrSuara = new ArrayList<>();
    /**
     * Candidates parsed from the stored response by loadAllCalegs. Index order sets the row order
     * both in the popup and in tobeJsonArray.
     */
    ArrayList<PaslonModel> calegs = new ArrayList<PaslonModel>();
    /**
     * Id of the saved totals record, taken from a server reply. Empty means no totals record is
     * known yet, which blocks the detail and photo buttons.
     */
    String defIdSuara = "";

    /**
     * Builds the screen in a fixed order. It reads the extras, clears the stored candidate
     * response, starts its fetch, wires the buttons, then binds the form views, fills the TPS
     * header and attaches a number watcher to each total.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputsuara);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Input Suara");

        extras = getIntent().getExtras();
        try {
            // Each extra is read in its own try, so a failure on one does not skip the others.
            titleTop = extras.getString("title");
            // A title extra is appended to the toolbar title. For example, "Pilpres" gives "Input
            // Suara Pilpres" and also relabels the detail button and popup title further on.
            if(titleTop != null){
                getSupportActionBar().setTitle("Input Suara " + titleTop);
            }else{
                titleTop = "";
            }
        }catch (Exception e){}

        try {
            titleTipe = extras.getString("tipe");
            if(titleTipe == null){
                titleTipe = "Pileg";
            }
        }catch (Exception e){}

        try {
            idPemilu = extras.getString("id");
            if(idPemilu == null){
                idPemilu = "";
            }
        }catch (Exception e){}

        // If the "tps" extra is missing or malformed, the header labels below are filled inside
        // their own try, so a bad TPS only leaves those labels as laid out.
        try {
            idDefTPS = extras.getString("id_tps");
            String strTPS = extras.getString("tps");
            Gson gson = new Gson();
            tpsModel = gson.fromJson(strTPS, TPSModel.class);
        }catch (Exception e){}

        // Clearing the slot before the fetch means loadAllCalegs sees either "" or this screen's
        // own list, never one left by an earlier screen.
        SharedPref.saveResponseAPIPref(InputSuaraActivity.this, "");

        try {
            // An AsyncTask instance can run only once, so each start creates a fresh one after
            // cancelling any previous instance.
            if (getDataCalegAsync != null) {
                getDataCalegAsync.cancel(true);
            }
            getDataCalegAsync = new GetDataCalegAsync();
            // From API 11 a plain execute() queues tasks on a shared serial executor. The thread
            // pool lets this fetch run alongside the other tasks.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                getDataCalegAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getDataCalegAsync.execute();
            }
        } catch (Exception e) {
        }

        // Kept as locals because only their visibility changes, and only here.
        TextInputLayout lay_paslon01 = (TextInputLayout) this.findViewById(R.id.tlayout_paslon01);
        TextInputLayout lay_paslon02 = (TextInputLayout) this.findViewById(R.id.tlayout_paslon02);

        photo = (Button) findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos belong to the saved totals record, so the upload screen is given
                // defIdSuara. Without it, an information dialog is shown instead.
                if(defIdSuara != null && defIdSuara.length() > 0){
                    Intent go = new Intent(InputSuaraActivity.this, UploadPhotoActivity.class);
                    go.putExtra("title", "Kirim Photo " + titleTop);
                    go.putExtra("suara", "" + defIdSuara);
                    startActivity(go);
                }else{
                    Utils.showDialog(InputSuaraActivity.this, "Informasi",
                            "Anda belum upload suara TPS total...", 1);
                }
            }
        });

        detail = (Button) findViewById(R.id.detail);
        detail.setVisibility(View.VISIBLE);
        // Matches "Pileg" or "PILEG" anywhere in the type, for example "Pileg DPR". A different
        // casing such as "pileg" leaves the paslon layouts as laid out.
        if (titleTipe.contains("Pileg") || titleTipe.contains("PILEG")) {
            detail.setVisibility(View.VISIBLE);
            lay_paslon01.setVisibility(View.VISIBLE);
            lay_paslon02.setVisibility(View.VISIBLE);
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the photo button. nm_saksi serves as the anchor view whose
                // window showAtLocation uses.
                if(defIdSuara != null && defIdSuara.length() > 0){
                    popupCaleg(nm_saksi);
                }else{
                    Utils.showDialog(InputSuaraActivity.this, "Informasi",
                            "Anda belum upload suara TPS total...", 1);
                }
            }
        });

        // Only the label changes. The popup and upload flow are the same for every title.
        if (titleTop.contains("Pilpres")) {
            detail.setText("Input Suara Pilpres");
        }

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String ss, sts, sb, tp, s_dpt, s_hadir, pas_01, pas_02;
                // The checks run in screen order and stop at the first empty field, setting its
                // error and focus. A field of only spaces counts as empty after trim.
                ss = total_suara_sah.getText().toString().trim();
                if(ss.length() < 1){
                    total_suara_sah.setError("Total Suara SAH masih kosong...");
                    total_suara_sah.requestFocus();
                    return;
                }

                sts = total_suara_tidak_sah.getText().toString().trim();
                if(sts.length() < 1){
                    total_suara_tidak_sah.setError("Total Suara Tidak SAH masih kosong...");
                    total_suara_tidak_sah.requestFocus();
                    return;
                }

                // total_tambahan has no emptiness check and may be sent as "".
                sb = total_tambahan.getText().toString().trim();
                // tp is the election id minus one. For example, idPemilu "3" gives "2".
                tp = "" + (Integer.parseInt(idPemilu) - 1);

                // s_to keeps "0" if either number fails to parse. An empty DPT or hadir still ends
                // the handler through the checks inside the try.
                String s_to = "0";
                try {
                    s_dpt = total_dpt.getText().toString().trim();
                    if(s_dpt.length() < 1){
                        total_dpt.setError("Total DPT masih kosong...");
                        total_dpt.requestFocus();
                        return;
                    }
                    s_hadir = total_hadir.getText().toString().trim();
                    if(s_hadir.length() < 1){
                        total_hadir.setError("Total Hadir masih kosong...");
                        total_hadir.requestFocus();
                        return;
                    }
                    // Absent voters are registered minus present, without the "." grouping
                    // separator the watchers add. Example: "1.200" is read as 1200.
                    s_to = "" + (Integer.parseInt(s_dpt.replace(".", "")) - Integer.parseInt(s_hadir.replace(".", "")));
                }catch(Exception e){}

                pas_01 = total_paslon01.getText().toString().trim();
                pas_02 = total_paslon02.getText().toString().trim();
                // Copied into a final local so the confirm listener can capture it.
                final String to = s_to;

                // Nothing is sent until the user confirms. Closing the dialog any other way
                // discards the collected values.
                SweetAlertDialog alertDialog = new SweetAlertDialog(InputSuaraActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Konfirmasi?")
                        .setContentText("Anda yakin melanjutkan proses dengan data sebagai berikut?")
                        .setConfirmText("Ya, Lanjut!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();


                                // cancel(true) only requests cancellation of an earlier submit. If
                                // it takes effect, that task's onPostExecute is skipped.
                                if (pushSuaraAsync != null) {
                                    pushSuaraAsync.cancel(true);
                                }
                                pushSuaraAsync = new PushSuaraAsync();
                                if (android.os.Build.VERSION.SDK_INT >= 11) {
                                    // The argument order is fixed. doInBackground reads params[0]
                                    // to params[6] as ss, sts, sb, to, tp, pas01, pas02.
                                    pushSuaraAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            ss, sts, sb, to, tp, pas_01, pas_02);
                                } else {
                                    pushSuaraAsync.execute(ss, sts, sb, to, tp, pas_01, pas_02);
                                }
                            }
                        });
                alertDialog.show();
            }
        });

        // These bindings come after the submit listener in source order. That works because the
        // listener reads the fields only when clicked, after onCreate has returned.
        total_dpt = (EditText) findViewById(R.id.total_dpt);
        total_hadir = (EditText) findViewById(R.id.total_hadir);
        total_tambahan = (EditText) findViewById(R.id.total_tambahan);
        total_golput = (EditText) findViewById(R.id.total_golput);
        total_suara_sah = (EditText) findViewById(R.id.total_suara_sah);
        total_suara_tidak_sah = (EditText) findViewById(R.id.total_suara_tidak_sah);
        total_paslon01 = (EditText) findViewById(R.id.total_paslon01);
        total_paslon02 = (EditText) findViewById(R.id.total_paslon02);
        // GetDataCalegAsync reads memberModel in the background, so the value it sends depends on
        // whether this assignment has happened by then.
        memberModel = Utils.getMember(InputSuaraActivity.this);

        nm_saksi = (TextView) findViewById(R.id.nm_saksi);
        alm_saksi = (TextView) findViewById(R.id.alm_saksi);
        no_tps = (TextView) findViewById(R.id.no_tps);
        nm_partai = (TextView) findViewById(R.id.nm_partai);
        tot_upload = (TextView) findViewById(R.id.tot_upload);

        // If tpsModel or any of its name fields is null, the exception stops the remaining label
        // writes without affecting the rest of onCreate.
        try {
            nm_saksi.setText("TPS " + tpsModel.getNo());
            // The address has two lines: kelurahan and kecamatan names first, then city and
            // province, each trimmed.
            alm_saksi.setText("Kel. " + tpsModel.getNm_kelurahan().trim() +" Kec."+ tpsModel.getNm_kecamatan().trim() + "\n" +
                    tpsModel.getNm_kota().trim() + " " + tpsModel.getNm_provinsi().trim());
            no_tps.setText("" + tpsModel.getNo());
            nm_partai.setText("" + titleTop);
            tot_upload.setText("2019");
        } catch (Exception e) {}


        // Number formatting for the vote fields
        Locale myLocale = new Locale("id", "ID");
        // Each total gets its own watcher instance bound to that field, all with the same locale
        // and a third argument of 0.
        NumberTextWatcher    total_dpt_ny= new NumberTextWatcher(total_dpt, myLocale, 0);
        total_dpt.addTextChangedListener(total_dpt_ny);

        NumberTextWatcher    total_hadir_ny= new NumberTextWatcher(total_hadir, myLocale, 0);
        total_hadir.addTextChangedListener(total_hadir_ny);

        NumberTextWatcher    total_tambahan_ny= new NumberTextWatcher(total_tambahan, myLocale, 0);
        total_tambahan.addTextChangedListener(total_tambahan_ny);

        NumberTextWatcher    total_golput_ny= new NumberTextWatcher(total_golput, myLocale, 0);
        total_golput.addTextChangedListener(total_golput_ny);

        NumberTextWatcher    total_suara_sah_ny= new NumberTextWatcher(total_suara_sah, myLocale, 0);
        total_suara_sah.addTextChangedListener(total_suara_sah_ny);

        NumberTextWatcher    total_suara_tidak_sah_ny= new NumberTextWatcher(total_suara_tidak_sah, myLocale, 0);
        total_suara_tidak_sah.addTextChangedListener(total_suara_tidak_sah_ny);

        NumberTextWatcher    total_paslon01_ny= new NumberTextWatcher(total_paslon01, myLocale, 0);
        total_paslon01.addTextChangedListener(total_paslon01_ny);

        NumberTextWatcher    total_paslon02_ny= new NumberTextWatcher(total_paslon02, myLocale, 0);
        total_paslon02.addTextChangedListener(total_paslon02_ny);
    }

    /**
     * Rebuilds the candidate popup from scratch on each call. It reloads calegs from the stored
     * response, inflates a new layout, rebinds every row field and label, hides all rows, then
     * reveals one row per candidate in list order. Failures in the row setup are contained, but
     * any other exception is printed and the popup is not shown.
     */
    void popupCaleg(View inflatedView) {
        try {
            // Reloading here picks up the list even if the fetch finished after onCreate.
            loadAllCalegs();

            LayoutInflater inflater = (LayoutInflater) this
                    .getLayoutInflater();
            // Inflate the custom layout/view
            View layoutFilter = inflater.inflate(R.layout.popup_caleg, null);

            // Initialize a new instance of popup window
            final PopupWindow popupWindow = new PopupWindow(layoutFilter,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    true);


            TextView titlePopup = (TextView) layoutFilter.findViewById(R.id.titlePopup);
            // Same title test as the detail button label in onCreate.
            if (titleTop.contains("Pilpres")) {
                titlePopup.setText("Suara Pilpres");
            }

            ImageButton ic_close = (ImageButton) layoutFilter.findViewById(R.id.iclose);
            ic_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            // Stored in a field, so it always refers to the submit button of the latest popup.
            dialogSubmit = (Button) layoutFilter.findViewById(R.id.submit);
            dialogSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					
					// Confirming dismisses both the dialog and the popup before starting the
					// detail upload. The row values are read afterwards, in the task's
					// onPreExecute.
					SweetAlertDialog alertDialog = new SweetAlertDialog(InputSuaraActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("Konfirmasi?")
							.setContentText("Anda yakin melanjutkan proses dengan data sebagai berikut?")
							.setConfirmText("Ya, Lanjut!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									popupWindow.dismiss();


									// Same cancel-then-recreate pattern as the totals submit.
									if (pushSuaraDetailAsync != null) {
										pushSuaraDetailAsync.cancel(true);
									}
									pushSuaraDetailAsync = new PushSuaraDetailAsync();
									if (android.os.Build.VERSION.SDK_INT >= 11) {
										pushSuaraDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										pushSuaraDetailAsync.execute();
									}
								}
							});
					alertDialog.show();
                }
            });


            tot_suara_partai = (EditText) layoutFilter.findViewById(R.id.total_suara);
            total_suara1 = (EditText) layoutFilter.findViewById(R.id.total_suara1);
            total_suara2 = (EditText) layoutFilter.findViewById(R.id.total_suara2);
            total_suara3 = (EditText) layoutFilter.findViewById(R.id.total_suara3);
            total_suara4 = (EditText) layoutFilter.findViewById(R.id.total_suara4);
            total_suara5 = (EditText) layoutFilter.findViewById(R.id.total_suara5);
            total_suara6 = (EditText) layoutFilter.findViewById(R.id.total_suara6);
            total_suara7 = (EditText) layoutFilter.findViewById(R.id.total_suara7);
            total_suara8 = (EditText) layoutFilter.findViewById(R.id.total_suara8);
            total_suara9 = (EditText) layoutFilter.findViewById(R.id.total_suara9);
            total_suara10 = (EditText) layoutFilter.findViewById(R.id.total_suara10);
            total_suara11 = (EditText) layoutFilter.findViewById(R.id.total_suara11);
            total_suara12 = (EditText) layoutFilter.findViewById(R.id.total_suara12);
            total_suara13 = (EditText) layoutFilter.findViewById(R.id.total_suara13);
            total_suara14 = (EditText) layoutFilter.findViewById(R.id.total_suara14);
            total_suara15 = (EditText) layoutFilter.findViewById(R.id.total_suara15);

            no_urut1 = (TextView) layoutFilter.findViewById(R.id.no_urut1);
            no_urut2 = (TextView) layoutFilter.findViewById(R.id.no_urut2);
            no_urut3 = (TextView) layoutFilter.findViewById(R.id.no_urut3);
            no_urut4 = (TextView) layoutFilter.findViewById(R.id.no_urut4);
            no_urut5 = (TextView) layoutFilter.findViewById(R.id.no_urut5);
            no_urut6 = (TextView) layoutFilter.findViewById(R.id.no_urut6);
            no_urut7 = (TextView) layoutFilter.findViewById(R.id.no_urut7);
            no_urut8 = (TextView) layoutFilter.findViewById(R.id.no_urut8);
            no_urut9 = (TextView) layoutFilter.findViewById(R.id.no_urut9);
            no_urut10 = (TextView) layoutFilter.findViewById(R.id.no_urut10);
            no_urut11 = (TextView) layoutFilter.findViewById(R.id.no_urut11);
            no_urut12 = (TextView) layoutFilter.findViewById(R.id.no_urut12);
            no_urut13 = (TextView) layoutFilter.findViewById(R.id.no_urut13);
            no_urut14 = (TextView) layoutFilter.findViewById(R.id.no_urut14);
            no_urut15 = (TextView) layoutFilter.findViewById(R.id.no_urut15);


            // Every row starts hidden, so a list shorter than fifteen leaves the remaining rows
            // invisible.
            total_suara1.setVisibility(View.GONE);
            total_suara2.setVisibility(View.GONE);
            total_suara3.setVisibility(View.GONE);
            total_suara4.setVisibility(View.GONE);
            total_suara5.setVisibility(View.GONE);
            total_suara6.setVisibility(View.GONE);
            total_suara7.setVisibility(View.GONE);
            total_suara8.setVisibility(View.GONE);
            total_suara9.setVisibility(View.GONE);
            total_suara10.setVisibility(View.GONE);
            total_suara11.setVisibility(View.GONE);
            total_suara12.setVisibility(View.GONE);
            total_suara13.setVisibility(View.GONE);
            total_suara14.setVisibility(View.GONE);
            total_suara15.setVisibility(View.GONE);

            no_urut1.setVisibility(View.GONE);
            no_urut2.setVisibility(View.GONE);
            no_urut3.setVisibility(View.GONE);
            no_urut4.setVisibility(View.GONE);
            no_urut5.setVisibility(View.GONE);
            no_urut6.setVisibility(View.GONE);
            no_urut7.setVisibility(View.GONE);
            no_urut8.setVisibility(View.GONE);
            no_urut9.setVisibility(View.GONE);
            no_urut10.setVisibility(View.GONE);
            no_urut11.setVisibility(View.GONE);
            no_urut12.setVisibility(View.GONE);
            no_urut13.setVisibility(View.GONE);
            no_urut14.setVisibility(View.GONE);
            no_urut15.setVisibility(View.GONE);


            //Kalau ada caleg
            try{
                // Row setup runs in its own try, because calegs.get throws
                // IndexOutOfBoundsException past the end of the list. For example, with three
                // candidates rows 1 to 3 are revealed, get(3) throws, rows 4 to 15 stay hidden,
                // and the popup is still shown. An empty list shows no rows.
                Locale myLocale = new Locale("id", "ID");
                PaslonModel cal = calegs.get(0);
                // A candidate without an id keeps its row hidden. tobeJsonArray skips it by the
                // same test, so what is shown and what is sent stay in line.
                if(cal.getId() != null){
                    no_urut1.setText("1. " + cal.getNm_kandidat());
                    total_suara1.setVisibility(View.VISIBLE);
                    // A watcher is attached on every build. Each build inflates fresh EditTexts,
                    // so no field ends up with two.
                    NumberTextWatcher   total_suara1_ny= new NumberTextWatcher(total_suara1, myLocale, 0);
                    total_suara1.addTextChangedListener(total_suara1_ny);
                    no_urut1.setVisibility(View.VISIBLE);
                }

                // Rows 2 to 15 repeat the same steps for the next index, and the label number
                // equals index plus one.
                cal = calegs.get(1);
                if(cal.getId() != null){
                    no_urut2.setText("2. " + cal.getNm_kandidat());
                    total_suara2.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara2_ny= new NumberTextWatcher(total_suara2, myLocale, 0);
                    total_suara2.addTextChangedListener(total_suara2_ny);
                    no_urut2.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(2);
                if(cal.getId() != null){
                    no_urut3.setText("3. " + cal.getNm_kandidat());
                    total_suara3.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara3_ny= new NumberTextWatcher(total_suara3, myLocale, 0);
                    total_suara3.addTextChangedListener(total_suara3_ny);
                    no_urut3.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(3);
                if(cal.getId() != null){
                    no_urut4.setText("4. " + cal.getNm_kandidat());
                    total_suara4.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara4_ny= new NumberTextWatcher(total_suara4, myLocale, 0);
                    total_suara4.addTextChangedListener(total_suara4_ny);
                    no_urut4.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(4);
                if(cal.getId() != null){
                    no_urut5.setText("5. " + cal.getNm_kandidat());
                    total_suara5.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara5_ny= new NumberTextWatcher(total_suara5, myLocale, 0);
                    total_suara5.addTextChangedListener(total_suara5_ny);
                    no_urut5.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(5);
                if(cal.getId() != null){
                    no_urut6.setText("6. " + cal.getNm_kandidat());
                    total_suara6.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara6_ny= new NumberTextWatcher(total_suara6, myLocale, 0);
                    total_suara6.addTextChangedListener(total_suara6_ny);
                    no_urut6.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(6);
                if(cal.getId() != null){
                    no_urut7.setText("7. " + cal.getNm_kandidat());
                    total_suara7.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara7_ny= new NumberTextWatcher(total_suara7, myLocale, 0);
                    total_suara7.addTextChangedListener(total_suara7_ny);
                    no_urut7.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(7);
                if(cal.getId() != null){
                    no_urut8.setText("8. " + cal.getNm_kandidat());
                    total_suara8.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara8_ny= new NumberTextWatcher(total_suara8, myLocale, 0);
                    total_suara8.addTextChangedListener(total_suara8_ny);
                    no_urut8.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(8);
                if(cal.getId() != null){
                    no_urut9.setText("9. " + cal.getNm_kandidat());
                    total_suara9.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara9_ny= new NumberTextWatcher(total_suara9, myLocale, 0);
                    total_suara9.addTextChangedListener(total_suara9_ny);
                    no_urut9.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(9);
                if(cal.getId() != null){
                    no_urut10.setText("10. " + cal.getNm_kandidat());
                    total_suara10.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara10_ny= new NumberTextWatcher(total_suara10, myLocale, 0);
                    total_suara10.addTextChangedListener(total_suara10_ny);
                    no_urut10.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(10);
                if(cal.getId() != null){
                    no_urut11.setText("11. " + cal.getNm_kandidat());
                    total_suara11.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara11_ny= new NumberTextWatcher(total_suara11, myLocale, 0);
                    total_suara11.addTextChangedListener(total_suara11_ny);
                    no_urut11.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(11);
                if(cal.getId() != null){
                    no_urut12.setText("12. " + cal.getNm_kandidat());
                    total_suara12.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara12_ny= new NumberTextWatcher(total_suara12, myLocale, 0);
                    total_suara12.addTextChangedListener(total_suara12_ny);
                    no_urut12.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(12);
                if(cal.getId() != null){
                    no_urut13.setText("13. " + cal.getNm_kandidat());
                    total_suara13.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara13_ny= new NumberTextWatcher(total_suara13, myLocale, 0);
                    total_suara13.addTextChangedListener(total_suara13_ny);
                    no_urut13.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(13);
                if(cal.getId() != null){
                    no_urut14.setText("14. " + cal.getNm_kandidat());
                    total_suara14.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara14_ny= new NumberTextWatcher(total_suara14, myLocale, 0);
                    total_suara14.addTextChangedListener(total_suara14_ny);
                    no_urut14.setVisibility(View.VISIBLE);
                }

                cal = calegs.get(14);
                if(cal.getId() != null){
                    no_urut15.setText("15. " + cal.getNm_kandidat());
                    total_suara15.setVisibility(View.VISIBLE);
                    NumberTextWatcher   total_suara15_ny= new NumberTextWatcher(total_suara15, myLocale, 0);
                    total_suara15.addTextChangedListener(total_suara15_ny);
                    no_urut15.setVisibility(View.VISIBLE);
                }

            }catch(Exception e2){}


            tot_suara_partai = (EditText) layoutFilter.findViewById(R.id.total_suara);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            // Centred in the anchor's window, with a y offset of 50.
            popupWindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 50);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds calegs from the JSON array text stored by GetDataCalegAsync, one PaslonModel per
     * element in array order. The list is replaced before parsing, so stored "" or malformed text
     * leaves it empty. A failure partway through keeps the elements parsed so far.
     */
    public void loadAllCalegs() {
        calegs = new ArrayList<>();
        try {
            String responseAPIPref = SharedPref.getResponseAPIPref(InputSuaraActivity.this);
            JSONArray jArr = new JSONArray(responseAPIPref);
            for (int i = 0; i < jArr.length(); i++) {
                PaslonModel item = PaslonModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                calegs.add(item);
            }
        } catch (Exception e) {
            try{
            e.printStackTrace();
            }catch(Exception e2){e2.printStackTrace();}
        }
    }

    /**
     * Appends one object to arr for each candidate with an id, holding "ip" (the candidate id) and
     * "sp" (the vote text of row n for index n-1), then returns the same array. An empty list
     * returns arr unchanged. With fewer than fifteen candidates, the IndexOutOfBoundsException
     * from calegs.get stops the appends and keeps the ones already made. It is called from
     * onPreExecute, on the UI thread where the views live.
     */
    JSONArray tobeJsonArray(JSONArray arr) {
        if (calegs.size() > 0) {
            try {
                PaslonModel itDet = calegs.get(0);
                if (itDet.getId() != null) {
                    String suara = total_suara1.getText().toString().trim();
                    // Strips the "." grouping separator. For example, "1.250" becomes "1250".
                    suara = suara.replace(".","");
                    JSONObject enter = new JSONObject();
                    // On a fresh object with no existing key, accumulate behaves like put and
                    // stores a plain string.
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + suara);
                    arr.put(enter);
                }
                itDet = calegs.get(1);
                if (itDet.getId() != null) {
                    String suara = total_suara2.getText().toString().trim();
                    suara = suara.replace(".","");
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + suara);
                    arr.put(enter);
                }
                itDet = calegs.get(2);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara3.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(3);
                if (itDet.getId() != null) { 
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara4.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(4);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara5.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(5);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara6.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(6);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara7.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(7);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara8.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(8);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara9.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(9);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara10.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(10);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara11.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(11);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara12.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(12);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara13.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(13);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara14.getText().toString().trim());
                    arr.put(enter);
                }
                itDet = calegs.get(14);
                if (itDet.getId() != null) {
                    JSONObject enter = new JSONObject();
                    enter.accumulate("ip", "" + itDet.getId());
                    enter.accumulate("sp", "" + total_suara15.getText().toString().trim());
                    arr.put(enter);
                }
            } catch (Exception e) {
            }
        }
        return arr;
    }

    /**
     * The toolbar up arrow, which reports android.R.id.home, closes the screen. Every item is
     * still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Clears the stored candidate response so a later screen does not read this election's list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPref.saveResponseAPIPref(InputSuaraActivity.this, "");
    }

    /**
     * Posts the form totals. On a "200" code it stores the returned id_suara in defIdSuara and
     * locks the main inputs. The check flag and defMessage carry the outcome from doInBackground
     * to onPostExecute, and both are reset in onPreExecute so a reused field never shows a stale
     * result.
     */
    class PushSuaraAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;
        String defMessage = "";
        boolean check = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts, and dismissed in
            // onPostExecute whatever the outcome.
            hud = Utils.createProgressHUD(InputSuaraActivity.this);
            defMessage = "";
            check = false;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                // On failure, defMessage holds the server message and is passed through
                // Html.fromHtml so markup in it is rendered. If the request itself threw,
                // defMessage stays "" and only the prefix appears.
                if (check) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(InputSuaraActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Informasi")
                            .setContentText("Terima kasih atas partisipasi anda")
                            .setConfirmText("Tutup")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();

                    // Disabling the totals after success keeps the shown numbers equal to what was
                    // sent.
                    total_dpt.setEnabled(false);
                    total_hadir.setEnabled(false);
                    total_tambahan.setEnabled(false);
                    total_golput.setEnabled(false);
                    total_suara_sah.setEnabled(false);
                    total_suara_tidak_sah.setEnabled(false);
                    total_paslon01.setEnabled(false);
                    total_paslon02.setEnabled(false);
                } else {
                    Utils.toast(InputSuaraActivity.this, "Pesan kesalahan: \n" + Html.fromHtml(defMessage));
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                SystemClock.sleep(50);

                // The body combines the member phone ("hp"), the TPS id ("it"), and the seven
                // handler arguments under ss, sts, sb, to, tp, pas01 and pas02. "lt" adds the
                // latitude read from SharedPref.
                JSONObject data = new JSONObject();
                data.accumulate("hp", "" + memberModel.getNo_hp());
                data.accumulate("it", "" + idDefTPS);
                data.accumulate("ss", "" + params[0]);
                data.accumulate("sts", "" + params[1]);
                data.accumulate("sb", "" + params[2]);
                data.accumulate("to", "" + params[3]);
                data.accumulate("tp", "" + params[4]);
                // The inner try lets a call with fewer than seven arguments still post, leaving
                // out whichever paslon keys have no argument.
                try{
                data.accumulate("pas01", "" + params[5]);
                data.accumulate("pas02", "" + params[6]);
                }catch(Exception e2){}
                data.accumulate("lt", "" + SharedPref.getLatitudePref(InputSuaraActivity.this));

                final String URI = "https://backend.example/api/suara_api.php?action=insert_suara";
                String strData = data.toString();
                Utils.log("uri: " + URI);
                Utils.log("data: " + strData);
                // The reply must parse as a JSON object with a "code" field. Anything else throws,
                // is printed, and leaves check false.
                String response = PushServer.post(URI, strData);
                JSONObject resObj = new JSONObject(response);
                Utils.log("code: " + resObj.getString("code"));
                // getString also turns a numeric code into text, so 200 and "200" both count as
                // success.
                if ("200".equals(resObj.getString("code"))) {
                    check = true;
                    JSONArray jArr = resObj.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    if (jArr.length() > 0) {

                        // Only the first result element is read. An empty result still counts as
                        // success but leaves defIdSuara unchanged, so the detail and photo buttons
                        // stay blocked if it was empty.
                        JSONObject dt = jArr.getJSONObject(0);
                        // getString throws if id_suara is absent. Because check is already true,
                        // success is still shown while defIdSuara keeps its old value.
                        defIdSuara = dt.getString("id_suara");
                        Utils.log("defIdSuara "+defIdSuara);
                        if(defIdSuara != null && defIdSuara.length() > 0){
                        }
                    }
                } else {
                    defMessage = resObj.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Posts the per-candidate counts for the saved totals record. arrData is built in onPreExecute
     * from the popup fields, then sent in the background with defIdSuara under "is". The outcome
     * is reported through check and defMessage, as in the totals task.
     */
    class PushSuaraDetailAsync extends AsyncTask<Void, Void, Void> {

        KProgressHUD hud;
        String defMessage = "";
        boolean check = false;

        JSONArray arrData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(InputSuaraActivity.this);
            defMessage = "";
            check = false;
            arrData = new JSONArray();
            // tobeJsonArray fills and returns the same new array, so reassigning here keeps the
            // identical object.
            arrData = tobeJsonArray(arrData);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                if (check) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(InputSuaraActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Informasi")
                            .setContentText("Terima kasih atas partisipasi anda")
                            .setConfirmText("Tutup")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();

                } else {
                    Utils.toast(InputSuaraActivity.this, "Pesan kesalahan: \n" + Html.fromHtml(defMessage));
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SystemClock.sleep(50);

                JSONObject data = new JSONObject();
                data.accumulate("is", "" + defIdSuara);
                // The array itself is nested, so the body carries a JSON array under "arr" rather
                // than a quoted string.
                data.accumulate("arr", arrData);

                final String URI = "https://backend.example/api/suara_api.php?action=insert_suara_detail_looping";
                String strData = data.toString();
                Utils.log("uri: " + URI);
                Utils.log("data: " + strData);
                String response = PushServer.post(URI, strData);
                JSONObject resObj = new JSONObject(response);
                Utils.log("code: " + resObj.getString("code"));
                if ("200".equals(resObj.getString("code"))) {
                    // Success here disables no inputs, so the popup can be opened, filled and sent
                    // again.
                    check = true;
                } else {
                    defMessage = resObj.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Fetches the candidate list for idPemilu and stores the result array as text through
     * SharedPref, where loadAllCalegs later reads it. If the fetch fails, the screen closes.
     */
    class GetDataCalegAsync extends AsyncTask<Void, Void, Void> {

        boolean check = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            check = false;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // check is false when the request throws or the code is not "200". The user then sees
            // a dialog and the activity finishes 2000 ms later. A "200" with an empty result
            // passes here, and the popup then has no rows.
            if(!check){
                Utils.showDialog(InputSuaraActivity.this, "Ada kesalahan", "Data caleg kosong..", 1);
                // onPostExecute runs on the main thread, so Looper.myLooper() returns the main
                // looper and the delayed finish() runs there.
                Handler handlerInLooper = new Handler(Looper.myLooper());
                handlerInLooper.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        finish();
                    }
                }, 2000);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SystemClock.sleep(50);
				
				String URI = "https://backend.example/api/pemilu_api.php?action=get_caleg";

                JSONObject data = new JSONObject();
				// "is" carries the member id and "tp" the election id.
				data.accumulate("is", "" + memberModel.getId());
                data.accumulate("tp", "" + idPemilu);

                //Capres
				if(idPemilu != null && idPemilu.equalsIgnoreCase("2")){
					// For election id "2", the capres endpoint is called with an empty object as
					// the body, dropping is and tp.
					URI = "https://backend.example/api/pemilu_api.php?action=get_capres";
					data = new JSONObject();
				}
				
                String strData = data.toString();
                Utils.log("uri: " + URI);
                Utils.log("data: " + strData);
                String response = PushServer.post(URI, strData);
                JSONObject resObj = new JSONObject(response);
                Utils.log("code: " + resObj.getString("code"));
				
				// Cleared before the code check, so a non-"200" reply cannot leave an older list
				// in place.
				SharedPref.saveResponseAPIPref(InputSuaraActivity.this, "");
                if ("200".equals(resObj.getString("code"))) {
                    check = true;
					
                    JSONArray jArr = resObj.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveResponseAPIPref(InputSuaraActivity.this, jArr.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Fetches the member's saved vote records for idPemilu and stores the result array text
     * through saveDoaHarihariPref, clearing the slot first. It does not touch any view.
     */
    class GetDataSuaraAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SystemClock.sleep(50);
				
                final String URI = "https://backend.example/api/suara_api.php?action=get_bysaksi";

                JSONObject data = new JSONObject();
				data.accumulate("is", "" + memberModel.getId());
                data.accumulate("ip", "" + idPemilu);

                String strData = data.toString();
                Utils.log("uri: " + URI);
                Utils.log("data: " + strData);
                String response = PushServer.post(URI, strData);
                JSONObject resObj = new JSONObject(response);
                // Logs the whole reply rather than just its code.
                Utils.log("code: " + resObj.toString());
				
				SharedPref.saveDoaHarihariPref(InputSuaraActivity.this, "");
                if ("200".equals(resObj.getString("code"))) {
					
                    JSONArray jArr = resObj.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveDoaHarihariPref(InputSuaraActivity.this, jArr.toString());
						
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Fetches the member's saved vote records into arrSuara, fills the main form from the first
     * record, then locks it. Each record's id is written to defIdSuara in turn, so after the loop
     * it holds the last record's id, which unblocks the detail and photo buttons.
     */
    class GetCalegByIdAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starting from an empty list means a failed fetch makes get(0) throw in
            // onPostExecute, which takes the early return.
            arrSuara = new ArrayList<SuaraModel>();
         
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                SystemClock.sleep(50);
            }catch(Exception e){
                e.printStackTrace();
            }
            try {
                SystemClock.sleep(50);
                final String URI = "https://backend.example/api/suara_api.php?action=get_bysaksi";

                JSONObject data = new JSONObject();
				data.accumulate("is", "" + memberModel.getId());
                data.accumulate("ip", "" + idPemilu);

                String strData = data.toString();
                Utils.log("uri: " + URI);
                Utils.log("data: " + strData);
                String response = PushServer.post(URI, strData);
                JSONObject resObj = new JSONObject(response);
                Utils.log("code: " + resObj.getString("code"));
				
				SharedPref.saveDoaHarihariPref(InputSuaraActivity.this, "");
                if ("200".equals(resObj.getString("code"))) {
					
                    JSONArray jArr = resObj.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveDoaHarihariPref(InputSuaraActivity.this, jArr.toString());
						
						
						for (int i = 0; i < jArr.length(); i++) {
							SuaraModel item = SuaraModel.setModelFromJSON(jArr.getJSONObject(i).toString());
							// For example, records with ids "7" then "9" leave defIdSuara at "9".
							defIdSuara = item.getId();
							arrSuara.add(item);
						}
						
						
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
				// hadir is rebuilt as sah plus tidak sah plus baru, and golput as total_pemilih
				// minus that, floored at 0. For example, 300 pemilih with 200 sah, 10 tidak sah
				// and 5 baru gives hadir 215 and golput 85. With 210 pemilih and the same votes,
				// golput shows "0".
				SuaraModel cal = arrSuara.get(0);
				total_dpt.setText(""+cal.getTotal_pemilih());
				int suara = cal.getSuara_sah() + cal.getSuara_tidak_sah() + cal.getSuara_baru();
				total_hadir.setText(""+suara);
				total_tambahan.setText(""+cal.getSuara_baru());
				total_golput.setText("0");
				if(cal.getTotal_pemilih() - suara > 0){
					total_golput.setText(""+(cal.getTotal_pemilih() - suara));
				}
				total_suara_sah.setText(""+cal.getSuara_sah());
				total_suara_tidak_sah.setText(""+cal.getSuara_tidak_sah());
				
				// Disabling submit stops a second totals post once a record is shown.
				submit.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                // With no record, the early return skips the locking below and the form stays
                // editable.
                return;
            }

            try {
				total_dpt.setEnabled(false);
				total_hadir.setEnabled(false);
				total_tambahan.setEnabled(false);
				total_golput.setEnabled(false);
				total_suara_sah.setEnabled(false);
				total_suara_tidak_sah.setEnabled(false);
				
				total_paslon01.setEnabled(false);
				total_paslon02.setEnabled(false);
			} catch (Exception e) {
            }
        }
    }

    /**
     * Returns a watcher that, after each edit, strips "," from the text, parses it as a long and
     * formats it with the US pattern "#,###,###,###". For example, "1234567" formats as
     * "1,234,567".
     */
    private TextWatcher onTextChangedListener() {
        TextWatcher sl = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String originalString = s.toString();
                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Long.parseLong rejects "", non-digit text and values above Long.MAX_VALUE
                    // alike. All of them land in the NumberFormatException catch, which only
                    // prints the trace.
                    longval = Long.parseLong(originalString);
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        };
        return sl;
    }

}
