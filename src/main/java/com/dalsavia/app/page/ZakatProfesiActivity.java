/*
 * Computes professional-income zakat from five numeric fields and submits the result to a remote
 * service. Each field edit schedules a delayed recompute. The recompute sums the two income
 * fields, subtracts the two outgoing fields, and compares the difference with a threshold of 522
 * times the per-kilogram rice price. Above the threshold the amount due is 2.5% of the difference;
 * otherwise it is zero. The amount lives in totalBayarZakat, which the bank popup and the
 * confirmation dialog read before starting PaymentZakatAsync. That task posts the member id,
 * chosen bank and amount as JSON, then reports the outcome with a toast and an info dialog.
 */
package com.dalsavia.app.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalsavia.app.R;
import com.dalsavia.app.extend.InstantAutoComplete;
import com.dalsavia.app.extend.NumberTextWatcher;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.TransactionModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form views, the last computed figures and the payment task state; the background tasks
 * read kodeBank and totalBayarZakat and write result fields that their onPostExecute later reads.
 */
public class ZakatProfesiActivity extends AppCompatActivity {

    Button btn_process;
    TextView link_info, link_title, link_total, link_totalpemasukkan, link_totalpengeluaran, link_totalselisih, link_besarnisab, link_wajibzakat;

    EditText input_beras, input_gaji, input_totalpemasukkan, input_anghutang, input_pengeluaranlain;

    String infoZakat = "Nisab adalah syarat jumlah minimum (ambang batas) harta yang dapat dikategorikan sebagai harta wajib zakat. Untuk penghasilan yang diwajibkan zakat adalah penghasilan yang berada diatas nisab. Nisab Zakat Penghasilan adalah setara 522 kg beras normal. ";
    /**
     * Holds the net income (income minus outgoings) only in the middle of hitungTotalZakatTahun;
     * once that method finishes it is the zakat due, either 2.5% of the net or 0. It stays 0 until
     * the first recompute.
     */
    double totalBayarZakat = 0;
    /**
     * 522 times the rice price from input_beras, e.g. a price of 10.000 gives 5,220,000.
     */
    double totalBesarNisab = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat_profesi_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Zakat Profesi");

        btn_process = (Button) findViewById(R.id.btn_process);
        // Starts hidden; when clicked it opens the bank popup, which refuses amounts below 1.
        btn_process.setVisibility(View.GONE);
        btn_process.setText("BAYAR");
        btn_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupProcess(view);
            }
        });

        link_info = (TextView) findViewById(R.id.link_info);
        link_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog(infoZakat);
            }
        });

        link_title = (TextView) findViewById(R.id.link_title);
        link_total = (TextView) findViewById(R.id.link_total);
        link_totalpemasukkan = (TextView) findViewById(R.id.link_totalpemasukkan);
        link_totalpengeluaran = (TextView) findViewById(R.id.link_totalpengeluaran);
        link_totalselisih = (TextView) findViewById(R.id.link_totalselisih);
        link_besarnisab = (TextView) findViewById(R.id.link_besarnisab);
        link_wajibzakat = (TextView) findViewById(R.id.link_wajibzakat);



        //beras
        input_beras = (EditText) findViewById(R.id.input_beras);
        // Set before this field's watcher is attached, so it queues no recompute; the default
        // price 10000 gives a threshold of 5,220,000.
        input_beras.setText("10000");
        input_beras.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.log("enter 1");
                // Every change queues its own recompute and earlier queued ones are not removed,
                // so a burst of typing runs several recomputes, with the last one reading the
                // final text.
                handlerPostCounting();
            }
        });


        //gaji
        input_gaji = (EditText) findViewById(R.id.input_gaji);
        input_gaji.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.log("enter 2");
                handlerPostCounting();
            }
        });


        //total pemasukkan
        input_totalpemasukkan = (EditText) findViewById(R.id.input_totalpemasukkan);
        input_totalpemasukkan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.log("enter 3");
                handlerPostCounting();
            }
        });

        //angsuran hutang
        input_anghutang = (EditText) findViewById(R.id.input_anghutang);
        input_anghutang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.log("enter 4");
                handlerPostCounting();
            }
        });

        //pengeluaran lain
        input_pengeluaranlain = (EditText) findViewById(R.id.input_pengeluaranlain);
        input_pengeluaranlain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.log("enter 5");
                handlerPostCounting();
            }
        });

        // Runs after the counting watchers are attached, so these four writes queue recomputes
        // that fill the result labels about 1.5 s after launch. It runs before the separator
        // watchers are attached, so those watchers do not see these writes.
        setNolInput();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.hideKeyboard(ZakatProfesiActivity.this);
            }
        }, 300);

        //insert separator
        Locale local = new Locale("id", "ID");
        // Added after the counting watcher, so that watcher is notified first on each edit;
        // because the recompute is delayed, it still reads the text after this watcher has run.
        NumberTextWatcher al = new NumberTextWatcher(input_beras, local, 0);
        input_beras.addTextChangedListener(al);
        NumberTextWatcher gaji = new NumberTextWatcher(input_gaji, local, 0);
        input_gaji.addTextChangedListener(gaji);
        NumberTextWatcher s = new NumberTextWatcher(input_totalpemasukkan, local, 0);
        input_totalpemasukkan.addTextChangedListener(s);
        NumberTextWatcher sa = new NumberTextWatcher(input_anghutang, local, 0);
        input_anghutang.addTextChangedListener(sa);
        NumberTextWatcher sad = new NumberTextWatcher(input_pengeluaranlain, local, 0);
        input_pengeluaranlain.addTextChangedListener(sad);

    }


    /**
     * Drops every dot and comma, e.g. 5.220.000 becomes 5220000, so the text can go to parseInt or
     * parseDouble. It logs both the input and the output.
     */
    String replaceAllData(String data) {
        Utils.log("data first " + data);
        String dat = data.replaceAll("\\.", "").replaceAll("\\,", "");
        Utils.log("data end " + dat);
        return dat;
    }

    /** The field's amount without its grouping; an empty field counts as 0. */
    double nilaiInput(EditText input) {
        // Any other non-digit text makes parseDouble throw NumberFormatException; the summing
        // methods catch it.
        String data = replaceAllData(input.getText().toString().trim());
        return data.length() > 0 ? Double.parseDouble(data) : 0;
    }

    void setNolInput() {
        input_gaji.setText("0");
        input_totalpemasukkan.setText("0");
        input_anghutang.setText("0");
        input_pengeluaranlain.setText("0");
    }

    /**
     * The Handler is created on the UI thread, so the recompute also runs there, which it must
     * because it writes to views. It runs 1500 ms after the edit.
     */
    void handlerPostCounting() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hitungTotalZakatTahun();
            }
        }, 1500);

    }

    void hitungTotalZakatTahun() {
        // Worked case: salary 8,000,000, other income 0, debt instalments 1,000,000, other
        // outgoings 0 give a net of 7,000,000 here.
        totalBayarZakat = hitungJumlahHartaSimpanan() - hitungJumlahHartaSimpananKenaZakat();

        //ukuran nisab 522kg beras
        int hargaBeras = 8000;
        // hargaBeras keeps 8000 only when the rice field does not parse as an int, for example
        // when it is empty.
        try {
            hargaBeras = Integer.parseInt(replaceAllData(input_beras.getText().toString().trim()));
        } catch (Exception e) {
        }

        // Fallback threshold; an empty rice field gives 522 × 8000 = 4,176,000.
        totalBesarNisab = 522 * hargaBeras;
        // Overwrites the int-based value whenever the text parses as a double, so the 8000
        // fallback survives only when this parse fails too.
        try {
            totalBesarNisab = 522 * Double.parseDouble(replaceAllData(input_beras.getText().toString().trim()));
        } catch (Exception e) {
        }

        //hasil akhir
        link_totalpemasukkan.setText("TOTAL PEMASUKKAN : Rp. " + Utils.numberFormat(hitungJumlahHartaSimpanan()));
        link_totalpengeluaran.setText("TOTAL PENGELUARAN : Rp. " + Utils.numberFormat(hitungJumlahHartaSimpananKenaZakat()));
        link_totalselisih.setText("Wi'a (TOTAL PEMASUKKAN - TOTAL PENGELUARAN) : Rp. " + Utils.numberFormat(totalBayarZakat));
        link_besarnisab.setText("Besarnya Nishab Zakat Penghasilan per Bulan : Rp. " + Utils.numberFormat(totalBesarNisab));

        // The comparison is strict, so a net exactly equal to the threshold owes nothing.
        // Continuing the case above, 7,000,000 against 5,220,000 gives 7,000,000 × 2.5 / 100 =
        // 175,000.
        if (totalBayarZakat > totalBesarNisab) {
            link_wajibzakat.setText("WAJIB ZAKAT? YA");
            totalBayarZakat = (totalBayarZakat * 2.5) / 100;
        } else {
            link_wajibzakat.setText("WAJIB ZAKAT? TIDAK");
            totalBayarZakat = 0;
        }

        link_total.setText("ZAKAT YANG HARUS DIKELUARKAN Rp. " + Utils.numberFormat(totalBayarZakat));

    }

    /**
     * Salary plus other income. An empty field counts as 0; if either field fails to parse, the
     * total is 0, not the part that did parse.
     */
    double hitungJumlahHartaSimpanan() {
        double total = 0;
        try {

            total = nilaiInput(input_gaji) + nilaiInput(input_totalpemasukkan);

        } catch (Exception e) {
        }


        return total;
    }

    /**
     * Debt instalments plus other outgoings, under the same rules as the income sum: an empty
     * field counts as 0, and any parse failure makes the whole total 0.
     */
    double hitungJumlahHartaSimpananKenaZakat() {
        double total = 0;
        try {

            total = nilaiInput(input_anghutang) + nilaiInput(input_pengeluaranlain);

        } catch (Exception e) {
        }


        return total;
    }


    /**
     * Shows a popup with the amount and a bank picker, and starts PaymentZakatAsync on process; v
     * serves only as the anchor for showAtLocation.
     */
    void popupProcess(View v) {
        // Reads the last finished result, so a value below 1 means the net was not above the
        // threshold or nothing has been computed yet.
        if (totalBayarZakat < 1) {
            Utils.toast(ZakatProfesiActivity.this, "Total pembayaran ZAKAT anda harus lebih besar dari nol atau belum dikenakan ZAKAT!!!");
            return;
        }

        try {

            LayoutInflater layoutInflater = (LayoutInflater) getLayoutInflater();
            View popupView = layoutInflater.inflate(R.layout.popup_zakat, null);

            // The focusable flag lets the bank field inside the popup take focus and input.
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    true
            );

            txtResponse = (TextView) popupView.findViewById(R.id.txtResponse);
            spinBanks = (InstantAutoComplete) popupView.findViewById(R.id.spinBank);
            txtResponse.setText("Keterangan: Total Bayar Zakat sebesar Rp. " + Utils.numberFormat(totalBayarZakat) + "\n" +
                    "Transfer tujuan ke BANK yang dipilih dengan nominal transfer yang sudah ditentukan dari aplikasi.");

            ImageButton iClose = (ImageButton) popupView.findViewById(R.id.iclose);
            iClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            Button process = (Button) popupView.findViewById(R.id.process);
            Button cance = (Button) popupView.findViewById(R.id.cancel);

            //ketika pilih bank dari AutoCopleteText
            String[] banks = {"MANDIRI", "BCA", "BRI", "BNI"};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZakatProfesiActivity.this,
                    android.R.layout.select_dialog_item, banks);
            spinBanks.setAdapter(adapter);
            // With threshold 0 and the touch listener calling showDropDown, the whole list appears
            // on touch without any typing.
            spinBanks.setThreshold(0);
            spinBanks.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View views, MotionEvent motionEvent) {
                    //hide keyboard
                    Utils.hideKeyboard(ZakatProfesiActivity.this);
                    spinBanks.showDropDown();
                    // Returning false lets the field also handle the touch in its usual way.
                    return false;
                }
            });


            spinBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selection = ((TextView) view).getText().toString().trim();
                    Utils.log("clickedd... BANK " + selection);
                    // Only a list pick updates kodeBank; text typed without picking an entry
                    // leaves the previous value in place.
                    kodeBank = selection;

                    spinBanks.clearFocus();
                }
            });


            process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any running payment task is cancelled before the new one starts, so only the
                    // newest one reaches onPostExecute.
                    popupWindow.dismiss();
                    if (paymentZakatAsync != null) paymentZakatAsync.cancel(true);
                    paymentZakatAsync = new PaymentZakatAsync();
                    paymentZakatAsync.execute();
                }
            });
            cance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Centred in the window that holds v and shifted 80 px down.
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 80);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second route to the same payment task: it shows the amount for confirmation and starts
     * PaymentZakatAsync on Lanjut, behind the same below-1 guard as popupProcess.
     */
    void showConfirmationDialog() {
        if (totalBayarZakat < 1) {
            Utils.toast(ZakatProfesiActivity.this, "Total pembayaran ZAKAT anda harus lebih besar dari nol atau belum dikenakan ZAKAT!!!");
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Konfirmasi");
        dialog.setMessage("Anda yakin akan melakukan pembayaran ZAKAT sebesar Rp. " + Utils.numberFormat(totalBayarZakat));
        dialog.setCancelable(true);
        dialog.setPositiveButton("Lanjut",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        if (paymentZakatAsync != null) paymentZakatAsync.cancel(true);
                        paymentZakatAsync = new PaymentZakatAsync();
                        paymentZakatAsync.execute();

                    }
                });

        dialog.setNegativeButton("Tutup",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = dialog.create();
        alert11.show();
    }

    void showInfoDialog(String data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Informasi");
        // Html.fromHtml renders any markup in data; for payment results, data is the server's
        // message text.
        dialog.setMessage(Html.fromHtml(data));
        dialog.setCancelable(true);
        dialog.setNegativeButton("Tutup",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = dialog.create();
        alert11.show();
    }


    DoPaymentAsync doPaymentAsync;
    PaymentZakatAsync paymentZakatAsync;
    EditText pinDialog;


    //sisi popup atas frament bayar
    TextView txtResponse;
    InstantAutoComplete spinBanks;
    /**
     * Sent as bk. It keeps its starting value until a list item is picked and is not reset between
     * payments.
     */
    String kodeBank = "BCA";

    /**
     * Posts one zakat record. onPreExecute runs on the UI thread, resets per-run state and shows a
     * progress dialog. doInBackground makes the network call and only writes fields, which
     * onPostExecute then reads to choose the outcome.
     */
    public class PaymentZakatAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progDialog;
        String defMessage = "", rightMessage;
        TransactionModel transModel = new TransactionModel();
        String idZakat = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDialog = new ProgressDialog(ZakatProfesiActivity.this);
            progDialog.setIndeterminate(true);
            progDialog.setMessage("Mohon menunggu...");
            progDialog.show();

            defMessage = "";
            // Also clears the outer noTransPayment, which DoPaymentAsync sends.
            noTransPayment = "";
            rightMessage = "";
            idZakat = "";
            transModel = new TransactionModel();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Pauses 800 ms on the worker thread before any network work, so the progress dialog
            // stays up at least that long.
            SystemClock.sleep(800);
            try {

                MemberModel ang = new MemberModel();
                try {
                    String data = SharedPref.getResponseUserLoginPref(ZakatProfesiActivity.this);
                    // A stored login response of 5 characters or fewer, or one that fails to
                    // parse, leaves ang as a freshly built MemberModel, and the request is still
                    // sent with its id.
                    if (data.length() > 5) {
                        ang = MemberModel.setModelFromJSON(data);
                        saldoAnggota = ang.getSaldo();
                    }

                } catch (Exception e) {
                }

                // Each key is accumulated once on a fresh object, so each holds a single value
                // rather than an array.
                JSONObject objRequest = new JSONObject();
                objRequest.accumulate("im", ang.getId());
                objRequest.accumulate("tz", "2");
                objRequest.accumulate("bk", "" + kodeBank);
                // Concatenating a double yields Java's form, e.g. 175000.0, not the grouped text
                // shown on screen.
                objRequest.accumulate("to", "" + totalBayarZakat);

                //convert for post to string
                String data = objRequest.toString();
                String uri = "https://zakat-service.example/api/zakat_api.php?action=insert_zakat";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String massage = PushServer.post(uri, data);
                JSONObject response = new JSONObject(massage);
                Utils.log("response1111.... " + response);

                // Success requires code to be the string 200. The first element of result supplies
                // id_zakat, and an empty result array leaves idZakat empty.
                if ("200".equals(response.getString("code"))) {
                    rightMessage = response.getString("message");

                    JSONArray myArray = response.getJSONArray("result");
                    if (myArray.length() > 0) {
                        JSONObject jo = myArray.getJSONObject(0);
                        idZakat = jo.getString("id_zakat");
                    }


                } else {
                    defMessage = response.getString("message");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure lands here, such as a network error, an unparsable body or a missing
                // key, and marks the run as failed.
                defMessage = "Transaksi gagal";
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progDialog.cancel();

            // Failure is signalled only by a non-empty defMessage; on success, the server's
            // message is shown in the info dialog.
            if (defMessage.length() > 0) {
                Utils.toast(ZakatProfesiActivity.this, "Transaksi gagal, ulangi beberapa saat kembali...");
            } else {
                Utils.toast(ZakatProfesiActivity.this, "Transaksi berhasil, nanti akan diverifikasi admin secepatnya...");

                //tampilkan info transaksi
                showInfoDialog(rightMessage);

            }

        }

    }


    String noTransPayment;
    String noPINPayment = "";
    String authenticationKeyPayment = "";
    double saldoAnggota = 0;
    double totalBayar = 0;
    MemberModel anggota = new MemberModel();


    /**
     * Two-step payment: an inquiry must answer ACK OK and return otenkey, then a payment request
     * carries that key along with totalBayar. The outcome shown to the user depends on the inquiry
     * and the key alone; the payment response is only logged.
     */
    public class DoPaymentAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progDialog;
        String defMessage = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDialog = ProgressDialog.show(ZakatProfesiActivity.this, "",
                    "loading...");

            authenticationKeyPayment = "";
            defMessage = "";

            // Loads the member on the UI thread before the background step reads its phone number.
            // A short or unreadable stored response leaves the previous anggota in place.
            try {
                String data = SharedPref.getResponseUserLoginPref(ZakatProfesiActivity.this);
                if (data.length() > 5)
                    anggota = MemberModel.setModelFromJSON(data);

            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            SystemClock.sleep(800);
            try {

                JsonObject objRequest = new JsonObject();
                objRequest.addProperty("nt", noTransPayment);
                objRequest.addProperty("hp", anggota.getNo_hp());
                objRequest.addProperty("pin", noPINPayment);

                //convert for post to string
                Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String data = "" + gson.toJson(objRequest);
                String uri = "https://zakat-service.example/api/inquiry";
                Utils.log("uri: " + uri);
                String massage = PushServer.getResponsePushWTM(uri, data);
                JSONObject response = new JSONObject(massage);
                Utils.log("reps inquiry: " + response.optString("ACK"));

                // If ACK is absent, getString throws and the catch below takes over, leaving the
                // key empty so that onPostExecute reports failure.
                if ("OK".equals(response.getString("ACK"))) {
                    authenticationKeyPayment = response.getString("otenkey");

                    JsonObject objReqVal = new JsonObject();
                    objReqVal.addProperty("nt", noTransPayment);
                    objReqVal.addProperty("hp", anggota.getNo_hp());
                    objReqVal.addProperty("pin", noPINPayment);
                    objReqVal.addProperty("to", "" + Utils.stringFormat(totalBayar));
                    objReqVal.addProperty("ak", authenticationKeyPayment);

                    Gson gson2 = new GsonBuilder().setPrettyPrinting().serializeNulls().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                    String data2 = "" + gson2.toJson(objReqVal);
                    String uri2 = "https://zakat-service.example/api/payment";
                    Utils.log("uri: " + uri2);
                    // A 300 ms pause separates the inquiry from the payment request.
                    SystemClock.sleep(300);
                    String massage2 = PushServer.getResponsePushWTM(uri2, data2);
                    Utils.log("response payment: " + massage2);


                } else {
                    defMessage = response.getString("pesan");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progDialog.cancel();


            String msg = "";
            // A message longer than one character, or no key, counts as failure; the content of
            // the payment response is not checked.
            if (defMessage.length() > 1 || authenticationKeyPayment.length() < 1) {
                msg = "Payment gagal, ulangi beberapa saat kembali.";
            } else {

                msg = "Payment berhasil";

            }

            Utils.toast(ZakatProfesiActivity.this, msg);


        }

    }


    //deteksi tekan tombol disini

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
