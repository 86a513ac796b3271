/*
 * Shows promo subcategory tiles in a RecyclerView, and a tap on a tile opens NewsActivity for that
 * subcategory. The same adapter also holds the bill-payment and top-up dialogs. These read a
 * product catalogue from shared preferences (loadProductPrefix) into productPPOBs, fill spinners
 * from it, and store the user's choice in shared fields such as tipeProduk, getTelco,
 * getKodePulsa, hargaJual and refID. The async tasks read those same fields. InqProcessAsync posts
 * an inquiry and stores refID, and PushPayAsync then authorises and pays against that refID.
 * PushPulsaAsync runs inquiry, auth and pay in a single chain. Each task starts a Timer that
 * checks every 250 ms and cancels the shared progress dialog once 4 seconds have passed since the
 * task began.
 */
package com.dalsavia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityOptionsCompat;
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
import com.dalsavia.app.ScrollingActivity;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.PollingDetailModel;
import com.dalsavia.app.model.PollingModel;
import com.dalsavia.app.model.ProductPPOB;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.page.NewsActivity;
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
 * Apart from the tile list, every field is mutable state shared by the dialogs, their listeners
 * and the AsyncTasks. The adapter therefore supports one active payment dialog at a time, and
 * opening a second dialog rebinds the widget fields to the new one.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.RecyclerViewHolders> {
    /**
     * Must be an Activity and not a plain Context, because the code calls startActivityForResult,
     * runOnUiThread and builds Dialogs and AlertDialogs from it.
     */
    private Activity context;
    /**
     * The adapter keeps the list reference it was given. Binding, counting and tile taps all index
     * into it directly, so it must not be null.
     */
    private ArrayList<SubkategoriModel> itemList;

    /**
     * showDialogKeberangkatan overwrites this from Utils.getMember. If that call throws, the
     * previous value is kept.
     */
    MemberModel acc = new MemberModel();
    /**
     * The constructor only stores its arguments. The catalogue in productPPOBs stays empty until
     * loadProductPrefix runs.
     */
    public PromoAdapter(Activity context, ArrayList<SubkategoriModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Holds -1 until a tile is tapped. RecyclerViewHolders.onClick then stores the tapped adapter
     * position, and clickOnPosition does nothing while the value is negative.
     */
    int defPosition = -1;
    SubkategoriModel defSubkateg = new SubkategoriModel();
    /**
     * Reloads the product catalogue, remembers the last tapped subcategory in defSubkateg, logs it
     * and shows the placeholder toast. defPosition must still be a valid index into itemList. For
     * example, with position 2 recorded, the list must still hold at least 3 items, or get()
     * throws.
     */
    public void clickOnPosition(){
        if(defPosition < 0) return;

        // Runs before the item lookup so productPPOBs is refreshed from preferences even if the
        // lookup below throws.
        loadProductPrefix();

        SubkategoriModel c = itemList.get(defPosition);
        defSubkateg = c;

        Utils.log("get nama kateg "+c.getNm()+" get tipe "+c.getTipe()+" id subkateg "+c.getId()+" nm kateg: "+c.getNm_kategori());

        comingSoon();
    }

    /**
     * Shows a fixed toast and changes no state.
     */
    public void comingSoon(){
        Utils.toast(context,"Masih dalam pengembangan...\nComing soon...");
    }

    /**
     * dialogForm, nohpDialog, infoDialog and progressBar are fields rather than locals so
     * listeners and other methods can reach the widgets of the dialog built last.
     */
    Dialog dialogForm;
    EditText nohpDialog;
    TextView infoDialog;
    ProgressBar progressBar;
    /**
     * Builds a small dialog that asks for a phone number. Its confirm button checks that the input
     * is long enough and closes the dialog, and its close button dismisses it.
     */
    public void showDialogKeberangkatan(){
        Utils.verifyStoragePermissions(context);

        // Refreshes acc from Utils.getMember. Any exception is swallowed, so the dialog still
        // opens with the previous member data.
        try {
            acc = Utils.getMember(context);
        }catch (Exception e){}

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_lacak);

        TextView title = dialog.findViewById(R.id.title);
        title.setText("No Handphone");

        nohpDialog = dialog.findViewById(R.id.input_handphone);
        infoDialog = dialog.findViewById(R.id.info);
        progressBar = dialog.findViewById(R.id.progressBar);
        // The spinner from the shared layout starts hidden because nothing is loading when the
        // dialog opens.
        progressBar.setVisibility(View.GONE);

        infoDialog.setText("Masukkan No Handphone...\nFitur ini adalah fitur untuk mengetahui jadwal keberangkatan paket-paket yang sudah pernah anda lakukan registrasi sebelumnya. ");

        Button btnDaftarDialog = dialog.findViewById(R.id.btnDaftar);
        btnDaftarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nohp = nohpDialog.getText().toString().trim();
                // Input is trimmed, so spaces do not count. For example, "0812" has 4 characters,
                // so the toast appears and the dialog stays open, while "08123" passes.
                if(nohp.trim().length() < 5){
                    Utils.toast(context,"No Handphone belum lengkap!!!");
                    return;
                }

                dialog.cancel();
            }
        });

        Button btnTutup = dialog.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Swaps the backing list and redraws every row. defPosition is not reset, so a later
     * clickOnPosition indexes into the new list.
     */
    public void setDataItem(ArrayList<SubkategoriModel> data){
        this.itemList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is sized in the RecyclerViewHolders constructor rather than by the layout, so
        // the height follows the screen.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_promo, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    /**
     * Shows the local icon first, then the label, then replaces the icon with a remote image in
     * the user's language when a usable path exists.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        SubkategoriModel c = itemList.get(position);
        // The bundled icon acts as a placeholder and stays in place when there is no remote image
        // or Glide fails.
        holder.image.setImageResource(c.getIcon());

        try {
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            // The try only guards other failures.
            holder.label.setText("" + c.getNm());
        }catch (Exception e){}

        try {

            // Language selection: "us" picks image_eng, "ar" picks image_ar, and any other stored
            // language keeps the default image. Comparisons ignore case.
            String imgPath = c.getImage();

            if(Utils.getLanguageFromShared(context).equalsIgnoreCase("us")){
                imgPath = c.getImage_eng();
            }else if(Utils.getLanguageFromShared(context).equalsIgnoreCase("ar")){
                imgPath = c.getImage_ar();
            }

            // Null paths and paths of 5 characters or fewer are skipped, leaving the icon. For
            // example, "a.png" (5 characters) is skipped and "img/a.png" is loaded.
            if(imgPath != null && imgPath.length() > 5) {
                // The stored path is relative, so the shop host is prefixed to it.
                String imgUrl = "https://shop-service.example/" + imgPath;

                // Glide first shows a half-resolution thumbnail, caches both source and result on
                // disk, bypasses the memory cache, and cross-fades into the tile's ImageView.
                Glide.with(context).load(imgUrl)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.image);
            }
        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        // The count follows the current list reference, which setDataItem can replace.
        return this.itemList.size();
    }

    /**
     * These widget fields are rebound every time showDialogInquiry or showDialogPulsaPrabayar
     * builds a dialog, and the async tasks later write to them. They always refer to the most
     * recently built dialog.
     */
    EditText txtPhone, txtPin;
    Spinner spinPayment, spinBank, txtNominal;
    TextView info;
    /**
     * Kept in a field so a repeated confirm tap can cancel the previous inquiry before starting a
     * new one.
     */
    InqProcessAsync inqProcessAsync;

    /**
     * Tells inquiry tipe 10 apart from tipe 7, because both end up with tipeProduk 7. Only the 7
     * and 10 branches assign it, and it is only read together with tipeProduk 7.
     */
    boolean isAsuransi = false;
    /**
     * Opens the bill-inquiry dialog. The first confirm tap posts an inquiry through
     * InqProcessAsync, which fills refID and shows the PIN field. The next tap with a PIN runs
     * PushPayAsync against that refID. tipe 11 skips the inquiry and goes straight to a
     * confirmation for PushPulsaAsync. Mapping from tipe to tipeProduk: 1→3, 2→4, 5→5, 7→7 with
     * isAsuransi false, 10→7 with isAsuransi true, 11→11, 8 and 9 unchanged, and any other value
     * →6.
     */
    void showDialogInquiry(int tipe){

        try {
            // The member record supplies the agent id and phone number placed in every request
            // body. Any failure to load it is swallowed.
            agen = Utils.getMember(context);
        }catch (Exception e){}

        // An empty refID is what routes the first confirm tap to the inquiry instead of payment.
        refID = "";
        dialogForm = new Dialog(context);
        dialogForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForm.setContentView(R.layout.dialog_pulsa);

        info = dialogForm.findViewById(R.id.info);
        txtPhone = dialogForm.findViewById(R.id.phone);
        txtPin = dialogForm.findViewById(R.id.pin);
        spinPayment = dialogForm.findViewById(R.id.tipe_payment);
        spinBank = dialogForm.findViewById(R.id.banks);
        spinBank.setVisibility(View.GONE);
        txtNominal = dialogForm.findViewById(R.id.nominal);

        // Defaults before the tipe branches: info text and nominal spinner shown, payment spinner
        // and PIN hidden. Each branch then adjusts this for its product type.
        info.setVisibility(View.VISIBLE);
        spinPayment.setVisibility(View.GONE);
        txtPin.setVisibility(View.GONE);
        txtNominal.setVisibility(View.VISIBLE);

        TextView title = dialogForm.findViewById(R.id.title);
        title.setText("NO PLG/METER");
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            title.setText("No. CUST/METER");
        }

        TextInputLayout tiPhone = dialogForm.findViewById(R.id.ti_phone);
        tiPhone.setHint("NO PLG/METER");
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            tiPhone.setHint("No. CUST/METER");
        }

        if(tipe == 1){
            // getTelco is set to a fixed vendor text here. For these types the nominal selection
            // listener later overwrites it with the chosen product's kd.
            tipeProduk = 3;
            getTelco = "PLN";
            title.setText("PLN TOKEN");
        } else if(tipe == 2){
            tipeProduk = 4;
            getTelco = "PLN";
            title.setText("PLN PASCA");

            // Postpaid types 4 and 5 have no product choice before the inquiry, so the nominal
            // spinner is hidden and the inquiry uses a fixed code instead.
            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        } else if(tipe == 5){
            tipeProduk = tipe;
            title.setText("TELKOM");
            tiPhone.setHint("NO TELEPON");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                tiPhone.setHint("PHONE NUMBER");
            }

            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        } else if(tipe == 7){
            // Reset explicitly because the flag persists across dialogs. Without this, a tipe 7
            // dialog opened after a tipe 10 dialog would still be treated as the insurance
            // variant.
            isAsuransi = false;
            tipeProduk = tipe;
            title.setText("BPJS");
            tiPhone.setHint("NO KARTU");

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                tiPhone.setHint("NO. CARD");
            }

            info.setVisibility(View.VISIBLE);

            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        } else if(tipe == 10){
            // Shares tipeProduk 7 with the tipe 7 branch but keeps the nominal spinner visible, so
            // the user picks which insurance product to inquire about.
            isAsuransi = true;
            tipeProduk = 7;
            title.setText("ASURANSI");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("INSURANCE");
            }
            tiPhone.setHint("NO POLIS");

            info.setVisibility(View.VISIBLE);

            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        } else if(tipe == 11){
            tipeProduk = tipe;
            title.setText("VOUCHER GAME");

            tiPhone.setHint("NO HP PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                tiPhone.setHint("MOBILE PHONE");
            }

            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.VISIBLE);
            // tipe 11 shows the PIN and payment spinner immediately, because this type is bought
            // without an inquiry step.
            txtPin.setVisibility(View.VISIBLE);

            txtPin.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            },600);
        } else if(tipe == 8 || tipe == 9){
            tipeProduk = tipe;
            title.setText("TV BERBAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("PAY TV");
            }

            // tipe 9 shares every setting with tipe 8 except the title.
            if(tipeProduk == 9){
                title.setText("MULTI FINANCE");
            }


            tiPhone.setHint("ID PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                tiPhone.setHint("ID CUSTOMER");
            }

            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        } else {
            // any other type falls back to PDAM
            tipeProduk = 6;
            title.setText("PDAM");

            // For the fallback type the nominal spinner's hint is relabelled, and its items come
            // from the catalogue entries with tipeProduk 6.
            TextInputLayout x = dialogForm.findViewById(R.id.ti_nominal);
            x.setHint("AREA");
        }

        try {
            // The payment spinner gets an adapter even when hidden, because the tipe 11 confirm
            // path reads its selected item.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.tipe_payment, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapter);
        }catch (Exception e){}

        try {
            // Sets a default adapter from arrayNominalPLN first. It is replaced below only for the
            // listed types, and only when at least one catalogue entry matches. Types 4 and 5 keep
            // it, but their spinner is hidden.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, arrayNominalPLN);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(dataAdapter);
            if(tipeProduk == 3 || tipeProduk == 6 || tipeProduk == 8 || tipeProduk == 9 || tipeProduk == 7 || tipeProduk == 11){

                // First pass only counts matches so the array can be sized exactly. For tipeProduk
                // 7 an entry counts only when isAsuransi is true and its ket lacks the marker text
                // in the condition. With isAsuransi false the count is 0 and the default adapter
                // stays.
                int j = 0;
                for(int i=0;i<productPPOBs.size();i++){
                    if(productPPOBs.get(i).getTipe() == tipeProduk){
                        if(tipeProduk == 7){
                            if(!productPPOBs.get(i).getKet().contains("BPJS") && tipeProduk == 7 && isAsuransi){
                                j++;
                            }
                        }else {
                            j++;
                        }
                    }
                }

                String[] spinnerList = new String[j];

                boolean next = true;
                int k = 0;
                int i = 0;
                // Second pass uses the same filter as the counting loop, so k ends equal to j and
                // the array is filled without gaps. For example, with 3 matching entries out of
                // 10, indices 0 to 2 are written in catalogue order.
                while(next){
                    if(i > (productPPOBs.size()-1)){
                        next = false;
                        break;
                    }

                    if(productPPOBs.get(i).getTipe() == tipeProduk){
                        if(tipeProduk == 7){
                            if(!productPPOBs.get(i).getKet().contains("BPJS") && tipeProduk == 7 && isAsuransi){
                                spinnerList[k] = productPPOBs.get(i).getKet();
                                k++;
                            }
                        }else {
                            spinnerList[k] = productPPOBs.get(i).getKet();
                            k++;
                        }
                    }

                    i++;
                }

                // An empty result keeps dataAdapter pointing at the default list, so the spinner
                // is never left without an adapter.
                if(spinnerList.length > 0) {
                    ArrayAdapter<String> adapter_status = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerList);
                    dataAdapter = adapter_status;
                }
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(dataAdapter);
            }
        }catch (Exception e){}

        // Fires on the initial selection when the adapter is set as well as on user picks. The
        // lookup is posted 400 ms later, after the keyboard has been hidden and focus cleared.
        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.hideKeyboard(context);
                txtNominal.clearFocus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Game vouchers take their code and price from the product whose ket
                        // equals the selected text.
                        if(tipeProduk == 11){
                            String nom = txtNominal.getSelectedItem().toString().trim();
                            for(int i=0;i<productPPOBs.size();i++){
                                ProductPPOB pb = productPPOBs.get(i);
                                if(pb.getTipe() == tipeProduk && nom.equals(pb.getKet().trim())){
                                    getKodePulsa = pb.getKd().toUpperCase();
                                    hargaJual = pb.getHarga_jual();
                                    info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                }
                            }
                            return;
                        }

                        // For all other types the selected label is compared against each
                        // catalogue entry. The label is read again on every iteration, and a later
                        // match overwrites an earlier one.
                        for(int i=0;i<productPPOBs.size();i++) {
                            String nom = txtNominal.getSelectedItem().toString().trim();

                            Utils.log("getNom: "+nom+" getTelco: "+getTelco);

                            ProductPPOB pb = productPPOBs.get(i);

                            // These types match the selected label exactly against the trimmed
                            // ket. For example, selecting "50.000" matches an entry whose ket is "
                            // 50.000 ". The match sets the product code and price, and replaces
                            // getTelco with the kd. Type 3 shows the price alone, and the other
                            // types show it as an admin fee.
                            if(tipeProduk == 3 || tipeProduk == 6 || tipeProduk == 8 || tipeProduk == 9 || (tipeProduk == 7 && isAsuransi)){
                                if(pb.getTipe() == tipeProduk){

                                    if(nom.equals(pb.getKet().trim())){
                                        getKodePulsa = pb.getKd().toUpperCase();
                                        hargaJual = pb.getHarga_jual();

                                        getTelco = pb.getKd().toUpperCase();
                                        info.setText("ADMIN Rp. "+Utils.numberFormat(hargaJual)+"(*) ");
                                        if(tipeProduk == 3) {
                                            info.setText("Rp. "+Utils.numberFormat(hargaJual));
                                        }
                                        Utils.log("getNom: "+nom+" getTelco: "+getTelco+" PDAM");
                                    }
                                }
                            }else  if(pb != null && pb.getTipe() == tipeProduk) {

                                Utils.log("pb.getKet(): "+pb.getKet());

                                // Splitting on a single space yields empty tokens for repeated
                                // spaces, which is why both scans below skip blank tokens.
                                String[] split = pb.getKet().trim().split(" ");

                                if(split != null && split.length > 0){

                                    Utils.log("ket length ket length: "+split.length);

                                    String tempTelco = "";
                                    // Takes the first non-blank token. For example, for ket "XL
                                    // 10.000" it is "XL".
                                    for(int j=0;j< split.length; j++) {

                                        String ket1 = split[j];
                                        if(ket1.trim().length() > 0){
                                            tempTelco = ket1.trim();
                                            break;
                                        }
                                    }

                                    String kdTelco = "";
                                    // Scans from the end but stops before index 0, so a ket with
                                    // only one token leaves kdTelco empty and cannot match a
                                    // selection.
                                    for(int j=split.length-1;j > 0; j--) {
                                        String ket1 = split[j];
                                        if(ket1.trim().length() > 0){
                                            kdTelco = ket1.trim();
                                            break;
                                        }
                                    }

                                    Utils.log("found tempTelco: "+tempTelco+" kdTelco: "+kdTelco+" pb.getKd() "+pb.getKd());


                                    if (tempTelco.trim().equalsIgnoreCase(getTelco.trim())) {

                                        if (kdTelco.trim().equalsIgnoreCase(nom.trim())) {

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
                },400);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnDaftarDialog = dialogForm.findViewById(R.id.btnDaftar);
        btnDaftarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is treated as empty and gets the "invalid" toast at the
                // bottom.
                String idpel = txtPhone.getText().toString().trim();

                if(idpel.length() > 0){

                    // The keyboard is hidden 10 ms later rather than inline, letting the click
                    // finish first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(context);
                        }
                    },10);

                    // tipe 11 needs only a non-empty PIN and goes straight to showConfirmation.
                    // PushPulsaAsync reads the customer number at index 1, the product code at 2,
                    // the PIN at 3 and the payment type at 4 of the data array.
                    if(tipeProduk == 11){
                        String pin = txtPin.getText().toString().trim();
                        if(pin.length() < 1){
                            Utils.toast(context,"PIN Invalid...");
                            return;
                        }

                        String zidPelGame = "1";
                        String zidPelGameSecond = idpel;
                        String zidPelGameThird = getKodePulsa;
                        String pulsaPin = pin;
                        String spinPay = defPayment;

                        String[] data = new String[]{
                                zidPelGame, zidPelGameSecond, zidPelGameThird, pulsaPin, spinPay
                        };

                        // Takes the payment spinner's current label as the extra text shown in the
                        // confirmation message.
                        ketKuota = spinPayment.getSelectedItem().toString();

                        String confirmationMessage = "Anda yakin beli voucher games "+getTelco + " "+ketKuota+"\nNo HP: "+idpel+" Harga Rp. "+ Utils.numberFormat(hargaJual);
                        confirmationMessage += "?";

                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            confirmationMessage = "Are you sure buy voucher games "+getTelco + " "+ketKuota+"\nPhone: "+idpel+" Price Rp. "+ Utils.numberFormat(hargaJual);
                            confirmationMessage += "?";
                        }

                        showConfirmation(confirmationMessage,tipeProduk, data);
                        return;
                    }

                    // Two-step protocol: while refID is empty, each tap starts a new inquiry, and
                    // once InqProcessAsync has stored a refID the same button starts payment.
                    if(refID.length() < 1){

                        // Cancels any inquiry still running so only the latest one writes refID
                        // and the info text.
                        if(inqProcessAsync != null){
                            inqProcessAsync.cancel(true);
                        }

                        // The task is created inside a posted Runnable, so execute runs on the
                        // main thread after this click handler returns.
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {

                                inqProcessAsync = new InqProcessAsync();

                                // Types 4, 5 and 7 without insurance have no selectable product,
                                // so a fixed inquiry code replaces getKodePulsa. The other types
                                // send the code chosen in the nominal spinner.
                                if (tipeProduk == 4) {
                                    getKodePulsa = "PLNINQ";
                                }

                                if (tipeProduk == 5) {
                                    getKodePulsa = "TELEPON";
                                }

                                if (tipeProduk == 7 && !isAsuransi) {
                                    getKodePulsa = "ASRBPJSKS";
                                }

                                Utils.log("data INQ: " + tipeProduk + " idpel " + idpel + " kd: " + getKodePulsa);

                                inqProcessAsync.execute("" + tipeProduk, idpel, getKodePulsa);
                            }
                        };
                        new Handler().post(run);
                    }else {
                        // A PIN is required here. An empty PIN gets one toast, a 1-character PIN
                        // gets another, and 2 or more characters close the dialog and start
                        // PushPayAsync.
                        String pin = txtPin.getText().toString().trim();
                        if(pin.length() < 1){
                            Utils.toast(context,"PIN Invalid...");
                            return;
                        }

                        String spinPay = defPayment;
                        if(pin.length() > 1){

                            dialogForm.cancel();

                            // Only one payment task is kept. A task still running is cancelled
                            // before the next starts.
                            if(pushPayAsync != null){
                                pushPayAsync.cancel(true);
                            }
                            pushPayAsync = new PushPayAsync();
                            pushPayAsync.execute("" + tipeProduk, pin, spinPay);
                        }else{
                            Utils.toast(context,"Data input PIN invalid!!!");
                        }
                    }

                }else{
                    Utils.toast(context,"Data input invalid!!!");
                }
            }
        });

        Button btnTutup = dialogForm.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForm.dismiss();
            }
        });

        dialogForm.show();

    }

    /**
     * Holds the vendor name from the phone prefix lookup, or a product kd in the inquiry flow. It
     * is compared against catalogue vendors and ket tokens, and both pay tasks clear it when they
     * finish.
     */
    String getTelco = "";
    /**
     * The product code sent to the server as noid2 or kdpro_plspra. Both pay tasks clear it.
     */
    String getKodePulsa = "";
    /**
     * Label text appended to confirmation messages. It is set from the catalogue ket in the top-up
     * dialog and from the payment spinner for tipe 11.
     */
    String ketKuota = "";
    /**
     * The price shown to the user. After an inquiry it is the server total plus any donation. For
     * example, total 102500 with donasi 500 gives 103000. The pay tasks reset it to 0.
     */
    int hargaJual = 0;
    /**
     * Internal type code that drives every branch, request key and confirmation text. It is 0
     * until a dialog assigns it, and onItemSpinnerSelected ignores 0.
     */
    int tipeProduk = 0;
    /**
     * Donation amount from the last inquiry response. InqProcessAsync resets it to 0 before each
     * request, and a positive value adds a donation note under the summary.
     */
    int hargaDonasi = 0;
    /**
     * The product last chosen in the top-up dialog. showConfirmation adds a donation note from it
     * when its id is set and its donasi is positive. Nothing resets it afterwards.
     */
    ProductPPOB defPPOB = new ProductPPOB();
    /**
     * An empty value means no completed inquiry yet. InqProcessAsync sets it from the response,
     * and PushPayAsync sends it and clears it afterwards.
     */
    String refID = "";
    /**
     * The customer number of the last inquiry, kept for logging in PushPayAsync.
     */
    String noHPIDPEL = "";
    /**
     * Copy of the last successful inquiry summary.
     */
    String ketINQ = "";

    /**
     * Index 0 is a placeholder label. For English users it is overwritten in place, which changes
     * this array for the rest of the adapter's life.
     */
    String[] arrayNominal = {"--PILIH--","5.000","10.000","20.000","25.000","50.000","100.000","150.000","200.000","500.000","1.000.000"};
    String[] arrayNominalPLN = {"--PILIH--","20.000","50.000","100.000","200.000","500.000","1.000.000"};

    /**
     * After 400 ms, finds the catalogue entry with the current type, a vendor equal to getTelco
     * (both trimmed) and a ket equal to the selected label. It stores that entry in defPPOB and
     * sets the price to harga_jual plus donasi. For example, 10000 + 500 gives hargaJual 10500.
     * Without a match, the earlier values stay.
     */
    void onItemSpinnerSelected() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<productPPOBs.size();i++) {
                    String nom = txtNominal.getSelectedItem().toString().trim();
                    ProductPPOB pb = productPPOBs.get(i);
                    if( tipeProduk != 0 && pb.getTipe() == tipeProduk && pb.getVendor().trim().equals(getTelco.trim())) {
                        if(pb.getTipe() == tipeProduk){
                            if(nom.equals(pb.getKet().trim())){

                                defPPOB = pb;

                                getKodePulsa = pb.getKd().toUpperCase();

                                hargaJual = pb.getHarga_jual() + pb.getDonasi();
                                ketKuota = pb.getKet();

                                info.setText("Rp. "+Utils.numberFormat(hargaJual));
                                Utils.log("getNom: "+nom+" kode "+getKodePulsa+" getTelco: "+getTelco);

                            }
                        }
                    }
                }
            }
        },400);
    }

    /**
     * Sent as tipepay in the auth request and as tp in the pay request. InqProcessAsync shows the
     * bank spinner only when this equals TRANSFER.
     */
    String defPayment = "DEPOSIT";
    /**
     * True while a fresh top-up dialog is open. The spinner's selection listener uses it to
     * swallow the first selection event, which fires when the adapter is attached rather than from
     * a user pick.
     */
    boolean isShowFirst = true;
    /**
     * Shared by all three request tasks and by checkTimeoutDialog. Each task replaces it in
     * onPreExecute, so the timer always acts on the latest one.
     */
    ProgressDialog progressDialog;

    /**
     * Supplies the agent id and phone number for request bodies. Both payment dialogs refresh it
     * when they open.
     */
    MemberModel agen = new MemberModel();
    ArrayList<ProductPPOB> productPPOBs = new ArrayList<ProductPPOB>();
    /**
     * Rebuilds productPPOBs from the JSON array stored in preferences. A stored string of 5
     * characters or fewer yields an empty list. A parse error part-way keeps the entries added
     * before it and logs the stack trace.
     */
    void loadProductPrefix(){

        String str = SharedPref.getProductPPOBPref(context);

        // A fresh list is assigned before parsing, so stale products never survive a reload, even
        // when parsing fails.
        productPPOBs = new ArrayList<ProductPPOB>();
        if(str.length() > 5){
            try{

                JSONArray jArr = new JSONArray(str);
                if(jArr.length() > 0){

                    for(int i=0;i<jArr.length();i++){

                        ProductPPOB pp = ProductPPOB.setModelFromJSON(jArr.getJSONObject(i).toString());
                        productPPOBs.add(pp);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a phone number to a vendor name using the prefix table in preferences. The first 4
     * characters of the trimmed number are compared with each entry's number_prefix. For example,
     * "08123456" is compared as "0812". There is no break, so the last matching entry wins, and an
     * empty string means no match.
     */
    String checkPrefixFromPhone(String number){
        String getTelco = "";

        String str = SharedPref.getProductPrefixPref(context);
        if(str.length() > 5){
            try{

                JSONArray jArr = new JSONArray(str);
                if(jArr.length() > 0){
                    for(int i=0;i<jArr.length();i++){
                        JSONObject jo = jArr.getJSONObject(i);
                        // substring(0,4) throws on numbers shorter than 4 characters. The
                        // exception is caught below, so such input returns an empty vendor.
                        String num = number.trim().substring(0,4);

                        Utils.log("get substr phone: "+num);

                        if(num.equals(jo.getString("number_prefix").trim())){
                            getTelco = jo.getString("name");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return getTelco;
    }

    /**
     * Returns the kd of the first catalogue entry with type 2 and a vendor equal to the argument.
     * The comparison is exact and case-sensitive, and an empty string is returned when nothing
     * matches.
     */
    String getKodePASCA_FromPhone(String vendor){
        String getKode = "";

        Utils.log("Vendor: "+vendor);

        for(int i=0;i<productPPOBs.size();i++){
            ProductPPOB pb = productPPOBs.get(i);
            if(pb.getVendor().equals(vendor) && pb.getTipe() == 2){
                return pb.getKd();
            }
        }


        return getKode;
    }

    /**
     * Asks the user to confirm a purchase. The message gets a donation note when defPPOB has one.
     * On "Ya", any running PushPulsaAsync is cancelled and a new one is started with data[0] to
     * data[4], so data must hold at least 5 entries.
     */
    public void showConfirmation(String message, final int type, final String[] data){

        String totalHarga = "";
        // A null id means no product was picked from the catalogue, for example on the tipe 11
        // path.
        if(defPPOB.getId() != null && defPPOB.getDonasi() > 0) {
            totalHarga += " * Sudah termasuk INFAQ/DONASI Rp. "+ Utils.numberFormat(defPPOB.getDonasi());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message+totalHarga);
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {

                    if(pushPulsaAsync != null){
                        pushPulsaAsync.cancel(true);
                    }
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {

                            pushPulsaAsync = new PushPulsaAsync();
                            pushPulsaAsync.execute(data[0], data[1], data[2], data[3], data[4]);
                        }
                    };

                    // Execution is posted instead of called inline, so it starts after the alert's
                    // click handling has returned.
                    new Handler().post(run);

                }catch (Exception e){}
            }
        });
        // A null listener means the negative button just closes the alert without any further
        // action.
        builder.setNegativeButton("Tutup",null);
        builder.create().show();
    }

    PushPulsaAsync pushPulsaAsync;
    PushPayAsync pushPayAsync;
    /**
     * Opens the top-up dialog. tipe 1 maps to tipeProduk 1 (prepaid), 2 to 2 (postpaid), and 3 to
     * 10 (data package). Other values leave tipeProduk as it was. The product list is loaded only
     * once the phone prefix resolves a vendor. Postpaid follows the inquiry-then-PIN flow, and the
     * other types confirm and run PushPulsaAsync.
     */
    void showDialogPulsaPrabayar(int tipe){

        refID = "";

        try {
            agen = Utils.getMember(context);
        }catch (Exception e){}

        // Set before the spinner gets its adapter, so the selection event that attaching an
        // adapter triggers is ignored by the listener below.
        isShowFirst = true;
        dialogForm = new Dialog(context);
        dialogForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForm.setContentView(R.layout.dialog_pulsa);

        TextView title = dialogForm.findViewById(R.id.title);
        title.setText("PULSA PRABAYAR");
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            title.setText("PULSE PREPAID");
        }

        info = dialogForm.findViewById(R.id.info);
        txtPhone = dialogForm.findViewById(R.id.phone);
        txtPin = dialogForm.findViewById(R.id.pin);
        spinPayment = dialogForm.findViewById(R.id.tipe_payment);

        spinBank = dialogForm.findViewById(R.id.banks);

        try {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.tipe_payment, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapter);
        }catch (Exception e){}

        // The payment spinner stays hidden but keeps an adapter with position 0 selected, which
        // the confirm handler checks before showing the confirmation.
        spinPayment.setVisibility(View.GONE);

        try {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.bank, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinBank.setAdapter(adapter);
        }catch (Exception e){}

        // The bank spinner is hidden too, but both request tasks read its selected item for the
        // bank field.
        spinBank.setVisibility(View.GONE);

        txtNominal = dialogForm.findViewById(R.id.nominal);

        if (tipe == 1) {
            tipeProduk = 1;
        }

        if (tipe == 2) {

            tipeProduk = 2;
            title.setText("PULSA PASCABAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("PULSE POSTPAID");
            }

            // Postpaid hides product choice and the PIN until the inquiry succeeds.
            // InqProcessAsync then shows the PIN field.
            txtNominal.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
        }

        if (tipe == 3) {
            tipeProduk = 10;
            title.setText("PAKET DATA");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("INTERNET PACKAGE");
            }
        }

        try {

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal[0] = "--CHOOSE--";
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, arrayNominal);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(dataAdapter);

            int j = 0;
            for(int i=0;i<productPPOBs.size();i++) {
                if(productPPOBs.get(i).getTipe() == tipeProduk)
                    j++;
            }

            // One slot larger than the match count so index 0 can hold the placeholder, which
            // keeps position 0 from ever being a real product.
            String[] spinnerList = new String[j + 1];
            spinnerList[0] = "--PILIH--";
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                spinnerList[0] = "--CHOOSE--";
            }

            int k = 1;
            for(int i=0;i<productPPOBs.size();i++) {
                if(productPPOBs.get(i).getTipe() == tipeProduk){
                    ProductPPOB pb = productPPOBs.get(i);
                    Utils.log("get ket: "+pb.getKet().trim());
                    spinnerList[k] = pb.getKet().trim();

                    k++;
                }
            }

            // On first show only the placeholder is offered. The vendor-specific list replaces it
            // through getNominalKuota once the phone number's prefix is known.
            if(isShowFirst){
                ArrayAdapter<String> adapter_status = new ArrayAdapter<>(context,R.layout.spinner_item, new String[]{"--PILIH--"});
                if(Utils.getLang(context).equalsIgnoreCase("us")){
                    adapter_status = new ArrayAdapter<>(context,R.layout.spinner_item, new String[]{"--CHOOSE--"});
                }
                adapter_status.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter_status);
            }else {

                if(spinnerList.length > 0) {
                    ArrayAdapter<String> adapter_status = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerList);
                    adapter_status.setDropDownViewResource(R.layout.spinner_item);
                    txtNominal.setAdapter(adapter_status);
                }
            }
        }catch (Exception e){}

            // When the phone field loses focus, the vendor is resolved 100 ms later and shown in
            // the info text. For a data package whose list still holds only the placeholder, the
            // list is loaded as well. Postpaid with a pending refID is skipped so the inquiry
            // summary is not overwritten.
            txtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if(!hasFocus) {
                        Utils.log("tidak has focus!!!");

                        if(tipeProduk == 2 && refID != null && refID.length() > 0)
                            return;

                        EditText ed = (EditText) view;
                        if (ed != null && ed.getText() != null) {
                            final String phone = ed.getText().toString().trim();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    isShowFirst = false;
                                    getTelco = checkPrefixFromPhone(phone);
                                    Utils.log("get Telco: " + getTelco + " inp: " + phone);
                                    info.setText(getTelco);

                                    if (tipeProduk == 10 && txtNominal.getCount() <= 1) {
                                        getNominalKuota();
                                    }
                                }
                            },100);
                        }
                    }
                }
            });

        // Fires the prefix lookup exactly when the trimmed input reaches 5 characters, for example
        // "08123". Only the first 4 of those are compared. Input pasted at full length skips this,
        // and the focus listener above covers that case.
        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString().trim();
                int count = phone.length();

                try{
                    Utils.log("count: "+count);
                    if(count == 5){
                        phone = phone.trim();

                        String m = phone;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                isShowFirst = false;
                                getTelco = checkPrefixFromPhone(m);
                                Utils.log("get Telco: "+getTelco+" inp: "+m);
                                info.setText(getTelco);

                                // Runs for every type, not just data packages, so prepaid also
                                // gets the vendor-filtered list.
                                getNominalKuota();
                            }
                        },200);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The first event after the dialog opens only clears isShowFirst, and position 0 (the
        // placeholder) is ignored. A real pick moves focus to the PIN and looks up the price.
        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Utils.log("setOnItemSelectedListener.. isShowFirst: "+isShowFirst+" position: "+position);

                if(isShowFirst){
                    isShowFirst = false;
                    return;
                }else {

                    if(position < 1)
                        return;

                        Utils.hideKeyboard(context);
                        txtNominal.clearFocus();
                        txtPhone.clearFocus();
                        txtPin.requestFocus();

                        onItemSpinnerSelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Utils.log("onNothingSelectedonNothingSelected");
            }
        });

        // Validates and routes the purchase. Prepaid and data packages need a real product
        // selected. Postpaid re-resolves vendor and code on each tap and then runs inquiry or
        // payment depending on refID. Other types need a vendor, a code and a PIN before the
        // confirmation appears.
        Button btnDaftarDialog = dialogForm.findViewById(R.id.btnDaftar);
        btnDaftarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideKeyboard(context);
                    }
                },10);

                if((tipeProduk == 1 || tipeProduk == 10) && txtNominal.getSelectedItemPosition() == 0){
                    Utils.toast(context,"Produk invalid..");
                    return;
                }

                if(tipeProduk == 2) {

                    // The postpaid code comes from the first type-2 catalogue entry whose vendor
                    // equals the prefix result. Without a match the inquiry is sent with an empty
                    // code.
                    getTelco = checkPrefixFromPhone(txtPhone.getText().toString().trim());
                    getKodePulsa = getKodePASCA_FromPhone(getTelco);

                    String idpel = txtPhone.getText().toString().trim();

                    if (idpel.length() > 0) {

                        // Same two-step rule as in the inquiry dialog: an empty refID sends an
                        // inquiry, and a stored refID plus a PIN of 2 or more characters starts
                        // payment.
                        if (refID.length() < 1) {

                            if (inqProcessAsync != null) {
                                inqProcessAsync.cancel(true);
                            }

                            Runnable run = new Runnable() {
                                @Override
                                public void run() {

                                    inqProcessAsync = new InqProcessAsync();

                                    Utils.log("data INQ: "+tipeProduk+" idpel "+idpel+" kd: "+getKodePulsa);

                                    inqProcessAsync.execute("" + tipeProduk, idpel, getKodePulsa);
                                }
                            };
                            new Handler().post(run);

                        } else {

                            String pin = txtPin.getText().toString().trim();
                            if (pin.length() < 1) {
                                Utils.toast(context, "PIN Invalid...");
                                return;
                            }

                            String spinPay = defPayment;
                            if (pin.length() > 1) {
                                dialogForm.cancel();

                                if(pushPayAsync != null){
                                    pushPayAsync.cancel(true);
                                }

                                Runnable run = new Runnable() {
                                    @Override
                                    public void run() {

                                        pushPayAsync = new PushPayAsync();
                                        pushPayAsync.execute("" + tipeProduk, pin, spinPay);
                                    }
                                };
                                new Handler().post(run);
                            } else {
                                Utils.toast(context, "Data input PIN masih salah!!!");
                            }
                        }

                    } else {
                        Utils.toast(context, "Data input masih salah!!!");
                    }

                    return;
                }

                // Both the resolved vendor and the selected product code must be set before the
                // purchase is offered.
                if (getTelco == "" || getKodePulsa == "") {
                    Utils.toast(context, "Data input invalid!!!");
                } else {

                    String idpel = txtPhone.getText().toString().trim();
                    String pin = txtPin.getText().toString().trim();
                    if (pin.length() < 1) {
                        Utils.toast(context, "PIN Invalid...");
                        return;
                    }

                    // The form closes before the confirmation appears, so cancelling the
                    // confirmation does not bring the form back.
                    dialogForm.dismiss();

                    String spinPay = defPayment;

                    // Position 0 is the default of the hidden payment spinner, so this path leads
                    // to the confirmation unless the selection has been changed.
                    if (spinPayment.getSelectedItemPosition() == 0) {

                        String[] data = new String[]{
                                "1", idpel, getKodePulsa, pin, spinPay
                        };
                        String confirmationMessage = "Anda yakin beli pulsa " + getKodePulsa + " " + getTelco+"\nNo HP: "+idpel+" Harga Rp. "+ Utils.numberFormat(hargaJual);
                        confirmationMessage += " ?";

                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            confirmationMessage = "Are you sure buy pulse " + getKodePulsa + " " + getTelco+ "\nPhone: "+idpel+" Price Rp. "+ Utils.numberFormat(hargaJual);
                            confirmationMessage += "\nYour balance Rp. "+Utils.numberFormat(agen.getSaldo());
                            confirmationMessage += " ?";
                        }

                        // Data packages and game vouchers replace the prepaid message with one
                        // that names the chosen package label.
                        if (tipeProduk == 10) {
                            confirmationMessage = "Anda yakin beli pulsa kuota "+getTelco + " "+ketKuota+"\nNo HP: "+idpel+" Harga Rp. "+ Utils.numberFormat(hargaJual);
                            confirmationMessage += "?";

                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                confirmationMessage = "Are you sure to buy internet package "+getTelco + " "+ketKuota+"\nPhone: "+idpel+" Price Rp. "+ Utils.numberFormat(hargaJual);
                                confirmationMessage += "?";
                            }
                        }

                        if (tipeProduk == 11) {
                            confirmationMessage = "Anda yakin beli voucher games "+getTelco + " "+ketKuota+"\nNo HP: "+idpel+" Harga Rp. "+ Utils.numberFormat(hargaJual);
                            confirmationMessage += "?";

                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                confirmationMessage = "Are you sure to buy voucher games "+getTelco + " "+ketKuota+"\nPhone: "+idpel+" Price Rp. "+ Utils.numberFormat(hargaJual);
                                confirmationMessage += "?";
                            }
                        }

                        showConfirmation(confirmationMessage,tipeProduk, data);

                    } else {
                        Utils.toast(context, "Tipe bayar TRANSFER belum tersedia...");
                    }
                }
            }
        });

        Button btnTutup = dialogForm.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForm.dismiss();
            }
        });

        dialogForm.show();

    }

    /**
     * Rebuilds the nominal spinner with the placeholder followed by every catalogue ket whose type
     * equals tipeProduk and whose trimmed vendor equals getTelco. For example, 3 matching entries
     * give 4 items. With no matches only the placeholder remains, and the confirm check rejects
     * it.
     */
    void getNominalKuota(){

        try {

            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal[0] = "--CHOOSE--";
            }

            // A temporary adapter is set first. It is replaced below, because the list always
            // holds at least the placeholder.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,R.layout.spinner_item, arrayNominal);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(dataAdapter);

            int j = 0;
            for(int i=0;i<productPPOBs.size();i++) {
                if(productPPOBs.get(i).getTipe() == tipeProduk && productPPOBs.get(i).getVendor().trim().equals(getTelco))
                    j++;
            }

            String[] spinnerList = new String[j + 1];
            spinnerList[0] = "--PILIH--";
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                spinnerList[0] = "--CHOOSE--";
            }

            int k = 1;
            for(int i=0;i<productPPOBs.size();i++) {
                if(productPPOBs.get(i).getTipe() == tipeProduk && productPPOBs.get(i).getVendor().trim().equals(getTelco)){
                    ProductPPOB pb = productPPOBs.get(i);
                    Utils.log("get ket: "+pb.getKet().trim());
                    spinnerList[k] = pb.getKet().trim();

                    k++;
                }
            }

            if(spinnerList.length > 0) {
                ArrayAdapter<String> adapter_status = new ArrayAdapter<>(context,R.layout.spinner_item, spinnerList);
                adapter_status.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter_status);
            }
        }catch (Exception e){

        }
    }

    GetInfoByKategori getInfoByKategori;
    /**
     * Posts two ids (strings[0] as ik, strings[1] as is) to the info endpoint and parses the first
     * result entry into an InfoModel. If the code is not "200" or any step fails, the model keeps
     * a null id and onPostExecute shows the "invalid" toast.
     */
    class GetInfoByKategori extends AsyncTask<String,Void, Void> {

        KProgressHUD hud;
        InfoModel info = new InfoModel();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(context);
            info = new InfoModel();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Waits 800 ms before the request while the progress HUD is showing.
            SystemClock.sleep(800);
            try {

                JSONObject data = new JSONObject();
                data.accumulate("ik", "" + strings[0]);
                data.accumulate("is", "" + strings[1]);

                String bodyData = data.toString();

                String str_url_info = "https://shop-service.example/api/info_api.php?action=get_info";
                Utils.log("uri: " + str_url_info);

                Utils.log("data: " + bodyData);

                bodyData = PushServer.post(str_url_info, bodyData);

                JSONObject jobj = new JSONObject(bodyData);
                Utils.log("response: " + jobj.getString("code"));

                if ("200".equals(jobj.getString("code"))) {
                    info = InfoModel.setModelFromJSON(jobj.getJSONArray("result").getJSONObject(0).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            hud.dismiss();

            try {
                if (info.getIdInfo() == null) {
                    Utils.toast(context, "Data invalid....");
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Sends a bill inquiry. strings[1] is the customer number and strings[2] the product code. The
     * request type comes from the shared tipeProduk and isAsuransi. On code "200" it builds a
     * summary for the user, sets hargaJual to total plus donation and stores refID for
     * PushPayAsync. Otherwise it shows the server message.
     */
    public class InqProcessAsync extends AsyncTask<String,Void, Void> {

        boolean check = false;
        String defaultMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // Clears the previous inquiry's results, including refID, so a failed inquiry cannot
            // leave a stale refID that would route the next tap to payment.
            defaultMessage = "";
            check = false;
            refID = "";
            noHPIDPEL = "";
            ketINQ = "";
            hargaDonasi = 0;

            // Restarts the 4-second timeout window from this moment.
            lastActivity = new Date().getTime();
            timerDialogService();

            try {
                info.setText("Mohon menunggu, sedang diproses....");
            }catch (Exception e){}
        }

        @Override
        protected Void doInBackground(String... strings) {
            SystemClock.sleep(200);
            try {

                // The default request type covers every tipeProduk without its own branch, such as
                // 2 from the top-up dialog.
                String typeProduct = "pulsa_pasca";

                if (tipeProduk == 3) {
                    typeProduct = "pln_pra";
                }

                if (tipeProduk == 4) {
                    typeProduct = "pln_pasc";
                }

                if (tipeProduk == 5) {
                    typeProduct = "telkom_pasca";
                }

                if (tipeProduk == 6) {
                    typeProduct = "pdam";
                }

                if (tipeProduk == 7 && !isAsuransi) {
                    typeProduct = "bpjs";
                }

                if (tipeProduk == 7 && isAsuransi) {
                    typeProduct = "asuransi";
                }

                if (tipeProduk == 8) {
                    typeProduct = "tv_kabel";
                }

                if (tipeProduk == 9) {
                    typeProduct = "multi_finance";
                }

                if (tipeProduk == 11) {
                    typeProduct = "games";
                }

                noHPIDPEL = strings[1];

                JSONObject jdata2 = new JSONObject();
                JSONObject data = new JSONObject();

                // The generic body sends the customer number as noid1 and the code as noid2. Types
                // 3, 4, 5 and 6 rebuild it with their own keys, and only tipeProduk 7 without
                // insurance adds tp.
                data.accumulate("fr", "SH");
                data.accumulate("ia", agen.getId_agen());
                data.accumulate("kd_ly", typeProduct);
                data.accumulate("noid1", strings[1]);
                data.accumulate("noid2", strings[2]);

                if (tipeProduk == 7 && !isAsuransi) {
                    data.accumulate("tp", "2");
                }

                if (tipeProduk == 3) {

                    data = new JSONObject();
                    data.accumulate("fr", "SH");
                    data.accumulate("ia", agen.getId_agen());

                    data.accumulate("kd_ly", typeProduct);
                    data.accumulate("hp_pelpra", agen.getHp_agen());

                    data.accumulate("idpl_pra", strings[1]);
                    data.accumulate("kd_plnpra", strings[2]);

                } else if (tipeProduk == 4) {

                    data = new JSONObject();
                    data.accumulate("fr", "SH");
                    data.accumulate("ia", agen.getId_agen());

                    data.accumulate("kd_ly", typeProduct);
                    data.accumulate("idpl_pasc", strings[1]);
                } else if (tipeProduk == 5 || tipeProduk == 6) {

                    data = new JSONObject();
                    data.accumulate("fr", "SH");
                    data.accumulate("ia", agen.getId_agen());

                    data.accumulate("kd_ly", typeProduct);
                    data.accumulate("noid1", strings[1]);
                    data.accumulate("noid2", strings[2]);
                }

                String bodyData = data.toString();

                String str_url_inq = "https://ppob-partner.example/api/cross/cross_ppob.php?action=inq";
                Utils.log("uri: " + str_url_inq);

                Utils.log("data: " + bodyData);

                bodyData = PushServer.post(str_url_inq, bodyData);

                JSONObject jobj = new JSONObject(bodyData);
                Utils.log("response InqProcessAsync.... " + jobj.getString("code"));

                if ("200".equals(jobj.getString("code"))) {

                    // check is set before parsing, so a successful code counts as success even if
                    // the summary fields below are missing.
                    check = true;
                    JSONObject jData = jobj.getJSONObject("result");

                    Utils.log("jData string: " + jData.toString() + " tiprProduk: " + tipeProduk);

                    try {

                        // Generic summary: ADMIN is harga_jual + donasi and TOTAL is total +
                        // donasi. For example, tagihan 100000, harga_jual 2500, donasi 500 and
                        // total 102500 show ADMIN 3000 and TOTAL 103000. If any key is missing,
                        // the whole string fails and defaultMessage stays empty.
                        defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                            "BULAN: " + jData.getString("bulan_tag") + "\n" +
                            "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                            "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi")) + "\n" +
                            "TOTAL Rp.: "+Utils.numberFormat(jData.getInt("total") + jData.getInt("donasi"));

                        hargaJual = jData.getInt("total");

                        try{
                            // The separate try lets a response without donasi keep hargaJual at
                            // total. A positive donasi is added and remembered for the donation
                            // note.
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("total") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        defaultMessage += "\nDengan metode TRANSFER BANK";

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Type 3 replaces the generic summary with its own keys (nominal, adm_bank,
                    // tarif_daya) but uses the same total-plus-donation rule for hargaJual.
                    if (tipeProduk == 3) {

                        try{
                            defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                                "TARIF DAYA: " + jData.getString("tarif_daya") + "\n" +
                                "NOMINAL Rp.: "+ Utils.numberFormat(jData.getInt("nominal")) + "\n" +
                                "ADMIN Rp.: " + Utils.numberFormat(jData.getInt("adm_bank")) + "\n" +
                                "TOTAL Rp.: "+Utils.numberFormat(jData.getInt("total") + jData.getInt("donasi"));
                            hargaJual = jData.getInt("total");

                            try{
                                if(jData.getInt("donasi") > 0) {
                                    hargaDonasi = jData.getInt("donasi");
                                    hargaJual = jData.getInt("total") + hargaDonasi;
                                }
                            }catch (Exception e){}

                            defaultMessage += "\nDengan metode TRANSFER BANK";
                        }catch (Exception e){}

                    } else if (tipeProduk == 4) {

                        // Type 4 uses t_bayar as the total. The admin line adds admin_bank,
                        // harga_jual and donasi.
                        defaultMessage = "NAMA: " + jData.getString("nm_pelanggan") + "\n" +
                        "TARIF DAYA: " + jData.getString("tarid_daya") + "\n" +
                        "BULAN/THN.: " + jData.getString("bl_th") + "\n" +
                        "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("rptag")) + "\n" +
                        "ADMIN Rp.: " + Utils.numberFormat(jData.getInt("admin_bank")+jData.getInt("harga_jual") + jData.getInt("donasi")) + "\n" +
                        "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("t_bayar") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("t_bayar");

                        try{
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("t_bayar") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    } else if (tipeProduk == 5){
                        defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                            "PERIODE: " + jData.getString("periode") + "\n" +
                            "BULAN: " + jData.getString("bln_tag") + "\n" +
                            "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                            "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                            "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("total_byruser");

                        try{
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("total_byruser") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    } else if (tipeProduk == 6) {

                        // getString returns the text "null" for a JSON null, so the fields are
                        // compared with that text and left blank when null.
                        String nojo = "";
                        if(!jData.getString("no_sambungan").equals("null"))
                            nojo = jData.getString("no_sambungan");

                        String alm = "";
                        if(!jData.getString("no_sambungan").equals("null"))
                            alm = jData.getString("alamat");

                        // Missing or null pinalty shows as "0". Any value is formatted like the
                        // other amounts.
                        String pinalty = "0";
                        try {
                            if(!jData.getString("pinalty").equals("null")){
                                pinalty = Utils.numberFormat(jData.getInt("pinalty"));
                            }
                        }catch (Exception e){}

                        // Type 6 adds by_admin to the admin line and uses t_bayar plus donasi as
                        // TOTAL.
                        defaultMessage = "NAMA: " + jData.getString("nama_pl") + "\n" +
                            "NO SAMBUNGAN: " + nojo + "\n" +
                            "ALAMAT: " + alm + "\n" +
                            "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                            "PINALTY Rp.: " + pinalty + "\n" +
                            "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("by_admin")+jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                            "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("t_bayar") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("t_bayar");

                        try{
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("t_bayar") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        defaultMessage += "\nDengan metode TRANSFER BANK";

                        Utils.log("defMessage: "+defaultMessage);

                    } else if (tipeProduk == 7){
                        // The two type-7 variants differ only in the summary fields shown. Both
                        // price from total_byruser plus any donation.
                        if(isAsuransi){
                            defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                                "NO POLIS: " + jData.getString("no_polis") + "\n" +
                                "WAKTU MULAI: " + jData.getString("wkt_mulai") + "\n" +
                                "WAKTU AKHIR: " + jData.getString("wkt_akhir") + "\n" +

                                "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                                "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                                "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));

                            hargaJual = jData.getInt("total_byruser");

                            try{
                                if(jData.getInt("donasi") > 0) {
                                    hargaDonasi = jData.getInt("donasi");
                                    hargaJual = jData.getInt("total_byruser") + hargaDonasi;
                                }
                            }catch (Exception e){}

                            defaultMessage += "\nDengan metode TRANSFER BANK";
                        }else {
                            defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                                "CABANG: " + jData.getString("cabang") + "\n" +
                                "BULAN: " + jData.getString("bln_tag") + "\n" +
                                "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                                "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                                "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));
                            hargaJual = jData.getInt("total_byruser");

                            try{
                                if(jData.getInt("donasi") > 0) {
                                    hargaDonasi = jData.getInt("donasi");
                                    hargaJual = jData.getInt("total_byruser") + hargaDonasi;
                                }
                            }catch (Exception e){}

                            defaultMessage += "\nDengan metode TRANSFER BANK";
                        }
                    } else if (tipeProduk == 8){
                        defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                            "PERIODE: " + jData.getString("periode") + "\n" +
                            "BULAN: " + jData.getString("bln_tag") + "\n" +
                            "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                            "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                            "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("total_byruser");

                        try{
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("total_byruser") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        refID = jData.getString("refid");
                        Utils.log("refID: " + refID + " tipeProduk: " + tipeProduk);

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    } else if (tipeProduk == 9){
                        defaultMessage = "NAMA: " + jData.getString("nm_pel") + "\n" +
                            "ANGSURAN KE: " + jData.getString("angsurake") + "\n" +
                            "JATUH TEMPO: " + jData.getString("jatuhtempo") + "\n" +
                            "BULAN: " + jData.getString("bln_tag") + "\n" +
                            "TAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan")) + "\n" +
                            "ADMIN Rp.: "+Utils.numberFormat(jData.getInt("harga_jual")+jData.getInt("donasi")) + "\n" +
                            "TOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("total_byruser");

                        try{
                            if(jData.getInt("donasi") > 0) {
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual = jData.getInt("total_byruser") + hargaDonasi;
                            }
                        }catch (Exception e){}

                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }

                    // refID is read for every successful response. If the key is missing, the
                    // exception is caught below, refID stays empty and the next confirm tap sends
                    // a new inquiry, even though success was reported.
                    refID = jData.getString("refid");
                } else {
                    // On a non-200 code the server's message becomes the text shown in the toast
                    // and the info field.
                    defaultMessage = jobj.getString("message");
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            // The timeout may already have cancelled the progress dialog, hence the isShowing
            // check. The timer is stopped because the task has finished.
            if (progressDialog.isShowing())
                progressDialog.cancel();

            if(timerDialogService != null)
                timerDialogService.cancel();

            try {

                // Failure shows the message both as a toast and inside the form so the user can
                // read it after the toast fades.
                if (!check) {
                    Utils.toast(context, "Ada kesalahan.\n" + defaultMessage);
                    info.setText(defaultMessage);
                } else {
                    Utils.toast(context, "Proses berhasil.\nMasukkan PIN..");

                    ketINQ = defaultMessage;

                    Utils.log("ketINQ: "+ketINQ);

                    // The donation note is appended only to the on-screen summary. The stored
                    // ketINQ keeps the summary without it.
                    String txtDonasi = "";
                    try{
                        if(hargaDonasi > 0)
                        txtDonasi = " \n* Sudah termasuk INFAQ/DONASI Rp. "+ Utils.numberFormat(hargaDonasi);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {

                        // The bank spinner appears only for the TRANSFER payment type.
                        if (defPayment.equalsIgnoreCase("TRANSFER")) {
                            spinBank.setVisibility(View.VISIBLE);
                        }

                        info.setText(defaultMessage+txtDonasi);
                        txtPin.setVisibility(View.VISIBLE);
                        txtPin.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return;
        }
    }

    /**
     * Buys a product in one chain of three POSTs: inquiry, auth with the returned refid and
     * payment type, then pay with the nt and ak values from auth plus the member's id, phone,
     * bank, payment type and PIN. A non-200 code at any step stops the chain with that step's
     * message. Arguments: strings[1] customer number, strings[2] product code, strings[3] PIN,
     * strings[4] payment type.
     */
    public class PushPulsaAsync extends AsyncTask<String,Void, Void> {

        boolean check = false;
        String defaultMessage = "";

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

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(String... strings) {
            SystemClock.sleep(200);
            try{

                // The default request type is for prepaid (tipeProduk 1). Types 2, 10 and 11
                // override it, and tipeTransaksi is only logged.
                String typeProduct = "pulsa_pra";
                String tipeTransaksi = "97";

                if (tipeProduk == 2) {
                    typeProduct = "pulsa_pasca";
                    tipeTransaksi = "98";
                }

                if(tipeProduk == 10){
                    typeProduct = "pulsa_kuota";
                    tipeTransaksi = "99";
                }

                if(tipeProduk == 11){
                    typeProduct = "game";
                    tipeTransaksi = "29";
                }

                Utils.log("tipeTransaksi: "+tipeTransaksi);

                String spinPay = strings[4];
                String pulsaPin = strings[3];

                JSONObject data = new JSONObject();
                data.accumulate("fr", "SH");
                data.accumulate("ia", agen.getId_agen());

                data.accumulate("kd_ly", typeProduct);
                data.accumulate("hp_plspra", strings[1]);
                data.accumulate("kdpro_plspra", strings[2]);

                // Types 2, 10 and 11 send the customer number and code as noid1 and noid2 instead
                // of the prepaid keys.
                if (tipeProduk == 2 || tipeProduk == 10 || tipeProduk == 11) {

                    data = new JSONObject();
                    data.accumulate("fr", "SH");
                    data.accumulate("ia", agen.getId_agen());

                    data.accumulate("kd_ly", typeProduct);
                    data.accumulate("noid1", strings[1]);
                    data.accumulate("noid2", strings[2]);
                }

                String bodyData = data.toString();

                String str_url_inq = "https://ppob-partner.example/api/cross/cross_ppob.php?action=inq";
                Utils.log("uri: " + str_url_inq);

                Utils.log("data: " + bodyData);

                bodyData = PushServer.post(str_url_inq, bodyData);

                JSONObject jobj = new JSONObject(bodyData);

                Utils.log("response PushPulsaAsync.... " + jobj.getString("code"));

                if (!"200".equals(jobj.getString("code"))) {
                    defaultMessage = jobj.getString("message");
                    return null;
                }

                JSONObject jData = jobj.getJSONObject("result");
                SystemClock.sleep(200);

                // This local refID shadows the field, so the chain never stores its refid in the
                // adapter's shared state.
                String refID = jData.getString("refid");
                SystemClock.sleep(200);

                JSONObject jobj2 = new JSONObject();
                jobj2.accumulate("refid", refID);

                jobj2.accumulate("fr", "SH");
                jobj2.accumulate("kd_ly", typeProduct);
                jobj2.accumulate("tipepay", spinPay);

                bodyData = jobj2.toString();

                String str_url_auth = "https://ppob-partner.example/api/cross/cross_ppob.php?action=auth";
                Utils.log("uri1: " + str_url_auth);

                Utils.log("data2: " + bodyData);

                bodyData = PushServer.post(str_url_auth, bodyData);

                JSONObject jobj21 = new JSONObject(bodyData);

                if (!"200".equals(jobj21.getString("code"))) {
                    defaultMessage = jobj21.getString("message");
                    return null;
                }

                JSONObject jData2 = jobj21.getJSONObject("result");
                SystemClock.sleep(200);

                String spinBankData = "";
                // An error while reading the bank spinner is swallowed and an empty bank value is
                // sent.
                try {
                    spinBankData = spinBank.getSelectedItem().toString().trim();
                }catch (Exception e){}

                String nt = jData2.getString("nt");
                String ak = jData2.getString("ak");

                String id2 = agen.getId();
                String hp = agen.getNo_hp();

                JSONObject jobj3 = new JSONObject();
                jobj3.accumulate("refid", refID);
                jobj3.accumulate("ia", id2);
                jobj3.accumulate("hp", hp);
                jobj3.accumulate("nt", nt);
                jobj3.accumulate("ak", ak);

                jobj3.accumulate("bank", spinBankData);
                jobj3.accumulate("tp", defPayment);
                jobj3.accumulate("pin", pulsaPin);

                jobj3.accumulate("fr", "SH");
                jobj3.accumulate("kd_ly", typeProduct);

                bodyData = jobj3.toString();

                String str_url_pay = "https://shop-service.example/api/cross/cross_ppob.php?action=pay";
                Utils.log("uri3: " + str_url_pay);

                bodyData = PushServer.post(str_url_pay, bodyData);

                JSONObject jobj4 = new JSONObject(bodyData);

                if (!"200".equals(jobj4.getString("code"))) {
                    defaultMessage = jobj4.getString("message");
                    return null;
                }

                // Success is declared only after the pay step returns code "200".
                check = true;
                defaultMessage = jobj4.getString("message");
            }catch (final Exception e){
                e.printStackTrace();
                return null;
            }

            try{
                // Reached only on the success path, because every failure returns earlier. A
                // message shorter than 5 characters, for example "OK", is replaced with the
                // default success text.
                if(defaultMessage == null || defaultMessage.trim().length() < 5){
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            try {

                if (progressDialog.isShowing())
                    progressDialog.cancel();

                if(timerDialogService != null)
                    timerDialogService.cancel();

                // The selection is cleared whether the purchase succeeded or failed, so the user
                // must pick again for another purchase.
                getTelco = "";
                getKodePulsa = "";

                hargaJual = 0;

                if (!check) {

                    try {
                        // An empty failure message, for example after an exception, is replaced
                        // with a retry hint in the user's language.
                        if(defaultMessage == null || defaultMessage.trim().length() < 1){

                            defaultMessage = "Mohon ulangi beberapa saat kembali...";

                            if(Utils.getLang(context).equalsIgnoreCase("us")) {
                                defaultMessage = "try a few moment later...";
                            }
                        }
                    }catch (Exception e){
                        defaultMessage = "Mohon ulangi beberapa saat kembali...";
                        if(Utils.getLang(context).equalsIgnoreCase("us")) {
                            defaultMessage = "try a few moment later...";
                        }
                    }

                    Utils.toast(context, "Error.\n" + defaultMessage);

                    info.setText("Error.\n"+defaultMessage);

                } else {

                    String proses = "Proses berhasil";
                    if(Utils.getLang(context).equalsIgnoreCase("us")) {
                        proses = "Process success...";
                    }

                    Utils.toast(context, proses+".\n");

                    Utils.log("tipeProduk: "+tipeProduk+", defaultMessage: "+defaultMessage);

                    // The server's message is shown in a dismissable alert so it stays readable
                    // after the toast.
                    showDetilInformation("Respon: \n" + defaultMessage);
                }

            }catch (Exception e){}

            return;
        }

    }

    /**
     * Second step of the inquiry flow: posts auth with the refID stored by InqProcessAsync, then
     * pay with nt and ak from the auth result plus the member data and PIN. strings[1] is the PIN
     * and strings[2] the payment type. Only a "200" code from both steps counts as success.
     */
    public class PushPayAsync extends AsyncTask<String,Void, Void> {

        boolean check = false;
        String defaultMessage = "";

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
        protected Void doInBackground(String... strings) {
            SystemClock.sleep(200);
            try{

                // Maps tipeProduk and isAsuransi to the request type in the same way as
                // InqProcessAsync, so auth and pay name the same product as the inquiry.
                // tipeTransaksi is only logged.
                String typeProduct = "pulsa_pasca";
                String tipeTransaksi = "98";

                if (tipeProduk == 3) {
                    typeProduct = "pln_pra";
                    tipeTransaksi = "95";
                }

                if (tipeProduk == 4) {
                    typeProduct = "pln_pasc";
                    tipeTransaksi = "94";
                }

                if (tipeProduk == 5) {
                    typeProduct = "telkom_pasca";
                    tipeTransaksi = "26";
                }

                if (tipeProduk == 6) {
                    typeProduct = "pdam";
                    tipeTransaksi = "96";
                }

                if (tipeProduk == 7 && !isAsuransi) {
                    typeProduct = "bpjs";
                    tipeTransaksi = "25";
                }

                if (tipeProduk == 7 && isAsuransi) {
                    typeProduct = "asuransi";
                    tipeTransaksi = "25";
                }

                if (tipeProduk == 8) {
                    typeProduct = "tv_kabel";
                    tipeTransaksi = "27";
                }

                if (tipeProduk == 9) {
                    typeProduct = "multi_finance";
                    tipeTransaksi = "28";
                }

                if (tipeProduk == 11) {
                    typeProduct = "games";
                    tipeTransaksi = "29";
                }

                Utils.log("tipeTransaksi: "+tipeTransaksi);

                String pulsaPin = strings[1];
                String spinPay = strings[2];

                // Reads the adapter's refID into a local once at the start, so both requests send
                // the same value even if the field changes meanwhile.
                String refID = PromoAdapter.this.refID;

                JSONObject jobj2 = new JSONObject();
                jobj2.accumulate("refid", refID);
                jobj2.accumulate("fr", "SH");
                jobj2.accumulate("kd_ly", typeProduct);
                jobj2.accumulate("tipepay", spinPay);

                Utils.log("getKodePulsa: "+getKodePulsa+" noHPIDPEL: "+noHPIDPEL);

                String bodyData = jobj2.toString();

                String str_url_auth = "https://ppob-partner.example/api/cross/cross_ppob.php?action=auth";
                Utils.log("uri1: " + str_url_auth);

                Utils.log("data2: " + bodyData);

                bodyData = PushServer.post(str_url_auth, bodyData);

                JSONObject jobj21 = new JSONObject(bodyData);

                if (!"200".equals(jobj21.getString("code"))) {
                    defaultMessage = jobj21.getString("message");
                    return null;
                }

                SystemClock.sleep(200);

                String spinBankData = "";
                try {
                    spinBankData = spinBank.getSelectedItem().toString().trim();
                }catch (Exception e){}

                JSONObject jData2 = jobj21.getJSONObject("result");
                String nt = jData2.getString("nt");
                String ak = jData2.getString("ak");

                String id2 = agen.getId();
                String hp = agen.getNo_hp();

                JSONObject jobj3 = new JSONObject();
                jobj3.accumulate("refid", refID);
                jobj3.accumulate("nt", nt);
                jobj3.accumulate("ia", id2);
                jobj3.accumulate("hp", hp);
                jobj3.accumulate("ak", ak);
                jobj3.accumulate("pin", pulsaPin);

                jobj3.accumulate("bank", spinBankData);
                jobj3.accumulate("tp", defPayment);

                jobj3.accumulate("fr", "SH");
                jobj3.accumulate("kd_ly", typeProduct);

                bodyData = jobj3.toString();

                String str_url_pay = "https://shop-service.example/api/cross/cross_ppob.php?action=pay";
                Utils.log("uri3: " + str_url_pay);

                bodyData = PushServer.post(str_url_pay, bodyData);

                JSONObject jobj4 = new JSONObject(bodyData);

                if (!"200".equals(jobj4.getString("code"))) {
                    defaultMessage = jobj4.getString("message");
                    return null;
                }

                check = true;
                defaultMessage = jobj4.getString("message");
            }catch (final Exception e){
                e.printStackTrace();
                return null;
            }

            try{
                if(defaultMessage == null || defaultMessage.trim().length() < 5){
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            // Stops the progress dialog and timer first, because the result is shown in a toast
            // and an alert.
            if (progressDialog.isShowing())
                progressDialog.cancel();

            if(timerDialogService != null)
                timerDialogService.cancel();

            try {
                getTelco = "";
                getKodePulsa = "";

                hargaJual = 0;
                // Clearing refID after success or failure makes the next confirm tap start a new
                // inquiry instead of retrying the payment.
                refID = "";

                if(!check) {
                    Utils.toast(context, "Error.\n"+defaultMessage);
                }else{
                    String proses = "Process berhasil.\n";

                    if(Utils.getLang(context).equalsIgnoreCase("us")) {
                        proses = "Process success.\n";
                    }

                    Utils.toast(context, proses);

                    showDetilInformation("Respon: \n"+defaultMessage);
                }
            }catch (Exception e){}
            return;
        }

    }

    /**
     * Filled by GetPollingAsnc. Both lists are replaced with empty ones before each request.
     */
    ArrayList<PollingDetailModel> polsDetails = new ArrayList<>();
    ArrayList<PollingModel> pollings = new ArrayList<>();
    /**
     * HUD shared by GetPollingAsnc's start and end. It is separate from the HUD inside
     * GetInfoByKategori.
     */
    KProgressHUD hud;
    /**
     * Posts the id in info[0] to the polling endpoint and parses every element of the result array
     * into pollings. Any exception is swallowed, which leaves the list empty, and onPostExecute
     * then shows the "not available" toast.
     */
    class GetPollingAsnc extends AsyncTask<String,Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            polsDetails = new ArrayList<>();
            pollings = new ArrayList<>();

            hud = Utils.createProgressHUD(context);
        }

        @Override
        protected Void doInBackground(String... info) {
            try{

                SystemClock.sleep(200);
                JSONObject jobj2 = new JSONObject();
                jobj2.accumulate("is", ""+info[0]);
                String bodyData = jobj2.toString();

                String str_url_auth = "https://shop-service.example/api/polling_api.php?action=get_polling";
                Utils.log("uri: " + str_url_auth);

                Utils.log("data: " + bodyData);

                bodyData = PushServer.post(str_url_auth, bodyData);

                JSONObject jobj21 = new JSONObject(bodyData);

                Utils.log("code: " + jobj21.getString("code"));

                if("200".equals(jobj21.getString("code"))){
                    JSONArray jArr = jobj21.getJSONArray("result");

                    Utils.log("jArr.length(): " + jArr.length());
                    if(jArr.length() > 0){

                        for(int i=0;i<jArr.length();i++){
                            PollingModel pCeo = PollingModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                            pollings.add(pCeo);
                        }
                    }
                }

            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            hud.dismiss();

            if(pollings.size() < 1){
                Utils.toast(context,"Polling belum tersedia...\nNantikan info kami selanjutnya...");
                return;
            }
        }
    }

    Timer timerDialogService;
    /**
     * Runs every 250 ms on the UI thread while a request is pending. Once more than
     * DEFAULT_TIMEOUT has passed since lastActivity, for example at 4100 ms, it cancels the
     * progress dialog with a toast and stops the timer. The request task keeps running and its
     * onPostExecute still updates the form.
     */
    void checkTimeoutDialog(){

        long cTime = new Date().getTime();
        Utils.log("Datetime checkTimeoutDialog: "+Utils.getDateNow());

        if((cTime - lastActivity) > DEFAULT_TIMEOUT){
            if(progressDialog != null && progressDialog.isShowing()){

                progressDialog.cancel();
                Utils.toast(context,"Loading proses...");
            }

            if(timerDialogService != null)
                timerDialogService.cancel();
        }
    }

    /**
     * Only one timer exists at a time: the previous one is cancelled before a new one is
     * scheduled, with a 100 ms delay and a 250 ms period. TimerTask runs on a background thread,
     * so the check hops to the UI thread with runOnUiThread.
     */
    public void timerDialogService(){
        Utils.log("Datetime timerDialogService: "+Utils.getDateNow());
        if(timerDialogService != null){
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
        },100,250);
    }

    /**
     * Time in milliseconds after which checkTimeoutDialog hides the progress dialog, measured from
     * lastActivity.
     */
    private static final long DEFAULT_TIMEOUT = 4000;
    /**
     * Reset to the current time in each task's onPreExecute. checkTimeoutDialog measures elapsed
     * time from it.
     */
    long lastActivity = new Date().getTime();

    public void showDetilInformation(String info){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Informasi");
        // The text is parsed as HTML and then turned back into a String by concatenation, so tags
        // affect the text but no styling reaches the dialog.
        builder.setMessage(""+ Html.fromHtml(info));
        builder.setCancelable(true);
        builder.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * The row view itself is the click target. The constructor sets each row's height to a quarter
     * of the first value returned by Utils.getScreens. For example, 1080 gives 270. The cast
     * requires relLayout's parent in item_list_promo to be a FrameLayout.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ImageView image;
        public RelativeLayout relLayout;
        public RecyclerViewHolders(View view) {
            super(view);
            view.setOnClickListener(this);
            this.image = (ImageView)view.findViewById(R.id.image);
            this.label = (TextView) view.findViewById(R.id.label);
            this.relLayout = (RelativeLayout) view.findViewById(R.id.relLayout);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relLayout.getLayoutParams();
            params.height = 220;

            int h = Utils.getScreens(context)[0] / 4;
            Utils.log("heightheightheight h: "+h);
            params.height = h;

            relLayout.setLayoutParams(params);
        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be NO_POSITION (-1) while the list is being changed.
            // Such taps are ignored, since itemList.get() would throw.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Stores the position so clickOnPosition can act on this tile later, for example after
            // the opened screen returns.
            defPosition = position;
            SubkategoriModel c = itemList.get(position);

            Intent intent = new Intent(context, NewsActivity.class);
            // The tapped view is the shared element of the transition, under the name
            // "productact", which the opened screen must also use.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
            view, "productact");

            intent.putExtra("id_subkategori", c.getId());
            intent.putExtra("tipe", "PROMO");

            // Uses ScrollingActivity.REQUEST_MEMBER as the request code, so the result goes to the
            // hosting Activity's onActivityResult with that code.
            context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
        }
    }
}
