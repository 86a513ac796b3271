/*
 * Shows one product passed in as JSON through the intent: an image carousel, an optional video, a
 * favorite toggle, a lab-results web link and a buy action. onCreate parses the product, fills the
 * views and starts a background fetch of the agents that sell it, which is cached in SharedPref.
 * The buy button later reads that cache to list agents, or, when is_amal is 1, opens an order
 * sheet instead. Favorite state is a SharedPref JSON string that checkIsFavorite parses and
 * PushFavAsync rewrites after each server change, and the save button's color is always recomputed
 * from that cache. Every background task posts JSON through PushServer.post and treats a "code"
 * field of "200" as success.
 */
package com.dalsavia.app.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.AgenAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.extend.FullscreenVideoLayout;
import com.dalsavia.app.model.AgenModel;
import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailProductPage extends AppCompatActivity {

    TextView titleProd, titleDesc, desc;
    TextView buy, labs, nosertifikat;
    ImageButton save;
    /**
     * Starts as an empty ProductModel so the field is set before onCreate replaces it with the
     * parsed intent extra.
     */
    ProductModel product = new ProductModel();
    CarouselView carouselImageView;
    /**
     * Image URLs for the carousel, indexed by carousel position; onCreate rebuilds it from the
     * product's five image fields.
     */
    ArrayList<String> arrList = new ArrayList<>();
    MemberModel member = new MemberModel();

    BottomSheetDialog dialogOptions;
    LinearLayout layVideo1;
    FullscreenVideoLayout videoLayout1;
    /**
     * Static, so every instance shares it; each checkIsFavorite call replaces it with the entries
     * parsed from the cached favorites.
     */
    public static ArrayList<FavoriteModel> favorites = new ArrayList<>();
    PushFavAsync pushFavAsync;

    /**
     * Agents parsed from the cached agent response by loadAllMyAgen; the agent sheet's adapter
     * shows this list.
     */
    ArrayList<AgenModel> pickDatas = new ArrayList<>();

    GetAgenByProductAsync getAgenByProductAsync;

    TextView totalDialog;
    /**
     * Order sheet state: qtyDialog stays between min_order and stok, and each button press sets
     * totalBayarDialog to qtyDialog * priceDialog.
     */
    int qtyDialog = 1, priceDialog = 0, totalBayarDialog = 0;
    /**
     * Holds whichever sheet is open, agent list or order sheet; its close handlers dismiss through
     * this field when clicked, so it must be assigned before the sheet is shown.
     */
    BottomSheetDialog dialogProduct;
    AgenAdapter adapterAgen;
    OrderLelangAsync orderLelangAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PRODUK");

        member = Utils.getMember(this);

        try{
            // The product arrives as a Gson-serialized ProductModel under "objProduct"; a parse
            // failure is swallowed and leaves the field as it was.
            product = new Gson().fromJson(getIntent().getStringExtra("objProduct"), ProductModel.class);
            // is_amal == 1 marks a charity auction product; it changes the title here and sends
            // the buy button to the order sheet instead of the agent list.
            if(product.getIs_amal()==1){
                getSupportActionBar().setTitle("PRODUK LELANG AMAL");
            }
        }catch(Exception e){
        }

        save = (ImageButton)findViewById(R.id.save);
        buy = (TextView)findViewById(R.id.buy);
        labs = (TextView)findViewById(R.id.labs);
        nosertifikat = (TextView)findViewById(R.id.nosertifikat);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is re-read on every tap, so a registration completed after this
                // screen opened is seen.
                member = Utils.getMember(DetailProductPage.this);
                if(member.getId()!=null){
                    // The current cached state picks the request: an existing favorite is deleted,
                    // otherwise it is inserted.
                    boolean isFav = checkIsFavorite(DetailProductPage.this, product.getId_produk_agen());
                    // Cancels any toggle still running, so rapid taps leave only the newest
                    // request in charge of the button color.
                    if(pushFavAsync!=null) pushFavAsync.cancel(true);
                    pushFavAsync = new PushFavAsync();
                    String action = isFav ? "delete": "insert";
                    // From API 11 the thread pool lets this task run alongside other AsyncTasks
                    // instead of queuing behind them on the serial default executor.
                    if(Build.VERSION.SDK_INT >= 11){
                        // Argument order matters: action, member id, product id, agent-product id
                        // map to arrs[0] through arrs[3] in PushFavAsync.
                        pushFavAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                action,
                                member.getId(),
                                product.getId(),
                                ""+product.getId_produk_agen()
                                );
                    }else{
                        pushFavAsync.execute(
                                action,
                                member.getId(),
                                product.getId(),
                                ""+product.getId_produk_agen()
                        );
                    }
                }else{
                    // A member with no id is treated as unregistered: the screen shows a toast and
                    // closes with RESULT_OK.
                    Utils.toast(DetailProductPage.this,"Anda belum terdaftar, silahkan pilih Menu AKUN untuk registrasi anggota Toko Amanah");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Initial button color comes from the cached favorites: green when this agent-product id
        // is found, black otherwise.
        boolean isFav = checkIsFavorite(DetailProductPage.this, product.getId_produk_agen());
        save.setBackgroundColor(ContextCompat.getColor(DetailProductPage.this,
                isFav ? R.color.green : R.color.black
        ));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member = Utils.getMember(DetailProductPage.this);
                if(member.getId()!=null){
                    if(product.getIs_amal()==1){
                        showBottomSheetOrderLelang();
                    }else{
                        showBottomSheetAgens();
                    }

                }else{
                    Utils.toast(DetailProductPage.this,"Anda belum terdaftar, silahkan pilih Menu AKUN untuk registrasi anggota Toko Amanah");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        labs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The scan URL is built from the product's QR code value and opened in
                    // WebviewActivity; any exception is swallowed and nothing opens.
                    String url = "https://app-backend.example/scan?cd="+product.getQrcode()+"&u=YOUR_API_USER&p=YOUR_API_KEY";
                    Intent i = new Intent(DetailProductPage.this, WebviewActivity.class);
                    i.putExtra("url", ""+url);
                    startActivity(i);
                }catch (Exception e){

                }

            }
        });

        carouselImageView = (CarouselView) findViewById(R.id.carouselImageView);
        carouselImageView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                try{
                    // The placeholder is set first, so a missing or too-short URI still shows it
                    // and a reused ImageView keeps no earlier image.
                    imageView.setImageResource(R.drawable.ic_no_image);
                    String uri = arrList.get(position);
                    Utils.log("get image uri viewpager: "+uri);
                    // Uses the same length > 5 test as the list-building code, so entries that are
                    // too short only ever show the placeholder.
                    if(uri!=null&&uri.length()>5){
                        // Glide caches on disk but skips its memory cache, and loads a half-size
                        // thumbnail first.
                        Glide.with(DetailProductPage.this).load(uri).crossFade().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);
                    }

                }catch(Exception e){
                }
            }
        });
        carouselImageView.setImageClickListener(new ImageClickListener(){
            @Override
            public void onClick(int position) {
                Utils.log("carouselImageView setImageClickListener position "+position);
                Intent i = new Intent(DetailProductPage.this, FullScreenViewActivity.class);
                i.putExtra("objects", new Gson().toJson(arrList));

                // The full list goes to FullScreenViewActivity as JSON; with no images the intent
                // is built but never started.
                if(arrList.size() > 0)
                    startActivity(i);
            }
        });


        titleProd = (TextView)findViewById(R.id.titleProd);
        titleDesc = (TextView)findViewById(R.id.titleDesc);
        desc = (TextView)findViewById(R.id.desc);
        layVideo1 = (LinearLayout) findViewById(R.id.linearVideo);
        videoLayout1 = (FullscreenVideoLayout)findViewById(R.id.videomain1);

        // Views are filled only when parsing produced a product with an id; otherwise the layout
        // keeps its defaults.
        if(product!=null&&product.getId()!=null){
            nosertifikat.setText("No Sertifikat: " + product.getNo_sertifikat() + " [EXP: "+product.getDate_expired()+"]");
            arrList = new ArrayList<>();
            titleProd.setText(""+product.getNm());
            // Example: harga_jual 15000 and satuan "kg" give "Rp. " plus Utils.numberFormat(15000)
            // plus "/kg".
            titleDesc.setText("Rp. "+Utils.numberFormat(product.getHarga_jual()) +"/"+product.getSatuan());
            String htmlContent =
                    "<!DOCTYPE html>"
                            + "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body>"
                            + "<div id=\"editor\" contenteditable=\"true\">___REPLACE___</div>"
                            + "</body></html>";

            // Fills the template slot with the bold name, a bold stock line and the raw ket text;
            // Html.fromHtml then turns this markup into styled text for the TextView.
            htmlContent = htmlContent.replace("___REPLACE___", "<strong>"+product.getNm()+"</strong><br/><strong>STOK: "+product.getStok() + " " + product.getSatuan()+"</strong><br/>"+product.getKet()+"<br/><br/>");
            desc.setText(Html.fromHtml(htmlContent));

            // The video block appears only when the video path is longer than five characters;
            // otherwise linearVideo keeps its layout visibility.
            if(product.getVideo()!=null&&product.getVideo().length()>5){
                Utils.log("product video "+product.getVideo());
                layVideo1.setVisibility(View.VISIBLE);
                String uriVideo = product.getVideo();
                Utils.log("uriVideo "+uriVideo);
                try {
                    videoLayout1.setVideoPath(uriVideo);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                // Once the player is prepared, seeks to position 300 of the clip.
                videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoLayout1.seekTo(300);
                    }
                });
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 1100);

            }
            // Each of the five image fields is checked in order; for example, if only image and
            // image3 are set, arrList holds two URLs, at positions 0 and 1.
            try{
                String image = product.getImage();
                if(image!=null&&image.length()>5){
                    String uriImg = "https://app-backend.example/"+image;
                    arrList.add(uriImg);
                }
                String image2 = product.getImage2();
                if(image2!=null&&image2.length()>5){
                    String uriImg = "https://app-backend.example/"+image2;
                    arrList.add(uriImg);
                }
                String image3 = product.getImage3();
                if(image3!=null&&image3.length()>5){
                    String uriImg = "https://app-backend.example/"+image3;
                    arrList.add(uriImg);
                }
                String image4 = product.getImage4();
                if(image4!=null&&image4.length()>5){
                    String uriImg = "https://app-backend.example/"+image4;
                    arrList.add(uriImg);
                }
                String image5 = product.getImage5();
                if(image5!=null&&image5.length()>5){
                    String uriImg = "https://app-backend.example/"+image5;
                    arrList.add(uriImg);
                }
            }catch(Exception e){

            }

            try{
                // The page count is set after the list is complete; the carousel then asks
                // setImageForPosition for positions 0 to size - 1.
                carouselImageView.setPageCount(arrList.size());
            }catch(Exception e1){

            }
        }



        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button is hidden right away, so its Snackbar listener only runs if it is shown
        // elsewhere.
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The agent fetch starts on every onCreate, after cancelling any earlier one, so the cache
        // is refreshed for this product before buy is tapped.
        try{
            if(getAgenByProductAsync!=null)
                getAgenByProductAsync.cancel(true);

            getAgenByProductAsync = new GetAgenByProductAsync();
            if(Build.VERSION.SDK_INT >= 11){
                getAgenByProductAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                getAgenByProductAsync.execute();
            }
        }catch(Exception e){

        }


    }

    /**
     * Fetches the agents for this product and stores the raw result array in SharedPref for
     * loadAllMyAgen; nothing is passed back to the UI thread.
     */
    class GetAgenByProductAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try{
                SystemClock.sleep(50);
                //INI PRODUCT ID BUKAN ID PRODUK AGEN
                JSONObject jsonParam = new JSONObject();
                // Sends product.getId() as "ip", not the agent-product id that favorites use.
                jsonParam.accumulate("ip", ""+product.getId()); //id_produk
                String data = jsonParam.toString();
                String uri = "https://app-backend.example/api/agen_api.php?action=get_byproduk";
                Utils.log("uri: "+uri);
                Utils.log("data: "+data);
                String response = PushServer.post(uri, data);
                JSONObject js = new JSONObject(response);
                String code = js.getString("code");
                Utils.log("code: " + code);
                // A non-200 code or an empty result stores "", which clears any agent list cached
                // for an earlier product; an exception writes nothing and keeps the previous
                // cache.
                if("200".equals(code)){
                    JSONArray ds = js.getJSONArray("result");
                    if(ds.length()>0){
                        SharedPref.saveResponseAgenPref(DetailProductPage.this, ds.toString());
                    }else{
                        SharedPref.saveResponseAgenPref(DetailProductPage.this, "");
                    }
                }else{
                    SharedPref.saveResponseAgenPref(DetailProductPage.this, "");
                }
            }catch(Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Rebuilds pickDatas from the cached JSON array, attaching this product to each agent. An
     * empty cache string makes the JSONArray constructor throw, so the list stays empty. If buy is
     * tapped before the fetch finishes, it gets whatever the cache held before.
     */
    public void loadAllMyAgen(){
        pickDatas = new ArrayList<>();
        try{
            String response = SharedPref.getResponseAgenPref(DetailProductPage.this);
            JSONArray jArray = new JSONArray(response);
            for(int i=0;i<jArray.length();i++){
                JSONObject js = jArray.getJSONObject(i);
                AgenModel m = AgenModel.setModelFromJSON(js);
                m.setProduct(product);
                pickDatas.add(m);
            }
        }catch(Exception ex){
            try{
                ex.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the cached agents in a two-column grid inside a bottom sheet; the send button is
     * hidden, and touches outside do not close the sheet.
     */
    public void showBottomSheetAgens(){
        loadAllMyAgen();
        View view = getLayoutInflater().inflate(R.layout.pick_sheet, null);
        ImageButton iclose = (ImageButton) view.findViewById(R.id.iclose);

        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProduct.dismiss();
            }
        });
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("Pilih Agen Produk");
        // The adapter gets the list that loadAllMyAgen just built, so the agents must be loaded
        // first.
        adapterAgen = new AgenAdapter(DetailProductPage.this, pickDatas);
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(R.id.pick_recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterAgen);
        Button send = (Button)view.findViewById(R.id.send);
        send.setVisibility(View.GONE);

        dialogProduct = new BottomSheetDialog(this);
        dialogProduct.setContentView(view);
        dialogProduct.setCanceledOnTouchOutside(false);
        dialogProduct.setCancelable(true);
        dialogProduct.show();

    }

    public void showBottomSheetOrderLelang(){
        member = Utils.getMember(this);
        View view = getLayoutInflater().inflate(R.layout.order_sheet, null);
        ImageView iclose = (ImageView)view.findViewById(R.id.iclose);

        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProduct.dismiss();
            }
        });
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("Pesan Produk");


        //DECLARATION
        qtyDialog = product.getMin_order();
        priceDialog = product.getHarga_jual();
        // Example: min_order 2 and harga_jual 50000 start the sheet at 2 units and a total of
        // 100000.
        totalBayarDialog = qtyDialog*priceDialog;

        TextView desc = (TextView) view.findViewById(R.id.desc);
        totalDialog = (TextView)view.findViewById(R.id.total);
        String ket = "Nama Produk "+product.getNm()
                +"\nStok: " + product.getStok() + " " + product.getSatuan()
                +"\nPembelian produk lelang akan diproses oleh Admin Toko Amanah. Anda akan dihubungi setelah melakukan order.";
        desc.setText(ket);
        totalDialog.setText("Rp. "+Utils.numberFormat(totalBayarDialog));
        final TextView qtyText = (TextView)view.findViewById(R.id.qty);
        qtyText.setText(""+qtyDialog);

        Button plus = (Button)view.findViewById(R.id.plus);
        Button min = (Button)view.findViewById(R.id.min);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments and then clamps to stok: with stok 3 and qty 3, plus gives 4, which
                // is pulled back to 3, and the total is recomputed.
                qtyDialog++;
                if(qtyDialog>product.getStok()){ qtyDialog = product.getStok(); }
                totalBayarDialog = qtyDialog*priceDialog;
                totalDialog.setText("Total Harga Rp. "+Utils.numberFormat(totalBayarDialog));
                qtyText.setText(""+qtyDialog);
            }
        });
        min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements and then clamps to min_order: with min_order 2 and qty 2, minus gives
                // 1, which is pulled back to 2.
                qtyDialog--;
                if(qtyDialog<product.getMin_order()){ qtyDialog = product.getMin_order(); }
                totalBayarDialog = qtyDialog*priceDialog;
                totalDialog.setText("Total Harga Rp. "+Utils.numberFormat(totalBayarDialog));
                qtyText.setText(""+qtyDialog);
            }
        });

        final EditText noteDialog = (EditText)view.findViewById(R.id.note);
        Button submitDialog = (Button)view.findViewById(R.id.submit);
        Button close = (Button)view.findViewById(R.id.close);

        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the request is sent; the note is trimmed and goes to the
                // server as typed.
                dialogProduct.dismiss();
                String note = noteDialog.getText().toString().trim();
                if(orderLelangAsync!=null) orderLelangAsync.cancel(true);
                orderLelangAsync = new OrderLelangAsync();
                if(Build.VERSION.SDK_INT >= 11){
                    // Argument order must match OrderLelangAsync.doInBackground: member id,
                    // product id, total, note, quantity.
                    orderLelangAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                            , member.getId()
                            , product.getId()
                            , ""+totalBayarDialog //total
                            , ""+note //note user
                            , ""+qtyDialog //qty
                    );
                }else{
                    orderLelangAsync.execute(
                            member.getId()
                            , product.getId()
                            , ""+totalBayarDialog //total
                            , ""+note //note user
                            , ""+qtyDialog //qty
                    );
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProduct.dismiss();
            }
        });

        dialogProduct = new BottomSheetDialog(this);
        dialogProduct.setContentView(view);
        dialogProduct.setCanceledOnTouchOutside(false);
        dialogProduct.setCancelable(true);
        dialogProduct.show();
    }

    /**
     * Posts an auction order and shows the server's message, or a fixed failure text, in a toast
     * once the task finishes.
     */
    class OrderLelangAsync extends AsyncTask<String, Void, Void> {
        String defMessage = "";
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(DetailProductPage.this);
            defMessage = "";
            member = Utils.getMember(DetailProductPage.this);
        }
        @Override
        protected Void doInBackground(String... arrs) {
            try{
                SystemClock.sleep(50);

                String member_id = arrs[0]; //im
                // Receives product.getId() from the order sheet, sent under the key "ip".
                String agen_product_id = arrs[1]; //ip
                String total_order = arrs[2]; //to
                String notes = arrs[3]; //ct
                String qty = arrs[4]; //qty

                JSONObject jsonParam = new JSONObject();
                jsonParam.accumulate("im", ""+member_id);
                jsonParam.accumulate("ip", ""+agen_product_id);
                jsonParam.accumulate("to", ""+total_order);
                jsonParam.accumulate("ct", ""+notes);
                jsonParam.accumulate("qty", ""+qty);

                String data = jsonParam.toString();
                String uri = "https://app-backend.example/api/order_api.php?action=order_halal_thoyyiban";
                Utils.log("uri: "+uri);
                Utils.log("data: "+data);
                String response = PushServer.post(uri, data);
                JSONObject js = new JSONObject(response);

                String code = js.getString("code");
                Utils.log("code: " + code);
                // The message is read whatever the code is, so the toast shows the server's text
                // for both accepted and rejected orders.
                defMessage = js.getString("message");

            }catch(Exception e){
                // Any network, parsing or missing-field error replaces the message with a generic
                // retry text.
                defMessage = "Pesanan gagal diproses, silahkan coba lagi";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                // Failures while dismissing the HUD or showing the toast are swallowed.
                hud.dismiss();
                Utils.toast(DetailProductPage.this, "Informasi\n"+defMessage);

            }catch (Exception e){
            }
        }
    }

    /**
     * Closes the product sheet if there is one, then lists chat, call and close actions for agent
     * m, using the context passed in for the chat and call intents.
     */
    public void showBottomOptionsOrder(final Activity context, final AgenModel m){
        try{
            dialogProduct.dismiss();
        }catch(Exception e){
        }
        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("Pilihan");
        ListView lv = (ListView)view.findViewById(R.id.listview);
        final String[] names = {"CHAT AGEN", "TELP AGEN", "TUTUP"};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DetailProductPage.this, R.layout.row_item, R.id.stringName, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The close entry is matched by its label; any other entry first cancels the
                // options sheet and then acts by position.
                if (names[position].equalsIgnoreCase("Tutup")
                        ||names[position].equalsIgnoreCase("Close")) {
                    dialogOptions.cancel();
                } else {
                    dialogOptions.cancel();
                    try{
                        // Position 0 chats through Utils.sendWhatApps with the product name, and
                        // position 1 dials; both need a phone number longer than four characters,
                        // or nothing happens.
                        if (position == 0){
                            // chat the agent on WhatsApp about this product
                            if(m.getNo_hp()!=null&&m.getNo_hp().length()>4)
                                Utils.sendWhatApps(context, ""+m.getNo_hp(), m.getProduct().getNm());

                        } else if (position == 1){
                            if(m.getNo_hp()!=null&&m.getNo_hp().length()>4)
                                Utils.call(context, ""+m.getNo_hp());
                        }

                    }catch(Exception e){}
                }
            }
        });

        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(false);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Parses the cached favorites into the static list and returns true if any entry's
     * id_produk_agen equals ip, ignoring case. A cache of five characters or fewer counts as no
     * favorites. Any exception while reading, parsing or comparing is caught, and the result is
     * false unless an earlier entry already matched.
     */
    public static boolean checkIsFavorite(Context c, String ip){
        boolean isX = false;
        try{
            favorites = new ArrayList<>();
            String response = SharedPref.getResponseFavoritePref(c);
            if(response.length()>5){
                JSONArray jArray = new JSONArray(response);
                for(int i=0;i<jArray.length();i++){
                    JSONObject js = jArray.getJSONObject(i);
                    FavoriteModel f = FavoriteModel.setModelFromJSON(js.toString());
                    favorites.add(f);
                    Utils.log("ip...: "+ip+" f.getId_produk(): "+f.getId_produk());
                    // The loop does not break on a match, so favorites always ends up holding
                    // every parsed entry.
                    if(ip.equalsIgnoreCase(f.getId_produk_agen())) {
                        isX = true;
                    }
                }
            }else{
                isX = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return isX;
    }

    /**
     * Inserts or deletes one favorite on the server, then on success reloads the member's full
     * favorite list into the cache, so the color check afterwards reflects the server's state.
     */
    class PushFavAsync extends AsyncTask<String, Void, Void> {
        String defMessage = "";
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(DetailProductPage.this);
            defMessage = "";
            member = Utils.getMember(DetailProductPage.this);
        }

        @Override
        protected Void doInBackground(String... arrs) {
            try{
                SystemClock.sleep(50);

                String uri = "https://app-backend.example/api/wishlist_api.php?action=insert_favorit";
                JSONObject jsonParam = new JSONObject();
                String act = ""+arrs[0];
                // Only the exact word "delete", case-insensitive, switches to the delete endpoint;
                // any other action inserts.
                if(act.equalsIgnoreCase("delete")) uri = "https://app-backend.example/api/wishlist_api.php?action=delete";
                jsonParam.accumulate("im", ""+arrs[1]); //member
                jsonParam.accumulate("ip", ""+arrs[2]); //product
                jsonParam.accumulate("ipa", ""+arrs[3]); //productID

                String data = jsonParam.toString();
                Utils.log("uri: "+uri);
                Utils.log("data: "+data);
                String response = PushServer.post(uri, data);
                JSONObject js = new JSONObject(response);
                String code = js.getString("code");
                Utils.log("code: " + code);
                if("200".equals(code)){

                    SystemClock.sleep(200);
                    Utils.setPolicyThread();
                    SystemClock.sleep(50);
                    System.gc();
                    //reload the member's favorites
                    JSONObject jsonParamFav = new JSONObject();
                    // The reload sends the member id plus the saved latitude preference, and its
                    // result replaces the cache completely.
                    jsonParamFav.accumulate("im", ""+Utils.getMember(DetailProductPage.this).getId());
                    jsonParamFav.accumulate("lat", ""+SharedPref.getLatitudePref(DetailProductPage.this));
                    String dataFav = jsonParamFav.toString();
                    String uriFav = "https://app-backend.example/api/wishlist_api.php?action=get_favorit";
                    Utils.log("uri: "+uriFav);
                    Utils.log("data: "+dataFav);
                    String responseFav = PushServer.post(uriFav, dataFav);
                    JSONObject jsFav = new JSONObject(responseFav);
                    String codeFav = jsFav.getString("code");
                    Utils.log("code: " + codeFav);
                    // A non-200 code or an empty result stores "", which checkIsFavorite reads as
                    // no favorites, so the button turns black.
                    if("200".equals(codeFav)){

                        JSONArray ds = jsFav.getJSONArray("result");
                        if(ds.length()>0){
                            SharedPref.saveResponseFavoritePref(DetailProductPage.this, ds.toString());
                        }else{
                            SharedPref.saveResponseFavoritePref(DetailProductPage.this, "");
                        }
                    }else{
                        SharedPref.saveResponseFavoritePref(DetailProductPage.this, "");
                    }
                }else{
                    // defMessage is set only when the first request returns a non-200 code; the
                    // favorite cache is then left unchanged.
                    defMessage = js.getString("message");
                }

            }catch(Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                hud.dismiss();
                // The color is recomputed from the cache rather than from the requested action, so
                // it shows whatever the last reload stored.
                boolean isFav = checkIsFavorite(DetailProductPage.this, product.getId_produk_agen());
                save.setBackgroundColor(ContextCompat.getColor(DetailProductPage.this,
                        isFav ? R.color.green : R.color.black
                ));
                // A message longer than five characters is shown as an error; otherwise the
                // success toast is shown.
                if(defMessage!=null&&defMessage.length()>5){
                    Utils.toast(DetailProductPage.this, "Error\n"+defMessage);
                }else{
                    member = Utils.getMember(DetailProductPage.this);
                    Utils.toast(DetailProductPage.this, "Proses berhasil\n"+defMessage);
                }

            }catch (Exception e){
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The toolbar's up arrow closes this screen; other items fall through to the default
            // handling.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
