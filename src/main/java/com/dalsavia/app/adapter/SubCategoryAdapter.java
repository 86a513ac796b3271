/*
 * Binds a list of SubkategoriModel items to grid cells, sizes each cell from the screen and the
 * item count, and loads each cell's image with Glide from a path chosen by the stored language. A
 * tap stores the cell position, reloads the product list cached in SharedPref into productPPOBs,
 * logs the tapped item and shows a toast. The class also holds a payment flow that runs on shared
 * adapter fields: a dialog sets tipeProduk, getTelco, getKodePulsa and hargaJual; InqProcessAsync
 * fills refID and the bill summary; PushPayAsync then sends auth and pay using that refID. Prepaid
 * purchases go through showConfirmation into PushPulsaAsync, which runs inquiry, auth and pay in
 * one background pass. Each task stamps lastActivity and starts a Timer watchdog that closes the
 * loading dialog once four seconds pass.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.PollingDetailModel;
import com.dalsavia.app.model.PollingModel;
import com.dalsavia.app.model.ProductPPOB;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every dialog, task and listener in this class reads and writes the adapter's own fields, so only
 * one purchase flow can be in progress per adapter instance; starting a new one overwrites the
 * state of the last.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.RecyclerViewHolders> {

    /**
     * Filled by showDialogKeberangkatan from Utils.getMember; if that call throws, the previous
     * value (an empty MemberModel at first) is kept.
     */
    MemberModel acc = new MemberModel();
    /**
     * Backs getItemCount and onBindViewHolder, and is also read by each new view holder to choose
     * the cell height; setDataItem replaces it.
     */
    private ArrayList<SubkategoriModel> itemList;
    private Activity context;
    /**
     * Holds the item tapped most recently; clickOnPosition sets it before anything else reads it.
     */
    SubkategoriModel defSubkateg = new SubkategoriModel();
    /**
     * A value of -1 means no cell has been tapped yet, and clickOnPosition returns at once while
     * the value is negative.
     */
    int defPosition = -1;
    /**
     * Both lists are replaced with new empty lists in GetPollingAsnc.onPreExecute before each run,
     * so results never pile up across runs.
     */
    ArrayList<PollingDetailModel> polsDetails = new ArrayList<>();
    ArrayList<PollingModel> pollings = new ArrayList<>();

    /**
     * Stores the caller's list reference as it is; later changes to that list show after the
     * caller notifies the adapter.
     */
    public SubCategoryAdapter(Activity context, ArrayList<SubkategoriModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Runs after a holder click has written defPosition; the guard also catches the -1 that
     * getAdapterPosition gives for a holder with no current position.
     */
    public void clickOnPosition() {
        if(defPosition < 0) {
            return;
        }
        // Reloads productPPOBs from SharedPref on every tap, so any dialog opened afterwards sees
        // the product list as it is stored now.
        loadProductPrefix();
        SubkategoriModel subkateg = itemList.get(defPosition);
        defSubkateg = subkateg;

        Utils.log("get nama kateg "+subkateg.getNm()
                +" get tipe "+subkateg.getTipe()
                +" id subkateg "+subkateg.getId()
                +" nm kateg: "+subkateg.getNm_kategori());
        // Every tap ends here with the toast, whatever the item's type.
        comingSoon();
    }

    /**
     * Shows a fixed toast message through Utils.toast and does nothing more.
     */
    public void comingSoon() {
        Utils.toast(context,"Masih dalam pengembangan...\nComing soon...");
        return;
    }

    /**
     * Background request that posts two ids and keeps the first element of the response's result
     * array as an InfoModel.
     */
    class GetInfoByKategori extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        InfoModel info = new InfoModel();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is created here on the UI thread and dismissed in onPostExecute, so it stays
            // up for the whole request including the pause below.
            hud = Utils.createProgressHUD(context);
            info = new InfoModel();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Waits 800 ms on the background thread before sending the request.
            SystemClock.sleep(800);
            try {
                String uri = "https://shop.example/api/info_api.php?action=get_info";
                JSONObject jData = new JSONObject();
                // Needs at least two params; with fewer, the index error is caught below and info
                // stays empty, which onPostExecute reports as invalid data.
                jData.accumulate("ik", ""+params[0]);
                jData.accumulate("is", ""+params[1]);

                String data2 = jData.toString();
                Utils.log("uri: "+uri);
                Utils.log("data: "+data2);

                String response = PushServer.post(uri,data2);


                // A response that is not valid JSON, or has no code key, throws here and falls to
                // the catch, leaving info as created in onPreExecute.
                JSONObject obj = new JSONObject(response);
                String code = obj.getString("code");
                Utils.log("response: "+obj.getString("code"));
                // The code is compared as the string "200", so a numeric 200 in the JSON still
                // matches because getString converts it.
                if("200".equals(code)) {
                    JSONArray jArray = obj.getJSONArray("result");
                    // Only the first result element is used; an empty result array throws inside
                    // the try and leaves info unchanged.
                    info = InfoModel.setModelFromJSON(jArray.getJSONObject(0).toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hud.dismiss();
            try {
                // A null id is the sign that no usable result was parsed; with a valid id the task
                // ends without further action.
                if(info.getIdInfo() == null) {
                    Utils.toast(context,"Data invalid....");
                    return;
                }
            } catch (Exception e) {}

        }
    }

    /**
     * Loads the poll list for one id into the adapter's pollings field and reports when there is
     * none.
     */
    class GetPollingAsnc extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            polsDetails  = new ArrayList<>();
            pollings = new ArrayList<>();
            // Writes the adapter-level hud field rather than a task-local one, so a second run
            // overwrites the reference the first run would dismiss.
            hud = Utils.createProgressHUD(context);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                SystemClock.sleep(200);

                String uri = "https://shop.example/api/polling_api.php?action=get_polling";
                JSONObject jData = new JSONObject();
                // Sends params[0] as the only field; a missing param throws and is swallowed
                // below, leaving pollings empty.
                jData.accumulate("is", ""+params[0]);

                String data2 = jData.toString();
                Utils.log("uri: "+uri);
                Utils.log("data: "+data2);

                String response = PushServer.post(uri,data2);

                JSONObject obj = new JSONObject(response);
                String code = obj.getString("code");
                Utils.log("code: "+code);
                if("200".equals(code)) {
                    JSONArray jArray = obj.getJSONArray("result");

                    Utils.log("jArr.length(): "+jArray.length());

                    // Each element of result becomes one PollingModel appended in server order.
                    if (jArray.length() > 0) {
                        for(int i=0; i < jArray.length(); i++) {
                            PollingModel pl = PollingModel.setModelFromJSON(jArray.getJSONObject(i).toString());
                            pollings.add(pl);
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
            hud.dismiss();
            // An empty list shows the not-yet-available toast; with one or more polls the task
            // ends without further action.
            if (pollings.size() < 1) {
                Utils.toast(context,"Polling belum tersedia...\nNantikan info kami selanjutnya...");
                return;
            }
        }
    }

    /**
     * Builds a phone-number dialog from the confirm_lacak layout and stores its views in adapter
     * fields so other code can reach them.
     */
    public void showDialogKeberangkatan() {

        // Calls Utils.verifyStoragePermissions on the activity before building the dialog.
        Utils.verifyStoragePermissions(context);

        try{
            acc = Utils.getMember(context);
        }catch (Exception e) {
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_lacak);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("No Handphone");
        // nohpDialog, infoDialog and progressBar are adapter fields, so opening the dialog again
        // replaces them with the new dialog's views.
        nohpDialog = (EditText) dialog.findViewById(R.id.input_handphone);
        infoDialog = (TextView) dialog.findViewById(R.id.info);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        // The progress bar starts hidden; nothing in the shown code makes it visible again.
        progressBar.setVisibility(View.GONE);
        infoDialog.setText("Masukkan No Handphone...\nFitur ini adalah fitur untuk mengetahui jadwal keberangkatan paket-paket yang sudah pernah anda lakukan registrasi sebelumnya. ");

        Button btnDaftar = (Button) dialog.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String _nohp = nohpDialog.getText().toString().trim();
                // A trimmed number shorter than five characters is rejected with a toast; five or
                // more closes the dialog without sending anything.
                if (_nohp.length() < 5) {
                    Utils.toast(context, "No Handphone belum lengkap!!!");
                } else {
                    dialog.cancel();
                }
            }
        });

        Button btnBatal = (Button) dialog.findViewById(R.id.btnTutup);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Swaps in a new list and forces a full rebind; the list is not copied, so the caller keeps
     * shared ownership.
     */
    public void setDataItem(ArrayList<SubkategoriModel> dataItem) {
        this.itemList = dataItem;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view gets no layout params generated from
        // the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcateg_view, null);


        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        // The local icon resource is set first so the cell shows something until Glide finishes,
        // or for good when no remote image path qualifies.
        SubkategoriModel modelItem = itemList.get(position);
        holder.image.setImageResource(modelItem.getIcon());
        try {

            String urlImg = "";

                String defImage = modelItem.getImage();
                // A stored language of "us" picks the English image and "ar" the Arabic one,
                // compared without case; any other value keeps the default image.
                if(Utils.getLanguageFromShared(context).equalsIgnoreCase("us")) {

                    defImage = modelItem.getImage_eng();
                }else if(Utils.getLanguageFromShared(context).equalsIgnoreCase("ar")) {
                    defImage = modelItem.getImage_ar();
                }

                // Paths of five characters or fewer are skipped and the icon stays; a null path or
                // "a.png" (exactly five) both keep the icon.
                if(defImage != null && defImage.length() > 5) {
                    urlImg = "https://shop.example/" + defImage;
                    // Glide loads a half-size thumbnail first, crossfades to the full image,
                    // caches all versions on disk and skips the memory cache, so each rebind reads
                    // from disk or network.
                    Glide.with(context)
                            .load(urlImg)
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.image);
                }

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Sent as the tp field in the pay requests and as the last element of the confirmation data;
     * InqProcessAsync compares it case-insensitively with TRANSFER to decide whether to show the
     * bank spinner.
     */
    String defPayment = "DEPOSIT";
    /**
     * Refreshed from Utils.getMember each time a purchase dialog opens; its id, agent id and phone
     * fill the request bodies of all three tasks.
     */
    MemberModel agen = new MemberModel();
    /**
     * Opens the bill-payment form and maps the caller's tipe to tipeProduk: 1 becomes 3, 2 becomes
     * 4, 5 stays 5, 7 stays 7 with isAsuransi false, 10 becomes 7 with isAsuransi true, 8, 9 and
     * 11 stay as they are, and any other value becomes 6.
     */
    void showDialogInquiry(int tipe){
        try {
            agen = Utils.getMember(context);
        } catch (Exception e) {
        }

        // Clearing refID makes the first Daftar click run the inquiry rather than the pay step.
        refID = "";
        dialogForm = new Dialog(context);
        dialogForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForm.setContentView(R.layout.dialog_pulsa);

        info = (TextView) dialogForm.findViewById(R.id.info);
        txtPhone = (EditText) dialogForm.findViewById(R.id.phone);
        txtPin = (EditText) dialogForm.findViewById(R.id.pin);
        spinPayment = (Spinner) dialogForm.findViewById(R.id.tipe_payment);
        spinBank = (Spinner) dialogForm.findViewById(R.id.banks);
        // The bank spinner starts hidden; InqProcessAsync shows it only when defPayment is
        // TRANSFER.
        spinBank.setVisibility(View.GONE);

        txtNominal= (Spinner) dialogForm.findViewById(R.id.nominal);

        info.setVisibility(View.VISIBLE);
        spinPayment.setVisibility(View.GONE);
        txtPin.setVisibility(View.GONE);
        txtNominal.setVisibility(View.VISIBLE);

        TextView title = (TextView) dialogForm.findViewById(R.id.title);
        title.setText("NO PLG/METER");
        // Utils.getLang returning "us" switches labels to English; every other language keeps the
        // Indonesian text.
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            title.setText("No. CUST/METER");
        }
        TextInputLayout tiPhone = (TextInputLayout) dialogForm.findViewById(R.id.ti_phone);

        tiPhone.setHint("NO PLG/METER");
        if(Utils.getLang(context).equalsIgnoreCase("us")) {
            tiPhone.setHint("No. CUST/METER");
        }

        // Token sales keep the nominal spinner visible so the user picks a token amount before the
        // inquiry.
        if(tipe == 1) {
            this.tipeProduk = 3;
            getTelco = "PLN";
            title.setText("PLN TOKEN");
        }

        else if(tipe == 2) {
            this.tipeProduk = 4;
            getTelco = "PLN";
            title.setText("PLN PASCA");
            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);

        }


        else if(tipe == 5) {
            this.tipeProduk = tipe;
            title.setText("TELKOM");
            tiPhone.setHint("NO TELEPON");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                tiPhone.setHint("PHONE NUMBER");
            }
            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        }


        else if(tipe == 7) {
            // BPJS and insurance share tipeProduk 7, and isAsuransi is the only thing that tells
            // them apart in the inquiry, pay and product filters below.
            isAsuransi =false;
            this.tipeProduk = tipe;
            title.setText("BPJS");
            tiPhone.setHint("NO KARTU");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                tiPhone.setHint("NO. CARD");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        }
        else if(tipe == 10) {
            // Insurance keeps the nominal spinner visible so a product can be picked from the
            // non-BPJS type 7 entries.
            isAsuransi = true;
            this.tipeProduk = 7;
            title.setText("ASURANSI");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                title.setText("INSURANCE");
            }
            tiPhone.setHint("NO POLIS");
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        }




        else if(tipe == 11) {
            // Game vouchers show the payment spinner and the PIN field at once, because this type
            // skips the inquiry and goes straight to confirmation.
            this.tipeProduk = tipe;
            title.setText("VOUCHER GAME");
            tiPhone.setHint("NO HP PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                tiPhone.setHint("MOBILE PHONE");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.VISIBLE);


            txtPin.requestFocus();
            Handler mHandler1 = new Handler();
            mHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 600);




        }

        else if(tipe == 8 ||
                tipe == 9) {
            this.tipeProduk = tipe;
            title.setText("TV BERBAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                title.setText("PAY TV");
            }
            if(this.tipeProduk == 9) {
                title.setText("MULTI FINANCE");
            }
            tiPhone.setHint("ID PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                tiPhone.setHint("ID CUSTOMER");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        }else {
            this.tipeProduk = 6;
            title.setText("PDAM");
            TextInputLayout ti_nominal = (TextInputLayout) dialogForm.findViewById(R.id.ti_nominal);
            ti_nominal.setHint("AREA");
        }

        // Create an ArrayAdapter
        try{
            // Payment choices come from the tipe_payment array resource; a failure leaves the
            // spinner without an adapter.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,R.array.tipe_payment,R.layout.spinner_item);

            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapter);
        }catch (Exception e) {
        }

        try {
            // The fixed PLN amount list is the default; for the types checked next it is replaced
            // by product descriptions from productPPOBs.
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner_item, arrayNominalPLN);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);

            // Types 4 and 5 keep the fixed list, which is hidden for them anyway.
            if (this.tipeProduk == 3 //pln pra
                || this.tipeProduk == 6 // //PDAM
                || this.tipeProduk == 8 //tv
                || this.tipeProduk == 9 // multi finance
                || this.tipeProduk == 7 // bpjs / asuransi
                || this.tipeProduk == 11 // games
            ) {

                // Two passes over productPPOBs: the first counts matches to size the array, the
                // second fills it, so both passes must apply the same filter or the fill would
                // overrun the array.
                int jl = 0;
                for (int i = 0; i < productPPOBs.size(); i++) {
                    if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {

                        // For type 7, entries whose description contains BPJS are dropped, and the
                        // rest count only in insurance mode; in BPJS mode nothing is counted.
                        // Example: type 7 entries "BPJS KES" and "ASURANSI A" with isAsuransi true
                        // give one entry, "ASURANSI A".
                        if(this.tipeProduk == 7){
                            if(productPPOBs.get(i).getKet().contains("BPJS")){
                                continue;
                            }

                            if(this.tipeProduk == 7 && isAsuransi) {
                                jl++;
                            }

                        }else {
                            jl++;
                        }
                    }
                }

                String[] arrayNominalProd = new String[jl];
                jl = 0;
                for (int i = 0; i < productPPOBs.size(); i++) {
                    if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {

                        if(this.tipeProduk == 7){
                            if(productPPOBs.get(i).getKet().contains("BPJS")){
                                continue;
                            }

                            if(this.tipeProduk == 7 && isAsuransi) {
                                arrayNominalProd[jl] = (productPPOBs.get(i).getKet());
                                jl++;
                            }

                        }else {
                            arrayNominalProd[jl] = (productPPOBs.get(i).getKet());
                            jl++;
                        }

                    }
                }



                // When no product matched, the adapter built from the fixed PLN list is kept and
                // set again.
                if (arrayNominalProd.length > 0) {
                    adapter = new ArrayAdapter<>(context, R.layout.spinner_item, arrayNominalProd);
                }
                adapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter);
            }
        }catch (Exception e) {
        }


        // After any selection the keyboard is hidden, and 400 ms later the chosen text is matched
        // to a product to fill getKodePulsa, hargaJual and the info line.
        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                Utils.hideKeyboard(context);
                txtNominal.clearFocus();
                Handler mHandler1 = new Handler();
                mHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Game vouchers pick the product whose description equals the selection.
                        if(tipeProduk == 11) {
                            String s = txtNominal.getSelectedItem().toString().trim();
                            // Code and price are reset before the search, so a choice with no
                            // matching product leaves an empty code and a zero price while the
                            // info text keeps its old value; when several products match, the last
                            // one wins.
                            getKodePulsa = "";
                            hargaJual = 0;
                            for (int d = 0; d < productPPOBs.size(); d++) {
                                ProductPPOB pb = productPPOBs.get(d);
                                if (pb.getTipe() == tipeProduk && s.equals(pb.getKet().trim())) {
                                    getKodePulsa = pb.getKd().toUpperCase();
                                    hargaJual = pb.getHarga_jual();
                                    info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                }
                            }
                            return;
                        }

                        // The selected text is read again inside each loop pass; it gives the same
                        // value each time.
                        for (int d = 0; d < productPPOBs.size(); d++) {

                            String nom = txtNominal.getSelectedItem().toString().trim();
                            Utils.log("getNom: " + nom + " getTelco: " + getTelco);

                            ProductPPOB pb = productPPOBs.get(d);


                            // These types match the trimmed description exactly and then continue,
                            // so the word-based matching below only runs for the other types.
                            if(tipeProduk == 3// pln pra
                                    || tipeProduk == 6 // PDAM
                                    || tipeProduk == 8 // TV
                                    || tipeProduk == 9  // multi finance
                                    || (tipeProduk == 7 && isAsuransi)  // asuransi
                            ) {



                                if( pb.getTipe() ==  tipeProduk ) {
                                    if(nom.equals(pb.getKet().trim())){
                                        getKodePulsa = pb.getKd().toUpperCase();
                                        hargaJual = pb.getHarga_jual();

                                        // getTelco is replaced by the product code here, so later
                                        // messages show the code instead of the provider name.
                                        getTelco = pb.getKd().toUpperCase();
                                        // Bill types show the price as an admin fee, while PLN
                                        // token (type 3) shows it as the plain price.
                                        info.setText("ADMIN Rp. " + Utils.numberFormat(hargaJual) + "(*) ");
                                        if (tipeProduk == 3) {
                                            info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                        }
                                        Utils.log("getNom: " + nom + " getTelco: " + getTelco + " PDAM");
                                    }
                                }
                                continue;
                            }

                            // Remaining types match by words of the description: the first
                            // non-empty word must equal getTelco and the last non-empty word must
                            // equal the selection. Example: description "PLN 20000" gives "PLN"
                            // and "20000", and matches when getTelco is PLN and "20000" is
                            // selected.
                            if(pb != null && pb.getTipe() == tipeProduk) {
                                Utils.log("pb.getKet(): "+pb.getKet());

                                String[] ketnames = pb.getKet().trim().split(" ");
                                if (ketnames != null && ketnames.length > 0) {
                                    Utils.log("ket length ket length: " + ketnames.length);

                                    String tempTelco = "";
                                    for (int z = 0; z < ketnames.length; z++) {
                                        String s = ketnames[z];

                                        if (s.trim().length() > 0) {
                                            tempTelco = s.trim();
                                            break;
                                        }
                                    }

                                    String kdTelco = "";
                                    // The loop stops before index 0, so a one-word description
                                    // gives an empty kdTelco and matches only an empty selection.
                                    for (int z = ketnames.length - 1; z > 0; z--) {
                                        String s = ketnames[z];

                                        if (s.trim().length() > 0) {
                                            kdTelco = s.trim();
                                            break;
                                        }
                                    }

                                    Utils.log("found tempTelco: " + tempTelco + " kdTelco: " + kdTelco + " pb.getKd() " + pb.getKd());
                                    if (tempTelco.trim().equalsIgnoreCase(getTelco.trim())) {
                                        if (kdTelco.trim().equalsIgnoreCase(nom.trim())){


                                            Utils.log("found pb.getKd_otomax(): "+pb.getKd_otomax());
                                            getKodePulsa = pb.getKd().toUpperCase();
                                            hargaJual = pb.getHarga_jual();

                                            info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 400);



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Button btnDaftar = (Button) dialogForm.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty customer id stops here with the invalid-input toast at the bottom of
                // this handler.
                final String idpel = txtPhone.getText().toString().trim();

                if (idpel.length() > 0) {

                    // Hiding the keyboard is delayed 10 ms so it runs after the click is handled.
                    Handler mHandler1 = new Handler();
                    mHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(context);
                        }
                    }, 10);

                    // Game vouchers need a PIN, skip the inquiry and go straight to confirmation;
                    // the data array order is nominal, id, product code, PIN, payment type, and
                    // PushPulsaAsync reads positions 1 to 4.
                    if(tipeProduk == 11) {
                        String pin = txtPin.getText().toString().trim();
                        if(pin.length() < 1) {
                            Utils.toast(context,"PIN Invalid...");
                            return;
                        }
                        String nominal = "1";
                        String[] data = new String[]{
                                nominal
                                ,idpel //hp
                                ,getKodePulsa
                                ,pin
                                ,defPayment
                        };
                        // ketKuota takes the payment spinner's text here and is used only in the
                        // confirmation message.
                        ketKuota = spinPayment.getSelectedItem().toString();
                        String message = "Anda yakin beli voucher games " + getTelco +" "+ketKuota+"\nNo HP: " + idpel +" Harga Rp. "+Utils.numberFormat(hargaJual);
                        message += "?";
                        if(Utils.getLang(context).equalsIgnoreCase("us")) {
                            message = "Are you sure buy voucher games " + getTelco +" "+ketKuota+"\nPhone: " + idpel +" Price Rp. "+Utils.numberFormat(hargaJual);
                            message += "?";
                        }
                        showConfirmation(message,tipeProduk,data);
                        return;
                    }

                    // An empty refID means no successful inquiry yet; InqProcessAsync sets it on
                    // success and clears it at its start, and PushPayAsync clears it when done.
                    if(refID.length() < 1) {
                        //INQUIRY
                        if (inqProcessAsync != null) {
                            // An AsyncTask runs only once, so any earlier task is cancelled and a
                            // new instance is made for each inquiry.
                            inqProcessAsync.cancel(true);
                        }
                        Handler mHandler = new Handler();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                inqProcessAsync = new InqProcessAsync();


                                // Postpaid meter, Telkom and BPJS inquiries send fixed product
                                // codes in place of whatever the spinner chose.
                                if (tipeProduk == 4) { // PLN PASCA
                                    getKodePulsa = "PLNINQ";
                                }

                                if (tipeProduk == 5) { // TELKOM
                                    getKodePulsa = "TELEPON";
                                }

                                if (tipeProduk == 7 && !isAsuransi) { // BPJS
                                    getKodePulsa = "ASRBPJSKS";
                                }

                                Utils.log("data INQ: " + tipeProduk + " idpel " + idpel + " kd: " + getKodePulsa);
                                // InqProcessAsync reads params[1] as the customer id and params[2]
                                // as the product code; params[0] is passed but the task reads
                                // tipeProduk from the field.
                                inqProcessAsync.execute("" + tipeProduk, idpel, getKodePulsa);
                            }
                        });

                    }else {
                        //JIKA PROSES AUTH + PAY
                        String pin = txtPin.getText().toString().trim();

                        if(pin.length() < 1) {
                            Utils.toast(context,"PIN Invalid...");
                            return;
                        }

                        final String tp = defPayment;
                        // A one-character PIN passes the empty check but goes to the else toast;
                        // two or more characters start the payment.
                        if (pin.length() > 1) {
                            // The form is closed before paying, so the result is shown only by
                            // toast and by the information dialog.
                            dialogForm.cancel();
                            if (pushPayAsync != null) {
                                pushPayAsync.cancel(true);
                            }
                            pushPayAsync = new PushPayAsync();
                            // PushPayAsync reads params[1] as the PIN and params[2] as the payment
                            // type, and takes the refID from the field.
                            pushPayAsync.execute("" + tipeProduk, pin, tp);

                        } else {
                            Utils.toast(context, "Data input PIN invalid!!!");
                        }
                    }
                }else {
                    Utils.toast(context, "Data input invalid!!!");
                }
            }
        });

        Button btnBatal = (Button) dialogForm.findViewById(R.id.btnTutup);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForm.dismiss();
            }
        });


        dialogForm.show();

    }


    /**
     * After 400 ms, finds the product whose type equals tipeProduk, vendor equals getTelco and
     * trimmed description equals the selection; it sets defPPOB, the code, ketKuota and a price
     * that includes the donation. Example: price 10000 and donation 500 give hargaJual 10500.
     */
    void onItemSpinnerSelected(){
        Handler mHandler1 = new Handler();
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i < productPPOBs.size(); i++) {

                    String nom = txtNominal.getSelectedItem().toString().trim();

                    ProductPPOB pb = productPPOBs.get(i);
                    // With tipeProduk still 0 (no form opened) nothing can match, so the scan does
                    // nothing.
                    if(tipeProduk != 0) {
                        if(pb.getTipe() == tipeProduk
                                && pb.getVendor().trim().equals(getTelco.trim())) {

                            if( pb.getTipe() ==  tipeProduk
                                ) {
                                if(nom.equals(pb.getKet().trim())){
                                    defPPOB = pb;
                                    getKodePulsa = pb.getKd().toUpperCase();
                                    hargaJual = pb.getHarga_jual() + pb.getDonasi();

                                    ketKuota = pb.getKet();
                                    info.setText("Rp. "+ Utils.numberFormat(hargaJual));
                                    Utils.log("getNom: "+nom+" kode "+getKodePulsa+" getTelco: "+getTelco);
                                }
                            }
                        }
                    }
                }
            }
        }, 400);
    }

    /**
     * Shared by showDialogInquiry and showDialogPulsaPrabayar; opening either one replaces the
     * reference and the view fields below with the new dialog's views.
     */
    Dialog dialogForm;
    /**
     * While true, the next onItemSelected call is ignored, since setting an adapter fires one
     * selection for the placeholder.
     */
    boolean isShowFirst = true;
    TextView info;
    EditText txtPhone, nohpDialog;
    EditText txtPin;
    KProgressHUD hud;
    ProgressBar progressBar;
    TextView infoDialog;
    Spinner spinPayment, spinBank;
    Spinner txtNominal;

    /**
     * Index 0 is the placeholder; in English mode it is overwritten in place to "--CHOOSE--" and
     * stays that way for the life of this adapter.
     */
    String[] arrayNominal = {
            "--PILIH--"
            ,"5.000"
            ,"10.000"
            ,"20.000"
            ,"25.000"
            ,"50.000"
            ,"100.000"
            ,"150.000"
            ,"200.000"
            ,"500.000"
            ,"1.000.000"
    };



    /**
     * Default token amounts for the bill form, with the placeholder first.
     */
    String[] arrayNominalPLN = {
            "--PILIH--"
            ,"20.000"
            ,"50.000"
            ,"100.000"
            ,"200.000"
            ,"500.000"
            ,"1.000.000"
    };

    //tipeProduk = 7 = BPJS / ASURANSI
    boolean isAsuransi = false;

    /**
     * Opens the mobile top-up form: tipe 1 sets tipeProduk 1 (prepaid), 2 sets 2 (postpaid, amount
     * and PIN hidden), 3 sets 10 (data package); any other tipe leaves tipeProduk as it was.
     */
    void showDialogPulsaPrabayar(int tipe) {
        refID = "";
        try {
            agen = Utils.getMember(context);
        } catch (Exception e) {
        }
        // Set before the spinner adapters are built, so the first selection callback those
        // adapters fire is swallowed.
        isShowFirst = true;
        dialogForm = new Dialog(context);
        dialogForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForm.setContentView(R.layout.dialog_pulsa);

        TextView title = (TextView) dialogForm.findViewById(R.id.title);
        title.setText("PULSA PRABAYAR");
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            title.setText("PULSE PREPAID");
        }
        info = (TextView) dialogForm.findViewById(R.id.info);
        txtPhone = (EditText) dialogForm.findViewById(R.id.phone);
        txtPin = (EditText) dialogForm.findViewById(R.id.pin);
        spinPayment = (Spinner) dialogForm.findViewById(R.id.tipe_payment);
        spinBank = (Spinner) dialogForm.findViewById(R.id.banks);

        // Create an ArrayAdapter
        try{
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,R.array.tipe_payment,R.layout.spinner_item);

            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapter);
        }catch (Exception e) {
        }

        // The payment spinner is hidden but keeps position 0, so the Daftar handler always takes
        // its deposit branch.
        spinPayment.setVisibility(View.GONE);

        try{
            ArrayAdapter adapter = ArrayAdapter.createFromResource(context,R.array.bank,R.layout.spinner_item);

            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinBank.setAdapter(adapter);
        }catch (Exception e) {
        }
        spinBank.setVisibility(View.GONE);


        txtNominal= (Spinner) dialogForm.findViewById(R.id.nominal);


        if(tipe == 1) {
            this.tipeProduk = 1;

        }
        if(tipe == 2) {
            this.tipeProduk = 2; //pulsa pasca

            title.setText("PULSA PASCABAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("PULSE POSTPAID");
            }
            txtNominal.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        }
        if(tipe == 3) {
            this.tipeProduk = 10; //pulsa kuota
            title.setText("PAKET DATA");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("INTERNET PACKAGE");
            }
        }

        // The fixed amount list is set first, then replaced by product descriptions or by the
        // placeholder alone.
        try {

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal[0] = "--CHOOSE--";
            }
            ArrayAdapter adapter = new ArrayAdapter<>(context,R.layout.spinner_item, arrayNominal);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);

            // Counts the products of the current type so the array has room for them plus the
            // placeholder at index 0.
            int jl = 0 ;
            for (int i=0; i < productPPOBs.size(); i++) {
                if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {
                    jl = jl+1;
                }

            }

            String[] arrayNominalProd =  new String[jl+1];
            arrayNominalProd[0] = "--PILIH--";

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominalProd[0] = "--CHOOSE--";
            }
            jl = 1;
            for (int i=0; i < productPPOBs.size(); i++) {
                if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {
                    ProductPPOB pb = productPPOBs.get(i);

                    Utils.log("get ket: "+pb.getKet().trim());

                    arrayNominalProd[jl] = (pb.getKet().trim());
                    jl = jl +1;
                }

            }


            // isShowFirst was just set to true at the top of this method, so the placeholder-only
            // adapter goes in here; the real choices come once the phone number reveals the
            // provider.
            if(isShowFirst) {
                String[] arrayFirst = new String[1];
                arrayFirst[0] = "--PILIH--";

                if(Utils.getLang(context).equalsIgnoreCase("us")){
                    arrayFirst[0] = "--CHOOSE--";
                }

                adapter = new ArrayAdapter<>(context,R.layout.spinner_item, arrayFirst);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter);
            }else {
                if (arrayNominalProd.length > 0) {
                    adapter = new ArrayAdapter<>(context,R.layout.spinner_item, arrayNominalProd);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtNominal.setAdapter(adapter);
                }
            }
        }catch (Exception e) {
        }




        // Loss of focus also looks up the provider, so a pasted number fills the data packages
        // (type 10) that the text watcher, which fires at exactly five characters, misses.
            txtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Utils.log("tidak has focus!!!");

                        // For postpaid after a successful inquiry, the provider is not looked up
                        // again, so the result of that inquiry stays on screen.
                        if(tipeProduk == 2 && refID != null && refID.length() > 0) {
                            return;
                        }

                        final EditText t = (EditText) v;
                        if(t != null &&  t.getText() != null) {

                            final String inp = t.getText().toString().trim();

                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isShowFirst = false;
                                    // The lookup uses the first four digits of the number; a
                                    // number shorter than four characters gives an empty provider.
                                    getTelco = checkPrefixFromPhone(inp);
                                    Utils.log("get Telco: "+getTelco+" inp: "+inp);
                                    info.setText(getTelco);
                                    // Data packages are loaded on blur only while the spinner
                                    // still holds just the placeholder, so a list already shown is
                                    // not rebuilt.
                                    if(tipeProduk == 10 && txtNominal.getCount() <= 1) {
                                        getNominalKuota();
                                    }
                                }
                            }, 100);



                        }
                    }
                }
            });

        // Fires the provider lookup only when the trimmed text is exactly five characters long,
        // 200 ms later; typing "08123" triggers it and the sixth character does not.
        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                String inp = s.toString().trim();
                int jl = inp.length();
                try {
                    Utils.log("count: "+jl);

                    if (jl == 5) {
                        final String inp1 = inp.trim();

                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShowFirst = false;
                                getTelco = checkPrefixFromPhone(inp1);
                                Utils.log("get Telco: "+getTelco+" inp: "+inp1);
                                info.setText(getTelco);
                                // Unlike the focus listener, this rebuilds the product list for
                                // every type, filtered by the provider just found.
                                getNominalKuota();
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.log("setOnItemSelectedListener.. isShowFirst: "+isShowFirst+" position: "+position);

                // Swallows the selection fired when the adapter is set, so the placeholder does
                // not start a lookup.
                if(isShowFirst) {
                    isShowFirst = false;
                    return;
                }

                // Position 0 is the placeholder and is not a product.
                if(position < 1) {
                    return;
                }

                Utils.hideKeyboard(context);
                txtNominal.clearFocus();
                txtPhone.clearFocus();
                // Focus moves to the PIN field so the user can type it straight after choosing.
                txtPin.requestFocus();

                onItemSpinnerSelected();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Utils.log("onNothingSelectedonNothingSelected");
            }
        });

        Button btnDaftar = (Button) dialogForm.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Handler mHandler1 = new Handler();
                mHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideKeyboard(context);
                    }
                }, 10);

                // Prepaid and data purchases require a real product, not the placeholder at
                // position 0.
                if(tipeProduk == 1 || tipeProduk == 10) { //pulsa & kuota
                    if(txtNominal.getSelectedItemPosition() == 0){
                        Utils.toast(context,"Produk invalid..");
                        return;
                    }
                }

                // Postpaid works out provider and product code from the number at click time, then
                // follows the same inquiry-then-pay steps as the bill form, keyed on refID.
                if(tipeProduk == 2) { //pulsa pasca


                    getTelco = checkPrefixFromPhone(txtPhone.getText().toString().trim());
                    getKodePulsa = getKodePASCA_FromPhone(getTelco);

                    final String idpel = txtPhone.getText().toString().trim();
                    if (idpel.length() > 0) {



                        if(refID.length() < 1) {
                            //INQUIRY
                            if (inqProcessAsync != null) {
                                inqProcessAsync.cancel(true);
                            }
                            Handler mHandler = new Handler();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    inqProcessAsync = new InqProcessAsync();
                                    Utils.log("data INQ: "+tipeProduk+" idpel "+idpel+" kd: "+getKodePulsa);
                                    inqProcessAsync.execute("" + tipeProduk, idpel, getKodePulsa);
                                }
                            });

                        }else {
                            //JIKA PROSES AUTH + PAY
                            String pin = txtPin.getText().toString().trim();

                            if(pin.length() < 1) {
                                Utils.toast(context,"PIN Invalid...");
                                return;
                            }

                            final String tp = defPayment;
                            if (pin.length() > 1) {
                                dialogForm.cancel();
                                if (pushPayAsync != null) {
                                    pushPayAsync.cancel(true);
                                }
                                // The pay task is created in a posted runnable, so it starts after
                                // this click handler returns.
                                Handler mHandler = new Handler();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pushPayAsync = new PushPayAsync();
                                        pushPayAsync.execute("" + tipeProduk, pin, tp);
                                    }
                                });

                            } else {
                                Utils.toast(context, "Data input PIN masih salah!!!");
                            }
                        }

                    }else {
                        Utils.toast(context, "Data input masih salah!!!");
                    }
                    return;
                }

                if (getTelco == ""
                        || getKodePulsa == ""
                        ) {

                    Utils.toast(context,"Data input invalid!!!");
                    return;
                }

                String idpel = txtPhone.getText().toString().trim();

                String pin = txtPin.getText().toString().trim();

                // A PIN is required before any confirmation is shown.
                if(pin.length() < 1) {
                    Utils.toast(context,"PIN Invalid...");
                    return;
                }

                String message;
                // The form closes before the confirmation appears, so choosing Tutup there does
                // not bring the form back.
                dialogForm.dismiss();

                String tp = defPayment;
                // Position 0 of the payment spinner is deposit; any other position only shows a
                // not-available toast.
                if(spinPayment.getSelectedItemPosition() == 0) {//deposit
                    if(tipeProduk == 10 && getTelco.trim().equalsIgnoreCase("BOLT")) {
                    }

                    // Array order matters: PushPulsaAsync reads number, product code, PIN and
                    // payment type from positions 1 to 4 and does not read position 0.
                    String nominal = "1";
                    String[] data = new String[]{
                            nominal
                            ,idpel
                            ,getKodePulsa
                            ,pin
                            ,defPayment
                    };

                    message = "Anda yakin beli pulsa " + getKodePulsa +" "+ getTelco + "\nNo HP: " + idpel +" Harga Rp. "+Utils.numberFormat(hargaJual);
                    message += " ?";

                    // The English message also shows the member's balance from agen, which the
                    // Indonesian text leaves out.
                    if(Utils.getLang(context).equalsIgnoreCase("us")) {
                        message = "Are you sure buy pulse " + getKodePulsa +" "+ getTelco + "\nPhone: " + idpel +" Price Rp. "+Utils.numberFormat(hargaJual);
                        message +="\nYour balance Rp. "+Utils.numberFormat(agen.getSaldo());
                        message += " ?";
                    }

                    // Data packages describe the product by ketKuota, the description chosen in
                    // onItemSpinnerSelected, instead of the product code.
                    if(tipeProduk == 10 ) {
                        message = "Anda yakin beli pulsa kuota "+getTelco+" "+ketKuota+"\nNo HP: " + idpel +" Harga Rp. "+Utils.numberFormat(hargaJual);
                        message += "?";
                        if(Utils.getLang(context).equalsIgnoreCase("us")) {
                            message = "Are you sure to buy internet package "+getTelco+" "+ketKuota+"\nPhone: " + idpel +" Price Rp. "+Utils.numberFormat(hargaJual);
                            message += "?";
                        }
                    }
                    if(tipeProduk == 11 ) {
                        message = "Anda yakin beli voucher games "+getTelco+" "+ketKuota+"\nNo HP: " + idpel +" Harga Rp. "+Utils.numberFormat(hargaJual);
                        message += "?";
                        if(Utils.getLang(context).equalsIgnoreCase("us")) {
                            message = "Are you sure to buy voucher games "+getTelco+" "+ketKuota+"\nPhone: " + idpel +" Price Rp. "+Utils.numberFormat(hargaJual);
                            message += "?";
                        }
                    }

                    showConfirmation(message,tipeProduk,data);
                }else {//transfer, bukan deposit
                    Utils.toast(context,"Tipe bayar TRANSFER belum tersedia...");
                }

            }
        });

        Button btnBatal = (Button) dialogForm.findViewById(R.id.btnTutup);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForm.dismiss();
            }
        });

        dialogForm.show();
    }

    /**
     * Rebuilds the amount spinner for the current type and provider: placeholder first, then each
     * matching product description. Example: provider ABC with type 10 products "ABC 1GB" and "ABC
     * 2GB" gives the placeholder, "ABC 1GB", "ABC 2GB".
     */
    void getNominalKuota()
    {
        try {

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal[0] = "--CHOOSE--";
            }

            ArrayAdapter adapter = new ArrayAdapter<>(
                    context
                    ,R.layout.spinner_item
                    ,arrayNominal
            );

            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);

            int jl = 0;
            for (int i=0; i < productPPOBs.size(); i++) {
                if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {

                    // Vendor is trimmed but getTelco is not, so getTelco must match the stored
                    // name exactly.
                    if(productPPOBs.get(i).getVendor().trim().equals(getTelco)
                    ) {
                        jl++;
                    }
                }

            }

            String[] arrayNominalProd =  new String[jl+1];
            arrayNominalProd[0] = "--PILIH--";

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominalProd[0] = "--CHOOSE--";
            }

            jl = 1;
            for (int i=0; i < productPPOBs.size(); i++) {

                if(productPPOBs.get(i).getTipe() ==  this.tipeProduk) {

                    if(productPPOBs.get(i).getVendor().trim().equals(getTelco)
                            ) {
                        ProductPPOB pb = productPPOBs.get(i);
                        Utils.log("get ket: " + pb.getKet().trim());
                        arrayNominalProd[jl] = (pb.getKet().trim());

                        jl = jl + 1;
                    }
                }

            }


                // The placeholder makes the length at least one, so the filtered list always
                // replaces the fixed one.
                if (arrayNominalProd.length > 0) {
                    adapter = new ArrayAdapter<>(context, R.layout.spinner_item, arrayNominalProd);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtNominal.setAdapter(adapter);
                }


        }catch (Exception e) {
        }

    }

    /**
     * Html.fromHtml parses the text and the concatenation turns the result into a plain string, so
     * tags are stripped and their formatting is lost.
     */
    public void showDetilInformation(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Informasi");
        builder.setMessage(""+Html.fromHtml(text));
        builder.setCancelable(true);
        builder.setNegativeButton(
                "Tutup",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Filled by loadProductPrefix on each cell tap; every product lookup, filter and spinner list
     * in the dialogs reads from it.
     */
    ArrayList<ProductPPOB> productPPOBs = new ArrayList<>();



    /**
     * Sends one bill inquiry for tipeProduk; on code 200 it builds a readable summary, sets
     * hargaJual and hargaDonasi, and stores refID for the later pay step.
     */
    public class InqProcessAsync extends AsyncTask<String, Void, Void> {
        String defaultMessage = "";
        boolean check = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // progressDialog is an adapter field shared with the other tasks and the watchdog, so
            // the newest task's dialog replaces the reference.
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            defaultMessage = "";
            check = false;
            // Clearing refID first means a failed inquiry leaves the form in inquiry mode for the
            // next click.
            refID = "";
            noHPIDPEL = "";
            ketINQ ="";
            hargaDonasi = 0;

            // Stamping lastActivity and starting the timer gives checkTimeoutDialog a four-second
            // window from now.
            lastActivity = new Date().getTime();
            timerDialogService();
            try{
                info.setText("Mohon menunggu, sedang diproses....");
            }catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(200);
            try {
                // Type 2 and any unlisted type fall back to pulsa_pasca.
                String kdLy = "pulsa_pasca";
                if(tipeProduk == 3) {
                    kdLy = "pln_pra";
                }else if(tipeProduk == 4) {
                    kdLy = "pln_pasc";
                }else if(tipeProduk == 5) {
                    kdLy = "telkom_pasca";
                }else if(tipeProduk == 6) {
                    kdLy = "pdam";
                }else if(tipeProduk == 7 && !isAsuransi) {
                    kdLy = "bpjs";
                }else if(tipeProduk == 7 && isAsuransi) {
                    kdLy = "asuransi";
                }else if(tipeProduk == 8) {
                    kdLy = "tv_kabel";
                }else if(tipeProduk == 9) {
                    kdLy = "multi_finance";
                }else if( tipeProduk == 11) { //games
                    kdLy = "games";
                }

                // noHPIDPEL keeps the customer id for the logging done in PushPayAsync.
                noHPIDPEL = params[1];

                JSONObject jData = new JSONObject();

                jData.accumulate("fr", "SH");
                jData.accumulate("ia", agen.getId_agen());
                jData.accumulate("kd_ly", kdLy);
                jData.accumulate("noid1", params[1]);
                jData.accumulate("noid2", params[2]);

                // Only BPJS adds tp with value 2; insurance shares tipeProduk 7 but does not send
                // it.
                if(tipeProduk == 7 && !isAsuransi) {
                    jData.accumulate("tp", "2");
                }




                // Types 3 to 6 replace the generic body with their own keys; token sends the
                // agent's phone and the meter id, the postpaid meter sends only the meter id, and
                // Telkom and PDAM send the generic pair again.
                if(tipeProduk == 3) {
                    jData = new JSONObject();

                    jData.accumulate("fr", "SH");
                    jData.accumulate("ia", agen.getId_agen());
                    jData.accumulate("kd_ly", kdLy);
                    jData.accumulate("hp_pelpra", agen.getHp_agen());
                    jData.accumulate("idpl_pra", params[1]);
                    jData.accumulate("kd_plnpra", params[2]);
                }else if(tipeProduk == 4) {
                    jData = new JSONObject();

                    jData.accumulate("fr", "SH");
                    jData.accumulate("ia", agen.getId_agen());
                    jData.accumulate("kd_ly", kdLy);
                    jData.accumulate("idpl_pasc", params[1]);
                }else if(tipeProduk == 5 || tipeProduk == 6) {
                    jData = new JSONObject();

                    jData.accumulate("fr", "SH");
                    jData.accumulate("ia", agen.getId_agen());
                    jData.accumulate("kd_ly", kdLy);
                    jData.accumulate("noid1", params[1]);
                    jData.accumulate("noid2", params[2]);
                }
                String data2 = jData.toString();



                String uri = "https://gateway.example/api/cross/cross_ppob.php?action=inq";
                Utils.log("uri: "+uri);
                Utils.log("data: "+data2);


                String response = PushServer.post(uri,data2);


                // Invalid JSON or a missing code throws and is caught, leaving check false and
                // defaultMessage empty, so the failure toast has no detail.
                JSONObject obj2 = new JSONObject(response);
                String code = obj2.getString("code");
                Utils.log("response InqProcessAsync.... "+code);
                if("200".equals(code)) {
                    check = true;
                    JSONObject jData2 = obj2.getJSONObject("result");

                    Utils.log("jData string: "+jData2.toString()+ " tiprProduk: "+tipeProduk);

                    // The generic summary is built first for every type and the typed branches
                    // below overwrite it; if any generic key is missing, the exception is caught
                    // here and the typed branch still runs.
                    try {

                        // Admin and total include the donation. Example: tagihan 100000,
                        // harga_jual 2500, donasi 500 and total 102500 show admin 3000 and total
                        // 103000, and hargaJual ends at 103000.
                        defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                +"\nBULAN: "+jData2.getString("bulan_tag")
                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total") + jData2.getInt("donasi"))
                        ;
                        hargaJual = jData2.getInt("total");



                        try {
                            // A missing donasi key throws inside this inner try, so hargaJual
                            // stays the total without donation.
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("total") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Token summaries show tariff power, nominal and bank fee, each read from its
                    // own key.
                    if(tipeProduk == 3) {
                        try {

                            defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                    +"\nTARIF DAYA: "+jData2.getString("tarif_daya")
                                    +"\nNOMINAL Rp.: "+Utils.numberFormat(jData2.getInt("nominal"))
                                    +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("adm_bank"))

                                    +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total") + jData2.getInt("donasi"))
                            ;
                            hargaJual = jData2.getInt("total");

                            try {
                                if(jData2.getInt("donasi") > 0) {
                                    hargaDonasi = jData2.getInt("donasi");
                                    hargaJual = jData2.getInt("total") + hargaDonasi;
                                }else {
                                }
                            }catch (Exception e) {
                            }

                            defaultMessage += "\nDengan metode TRANSFER BANK";
                        } catch (Exception e) {
                        }

                    }

                    else if(tipeProduk == 4) {
                        // Postpaid meter admin adds three parts: bank fee, sale price and
                        // donation; the total comes from t_bayar.
                        defaultMessage = "NAMA: "+jData2.getString("nm_pelanggan")
                                +"\nTARIF DAYA: "+jData2.getString("tarid_daya")
                                +"\nBULAN/THN.: "+jData2.getString("bl_th")
                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("rptag"))

                                +"\nADMIN Rp.: "+Utils.numberFormat(
                                    jData2.getInt("admin_bank") +
                                            jData2.getInt("harga_jual") +
                                            jData2.getInt("donasi")
                            )

                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("t_bayar") + jData2.getInt("donasi"))
                        ;
                        hargaJual = jData2.getInt("t_bayar");

                        try {
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("t_bayar") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }


                    else if(tipeProduk == 5) {
                        defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                +"\nPERIODE: "+jData2.getString("periode")
                                +"\nBULAN: "+jData2.getString("bln_tag")

                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total_byruser") + jData2.getInt("donasi"))
                        ;

                        hargaJual = jData2.getInt("total_byruser");

                        try {
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("total_byruser") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }

                    else if(tipeProduk == 6) {
                        String nosambungan = "";
                        // getString gives the text "null" for a JSON null, so that text is checked
                        // to blank out missing connection numbers and addresses.
                        if(!jData2.getString("no_sambungan").equals("null")) {
                            nosambungan = jData2.getString("no_sambungan");
                        }

                        String alamat = "";
                        if(!jData2.getString("alamat").equals("null")) {
                            alamat = jData2.getString("alamat");
                        }
                        // Penalty defaults to "0" and is formatted only when the key exists and is
                        // not null; errors keep the default.
                        String pinalty = "0";
                        try {
                            if(!jData2.getString("pinalty").equals("null")) {
                                pinalty = Utils.numberFormat(jData2.getInt("pinalty"));
                            }
                        } catch (Exception e) {
                        }

                        defaultMessage = "NAMA: "+jData2.getString("nama_pl")
                                +"\nNO SAMBUNGAN: "+nosambungan
                                +"\nALAMAT: "+alamat
                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                +"\nPINALTY Rp.: "+pinalty

                                +"\nADMIN Rp.: "+Utils.numberFormat(
                                    jData2.getInt("by_admin") +
                                            jData2.getInt("harga_jual") +
                                            jData2.getInt("donasi")
                            )
                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("t_bayar") + jData2.getInt("donasi"))
                        ;

                        hargaJual = jData2.getInt("t_bayar");

                        try {
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("t_bayar") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }
                        defaultMessage += "\nDengan metode TRANSFER BANK";
                        Utils.log("defMessage: "+defaultMessage);
                    }




                    else if(tipeProduk == 7) {// bpjs & asuransi
                        // The same type 7 reply shows policy dates in insurance mode and branch
                        // and month in BPJS mode.
                        if(isAsuransi) {
                            defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                    +"\nNO POLIS: "+jData2.getString("no_polis")
                                    +"\nWAKTU MULAI: "+jData2.getString("wkt_mulai")
                                    +"\nWAKTU AKHIR: "+jData2.getString("wkt_akhir")

                                    +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                    +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                    +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total_byruser") + jData2.getInt("donasi"))
                            ;

                            hargaJual = jData2.getInt("total_byruser");

                            try {
                                if(jData2.getInt("donasi") > 0) {
                                    hargaDonasi = jData2.getInt("donasi");
                                    hargaJual = jData2.getInt("total_byruser") + hargaDonasi;
                                }else {
                                }
                            }catch (Exception e) {
                            }
                            defaultMessage += "\nDengan metode TRANSFER BANK";


                        }else {

                            defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                    +"\nCABANG: "+jData2.getString("cabang")
                                    +"\nBULAN: "+jData2.getString("bln_tag")

                                    +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                    +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                    +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total_byruser") + jData2.getInt("donasi"))
                            ;

                            hargaJual = jData2.getInt("total_byruser");

                            try {
                                if(jData2.getInt("donasi") > 0) {
                                    hargaDonasi = jData2.getInt("donasi");
                                    hargaJual = jData2.getInt("total_byruser") + hargaDonasi;
                                }else {
                                }
                            }catch (Exception e) {
                            }
                            defaultMessage += "\nDengan metode TRANSFER BANK";

                        }
                    }
                    else if(tipeProduk == 8) {
                        defaultMessage = "NAMA: "+jData2.getString("nm_pel")
                                +"\nPERIODE: "+jData2.getString("periode")
                                +"\nBULAN: "+jData2.getString("bln_tag")

                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total_byruser") + jData2.getInt("donasi"))
                        ;

                        hargaJual = jData2.getInt("total_byruser");

                        try {
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("total_byruser") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }

                        refID = jData2.getString("refid");
                        Utils.log("refID: "+refID+" tipeProduk: "+tipeProduk);
                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }
                    else if(tipeProduk == 9) {
                        defaultMessage = "NAMA: "+jData2.getString("nm_pel")

                                +"\nANGSURAN KE: "+jData2.getString("angsurake")
                                +"\nJATUH TEMPO: "+jData2.getString("jatuhtempo")

                                +"\nBULAN: "+jData2.getString("bln_tag")

                                +"\nTAGIHAN Rp.: "+Utils.numberFormat(jData2.getInt("tagihan"))
                                +"\nADMIN Rp.: "+Utils.numberFormat(jData2.getInt("harga_jual") + jData2.getInt("donasi"))
                                +"\nTOTAL Rp.: "+Utils.numberFormat(jData2.getInt("total_byruser") + jData2.getInt("donasi"))
                        ;

                        hargaJual = jData2.getInt("total_byruser");

                        try {
                            if(jData2.getInt("donasi") > 0) {
                                hargaDonasi = jData2.getInt("donasi");
                                hargaJual = jData2.getInt("total_byruser") + hargaDonasi;
                            }else {
                            }
                        }catch (Exception e) {
                        }

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }
                    // refID is read for every successful type; if refid is missing this throws
                    // after check is already true, so the form shows success yet stays in inquiry
                    // mode.
                    refID = jData2.getString("refid");
                }else {
                    // A non-200 reply leaves check false and carries the server message to the
                    // failure toast and the info text.
                    defaultMessage = obj2.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            // The dialog may already be closed by the watchdog, so it is cancelled only if still
            // showing.
            if(progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            if(timerDialogService != null) {
                timerDialogService.cancel();
            }

            try {
                // On failure the message goes both to a toast and to the form's info line, and the
                // form stays open for another try.
                if(check == false) {
                    Utils.toast(context,"Ada kesalahan.\n"+defaultMessage);
                    info.setText(defaultMessage);
                }else {
                    Utils.toast(context,"Proses berhasil.\nMasukkan PIN..");
                    ketINQ = defaultMessage;
                    Utils.log("ketINQ: "+ketINQ);
                    String message = "";
                    try {
                        // hargaDonasi is reset when each inquiry starts, so only this inquiry's
                        // donation shows.
                        if(hargaDonasi > 0) {
                            message = " \n* Sudah termasuk INFAQ/DONASI Rp. "+Utils.numberFormat(hargaDonasi);
                        }
                    }catch (Exception E) {
                        E.printStackTrace();
                    }

                    try {
                        // The bank spinner appears only for the TRANSFER payment type.
                        if(defPayment.equalsIgnoreCase("TRANSFER")) {
                            spinBank.setVisibility(View.VISIBLE);
                        }
                        info.setText(defaultMessage + message);

                        // Showing the PIN field with refID now set makes the next Daftar click run
                        // the pay step.
                        txtPin.setVisibility(View.VISIBLE);

                        txtPin.requestFocus();
                    }catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pays for a bill after a successful inquiry: an auth call with refID returns nt and ak, which
     * the pay call sends back together with the PIN.
     */
    public class PushPayAsync extends AsyncTask<String, Void, Void> {
        String defaultMessage = "";
        boolean check = false;
        int counter = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            defaultMessage = "";
            check = false;

            counter = 1;

            lastActivity = new Date().getTime();
            timerDialogService();
        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(200);
            try {
                String kdLy = "pulsa_pasca";
                String tipe_transaksi = "98";
                if(tipeProduk == 3) {
                    kdLy = "pln_pra";
                    tipe_transaksi = "95";
                }else if(tipeProduk == 4) {
                    kdLy = "pln_pasc";
                    tipe_transaksi = "94";
                }else if(tipeProduk == 5) {
                    kdLy = "telkom_pasca";
                    tipe_transaksi = "26";
                }else if(tipeProduk == 6) {
                    kdLy = "pdam";
                    tipe_transaksi = "96";
                }else if(tipeProduk == 7 && !isAsuransi) {
                    kdLy = "bpjs";
                    tipe_transaksi = "25";

                }else if(tipeProduk == 7 && isAsuransi) {
                    kdLy = "asuransi";
                    tipe_transaksi = "25";

                }else if(tipeProduk == 8) {
                    kdLy = "tv_kabel";
                    tipe_transaksi = "27";

                }else if(tipeProduk == 9) {
                    kdLy = "multi_finance";
                    tipe_transaksi = "28";

                }else if( tipeProduk == 11) { //games
                    kdLy = "games";
                    tipe_transaksi = "29";
                }

                Utils.log("tipeTransaksi: "+tipe_transaksi);

                // params[1] is the PIN and params[2] the payment type; params[0] is not read.
                String pin = params[1];
                String tipe_pay = params[2];


                //STEP1 AUTH
                String refid = refID;

                // A non-200 auth reply ends the task with the server message and the pay call is
                // not sent.
                String uri = "https://gateway.example/api/cross/cross_ppob.php?action=auth";
                JSONObject jData = new JSONObject();
                jData.accumulate("refid", refid);
                jData.accumulate("fr", "SH");
                jData.accumulate("kd_ly", kdLy);
                jData.accumulate("tipepay", tipe_pay);

                String data2 = jData.toString();
                Utils.log("getKodePulsa: "+getKodePulsa+" noHPIDPEL: "+noHPIDPEL);

                Utils.log("uri1: "+uri);
                Utils.log("data2: "+data2);

                String response2 = PushServer.post(uri,data2);

                JSONObject objOBJ = new JSONObject(response2);
                String codeOBJ = objOBJ.getString("code");
                if (!"200".equals(codeOBJ)) {
                    defaultMessage = objOBJ.getString("message");
                    return null;
                }



                //STEP2 GET COMPONENT
                SystemClock.sleep(200);
                String kd_bank = "";
                try {
                    // The selected bank is sent when there is one; any failure sends an empty bank
                    // code.
                    kd_bank = spinBank.getSelectedItem().toString().trim();
                } catch (Exception e) {
                }

                // nt and ak from the auth result must be passed unchanged to the pay call.
                JSONObject jData2 = objOBJ.getJSONObject("result");
                String nt = jData2.getString("nt");
                String ak = jData2.getString("ak");

                uri = "https://shop.example/api/cross/cross_ppob.php?action=pay";
                jData = new JSONObject();

                jData.accumulate("refid", refid);
                jData.accumulate("nt", nt);

                // The pay call sends agen.getId and getNo_hp, while the inquiry sends getId_agen.
                jData.accumulate("ia", agen.getId());
                jData.accumulate("hp", agen.getNo_hp());
                jData.accumulate("ak", ak);
                jData.accumulate("pin", pin);
                jData.accumulate("bank", kd_bank);
                jData.accumulate("tp", defPayment);
                jData.accumulate("fr", "SH");
                jData.accumulate("kd_ly", kdLy);




                data2 = jData.toString();

                Utils.log("uri3: "+uri);


                response2 = PushServer.post(uri,data2);

                objOBJ = new JSONObject(response2);
                codeOBJ = objOBJ.getString("code");


                // Failure returns before the default text below, so the fallback applies only to
                // success.
                if ("200".equals(codeOBJ)) {
                    check = true;
                    defaultMessage = objOBJ.getString("message");
                }else {
                    defaultMessage = objOBJ.getString("message");
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                // A success message shorter than five characters is replaced by a fixed text about
                // checking email.
                if(defaultMessage == null || defaultMessage.trim().length() < 5) {
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception E) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            if(timerDialogService != null) {
                timerDialogService.cancel();
            }

            try {

                // Purchase state is cleared whatever the outcome, so the next form starts over
                // with an inquiry.
                getTelco = "";
                getKodePulsa = "";
                hargaJual = 0;
                refID = "";
                if (!check) {
                    Utils.toast(context, "Error.\n" + defaultMessage);
                } else {
                    String prefix = "Process berhasil.\n";
                    if(Utils.getLang(context).equalsIgnoreCase("us")){
                        prefix = "Process success.\n";
                    }
                    Utils.toast(context, prefix);

                    showDetilInformation("Respon: \n" +defaultMessage );
                }
            }catch (Exception E) {}

        }
    }

    /**
     * Runs the whole top-up in one background pass: an inquiry for a refid, then auth, then pay; a
     * non-200 reply at any step stops it with that step's message.
     */
    public class PushPulsaAsync extends AsyncTask<String, Void, Void> {
        String defaultMessage = "";
        boolean check = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            defaultMessage = "";
            check = false;
            lastActivity = new Date().getTime();
            timerDialogService();
        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(200);
            try {
                // Defaults to pulsa_pra for prepaid; types 2, 10 and 11 use pulsa_pasca,
                // pulsa_kuota and game, and that last one differs from the "games" value used in
                // the other two tasks.
                String kdLy = "pulsa_pra";
                String tipe_transaksi = "97";
                if(tipeProduk == 2) {
                    kdLy = "pulsa_pasca";
                    tipe_transaksi = "98";
                }
                if(tipeProduk == 10) {
                    kdLy = "pulsa_kuota";
                    tipe_transaksi = "99";
                }
                if(tipeProduk == 11) { //game
                    kdLy = "game";
                    tipe_transaksi = "29";
                }
                Utils.log("tipeTransaksi: "+tipe_transaksi);

                // Positions 3 and 4 of the confirmation data carry the PIN and payment type.
                String pin = params[3];
                String tipe_pay = params[4];

                JSONObject jData = new JSONObject();

                jData.accumulate("fr", "SH");
                jData.accumulate("ia", agen.getId_agen());
                jData.accumulate("kd_ly", kdLy);
                jData.accumulate("hp_plspra", params[1]);
                jData.accumulate("kdpro_plspra", params[2]);

                // Postpaid, data and games resend the number and product code under the generic
                // keys in place of the prepaid ones.
                if(tipeProduk == 2 || tipeProduk == 10 || tipeProduk == 11) { //pulsa pasca, kuota, game
                    jData = new JSONObject();
                    jData.accumulate("fr", "SH");
                    jData.accumulate("ia", agen.getId_agen());
                    jData.accumulate("kd_ly", kdLy);
                    jData.accumulate("noid1", params[1]);
                    jData.accumulate("noid2", params[2]);
                }


                String data2 = jData.toString();


                String uri = "https://gateway.example/api/cross/cross_ppob.php?action=inq";
                 Utils.log("uri: "+uri);
                 Utils.log("data: "+data2);
                 String response = PushServer.post(uri,data2);
                 JSONObject objOBJ = new JSONObject(response);
                 String codeOBJ = objOBJ.getString("code");
                 Utils.log("response PushPulsaAsync.... "+codeOBJ);
                 if (!"200".equals(codeOBJ)) {
                     defaultMessage = objOBJ.getString("message");
                     return null;
                 }
                 JSONObject jData2 = objOBJ.getJSONObject("result");

                 SystemClock.sleep(200);
                 // The refid is kept in a local variable; the refID field is not set by this task.
                 String refid = jData2.getString("refid");
                 SystemClock.sleep(200);
                 //STEP1 AUTH
                uri = "https://gateway.example/api/cross/cross_ppob.php?action=auth";
                jData = new JSONObject();
                jData.accumulate("refid", refid);
                jData.accumulate("fr", "SH");
                jData.accumulate("kd_ly", kdLy);
                jData.accumulate("tipepay", tipe_pay);

                data2 = jData.toString();


                Utils.log("uri1: "+uri);
                Utils.log("data2: "+data2);

                response = PushServer.post(uri,data2);
                objOBJ = new JSONObject(response);
                codeOBJ = objOBJ.getString("code");
                // A failed auth stops the task before any pay call is sent.
                if (!"200".equals(codeOBJ)) {
                    defaultMessage = objOBJ.getString("message");
                    return null;
                }

                //STEP2 GET COMPONENT
                jData2 = objOBJ.getJSONObject("result");
                SystemClock.sleep(200);
                String kd_bank = "";
                try {
                    kd_bank = spinBank.getSelectedItem().toString().trim();
                } catch (Exception e) {
                }

                String nt = jData2.getString("nt");
                String ak = jData2.getString("ak");

                uri = "https://shop.example/api/cross/cross_ppob.php?action=pay";
                jData = new JSONObject();
                jData.accumulate("refid", refid);
                // Agent id and phone come from agen as last loaded by a purchase dialog.
                jData.accumulate("ia", agen.getId());
                jData.accumulate("hp", agen.getNo_hp());
                jData.accumulate("nt", nt);
                jData.accumulate("ak", ak);

                jData.accumulate("bank", kd_bank);
                jData.accumulate("tp", defPayment);
                jData.accumulate("pin", pin);
                jData.accumulate("fr", "SH");
                jData.accumulate("kd_ly", kdLy);




                data2 = jData.toString();

                Utils.log("uri3: "+uri);


                response = PushServer.post(uri,data2);
                objOBJ = new JSONObject(response);
                codeOBJ = objOBJ.getString("code");
                // A non-200 pay reply returns early, so the short-message fallback below applies
                // only on success.
                if ("200".equals(codeOBJ)) {
                    check = true;
                    defaultMessage = objOBJ.getString("message");
                }else {
                    defaultMessage = objOBJ.getString("message");
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                if(defaultMessage == null || defaultMessage.trim().length() < 5) {
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception E) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{

                if(progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if(timerDialogService != null) {
                    timerDialogService.cancel();
                }


                getTelco = "";
                getKodePulsa = "";
                hargaJual = 0;
                // Failure with an empty message shows a generic try-again text, in English for
                // "us".
                if (check == false) {
                    try {
                        if(defaultMessage == null
                                || defaultMessage.trim().length() < 1
                                ) {
                            defaultMessage ="Mohon ulangi beberapa saat kembali...";
                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                defaultMessage ="try a few moment later...";
                            }
                        }
                    } catch (Exception E) {
                        defaultMessage ="Mohon ulangi beberapa saat kembali...";
                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            defaultMessage ="try a few moment later...";
                        }
                    }

                    Utils.toast(context, "Error.\n" + defaultMessage);
                    // The form was dismissed before confirmation, so this writes to the info view
                    // of a dialog that is no longer showing.
                    info.setText("Error.\n" + defaultMessage);
                } else {

                    String prefix = "Proses berhasil";
                    if(Utils.getLang(context).equalsIgnoreCase("us")){
                        prefix = "Process success...";
                    }

                    Utils.toast(context, prefix+".\n");
                    Utils.log("tipeProduk: "+tipeProduk+", defaultMessage: "+defaultMessage);
                    showDetilInformation("Respon: \n" +defaultMessage );
                }
            }catch (Exception E) {}
        }
    }

    /**
     * Finds the provider name for a number by comparing its first four characters with each
     * number_prefix in the prefix list cached in SharedPref; the last match wins. Example:
     * "081234567" compares "0812". A number shorter than four characters throws, is caught and
     * gives "".
     */
    String checkPrefixFromPhone(String phone) {
        String prefix = "";
        String prod = SharedPref.getProductPrefixPref(context);
        // Stored text of five characters or fewer is taken as no prefix list, and "" is returned.
        if (prod.length() > 5) {
            try {
                JSONArray jArr = new JSONArray(prod);
                if (jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jsno = jArr.getJSONObject(i);
                        String cc = phone.trim().substring(0,4);
                        Utils.log("get substr phone: "+cc);
                        if (cc.equals(jsno.getString("number_prefix").trim())) {
                            prefix = jsno.getString("name");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prefix;
    }
    /**
     * Returns the code of the first type 2 product whose vendor equals the given name exactly, or
     * "" when none matches.
     */
    String getKodePASCA_FromPhone(String vend) {
        Utils.log("Vendor: "+vend);
        for (int i=0; i < productPPOBs.size(); i++) {
            ProductPPOB pb = productPPOBs.get(i);
            if(pb.getVendor().equals(vend)) {
                if(pb.getTipe() == 2) {
                    return pb.getKd();
                }
            }
        }
        return "";
    }

    /**
     * Shows the purchase message with Ya and Tutup buttons; Ya starts PushPulsaAsync with the five
     * data values in order.
     */
    public void showConfirmation(final String message, final int category, final String[] data){
        String strDonate = "";
        // defPPOB is set only in onItemSpinnerSelected and never cleared, so the donation note
        // follows the last product chosen there.
        if(defPPOB.getId() != null) {
            if(defPPOB.getDonasi() > 0) {
                strDonate = " * Sudah termasuk INFAQ/DONASI Rp. "+Utils.numberFormat(defPPOB.getDonasi());
            }
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(message+strDonate);
        builder1.setPositiveButton(
                "Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Any earlier run is cancelled, and the new task is created in a
                            // posted runnable because each AsyncTask can execute only once.
                            if (pushPulsaAsync != null) {
                                pushPulsaAsync.cancel(true);
                            }
                            Handler mHandler = new Handler();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pushPulsaAsync = new PushPulsaAsync();
                                    pushPulsaAsync.execute(
                                            data[0]
                                            ,data[1]
                                            ,data[2]
                                            ,data[3]
                                            ,data[4]
                                            );
                                }
                            });

                        }catch (Exception e) {
                        }

                    }
                });

        // A null listener lets Tutup close the dialog and do nothing else.
        builder1.setNegativeButton(
                "Tutup",
                null);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Stamped by each task's onPreExecute; checkTimeoutDialog measures elapsed time from this
     * value.
     */
    long lastActivity = new Date().getTime();
    ProgressDialog progressDialog;
    Timer timerDialogService;
    /**
     * Replaces any running timer with one that ticks every 250 ms after a 100 ms delay, moving
     * each tick to the UI thread with runOnUiThread because the check touches dialogs.
     */
    public void timerDialogService() {
        Utils.log("Datetime timerDialogService: "+Utils.getDateNow());
        if(timerDialogService != null) {
            timerDialogService.cancel();
        }
        timerDialogService = new Timer();

        timerDialogService.schedule(new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkTimeoutDialog();
                    }
                });
            }
        }, 100,250);
    }

    /**
     * Once more than 4000 ms have passed since lastActivity, closes a showing progress dialog,
     * shows a loading toast and stops the timer; the task itself keeps running and its
     * onPostExecute still handles the result. Example: the tick at about 4100 ms gives dif over
     * 4000 and fires.
     */
    void checkTimeoutDialog() {
        Utils.log("Datetime checkTimeoutDialog: "+Utils.getDateNow());
        Date date = new Date();
        long getTime = date.getTime();
        long dif = getTime - lastActivity;

        if(dif > 4000) {

            if(progressDialog != null) {
                if(progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Utils.toast(context, "Loading proses...");
                }
            }

            if(timerDialogService != null) {
                timerDialogService.cancel();
            }
        }
    }

    /**
     * Rebuilds productPPOBs from SharedPref; stored text of five characters or fewer gives an
     * empty list, and a parse error partway keeps the products added before it.
     */
    void loadProductPrefix() {
        String prod = SharedPref.getProductPPOBPref(context);
        productPPOBs = new ArrayList<>();
        if(prod.length() > 5) {
            try {
                JSONArray jArr = new JSONArray(prod);
                if(jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        ProductPPOB pb = ProductPPOB.setModelFromJSON(jArr.getJSONObject(i).toString());
                        productPPOBs.add(pb);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Provider name, found from the phone prefix or set from a product code; read by product
     * filters and messages.
     */
    String getTelco = "";
    /**
     * Product code sent to the server, filled by spinner matching or by fixed codes for some
     * inquiries.
     */
    String getKodePulsa = "";
    String ketKuota = "";

    /**
     * Price shown and confirmed, in whole rupiah; set from product lists or from inquiry totals
     * including donation.
     */
    int hargaJual = 0;
    /**
     * Product kind for the current purchase: 1 prepaid, 2 postpaid, 3 token, 4 postpaid meter, 5
     * Telkom, 6 PDAM, 7 BPJS or insurance, 8 pay TV, 9 multi finance, 10 data, 11 games; 0 before
     * any form opens.
     */
    int tipeProduk = 0;
    int hargaDonasi = 0;
    ProductPPOB defPPOB = new ProductPPOB();
    /**
     * Inquiry reference; empty means the next Daftar click sends an inquiry, non-empty means it
     * pays.
     */
    String refID = "";
    String noHPIDPEL = "", ketINQ = "";
    PushPayAsync pushPayAsync;
    PushPulsaAsync pushPulsaAsync;
    InqProcessAsync inqProcessAsync;
    GetInfoByKategori getInfoByKategori;
    /**
     * Holds one grid cell; it sizes the cell when created and passes taps to the adapter.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView image;
        public RelativeLayout relLayout;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The whole cell is clickable and routes to onClick below.
            itemView.setOnClickListener(this);

            image = (ImageView) itemView.findViewById(R.id.image);
            relLayout = (RelativeLayout) itemView.findViewById(R.id.relLayout);

            // Assumes the cell's relLayout sits inside a FrameLayout; the 220 set first is always
            // overwritten below.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) relLayout.getLayoutParams();
            int height = 220;
            lp.height = height;

            // Cells are one fifth of the first value from Utils.getScreens when the list has 12
            // items or fewer, one seventh otherwise. Example: with 1080, 12 items give 216 and 13
            // items give 154 by integer division.
            int jl = 5;
            if(itemList.size() <= 12) {
                jl = 5;
            }else {
                jl = 7;
            }

            int w[] = Utils.getScreens(context);
            int h = w[0] / jl;
            Utils.log("heightheightheight h: "+h);
            lp.height = h;
            relLayout.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 for a holder with no current position; clickOnPosition
            // ignores negative values.
            int pos = getAdapterPosition();

            defPosition = pos;
            clickOnPosition();

        }
    }
}
