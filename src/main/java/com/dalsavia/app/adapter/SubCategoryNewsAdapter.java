/*
 * Shows subcategory rows in a RecyclerView and, on a tap, opens NewsActivity for that subcategory.
 * It also holds dialogs for buying prepaid and postpaid products. The dialogs read a product list
 * cached in SharedPref into productPPOBs and fill spinners from it. They then run AsyncTasks that
 * post JSON in a fixed order: an inquiry, then auth, then pay. Dialog views, listeners and tasks
 * share adapter fields such as tipeProduk, getTelco, getKodePulsa, hargaJual and refID. The order
 * of calls therefore matters: loadProductPrefix must fill productPPOBs before a dialog builds its
 * lists, and an empty refID means the next button press runs an inquiry rather than a payment.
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
 * Each row shows a subcategory icon, then a remote image if one exists for the current language,
 * and its name. A tap stores the row position and starts NewsActivity for a result.
 */
public class SubCategoryNewsAdapter
        extends RecyclerView.Adapter<SubCategoryNewsAdapter.RecyclerViewHolders> {

    /**
     * Backs getItemCount and onBindViewHolder and is read again on each click. setDataItem swaps
     * in a new list; it keeps a reference to the caller's list rather than a copy.
     */
    private ArrayList<SubkategoriModel> itemList;
    /**
     * An Activity rather than a plain Context, because the code needs startActivityForResult with
     * transition options, runOnUiThread for the timeout timer, and window-based dialogs.
     */
    private Activity context;

    /**
     * Filled from Utils.getMember when showDialogKeberangkatan opens. If that call throws, it
     * keeps the default empty MemberModel or the previous value.
     */
    MemberModel acc = new MemberModel();
    SubkategoriModel defSubkateg = new SubkategoriModel();
    /**
     * Holds the last row tapped. It starts at -1 so that clickOnPosition does nothing until a row
     * has been clicked at least once.
     */
    int defPosition = -1;
    ArrayList<PollingDetailModel> polsDetails = new ArrayList<>();
    ArrayList<PollingModel> pollings = new ArrayList<>();
    /**
     * Shared by GetPollingAsnc, which creates it in onPreExecute and dismisses it in
     * onPostExecute. GetInfoByKategori declares its own hud field, which hides this one inside
     * that task.
     */
    KProgressHUD hud;
    GetInfoByKategori getInfoByKategori;
    ProgressBar progressBar;
    TextView infoDialog;
    EditText nohpDialog;
    /**
     * Replaced each time showDialogInquiry or showDialogPulsaPrabayar opens. Button handlers and
     * tasks that call cancel or dismiss on it therefore act on the dialog that was created last.
     */
    Dialog dialogForm = null;

    public SubCategoryNewsAdapter(Activity context, ArrayList<SubkategoriModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }


    /**
     * Reuses the position from the last row click. It reloads productPPOBs from preferences so
     * that any dialog opened afterwards sees the current product cache, and keeps the chosen row
     * in defSubkateg. The call ends by showing the coming-soon toast.
     */
    public void clickOnPosition() {
        if (defPosition < 0) return;
        loadProductPrefix();
        SubkategoriModel sub = itemList.get(defPosition);
        defSubkateg = sub;
        Utils.log("get nama kateg " + sub.getNm() + " get tipe " + sub.getTipe() + " id subkateg " + sub.getId() + " nm kateg: " + sub.getNm_kategori());

        comingSoon();

    }

    /**
     * A single toast that tells the user the feature is still being built.
     */
    public void comingSoon() {
        Utils.toast(context, "Masih dalam pengembangan...\nComing soon...");
    }

    /**
     * Builds a small phone-number dialog from the confirm_lacak layout and keeps references to its
     * input, info text and progress bar in adapter fields so other members can reach them.
     */
    public void showDialogKeberangkatan() {
        Utils.verifyStoragePermissions(context);

        // If reading the member fails, the error is ignored and acc keeps its earlier value.
        try {
            acc = Utils.getMember(context);
        } catch (Exception e) {
        }


        final Dialog confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.confirm_lacak);
        TextView title = (TextView) confirmDialog.findViewById(R.id.title);

        title.setText("No Handphone");
        nohpDialog = (EditText) confirmDialog.findViewById(R.id.input_handphone);
        infoDialog = (TextView) confirmDialog.findViewById(R.id.info);
        // The progress bar starts hidden; nothing in this dialog shows it again.
        progressBar = (ProgressBar) confirmDialog.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        infoDialog.setText("Masukkan No Handphone...\nFitur ini adalah fitur untuk mengetahui jadwal keberangkatan paket-paket yang sudah pernah anda lakukan registrasi sebelumnya. ");

        Button btnDaftar = (Button) confirmDialog.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input must have at least five characters. For example, "0812" has
                // four, so it raises the incomplete-number toast and the dialog stays open.
                // "08123" passes and closes the dialog.
                int length = nohpDialog.getText().toString().trim().length();
                if (length < 5) {
                    Utils.toast(context, "No Handphone belum lengkap!!!");
                    return;
                }

                confirmDialog.cancel();

            }
        });

        Button btnTutup = (Button) confirmDialog.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });


        confirmDialog.show();

    }

    /**
     * Swaps the backing list and redraws every row. There is no item-level diff, so all rows are
     * bound again.
     */
    public void setDataItem(ArrayList<SubkategoriModel> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout_ attributes are not
        // applied against the RecyclerView. The holder's cast of relLayout's params to
        // FrameLayout.LayoutParams needs relLayout to sit inside a FrameLayout in this layout;
        // otherwise the constructor throws ClassCastException.
        View layoutView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategnews_view, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        // The item's icon is set first on every bind, so a recycled view shows this item's icon,
        // not the previous item's image, while Glide loads or when there is no remote image.
        SubkategoriModel item = itemList.get(position);
        holder.image.setImageResource(item.getIcon());
        try {
            // The empty-string prefix turns a null name into the text "null" rather than passing
            // null to setText.
            holder.label.setText("" + item.getNm());
        } catch (Exception e) {
        }


        try {
            String img = item.getImage();
            // Picks the image by stored language: "us" uses getImage_eng, "ar" uses getImage_ar,
            // and any other value keeps getImage. For example, with language "ar" and getImage_ar
            // returning null, img is null, the length check fails, and only the icon remains.
            if (Utils.getLanguageFromShared(context).equalsIgnoreCase("us")) {
                img = item.getImage_eng();
            } else if (Utils.getLanguageFromShared(context).equalsIgnoreCase("ar")) {
                img = item.getImage_ar();
            }
            // Paths of five characters or fewer are treated as absent. The path is appended to a
            // fixed base address to form the URL.
            if (img != null && img.length() > 5) {
                String url = "https://app-host.example/" + img;
                // Glide first shows a half-size thumbnail and then fades in the full image. It
                // caches every variant on disk but skips the memory cache, so each bind reads from
                // disk or the network.
                Glide.with(context)
                        .load(url)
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
     * The holder registers itself as the click listener on the whole row view, so a tap anywhere
     * in the row reaches onClick below.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView label;
        public ImageView image;
        public RelativeLayout relLayout;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            image = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.label);

            relLayout = (RelativeLayout) itemView.findViewById(R.id.relLayout);
            // The cast relies on relLayout's parent in subcategnews_view being a FrameLayout. The
            // height set here is replaced a few lines below.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) relLayout.getLayoutParams();
            layoutParams.height = 220;

            // The row height becomes a quarter of screen[0]. For example, screen[0] = 1080 gives h
            // = 270 px, and each row is sized once when its holder is created, not on each bind.
            int[] screen = Utils.getScreens(context);
            int w = screen[0];
            int h = w / 4;
            Utils.log("heightheightheight h: " + h);
            layoutParams.height = h;
            relLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be NO_POSITION (-1) while the list is being changed.
            // Such taps are ignored, since itemList.get() would throw.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Storing the position lets clickOnPosition find the same item later without a view
            // reference.
            defPosition = position;
            SubkategoriModel sub = itemList.get(position);


            Intent intent = new Intent(context, NewsActivity.class);

            // The shared-element transition uses the tapped row and the name "productact". The
            // animation only pairs up if the started activity gives a view the same transition
            // name.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "productact");
            intent.putExtra("id_subkategori", sub.getId());
            // The subcategory id goes in the "id_subkategori" extra. Because the request code is
            // ScrollingActivity.REQUEST_MEMBER, the result comes back to the host activity's
            // onActivityResult, not to this adapter.
            context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
        }

    }


    // Dialog Pulsa
    EditText txtPhone, txtPin;
    /**
     * These view fields are filled by whichever of showDialogInquiry or showDialogPulsaPrabayar
     * ran last. Listeners and tasks read them later, so they always point into the current
     * dialogForm.
     */
    Spinner spinPayment,spinBank, txtNominal;
    TextView info;
    /**
     * Lets the prepaid nominal spinner ignore the selection callback Android fires when an adapter
     * is first set. The listener clears it on the first call, and the phone watchers clear it once
     * the operator has been detected.
     */
    boolean isShowFirst = true;
    /**
     * Separates insurance from BPJS, since both use tipeProduk 7. It changes which products are
     * listed, which kd_ly is sent, and whether a fixed product code is forced.
     */
    boolean isAsuransi = false;
    Timer timerDialogService;

    /**
     * Fetches one InfoModel: params[0] is sent as "ik" and params[1] as "is". Calling execute with
     * fewer than two strings throws inside the try, and the task ends with an empty model.
     */
    class GetInfoByKategori extends AsyncTask<String,Void,Void> {

        KProgressHUD hud;
        InfoModel info = new InfoModel();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh model is made on each run, so a result left from an earlier run cannot pass
            // the null-id check in onPostExecute.
            hud = Utils.createProgressHUD(context);
            info = new InfoModel();
        }

        @Override
        protected Void doInBackground(String... params) {
            // A fixed 800 ms pause before the request, on the background thread.
            SystemClock.sleep(800);
            try{
                JSONObject parent = new JSONObject();
                parent.accumulate("ik",""+params[0]);
                parent.accumulate("is",""+params[1]);
                String data = parent.toString();

                String url = "https://app-host.example/api/info_api.php?action=get_info";
                Utils.log("uri: "+url);
                Utils.log("data: "+data);

                String json = PushServer.post(url,data);
                JSONObject jsonObject = new JSONObject(json);
                Utils.log("response: "+jsonObject.getString("code"));

                // Only code "200" is parsed, and only the first element of "result" is used. Any
                // other code, or a parse failure, leaves info as the fresh empty model.
                if("200".equals(jsonObject.getString("code"))){
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    JSONObject jObj = jsonArray.getJSONObject(0);
                    info = InfoModel.setModelFromJSON(jObj.toString());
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


            try{

                // A null id means no usable record came back, so the user sees a "Data invalid"
                // toast. Nothing else is done with a valid result here.
                if(info.getIdInfo() == null){
                    Utils.toast(context,"Data invalid....");

                }

            }catch (Exception e){}

        }
    }

    /**
     * hargaJual is the amount shown after "Rp." and put in confirmation texts. It may include a
     * donation added by the inquiry or product matching. tipeProduk picks the request kind in
     * every task, and hargaDonasi keeps the inquiry's donation for the success note.
     */
    int hargaJual = 0;
    int tipeProduk = 0;
    int hargaDonasi = 0;
    /**
     * Set by onItemSpinnerSelected to the matched product. showConfirmation reads its id and
     * donation to append a donation note.
     */
    ProductPPOB defPPOB = new ProductPPOB();
    /**
     * Empty means no completed inquiry. The dialog buttons use this to choose between starting an
     * inquiry and going on to payment. noHPIDPEL and ketINQ keep the inquired number and summary
     * text.
     */
    String refID = "";
    String noHPIDPEL = "";
    String ketINQ = "";

    /**
     * Builds the bill-payment dialog and maps the caller's tipe to tipeProduk. 1 gives 3 with
     * title "PLN TOKEN", 2 gives 4, 5 stays 5, and 7 gives 7 for BPJS. 10 gives 7 with isAsuransi
     * set, 11 stays 11, 8 and 9 stay as they are, and any other value gives 6 for PDAM.
     */
    void showDialogInquiry(int tipe) {
        try {
            // Refreshes the agent model that later supplies the id and phone fields to the request
            // bodies. A failure keeps the previous model.
            agen = Utils.getMember(context);
        } catch (Exception e) {
        }

        // Clearing refID makes the first button press in this new dialog start an inquiry, even if
        // an earlier dialog had completed one.
        refID = "";
        dialogForm = new Dialog(context);
        dialogForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForm.setContentView(R.layout.dialog_pulsa);


        info = (TextView) dialogForm.findViewById(R.id.info);
        txtPhone = (EditText) dialogForm.findViewById(R.id.phone);
        txtPin = (EditText) dialogForm.findViewById(R.id.pin);
        spinPayment = (Spinner) dialogForm.findViewById(R.id.tipe_payment);
        spinBank = (Spinner) dialogForm.findViewById(R.id.banks);
        spinBank.setVisibility(View.GONE);
        txtNominal = (Spinner) dialogForm.findViewById(R.id.nominal);

        info.setVisibility(View.VISIBLE);
        spinPayment.setVisibility(View.GONE);
        txtPin.setVisibility(View.GONE);
        txtNominal.setVisibility(View.VISIBLE);

        TextView title = (TextView) dialogForm.findViewById(R.id.title);
        title.setText("NO PLG/METER");
        // Labels switch to English when Utils.getLang returns "us"; any other value keeps the
        // Indonesian text.
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            title.setText("No. CUST/METER");
        }
        TextInputLayout inp = (TextInputLayout) dialogForm.findViewById(R.id.ti_phone);
        inp.setHint("NO PLG/METER");
        if(Utils.getLang(context).equalsIgnoreCase("us")){
            inp.setHint("No. CUST/METER");
        }

        if (tipe == 1) {
            tipeProduk = 3;
            getTelco = "PLN";
            title.setText("PLN TOKEN");

        } else if (tipe == 2) {
            // For PLN postpaid, Telkom and BPJS the nominal spinner is hidden, because the inquiry
            // uses a fixed product code set in the button handler rather than a chosen product.
            tipeProduk = 4;
            getTelco = "PLN";
            title.setText("PLN PASCA");
            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);
        } else if (tipe == 5) {
            tipeProduk = tipe;
            title.setText("TELKOM");
            inp.setHint("NO TELEPON");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                inp.setHint("PHONE NUMBER");
            }
            info.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);

        } else if (tipe == 7) {
            isAsuransi = false;
            tipeProduk = tipe;
            title.setText("BPJS");
            inp.setHint("NO KARTU");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                inp.setHint("NO. CARD");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
            txtNominal.setVisibility(View.GONE);

        } else if (tipe == 10) {
            isAsuransi = true;
            tipeProduk = 7;
            title.setText("ASURANSI");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("INSURANCE");
            }
            inp.setHint("NO POLIS");
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);

        }else if (tipe == 11) {
            tipeProduk = tipe;
            title.setText("VOUCHER GAME");
            inp.setHint("NO HP PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                inp.setHint("MOBILE PHONE");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.VISIBLE);
            txtPin.setVisibility(View.VISIBLE);

            txtPin.requestFocus();
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {

                }
            },600);


        } else if (tipe == 8 || tipe == 9) {
            tipeProduk = tipe;
            title.setText("TV BERBAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("PAY TV");
            }
            if(tipeProduk == 9){
                title.setText("MULTI FINANCE");
            }
            inp.setHint("ID PELANGGAN");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                inp.setHint("ID CUSTOMER");
            }
            info.setVisibility(View.VISIBLE);
            spinPayment.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);

        }
        else {
            tipeProduk = 6;
            title.setText("PDAM");

            // Only the default PDAM branch relabels the nominal input as AREA. The spinner then
            // lists the PDAM products filtered below.
            TextInputLayout inpNominal = (TextInputLayout) dialogForm.findViewById(R.id.ti_nominal);
            inpNominal.setHint("AREA");

        }

        try{

            // The payment spinner is filled even when hidden, because the game path reads its
            // selected item into ketKuota.
            ArrayAdapter<CharSequence> adapterPayment = ArrayAdapter.createFromResource(context, R.array.tipe_payment, R.layout.spinner_item);
            adapterPayment.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapterPayment);
        }catch (Exception e ){ }

        try {
            // arrayNominalPLN is the starting list. For types 3, 6, 7, 8, 9 and 11 it is replaced
            // by the descriptions of products whose tipe equals tipeProduk; if none match, the PLN
            // list stays. Types 4 and 5 keep the PLN list, but their spinner is hidden.
            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominalPLN);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);
            if(tipeProduk == 3 ||tipeProduk == 6 || tipeProduk == 8 || tipeProduk == 9 || tipeProduk == 7 || tipeProduk == 11) {
                int total = 0;
                for (int a = 0; a < productPPOBs.size(); a++) {
                    if(productPPOBs.get(a).getTipe() == tipeProduk) {
                        // Under tipeProduk 7 only insurance mode lists anything, and only products
                        // whose description lacks "BPJS". In BPJS mode the count stays 0 and the
                        // PLN list stays.
                        if (tipeProduk == 7) {
                            if (!productPPOBs.get(a).getKet().contains("BPJS") && tipeProduk == 7 && isAsuransi) {
                                total++;
                            }
                        } else {
                            total++;
                        }
                    }
                }
                // The first loop counts matches and the second fills them, so the array size is
                // exact. Both loops must use the same filter, or idx would pass the end or leave
                // null slots.
                String[] arrayNominal2 = new String[total];
                int idx = 0;
                for (int a = 0; a < productPPOBs.size(); a++) {
                    if(productPPOBs.get(a).getTipe() == tipeProduk) {
                        if (tipeProduk == 7) {
                            if (!productPPOBs.get(a).getKet().contains("BPJS") && tipeProduk == 7 && isAsuransi) {
                                arrayNominal2[idx] = productPPOBs.get(a).getKet();
                                idx++;
                            }
                        } else {
                            arrayNominal2[idx] = productPPOBs.get(a).getKet();
                            idx++;
                        }
                    }
                }

                if(arrayNominal2.length > 0) {
                   adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominal2);
                }
                adapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter);
            }
        } catch (Exception e) {
        }



        // Each selection hides the keyboard and, 400 ms later, looks for the product matching the
        // selected text. It sets getKodePulsa and hargaJual and writes the price into info.
        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {
                Utils.hideKeyboard(context);
                txtNominal.clearFocus();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Game vouchers take the product whose description equals the selection.
                        if (tipeProduk == 11) {
                            String getNom = txtNominal.getSelectedItem().toString().trim();
                            getKodePulsa = "";
                            hargaJual = 0;
                            for (int a = 0; a < productPPOBs.size(); a++) {
                                ProductPPOB pb = productPPOBs.get(a);
                                if (pb.getTipe() == tipeProduk && getNom.equals(pb.getKet().trim())) {
                                    getKodePulsa = pb.getKd().toUpperCase();
                                    hargaJual = pb.getHarga_jual();
                                    info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                }
                            }
                            // Game vouchers stop here, so the matching below, which can overwrite
                            // getTelco, never runs for tipeProduk 11.
                            return;
                        }

                        // For types 3, 6, 8, 9 and insurance, a product matches on tipe and
                        // trimmed description. getTelco is also set to the product code. info
                        // shows "ADMIN Rp." except for PLN token, which shows the plain price.
                        // There is no break, so the last matching product wins.
                        for (int a = 0; a < productPPOBs.size(); a++) {
                            String getNom = txtNominal.getSelectedItem().toString().trim();

                            Utils.log("getNom: " + getNom + " getTelco: " + getTelco);
                            ProductPPOB pb = productPPOBs.get(a);
                            if(tipeProduk == 3 ||tipeProduk == 6 || tipeProduk == 8 || tipeProduk == 9|| ( tipeProduk == 7 && isAsuransi)){
                               if(pb.getTipe() == tipeProduk){
                                   if(getNom.equals(pb.getKet().trim())) {
                                       getKodePulsa = pb.getKd().toUpperCase();
                                       hargaJual = pb.getHarga_jual();
                                       getTelco = pb.getKd().toUpperCase();
                                       info.setText("ADMIN Rp. " + Utils.numberFormat(hargaJual) + "(*) ");
                                       if(tipeProduk == 3) {
                                       info.setText("Rp. " + Utils.numberFormat(hargaJual));
                                       }
                                       Utils.log("getNom: " + getNom + " getTelco: " + getTelco + " PDAM");
                                   }
                               }


                            }else {
                              // For the remaining types, each description is split on spaces. The
                              // first non-empty word must equal getTelco and the last non-empty
                              // word must equal the selection, both ignoring case. For example,
                              // "PLN 20.000" with getTelco "PLN" and selection "20.000" matches.
                              if (pb != null && pb.getTipe() == tipeProduk) {

                                    Utils.log("pb.getKet(): " + pb.getKet());

                                    String products[] = pb.getKet().trim().split(" ");
                                    if (products != null && products.length > 0) {
                                        Utils.log("ket length ket length: " + products.length);
                                        String tempTelco = "";
                                        for (int b = 0; b < products.length; b++) {
                                            String string = products[b];
                                            if (string.trim().length() > 0) {
                                                tempTelco = string.trim();
                                                break;
                                            }
                                        }

                                        String kdTelco = "";
                                        // Scans down to index 1 only, so the first word is never
                                        // used as the last word. A one-word description leaves
                                        // kdTelco empty.
                                        for (int c = products.length - 1; c > 0; c--) {
                                            String string = products[c];
                                            if (string.trim().length() > 0) {
                                                kdTelco = string.trim();
                                                break;
                                            }
                                        }

                                        Utils.log("found tempTelco: " + tempTelco + " kdTelco: " + kdTelco + " pb.getKd() "+ pb.getKd());
                                        if (tempTelco.trim().equalsIgnoreCase(getTelco.trim()) && kdTelco.trim().equalsIgnoreCase(getNom.trim())) {
                                            Utils.log("found pb.getKd_otomax(): "+ pb.getKd_otomax());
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

        // The button handles three cases in order: game purchase with PIN and confirmation; an
        // inquiry when refID is empty; and payment with PIN once an inquiry has set refID. An
        // empty number field stops all three with a toast.
        Button btnDaftar = (Button) dialogForm.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = txtPhone.getText().toString().trim();
                if (phone.length() > 0) {
                    // Hiding the keyboard is posted with a 10 ms delay so it runs after the click
                    // has been handled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(context);
                        }
                    }, 10);

                    // Game purchases skip the inquiry. The data array order is "1", phone, product
                    // code, PIN and payment type, and PushPulsaAsync reads indices 1 to 4 in that
                    // order.
                    if (tipeProduk == 11) {
                        String pin = txtPin.getText().toString().trim();
                        if (pin.length() < 1) {
                            Utils.toast(context, "PIN Invalid...");
                            return;
                        }
                        String kd = getKodePulsa;
                        String tipepay = defPayment;

                        String data[] = {"1",phone,kd,pin,tipepay};
                        ketKuota = spinPayment.getSelectedItem().toString();
                        String description = "Anda yakin beli voucher games "+ getTelco+ " "+ketKuota+"\nNo HP: "+phone+" Harga Rp. "+Utils.numberFormat(hargaJual);
                        description +="?";
                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            description = "Are you sure buy voucher games "+ getTelco+ " "+ketKuota+"\nPhone: "+phone+" Price Rp. "+Utils.numberFormat(hargaJual);
                            description +="?";
                        }
                        showConfirmation(description,tipeProduk,data);
                        return;
                    }

                    if(refID.length() < 1) {
                            // Cancelling a running inquiry before starting another keeps two tasks
                            // from writing refID and the message fields at the same time.
                            if (inqProcessAsync != null) {
                                inqProcessAsync.cancel(true);
                            }

                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    inqProcessAsync = new InqProcessAsync();

                                    // PLN postpaid, Telkom and BPJS send fixed product codes in
                                    // place of anything chosen in the spinner.
                                    if(tipeProduk == 4){ getKodePulsa = "PLNINQ"; }
                                    if(tipeProduk == 5){ getKodePulsa = "TELEPON"; }
                                    if(tipeProduk == 7 && !isAsuransi){ getKodePulsa = "ASRBPJSKS"; }
                                    Utils.log("data INQ: "+tipeProduk+" idpel "+phone + " kd: "+getKodePulsa);
                                    inqProcessAsync.execute( ""+tipeProduk , phone, getKodePulsa);

                                }
                            };
                            // The task is created and executed from a Runnable posted to a
                            // main-thread Handler, so execute runs on the UI thread after the
                            // click callback returns.
                            new Handler().post(r);

                    } else {

                        String pin = txtPin.getText().toString().trim();
                        if (pin.length() < 1) {
                            Utils.toast(context, "PIN Invalid...");
                            return;
                        }

                        String tp = defPayment;
                        // The check above only rejects an empty PIN, but payment needs at least
                        // two characters. A one-character PIN such as "7" therefore reaches the
                        // "PIN invalid" toast here.
                        if (pin.length() > 1) {
                            // The dialog closes before payment starts. The outcome is shown by
                            // PushPayAsync as a toast and, on success, an alert.
                            dialogForm.cancel();
                            if (pushPayAsync != null) {
                                pushPayAsync.cancel(true);
                            }
                            pushPayAsync = new PushPayAsync();
                            pushPayAsync.execute("" + tipeProduk, pin, tp);
                        } else {
                            Utils.toast(context, "Data input PIN invalid!!!");
                        }
                    }

                } else {
                    Utils.toast(context, "Data input invalid!!!");
                    return;

                }

            }
        });
        Button btnTutup = (Button) dialogForm.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForm.dismiss();
            }
        });


        dialogForm.show();


    }


    /**
     * Sent as the payment type in auth ("tipepay") and pay ("tp") requests. Only the value
     * "TRANSFER" makes the bank spinner appear after a successful inquiry.
     */
    String defPayment = "DEPOSIT";
    /**
     * Index 0 is the placeholder. The "us" language writes "--CHOOSE--" into this shared array, so
     * that change stays for later uses of the array in this adapter.
     */
    String[] arrayNominal = {"--PILIH--", "5.000", "10.000", "20.000", "25.000", "50.000", "100.000", "150.000", "200.000", "500.000", "1.000.000"};
    String[] arrayNominalPLN = {"--PILIH--", "20.000", "50.000", "100.000", "200.000", "500.000", "1.000.000"};

    /**
     * Supplies id_agen, id, hp_agen and no_hp to the request bodies. Each dialog refreshes it when
     * it opens, and a failed refresh keeps the previous values.
     */
    MemberModel agen = new MemberModel();
    /**
     * Builds the mobile-credit dialog. tipe 1 gives tipeProduk 1 (prepaid), 2 gives 2 (postpaid,
     * with nominal and PIN hidden) and 3 gives 10 (data packages). Any other tipe leaves
     * tipeProduk as it was.
     */
    void showDialogPulsaPrabayar(int tipe) {
        refID = "";
        try {
            agen = Utils.getMember(context);
        } catch (Exception e) {
        }


        // With isShowFirst set, the spinner shows only the placeholder until a phone number has
        // been entered and the operator detected. At that point getNominalKuota loads the matching
        // products.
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
        try {

            ArrayAdapter<CharSequence> adapterPayment = ArrayAdapter.createFromResource(context, R.array.tipe_payment, R.layout.spinner_item);
            adapterPayment.setDropDownViewResource(R.layout.spinner_item);
            spinPayment.setAdapter(adapterPayment);
        } catch (Exception e) {
        }
        // Payment and bank spinners start hidden, so payment type normally stays at its first
        // entry and bank selection is only used when shown.
        spinPayment.setVisibility(View.GONE);
        try {

            ArrayAdapter<CharSequence> bankAdapter = ArrayAdapter.createFromResource(context, R.array.bank, R.layout.spinner_item);
            bankAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinBank.setAdapter(bankAdapter);
        } catch (Exception e) {
        }
        spinBank.setVisibility(View.GONE);


        txtNominal = (Spinner) dialogForm.findViewById(R.id.nominal);

        if (tipe == 1) {
            tipeProduk = 1;
        }

        if (tipe == 2) {
            tipeProduk = 2;
            title.setText("PULSA PASCABAYAR");
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                title.setText("PULSE POSTPAID");
            }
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
            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominal);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);

            int total = 0;
            for (int a = 0; a < productPPOBs.size(); a++) {
                if (productPPOBs.get(a).getTipe() == tipeProduk) {
                    total++;
                }
            }

            // Slot 0 is kept for the placeholder, so the array holds one more entry than the
            // matching product count. For example, 3 matches give a 4-entry list.
            String[] arrayNominal2 = new String[total + 1];
            arrayNominal2[0] = "--PILIH--";
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal2[0] = "--CHOOSE--";
            }
            int idx = 1;
            for (int a = 0; a < productPPOBs.size(); a++) {
                if (productPPOBs.get(a).getTipe() == tipeProduk) {
                    ProductPPOB pb = productPPOBs.get(a);
                    Utils.log("get ket: " + pb.getKet().trim());
                    arrayNominal2[idx] = pb.getKet().trim();
                    idx++;
                }
            }

            // Because isShowFirst was just set true, this placeholder-only adapter is what the
            // dialog shows at first. The full list built above is only used when the flag is
            // false.
            if (isShowFirst) {
                adapter = new ArrayAdapter(context, R.layout.spinner_item, new String[]{"--PILIH--"});
                if(Utils.getLang(context).equalsIgnoreCase("us")){
                    adapter = new ArrayAdapter(context, R.layout.spinner_item, new String[]{"--CHOOSE--"});
                }
                adapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter);
            } else {
                if (arrayNominal2.length > 0) {
                    adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominal2);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtNominal.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
        }


        // Every type also detects the operator when the phone field loses focus, so a pasted
        // number fills the data packages that the text watcher, which fires at five characters,
        // misses.
            txtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Utils.log("tidak has focus!!!");
                        // For postpaid after a successful inquiry, losing focus must not run
                        // detection again and overwrite getTelco while payment is pending.
                        if (tipeProduk == 2 && refID != null && refID.length() > 0)
                            return;

                        EditText editText = (EditText) v;
                        if (editText != null && editText.getText() != null) {

                            final String inp = editText.getText().toString().trim();
                            // The detection runs 100 ms later with the text captured at focus
                            // loss. It writes the operator name, or an empty string if none is
                            // found, into info.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isShowFirst = false;
                                    getTelco = checkPrefixFromPhone(inp);
                                    Utils.log("get Telco: " + getTelco + " inp: " + inp);
                                    info.setText(getTelco);
                                    // Data packages are reloaded only when the spinner holds at
                                    // most the placeholder, so a list already built from the text
                                    // watcher is kept.
                                    if (tipeProduk == 10 && txtNominal.getCount() <= 1) {
                                        getNominalKuota();
                                    }
                                }
                            }, 100);

                        }
                    }

                }
            });

        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inp = editable.toString().trim();

                int count = inp.length();
                try {
                    Utils.log("count: " + count);
                    // Detection runs only when the trimmed length is exactly five, for example
                    // after typing "08123". Longer input does not trigger it again, but deleting
                    // back to five characters does.
                    if (count == 5) {

                        final String getST = inp.trim();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShowFirst = false;

                                getTelco = checkPrefixFromPhone(getST);
                                Utils.log("get Telco: " + getTelco + " inp: " + getST);
                                info.setText(getTelco);
                                // Unlike the focus path, this reloads the nominal list for every
                                // tipeProduk, filtered by tipe and the detected vendor.
                                getNominalKuota();
                            }
                        }, 200);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        txtNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.log("setOnItemSelectedListener.. isShowFirst: " + isShowFirst + " position: " + position);

                // The first callback, which Android fires when the adapter is set, is used up here
                // and does nothing. Position 0 is the placeholder and is ignored.
                if (isShowFirst) {
                    isShowFirst = false;
                    return;
                }
                if (position < 1) return;

                Utils.hideKeyboard(context);
                txtNominal.clearFocus();
                txtPhone.clearFocus();
                // After a real choice, focus moves from the phone field to the PIN field, and the
                // product is matched 400 ms later.
                txtPin.requestFocus();
                onItemSpinnerSelected();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Utils.log("onNothingSelectedonNothingSelected");
            }
        });


        Button btnDaftar = (Button) dialogForm.findViewById(R.id.btnDaftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideKeyboard(context);
                    }
                }, 10);

                // Prepaid credit and data packages require a real product, since position 0 is the
                // placeholder.
                if (tipeProduk == 1 || tipeProduk == 10) {
                    if (txtNominal.getSelectedItemPosition() == 0) {

                        Utils.toast(context, "Produk invalid..");
                        return;
                    }
                }

                if (tipeProduk == 2) {
                    // Postpaid finds the operator from the phone prefix and takes the product code
                    // of the first type-2 product from that vendor, then follows the same
                    // inquiry-then-pay steps as the bill dialog.
                    getTelco = checkPrefixFromPhone(txtPhone.getText().toString().trim());
                    getKodePulsa = getKodePASCA_FromPhone(getTelco);
                    String phone = txtPhone.getText().toString().trim();
                    if(phone.length() < 1){
                        Utils.toast(context, "Data input masih salah!!!");
                        return;

                    }
                    if(refID.length() < 1) {
                        if (inqProcessAsync != null) {
                            inqProcessAsync.cancel(true);
                        }

                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                inqProcessAsync = new InqProcessAsync();
                                Utils.log("data INQ: "+tipeProduk+" idpel "+phone + " kd: "+getKodePulsa);
                                inqProcessAsync.execute( ""+tipeProduk , phone, getKodePulsa);

                            }
                        };
                        new Handler().post(r);

                    } else {
                        String pin = txtPin.getText().toString().trim();
                        if (pin.length() < 1) {
                            Utils.toast(context, "PIN Invalid...");
                            return;
                        }

                        String tp = defPayment;
                        // The same PIN rule applies here: empty is rejected above, and one
                        // character is rejected here.
                        if (pin.length() > 1) {
                            dialogForm.cancel();
                            if (pushPayAsync != null) {
                                pushPayAsync.cancel(true);
                            }

                            Runnable r2 = new Runnable() {
                                @Override
                                public void run() {
                                    pushPayAsync = new PushPayAsync();
                                    pushPayAsync.execute("" + tipeProduk, pin, tp);
                                }
                            };
                            new Handler().post(r2);

                        } else {
                            Utils.toast(context, "Data input PIN masih salah!!!");
                            return;
                        }
                    }

                    return;
                }

                if (getTelco != "" && getKodePulsa != "") {

                    String phone = txtPhone.getText().toString().trim();
                    String pin = txtPin.getText().toString().trim();

                    if (pin.length() < 1) {
                        Utils.toast(context, "PIN Invalid...");
                        return;
                    }

                    // The input dialog is dismissed before confirmation. Cancelling the
                    // confirmation therefore closes the purchase flow without restoring the form.
                    dialogForm.dismiss();


                    String kd = getKodePulsa;
                    String tipepay = defPayment;

                    // Only the first payment entry continues; any other selection gets the
                    // "TRANSFER not available yet" toast.
                    if (spinPayment.getSelectedItemPosition() == 0) {

                        if(tipeProduk == 10 ){
                            getTelco.trim().equalsIgnoreCase("BOLT");
                        }

                        // Same five-element layout as the game path: a literal "1", phone, product
                        // code, PIN and payment type, read by index in PushPulsaAsync.
                        String data[] = {"1",phone,kd,pin,tipepay};

                        String description = "Anda yakin beli pulsa "+getKodePulsa+" "+getTelco+"\nNo HP: "+phone+" Harga Rp. "+Utils.numberFormat(hargaJual);
                        description +=" ?";
                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            description = "Are you sure buy pulse "+getKodePulsa+" "+getTelco+"\nPhone: "+phone+" Price Rp. "+Utils.numberFormat(hargaJual);
                            // Only the English prepaid text adds the agent's balance line.
                            description += "\nYour balance Rp. "+Utils.numberFormat(agen.getSaldo());
                            description +=" ?";
                        }
                        // Data-package and game texts use ketKuota, the matched product
                        // description, instead of the product code.
                        if(tipeProduk == 10){
                            description = "Anda yakin beli pulsa kuota "+getTelco+" "+ketKuota+"\nNo HP: "+phone+" Harga Rp. "+Utils.numberFormat(hargaJual);
                            description +="?";
                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                description = "Are you sure to buy internet package "+getTelco+" "+ketKuota+"\nPhone: "+phone+" Price Rp. "+Utils.numberFormat(hargaJual);
                                description +="?";
                            }
                        }
                        if(tipeProduk == 11){
                            description = "Anda yakin beli voucher games "+ getTelco+ " "+ketKuota+"\nNo HP: "+phone+" Harga Rp. "+Utils.numberFormat(hargaJual);
                            description +="?";
                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                description = "Are you sure to buy voucher games "+ getTelco+ " "+ketKuota+"\nPhone: "+phone+" Price Rp. "+Utils.numberFormat(hargaJual);
                                description +="?";
                            }
                        }
                        showConfirmation(description,tipeProduk,data);
                        return;

                    } else {
                        Utils.toast(context, "Tipe bayar TRANSFER belum tersedia...");
                        return;
                    }

                } else {
                    Utils.toast(context, "Data input invalid!!!");
                    return;

                }

            }
        });
        Button btnTutup = (Button) dialogForm.findViewById(R.id.btnTutup);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForm.dismiss();
            }
        });


        dialogForm.show();
    }

    /**
     * After a 400 ms delay, it finds the product whose tipe equals tipeProduk, whose vendor equals
     * getTelco and whose description equals the selected text. The last match wins. hargaJual adds
     * the product's donation, for example 10.000 plus 500 gives 10.500.
     */
    void onItemSpinnerSelected() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int a = 0; a < productPPOBs.size(); a++) {

                    String getNom = txtNominal.getSelectedItem().toString().trim();
                    ProductPPOB pb = productPPOBs.get(a);

                    // A tipeProduk of 0 means no dialog has set a product kind, so matching stops.
                    if(tipeProduk == 0)return;

                    if (pb.getTipe() == tipeProduk && pb.getVendor().trim().equals(getTelco.trim())) {
                        if (pb.getTipe() == tipeProduk) {
                            if(getNom.equals(pb.getKet().trim())) {

                                defPPOB = pb;

                                getKodePulsa = pb.getKd().toUpperCase();
                                hargaJual = pb.getHarga_jual() + pb.getDonasi();
                                ketKuota = pb.getKet();
                                info.setText("Rp. " + Utils.numberFormat(hargaJual));

                                Utils.log("getNom: " + getNom + " kode " + getKodePulsa + " getTelco: " + getTelco);
                            }
                        }
                    }
                }



            }
        }, 400);

    }

    ArrayList<ProductPPOB> productPPOBs = new ArrayList<>();
    /**
     * Rebuilds productPPOBs from the JSON array in SharedPref. A stored string of five characters
     * or fewer leaves the list empty. If parsing fails partway, the entries added before the
     * failure remain.
     */
    void loadProductPrefix() {
        String file = SharedPref.getProductPPOBPref(context);
        productPPOBs = new ArrayList<>();
        if (file.length() > 5) {
            try {
                JSONArray jArr = new JSONArray(file);
                if (jArr.length() > 0) {
                    for (int a = 0; a < jArr.length(); a++) {
                        JSONObject jObj = jArr.getJSONObject(a);
                        ProductPPOB pb = ProductPPOB.setModelFromJSON(jObj.toString());
                        productPPOBs.add(pb);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    String getKodePulsa = "";
    String getTelco = "";
    String ketKuota = "";
    /**
     * Compares the first four characters of the trimmed input with each entry's number_prefix and
     * returns that entry's name, or an empty string. For example, "08123" is checked as "0812".
     * Input shorter than four characters throws inside the loop, which is caught, and returns an
     * empty string.
     */
    String checkPrefixFromPhone(String str) {
        String name = "";
        String file = SharedPref.getProductPrefixPref(context);

        if (file.length() > 5) {
            try {
                JSONArray jArr = new JSONArray(file);
                if (jArr.length() > 0) {
                    for (int a = 0; a < jArr.length(); a++) {
                        JSONObject jObj = jArr.getJSONObject(a);
                        String kd = jObj.getString("number_prefix").trim();
                        // Entries are not left early on a match, so a later entry with the same
                        // prefix replaces an earlier name.
                        String getST = str.trim().substring(0, 4);
                        Utils.log("get substr phone: " + getST);
                        // the last matching prefix wins
                        if (getST.equals(kd)) {

                            name = jObj.getString("name");

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return name;
    }


    /**
     * Returns the code of the first type-2 product whose vendor exactly equals the argument, or an
     * empty string if none does. The comparison is exact and case-sensitive.
     */
    String getKodePASCA_FromPhone(String vendor) {
        Utils.log("Vendor: " +vendor);
        for (int a = 0; a < productPPOBs.size(); a++) {
            ProductPPOB pb = productPPOBs.get(a);
            if (pb.getVendor().equals(vendor) && pb.getTipe() == 2) {
                return pb.getKd();
            }
        }

        return "";
    }

    /**
     * Sets the fixed arrayNominal list, then replaces it with the placeholder plus descriptions of
     * products matching tipeProduk and the trimmed vendor. The array always has the placeholder,
     * so the replacement always happens; with no matching vendor only the placeholder remains.
     */
    void getNominalKuota() {
        try {
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal[0] = "--CHOOSE--";
            }
            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominal);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            txtNominal.setAdapter(adapter);

            int total = 0;
            for (int a = 0; a < productPPOBs.size(); a++) {
                // The vendor is trimmed but getTelco is not, so a name found with spaces around it
                // would match no products.
                if (productPPOBs.get(a).getTipe() == tipeProduk && productPPOBs.get(a).getVendor().trim().equals(getTelco)) {
                    total++;
                }
            }

            int idx = 1;
            String[] arrayNominal2 = new String[total + 1];
            arrayNominal2[0] = "--PILIH--";
            if(Utils.getLang(context).equalsIgnoreCase("us")){
                arrayNominal2[0] = "--CHOOSE--";
            }
            for (int a = 0; a < productPPOBs.size(); a++) {
                if (productPPOBs.get(a).getTipe() == tipeProduk && productPPOBs.get(a).getVendor().trim().equals(getTelco)) {
                    ProductPPOB pb = productPPOBs.get(a);
                    Utils.log("get ket: " + pb.getKet().trim());
                    arrayNominal2[idx] = pb.getKet().trim();
                    idx++;
                }
            }

            if (arrayNominal2.length > 0) {
                adapter = new ArrayAdapter(context, R.layout.spinner_item, arrayNominal2);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                txtNominal.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends a donation note when defPPOB has an id and a positive donation. On "Ya" it cancels
     * any running purchase and starts a new one from data. data must hold five elements, or the
     * execute call throws inside the caught block.
     */
    public void showConfirmation(String ket, int tipe, String[] data) {
        String donasi = "";
        if(defPPOB.getId() != null){
        if(defPPOB.getDonasi() > 0){
                donasi =" * Sudah termasuk INFAQ/DONASI Rp. "+ Utils.numberFormat(defPPOB.getDonasi());
            }
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(ket + donasi);
        alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {

                    if(pushPulsaAsync != null) {
                        pushPulsaAsync.cancel(true);
                    }

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            pushPulsaAsync = new PushPulsaAsync();
                            pushPulsaAsync.execute(  data[0],data[1],data[2],data[3],data[4]);

                        }
                    };
                    new Handler().post(r);
                } catch (Exception e) {

                }
            }
        });
        alert.setNegativeButton("Tutup", null);
        alert.create().show();
    }

    PushPulsaAsync pushPulsaAsync;
    /**
     * Runs a purchase in three posts. The inquiry returns refid; auth with refid returns nt and
     * ak; pay sends all of these with the PIN and agent fields. A non-200 code at any step stops
     * with the server message.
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
            // Resetting lastActivity and starting the timer hides the progress dialog about four
            // seconds after start if the task has not finished by then.
            lastActivity = new Date().getTime();
            timerDialogService();

        }

        @Override
        @SuppressLint("WrongThread")
        protected Void doInBackground(String... params) {
            SystemClock.sleep(200);

            try {
                String link = "https://ppob-gateway.example/api/cross/cross_ppob.php?action=inq";

                // kd_ly defaults to the prepaid value and is switched by tipeProduk: 2, 10 and 11
                // each select their own value. tipeTransaksi is only logged.
                String kd_ly = "pulsa_pra";
                String tipeTransaksi = "97";
                if (tipeProduk == 2) {
                    kd_ly = "pulsa_pasca";
                    tipeTransaksi = "98";
                }

                if (tipeProduk == 10) {
                    kd_ly = "pulsa_kuota";
                    tipeTransaksi = "99";

                }

                if (tipeProduk == 11) {
                    kd_ly = "game";
                    tipeTransaksi = "29";

                }
                Utils.log("tipeTransaksi: "+tipeTransaksi);
                String pin = params[3];
                String tipepay = params[4];

                JSONObject parent = new JSONObject();
                parent.accumulate("fr", "SH");
                parent.accumulate("ia", agen.getId_agen());
                parent.accumulate("kd_ly", kd_ly);
                parent.accumulate("hp_plspra", params[1]);
                parent.accumulate("kdpro_plspra", params[2]);

                // Postpaid, data packages and games send noid1 and noid2 in place of the prepaid
                // keys. The JSON object is built again, not edited, so the prepaid keys are
                // dropped.
                if (tipeProduk == 2 || tipeProduk == 10 || tipeProduk == 11) { // pulsa pasca, paket data, game
                    parent = new JSONObject();
                    parent.accumulate("fr", "SH");
                    parent.accumulate("ia", agen.getId_agen());
                    parent.accumulate("kd_ly", kd_ly);
                    parent.accumulate("noid1", params[1]);
                    parent.accumulate("noid2", params[2]);

                }

                String data = parent.toString();
                Utils.log("uri: " + link);
                Utils.log("data: " + data);


                String json = PushServer.post(link, data);

                JSONObject jsonObject = new JSONObject(json);
                Utils.log("response PushPulsaAsync.... " + jsonObject.getString("code"));
                if (!"200".equals(jsonObject.getString("code"))) {
                    defaultMessage = jsonObject.getString("message");
                    return null;
                }

                JSONObject jData = jsonObject.getJSONObject("result");

                SystemClock.sleep(200);

                String refid = jData.getString("refid");


                SystemClock.sleep(200);

                JSONObject parent2 = new JSONObject();
                parent2.accumulate("refid", refid);
                parent2.accumulate("fr", "SH");
                parent2.accumulate("kd_ly", kd_ly);
                parent2.accumulate("tipepay", tipepay);

                String data2 = parent2.toString();
                String uri1 = "https://ppob-gateway.example/api/cross/cross_ppob.php?action=auth";
                Utils.log("uri1: " + uri1);
                Utils.log("data2: " + data2);
                String json1 = PushServer.post(uri1, data2);

                JSONObject jsonObject1 = new JSONObject(json1);
                if (!"200".equals(jsonObject1.getString("code"))) {
                    defaultMessage = jsonObject1.getString("message");
                    return null;
                }
                JSONObject jData2 = jsonObject1.getJSONObject("result");
                SystemClock.sleep(200);

                String bank = "";
                try {
                    // Read on the background thread from the shared spinner. If it fails or
                    // nothing is selected, bank stays an empty string.
                    bank = spinBank.getSelectedItem().toString().trim();
                } catch (Exception e) {
                }

                String nt = jData2.getString("nt");
                String ak = jData2.getString("ak");

                JSONObject parent3 = new JSONObject();
                parent3.accumulate("refid", refid);
                parent3.accumulate("ia", agen.getId());
                parent3.accumulate("hp", agen.getNo_hp());
                parent3.accumulate("nt", nt);
                parent3.accumulate("ak", ak);
                parent3.accumulate("bank", bank);
                parent3.accumulate("tp", defPayment);
                parent3.accumulate("pin", pin);
                parent3.accumulate("fr", "SH");
                parent3.accumulate("kd_ly", kd_ly);

                String data3 = parent3.toString();

                String uri2 = "https://app-host.example/api/cross/cross_ppob.php?action=pay";
                Utils.log("uri3: " + uri2);
                String json2 = PushServer.post(uri2, data3);

                JSONObject jsonObject2 = new JSONObject(json2);
                if (!"200".equals(jsonObject2.getString("code"))) {
                    defaultMessage = jsonObject2.getString("message");
                    return null;
                }
                // check becomes true only after the pay step returns "200". Errors from the
                // inquiry or auth steps leave it false.
                check = true;
                defaultMessage = jsonObject2.getString("message");

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try{
                // Reached only on success, since every failure returns earlier. A server message
                // of fewer than five characters is replaced by a default success text.
                if (defaultMessage == null || defaultMessage.trim().length() < 5) {
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception e){}


            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (timerDialogService != null) {
                    timerDialogService.cancel();
                }

                // Product code, operator and amount are cleared whatever the outcome, so the next
                // purchase must match its product again.
                getTelco ="";
                getKodePulsa = "";
                hargaJual = 0;

                if (!check) {
                    try{
                        // An empty failure message is replaced by a language-dependent retry text
                        // before being shown in a toast and in info.
                        if (defaultMessage == null || defaultMessage.trim().length() < 1) {
                            defaultMessage =  "Mohon ulangi beberapa saat kembali...";
                            if(Utils.getLang(context).equalsIgnoreCase("us")){
                                defaultMessage = "try a few moment later...";
                            }
                        }
                    }catch (Exception e){
                        defaultMessage =  "Mohon ulangi beberapa saat kembali...";
                        if(Utils.getLang(context).equalsIgnoreCase("us")){
                            defaultMessage = "try a few moment later...";
                        }
                    }
                    Utils.toast(context, "Error.\n" + defaultMessage );
                    info.setText("Error.\n" + defaultMessage);
                } else {
                    String succ = "Proses berhasil";
                    if(Utils.getLang(context).equalsIgnoreCase("us")){
                        succ = "Process success...";
                    }
                    Utils.toast(context, succ+".\n");
                    Utils.log("tipeProduk: "+tipeProduk+", defaultMessage: "+defaultMessage);
                    showDetilInformation("Respon: \n" + defaultMessage);
                }


            } catch (Exception e) {

            }
        }


    }

    /**
     * Parses the text as HTML, then appends an empty string, which turns the Spanned result into a
     * plain String and drops any styling before it is set as the alert message.
     */
    public void showDetilInformation(String text) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Informasi");

        builder.setMessage(Html.fromHtml(text) + "");
        builder.setCancelable(true);
        builder.setNegativeButton(
                "Tutup",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    InqProcessAsync inqProcessAsync;
    /**
     * Runs the bill inquiry. On success it fills refID, hargaJual, hargaDonasi, noHPIDPEL and a
     * summary. The dialog button reads refID to move on to payment, and PushPayAsync sends it.
     */
    public class InqProcessAsync extends AsyncTask<String, Void, Void> {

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
            // Inquiry state is cleared before the request, so a failed inquiry leaves refID empty
            // and the next press runs the inquiry again.
            refID = "";
            noHPIDPEL = "";
            ketINQ = "";
            hargaDonasi = 0;
            lastActivity = new Date().getTime();
            timerDialogService();
            try{
                info.setText("Mohon menunggu, sedang diproses....");
            }catch (Exception e){}

        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(200);

            try {
                // kd_ly starts at the postpaid-credit value and is switched by tipeProduk. Type 7
                // uses isAsuransi to choose between the BPJS and insurance values.
                String kd_ly = "pulsa_pasca";
                if (tipeProduk == 3) {
                    kd_ly = "pln_pra";
                }
                if (tipeProduk == 4) {
                    kd_ly = "pln_pasc";
                }
                if (tipeProduk == 5) {
                    kd_ly = "telkom_pasca";
                }
                if (tipeProduk == 6) {
                    kd_ly = "pdam";
                }
                if (tipeProduk == 7 && !isAsuransi) {
                    kd_ly = "bpjs";
                }
                if (tipeProduk == 7 && isAsuransi) {
                    kd_ly = "asuransi";
                }
                if (tipeProduk == 8) {
                    kd_ly = "tv_kabel";
                }
                if (tipeProduk == 9) {
                    kd_ly = "multi_finance";
                }
                if (tipeProduk == 11) {
                    kd_ly = "games";
                }

                noHPIDPEL = params[1];

                String link = "";
                JSONObject parent = new JSONObject();
                parent.accumulate("fr", "SH");
                parent.accumulate("ia", agen.getId_agen());
                parent.accumulate("kd_ly", kd_ly);
                parent.accumulate("noid1", params[1]);
                parent.accumulate("noid2", params[2]);

                // Only BPJS adds a "tp" of "2". PLN token, PLN postpaid, Telkom and PDAM build the
                // body again below, so any such extra key is dropped for them.
                if (tipeProduk == 7 && !isAsuransi) { // bpjs
                    parent.accumulate("tp", "2");
                }

                if (tipeProduk == 3) { // pln token
                    parent = new JSONObject();
                    parent.accumulate("fr", "SH");
                    parent.accumulate("ia", agen.getId_agen());
                    parent.accumulate("kd_ly", kd_ly);
                    parent.accumulate("hp_pelpra", agen.getHp_agen());
                    parent.accumulate("idpl_pra", params[1]);
                    parent.accumulate("kd_plnpra", params[2]);


                } else if (tipeProduk == 4) { // pln pasca
                    parent = new JSONObject();
                    parent.accumulate("fr", "SH");
                    parent.accumulate("ia", agen.getId_agen());
                    parent.accumulate("kd_ly", kd_ly);
                    parent.accumulate("idpl_pasc", params[1]);
                } else if (tipeProduk == 5 || tipeProduk == 6) { // TELKOM / PDAM
                    parent = new JSONObject();
                    parent.accumulate("fr", "SH");
                    parent.accumulate("ia", agen.getId_agen());
                    parent.accumulate("kd_ly", kd_ly);
                    parent.accumulate("noid1", params[1]);
                    parent.accumulate("noid2", params[2]);

                }

                link = "https://ppob-gateway.example/api/cross/cross_ppob.php?action=inq";
                String data = parent.toString();
                Utils.log("uri: " + link);
                Utils.log("data: " + data);


                String json = PushServer.post(link, data);

                JSONObject jsonObject = new JSONObject(json);
                Utils.log("response InqProcessAsync.... " + jsonObject.getString("code"));
                // check is set as soon as the code is "200". If later parsing throws before refID
                // is assigned, the success path still runs, but refID stays empty and the next
                // press repeats the inquiry.
                if ("200".equals(jsonObject.getString("code"))) {
                    check = true;
                } else {
                    defaultMessage = jsonObject.getString("message");
                    return null;
                }

                JSONObject jData = jsonObject.getJSONObject("result");
                Utils.log("jData string: "+jData.toString()+" tiprProduk: "+tipeProduk);

                // A general summary used for any type without its own block below. Displayed ADMIN
                // and TOTAL include the donation. For example, total 150.000 with donation 2.000
                // shows TOTAL 152.000, and hargaJual is also 152.000.
                try {
                    defaultMessage = "NAMA: " + jData.getString("nm_pel");
                    defaultMessage += "\nBULAN: " + jData.getString("bulan_tag");
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi") );
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total") + jData.getInt("donasi"));

                    hargaJual = jData.getInt("total");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("total") + hargaDonasi;
                        }
                    }catch (Exception e){}


                    defaultMessage += "\nDengan metode TRANSFER BANK";

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The PLN token summary has its own try, so a missing field keeps the general
                // summary above instead of ending the inquiry.
                if (tipeProduk == 3) { // pln token
                    try {
                        defaultMessage = "NAMA: " + jData.getString("nm_pel");
                        defaultMessage += "\nTARIF DAYA: " + jData.getString("tarif_daya");
                        defaultMessage += "\nNOMINAL Rp.: " + Utils.numberFormat(jData.getInt("nominal"));
                        defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("adm_bank"));
                        defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total") + jData.getInt("donasi"));

                        hargaJual = jData.getInt("total");
                        try{
                            if(jData.getInt("donasi")  > 0){
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual =  jData.getInt("total") + hargaDonasi;
                            }
                        }catch (Exception e){}


                        defaultMessage += "\nDengan metode TRANSFER BANK";

                    } catch (Exception e) {
                    }

                } else if (tipeProduk == 4) { // pln pasca
                    // The PLN postpaid fields are read outside an inner try. A missing key jumps
                    // to the outer catch and skips the refID assignment at the end.
                    defaultMessage = "NAMA: " + jData.getString("nm_pelanggan");
                    defaultMessage += "\nTARIF DAYA: " + jData.getString("tarid_daya");
                    defaultMessage += "\nBULAN/THN.: " + jData.getString("bl_th");
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("rptag"));
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("admin_bank") + jData.getInt("harga_jual") + jData.getInt("donasi") );
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("t_bayar") + jData.getInt("donasi"));

                    hargaJual = jData.getInt("t_bayar");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("t_bayar") + hargaDonasi;
                        }
                    }catch (Exception e){}

                    defaultMessage += "\nDengan metode TRANSFER BANK";

                } else if (tipeProduk == 5) {
                    defaultMessage = "NAMA: " + jData.getString("nm_pel");
                    defaultMessage += "\nPERIODE: " + jData.getString("periode");
                    defaultMessage += "\nBULAN: " + jData.getString("bln_tag");
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi"));
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi") );

                    hargaJual = jData.getInt("total_byruser");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("total_byruser") + hargaDonasi;
                        }
                    }catch (Exception e){}
                    defaultMessage += "\nDengan metode TRANSFER BANK";

                } else if (tipeProduk == 6) { // PDAM
                    String sambungan = "";
                    // The literal text "null" marks an absent value here, since org.json returns
                    // the text "null" from getString for a JSON null.
                    if (!jData.getString("no_sambungan").equals("null")) {
                        sambungan = jData.getString("no_sambungan");
                    }

                    String alamat = "";
                    if (!jData.getString("no_sambungan").equals("null")) {
                        alamat = jData.getString("alamat");
                    }

                    // The penalty shows "0" unless the server gives a value other than "null" that
                    // reads as an int.
                    String pinalty = "0";
                    try{
                    if (!jData.getString("pinalty").equals("null")) {
                        pinalty = Utils.numberFormat(jData.getInt("pinalty"));
                    }
                    }catch (Exception e){}

                    defaultMessage = "NAMA: " + jData.getString("nama_pl");
                    defaultMessage += "\nNO SAMBUNGAN: " + sambungan;
                    defaultMessage += "\nALAMAT: " + alamat;
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                    defaultMessage += "\nPINALTY Rp.: " + pinalty;
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("by_admin") + jData.getInt("harga_jual") + jData.getInt("donasi") );
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("t_bayar") + jData.getInt("donasi"));


                    hargaJual = jData.getInt("t_bayar");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("t_bayar") + hargaDonasi;
                        }
                    }catch (Exception e){}
                    defaultMessage += "\nDengan metode TRANSFER BANK";
                    Utils.log("defMessage: " + defaultMessage);
                } else if (tipeProduk == 7) {
                    if (isAsuransi) {
                        defaultMessage = "NAMA: " + jData.getString("nm_pel");
                        defaultMessage += "\nNO POLIS: " + jData.getString("no_polis");
                        defaultMessage += "\nWAKTU MULAI: " + jData.getString("wkt_mulai") + "";
                        defaultMessage += "\nWAKTU AKHIR: " + jData.getString("wkt_akhir");
                        defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                        defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi") );
                        defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));
                        hargaJual = jData.getInt("total_byruser");
                        try{
                            if(jData.getInt("donasi")  > 0){
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual =  jData.getInt("total_byruser") + hargaDonasi;
                            }
                        }catch (Exception e){}
                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    } else {
                        defaultMessage = "NAMA: " + jData.getString("nm_pel");
                        defaultMessage += "\nCABANG: " + jData.getString("cabang");
                        defaultMessage += "\nBULAN: " + jData.getString("bln_tag");
                        defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                        defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi"));
                        defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi")) ;

                        hargaJual = jData.getInt("total_byruser");
                        try{
                            if(jData.getInt("donasi")  > 0){
                                hargaDonasi = jData.getInt("donasi");
                                hargaJual =  jData.getInt("total_byruser") + hargaDonasi;
                            }
                        }catch (Exception e){}
                        defaultMessage += "\nDengan metode TRANSFER BANK";
                    }
                } else if (tipeProduk == 8) {
                    defaultMessage = "NAMA: " + jData.getString("nm_pel");
                    defaultMessage += "\nPERIODE: " + jData.getString("periode");
                    defaultMessage += "\nBULAN: " + jData.getString("bln_tag");
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi") );
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));

                    hargaJual = jData.getInt("total_byruser");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("total_byruser") + hargaDonasi;
                        }
                    }catch (Exception e){}

                    // tv_kabel stores refid inside its block. The assignment after the type blocks
                    // stores it again for every type.
                    refID = jData.getString("refid");
                    Utils.log("refID: "+refID+" tipeProduk: "+tipeProduk);
                    defaultMessage += "\nDengan metode TRANSFER BANK";

                } else if (tipeProduk == 9) {
                    defaultMessage = "NAMA: " + jData.getString("nm_pel");
                    defaultMessage += "\nANGSURAN KE: " + jData.getString("angsurake");
                    defaultMessage += "\nJATUH TEMPO: " + jData.getString("jatuhtempo");
                    defaultMessage += "\nBULAN: " + jData.getString("bln_tag");
                    defaultMessage += "\nTAGIHAN Rp.: " + Utils.numberFormat(jData.getInt("tagihan"));
                    defaultMessage += "\nADMIN Rp.: " + Utils.numberFormat(jData.getInt("harga_jual") + jData.getInt("donasi"));
                    defaultMessage += "\nTOTAL Rp.: " + Utils.numberFormat(jData.getInt("total_byruser") + jData.getInt("donasi"));


                    hargaJual = jData.getInt("total_byruser");
                    try{
                        if(jData.getInt("donasi")  > 0){
                            hargaDonasi = jData.getInt("donasi");
                            hargaJual =  jData.getInt("total_byruser") + hargaDonasi;
                        }
                    }catch (Exception e){}

                    defaultMessage += "\nDengan metode TRANSFER BANK";
                }


                // refID is assigned last, so it is only non-empty when every earlier read
                // succeeded. A non-empty refID switches the dialog button from inquiry to payment.
                refID = jData.getString("refid");
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            if (timerDialogService != null) {
                timerDialogService.cancel();
            }
            try {

                // On failure the server message is shown. On success the summary is kept in
                // ketINQ, shown with any donation note, and the PIN field appears with focus so
                // the user can pay.
                if (!check) {
                    Utils.toast(context, "Ada kesalahan.\n" + defaultMessage);
                    info.setText(defaultMessage);
                } else {
                    Utils.toast(context, "Proses berhasil.\nMasukkan PIN..");
                    ketINQ = defaultMessage;
                    Utils.log("ketINQ: "+ketINQ);
                    String donasi = "";
                    try{
                        if(hargaDonasi > 0){
                            donasi =  " \n* Sudah termasuk INFAQ/DONASI Rp. "+ Utils.numberFormat(hargaDonasi);
                        }
                    }catch (Exception e){e.printStackTrace();}

                    try {
                        // The bank spinner appears only for the TRANSFER payment type, and
                        // PushPayAsync then reads its selection.
                        if(defPayment.equalsIgnoreCase("TRANSFER")){
                            spinBank.setVisibility(View.VISIBLE);
                        }

                        info.setText(defaultMessage +donasi);
                        txtPin.setVisibility(View.VISIBLE);
                        txtPin.requestFocus();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }




    PushPayAsync pushPayAsync;
    /**
     * Pays for a bill that has already been inquired. It sends auth with the stored refID to get
     * nt and ak, then pay with the PIN and agent fields. params[1] is the PIN and params[2] the
     * payment type.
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
                String kd_ly = "pulsa_pasca";
                String tipeTransaksi = "98";
                if (tipeProduk == 3) {
                    kd_ly = "pln_pra";
                    tipeTransaksi = "95";
                }

                if (tipeProduk == 4) {
                    kd_ly = "pln_pasc";
                    tipeTransaksi = "94";
                }
                if (tipeProduk == 5) {
                    kd_ly = "telkom_pasca";
                    tipeTransaksi = "26";
                }
                if (tipeProduk == 6) {
                    kd_ly = "pdam";
                    tipeTransaksi = "96";
                }
                if (tipeProduk == 7 && !isAsuransi) {
                    kd_ly = "bpjs";
                    tipeTransaksi = "25";
                }
                if (tipeProduk == 7 && isAsuransi) {
                    kd_ly = "asuransi";
                    tipeTransaksi = "25";
                }

                if (tipeProduk == 8) {
                    kd_ly = "tv_kabel";
                    tipeTransaksi = "27";
                }
                if (tipeProduk == 9) {
                    kd_ly = "multi_finance";
                    tipeTransaksi = "28";
                }
                if (tipeProduk == 11) {
                    kd_ly = "games";
                    tipeTransaksi = "29";
                }
                Utils.log("tipeTransaksi: "+tipeTransaksi);
                String pin = params[1];
                String tipepay = params[2];
                // refID is copied when the task starts, so both steps send the same value even if
                // the field changes during the run.
                String refID_data = refID;

                JSONObject parent2 = new JSONObject();
                parent2.accumulate("refid", refID_data);
                parent2.accumulate("fr", "SH");
                parent2.accumulate("kd_ly", kd_ly);
                parent2.accumulate("tipepay", tipepay);
                Utils.log("getKodePulsa: "+getKodePulsa+" noHPIDPEL: "+ noHPIDPEL);
                String data2 = parent2.toString();
                String uri1 = "https://ppob-gateway.example/api/cross/cross_ppob.php?action=auth";
                Utils.log("uri1: " + uri1);
                Utils.log("data2: " + data2);
                String json1 = PushServer.post(uri1, data2);

                JSONObject jsonObject1 = new JSONObject(json1);
                if (!"200".equals(jsonObject1.getString("code"))) {
                    defaultMessage = jsonObject1.getString("message");
                    return null;
                }
                SystemClock.sleep(200);
                JSONObject jDataAuth1 = jsonObject1.getJSONObject("result");

                String streamType = "";
                // If the bank spinner cannot be read, an empty bank value is sent.
                try {
                    streamType = spinBank.getSelectedItem().toString().trim();
                } catch (Exception e) {
                }

                String nt = jDataAuth1.getString("nt");
                String ak = jDataAuth1.getString("ak");

                JSONObject parent3 = new JSONObject();
                parent3.accumulate("refid", refID_data);
                parent3.accumulate("nt", nt);
                parent3.accumulate("ia", agen.getId());
                parent3.accumulate("hp", agen.getNo_hp());
                parent3.accumulate("ak", ak);
                parent3.accumulate("pin", pin);
                parent3.accumulate("bank", streamType);
                parent3.accumulate("tp", defPayment);
                parent3.accumulate("fr", "SH");
                parent3.accumulate("kd_ly", kd_ly);

                String data3 = parent3.toString();

                String uri2 = "https://app-host.example/api/cross/cross_ppob.php?action=pay";
                Utils.log("uri3: " + uri2);
                String json2 = PushServer.post(uri2, data3);

                JSONObject jsonObject2 = new JSONObject(json2);
                if (!"200".equals(jsonObject2.getString("code"))) {
                    defaultMessage = jsonObject2.getString("message");
                    return null;
                }



                check = true;
                defaultMessage = jsonObject2.getString("message");

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try{
                if (defaultMessage == null || defaultMessage.trim().length() < 5) {
                    defaultMessage = "Transaksi berhasil, silahkan cek email anda utk detil informasi pembayaran.";
                }
            }catch (Exception e){}


            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            if (timerDialogService != null) {
                timerDialogService.cancel();
            }
            try {
                getTelco ="";
                getKodePulsa = "";
                hargaJual = 0;
                // Clearing refID after any payment attempt, success or not, makes the next press
                // in a bill dialog start a new inquiry.
                refID = "";

                if (!check) {
                    Utils.toast(context, "Error.\n" + defaultMessage);
                } else {
                    String succ = "Process berhasil.\n";
                    if(Utils.getLang(context).equalsIgnoreCase("us")){
                        succ = "Process success.\n";
                    }
                    Utils.toast(context, succ);
                    showDetilInformation("Respon: \n" + defaultMessage);
                }

            } catch (Exception e) {

            }
        }



    }


    /**
     * Updated by each task's onPreExecute. checkTimeoutDialog measures time elapsed from this
     * value, so a new task restarts the four-second window.
     */
    long lastActivity = new Date().getTime();
    ProgressDialog progressDialog;
    /**
     * Only one timer runs at a time: an earlier one is cancelled first. The new one first fires
     * after 100 ms and then every 250 ms on its own thread, and passes each check to the UI thread
     * with runOnUiThread.
     */
    public void timerDialogService() {
        Utils.log("Datetime timerDialogService: "+Utils.getDateNow());
        if (timerDialogService != null) {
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
        }, 100, 250);
    }

    void checkTimeoutDialog(){
        Utils.log("Datetime checkTimeoutDialog: "+Utils.getDateNow());
        long nowTime = new Date().getTime();
        long diff = nowTime - lastActivity;
        // After more than 4000 ms, for example at 4250 ms, the progress dialog is cancelled with a
        // toast and the timer stops. The AsyncTask keeps running, and its onPostExecute still
        // shows the result later.
        if (diff > 4000) {
            if(progressDialog!= null && progressDialog.isShowing()){
                progressDialog.cancel();
                Utils.toast(context,"Loading proses...");
            }
            if (timerDialogService != null) {
                timerDialogService.cancel();
            }
        }

    }

    /**
     * Loads polls for the "is" value in params[0] into pollings. A non-200 code or any error
     * leaves the list empty, and onPostExecute then shows the "Polling belum tersedia" toast.
     */
    class GetPollingAsnc extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are replaced before the request, so results from an earlier run never
            // carry over.
            polsDetails = new ArrayList<>();
            pollings = new ArrayList<>();
            hud = Utils.createProgressHUD(context);

        }

        @Override
        protected Void doInBackground(String... params) {
            try{

                SystemClock.sleep(200);
                JSONObject parent = new JSONObject();
                parent.accumulate("is",""+params[0]);
                String data = parent.toString();

                String url = "https://app-host.example/api/polling_api.php?action=get_polling";
                Utils.log("uri: "+url);
                Utils.log("data: "+data);

                String response = PushServer.post(url,data);
                JSONObject jsonObject = new JSONObject(response);
                Utils.log("code: "+jsonObject.getString("code"));

                if("200".equals(jsonObject.getString("code"))){
                    JSONArray jArr = jsonObject.getJSONArray("result");
                    Utils.log("jArr.length(): "+jArr.length());

                    if(jArr.length() > 0){
                        for (int a = 0; a < jArr.length(); a++) {
                            JSONObject jsonObject1 = jArr.getJSONObject(a);
                            PollingModel pollingModel = PollingModel.setModelFromJSON(jsonObject1.toString());
                            pollings.add(pollingModel);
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
            // The shared hud must have been set by this task's onPreExecute. Dismissing it here
            // assumes no other task has replaced it in the meantime.
            hud.dismiss();
            if(pollings.size() < 1 ){
                Utils.toast(context,"Polling belum tersedia...\n"+"Nantikan info kami selanjutnya...");
                return;
            }

        }


    }




}
