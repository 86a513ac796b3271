/*
 * Shows the detail page for one item handed over in the launching intent as Gson JSON: a slider
 * entry, a notification, an info article or a product. It fills a collapsing toolbar, an image
 * carousel and an HTML description, and for products it runs a buying flow. That flow goes login
 * check, then email check, then a quantity sheet, then an address and payment sheet, and ends with
 * an order POST. Start-up background tasks save payment categories, cities, depots and favourites
 * as JSON in SharedPref, and the order sheets later rebuild their lists from those saved strings.
 * Fields such as qty, totPrice, getNote, idKel and defKdPayment carry state from one bottom sheet
 * to the next. The dialogOptions field always points at the sheet opened most recently.
 */
package com.dalsavia.app.page;

import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.ImageZoomActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.DepoListAdapter;
import com.dalsavia.app.extend.FullscreenVideoLayout;
import com.dalsavia.app.model.CityModel;
import com.dalsavia.app.model.DepoModel;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.model.KategoriPaymentModel;
import com.dalsavia.app.model.KecamatanModel;
import com.dalsavia.app.model.KelurahanModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.NotifModel;
import com.dalsavia.app.model.OrderModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.model.ProvinsiModel;
import com.dalsavia.app.model.SettingModel;
import com.dalsavia.app.model.SliderModel;
import com.dalsavia.app.util.Constant;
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

/**
 * Everything runs on the main thread except the doInBackground bodies of the inner AsyncTask
 * classes. Each task field is cancelled before it is replaced, so a repeated tap leaves at most
 * one live task per field.
 */
public class DetailScrollActivity extends AppCompatActivity {

    /**
     * Holds the latest favourite toggle task so that a second tap on the FAB can cancel the first
     * one before starting a new one.
     */
    PushFavoriteAsync pushFavoriteAsync;
    CollapsingToolbarLayout collapsingToolbarLayout;
    FloatingActionButton fab;
    Button order, view;
    ImageButton videoPlay;

    FullscreenVideoLayout videoLayout1, videoLayout2;
    ImageView imgPlay1, imgPlay2;
    TextView txtNo1, txtNo2, txtNo3;

    TextView textName, textPrice, textDesc;
    HtmlTextView textHtml;
    CarouselView detailImageView;
    /**
     * These four models start as empty instances, and onCreate puts an empty instance back
     * whenever decoding fails, so reloadPage can test their getters without null checks on the
     * objects.
     */
    ProductModel prod = new ProductModel();
    InfoModel info = new InfoModel();
    NotifModel notif = new NotifModel();
    SliderModel slider = new SliderModel();
    /**
     * URLs shown by the carousel. Both carousel listeners index into this array, so setPageCount
     * must be called again each time the array is replaced, or a page index could run past its
     * end.
     */
    String[] sampleImages = new String[]{};
    String titleTop = "";

    MemberModel member = new MemberModel();
    /**
     * Chooses the delete action over insert_favorit in PushFavoriteAsync and picks the FAB tint.
     * setFavoriteClick overwrites it from Utils.checkIsFavorite.
     */
    boolean isFavorite = false;

    BottomSheetDialog dialogOptions, dialogOptionsInfo;
    ImageView imageIcon, iclose;
    TextView price, total, txtQty;
    Button btnPlus, btnMin;
    /**
     * Quantity on the order sheet. It is reset to the product's min_order each time the sheet
     * opens and is clamped between min_order and maxQty by the plus and minus buttons.
     */
    int qty = 1;
    /**
     * totHarga is the unit price and totPrice is totHarga times qty. For example, 12500 times 3
     * gives 37500. maxQty is the upper clamp for qty, taken from stock or from the MAX_BUY
     * setting.
     */
    int totHarga = 0, totPrice = 0, maxQty = 0;
    /**
     * Trimmed note text from the first order sheet, kept here so the second sheet can send it with
     * the order.
     */
    String getNote = "";

    UpdateMemberAsync updateMemberAsync;
    PushOrderHerbalAsync pushOrderHerbalAsync;
    GetKecamatanByKotaAsync getKecamatanByKotaAsync;
    GetKelurahanByKecamatanAsync getKelurahanByKecamatanAsync;
    GetInfoProdukAsync getInfoProdukAsync;
    GetUKMProdukAsync getUKMProdukAsync;

    SettingModel setting = new SettingModel();
    AutoCompleteTextView spinProp, spinKec, spinKel, spinKota, spinBank;
    TextView lblPayment, admPayment;

    ArrayList<ProvinsiModel> props = new ArrayList<>();
    ArrayList<CityModel> cities = new ArrayList<>();
    ArrayList<KecamatanModel> kecs = new ArrayList<>();
    ArrayList<KelurahanModel> kels = new ArrayList<>();
    /**
     * dataProps and kategPayment are display labels that run parallel to props and katPayments, so
     * a dropdown position maps straight to the model at the same index.
     */
    String[] dataProps, kategPayment;
    /**
     * idProp starts at "31", so loadCityByPropinsi has a filter value before any provinsi is
     * picked. idKel stays empty until a kelurahan is chosen, and order submit refuses an empty
     * idKel.
     */
    String idProp = "31", idKota = "", idKec = "", idKel = "";
    /**
     * Payment category chosen in the second order sheet. It defaults to the first entry of
     * katPayments, and its getKd value is sent as the order's kp field.
     */
    KategoriPaymentModel defKdPayment;
    ArrayList<KategoriPaymentModel> katPayments = new ArrayList<>();
    String getAddress = "";

    ArrayList<DepoModel> depos = new ArrayList<>();
    DepoListAdapter listAdapter;
    DepoModel depo;
    InfoModel infoProduct = new InfoModel();

    /**
     * Sent as the order's tp field. Nothing in this class reassigns it.
     */
    String tipePayment = "TRANSFER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_scroll);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PRODUK");
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // An int colour of 0 is fully transparent, so the toolbar title is hidden while the header
        // is expanded.
        collapsingToolbarLayout.setExpandedTitleColor(0);

        // Called before any view work, ahead of the first network task.
        Utils.setPolicyThread();

        member = Utils.getMember(this);

        // Reads the payment categories saved by a previous run. On a first run the list can be
        // empty until GetUKMProdukAsync stores them, which is why the order sheets call this
        // again.
        loadKategoriPayment();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log("fab clicked...");

                // checkIsLogin has already opened the login screen and finished this activity when
                // it returns false, so the handler must stop here.
                boolean isLogin = checkIsLogin();
                if (!isLogin) {
                    return;
                }

                if (pushFavoriteAsync != null) {
                    pushFavoriteAsync.cancel(true);
                }
                pushFavoriteAsync = new PushFavoriteAsync();
                // On API 11 and later the task goes to the thread pool, so it can run alongside
                // the other tasks instead of queueing behind them on the default serial executor.
                if (Build.VERSION.SDK_INT >= 11)
                    pushFavoriteAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    pushFavoriteAsync.execute();

            }
        });

        // Extras can be null when the activity is started without them. Every read below is
        // wrapped in try, so a missing extra just leaves the default.
        Bundle extras = getIntent().getExtras();

        try {
            titleTop = extras.getString("title");
            if (titleTop != null) {
                // Only a title longer than three characters replaces the default toolbar text. A
                // shorter or missing title keeps "PRODUK".
                if (titleTop.length() > 3) {
                    getSupportActionBar().setTitle("" + titleTop);
                }
            }
        } catch (Exception e) {
        }

        try {
            // A missing extra gives a null model or a parse error. Either way the catch swaps in
            // an empty model, so prod is never null after this.
            prod = new Gson().fromJson(extras.getString("objProduct"), ProductModel.class);
            Utils.log("data product " + prod.getNm());
        } catch (Exception e) {
            prod = new ProductModel();
        }

        try {
            info = new Gson().fromJson(extras.getString("objInfo"), InfoModel.class);
            Utils.log("data info " + info.getTitle());
        } catch (Exception e) {
            info = new InfoModel();
        }

        try {
            notif = new Gson().fromJson(extras.getString("objNotif"), NotifModel.class);
            Utils.log("data notif " + notif.getNm());
        } catch (Exception e) {
            notif = new NotifModel();
        }

        try {
            slider = new Gson().fromJson(extras.getString("objSlider"), SliderModel.class);
            Utils.log("data slider " + slider.getTitle());
        } catch (Exception e) {
            slider = new SliderModel();
        }

        //--- layout
        imageIcon = (ImageView) findViewById(R.id.image_icon);
        imageIcon.setVisibility(View.GONE);
        textName = (TextView) findViewById(R.id.text_nm);
        textPrice = (TextView) findViewById(R.id.text_price);
        textDesc = (TextView) findViewById(R.id.text_desc);
        textHtml = (HtmlTextView) findViewById(R.id.html_text);
        videoPlay = (ImageButton) findViewById(R.id.video_play);

        order = (Button) findViewById(R.id.order);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering needs a login first, then an email longer than five characters. Without
                // one the user is sent to the email update sheet, whose success path calls
                // showOrderProduk again.
                boolean isLogin = checkIsLogin();
                if (!isLogin) {
                    return;
                }

                member = Utils.getMember(DetailScrollActivity.this);
                try {
                    // An email saved locally in SharedPref overrides the member record when it is
                    // longer than two characters. This lets an email entered through
                    // showUpdateInfo count at once, before the member record is refreshed.
                    String getEmail = SharedPref.getEmailPref(DetailScrollActivity.this);
                    if (getEmail.length() > 2) {
                        member.setEmail("" + getEmail);
                    }
                } catch (Exception e) {
                }

                try {
                    if (member.getEmail() != null && member.getEmail().length() > 5) {
                        showOrderProduk();
                    } else {
                        Utils.toast(DetailScrollActivity.this, "Silahkan update email anda untuk melanjutkan transaksi...");
                        showUpdateInfo("email");
                    }
                } catch (Exception e) {
                }
            }
        });

        // Starts hidden. Only the product branch of reloadPage makes it visible.
        view = (Button) findViewById(R.id.view);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds the scan page address from the product's QR code value and opens it
                    // in WebviewActivity. An exception is swallowed, so a failure just leaves the
                    // user on this page.
                    String URL = "https://store.example/scan?cd=" + prod.getQrcode() + "&u=API_USER&p=API_PASSWORD";
                    Intent intent = new Intent(DetailScrollActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "" + URL);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        detailImageView = (CarouselView) findViewById(R.id.detailImageView);
        detailImageView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // The position comes from the carousel, which only knows the page count set from
                // sampleImages, so it stays within the array as long as the two are updated
                // together.
                String URI = sampleImages[position];
                Intent intent = new Intent(DetailScrollActivity.this, ImageZoomActivity.class);
                intent.putExtra("uri", URI);
                startActivity(intent);
            }
        });
        detailImageView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                String URI = sampleImages[position];
                // Images are cached on disk but not in memory, and a half-size thumbnail is shown
                // while the full image loads.
                Glide.with(DetailScrollActivity.this).load(URI)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
        });
        // Starts at zero pages, since the array is still empty. The reload calls below set the
        // real count.
        detailImageView.setPageCount(sampleImages.length);

        try {
            // Product images are loaded only when the main image path is longer than five
            // characters. If the info also has images, the info call below runs later and its list
            // replaces this one.
            if (prod != null && prod.getImage() != null) {
                if (prod.getImage().length() > 5) {
                    reloadImageProduct();
                }
            }
        } catch (Exception e) { }

        try {
            if (info != null && info.getImage() != null) {
                if (info.getImage().length() > 5) {
                    reloadImageInfo();
                }
            }
        } catch (Exception e) { }

        // reloadPage fills the text and header from whichever model is populated. loadProvinsi
        // prepares the provinsi dropdown labels from the saved JSON.
        reloadPage();
        loadProvinsi();

        try {
            // Products with is_amal equal to 1 have an info record linked through id_info. That
            // record is fetched so that its videos become playable from this page.
            if (prod.getIs_amal() == 1) {
                if (getInfoProdukAsync != null) {
                    getInfoProdukAsync.cancel(true);
                }
                getInfoProdukAsync = new GetInfoProdukAsync();
                if (Build.VERSION.SDK_INT >= 11)
                    getInfoProdukAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + prod.getId_info());
                else
                    getInfoProdukAsync.execute("" + prod.getId_info());
            }
        } catch (Exception e) { }

        // Always runs at start to refresh the saved payment types, cities, depots and favourites
        // that the order flow and the FAB depend on.
        if (getUKMProdukAsync != null) {
            getUKMProdukAsync.cancel(true);
        }
        getUKMProdukAsync = new GetUKMProdukAsync();
        if (Build.VERSION.SDK_INT >= 11)
            getUKMProdukAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            getUKMProdukAsync.execute();

    }

    /**
     * Collects up to five product image paths, skipping any null path or one of five or fewer
     * characters. It keeps their order and prefixes each with the store base address. For example,
     * if only image and image3 are set, the carousel gets two pages.
     */
    void reloadImageProduct() {
        ArrayList<String> myList = new ArrayList<>();
        try {
            String img = prod.getImage();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = prod.getImage2();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = prod.getImage3();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = prod.getImage4();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = prod.getImage5();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The array is replaced first and the page count set second, so the carousel never
            // asks for a position past the new array.
            sampleImages = myList.toArray(new String[myList.size()]);
            detailImageView.setPageCount(sampleImages.length);
            detailImageView.invalidate();
        } catch (Exception e) { }
    }

    /**
     * Works the same way as reloadImageProduct, but reads the five image fields of the info model.
     */
    void reloadImageInfo() {
        ArrayList<String> myList = new ArrayList<>();
        try {
            String img = info.getImage();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = info.getImage2();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = info.getImage3();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = info.getImage4();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
            img = info.getImage5();
            if (img != null) {
                if (img.length() > 5) {
                    String URI = "https://store.example/" + img;
                    myList.add(URI);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sampleImages = myList.toArray(new String[myList.size()]);
            detailImageView.setPageCount(sampleImages.length);
            detailImageView.invalidate();
        } catch (Exception e) { }
    }

    /**
     * A status preference equal to "1" (any case) means logged in. Otherwise it shows a toast,
     * opens MemberActivity and finishes this activity, so every caller must return straight away
     * on false.
     */
    boolean checkIsLogin() {
        boolean result = SharedPref.getStatusPref(DetailScrollActivity.this).equalsIgnoreCase("1");
        if (!result) {
            Utils.toast(DetailScrollActivity.this, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
            Intent intent = new Intent(DetailScrollActivity.this, MemberActivity.class);
            startActivity(intent);
            finish();
        }
        return result;
    }

    /**
     * Loads the first video into the shared player. It stops and rewinds any playback, resets the
     * player, and then sets the new path in a posted runnable, so the path change happens on a
     * later turn of the main loop after this click has been handled.
     */
    void onClickTxtVideo1() {
        try {
            Utils.log("video 1 " + info.getVideo());
            try {
                if (videoLayout1.isPlaying()) {
                    videoLayout1.pause();
                    videoLayout1.seekTo(0);
                }
                // Reset happens whether or not anything was playing, so the new path always starts
                // from a clean player.
                videoLayout1.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        videoLayout1.setVideoPath(info.getVideo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // Show a preview frame and the play button once ready
                        public void onPrepared(MediaPlayer mp) {
                            // Seeks slightly past the start so a frame shows instead of a blank
                            // view, then reveals the play button. Playback itself only starts from
                            // that button.
                            videoLayout1.seekTo(300);
                            imgPlay1.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e3) { }
        }
    }

    /**
     * Builds the video bottom sheet. Up to three selectors all play into the single videoLayout1
     * player. Selector 2 and 3 appear only when their video path is longer than five characters.
     * Video 1 is selected automatically once the sheet is built.
     */
    void showVideoPage() {
        View view = getLayoutInflater().inflate(R.layout.video_sheet, null);

        final TextView jml = (TextView) view.findViewById(R.id.title);
        jml.setText("" + "VIDEO (1)");

        iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });

        // The same player is reused for all three videos. Each selector resets it before loading
        // its own path.
        videoLayout1 = (FullscreenVideoLayout) view.findViewById(R.id.videomain1);

        txtNo1 = (TextView) view.findViewById(R.id.no1);
        txtNo2 = (TextView) view.findViewById(R.id.no2);
        txtNo3 = (TextView) view.findViewById(R.id.no3);
        txtNo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jml.setText("VIDEO (1)");
                txtNo1.setBackgroundResource(R.color.colorAccent);
                txtNo2.setBackgroundResource(R.color.colorPrimary);
                txtNo3.setBackgroundResource(R.color.colorPrimary);
                onClickTxtVideo1();
            }
        });
        // Switching to the second video reuses the reset-then-post order of onClickTxtVideo1, but
        // installs an empty prepared listener. It therefore neither seeks to a preview frame nor
        // reveals the play button.
        txtNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jml.setText("VIDEO (2)");
                txtNo1.setBackgroundResource(R.color.colorPrimary);
                txtNo2.setBackgroundResource(R.color.colorAccent);
                txtNo3.setBackgroundResource(R.color.colorPrimary);
                try {
                    Utils.log("video 2 " + info.getVideo2());
                    try {
                        if (videoLayout1.isPlaying()) {
                            videoLayout1.pause();
                            videoLayout1.seekTo(0);
                        }
                        videoLayout1.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                videoLayout1.setVideoPath(info.getVideo2());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e3) { }
                }
            }
        });
        // Same as the second selector, but with the third video path.
        txtNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jml.setText("VIDEO (3)");
                Utils.log("video 3 " + info.getVideo3());
                txtNo1.setBackgroundResource(R.color.colorPrimary);
                txtNo2.setBackgroundResource(R.color.colorPrimary);
                txtNo3.setBackgroundResource(R.color.colorAccent);
                try {
                    try {
                        if (videoLayout1.isPlaying()) {
                            videoLayout1.pause();
                            videoLayout1.seekTo(0);
                        }
                        videoLayout1.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                videoLayout1.setVideoPath(info.getVideo3());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoLayout1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Video 1 is highlighted as selected by default. The other two selectors are hidden until
        // a long-enough path is found.
        txtNo1.setBackgroundResource(R.color.colorAccent);
        txtNo2.setVisibility(View.GONE);
        txtNo3.setVisibility(View.GONE);
        if (info.getVideo2() != null) {
            if (info.getVideo2().length() > 5) {
                txtNo2.setVisibility(View.VISIBLE);
            }
        }
        if (info.getVideo3() != null) {
            if (info.getVideo3().length() > 5) {
                txtNo3.setVisibility(View.VISIBLE);
            }
        }
        // Runs after show() at the end of this method, so the player is already attached to the
        // visible sheet when video 1 loads.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onClickTxtVideo1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);

        // Hidden until onPrepared reveals it for video 1.
        imgPlay1 = (ImageView) view.findViewById(R.id.imgPlay1);
        imgPlay1.setVisibility(View.GONE);
        imgPlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the overlay button and the player controls, then starts playback 600 ms
                // later on the main looper.
                imgPlay1.setVisibility(View.GONE);
                try {
                    videoLayout1.hideControls();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoLayout1.start();
                    }
                }, 600);
            }
        });
        // Any touch on the player hides the play overlay. Returning false lets the video layout
        // still handle the touch itself.
        videoLayout1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgPlay1.setVisibility(View.GONE);
                return false;
            }
        });

        // A new sheet replaces the dialogOptions reference each time. The close icon dismisses
        // whichever sheet that field holds.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Reuses one input sheet for four tipe values: "email", "name", "password" and "alamat". Each
     * shows different fields and is checked differently on submit. Any other value only changes
     * the title. A valid submit sends tipe, the member id and the entered value to
     * UpdateMemberAsync.
     */
    void showUpdateInfo(final String tipe) {
        final EditText name, password, note, password_new, repassword_new;
        final TextInputLayout tiName, tiPhone, tiPassword, tiNote, tiPassNew, tiRepassNew;
        final TextView title;
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);

        title = (TextView) view.findViewById(R.id.title);
        tiName = (TextInputLayout) view.findViewById(R.id.ti_name);
        tiPhone = (TextInputLayout) view.findViewById(R.id.ti_phone);
        tiPassword = (TextInputLayout) view.findViewById(R.id.ti_password);
        tiPassNew = (TextInputLayout) view.findViewById(R.id.ti_password_new);
        tiRepassNew = (TextInputLayout) view.findViewById(R.id.ti_repassword_new);
        tiNote = (TextInputLayout) view.findViewById(R.id.ti_note);
        name = (EditText) view.findViewById(R.id.name);
        password = (EditText) view.findViewById(R.id.password);
        password_new = (EditText) view.findViewById(R.id.password_new);
        repassword_new = (EditText) view.findViewById(R.id.repassword_new);
        note = (EditText) view.findViewById(R.id.note);

        if (tipe.equalsIgnoreCase("email")) {
            title.setText("Update Email");
            tiName.setVisibility(View.VISIBLE);
            tiName.setHint("Email");
            name.setHint("Email");
            String getName = "";
            try {
                // The current email pre-fills the field only when it is longer than one character.
                // Otherwise the field starts empty.
                if (member.getEmail() != null && member.getEmail().length() > 1) {
                    getName = member.getEmail();
                }
            } catch (Exception e) { }
            name.setText("" + getName);
            tiPhone.setVisibility(View.GONE);
            tiPassword.setVisibility(View.GONE);
        } else if (tipe.equalsIgnoreCase("name")) {
            title.setText("Update Nama Lengkap");
            tiName.setVisibility(View.VISIBLE);
            tiName.setHint("Nama Lengkap");
            name.setHint("Nama Lengkap");
            String getName = "";
            try {
                if (member.getNm() != null && member.getNm().length() > 1) {
                    getName = member.getNm();
                }
            } catch (Exception e) { }
            name.setText("" + getName);
            tiPhone.setVisibility(View.GONE);
            tiPassword.setVisibility(View.GONE);
        } else if (tipe.equalsIgnoreCase("password")) {
            // The password mode shows three fields: the old password plus the new password entered
            // twice.
            title.setText("Ganti Password");
            tiName.setVisibility(View.GONE);
            tiPhone.setVisibility(View.GONE);
            tiPassword.setVisibility(View.VISIBLE);
            tiPassNew.setVisibility(View.VISIBLE);
            tiRepassNew.setVisibility(View.VISIBLE);
            tiPassword.setHint("Password Lama");
            password.setHint("Password Lama");
        } else if (tipe.equalsIgnoreCase("alamat")) {
            title.setText("Update Alamat");
            tiNote.setVisibility(View.VISIBLE);
            tiNote.setHint("Alamat Lengkap");
            note.setHint("Alamat Lengkap");
            tiPhone.setVisibility(View.GONE);
            tiPassword.setVisibility(View.GONE);
            String getTo = "";
            try {
                if (member.getAddress() != null && member.getAddress().length() > 1) {
                    getTo = member.getAddress();
                }
            } catch (Exception e) { }
            note.setText("" + getTo);
        } else {
            title.setText("Update Informasi");
        }

        Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before validation, so an invalid entry only shows a toast and
                // the user has to reopen the sheet to try again.
                dialogOptions.dismiss();
                String getName = name.getText().toString();

                if (tipe.equalsIgnoreCase("email")) {
                    if (getName.length() < 1 || !Constant.validEmail(getName)) {
                        Utils.toast(DetailScrollActivity.this, "Email invalid...");
                        return;
                    }
                } else if(tipe.equalsIgnoreCase("name")) {
                    if (getName.length() < 1) {
                        Utils.toast(DetailScrollActivity.this, "Nama Lengkap masih belum lengkap...");
                        return;
                    }
                } else if(tipe.equalsIgnoreCase("alamat")) {
                    // In address mode the value comes from the multi-line note field rather than
                    // the name field.
                    getName = note.getText().toString();
                    if (getName.length() < 1) {
                        Utils.toast(DetailScrollActivity.this, "Alamat masih belum lengkap...");
                        return;
                    }
                } else if(tipe.equalsIgnoreCase("password")) {
                    String oldPwd = password.getText().toString();
                    getName = password_new.getText().toString();
                    String newPwd = repassword_new.getText().toString();

                    if (oldPwd.length() < 1) {
                        Utils.toast(DetailScrollActivity.this, "Password Lama belum lengkap...");
                        return;
                    }
                    // The old password is compared with the member's locally stored real_password
                    // before any request is sent.
                    if (!oldPwd.equals(member.getReal_password())) {
                        Utils.toast(DetailScrollActivity.this, "Password Lama masih salah...");
                        return;
                    }
                    // getName holds the first new-password entry and newPwd the repeat. Both must
                    // be non-empty and equal.
                    if (getName.length() < 1) {
                        Utils.toast(DetailScrollActivity.this, "Password Baru belum lengkap...");
                        return;
                    }
                    if (newPwd.length() < 1) {
                        Utils.toast(DetailScrollActivity.this, "Ulangi Password Baru belum lengkap...");
                        return;
                    }
                    if (!getName.equals(newPwd)) {
                        Utils.toast(DetailScrollActivity.this, "Password Baru tidak sama...");
                        return;
                    }
                }

                if (tipe.equalsIgnoreCase("email")) {
                    // The email is saved locally before the server call, so the order button
                    // accepts it on the next tap even if the update request fails.
                    SharedPref.saveEmailPref(DetailScrollActivity.this, getName);
                }

                if (updateMemberAsync != null) {
                    updateMemberAsync.cancel(true);
                }
                updateMemberAsync = new UpdateMemberAsync();
                // In password mode the third parameter is the new password. The background task
                // adds the old one from the member record.
                if (Build.VERSION.SDK_INT >= 11)
                    updateMemberAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tipe, member.getId(), getName);
                else
                    updateMemberAsync.execute(tipe, member.getId(), getName);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        ImageView icon = (ImageView) view.findViewById(R.id.iclose);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * First order sheet, for choosing a quantity. It returns early when stock is below one.
     * Otherwise qty starts at min_order, and totPrice is derived from it for display and for the
     * next sheet.
     */
    void showOrderProduk() {
        member = Utils.getMember(this);
        if (prod.getStok() < 1) {
            Utils.toast(this, "Data stok produk masih kosong...\n");
            return;
        }

        // Reloaded here because GetUKMProdukAsync may have saved fresh categories since onCreate.
        loadKategoriPayment();

        final EditText note;
        View view = getLayoutInflater().inflate(R.layout.order_sheet, null);

        // The MAX_BUY setting can replace the stock as the upper limit for qty.
        setting = Utils.getSettingModelPrefByName(this, "MAX_BUY");

        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView desc = (TextView) view.findViewById(R.id.desc);
        desc.setText("" + prod.getNm() + "\nSTOK: " + prod.getStok() + " " + prod.getSatuan() + "\nHarga Satuan Rp. " + Utils.numberFormat(prod.getHarga_jual()) + "\n(Total harga belum termasuk ongkos kirim.)");

        qty = prod.getMin_order();
        totHarga = prod.getHarga_jual();
        totPrice = totHarga * qty;
        // maxQty defaults to the stock. A MAX_BUY nilai_idr that parses to a positive integer
        // replaces it. For example, with stock 20 and MAX_BUY "5", plus stops at 5. A value that
        // does not parse leaves the stock limit in place.
        maxQty = prod.getStok();
        try {
            if (setting != null && setting.getId() != null) {
                if (Integer.parseInt(setting.getNilai_idr()) > 0) {
                    maxQty = Integer.parseInt(setting.getNilai_idr());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        price = (TextView) view.findViewById(R.id.price);
        total = (TextView) view.findViewById(R.id.total);
        txtQty = (TextView) view.findViewById(R.id.qty);
        btnPlus = (Button) view.findViewById(R.id.plus);
        btnMin = (Button) view.findViewById(R.id.min);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped after incrementing. For example, at qty 5 with maxQty 5, a tap computes
                // 6 and sets it back to 5.
                qty++;
                if (qty > maxQty) {
                    qty = maxQty;
                }
                hitungTotalHarga();
            }
        });
        btnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped to min_order. For example, with min_order 2, a tap at qty 2 computes 1
                // and sets it back to 2.
                qty--;
                if (qty < prod.getMin_order()) {
                    qty = prod.getMin_order();
                }
                hitungTotalHarga();
            }
        });
        txtQty.setText("" + qty);
        price.setText("Harga Satuan Rp. " + Utils.numberFormat(totHarga));
        total.setText("Total Harga Rp. " + Utils.numberFormat(totPrice));
        note = (EditText) view.findViewById(R.id.note);

        final Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is trimmed and kept in a field because the next sheet, not this one,
                // sends the order.
                dialogOptions.dismiss();
                getNote = note.getText().toString().trim();

                showOrderProdukNext();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        ImageView icon = (ImageView) view.findViewById(R.id.iclose);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Rebuilds the unit price and total from the current qty, then refreshes all three labels. The
     * unit price is re-read from prod each time rather than cached.
     */
    void hitungTotalHarga() {
        txtQty.setText("" + qty);
        totHarga = prod.getHarga_jual();
        totPrice = totHarga * qty;
        price.setText("Harga Satuan Rp. " + Utils.numberFormat(totHarga));
        total.setText("Total Harga Rp. " + Utils.numberFormat(totPrice));
    }

    /**
     * Parses the saved provinsi JSON into props and upper-cased, trimmed names in dataProps at the
     * same indexes. Saved text of five characters or fewer is treated as absent and leaves both
     * lists empty.
     */
    void loadProvinsi() {
        props = new ArrayList<>();
        try {
            int i = 0;
            JSONArray jArr = null;
            String isiPreferen = SharedPref.getResponsePropPref(DetailScrollActivity.this);
            if (isiPreferen.length() > 5) {
                jArr = new JSONArray(isiPreferen);
                dataProps = new String[jArr.length()];
                for(i = 0; i < jArr.length(); i++) {
                    ProvinsiModel prov = ProvinsiModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    dataProps[i] = prov.getNm().trim().toUpperCase();
                    props.add(prov);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Rebuilds katPayments from the saved JSON on every call. If parsing fails partway, the list
     * keeps the entries parsed before the failure.
     */
    void loadKategoriPayment() {
        try {
            katPayments = new ArrayList<>();
            int i = 0;
            JSONArray jArr = null;
            String isiPreferen = SharedPref.getTipePayPref(DetailScrollActivity.this);
            if (isiPreferen.length() > 5) {
                jArr = new JSONArray(isiPreferen);
                for(i = 0; i < jArr.length(); i++) {
                    KategoriPaymentModel kat = KategoriPaymentModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    katPayments.add(kat);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Second order sheet: payment type, delivery address and the provinsi, city, kecamatan and
     * kelurahan chain. It stops with a toast when no payment categories are saved. The city list
     * is filled from saved data when a provinsi is picked. Kecamatan and kelurahan lists are
     * fetched from the server when the level above is picked.
     */
    void showOrderProdukNext() {
        member = Utils.getMember(this);
        loadKategoriPayment();
        if (katPayments.isEmpty()) {
            Utils.toast(this, "Data tipe pembayaran masih kosong...");
            return;
        }

        // Labels line up with katPayments by index, so the dropdown position picks the matching
        // model in the item listener.
        kategPayment = new String[katPayments.size()];
        for (int i = 0; i < katPayments.size(); i++) {
            KategoriPaymentModel kat = katPayments.get(i);
            kategPayment[i] = kat.getNm().trim().toUpperCase();
        }

        final EditText add;
        final Button submit;
        View view = getLayoutInflater().inflate(R.layout.order_sheet_next, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        desc.setText("Total Harga Rp. " + Utils.numberFormat(totPrice) + "\n(Total harga belum termasuk ongkos kirim.)");

        add = (EditText) view.findViewById(R.id.address);
        lblPayment = (TextView) view.findViewById(R.id.lblPayment);
        admPayment = (TextView) view.findViewById(R.id.admPayment);

        String getTo = "";
        try {
            // The member address pre-fills the field only when it is longer than two characters.
            if (member.getAddress() != null && member.getAddress().length() > 2) {
                getTo = member.getAddress();
            }
        } catch (Exception e) { }
        add.setText("" + getTo);

        defKdPayment = katPayments.get(0);
        spinBank = (AutoCompleteTextView) view.findViewById(R.id.spin_bank);
        ArrayAdapter<String> newsAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kategPayment);
        spinBank.setAdapter(newsAdapter5);
        // Not focusable, so a tap goes to the click listener and opens the list instead of a
        // keyboard. The same pattern is used for the four address dropdowns.
        spinBank.setFocusable(false);
        spinBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinBank.showDropDown();
            }
        });
        spinBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    defKdPayment = katPayments.get(position);
                    // A category whose kd is "deposit" shows the member's balance. Any other
                    // category shows its admin fee.
                    if (defKdPayment.getKd().equalsIgnoreCase("deposit")) {
                        admPayment.setText("Saldo Deposit Rp. " + Utils.numberFormat(member.getSaldo()));
                    } else {
                        admPayment.setText("Adm. Rp. " + Utils.numberFormat(defKdPayment.getBiaya_admin()));
                    }
                } catch (Exception e) { }
            }
        });

        spinProp = (AutoCompleteTextView) view.findViewById(R.id.spin_prop);
        ArrayAdapter<String> newsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataProps);
        spinProp.setAdapter(newsAdapter);
        spinProp.setFocusable(false);
        spinProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinProp.showDropDown();
            }
        });
        spinProp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Utils.log("item setOnItemClickListener: " + dataProps[position]);
                    Utils.log("item setOnItemClickListener: " + props.get(position).getId());
                    // Picking a provinsi filters the saved city list at once. Kecamatan and
                    // kelurahan lists keep their old contents until a city is picked.
                    idProp = props.get(position).getId();
                    loadCityByPropinsi();
                } catch (Exception e) { }
            }
        });

        spinKec = (AutoCompleteTextView) view.findViewById(R.id.spin_kec);
        ArrayAdapter<String> kecAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{});
        spinKec.setAdapter(kecAdapter);
        spinKec.setFocusable(false);
        spinKec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinKec.showDropDown();
            }
        });
        spinKec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Utils.log("item setOnItemClickListener: " + kecs.get(position).getId());
                    // A new kecamatan cancels any pending kelurahan fetch and starts one for this
                    // id.
                    idKec = kecs.get(position).getId();
                    Utils.log("id kecamatan: " + idKec);
                    if (getKelurahanByKecamatanAsync != null) {
                        getKelurahanByKecamatanAsync.cancel(true);
                    }
                    getKelurahanByKecamatanAsync = new GetKelurahanByKecamatanAsync();
                    if (Build.VERSION.SDK_INT >= 11)
                        getKelurahanByKecamatanAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, idKec);
                    else
                        getKelurahanByKecamatanAsync.execute(idKec);
                } catch (Exception e) { }
            }
        });

        spinKota = (AutoCompleteTextView) view.findViewById(R.id.spin_kota);
        ArrayAdapter<String> kotaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{});
        spinKota.setAdapter(kotaAdapter);
        spinKota.setFocusable(false);
        spinKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinKota.showDropDown();
            }
        });
        spinKota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Utils.log("item setOnItemClickListener: " + cities.get(position).getId());
                    // A new city cancels any pending kecamatan fetch and starts one for this id.
                    idKota = cities.get(position).getId();
                    Utils.log("id kota: " + idKota);
                    if (getKecamatanByKotaAsync != null) {
                        getKecamatanByKotaAsync.cancel(true);
                    }
                    getKecamatanByKotaAsync = new GetKecamatanByKotaAsync();
                    if (Build.VERSION.SDK_INT >= 11)
                        getKecamatanByKotaAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, idKota);
                    else
                        getKecamatanByKotaAsync.execute(idKota);
                } catch (Exception e) { }
            }
        });

        spinKel = (AutoCompleteTextView) view.findViewById(R.id.spin_kel);
        ArrayAdapter<String> kelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{});
        spinKel.setAdapter(kelAdapter);
        spinKel.setFocusable(false);
        spinKel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinKel.showDropDown();
            }
        });
        spinKel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Utils.log("item setOnItemClickListener: " + kels.get(position).getId());
                    // Only the kelurahan id is sent with the order. The provinsi, city and
                    // kecamatan ids serve only to narrow the lists.
                    idKel = kels.get(position).getId();
                    Utils.log("id kelurahan: " + idKel);
                } catch (Exception e) { }
            }
        });

        submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the last category picked, or the first one when no pick was made.
                String getType = defKdPayment.getKd();
                Utils.log("get tipe kode payment: " + getType);

                String getTo = add.getText().toString().trim();
                if (getTo.length() < 1) {
                    Utils.toast(DetailScrollActivity.this, "Alamat masih belum lengkap...");
                    return;
                }
                // idKel is a field, so a kelurahan chosen on an earlier visit to this sheet still
                // passes this check.
                if (idKel.length() < 1) {
                    Utils.toast(DetailScrollActivity.this, "Data kelurahan masih belum lengkap...");
                    return;
                }

                getAddress = getTo;

                dialogOptions.dismiss();

                if (pushOrderHerbalAsync != null) {
                    pushOrderHerbalAsync.cancel(true);
                }
                pushOrderHerbalAsync = new PushOrderHerbalAsync();
                // Positional parameters: member id, total, address, kelurahan id, payment kd,
                // note, tipePayment, product id, qty. PushOrderHerbalAsync maps them in this same
                // order to im, to, ak, kl, kp, ct, tp, ip and qty.
                if (Build.VERSION.SDK_INT >= 11)
                    pushOrderHerbalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + member.getId(), "" + totPrice, "" + getAddress, "" + idKel, getType, "" + getNote, "" + tipePayment, "" + prod.getId(), "" + qty);
                else
                    pushOrderHerbalAsync.execute("" + member.getId(), "" + totPrice, "" + getAddress, "" + idKel, getType, "" + getNote, "" + tipePayment, "" + prod.getId(), "" + qty);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        ImageView icon = (ImageView) view.findViewById(R.id.iclose);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptions.dismiss();
            }
        });
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Refreshes isFavorite from Utils.checkIsFavorite and tints the FAB. It applies the first tint
     * and overrides it with the second only when the product is a favourite.
     */
    void setFavoriteClick() {
        isFavorite = Utils.checkIsFavorite(DetailScrollActivity.this, prod.getId());
        fab.setBackgroundTintList(ColorStateList.valueOf(0xfff27155));
        Utils.log("isFavorite: isFavorite: " + isFavorite);
        if (isFavorite)  {
            fab.setBackgroundTintList(ColorStateList.valueOf(0xff85c010));
        }
    }

    // Shows the first available content: slider, notification, info, then product
    void reloadPage() {
        try {
            order.setVisibility(View.VISIBLE);
            videoPlay.setVisibility(View.GONE);

            // Slider and notification both take a single image, and they fall through to the
            // page-count update at the end. A missing or short image returns before that update,
            // leaving the carousel empty.
            if (slider != null && slider.getTitle() != null) {
                // The template wraps the content in a viewport-scaled page. The ___REPLACE___
                // marker is swapped for the title, body and a trailing blank paragraph.
                String getUFrame = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";

                order.setVisibility(View.GONE);
                getSupportActionBar().setTitle("INFORMASI");
                collapsingToolbarLayout.setExpandedTitleColor(0);
                textName.setText("" + slider.getTitle());
                textPrice.setText(Utils.getNameDayEngFromDate(slider.getDate_created()) + ", " + slider.getDate_created());
                String value = (getUFrame.replace("___REPLACE___", "<strong>" + slider.getTitle() + "</strong><br/>" + slider.getDesc() + "<p>&nbsp;</p>"));
                // Concatenating the Spanned result with a String keeps only its text, so textDesc
                // shows the content without markup while textHtml renders it.
                textDesc.setText(slider.getTitle() + "\n" + Html.fromHtml(value));
                textHtml.setHtml(value);

                String img = slider.getImage();
                if (img != null) {
                    if (img.length() > 5) {
                        String URI = "https://store.example/" + img;
                        sampleImages = new String[]{URI};
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (notif != null && notif.getNm() != null) {
                String getUFrame = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";

                order.setVisibility(View.GONE);
                getSupportActionBar().setTitle("INFORMASI");
                collapsingToolbarLayout.setExpandedTitleColor(0);
                textName.setText("" + notif.getNm());
                textPrice.setText(Utils.getNameDayEngFromDate(notif.getDate_created()) + ", " + notif.getDate_created());
                String value = (getUFrame.replace("___REPLACE___", "<strong>" + notif.getNm() + "</strong><br/>" + notif.getDesc() + "<p>&nbsp;</p>"));
                textDesc.setText(notif.getNm() + "\n" + Html.fromHtml(value));
                textHtml.setHtml(value);

                String img = notif.getImage();
                if (img != null) {
                    if (img.length() > 5) {
                        String URI = "https://store.example/" + img;
                        sampleImages = new String[]{URI};
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (info != null && info.getTitle() != null) {
                String getUFrame = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";

                order.setVisibility(View.GONE);

                try {
                    // The video button is shown only when the first video path is longer than five
                    // characters. GetInfoProdukAsync can enable it later for linked products.
                    if (info.getVideo() != null) {
                        if (info.getVideo().length() > 5) {
                            videoPlay.setVisibility(View.VISIBLE);
                            videoPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showVideoPage();
                                }
                            });
                        }
                    }

                    textName.setText("" + info.getTitle());
                    textPrice.setText(Utils.getNameDayEngFromDate(info.getDateCreated()) + ", " + info.getDateCreated());
                    String value = (getUFrame.replace("___REPLACE___", "<strong>" + info.getTitle() + "</strong><br/>" + info.getPesan() + "<p>&nbsp;</p>"));
                    textDesc.setText(info.getTitle() + "\n" + Html.fromHtml(value));
                    textHtml.setHtml(value);
                } catch (Exception e) { e.printStackTrace(); }
                return;
            } else if (prod != null && prod.getNm() != null) {
                String getUFrame = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";

                try {
                    // The scan button is shown for every product.
                    view.setVisibility(View.VISIBLE);
                    // The favourite FAB and its tint appear only when is_amal is 0.
                    if (prod.getIs_amal() == 0) {
                        fab.setVisibility(View.VISIBLE);
                        setFavoriteClick();
                    }
                    textName.setText("" + prod.getNm());
                    textPrice.setText("Rp. " + Utils.numberFormat(prod.getHarga_jual()) + "/" + prod.getSatuan());
                    // The product template adds a bold stock line between the name and the
                    // description.
                    String value = (getUFrame.replace("___REPLACE___", "<strong>" + prod.getNm() + "</strong><br/><strong>STOK: " + prod.getStok() + " " + prod.getSatuan() + "</strong><br/>" + prod.getKet() + "<br/><br/>"));
                    textDesc.setText(prod.getNm() + "\n" + Html.fromHtml(value));
                    textHtml.setHtml(value);
                } catch (Exception e) { e.printStackTrace(); }
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only by the slider and notification branches after they set sampleImages.
        try {
            detailImageView.setPageCount(sampleImages.length);
            detailImageView.invalidate();
        } catch (Exception e) { }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes this page rather than navigating to a parent activity.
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
     * Toggles the product's favourite state on the server. It posts the member and product ids to
     * the delete or insert_favorit action, depending on isFavorite. On a 200 response it fetches
     * the full favourite list and saves it, and it flips isFavorite only when that fetch also
     * returns 200.
     */
    class PushFavoriteAsync extends AsyncTask<Void, Void, Void> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(DetailScrollActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The member is re-read on the background thread so the request uses the latest
                // login data.
                member = Utils.getMember(DetailScrollActivity.this);

                SystemClock.sleep(50);
                System.gc();
                String uri = "https://store.example/api/wishlist_api.php?action=insert_favorit";
                if (isFavorite) {
                    uri = "https://store.example/api/wishlist_api.php?action=delete";
                }

                JSONObject obj = new JSONObject();
                obj.accumulate("im", "" + member.getId());
                obj.accumulate("ip", "" + prod.getId());
                String data = obj.toString();
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String responsPush = PushServer.post(uri, data);
                JSONObject jObj = new JSONObject(responsPush);
                Utils.log("code: " + jObj.getString("code"));
                // The follow-up fetch runs only after the toggle succeeded. A failed toggle leaves
                // the saved list and isFavorite unchanged.
                if ("200".equals(jObj.getString("code"))) {

                    SystemClock.sleep(50);
                    JSONObject obj2 = new JSONObject();
                    obj2.accumulate("im", "" + member.getId());
                    obj2.accumulate("hp", "" + member.getNo_hp());
                    obj2.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                    String data2 = obj2.toString();
                    Utils.log("uri: " + "https://store.example/api/wishlist_api.php?action=get_favorit");
                    Utils.log("data: " + data2);
                    String respresp = PushServer.post("https://store.example/api/wishlist_api.php?action=get_favorit", data2);
                    JSONObject jObjRES = new JSONObject(respresp);
                    Utils.log("code: " + jObjRES.getString("code"));
                    // Cleared before the code check, so removing the last favourite clears it.
                    SharedPref.saveAbsenIPPref(DetailScrollActivity.this, "");
                    if ("200".equals(jObjRES.getString("code"))) {
                        JSONArray jArr = jObjRES.getJSONArray("result");
                        SharedPref.saveAbsenIPPref(DetailScrollActivity.this, jArr.toString());

                        isFavorite = !isFavorite;
                    }
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Every background error is caught silently, so the thank-you toast and the
            // recolouring happen whatever the server returned.
            try {
                hud.dismiss();
                Utils.toast(DetailScrollActivity.this, "Terima kasih...");
                setFavoriteClick();
            } catch (Exception e) { }
        }
    }

    /**
     * Sends a single member field update, or a password change, and then re-reads the member
     * record so the saved login JSON matches the server.
     */
    class UpdateMemberAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(DetailScrollActivity.this);
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                SystemClock.sleep(50);
                String uri = "https://store.example/api/member_api.php?action=update_member";
                JSONObject obj = new JSONObject();
                // params[0] is the tipe, params[1] the member id and params[2] the new value. The
                // field key changes with the tipe: em, fn or alm. A password uses the
                // change_password action with ia, old_pass and pass instead.
                String type = "" + params[0];
                if (type.equalsIgnoreCase("email")) {
                    uri = "https://store.example/api/member_api.php?action=update_member";
                    obj.accumulate("id", "" + params[1]);
                    obj.accumulate("em", "" + params[2]);
                } else if (type.equalsIgnoreCase("name")) {
                    uri = "https://store.example/api/member_api.php?action=update_member";
                    obj.accumulate("id", "" + params[1]);
                    obj.accumulate("fn", "" + params[2]);
                } else if (type.equalsIgnoreCase("alamat")) {
                    uri = "https://store.example/api/member_api.php?action=update_member";
                    obj.accumulate("id", "" + params[1]);
                    obj.accumulate("alm", "" + params[2]);
                } else if (type.equalsIgnoreCase("password")) {
                    uri = "https://store.example/api/member_api.php?action=change_password";
                    obj.accumulate("ia", "" + params[1]);
                    obj.accumulate("old_pass", "" + member.getReal_password());
                    obj.accumulate("pass", "" + params[2]);
                }

                String data = obj.toString();
                Utils.log("uri: " + uri);
                // Password payloads are not logged
                if (!type.equalsIgnoreCase("password")) {
                    Utils.log("data: " + data);
                }
                String responsePush = PushServer.post(uri, data);
                JSONObject jObj = new JSONObject(responsePush);
                Utils.log("code: " + jObj.getString("code"));
                // On success the member is looked up again by phone number with tp "2", and the
                // first result overwrites the saved login response. An empty result leaves the
                // saved login unchanged.
                if ("200".equals(jObj.getString("code"))) {

                    SystemClock.sleep(50);
                    System.gc();
                    JSONObject obj2 = new JSONObject();
                    obj2.accumulate("tp", "2");
                    obj2.accumulate("hp", "" + member.getNo_hp());
                    obj2.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                    String data2 = obj2.toString();
                    Utils.log("uri: " + "https://store.example/api/member_api.php?action=get_byhp");
                    Utils.log("data: " + data2);
                    String respresp = PushServer.post("https://store.example/api/member_api.php?action=get_byhp", data2);
                    JSONObject jObjRES = new JSONObject(respresp);
                    Utils.log("code: " + jObjRES.getString("code"));
                    if ("200".equals(jObjRES.getString("code"))) {
                        JSONArray jArr = jObjRES.getJSONArray("result");
                        if (jArr.length() > 0) {
                            JSONObject obj5 = jArr.getJSONObject(0);
                            SharedPref.saveResponseUserLoginPref(DetailScrollActivity.this, obj5.toString());
                        }
                    }
                } else {
                    // A non-200 reply keeps the server message, which onPostExecute uses to tell
                    // failure from success.
                    defMessage = jObj.getString("message");
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                // The member field is refreshed from the saved login whether or not the update
                // worked.
                member = Utils.getMember(DetailScrollActivity.this);
                // A message longer than three characters counts as failure. Otherwise the success
                // path reopens the quantity sheet, since this update is reached from the order
                // button.
                if (defMessage.length() > 3) {
                    Utils.toast(DetailScrollActivity.this, "Proses gagal..\n" + defMessage);
                } else {
                    Utils.toast(DetailScrollActivity.this, "Proses berhasil...");
                    showOrderProduk();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Lists the depots in depos in a sheet. Tapping one passes that depot's phone number and the
     * upper-cased product name to Utils.sendWhatApps.
     */
    void showChoiceSeller() {
        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("" + "PILIHAN PENJUAL");

        ListView menuListView = (ListView) view.findViewById(R.id.listview);
        listAdapter = new DepoListAdapter(depos, DetailScrollActivity.this);
        menuListView.setAdapter(listAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogOptions.cancel();
                // The depot is read from depos at the tapped position, so the adapter must show
                // that same list.
                if (position > -1) {
                    DepoModel depo = depos.get(position);
                    Utils.sendWhatApps(DetailScrollActivity.this, depo.getNo_hp(), prod.getNm().toUpperCase());
                }
            }
        });

        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Posts the order, then refreshes the saved order list for the member. The flags and
     * orderProses are reset in onPreExecute, so values from an earlier run never leak into the
     * result shown.
     */
    class PushOrderHerbalAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;
        boolean check = false;
        boolean error = false;
        String defMessage;
        OrderModel orderProses = new OrderModel();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(DetailScrollActivity.this);
            defMessage = "";
            check = false;
            error = false;
            orderProses = new OrderModel();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                SystemClock.sleep(50);
                JSONObject obj = new JSONObject();
                obj.accumulate("im", "" + params[0]);
                obj.accumulate("to", "" + params[1]);
                obj.accumulate("ak", "" + params[2]);
                obj.accumulate("kl", "" + params[3]);
                obj.accumulate("kp", "" + params[4]);
                obj.accumulate("ct", "" + params[5]);
                obj.accumulate("tp", "" + params[6]);
                obj.accumulate("ip", "" + params[7]);
                obj.accumulate("qty", "" + params[8]);
                // The device UUID and the saved latitude go with every order, next to the nine
                // positional fields.
                obj.accumulate("uuid", "" + Utils.getUUID(DetailScrollActivity.this));
                obj.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                String data = obj.toString();
                String uri = "https://store.example/api/order_api.php?action=order_herbal";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String respresp = PushServer.post(uri, data);
                Utils.log("respresprespresp: " + respresp);
                // The reply is trimmed before parsing, so surrounding whitespace does not break
                // the JSON parse.
                JSONObject jObj = new JSONObject(respresp.trim());
                Utils.log("code: " + jObj.getString("code"));
                if ("200".equals(jObj.getString("code"))) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    // check marks an accepted order. The first result item becomes orderProses,
                    // which showInfo uses to decide on the pay button.
                    check = true;

                    JSONObject obj2 = jArr.getJSONObject(0);
                    orderProses = OrderModel.setModelFromJSON(obj2.toString());
                }
                // The message is read for both success and non-200 replies, so the user also sees
                // why an order was refused.
                defMessage = jObj.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // error is set only by an exception, such as a network or parse failure. A plain
                // non-200 reply leaves it false.
                error = true;

            }
            // Runs even when the order step failed, so the saved order list is refreshed in every
            // case where a member id is stored.
            try {
                MemberModel myMember = Utils.getMember(DetailScrollActivity.this);
                if (myMember != null) {
                    if (myMember.getId() != null) {
                        if (myMember.getId().length() > 0) {
                            SystemClock.sleep(50);
                            JSONObject obj = new JSONObject();
                            obj.accumulate("im", "" + myMember.getId());
                            obj.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                            String data = obj.toString();
                            String uri = "https://store.example/api/order_api.php?action=get_order_herbal";
                            Utils.log("uri: " + uri);
                            Utils.log("data: " + data);
                            String respresp = PushServer.post(uri, data);
                            JSONObject jsonObj = new JSONObject(respresp);
                            Utils.log("code: " + jsonObj.getString("code"));
                            if ("200".equals(jsonObj.getString("code"))) {
                                JSONArray jArr = jsonObj.getJSONArray("result");
                                if (jArr.length() > 0) {
                                    SharedPref.saveResponsTransPref(DetailScrollActivity.this, jArr.toString());
                                }
                            } else {
                                // A non-200 reply clears the saved orders. A 200 reply with an
                                // empty result leaves the old value.
                                SharedPref.saveResponsTransPref(DetailScrollActivity.this, "");
                            }
                        }
                    }
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                // An exception during the order ends the activity. Otherwise a message longer than
                // five characters opens the info sheet, with a pointer to the orders menu added
                // when the order was accepted.
                if (error) {
                    finish();
                } else {
                    if (defMessage != null) {
                        if (defMessage.length() > 5) {
                            if (check) {
                                defMessage = defMessage + "\nCek Pesanan baru anda di menu Pesanan";
                            }
                            showInfo(defMessage, orderProses);
                        }
                    }
                    if (defMessage == null || defMessage.length() <= 5) {
                        member = Utils.getMember(DetailScrollActivity.this);
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Shows a server message in its own sheet, held in dialogOptionsInfo so it does not replace
     * the dialogOptions reference used by the order sheets. The message is wrapped in the HTML
     * template and rendered through Html.fromHtml.
     */
    void showInfo(final String dataMessage, final OrderModel orderProses) {
        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        String getUFrame = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";
        desc.setText(Html.fromHtml(getUFrame.replace("___REPLACE___", dataMessage + "<p>&nbsp;</p>")));
        title.setText("Informasi");

        final Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);
        submit.setText("BAYAR");
        submit.setVisibility(View.GONE);
        try {
            // The pay button appears only for an order with an id and a payment link longer than
            // five characters. It opens that link in WebviewActivity.
            if (orderProses.getId() != null) {
                if (orderProses.getLink_payment() != null && orderProses.getLink_payment().length() > 5) {
                    submit.setVisibility(View.VISIBLE);
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogOptionsInfo.dismiss();
                            Intent intent = new Intent(DetailScrollActivity.this, WebviewActivity.class);
                            intent.putExtra("url", "" + orderProses.getLink_payment());
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) { }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionsInfo.dismiss();
            }
        });
        ImageView icon = (ImageView) view.findViewById(R.id.iclose);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionsInfo.dismiss();
            }
        });
        dialogOptionsInfo = new BottomSheetDialog(this);
        dialogOptionsInfo.setContentView(view);
        dialogOptionsInfo.setCanceledOnTouchOutside(true);
        dialogOptionsInfo.setCancelable(true);
        dialogOptionsInfo.show();
    }

    /**
     * Filters the saved city JSON down to cities whose trimmed prop value equals idProp, and uses
     * their upper-cased names as the city dropdown labels. For example, with idProp "12", a city
     * with prop " 12 " matches after trimming. If the saved text is five characters or fewer, or
     * the saved array is empty, the dropdown falls back to the city_arrays resource.
     */
    void loadCityByPropinsi() {
        cities = new ArrayList<>();
        String[] selCities = getResources().getStringArray(R.array.city_arrays);

        int i = 0;
        JSONArray jArr = null;
        String isiPreferen = SharedPref.getResponseCityPref(DetailScrollActivity.this);
        if (isiPreferen.length() > 5) {
            try {
                jArr = new JSONArray(isiPreferen);
                if (jArr.length() > 0) {
                    for(i = 0; i < jArr.length(); i++) {
                        CityModel city = CityModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                        if (idProp.equals(city.getProp().trim())) {
                            cities.add(city);
                        }
                    }
                    i = 0;
                    // Labels are rebuilt from the filtered list so that dropdown index i matches
                    // cities.get(i).
                    selCities = new String[cities.size()];
                    for (CityModel cit : cities) {
                        selCities[i] = cit.getNm().trim().toUpperCase();
                        i++;
                    }
                }
            } catch (Exception e) { }
        }

        Utils.log("get kota list: " + selCities.length);
        ArrayAdapter<String> kotaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, selCities);
        spinKota.setAdapter(kotaAdapter);
    }

    /**
     * Fetches the kelurahan list for one kecamatan id and rebuilds kels and the kelurahan
     * dropdown. kels is replaced on the main thread before the background fetch fills it.
     */
    public class GetKelurahanByKecamatanAsync extends AsyncTask<String, Void, Void> {
        String defMessage = "";
        String[] arrKelurahan = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arrKelurahan = null;
            kels = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Waits 300 ms before the request.
            SystemClock.sleep(300);
            try {
                defMessage = "";
                // 0 = id kecamatan
                String uri = "https://store.example/api/kelurahan_api.php?action=get_bykecamatan";
                // This endpoint takes a query-style "&id=" string through getResponsePush, unlike
                // the JSON bodies sent with post elsewhere.
                String data = "&id=" + params[0];
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String responsePush = PushServer.getResponsePush(uri, data);
                JSONObject obj = new JSONObject(responsePush);
                Utils.log("response.... " + obj.getString("code"));
                if ("200".equals(obj.getString("code"))) {
                    JSONArray jArrMenu = obj.getJSONArray("result");
                    if (jArrMenu.length() > 0) {
                        arrKelurahan = new String[jArrMenu.length()];
                        for (int i = 0; i < jArrMenu.length(); i++) {
                            JSONObject objMenu = jArrMenu.getJSONObject(i);
                            KelurahanModel kel = KelurahanModel.setModelFromJSON(objMenu.toString());
                            kels.add(kel);

                            // Labels are filled at the same index as kels, so the dropdown
                            // position picks the matching model.
                            arrKelurahan[i] = kel.getNm().trim().toUpperCase();
                        }
                    }
                } else {
                    defMessage = obj.getString("message");
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is replaced only when the server sent no error message. A 200 reply with
            // no results gives an empty list, clearing any earlier choices.
            if (defMessage.length() < 1) {
                ArrayAdapter<String> kelAdapter = new ArrayAdapter<String>(DetailScrollActivity.this, android.R.layout.simple_dropdown_item_1line, arrKelurahan != null ? arrKelurahan : new String[]{});
                spinKel.setAdapter(kelAdapter);
            }
        }
    }

    /**
     * Fetches the kecamatan list for one city id in the same way the kelurahan task does. It
     * rebuilds kecs and the kecamatan dropdown, which a later kecamatan pick uses to start the
     * kelurahan fetch.
     */
    public class GetKecamatanByKotaAsync extends AsyncTask<String, Void, Void> {
        String defMessage = "";
        String[] arrKecamatan = null;
        int position = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arrKecamatan = null;
            kecs = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... params) {
            SystemClock.sleep(300);
            try {
                defMessage = "";
                // 0 = id kota
                String uri = "https://store.example/api/kecamatan_api.php?action=get_bykota";
                String data = "&id=" + params[0];
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String responsePush = PushServer.getResponsePush(uri, data);
                JSONObject obj = new JSONObject(responsePush);
                Utils.log("response.... " + obj.getString("code"));
                if ("200".equals(obj.getString("code"))) {
                    JSONArray jArrMenu = obj.getJSONArray("result");
                    if (jArrMenu.length() > 0) {
                        arrKecamatan = new String[jArrMenu.length()];
                        for (int i = 0; i < jArrMenu.length(); i++) {
                            JSONObject objMenu = jArrMenu.getJSONObject(i);
                            KecamatanModel kec = KecamatanModel.setModelFromJSON(objMenu.toString());
                            kecs.add(kec);

                            arrKecamatan[i] = kec.getNm().trim().toUpperCase();
                        }
                    }
                } else {
                    defMessage = obj.getString("message");
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // As with kelurahan, a server message leaves the old dropdown in place, while an empty
            // result clears it.
            if (defMessage.length() < 1) {
                ArrayAdapter<String> kecAdapter = new ArrayAdapter<String>(DetailScrollActivity.this, android.R.layout.simple_dropdown_item_1line, arrKecamatan != null ? arrKecamatan : new String[]{});
                spinKec.setAdapter(kecAdapter);
            }
        }
    }

    /**
     * Loads the info record linked to a product and adopts it as info when it has an id. This lets
     * the video button and showVideoPage use that record's videos.
     */
    class GetInfoProdukAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            infoProduct = new InfoModel();
        }

        @Override
        protected Void doInBackground(String... params) {
            Utils.setPolicyThread();
            try {
                Utils.setPolicyThread();
                // 0 = id info
                SystemClock.sleep(50);
                System.gc();
                JSONObject obj = new JSONObject();
                // params[0] is the product's id_info, passed as a string.
                obj.accumulate("id", "" + params[0]);
                obj.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                String data = obj.toString();
                Utils.log("uri: " + "https://store.example/api/info_api.php?action=get_byid");
                Utils.log("data: " + data);
                String responsPush = PushServer.post("https://store.example/api/info_api.php?action=get_byid", data);
                JSONObject jObj = new JSONObject(responsPush);
                Utils.log("code: " + jObj.getString("code"));
                if ("200".equals(jObj.getString("code"))) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        JSONObject obj5 = jArr.getJSONObject(0);
                        infoProduct = InfoModel.setModelFromJSON(obj5.toString());
                    }
                }
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Utils.log("info produk video " + info.getIdInfo() + " video1: " + infoProduct.getVideo());
                Utils.log("info produk video " + info.getTitle() + " video2: " + infoProduct.getVideo2());
                // The fetched record replaces info only when its getIdInfo is non-empty. A failed
                // fetch leaves the model decoded from the intent.
                if (infoProduct.getIdInfo() != null) {
                    if (infoProduct.getIdInfo().length() > 0) {
                        info = infoProduct;
                    }
                }
                // Shows the video button when the adopted or original info has a first video path
                // longer than five characters.
                if (info.getVideo() != null) {
                    if (info.getVideo().length() > 5) {
                        videoPlay.setVisibility(View.VISIBLE);
                        videoPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showVideoPage();
                            }
                        });
                    }
                }
            } catch (Exception e) { }
        }
    }

    /**
     * Refreshes four saved lists one after another: payment categories, cities, depots and the
     * member's favourites. Each step has its own try, so one failure does not stop the next. Each
     * step saves only a non-empty 200 result, so an empty reply keeps the earlier saved copy.
     */
    class GetUKMProdukAsync extends AsyncTask<String, Void, Void> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // depo and depos are reset on the main thread before the background fetch adds to
            // depos.
            depo = new DepoModel();
            depos = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... params) {
            Utils.setPolicyThread();
            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject obj = new JSONObject();
                obj.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                String data = obj.toString();
                Utils.log("uri: " + "https://store.example/api/kategori_api.php?action=get_produk_payment");
                Utils.log("data: " + data);
                String responsPush = PushServer.post("https://store.example/api/kategori_api.php?action=get_produk_payment", data);
                JSONObject jObj = new JSONObject(responsPush);
                Utils.log("code: " + jObj.getString("code"));
                if ("200".equals(jObj.getString("code"))) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        // Read back by loadKategoriPayment, which the order sheets call again so
                        // they see this newer copy.
                        SharedPref.saveTipePayPref(DetailScrollActivity.this, jArr.toString());
                    }
                }
            } catch (Exception e) {}

            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject obj = new JSONObject();
                obj.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                String data = obj.toString();
                Utils.log("uri: " + "https://store.example/api/kota_api.php?action=get_kota");
                Utils.log("data: " + data);
                String responsPush = PushServer.post("https://store.example/api/kota_api.php?action=get_kota", data);
                JSONObject jObj = new JSONObject(responsPush);
                Utils.log("code: " + jObj.getString("code"));
                if ("200".equals(jObj.getString("code"))) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        // Read back by loadCityByPropinsi when a provinsi is picked.
                        SharedPref.saveResponseCityPref(DetailScrollActivity.this, jArr.toString());
                    }
                }
            } catch (Exception e) {}

            SystemClock.sleep(100);
            try {
                JSONObject objPush = new JSONObject();
                objPush.accumulate("lat", "" + SharedPref.getLatitudePref(DetailScrollActivity.this));
                String post = objPush.toString();
                Utils.log("uri: " + "https://store.example/api/depo_api.php?action=get_depo");
                Utils.log("data: " + post);
                String sResponse = PushServer.post("https://store.example/api/depo_api.php?action=get_depo", post);
                JSONObject jObj = new JSONObject(sResponse);
                if ("200".equals(jObj.getString("code"))) {
                    JSONArray jArr = jObj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        // The depot array is saved under this preference and also parsed into
                        // depos for showChoiceSeller.
                        SharedPref.saveKategoriTausyiahPref(DetailScrollActivity.this, jArr.toString());
                        for (int i = 0; i < jArr.length(); i++) {
                            DepoModel mbr = DepoModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                            depos.add(mbr);
                        }
                    }
                }
            } catch (Exception e) { }

            try {
                SystemClock.sleep(50);
                System.gc();
                JSONObject obj3 = new JSONObject();
                // Uses the member loaded in onCreate. The saved favourite list is replaced only
                // when the server returns at least one entry.
                obj3.accumulate("im", "" + member.getId());
                String data3 = obj3.toString();
                Utils.log("uri: " + "https://store.example/api/wishlist_api.php?action=get_favorit");
                Utils.log("data: " + data3);
                String responsPush3 = PushServer.post("https://store.example/api/wishlist_api.php?action=get_favorit", data3);
                JSONObject jObj3 = new JSONObject(responsPush3);
                Utils.log("code: " + jObj3.getString("code"));
                if ("200".equals(jObj3.getString("code"))) {
                    JSONArray jArr3 = jObj3.getJSONArray("result");
                    Utils.log("jArr.length() saveAbsenIPPref: " + jArr3.length());
                    if (jArr3.length() > 0) {
                        SharedPref.saveAbsenIPPref(DetailScrollActivity.this, jArr3.toString());
                        Utils.log("jArr.length(): saveAbsenIPPref async");
                    }
                }
            } catch (Exception e) { }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is refreshed here, so the pages and lists pick up the saved data only the
            // next time they read it.
            super.onPostExecute(aVoid);
        }
    }
}
