package com.dalsavia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.DetailProductPage;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.page.FavoriteActivity;
import com.dalsavia.app.page.FullScreenViewActivity;
import com.dalsavia.app.page.ListTestimoniActivity;
import com.dalsavia.app.page.NewsActivity;
import com.dalsavia.app.page.ProductActivity;
import com.dalsavia.app.page.ProductNewActivity;
import com.dalsavia.app.page.SearchResultActivity;
import com.dalsavia.app.page.TestimoniActivity;
import com.dalsavia.app.page.WebviewActivity;
import com.dalsavia.app.util.SharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, products, orders and favourites, from the launcher. */
public class ShoppingTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers (shared with ShoppingRulesTest)

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d.getWindow().getDecorView();
    }

    /** The first visible TextView whose whole text is t. */
    static View exact(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(t)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = exact(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the view whose whole text is t (or its clickable parent); list rows go through their ListView. */
    static void press(View root, String t) {
        View v = exact(root, t);
        if (v == null) throw new AssertionError("no \"" + t + "\" in:\n" + text(root));
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof ListView) {
                ListView lv = (ListView) v.getParent();
                int pos = lv.getPositionForView(v);
                lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Like settle(), but returns as soon as the main looper and the AsyncTask pool have been quiet twice in a row. */
    static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 300 && quiet < 2; i++) {
            main.idleFor(Duration.ofMillis(100));
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
    }

    /** Chooses an entry of a drop-down field as a tap on it would. */
    static void pick(View root, int id, String item) {
        AutoCompleteTextView f = root.findViewById(id);
        for (int i = 0; i < f.getAdapter().getCount(); i++) {
            if (item.equals(f.getAdapter().getItem(i))) {
                f.getOnItemClickListener().onItemClick(null, f, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in drop-down " + id);
    }

    BottomMainActivity home() throws Exception {
        signIn("081200000001", "rahasia");
        return launch();
    }

    /** Opens a product of the home page's latest products. */
    DetailProductPage product(BottomMainActivity a, String name) {
        press(root(a), name);
        return next(a, DetailProductPage.class);
    }

    /** A cached product (the home page's products) as the Gson "objProduct" extra the product pages take. */
    static String productExtra(Activity a, String name) throws Exception {
        JSONArray cache = new JSONArray(SharedPref.getProductPref(a));
        for (int i = 0; i < cache.length(); i++) {
            ProductModel p = ProductModel.setModelFromJSON(cache.getJSONObject(i).toString());
            if (name.equals(p.getNm())) return new Gson().toJson(p);
        }
        throw new AssertionError("no cached product " + name);
    }

    /**
     * The product page with the ORDER button (DetailScrollActivity): the "Produk Pilihan" tile opens
     * the product showcase (ScrollingActivity), whose newest-products slider opens the product.
     */
    static DetailScrollActivity orderPage(BottomMainActivity a, String name) throws Exception {
        press(root(a), "Produk Pilihan");
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), shown.getComponent().getClassName());
        ScrollingActivity s = Robolectric.buildActivity(ScrollingActivity.class, shown).setup().get();
        RecyclerView latest = s.findViewById(R.id.listLatest);
        JSONArray cache = new JSONArray(SharedPref.getProductPref(a));
        int pos = 0;
        while (!name.equals(cache.getJSONObject(pos).getString("nm_produk"))) pos++;
        latest.scrollToPosition(pos);
        idle();
        latest.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(name, new Gson().fromJson(intent.getStringExtra("objProduct"), ProductModel.class).getNm());
        DetailScrollActivity d = Robolectric.buildActivity(DetailScrollActivity.class, intent).setup().get();
        idle();
        return d;
    }

    /** The delivery sheet: BCA transfer to Tebet Timur (province → city → district → village), then PROSES. */
    static void deliverByBca(View next) {
        deliverBy(next, "TRANSFER BANK BCA");
    }

    static void deliverBy(View next, String payment) {
        pick(next, R.id.spin_bank, payment);
        pick(next, R.id.spin_prop, "DKI JAKARTA");
        pick(next, R.id.spin_kota, "JAKARTA SELATAN");
        pick(next, R.id.spin_kec, "TEBET");
        pick(next, R.id.spin_kel, "TEBET TIMUR");
        click(next, R.id.submit);
    }

    static long num(JsonObject row, String key) {
        return row.get(key).getAsLong();
    }

    /** The view shows a picture Glide fetched (through the backend), not a placeholder. */
    static boolean served(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);   // cross-fade from the placeholder
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable;
    }

    // ------------------------------------------------------------------ jobs

    /** Beranda "Berita" tile → its sub-category tiles → a sub-category's news only. */
    @Test
    public void categoryDrillDownShowsSubCategoriesAndTheirNews() throws Exception {
        BottomMainActivity a = home();
        press(root(a), "Berita");
        assertNotNull(exact(root(a), "Kesehatan"));
        assertNotNull(exact(root(a), "Kegiatan"));
        press(root(a), "Kesehatan");
        NewsActivity n = next(a, NewsActivity.class);
        String shown = text(root(n));
        assertTrue(shown, shown.contains("Manfaat Madu untuk Daya Tahan Tubuh"));
        assertTrue(shown, shown.contains("Tips Minum Jamu yang Benar"));
        assertFalse(shown, shown.contains("Bakti Sosial"));
    }

    /** "Konsultasi" tile → NewsActivity list → the article in DetailScrollActivity (no ORDER). */
    @Test
    public void consultationListOpensTheArticle() throws Exception {
        BottomMainActivity a = home();
        press(root(a), "Konsultasi");
        NewsActivity n = next(a, NewsActivity.class);
        assertNotNull(exact(root(n), "Konsultasi: Pola Makan Sehat"));
        press(root(n), "Konsultasi: Herbal untuk Maag");
        DetailScrollActivity d = next(n, DetailScrollActivity.class);
        assertEquals(text(root(d)), 2, text(root(d)).split("Konsultasikan keluhan maag").length);   // shown once
        assertEquals(View.GONE, d.findViewById(R.id.order).getVisibility());
    }

    /** "Testimoni" tile → list → detail; a product page there lists the sellers (DepoListAdapter) for WhatsApp. */
    @Test
    public void testimonialsListDetailAndSellerChoice() throws Exception {
        BottomMainActivity a = home();
        press(root(a), "Testimoni");
        ListTestimoniActivity l = next(a, ListTestimoniActivity.class);
        assertNotNull(exact(root(l), "Testimoni Bapak Joko"));
        press(root(l), "Testimoni Ibu Sari");
        TestimoniActivity t = next(l, TestimoniActivity.class);
        assertEquals(text(root(t)), 2, text(root(t)).split("Setelah rutin minum habbatussauda").length);   // shown once
        assertEquals(View.GONE, t.findViewById(R.id.order).getVisibility());

        // opened for a product (no launcher path passes one) it offers ORDER: seller sheet, a seller → WhatsApp
        Intent intent = new Intent(a, TestimoniActivity.class);
        intent.putExtra("objProduct", productExtra(a, "Madu Hutan Asli 500 gr"));
        TestimoniActivity p = Robolectric.buildActivity(TestimoniActivity.class, intent).setup().get();
        idle();
        click(root(p), R.id.order);
        assertTrue(text(sheet()), text(sheet()).contains("PILIHAN PENJUAL"));
        assertTrue(text(sheet()), text(sheet()).contains("Jl. Dago No. 20"));
        press(sheet(), "DEPO HERBAL JAKARTA");
        Intent wa = shadowOf(p).getNextStartedActivity();
        assertTrue("" + wa, wa.getDataString().contains("phone=6281400000001"));
    }

    /** "Produk" tile → catalogue tabs → a category → that category's products only. */
    @Test
    public void catalogueCategoryListsItsProducts() throws Exception {
        BottomMainActivity a = home();
        press(root(a), "Produk");
        ProductNewActivity pn = next(a, ProductNewActivity.class);
        assertNotNull(exact(root(pn), "Paket Sehat Keluarga"));
        assertNull(exact(root(pn), "Habbatussauda 200 Kapsul"));   // the first tab lists the packages
        press(root(pn), "HERBAL");
        ProductActivity p = next(pn, ProductActivity.class);
        String shown = text(root(p));
        assertTrue(shown, shown.contains("PRODUK HERBAL"));
        assertTrue(shown, shown.contains("Habbatussauda 200 Kapsul"));
        assertTrue(shown, shown.contains("Paket Sehat Keluarga"));
        assertFalse(shown, shown.contains("Madu Hutan"));
    }

    /** Toolbar search → SearchResultActivity with the matching products. */
    @Test
    public void toolbarSearchShowsMatchingProducts() throws Exception {
        BottomMainActivity a = home();
        searchFor(a, "madu");
        SearchResultActivity s = next(a, SearchResultActivity.class);
        String shown = text(root(s));
        assertTrue(shown, shown.contains("Madu Hutan Asli 500 gr"));
        assertFalse(shown, shown.contains("Habbatussauda"));
    }

    /** Types the query into the toolbar's search field and submits it. */
    static void searchFor(BottomMainActivity a, String query) {
        android.support.v7.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        ((android.support.v7.widget.SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /** Product → favourite stored on the backend; lab page; BELI → agents → chat with one on WhatsApp. */
    @Test
    public void productDetailSavesFavouriteAndContactsAgent() throws Exception {
        BottomMainActivity a = home();
        DetailProductPage d = product(a, "Madu Hutan Asli 500 gr");
        assertTrue(text(root(d)), text(root(d)).contains("STOK: 50 botol"));
        assertEquals(View.GONE, d.findViewById(R.id.linearVideo).getVisibility());   // no video
        click(root(d), R.id.save);
        assertNotNull(server.row("wishlist", "id_produk", "1"));
        assertEquals("1", server.row("wishlist", "id_produk", "1").get("id_member").getAsString());
        click(root(d), R.id.labs);
        assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("url").contains("scan?cd=QR-HT-001"));

        click(root(d), R.id.buy);
        assertTrue(text(sheet()), text(sheet()).contains("Agen Depok"));
        press(sheet(), "Agen Tebet");
        press(sheet(), "CHAT AGEN");
        Intent wa = shadowOf(d).getNextStartedActivity();
        assertTrue("" + wa, wa.getDataString().contains("phone=6281300000001"));
    }

    /** ORDER → quantity, address and region cascade, BCA → order stored, stock falls, BAYAR → unpaid bill page. */
    @Test
    public void orderWithDeliveryIsStoredAndItsBillIsUnpaid() throws Exception {
        BottomMainActivity a = home();
        DetailScrollActivity d = orderPage(a, "Madu Hutan Asli 500 gr");
        click(root(d), R.id.order);
        click(sheet(), R.id.plus);
        assertEquals("Total Harga Rp. 170.000", ((TextView) sheet().findViewById(R.id.total)).getText().toString());
        click(sheet(), R.id.submit);
        deliverByBca(sheet());

        JsonObject order = server.row("order", "id_produk", "1");
        assertNotNull(order);
        assertEquals(2, num(order, "qty"));
        assertEquals("BCA", order.get("kd_payment").getAsString());
        assertEquals("31710102", order.get("id_kelurahan").getAsString());
        assertEquals(48, num(server.row("produk", "id_produk", "1"), "stok"));
        assertTrue(text(sheet()), text(sheet()).contains("Cek Pesanan baru anda di menu Pesanan"));

        press(sheet(), "BAYAR");
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("url");
        assertTrue(url, url.endsWith("/payment/" + order.get("no_order").getAsString()));
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("BELUM DIBAYAR"));
        }
    }

    /** Pesanan tab lists the member's order with status and total; "Histori Order" lists it too. */
    @Test
    public void myOrdersShowStatusAndTotal() throws Exception {
        BottomMainActivity a = home();
        click(root(a), R.id.nav_pesanan);
        String shown = text(root(a));
        assertTrue(shown, shown.contains("#ORD1903150001"));
        assertTrue(shown, shown.contains("BELUM BAYAR"));
        assertTrue(shown, shown.contains("Total: Rp. 65.000"));
        assertTrue(shown, shown.contains("Total Pesanan\nRp. 65.000"));
        click(root(a), R.id.nav_beranda);
        press(root(a), "Histori Order");
        assertTrue(text(root(a)), text(root(a)).contains("#ORD1903150001"));
        press(root(a), "#ORD1903150001");
        assertTrue(text(sheet()), text(sheet()).contains("Order #ORD1903150001"));
    }

    /** The Favorit tab shows the member's favourites; one saved on a product joins them; the "Favorit" tile lists and searches them. */
    @Test
    public void favouritesAreListed() throws Exception {
        BottomMainActivity a = home();
        click(root(a), R.id.nav_favorit);
        assertNotNull(text(root(a)), exact(root(a), "Habbatussauda 200 Kapsul"));
        click(root(a), R.id.nav_beranda);
        click(root(product(a, "Teh Herbal Rosella")), R.id.save);
        BottomMainActivity b = launch();   // back on the launcher (the product page's transition hid the first one)
        click(root(b), R.id.nav_favorit);
        assertNotNull(text(root(b)), exact(root(b), "Teh Herbal Rosella"));
        click(root(b), R.id.nav_beranda);
        press(root(b), "Favorit");
        FavoriteActivity f = next(b, FavoriteActivity.class);
        assertNotNull(text(root(f)), exact(root(f), "Habbatussauda 200 Kapsul"));
        assertNotNull(exact(root(f), "Teh Herbal Rosella"));
        ((android.support.v7.widget.SearchView) f.findViewById(R.id.searchProdukUKM)).setQuery("rosella", false);
        idle();
        assertNull(exact(root(f), "Habbatussauda 200 Kapsul"));
        assertNotNull(exact(root(f), "Teh Herbal Rosella"));
        ((android.support.v7.widget.SearchView) f.findViewById(R.id.searchProdukUKM)).setQuery("a", false);
        idle();
        assertNotNull(exact(root(f), "Habbatussauda 200 Kapsul"));
    }

    /** "Lelang Amal" tile → the auction → its products → order as on a product page (stored, stock falls). */
    @Test
    public void charityAuctionProductCanBeOrdered() throws Exception {
        BottomMainActivity a = home();
        press(root(a), "Lelang Amal");
        press(root(a), "Lelang Amal Ramadhan");
        assertNotNull(text(root(a)), exact(root(a), "PRODUK LELANG AMAL"));
        assertNull(exact(root(a), "Madu Hutan Asli 500 gr"));
        DetailProductPage d = product(a, "Kurma Ajwa 1 kg (Lelang Amal)");
        click(root(d), R.id.buy);
        click(sheet(), R.id.plus);
        assertEquals("2", "" + ((TextView) sheet().findViewById(R.id.qty)).getText());
        click(sheet(), R.id.submit);
        JsonObject order = server.row("order", "id_produk", "6");
        assertNotNull(order);
        assertEquals(2, num(order, "qty"));
        assertEquals(3, num(server.row("produk", "id_produk", "6"), "stok"));
    }

    /** Home slider → ImageZoomActivity; product images → FullScreenViewActivity; each shows the picture the backend serves. */
    @Test
    public void imagesOpenFullScreen() throws Exception {
        BottomMainActivity a = home();
        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.carouselView)).getChildAt(0);
        pager.getChildAt(0).performClick();
        ImageZoomActivity z = next(a, ImageZoomActivity.class);
        assertTrue(z.getIntent().getStringExtra("uri"), z.getIntent().getStringExtra("uri").endsWith(".jpg"));
        assertTrue(served((ImageView) z.findViewById(R.id.zoom_image)));

        DetailProductPage d = product(a, "Madu Hutan Asli 500 gr");
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.carouselImageView)).getChildAt(0)).getChildAt(0).performClick();
        FullScreenViewActivity f = next(d, FullScreenViewActivity.class);
        ViewPager full = f.findViewById(R.id.pager);
        assertEquals(1, full.getAdapter().getCount());
        assertTrue(served((ImageView) full.getChildAt(0).findViewById(R.id.image)));
    }
}
