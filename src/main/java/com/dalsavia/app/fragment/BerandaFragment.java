/*
 * Builds a home screen from JSON cached in SharedPref: an image carousel, two middle slider cards,
 * a four-column category menu, a grid of latest products and a grid of promo products, plus a
 * balance line and four login-gated menu icons. onViewCreated reads the caches, wires the views
 * and adapters, then starts GetAllProductAsync. That task posts a series of JSON requests through
 * PushServer and writes each successful result back into SharedPref. Its onPostExecute re-reads
 * the product and category caches on the main thread, so the screen shows cached data first and
 * fresher data once the task ends. onResume re-reads the country title and the balance and, after
 * the first setup, reloads every list from the caches again.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalsavia.app.App;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.ImageZoomActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.MainMenuAdapter;
import com.dalsavia.app.adapter.ProductVerticalAdapter;
import com.dalsavia.app.model.KategoriModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.model.SliderModel;
import com.dalsavia.app.page.DepositHistoriActivity;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.page.TarikTunaiActivity;
import com.dalsavia.app.page.TransferActivity;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the home views, the cached lists they render and the task that refreshes those
 * caches. The list fields are replaced or cleared by the load methods and read by adapters and
 * listeners on the main thread.
 */
public class BerandaFragment extends Fragment {
    CarouselView carouselView;
    RecyclerView recyclerView;
    MainMenuAdapter adapter;
    ProductVerticalAdapter galAdapter;
    RecyclerView galleryView;
    RecyclerView productView;
    ProductVerticalAdapter productAdapter;
    TextView titleTopLang;
    TextView totSaldo;

    /**
     * Looked up through the activity in onViewCreated. Each click first calls
     * BottomMainActivity.checkIsLogin and does nothing more here when it returns false.
     */
    ImageView menuTransfer, menuTopup, menuWithdraw, menuRiwTopup;

    /**
     * Replaced by Utils.getMember on every setSaldoPoin call, so it holds the member as stored at
     * the last balance refresh.
     */
    MemberModel member = new MemberModel();
    /**
     * The same list object is handed to MainMenuAdapter, so it is only ever cleared and refilled,
     * never reassigned.
     */
    ArrayList<KategoriModel> categs = new ArrayList<>();
    /**
     * Reassigned by loadAllProducts and then pushed to galAdapter with setItemData, because the
     * adapter was built with an earlier list object.
     */
    ArrayList<ProductModel> prodLatest = new ArrayList<>();
    ArrayList<ProductModel> prodPromo = new ArrayList<>();
    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Image paths from the top slider cache, with the same indexes as sliders; its length is what
     * the carousel uses as its page count, so it must be rebuilt before each setPageCount.
     */
    String[] sampleImages = {};
    /**
     * Puts the section number into the arguments Bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static BerandaFragment newInstance(int sectionNumber) {
        BerandaFragment fragment = new BerandaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.log("onResume Beranda Fragment");
        // The title runs first because it may reload every list; the balance is then read on its
        // own.
        setTextLangCountry();
        setSaldoPoin();
    }

    /**
     * Re-reads the stored member and shows its saldo with the "Rp. " prefix and
     * Utils.numberFormat. Any exception, such as a null member, is swallowed and leaves the
     * previous text on screen.
     */
    void setSaldoPoin(){
        try{
            member = Utils.getMember(getActivity());
            totSaldo.setText("Rp. "+Utils.numberFormat(member.getSaldo()));
        }catch (Exception e){
        }
    }

    /**
     * Chooses the heading from the stored country code, case-insensitively, so "MY" and "my" both
     * pick set2. Any code other than au, my, sg or th, including an empty one, keeps the
     * Indonesian heading. A null pref throws inside the try, and the whole method is skipped
     * silently.
     */
    void setTextLangCountry() {
        try {
            String set1 = "Produk Negara Indonesia";
            String set2 = "Produk Negara Malaysia";
            String set3 = "Product Country Singapore";
            String set4 = "Product Country Thailand";
            String set5 = "Product Country Australia";

            String countryCode = SharedPref.getCountryNewPref(getActivity());
            String lang      = SharedPref.getLanguagePref(getActivity());

            // The four codes are distinct, so at most one of these branches changes set1.
            if (countryCode.equalsIgnoreCase("au")) {
                set1 = set5;
            }
            if (countryCode.equalsIgnoreCase("my")) {
                set1 = set2;
            }
            if (countryCode.equalsIgnoreCase("sg")) {
                set1 = set3;
            }
            if (countryCode.equalsIgnoreCase("th")) {
                set1 = set4;
            }

            lang.equalsIgnoreCase("us");
            lang.equalsIgnoreCase("ar");
            titleTopLang.setText("" + set1);

            // onViewCreated sets isFirst to false before the platform calls onResume, so this
            // reload runs on every resume, including the first.
            if (!isFirst) {
                // Both grids are emptied first; loadAllProducts below then fills them again from
                // the caches.
                galAdapter.setItemData(new ArrayList<>());
                productAdapter.setItemData(new ArrayList<>());
                loadDataSliderPref();
                loadDataSliderPrefMid();
                // The page count must follow the sampleImages array that loadDataSliderPref has
                // just rebuilt, or the carousel asks for positions the new lists don't have.
                carouselView.setPageCount(sampleImages.length);
                loadDataCategsPref();
                loadAllProducts();
            }
        }catch (Exception e){
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_beranda, container, false);
        titleTopLang = rootView.findViewById(R.id.titleTopLang);
        totSaldo = rootView.findViewById(R.id.saldo);
        // A press counts as a balance refresh when its raw X lies within the width of the
        // right-hand compound drawable (index 2, in left, top, right, bottom order), measured back
        // from the view's right edge.
        totSaldo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (totSaldo.getRight() - totSaldo.getCompoundDrawables()[2].getBounds().width())) {
                        boolean isLogin = ((BottomMainActivity) getActivity()).checkIsLogin();
                        if (isLogin) {
                            Utils.toast(getActivity(), "Perbarui Saldo...");
                            // The dots stay until the delayed setSaldoPoin in refreshSaldoMember
                            // writes the balance again.
                            totSaldo.setText("....");
                            refreshSaldoMember();
                        }
                        // The down event is consumed even when the user is not logged in, so the
                        // rest of that gesture never reaches the view; other touches return false
                        // and pass on.
                        return true;
                    }
                }
                return false;
            }
        });

        // Logs a SELECT_CONTENT event for this screen; any failure is only printed, so the view is
        // still returned.
        try {
            Bundle params = new Bundle();
            params.putString("item_id", "001032019");
            params.putString("item_name", "Home");
            params.putString("item_category", "Beranda");
            params.putString("content_type", "text");
            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Asks the activity to refresh its data, then re-reads the balance once after a fixed 4000 ms.
     * Whatever Utils.getMember returns at that moment is what replaces the dots.
     */
    void refreshSaldoMember() {
        // A failed cast or refresh is ignored, and the delayed balance read below is still
        // scheduled.
        try {
            ((BottomMainActivity) getActivity()).refreshAllDatas();
        } catch (Exception e) {

        }

        // Posted to the main looper because setSaldoPoin changes a TextView.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSaldoPoin();
                } catch (Exception e) {
                }
            }
        }, 4000);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        member = Utils.getMember(getActivity());

        menuTransfer = (ImageView) getActivity().findViewById(R.id.menuTransfer);
        menuWithdraw = (ImageView) getActivity().findViewById(R.id.menuWithdraw);
        menuTopup = (ImageView) getActivity().findViewById(R.id.menuTopup);
        menuRiwTopup = (ImageView) getActivity().findViewById(R.id.menuRiwTopup);

        menuTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = ((BottomMainActivity) getActivity()).checkIsLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), TransferActivity.class));
                }
            }
        });

        menuWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = ((BottomMainActivity) getActivity()).checkIsLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), TarikTunaiActivity.class));
                }
            }
        });

        menuTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = ((BottomMainActivity) getActivity()).checkIsLogin();
                if (isLogin) {
                    ((BottomMainActivity) getActivity()).showInputTopupDeposit();
                }
            }
        });

        menuRiwTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = ((BottomMainActivity) getActivity()).checkIsLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), DepositHistoriActivity.class));
                }
            }
        });


        // Both slider caches are read before the carousel is set up, so setPageCount and the
        // middle cards below see cached data at once.
        loadDataSliderPref();
        loadDataSliderPrefMid();
        carouselView = (CarouselView) getActivity().findViewById(R.id.carouselView);
        carouselView.setImageListener(imageListener);
        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // The URI comes from sampleImages and must be longer than 5 characters; null or
                // shorter entries open nothing and log no event.
                if (position > -1) {

                    String uri = sampleImages[position];
                    Utils.log("get image sampleImages " + uri);
                    if (uri != null && uri.length() > 5) {
                        String uriFull = uri;
                        // A path that contains "http" anywhere is used as it is; any other path,
                        // such as "img/a.jpg", gets the server's base address put in front.
                        if (uri.indexOf("http") > -1) {
                        } else {
                            uriFull = "https://store.example/" + uri;
                        }

                        Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
                        intent.putExtra("uri", uriFull);
                        startActivity(intent);

                        // The analytics event is sent after the zoom screen starts, and a failure
                        // there is only printed.
                        try {
                            Bundle params = new Bundle();
                            params.putString("item_id", "101032019");
                            params.putString("item_name", "Home");
                            params.putString("item_category", "SliderMiddle");
                            params.putString("content_type", "image");
                            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });

        sliderMid01 = (LinearLayout) getActivity().findViewById(R.id.sliderMid01);
        sliderMid02 = (LinearLayout) getActivity().findViewById(R.id.sliderMid02);
        // Opens the detail screen for the first middle slider only when the list has one with a
        // non-null title. The slider travels as Gson JSON under "objSlider", and the card is the
        // shared element named "product" in the scene transition.
        sliderMid01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidersMid.size() > 0) {
                    SliderModel obj = slidersMid.get(0);
                    if (obj != null && obj.getTitle() != null) {
                        try {
                            Bundle params = new Bundle();
                            params.putString("item_id", "101012019");
                            params.putString("item_name", "Home");
                            params.putString("item_category", "Slider1");
                            params.putString("content_type", "image");
                            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(getActivity(), DetailScrollActivity.class);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sliderMid01, "product");
                        intent.putExtra("objSlider", new Gson().toJson(obj));
                        startActivity(intent, options.toBundle());
                    }
                }
            }
        });
        // Same flow for the second middle slider, which needs at least two entries.
        sliderMid02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidersMid.size() > 1) {
                    SliderModel obj = slidersMid.get(1);
                    if (obj != null && obj.getTitle() != null) {
                        try {
                            Bundle params = new Bundle();
                            params.putString("item_id", "101022019");
                            params.putString("item_name", "Home");
                            params.putString("item_category", "Slider2");
                            params.putString("content_type", "image");
                            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getActivity(), DetailScrollActivity.class);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sliderMid02, "product");
                        intent.putExtra("objSlider", new Gson().toJson(obj));
                        startActivity(intent, options.toBundle());
                    }
                }
            }
        });
        txtSliderMid01 = (TextView) getActivity().findViewById(R.id.txt_sliderMid01);
        txtSliderMid02 = (TextView) getActivity().findViewById(R.id.txt_sliderMid02);
        subtxtSliderMid01 = (TextView) getActivity().findViewById(R.id.subtxt_sliderMid01);
        subtxtSliderMid02 = (TextView) getActivity().findViewById(R.id.subtxt_sliderMid02);
        imgSliderMid01 = (ImageView) getActivity().findViewById(R.id.img_sliderMid01);
        imgSliderMid02 = (ImageView) getActivity().findViewById(R.id.img_sliderMid02);
        // Both cards start hidden and each is shown only when its slider has an id. With exactly
        // one slider, get(1) throws after the first card is filled, and the catch leaves the
        // second card hidden.
        try {
            sliderMid01.setVisibility(View.GONE);
            sliderMid02.setVisibility(View.GONE);
            if (slidersMid.size() > 0) {
                if (slidersMid.get(0).getId() != null) {
                    sliderMid01.setVisibility(View.VISIBLE);
                    SliderModel obj = slidersMid.get(0);
                    txtSliderMid01.setText("" + obj.getTitle());
                    // Html.fromHtml turns the markup into styled text, and joining it with ""
                    // turns that into a plain String, so tags are removed and only the text is
                    // shown.
                    subtxtSliderMid01.setText("" + Html.fromHtml(obj.getDesc()));
                    String uri = obj.getImage();
                    if (uri != null && uri.length() > 5) {
                        uri = "https://store.example/" + uri;
                        // Glide shows a half-size thumbnail first and caches every size on disk,
                        // but keeps nothing in its memory cache.
                        Glide.with(getActivity()).load(uri)
                                .crossFade()
                                .thumbnail(0.5f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .into(imgSliderMid01);
                    }
                }
                if (slidersMid.get(1).getId() != null) {
                    sliderMid02.setVisibility(View.VISIBLE);
                    SliderModel obj = slidersMid.get(1);
                    txtSliderMid02.setText("" + obj.getTitle());
                    subtxtSliderMid02.setText("" + Html.fromHtml(obj.getDesc()));
                    String uri = obj.getImage();
                    if (uri != null && uri.length() > 5) {
                        uri = "https://store.example/" + uri;
                        Glide.with(getActivity()).load(uri)
                                .crossFade()
                                .thumbnail(0.5f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .into(imgSliderMid02);
                    }
                }
            }
        } catch (Exception e) {
        }

        // The category cache is loaded before the adapter exists, so the notify inside is skipped
        // and the adapter starts from the filled list.
        loadDataCategsPref();
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.mainIcon);
        int mNoOfColumns = 4;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mNoOfColumns));
        adapter = new MainMenuAdapter(getActivity(), categs);
        // Adds 2 dp, converted to pixels, around each menu item with edge spacing, using
        // GridSpacingItemDecoration below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the grid moves with the enclosing scroll container instead of
        // scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Both product adapters are still null here, so their setItemData calls throw and are
        // caught. The lists built now are then handed to the adapter constructors below.
        loadAllProducts();

        galleryView = (RecyclerView) getActivity().findViewById(R.id.galleryIcon);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        galleryView.setLayoutManager(mLayoutManager);
        galAdapter = new ProductVerticalAdapter(getActivity(), prodLatest);
        // ScaleInAnimatorAdapter wraps galAdapter so items scale in as they appear.
        galleryView.setAdapter(new ScaleInAnimatorAdapter(galAdapter, galleryView));
        ViewCompat.setNestedScrollingEnabled(galleryView, false);

        productView = (RecyclerView) getActivity().findViewById(R.id.productIcon);
        GridLayoutManager mLayoutProduct = new GridLayoutManager(getActivity(), 2);
        mLayoutProduct.setOrientation(GridLayoutManager.VERTICAL);
        productView.setLayoutManager(mLayoutProduct);
        productAdapter = new ProductVerticalAdapter(getActivity(), prodPromo);
        AlphaAnimatorAdapter animatorAdapter = new AlphaAnimatorAdapter(productAdapter, productView);
        // The fade-in of promo items starts after a 500 ms delay.
        animatorAdapter.getViewAnimator().setInitialDelayMillis(500);
        productView.setAdapter(animatorAdapter);
        ViewCompat.setNestedScrollingEnabled(productView, false);

        // Any earlier task is cancelled with interruption before a new one starts, so only the
        // newest task's onPostExecute runs.
        try {
            if (getAllProductAsync != null) {
                getAllProductAsync.cancel(true);
            }
            getAllProductAsync = new GetAllProductAsync();
            // On API 11 and above the task runs on the thread pool, so it is not queued behind
            // other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getAllProductAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                getAllProductAsync.execute();
        } catch (Exception e) {
        }
        // From here on, setTextLangCountry also reloads the lists.
        isFirst = false;
    }

    ImageView imgSliderMid01, imgSliderMid02;
    TextView txtSliderMid01, txtSliderMid02, subtxtSliderMid01, subtxtSliderMid02;
    LinearLayout sliderMid01, sliderMid02;
    /**
     * True until onViewCreated has finished wiring the adapters that setTextLangCountry uses.
     */
    boolean isFirst = true;

    /**
     * Working list rebuilt by each loadAllProducts call, which then becomes prodLatest itself.
     */
    ArrayList<ProductModel> prods = new ArrayList<ProductModel>();

    /**
     * Fills prodLatest with the first four entries of the all-products cache and prodPromo with up
     * to six category-27 entries from the product cache. Each adapter update sits in its own try,
     * so one failing does not skip the other. On a parse error the entries read so far are kept.
     */
    void loadAllProducts() {
        prods = new ArrayList<ProductModel>();
        try {
            // This return leaves the whole method, so a detached fragment updates neither list nor
            // adapter.
            if (getActivity() == null) {
                return;
            }
            String productPref = SharedPref.getProductAllPref(getActivity());
            JSONArray jArry2 = new JSONArray(productPref);
            for (int i = 0; i < jArry2.length(); i++) {
                // Stops after indexes 0 to 3; for a 10-entry cache, exactly four products are
                // kept.
                if (i == 4) {
                    break;
                } else {
                    ProductModel modDetail = ProductModel.setModelFromJSON(jArry2.getJSONObject(i).toString());
                    prods.add(modDetail);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ed) {
            }
        }
        try {
            // prodLatest and prods now refer to the same list object.
            prodLatest = prods;
            galAdapter.setItemData(prodLatest);
        } catch (Exception e) {

        }

        try {
            prodPromo = new ArrayList<ProductModel>();
            try {
                String productPref = SharedPref.getProductPref(getActivity());
                JSONArray jArry2 = new JSONArray(productPref);
                int index = 0;
                for (int i = 0; i < jArry2.length(); i++) {
                    // index counts only matches, so the scan goes past non-promo entries until six
                    // promos are found or the array ends. A product with a null category id throws
                    // here, and the promos found before it are kept.
                    if (index == 6) {
                        break;
                    } else {
                        ProductModel modDetail = ProductModel.setModelFromJSON(jArry2.getJSONObject(i).toString());
                        // only promo products (category 27), at most 6
                        if (modDetail.getId_kategori().equalsIgnoreCase("27")) {

                            ++index;

                            prodPromo.add(modDetail);
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ed) {
                }
            }
        } catch (Exception e) {

        }
        try {
            productAdapter.setItemData(prodPromo);
        } catch (Exception e) {

        }

    }

    /**
     * The categs list is refilled in place, so the menu adapter, which keeps the list it was given
     * in onViewCreated, shows reloads once it is notified.
     */
    void loadDataCategsPref() {
        try {
            // Cleared first, so an empty or unparsable cache leaves the menu empty rather than
            // stale.
            categs.clear();
            try {
                String categPref = SharedPref.getTop6KategPrefNew(getActivity());

                JSONArray jArry = new JSONArray(categPref);
                for (int i = 0; i < jArry.length(); i++) {
                    KategoriModel modDetail = KategoriModel.setModelFromJSON(jArry.getJSONObject(i).toString());
                    categs.add(modDetail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null on the first call from onViewCreated, because the adapter is created after this
            // load.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The current background task, kept so a new onViewCreated can cancel it.
     */
    GetAllProductAsync getAllProductAsync;
    /**
     * Top carousel models, read by position in imageListener.
     */
    ArrayList<SliderModel> sliders = new ArrayList<>();
    /**
     * Middle card models; index 0 and index 1 feed the two cards and their click handlers.
     */
    ArrayList<SliderModel> slidersMid = new ArrayList<>();

    /**
     * Resets sliders and sampleImages and then parses the cache, sizing sampleImages to the array
     * length. If parsing fails part-way, sampleImages keeps its full length with null entries at
     * the end while sliders is shorter. The carousel then shows the placeholder for those
     * positions.
     */
    void loadDataSliderPref() {
        sliders = new ArrayList<>();
        sampleImages = new String[]{};
        try {
            String sliderPref = SharedPref.getSubAddressPref(getActivity());
            JSONArray jArry = new JSONArray(sliderPref);
            if (jArry.length() > 0) {
                sampleImages = new String[jArry.length()];
            }
            for (int i = 0; i < jArry.length(); i++) {
                SliderModel modDetail = SliderModel.setModelFromJSON(jArry.getJSONObject(i).toString());
                sliders.add(modDetail);
                sampleImages[i] = modDetail.getImage();
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ed) {
            }
        }
    }

    /**
     * Reads the middle sliders from the cache that the slide request in GetAllProductAsync saves;
     * an empty or missing cache leaves the list empty.
     */
    void loadDataSliderPrefMid() {
        slidersMid = new ArrayList<>();
        try {
            String sliderPref = SharedPref.getResponseLatitudePref(getActivity());
            JSONArray jArry = new JSONArray(sliderPref);

            for (int i = 0; i < jArry.length(); i++) {
                SliderModel modDetail = SliderModel.setModelFromJSON(jArry.getJSONObject(i).toString());
                slidersMid.add(modDetail);
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ed) {
            }
        }
    }


    /**
     * Runs a fixed sequence of POST requests, each in its own try so one failure does not stop the
     * rest. Each block builds a JSON body, posts it with PushServer.post and, when the response
     * code is "200", saves the "result" array into a SharedPref cache. Some blocks clear their
     * cache on any other code, while others keep the old value. onPostExecute then re-reads the
     * product and category caches on the main thread.
     */
    class GetAllProductAsync extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            Utils.setPolicyThread();
            try {
                // Each block pauses 50 ms and asks for a garbage collection before its request.
                SystemClock.sleep(50);
                System.gc();

                JSONObject data = new JSONObject();
                data.accumulate("tp", "5");

                String dat = data.toString();
                String uri = "https://store.example/api/kategori_api.php?action=get_kategori";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveCatWisataPref: " + jArr.length());
                    // An empty result leaves the previous cache in place.
                    if (jArr.length() > 0) {
                        SharedPref.saveCatWisataPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): saveCatWisataPref async");
                    }
                }
            } catch (Exception e) {

            }

            // Requests tied to a member run only when a member with a non-empty id is stored.
            try {
                MemberModel mem = Utils.getMember(getActivity());
                if (mem != null && mem.getId() != null && mem.getId().length() > 0) {
                    SystemClock.sleep(50);
                    JSONObject data = new JSONObject();
                    data.accumulate("im", "" + mem.getId());
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String dat = data.toString();
                    String uri = "https://store.example/api/order_api.php?action=get_order_herbal";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + dat);
                    String response = PushServer.post(uri, dat);
                    JSONObject json = new JSONObject(response);
                    Utils.log("code: " + json.getString("code"));
                    if ("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        if (jArr.length() > 0) {
                            SharedPref.saveResponsTransPref(getActivity(), jArr.toString());
                        }
                    } else {
                        // Unlike the category block above, a non-200 reply clears this cache to
                        // "".
                        SharedPref.saveResponsTransPref(getActivity(), "");
                    }
                }
            } catch (Exception e) {

            }

            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject data = new JSONObject();
                data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));


                String dat = data.toString();
                String uri = "https://store.example/api/setting_api.php?action=get_setting_all";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveSettingPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveSettingPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): save saveSettingPref async");
                    }
                }
            } catch (Exception e) {

            }

            try {
                SystemClock.sleep(50);
                System.gc();


                JSONObject data = new JSONObject();
                data.accumulate("tp", "9");
                data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                String dat = data.toString();
                String uri = "https://store.example/api/slide_api.php?action=get_bytipe";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveResponseLatitudePref: " + jArr.length());
                    if (jArr.length() > 0) {
                        // This cache feeds loadDataSliderPrefMid, so the middle cards pick it up
                        // on the next resume.
                        SharedPref.saveResponseLatitudePref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): saveResponseLatitudePref async");
                    }
                } else {
                    // An empty string fails to parse as a JSON array in loadDataSliderPrefMid,
                    // which leaves slidersMid empty.
                    SharedPref.saveResponseLatitudePref(getActivity(), "");
                }
            } catch (Exception e) {

            }

            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject data = new JSONObject();
                data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));
                // The country code is sent in upper case, for example "my" becomes "MY"; a null
                // code throws here and this request is skipped.
                data.accumulate("ci", "" + SharedPref.getCountryNewPref(getActivity()).toUpperCase());

                String dat = data.toString();
                String uri = "https://store.example/api/produk_api.php?action=get_produk";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveProductPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        // This cache is what loadAllProducts scans for promo products.
                        SharedPref.saveProductPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): saveProductPref async");
                    }
                } else {
                    SharedPref.saveProductPref(getActivity(), "");
                }
            } catch (Exception e) {

            }

            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject data = new JSONObject();
                data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));
                data.accumulate("ci", "" + SharedPref.getCountryNewPref(getActivity()).toUpperCase());

                String dat = data.toString();
                String uri = "https://store.example/api/produk_paket_api.php?action=get_produk";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);

                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveProductAllPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        // This cache supplies the four latest products in loadAllProducts.
                        SharedPref.saveProductAllPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): save saveProductAllPref async");
                    }
                } else {
                    SharedPref.saveProductAllPref(getActivity(), "");
                }
            } catch (Exception e) {

            }


            try {
                SystemClock.sleep(50);
                System.gc();


                JSONObject data = new JSONObject();
                data.accumulate("tp", "2");

                String dat = data.toString();
                String uri = "https://store.example/api/kategori_api.php?action=get_kategori";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveTop6KategPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        // This cache is what loadDataCategsPref reads for the menu.
                        SharedPref.saveTop6KategPrefNew(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): save saveTop6KategPref async");
                    }
                }
            } catch (Exception e) {

            }

            try {
                MemberModel mem = Utils.getMember(getActivity());
                if (mem != null && mem.getId() != null && mem.getId().length() > 0) {
                    SystemClock.sleep(50);

                    JSONObject data = new JSONObject();
                    data.accumulate("tp", "1");
                    data.accumulate("hp", "" + mem.getNo_hp());
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String dat = data.toString();
                    String uri = "https://store.example/api/member_api.php?action=get_byhp";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + dat);
                    String response = PushServer.post(uri, dat);
                    JSONObject json = new JSONObject(response);
                    Utils.log("code: " + json.getString("code"));
                    if ("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");

                        if (jArr.length() > 0) {
                            // Only the first object of the result array is saved, not the array
                            // itself.
                            SharedPref.saveResponseUserLoginPref(getActivity(), jArr.getJSONObject(0).toString());
                        }
                    }
                }
            } catch (Exception e) {

            }

            try {
                MemberModel mem = Utils.getMember(getActivity());
                if (mem != null && mem.getId() != null && mem.getId().length() > 0) {
                    SystemClock.sleep(50);

                    JSONObject data = new JSONObject();
                    data.accumulate("im", "" + mem.getId());
                    data.accumulate("hp", "" + mem.getNo_hp());
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String dat = data.toString();
                    String uri = "https://store.example/api/wishlist_api.php?action=get_favorit";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + dat);
                    String response = PushServer.post(uri, dat);
                    JSONObject json = new JSONObject(response);
                    Utils.log("code: " + json.getString("code"));
                    if ("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");
                        if (jArr.length() > 0) {
                            SharedPref.saveNilaiIPPref(getActivity(), jArr.toString());

                        }
                    }
                }
            } catch (Exception e) {

            }


            try {
                SystemClock.sleep(50);
                System.gc();


                JSONObject data = new JSONObject();
                data.accumulate("tp", "21");

                String dat = data.toString();
                String uri = "https://store.example/api/info_api.php?action=get_info";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveResponseInfoBroadcastPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveResponseInfoBroadcastPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): saveBerita saveResponseInfoBroadcastPref async");

                    }
                }
            } catch (Exception e) {

            }

            try {
                SystemClock.sleep(50);
                System.gc();


                JSONObject data = new JSONObject();
                data.accumulate("tp", "22");

                String dat = data.toString();
                String uri = "https://store.example/api/info_api.php?action=get_info";
                Utils.log("uri: " + uri);
                Utils.log("data: " + dat);
                String response = PushServer.post(uri, dat);
                JSONObject json = new JSONObject(response);
                Utils.log("code: " + json.getString("code"));
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveResponseInfoUmumPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveResponseInfoUmumPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): saveBerita saveResponseInfoUmumPref async");

                    }
                }
            } catch (Exception e) {

            }

            try {
                SystemClock.sleep(50);
                System.gc();

                String lati = SharedPref.getLatitudePref(getActivity());
                // Skipped when the latitude pref is null or 5 characters or shorter; the next
                // block uses the same rule.
                if (lati == null || lati.length() <= 5) {
                } else {
                    JSONObject data = new JSONObject();
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String dat = data.toString();
                    String uri = "https://store.example/api/depo_api.php?action=get_depo";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + dat);
                    String response = PushServer.post(uri, dat);
                    JSONObject json = new JSONObject(response);
                    Utils.log("code: " + json.getString("code"));
                    if ("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");
                        Utils.log("jArr.length() depo saveKategoriTausyiahPref: " + jArr.length());
                        if (jArr.length() > 0) {
                            SharedPref.saveKategoriTausyiahPref(getActivity(), jArr.toString());
                            Utils.log("jArr.length(): saveDepo saveKategoriTausyiahPref async");

                        }
                    }
                }
            } catch (Exception e) {

            }

            try {
                SystemClock.sleep(50);
                System.gc();

                String lati = SharedPref.getLatitudePref(getActivity());
                if (lati == null || lati.length() <= 5) {
                } else {
                    JSONObject data = new JSONObject();
                    data.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String dat = data.toString();
                    String uri = "https://store.example/api/klinik_api.php?action=get_klinik";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + dat);
                    String response = PushServer.post(uri, dat);
                    JSONObject json = new JSONObject(response);
                    Utils.log("code: " + json.getString("code"));
                    if ("200".equals(json.getString("code"))) {
                        JSONArray jArr = json.getJSONArray("result");
                        Utils.log("jArr.length() depo saveKurirPref: " + jArr.length());
                        if (jArr.length() > 0) {
                            SharedPref.saveKurirPref(getActivity(), jArr.toString());
                            Utils.log("jArr.length(): saveKurirPref saveKurirPref async");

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
            try {
                loadAllProducts();
                if (getActivity() != null) {
                    loadDataCategsPref();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, for example 2 dp on a density of 2.0
     * gives 4 px.
     */
    private int dpToPx(int dps) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics()));
    }


    /**
     * Sets the placeholder first, so a reused view never keeps an older image when the URI is
     * missing or the position is past the end of sliders. Any exception leaves that placeholder in
     * place.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            try {
                imageView.setImageResource(R.drawable.ic_no_image);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                String uri = "";


                // Positions come from sampleImages.length, which can be larger than sliders after
                // a partial parse; get then throws into the catch below.
                uri = sliders.get(position).getImage();


                Utils.log("get image uri viewpager: " + uri);
                if (uri != null && uri.length() > 5) {
                    uri = "https://store.example/" + uri;

                    Glide.with(getActivity()).load(uri)
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(imageView);
                }
            } catch (Exception ed) {

            }

        }
    };


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Columns used to split the spacing; this need not match the layout manager's own span
         * count.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Worked example with includeEdge, spanCount 2 and spacing 4: column 0 gets left 4 and
         * right 2, column 1 gets left 2 and right 4. The outer edges get 4 and the middle gap gets
         * 2 + 2 = 4. Integer division rounds each share down.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every item gets bottom spacing, so each
                // row is separated once by the full spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Worked example without edges, spanCount 2 and spacing 4: column 0 gets left 0
                // and right 2, column 1 gets left 2 and right 0, so only the inner gap of 4
                // remains.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing instead of bottom spacing, which leaves the
                // outer top and bottom edges bare.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
