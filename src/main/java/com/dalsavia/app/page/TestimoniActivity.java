/*
 * Shows a detail page for an item passed in the launching intent as JSON extras, which are parsed
 * into product, info and notification models. When the info model has a title, reloadPage fills
 * the name, date, HTML text and image carousel from it, hides the order button and may offer a
 * video sheet. Otherwise the order button stays and opens a sheet listing sellers. onCreate starts
 * GetUKMProdukAsync, which loads the seller list into the depos field and refreshes the stored
 * favourites off the UI thread, while PushFavoriteAsync adds or removes the product as a favourite
 * and then reloads the stored favourites. The carousel listeners read sampleImages, both bottom
 * sheets are kept in the shared dialogOptions field, and all three video tabs drive the single
 * videoLayout1 player.
 */
package com.dalsavia.app.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalsavia.app.ImageZoomActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.DepoListAdapter;
import com.dalsavia.app.extend.FullscreenVideoLayout;
import com.dalsavia.app.model.DepoModel;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.NotifModel;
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
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TestimoniActivity extends AppCompatActivity {
    CarouselView carouselView;
    CollapsingToolbarLayout collapsingToolbarLayout;
    FloatingActionButton fab;
    HtmlTextView textHtml;

    ImageButton videoPlay;
    TextView textName, textPrice, textDesc;
    ImageView imageIcon,  iclose, imgPlay1, imgPlay2;
    Button order;

    /**
     * Each model starts empty and is replaced in onCreate by its parsed extra. A missing or
     * unreadable extra puts a fresh empty model back, so these fields are not null once onCreate
     * has run.
     */
    ProductModel prod = new ProductModel();
    InfoModel info = new InfoModel();
    NotifModel notif = new NotifModel();
    String titleTop = "";

    MemberModel member = new MemberModel();
    /**
     * Set by setFavoriteClick from the stored favourites. PushFavoriteAsync reads it to choose
     * between the insert and delete requests.
     */
    boolean isFavorite = false;
    PushFavoriteAsync pushFavoriteAsync;

    GetUKMProdukAsync getUKMProdukAsync;

    /**
     * Image paths for the carousel, indexed by page position. It starts empty, so the carousel is
     * first created with zero pages, and reloadPage replaces it with the info images.
     */
    String[] sampleImages = new String[0];
    FullscreenVideoLayout videoLayout1, videoLayout2;
    TextView txtNo1, txtNo2, txtNo3;

    /**
     * Holds whichever bottom sheet was opened last, video or seller. The close icon and the seller
     * item click dismiss through this field, so they act on the sheet that is current when they
     * fire.
     */
    BottomSheetDialog dialogOptions;
    DepoListAdapter listAdapter;

    DepoModel depo;
    /**
     * Replaced by a new list in GetUKMProdukAsync.onPreExecute and by the loaded list in its
     * onPostExecute. The seller sheet binds whatever list this field holds at the moment it opens,
     * so opening it before the load finishes can show an empty list.
     */
    ArrayList<DepoModel> depos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimoni_scroll);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Default title. It is replaced below only when the intent carries a title longer than
        // three characters; for example, "ABC" keeps the default.
        getSupportActionBar().setTitle("PRODUK");
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // A transparent expanded title hides the text while the toolbar is expanded, so the title
        // shows only once the layout collapses.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        Utils.setPolicyThread();
        // The member read here is used by GetUKMProdukAsync for its favourites request.
        // PushFavoriteAsync reads the member again before each request.
        member = Utils.getMember(TestimoniActivity.this);

        carouselView = (CarouselView) findViewById(R.id.carouselView);
        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageListener(imageListener);
        // Opens the tapped carousel image full screen in ImageZoomActivity. Any exception,
        // including a position beyond the current sampleImages, is swallowed, so a tap then does
        // nothing.
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                try{
                    String imgUrl = sampleImages[position];
                    Utils.log("get image profile11 " + imgUrl);
                    // Paths of five characters or fewer are ignored. A path with no "http"
                    // anywhere, such as "img/a.jpg", gets the host prefix, while one already
                    // starting with "http" passes unchanged.
                    if(imgUrl != null && imgUrl.length() > 5){
                        // relative paths are served from the image host
                        if(imgUrl.indexOf("http") <= -1){
                            imgUrl = "https://app-server.example/" + imgUrl;
                        }
                        Intent intent = new Intent(TestimoniActivity.this, ImageZoomActivity.class);
                        intent.putExtra("uri", imgUrl);
                        startActivity(intent);
                    }
                }catch (Exception e){

                }
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log("fab clicked...");

                // When the user is not logged in, checkIsLogin has already opened the member
                // screen and finished this activity, so the request is not sent.
                if(!checkIsLogin())return;

                // A task still running is cancelled before a new one starts, so after repeated
                // taps only the newest task reaches onPostExecute.
                if(pushFavoriteAsync != null){
                    pushFavoriteAsync.cancel(true);
                }
                pushFavoriteAsync = new PushFavoriteAsync();
                // On API 11 and later, plain execute() runs tasks one at a time. The thread pool
                // executor lets this task run alongside GetUKMProdukAsync instead of waiting
                // behind it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    pushFavoriteAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    pushFavoriteAsync.execute();
                }

            }
        });


        // The bundle is null when the activity is started without extras. Every read below is
        // wrapped in try/catch, so a null bundle falls back to the defaults.
        Bundle b = getIntent().getExtras();

        try{
            titleTop = b.getString("title");
            if(titleTop != null && titleTop.length() > 3){
                getSupportActionBar().setTitle(""+ titleTop);
            }
        }catch (Exception e){

        }

        try{
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing extra throws on the log line,
            // lands in the catch, and is replaced with an empty model. The two blocks below follow
            // the same pattern.
            prod = gson.fromJson(b.getString("objProduct"), ProductModel.class);
            Utils.log("data product "+ prod.getNm());
        }catch (Exception e){
            prod = new ProductModel();
        }

        try{
            Gson gson = new Gson();
            info = gson.fromJson(b.getString("objInfo"), InfoModel.class);
            Utils.log("data product "+ info.getTitle());
            Utils.log("data images1 "+ info.getImage() +" images2 "+ info.getImage2());
            Utils.log("data images3 "+ info.getImage3() +" images4 "+ info.getImage4());
        }catch (Exception e){
            info = new InfoModel();
        }

        try{
            Gson gson = new Gson();
            notif = gson.fromJson(b.getString("objNotif"), NotifModel.class);
            Utils.log("data product "+ notif.getNm());
        }catch (Exception e){
            notif = new NotifModel();
        }

        imageIcon = (ImageView) findViewById(R.id.image_icon);
        imageIcon.setVisibility(View.GONE);

        textName = (TextView) findViewById(R.id.text_nm);
        textPrice = (TextView) findViewById(R.id.text_price);
        textDesc = (TextView) findViewById(R.id.text_desc);
        textHtml = (HtmlTextView) findViewById(R.id.html_text);
        videoPlay = (ImageButton) findViewById(R.id.video_play);

        // Ordering needs a login. After that it opens the seller sheet built from whatever depos
        // holds at that moment.
        order = (Button) findViewById(R.id.order);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!checkIsLogin())return;
                showChoiceSeller();
            }
        });

        // Picks a header image path. The product image is taken when it is longer than five
        // characters, then the info image overrides it under the same rule.
        String imageUrl = "";
        try{
            if(prod != null && prod.getImage() != null  && prod.getImage().length() > 5){
                imageUrl = prod.getImage();
            }
        }catch (Exception e){

        }

        try{
            if(info != null && info.getImage() != null  && info.getImage().length() > 5){
                imageUrl = info.getImage();
            }
        }catch (Exception e){

        }

        if(imageUrl != null  && imageUrl.length() > 5){
            String uri = "https://app-server.example/" + imageUrl;
        }

        // Must run after every view above is looked up, because reloadPage writes to order,
        // videoPlay, the text views and the carousel.
        reloadPage();

        // Cancels any earlier load before starting a new one, then uses the parallel executor on
        // API 11 and later for the same reason as the favourite task.
        if(getUKMProdukAsync != null){
            getUKMProdukAsync.cancel(true);
        }
        getUKMProdukAsync = new GetUKMProdukAsync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getUKMProdukAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getUKMProdukAsync.execute();
        }

    }

    /**
     * Logged in means the stored status equals "1", ignoring case. Any other value shows a toast,
     * opens MemberActivity, finishes this activity and returns false, so callers must return at
     * once.
     */
    boolean checkIsLogin(){
        boolean status = SharedPref.getStatusPref(TestimoniActivity.this).equalsIgnoreCase("1");
        if(!status){
            Utils.toast(TestimoniActivity.this, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
            Intent x = new Intent(TestimoniActivity.this, MemberActivity.class);
            startActivity(x);
            finish();
        }
        return status;
    }

    /**
     * Called by the carousel for each page position. It loads sampleImages[position] into that
     * page's ImageView, prefixing relative paths with the image host just as the click handler
     * does.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {

            try{
                // The placeholder is set first, so a page whose path is too short, or whose load
                // throws, still shows the no-image drawable.
                imageView.setImageResource(R.drawable.ic_no_image);
                String imgUrl = sampleImages[position];
                Utils.log("get image uri viewpager: " + imgUrl);
                if(imgUrl != null && imgUrl.length() > 5){
                    if(imgUrl.indexOf("http") <= -1){
                        imgUrl = "https://app-server.example/" + imgUrl;
                    }
                    // Glide first shows a half-size thumbnail and then crossfades to the full
                    // image. It caches both original and resized images on disk but skips the
                    // memory cache.
                    Glide.with(TestimoniActivity.this).load(imgUrl)
                            .centerCrop()
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(imageView);
                }
            }catch (Exception e){

            }

        }
    };


    /**
     * Loads the first video into the shared player. It stops and rewinds any current playback,
     * resets the player, and posts the new path to the main thread. Failures are only printed.
     */
    void onClickTxtVideo1(){
        try{
            Utils.log("video 1 "+ info.getVideo());
            try {
                if(videoLayout1.isPlaying()){
                    videoLayout1.pause();
                    videoLayout1.seekTo(0);
                }
                videoLayout1.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The path and listener are set in a posted runnable, so they apply after the reset
            // above has finished, on the next main-loop turn.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    try {
                        videoLayout1.setVideoPath(
                                info.getVideo()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // When the first video is prepared, it seeks to 300 ms and shows the
                            // play overlay. Tabs 2 and 3 register an empty listener, so only the
                            // first video brings up the overlay.
                            videoLayout1.seekTo(300);
                            imgPlay1.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
    }


    /**
     * Builds and shows the video bottom sheet. Up to three numbered tabs switch the single
     * videoLayout1 player between info's video paths, and the first video is loaded automatically.
     */
    void showVideoPage(){
        View view = getLayoutInflater().inflate(R.layout.video_sheet, null);
        String prefix = "";
        String title = "VIDEO (1)";
        prefix = "";
        TextView tdialog = (TextView) view.findViewById(R.id.title);
        tdialog.setText(prefix+ title);

        iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });


        // Only this one player exists in the sheet. Each tab resets it and loads its own path, so
        // switching tabs always stops the video that was playing.
        videoLayout1 = (FullscreenVideoLayout) view.findViewById(R.id.videomain1);
        txtNo1 = (TextView) view.findViewById(R.id.no1);
        txtNo2 = (TextView) view.findViewById(R.id.no2);
        txtNo3 = (TextView) view.findViewById(R.id.no3);


        // Tab 1 highlights itself with the accent colour, sets the others to the primary colour,
        // and reloads the first video through onClickTxtVideo1.
        txtNo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdialog.setText("VIDEO (1)");
                txtNo1.setBackgroundResource(R.color.colorAccent);
                txtNo2.setBackgroundResource(R.color.colorPrimary);
                txtNo3.setBackgroundResource(R.color.colorPrimary);
                onClickTxtVideo1();
            }
        });
        // Tab 2 runs the same stop, reset and posted-load sequence inline with getVideo2, but it
        // never shows the play overlay.
        txtNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdialog.setText("VIDEO (2)");
                txtNo1.setBackgroundResource(R.color.colorPrimary);
                txtNo2.setBackgroundResource(R.color.colorAccent);
                txtNo3.setBackgroundResource(R.color.colorPrimary);
                try{
                    Utils.log("video 2 "+ info.getVideo2());
                    try {
                        if(videoLayout1.isPlaying()){
                            videoLayout1.pause();
                            videoLayout1.seekTo(0);
                        }
                        videoLayout1.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                videoLayout1.setVideoPath(
                                        info.getVideo2()
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                }
                            });
                        }
                    });
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }
            }
        });
        // Tab 3 repeats the sequence with getVideo3. The highlight and title are updated before
        // the player is reset.
        txtNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdialog.setText("VIDEO (3)");
                Utils.log("video 3 "+ info.getVideo3());
                txtNo1.setBackgroundResource(R.color.colorPrimary);
                txtNo2.setBackgroundResource(R.color.colorPrimary);
                txtNo3.setBackgroundResource(R.color.colorAccent);
                try {
                    if(videoLayout1.isPlaying()){
                        videoLayout1.pause();
                        videoLayout1.seekTo(0);
                    }
                    videoLayout1.reset();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                videoLayout1.setVideoPath(
                                        info.getVideo3()
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tab 1 starts highlighted and is always visible. Tabs 2 and 3 appear only when their
        // paths are longer than five characters; for example, a null video3 keeps tab 3 hidden.
        txtNo1.setBackgroundResource(R.color.colorAccent);
        txtNo2.setVisibility(View.GONE);
        txtNo3.setVisibility(View.GONE);
        if(info.getVideo2() == null || !(info.getVideo2().length() > 5)){

        }else{
            txtNo2.setVisibility(View.VISIBLE);
        }
        if(info.getVideo3() == null || !(info.getVideo3().length() > 5)){

        }else{
            txtNo3.setVisibility(View.VISIBLE);
        }


        // The posted call runs 300 ms after this method returns. By then imgPlay1, the tab
        // listeners and the dialog are all set up, and the prepared listener in onClickTxtVideo1
        // needs imgPlay1.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    onClickTxtVideo1();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 300);


        imgPlay1 = (ImageView) view.findViewById(R.id.imgPlay1);
        imgPlay1.setVisibility(View.GONE);
        // Tapping the overlay hides it and the player controls, then starts playback 600 ms later
        // on the main thread.
        imgPlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgPlay1.setVisibility(View.GONE);

                try{
                    videoLayout1.hideControls();
                }catch (Exception e){
                    e.printStackTrace();
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoLayout1.start();
                    }
                }, 600);
            }
        });

        // Any touch on the player hides the overlay. Returning false leaves the touch unconsumed,
        // so the video layout's own handling still receives it.
        videoLayout1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgPlay1.setVisibility(View.GONE);
                return false;
            }
        });


        // The sheet replaces whatever dialogOptions held before and can be closed by back or by
        // touching outside.
        dialogOptions = new BottomSheetDialog(TestimoniActivity.this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Recomputes isFavorite from the stored favourites for this product id. It applies one tint
     * first and replaces it with a second tint only when the product is a favourite, so the fab
     * always ends with one of the two.
     */
    void setFavoriteClick(){
        isFavorite = Utils.checkIsFavorite(TestimoniActivity.this, prod.getId());
        int colorBg = new Color().parseColor("#F27155");
        fab.setBackgroundTintList(ColorStateList.valueOf(colorBg));

        Utils.log("isFavorite: isFavorite: "+ isFavorite);

        if(isFavorite){
            int colorBg2 = new Color().parseColor("#01A392");
            fab.setBackgroundTintList(ColorStateList.valueOf(colorBg2));
        }
    }

    /**
     * Fills the page from the info model. The order button starts visible and the video button
     * hidden. Both nested try blocks print and swallow any failure, which leaves the page as far
     * as it got.
     */
    void reloadPage(){
        try{
            order.setVisibility(View.VISIBLE);
            videoPlay.setVisibility(View.GONE);
            // Without an info model or title, the order button stays visible and the page keeps
            // the product layout.
            if(info == null || info.getTitle() == null){
                return;
            }

            // Info pages hide the order button. The video button appears only when the first video
            // path is longer than five characters, and it opens the video sheet.
            order.setVisibility(View.GONE);
            try{
                if(info.getVideo() != null && info.getVideo().length() > 5){
                    videoPlay.setVisibility(View.VISIBLE);
                    videoPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVideoPage();
                        }
                    });
                }

                if(info.getImage2() == null || !(info.getImage2().length() > 5)){

                }
                textName.setText(""+ info.getTitle());
                // The date line reads as the day label from Utils followed by a comma and the raw
                // creation date.
                String daylbl = Utils.getNameDayEngFromDate(info.getDateCreated());
                textPrice.setText(daylbl +", "+ info.getDateCreated());

                // Wraps the title in bold, followed by the message and an empty paragraph, inside
                // a minimal HTML page that the HtmlTextView renders.
                String text = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head>" +
                        "<body><div id=\"editor\"" +
                        " contenteditable=\"true\">" +
                        "___REPLACE___" +
                        "</div></body></html>";

                text = text.replace("___REPLACE___", "<strong>" + info.getTitle() + "</strong>" + "<br/>" + info.getPesan()
                        + "<p>&nbsp;</p>");

                Spanned spanText = Html.fromHtml(text);
                // Concatenating the Spanned into a String drops its styling, so textDesc shows the
                // title and the message as plain text.
                textDesc.setText(info.getTitle() + "\n" + spanText);
                textHtml.setHtml(text);
                ArrayList<String> arrayList = new ArrayList<>();

                // Collects image through image5 in that order, skipping null paths or paths of
                // five characters or fewer. For example, with only image and image3 set,
                // sampleImages becomes those two, at pages 0 and 1.
                String imgUrl = info.getImage();
                if(imgUrl != null && imgUrl.length() > 5){
                    arrayList.add(imgUrl);
                }
                imgUrl = info.getImage2();
                if(imgUrl != null && imgUrl.length() > 5){
                    arrayList.add(imgUrl);
                }

                imgUrl = info.getImage3();
                if(imgUrl != null && imgUrl.length() > 5){
                    arrayList.add(imgUrl);
                }

                imgUrl = info.getImage4();
                if(imgUrl != null && imgUrl.length() > 5){
                    arrayList.add(imgUrl);
                }

                imgUrl = info.getImage5();
                if(imgUrl != null && imgUrl.length() > 5){
                    arrayList.add(imgUrl);
                }

                sampleImages = new String[arrayList.size()];
                sampleImages = arrayList.toArray(sampleImages);

                // The page count is set from the new array, and the listener is registered again
                // so the carousel builds its pages from the replaced sampleImages.
                carouselView.setPageCount(sampleImages.length);
                carouselView.setImageListener(imageListener);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet listing the sellers currently held in depos. Picking one closes the
     * sheet and contacts that seller about this product.
     */
    void showChoiceSeller() {
        View view = this.getLayoutInflater().inflate(R.layout.list_sheet, null);
        String prefix = "";
        String title = "PILIHAN PENJUAL";
        prefix = "";
        TextView tdialog = (TextView) view.findViewById(R.id.title);
        tdialog.setText(prefix+ title);

        ListView list = (ListView) view.findViewById(R.id.listview);
        listAdapter = new DepoListAdapter(this.depos, this);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The sheet is cancelled before the seller is read, so it closes even if sending
                // then fails.
                dialogOptions.cancel();
                if (position > -1) {
                    DepoModel data = depos.get(position);
                    // Opens WhatsApp to the seller's phone number with the upper-cased product
                    // name as the message. A product without a name sends an empty message.
                    Utils.sendWhatApps(TestimoniActivity.this,
                            data.getNo_hp(),
                            prod.getNm() == null ? "" : prod.getNm().toUpperCase()
                    );
                }
            }
        });

        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button finishes the activity, and the item is still passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes this activity instead of navigating to a parent.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Adds or removes this product as a favourite on the server and, on success, reloads the
     * member's favourites into preferences. The fab listener starts it after the login check.
     */
    class PushFavoriteAsync extends AsyncTask<Void, Void, Void> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD comes from Utils and is dismissed in onPostExecute.
            hud = Utils.createProgressHUD(TestimoniActivity.this);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try{
                // The member is re-read on the background thread, so a login made since onCreate
                // is used.
                member = Utils.getMember(TestimoniActivity.this);

                SystemClock.sleep(50);
                System.gc();

                String uri = "https://app-server.example/api/wishlist_api.php?action=insert_favorit";

                // isFavorite picks the endpoint: insert when the product is not yet a favourite,
                // delete when it is.
                if(isFavorite){
                    uri = "https://app-server.example/api/wishlist_api.php?action=delete";
                }

                JSONObject jsonObject = new JSONObject();
                // Both ids are sent as strings under the keys "im" and "ip".
                jsonObject.accumulate("im", ""+ member.getId());
                jsonObject.accumulate("ip", ""+ prod.getId());
                String data = jsonObject.toString();

                Utils.log("uri: "+ uri);
                Utils.log("data: "+ data);

                String hasil = PushServer.post(uri, data);

                JSONObject resp = new JSONObject(hasil);
                Utils.log("code: "+ resp.getString("code"));
                // Only a "200" code goes on to reload the favourites. Any other code, or any
                // exception, leaves the stored list as it was.
                if("200".equals(resp.getString("code"))){
                    SystemClock.sleep(50);

                    uri = "https://app-server.example/api/wishlist_api.php?action=get_favorit";
                    jsonObject = new JSONObject();
                    // The reload sends the member id, phone number and stored latitude.
                    jsonObject.accumulate("im", ""+ member.getId());
                    jsonObject.accumulate("hp", ""+ member.getNo_hp());
                    jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TestimoniActivity.this));
                    data = jsonObject.toString();

                    Utils.log("uri: "+ uri);
                    Utils.log("data: "+ data);

                    hasil = PushServer.post(uri, data);

                    resp = new JSONObject(hasil);
                    Utils.log("code: "+ resp.getString("code"));
                    // The stored list is cleared before the code check, so removing the last
                    // favourite, which leaves no list to return, clears it in storage.
                    SharedPref.saveAbsenIPPref(TestimoniActivity.this, "");
                    if("200".equals(resp.getString("code"))){
                        JSONArray jArr = resp.getJSONArray("result");
                        SharedPref.saveAbsenIPPref(TestimoniActivity.this, jArr.toString());

                        // This flip happens off the UI thread. onPostExecute then recomputes
                        // isFavorite from the stored list through setFavoriteClick, so the value
                        // left afterwards comes from storage.
                        isFavorite = !isFavorite;
                    }
                }
            }catch (Exception e){
            }

            return null;
        }

        /**
         * Runs whether the request succeeded or not, so the thank-you toast shows either way and
         * the fab tint is refreshed from storage.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                hud.dismiss();
                Utils.toast(TestimoniActivity.this, "Terima kasih...");
                setFavoriteClick();
            }catch (Exception e){

            }
        }
    }

    /**
     * Loads the seller list and refreshes the stored favourites in one background pass. onCreate
     * starts it, and onPostExecute hands the sellers to depos.
     */
    class GetUKMProdukAsync extends AsyncTask<String, Void, Void> {

        /**
         * Each task fills its own list, which is assigned to depos only when that task completes.
         */
        ArrayList<DepoModel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is reset on the UI thread before the load, so a repeated load never shows
            // old entries.
            depo = new DepoModel();
            depos = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(100);
            try{
                JSONObject jsonObject = new JSONObject();
                // Sellers are requested with only the stored latitude.
                jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TestimoniActivity.this));
                String data = jsonObject.toString();
                String url = "https://app-server.example/api/depo_api.php?action=get_depo";
                Utils.log("uri: "+ url);
                Utils.log("data: "+ data);
                String hasil = PushServer.post(url, data);

                JSONObject resp = new JSONObject(hasil);
                if("200".equals(resp.getString("code"))){
                    JSONArray jArr = resp.getJSONArray("result");
                    // The raw result is stored in preferences only when it is non-empty, and only
                    // then parsed into the loaded list.
                    if(jArr.length() > 0){
                        SharedPref.saveKategoriTausyiahPref(TestimoniActivity.this, jArr.toString());

                        for(int i = 0; i < jArr.length(); i++){
                            JSONObject jObj = jArr.getJSONObject(i);
                            DepoModel model = DepoModel.setModelFromJSON(jObj.toString());
                            loaded.add(model);
                        }
                    }
                }
            }catch (Exception e){
            }

            // The favourites request is in its own try block, so a failed seller load does not
            // skip it.
            try{
                SystemClock.sleep(50);
                System.gc();

                String uri = "https://app-server.example/api/wishlist_api.php?action=get_favorit";
                JSONObject jsonObject = new JSONObject();
                // Unlike PushFavoriteAsync's reload, this request sends only the member id.
                jsonObject.accumulate("im", ""+ member.getId());
                String data = jsonObject.toString();

                Utils.log("uri: "+ uri);
                Utils.log("data: "+ data);

                String hasil = PushServer.post(uri, data);

                JSONObject resp = new JSONObject(hasil);
                Utils.log("code: "+ resp.getString("code"));
                if("200".equals(resp.getString("code"))){
                    JSONArray jArr = resp.getJSONArray("result");
                    Utils.log("jArr.length() saveAbsenIPPref: "+ jArr.length());
                    // An empty favourite list leaves the previously stored list in place.
                    if(jArr.length() > 0){
                        SharedPref.saveAbsenIPPref(TestimoniActivity.this, jArr.toString());
                        Utils.log("jArr.length(): saveAbsenIPPref async");
                    }
                }
            }catch (Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Publishes the loaded sellers on the UI thread. If the seller request failed or
            // returned nothing, depos becomes an empty list.
            depos = loaded;
        }
    }
}
