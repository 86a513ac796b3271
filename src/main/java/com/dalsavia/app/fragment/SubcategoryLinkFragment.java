/*
 * Shows a grid of subcategory items for one category and keeps it filled from values cached in
 * SharedPref, then refreshes that cache from the server in the background. onViewCreated first
 * draws whatever is already cached, then starts GetSubcategoryLinkAsync, which fetches settings
 * and the subcategory array and stores them under the key for the category id. When the task
 * finishes, the grid is rebuilt from the cache only if it is still empty. For titles containing
 * "pilpres", onResume also fills a two-slice pie chart from the host activity's data and may open
 * a video popup. For id "47", GetAllVariablesIPSync fills three more caches.
 */
package com.dalsavia.app.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.SubCategoryLinkAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.PaslonModel;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads title, id and link from its arguments, so instances must come from newInstance. If they
 * don't, getArguments() returns null and onViewCreated throws.
 */
public class SubcategoryLinkFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_ID = "id";
    private static final String ARG_LINK = "link";
    String title, id, link;
    ArrayList<SubkategoriModel> itemList = new ArrayList<>();

    /**
     * Built once when the class loads, by passing each hex string through rgb. Entry 0 colors the
     * first pie slice and entry 1 the second, in the order setColors receives them.
     */
    public static final int[] TWO_COLORS = {
            rgb("#ff0000"),
            rgb("#10b7db")
    };
    private PieChart chart;
    CardView chartCardview;
    TextView titleTop,paslon01,paslon02;
    EmptyRecyclerView mRecyclerView;
    SubCategoryLinkAdapter adapter;
    MemberModel member = new MemberModel();
    ArrayList<PaslonModel> paslons = new ArrayList<>();

    /**
     * Labels for the two pie slices, matched by index to paslons.get(0) and paslons.get(1).
     */
    protected final String[] parties = new String[] {
            "Paslon 01", "Paslon 02"
    };
    protected final String[] nm_paslons= new String[] {
            "Jokowi - Ma'ruf", "Prabowo - Sandi"
    };

    /**
     * Packs the three values into the argument Bundle, which Android keeps across fragment
     * re-creation, unlike plain fields.
     */
    public static SubcategoryLinkFragment newInstance(String title, String id, String link) {
        SubcategoryLinkFragment fragment = new SubcategoryLinkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ID, id);
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout and wires the back icon to pop the fragment back stack. Every other view
     * lookup happens later, in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layanan, container, false);
        ImageView bt_back = (ImageView) view.findViewById(R.id.back_logo);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // The member is loaded here and again in onViewCreated. Only GetAllVariablesIPSync reads
        // it, to send the phone number.
        member = Utils.getMember(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // View lookups below go through getActivity().findViewById rather than the fragment's own
        // view, so each id resolves against the activity's whole view tree.
        super.onViewCreated(view, savedInstanceState);
        member = Utils.getMember(getActivity());
        titleTop = (TextView) getActivity().findViewById(R.id.titleTop);
        chartCardview =  (CardView) getActivity().findViewById(R.id.chartCardview);
        chart = (PieChart) getActivity().findViewById(R.id.chart);
        paslon01 = (TextView) getActivity().findViewById(R.id.paslon01);
        paslon02 = (TextView) getActivity().findViewById(R.id.paslon02);
        mRecyclerView = (EmptyRecyclerView) getActivity().findViewById(R.id.listLayanan);
        // The adapter starts with the current itemList. loadSharedPrefDataLink later swaps in a
        // new list through setDataItem, because it reassigns itemList instead of clearing it.
        adapter = new SubCategoryLinkAdapter(getActivity(), itemList);
        // Each argument may be null. The title and id checks below are wrapped in try blocks, so a
        // null there is swallowed and leaves the layout defaults in place.
        this.title = getArguments().getString(ARG_TITLE);
        this.id = getArguments().getString(ARG_ID);
        this.link = getArguments().getString(ARG_LINK);
        Utils.log("id kategori : " + id);

        // The match ignores case, so "Pilpres" or "PILPRES" anywhere in the title reveals the
        // chart card.
        try {
            if (title.toLowerCase().contains("pilpres")) {
                chartCardview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

        // Concatenating with "" turns a null title into the text "null" rather than throwing.
        titleTop.setText("" + this.title);

        // Starts with four columns. loadSharedPrefDataLink drops this to two when fewer than five
        // items are cached.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(getActivity().findViewById(R.id.progLayanan));
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        // Cached data is drawn before the network task starts. When the cache already holds items,
        // GetSubcategoryLinkAsync therefore skips its progress dialog and does not redraw.
        loadSharedPrefDataLink();
        // The task is kept in a field, so a task from an earlier view of this same fragment
        // instance can still be running. Cancelling it stops two refreshes from writing the same
        // preferences at once.
        if (getSubcategoryLinkAsync != null) getSubcategoryLinkAsync.cancel(true);
        getSubcategoryLinkAsync = new GetSubcategoryLinkAsync();
        getSubcategoryLinkAsync.execute();

        // Only the category id "47" (case-insensitive compare) starts the extra three-request
        // task. A null id throws here and is silently skipped.
        try {
            if (id.equalsIgnoreCase("47")) {
                if (getAllVariablesIPSync != null) getAllVariablesIPSync.cancel(true);
                getAllVariablesIPSync = new GetAllVariablesIPSync();
                getAllVariablesIPSync.execute();
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Runs on every resume, so the chart data is reloaded and the popup timer is posted again each
     * time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (title.toLowerCase().contains("pilpres")) {
                // The cast requires the host to be BottomMainActivity. Any other host throws
                // ClassCastException, which is caught below, and no chart is drawn.
                paslons = ((BottomMainActivity) getActivity()).getPaslons();
                // Chart styling and data are applied only when the activity has at least one
                // entry. setDataPaslon then reads indexes 0 and 1.
                if (paslons.size() > 0) {
                    loadGraphicChart();
                    setDataPaslon();
                }
                // After 1.6 s the popup is shown if the VIDEO_SAKSI setting has status 1. The
                // runnable calls getActivity() later, outside this try, so run() catches its own
                // errors.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(Utils.getSettingModelPrefByName(getActivity(), "VIDEO_SAKSI").getStatus() == 1) {
                                popupVideoSaksi(mRecyclerView);
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }, 1600);
            }
        } catch (Exception e){e.printStackTrace();}
    }

    GetSubcategoryLinkAsync getSubcategoryLinkAsync;
    /**
     * Downloads the settings and the subcategory array in the background and stores them in
     * SharedPref. The fragment's adapter data is not touched from the background thread;
     * onPostExecute reloads from preferences on the main thread.
     */
    public class GetSubcategoryLinkAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog appears only when nothing was cached, for example on a first
            // visit to a category.
            if(itemList.size()<1) {
                progDialog = ProgressDialog.show(getActivity(), "", "Mohon menunggu...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Utils.setPolicyThread();

                SystemClock.sleep(50);
                System.gc();

                // On a new JSONObject, accumulate behaves like put. The latitude is turned into a
                // string, so the body looks like {"lat":"<value>"}.
                JSONObject jObject = new JSONObject();
                jObject.accumulate("lat", ""+ SharedPref.getLatitudePref(getActivity()));
                String data = jObject.toString();
                String URI = "https://api.app.example/api/setting_api.php?action=get_setting_all";
                Utils.log("uri: " + URI);
                Utils.log("data: " + data);
                String response = PushServer.post(URI, data);

                JSONObject jsonObject = new JSONObject(response);
                Utils.log("code: " + jsonObject.getString("code"));

                // Setting results are cached only for code "200" with a non-empty array. Any other
                // code clears the cache to "". A thrown exception leaves the old cache unchanged
                // and still lets the subcategory request below run.
                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray jArr = jsonObject.getJSONArray("result");
                    Utils.log("jArr.length() saveSettingPref: " + jArr.length());
                    if (jArr.length() > 0) {
                        SharedPref.saveSettingPref(getActivity(), jArr.toString());
                        Utils.log("jArr.length(): save saveSettingPref async");
                    }
                } else {
                    SharedPref.saveSettingPref(getActivity(), "");
                }
            } catch (Exception ex) {
            }

            // The settings request and the subcategory request run one after another on this
            // thread, separated by this fixed pause.
            SystemClock.sleep(800);

            try {
                Utils.setPolicyThread();

                JSONObject jObject = new JSONObject();
                // A non-null link replaces the default endpoint with the base URL plus link, and
                // the body stays an empty object {}. With link null and id "12", the default
                // endpoint receives {"ik":"12"}.
                String uri = "https://api.app.example/api/subkategori_api.php?action=get_subkategori";
                if (link != null) {
                    Utils.log("linklinklink: " + link);
                    uri = "https://api.app.example/api/" + link;
                }
                if(link != null){
                    uri = "https://api.app.example/api/" + link;
                } else {
                    jObject.accumulate("ik", "" + id);
                }
                String data = jObject.toString();

                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String response = PushServer.post(uri, data);

                JSONObject jsonObject = new JSONObject(response);
                Utils.log("response: " + jsonObject.getString("code"));

                // The generic cache is cleared before the code check. A non-200 response therefore
                // leaves it as "", while a parse failure above this line keeps the previous value.
                SharedPref.saveResponseTipePref(getActivity(), "");

                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray jArr = jsonObject.getJSONArray("result");

                    // The array is stored twice: in the generic response cache and, for ids 12,
                    // 14, 15, 16, 47 and 49, in that category's own cache. loadSharedPrefDataLink
                    // reads the category cache for those ids and the generic one for every other
                    // id.
                    SharedPref.saveResponseTipePref(getActivity(), jArr.toString());

                    if(id!=null && id.equalsIgnoreCase("12")) {
                        // save category news
                        SharedPref.saveCatNewsPref(getActivity(), jArr.toString());
                    } else if(id!=null && id.equalsIgnoreCase("14")) {
                        // save category wisata
                        SharedPref.saveCatWisataPref(getActivity(), jArr.toString());
                    } else if(id!=null && id.equalsIgnoreCase("15")) {
                        // save category lelang
                        SharedPref.saveCatLelangPref(getActivity(), jArr.toString());
                    } else if(id!=null && id.equalsIgnoreCase("16")) {
                        // save saksi TPS
                        SharedPref.saveSaksiTPSPref(getActivity(), jArr.toString());
                    } else if (id!=null && id.equalsIgnoreCase("47")) {
                        // save kategori info pelajar
                        SharedPref.saveSubkategIPPref(getActivity(), jArr.toString());
                    } else if(id!=null && id.equalsIgnoreCase("49")) {
                        // save category iklan
                        SharedPref.saveCatIklanPref(getActivity(), jArr.toString());
                    }

                } else {
                    // empty data
                    if(id!=null && id.equalsIgnoreCase("12")) {
                        // save category news
                        SharedPref.saveCatNewsPref(getActivity(), "");
                    } else if(id!=null && id.equalsIgnoreCase("14")) {
                        // save category wisata
                        SharedPref.saveCatWisataPref(getActivity(), "");
                    } else if(id!=null && id.equalsIgnoreCase("16")) {
                        // save saksi TPS
                        SharedPref.saveSaksiTPSPref(getActivity(), "");
                    } else if(id!=null && id.equalsIgnoreCase("15")) {
                        // save category lelang
                        SharedPref.saveCatLelangPref(getActivity(), "");
                    } else if (id!=null && id.equalsIgnoreCase("47")) {
                        // save kategori info pelajar
                        SharedPref.saveSubkategIPPref(getActivity(), "");
                    } else if(id!=null && id.equalsIgnoreCase("49")) {
                        // save category iklan
                        SharedPref.saveCatIklanPref(getActivity(), "");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is cancelled first, because it was only shown when the list was empty.
            super.onPostExecute(aVoid);
            try {
                if (progDialog != null) {
                    if (progDialog.isShowing()) {
                        progDialog.cancel();
                    }
                }
                // Fresh data reaches the screen right away only when the list was empty. If cached
                // items were already shown, the newly saved array appears the next time
                // loadSharedPrefDataLink runs.
                if(itemList.size()<1) {
                    loadSharedPrefDataLink();
                }
            }catch (Exception ex) { }
        }

        /**
         * cancel(true) in onViewCreated routes here instead of to onPostExecute, so the dialog
         * must also be closed here or it would stay on screen.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.cancel();
            }
        }
    }

    /**
     * Opens a focusable popup, anchored to the given view, with an embedded video page and a close
     * button. Any failure is printed and the popup is not shown.
     */
    void popupVideoSaksi(View v){
        try{
            View popupView = getLayoutInflater().inflate(R.layout.popup_video, null);
            // The last argument makes the popup focusable, so back presses and outside touches go
            // to the popup rather than the fragment. The popup takes its content's width and the
            // full height.
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            AdvancedWebView mWebView = (AdvancedWebView) popupView.findViewById(R.id.webview);
            WebSettings webSettings = mWebView.getSettings();
            // JavaScript and DOM storage are switched on and the user-agent string is replaced
            // before loadUrl, so the first request already uses these settings.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            String newUA= "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            webSettings.setUserAgentString(newUA);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            String url= "http://www.youtube.com/embed/mkn_sTMdGXE?autoplay=1&vq=small";
            mWebView.loadUrl(url);
            mWebView.setWebChromeClient(new WebChromeClient());

            ImageButton iclose = (ImageButton) popupView.findViewById(R.id.iclose);
            iclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // The popup is centered in the window of the anchor view and shifted 80 pixels down.
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 80);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a "#rrggbb" string to an opaque color int by splitting it into channels. Example:
     * "#10b7db" parses to 0x10b7db, giving r=0x10=16, g=0xb7=183 and b=0xdb=219.
     */
    public static int rgb(String hex) {
        // Parsing as long accepts eight hex digits without overflow. The cast keeps the low 32
        // bits, and the masks below keep only the low 24, so any alpha byte is dropped and
        // Color.rgb yields full opacity.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Only styles the chart: percent mode, a donut hole, the center text, rotation, the animation
     * and the legend. The slices come from setDataPaslon, which onResume calls right after this
     * method.
     */
    void loadGraphicChart(){
        try {
            // Percent mode makes each slice value its share of the total. With PercentFormatter,
            // totals of 300 and 100 are labelled 75 % and 25 %.
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(5, 10, 5, 10);
            chart.setDragDecelerationFrictionCoef(0.95f);
            chart.setCenterText(" Perolehan Suara \nPilpres - 2019 ");

            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.WHITE);
            chart.setTransparentCircleColor(Color.WHITE);
            chart.setTransparentCircleAlpha(110);
            // The hole covers 58 percent of the radius and the semi-transparent ring reaches 61
            // percent, leaving a 3-percent translucent band around the hole.
            chart.setHoleRadius(58f);
            chart.setTransparentCircleRadius(61f);
            chart.setDrawCenterText(true);
            chart.setRotationAngle(0);
            chart.setRotationEnabled(true);
            chart.setHighlightPerTapEnabled(true);
            chart.animateY(1400, Easing.EaseInOutQuad);
            // The legend sits below and to the right, outside the pie, with entries stacked
            // vertically.
            Legend l = chart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(-2f);
            l.setYOffset(0f);
            chart.setEntryLabelColor(Color.WHITE);
            chart.setEntryLabelTextSize(12f);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Precondition: paslons holds at least two entries. The two text lines are wrapped in their
     * own try, but the entry lines below are not, so a shorter list throws out to the catch in
     * onResume.
     */
    private void setDataPaslon() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        try{
            paslon01.setText("Paslon 01 : "+Utils.numberFormat(paslons.get(0).getTotal_suara())+" Suara");
            paslon02.setText("Paslon 02 : "+Utils.numberFormat(paslons.get(1).getTotal_suara())+" Suara");
        }catch (Exception e){}
        // Each slice value is the total vote count cast to float, with its label taken from
        // parties at the same index. The drawable is attached, but setDrawIcons(false) below keeps
        // it hidden.
        entries.add(new PieEntry(
                (float) paslons.get(0).getTotal_suara(),
                parties[0],
                getResources().getDrawable(R.drawable.icon)));
        entries.add(new PieEntry(
                (float) paslons.get(1).getTotal_suara(),
                parties[1],
                getResources().getDrawable(R.drawable.icon)));

        // Slice gaps of 4 and a selection shift of 1 keep a tapped slice almost in place.
        // Highlight-per-tap was enabled in loadGraphicChart.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(4f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(1f);

        // Colors are copied into a list in array order, so slice 0 gets TWO_COLORS[0] and slice 1
        // gets TWO_COLORS[1].
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : TWO_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        // Values are drawn in white at size 11, on top of the colored slices.
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // Highlights are cleared before the redraw, so a slice selected under the old data is not
        // carried over to the new values.
        chart.invalidate();
    }

    /**
     * Fills the same two-slice chart as setDataPaslon, but with fixed values. With 500000 and
     * 1270000, percent mode shows about 28.2 % and 71.8 % of the 1770000 total.
     */
    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < count ; i++) {
        }
        entries.add(new PieEntry(
                (float)500000,
                parties[0],
                getResources().getDrawable(R.drawable.icon)));
        entries.add(new PieEntry(
                (float)1270000,
                parties[1],
                getResources().getDrawable(R.drawable.icon)));

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(4f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(1f);

        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : TWO_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }

    /**
     * Rebuilds the grid from SharedPref alone and never touches the network, so it can run on the
     * main thread both before and after GetSubcategoryLinkAsync.
     */
    void loadSharedPrefDataLink() {
        Log.e("TAG", "loadSharedPrefDataLink id "+id);
        try {
            // A fresh list is created instead of clearing the old one. The adapter receives the
            // new list through setDataItem further down.
            itemList = new ArrayList<>();

            // The generic response cache is the default. The id checks below replace it with a
            // category's own cache for the ids that GetSubcategoryLinkAsync stores separately.
            String resp  = SharedPref.getResponseTipePref(getActivity());
            // memulai get kategori
            if(this.id!=null && this.id.equalsIgnoreCase("12")) {
                // get kategory news
                resp = SharedPref.getCatNewsPref(getActivity());
            } else if(this.id!=null && this.id.equalsIgnoreCase("14")) {
                // get category wisata
                resp = SharedPref.getCatWisataPref(getActivity());
            } else if(this.id!=null && this.id.equalsIgnoreCase("15")) {
                // get category lelang
                resp = SharedPref.getCatLelangPref(getActivity());
            } else if(this.id!=null && this.id.equalsIgnoreCase("16")) {
            // get saksi TPS
            resp = SharedPref.getSaksiTPSPref(getActivity());
        } else if (this.id!=null && this.id.equalsIgnoreCase("47")) {
                // get kategory info pelajar
                resp = SharedPref.getSubkategIPPref(getActivity());
            } else if(this.id!=null && this.id.equalsIgnoreCase("49")) {
                // get kategory iklan
                resp = SharedPref.getCatIklanPref(getActivity());
            }

            // Only strings longer than five characters are parsed. "", or "[]" from a 200 response
            // with an empty array, is treated as no data and leaves the list empty.
            Log.e("TAG", "resp  "+resp);
            // proses data
            if (resp.length()>5) {
                try {
                    JSONArray result = new JSONArray(resp);
                    Utils.log("info length : " + result.length());
                    // Each array element is turned back into a string and parsed by
                    // SubkategoriModel. A bad element stops the loop, but the items read before it
                    // are kept.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject json = result.getJSONObject(i);
                        SubkategoriModel model = SubkategoriModel.setModelFromJSON(json.toString());
                        itemList.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Log.e("TAG", "itemList size  "+itemList.size());
            // The adapter gets the list before the layout check below, so the grid shows the new
            // items whichever column count is chosen.
            adapter.setDataItem(itemList);

            // With 1 to 4 items, or none, the grid switches to two columns. With 5 or more it
            // keeps the four set in onViewCreated.
            if (itemList.size() < 5) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setEmptyView(getActivity().findViewById(R.id.progLayanan));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This runs apart from the block above, so the "not found" toast also appears when
            // loading failed with an exception.
            if (itemList.size() < 1) {
                Utils.toast(getActivity(), "Data tidak ditemukan...");
            }
        } catch (Exception ex){ex.printStackTrace();}

    }

    /////////////// GetAllVariablesIPSync //////////////
    GetAllVariablesIPSync getAllVariablesIPSync;
    /**
     * Started only for category id "47". Posts three requests one after another and caches each
     * result array under its own preference. Nothing on screen is updated when it finishes.
     */
    public class GetAllVariablesIPSync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.log("[getAllVariablesIPSync] push get getAllVariablesIPSync ....");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each request waits a short fixed time before it is sent. All three share one try
            // block, so an exception in an earlier request skips the ones after it.
            SystemClock.sleep(200);

            try{

                // The first two requests send the member's phone number as {"hp":"..."}. If the
                // number is null, string concatenation sends the text "null".
                JSONObject jObject = new JSONObject();
                jObject.accumulate("hp", "" + member.getNo_hp());

                String data = jObject.toString();
                String url = "https://api.app.example/api/info_pelajar_api.php?action=get_murid";
                Utils.log("uri: " + url);
                Utils.log("data: " + data);
                String response = PushServer.post(url, data);

                JSONObject jsonObject = new JSONObject(response);
                Utils.log("response info_pelajar_api.php?action=get_murid.... " + jsonObject.getString("code"));
                // Each cache is cleared once its response has parsed, and then refilled only for
                // code "200" with a non-empty array. A failed request before this point leaves the
                // previous value in place.
                SharedPref.saveMuridIPPref(getActivity(), "");

                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray jArr = jsonObject.getJSONArray("result");
                    Utils.log(jArr.toString());

                    if (jArr.length() > 0) {
                        SharedPref.saveMuridIPPref(getActivity(),jArr.toString());
                    }

                }

                SystemClock.sleep(200);

                jObject = new JSONObject();
                jObject.accumulate("hp", "" + member.getNo_hp());

                data = jObject.toString();
                url = "https://api.app.example/api/info_pelajar_api.php?action=get_info";
                Utils.log("uri: " + url);
                Utils.log("data: " + data);
                response = PushServer.post(url, data);

                jsonObject = new JSONObject(response);
                SharedPref.saveInfoIPPref(getActivity(), "");

                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray jArr = jsonObject.getJSONArray("result");
                    if (jArr.length() > 0) {
                        SharedPref.saveInfoIPPref(getActivity(),jArr.toString());
                    }
                }

                SystemClock.sleep(200);

                // The third request sends a fixed {"tp":"2"} instead of member data, and its
                // result goes to the Beasiswa preference.
                jObject = new JSONObject();
                jObject.accumulate("tp", "2");

                data = jObject.toString();
                url = "https://api.app.example/api/info_pelajar_api.php?action=get_beasiswa";
                Utils.log("uri: " + url);
                Utils.log("data: " + data);
                response = PushServer.post(url, data);

                jsonObject = new JSONObject(response);
                SharedPref.saveBeasiswaIPPref(getActivity(), "");

                if ("200".equals(jsonObject.getString("code"))) {
                    JSONArray jArr = jsonObject.getJSONArray("result");
                    if (jArr.length() > 0) {
                        SharedPref.saveBeasiswaIPPref(getActivity(), jArr.toString());
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

}
