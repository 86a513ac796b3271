package com.dalsavia.app;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.app.page.DetailProductPage;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.page.SearchResultActivity;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dalsavia.app.ShoppingTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths of the shopping jobs: empty search, order limits, email, favourite toggle, empty lists. */
public class ShoppingRulesTest extends AppTestBase {

    BottomMainActivity home(String hp, String pass) throws Exception {
        signIn(hp, pass);
        return launch();
    }

    @Test
    public void searchWithoutMatchSaysNotFound() throws Exception {
        BottomMainActivity a = home("081200000001", "rahasia");
        searchFor(a, "kopi luwak");
        SearchResultActivity s = next(a, SearchResultActivity.class);
        assertEquals("Data tidak ditemukan...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.progSearch).getVisibility());
        assertNull(exact(root(s), "Madu Hutan Asli 500 gr"));
    }

    /** Quantity stops at MAX_BUY (10); above the stock the backend refuses and nothing is stored. */
    @Test
    public void orderQuantityIsLimited() throws Exception {
        BottomMainActivity a = home("081200000001", "rahasia");
        DetailScrollActivity d = orderPage(a, "Madu Hutan Asli 500 gr");
        click(root(d), R.id.order);
        for (int i = 0; i < 12; i++) click(sheet(), R.id.plus);
        assertEquals("10", ((TextView) sheet().findViewById(R.id.qty)).getText().toString());

        DetailScrollActivity k = orderPage(a, "Kurma Ajwa 1 kg (Lelang Amal)");
        click(root(k), R.id.order);
        for (int i = 0; i < 6; i++) click(sheet(), R.id.plus);
        click(sheet(), R.id.submit);
        deliverByBca(sheet());
        assertTrue(text(sheet()), text(sheet()).contains("Stok produk tidak mencukupi, sisa 5"));
        assertNull(server.row("order", "id_produk", "6"));
        assertEquals(5, num(server.row("produk", "id_produk", "6"), "stok"));
    }

    /** Paid from the deposit, the order takes the balance and needs no payment link; above the balance it is refused. */
    @Test
    public void depositPaymentTakesTheBalance() throws Exception {
        BottomMainActivity a = home("081200000001", "rahasia");
        DetailScrollActivity d = orderPage(a, "Madu Hutan Asli 500 gr");
        click(root(d), R.id.order);
        click(sheet(), R.id.submit);
        deliverBy(sheet(), "SALDO DEPOSIT");
        assertEquals(View.GONE, sheet().findViewById(R.id.submit).getVisibility());
        assertEquals(415000, num(server.row("member", "id_member", "1"), "saldo"));

        DetailScrollActivity p = orderPage(a, "Paket Sehat Keluarga");
        click(root(p), R.id.order);
        click(sheet(), R.id.plus);
        click(sheet(), R.id.submit);
        deliverBy(sheet(), "SALDO DEPOSIT");
        assertTrue(text(sheet()), text(sheet()).contains("Saldo deposit anda tidak mencukupi"));
        assertNull(server.row("order", "id_produk", "5"));
    }

    /** A member without email is asked for one first; an invalid one is refused, a valid one stored, then the order opens. */
    @Test
    public void orderNeedsAnEmail() throws Exception {
        JSONObject reg = new JSONObject();
        reg.accumulate("hp", "081299990000");
        reg.accumulate("pass", "baru123");
        reg.accumulate("nm", "Citra");
        PushServer.post(ShoppingTest.API + "member_api.php?action=register_herbal", reg.toString());
        BottomMainActivity a = home("081299990000", "baru123");
        DetailScrollActivity d = orderPage(a, "Madu Hutan Asli 500 gr");
        click(root(d), R.id.order);
        assertEquals("Silahkan update email anda untuk melanjutkan transaksi...", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet().findViewById(R.id.name)).setText("citra-at-mail");
        click(sheet(), R.id.submit);
        assertEquals("Email invalid...", ShadowToast.getTextOfLatestToast());
        assertNull(server.row("member", "no_hp", "081299990000").get("email"));

        click(root(d), R.id.order);
        ((EditText) sheet().findViewById(R.id.name)).setText("citra@mail.example");
        click(sheet(), R.id.submit);
        assertEquals("citra@mail.example", server.row("member", "no_hp", "081299990000").get("email").getAsString());
        assertNotNull(text(sheet()), sheet().findViewById(R.id.plus));
    }

    /** Saving a product twice takes it out of the backend's favourites again, on both product pages. */
    @Test
    public void favouriteTappedTwiceIsRemoved() throws Exception {
        BottomMainActivity a = home("081200000001", "rahasia");
        press(root(a), "Madu Hutan Asli 500 gr");
        DetailProductPage d = next(a, DetailProductPage.class);
        click(root(d), R.id.save);
        assertNotNull(server.row("wishlist", "id_produk", "1"));
        click(root(d), R.id.save);
        assertNull(server.row("wishlist", "id_produk", "1"));

        DetailScrollActivity s = orderPage(a, "Minyak Zaitun Extra Virgin");
        click(root(s), R.id.fab);
        assertNotNull(server.row("wishlist", "id_produk", "3"));
        click(root(s), R.id.fab);
        assertNull(server.row("wishlist", "id_produk", "3"));

        // a member whose only favourite is removed can save it again
        DetailScrollActivity b = orderPage(home("081200000002", "rahasia2"), "Minyak Zaitun Extra Virgin");
        for (int i = 0; i < 3; i++) click(root(b), R.id.fab);
        assertNotNull(server.row("wishlist", "id_produk", "3"));
    }

    /** With no payment types stored yet, the order sheet says so instead of crashing. */
    @Test
    public void orderWithoutPaymentTypesSaysSo() throws Exception {
        BottomMainActivity a = home("081200000001", "rahasia");
        DetailScrollActivity d = orderPage(a, "Madu Hutan Asli 500 gr");
        SharedPref.saveTipePayPref(d, "");
        click(root(d), R.id.order);
        click(sheet(), R.id.submit);
        assertEquals("Data tipe pembayaran masih kosong...", ShadowToast.getTextOfLatestToast());
    }

    /** A member without orders sees the empty views of Pesanan and "Riwayat Transaksi". */
    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        BottomMainActivity a = home("081200000002", "rahasia2");
        press(root(a), "Riwayat Transaksi");
        assertNotNull(text(root(a)), exact(root(a), "Data order tidak ditemukan..."));
        click(root(a), R.id.nav_pesanan);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layEmptyMyOrder).getVisibility());
        assertEquals("Rp. 0", ((TextView) a.findViewById(R.id.totalPesanan)).getText().toString());
    }

    /** A visitor who wants to buy is told to register; the launcher then shows the login sheet. */
    @Test
    public void visitorBuyingIsSentToLogin() throws Exception {
        BottomMainActivity a = launch();
        press(root(a), "Madu Hutan Asli 500 gr");
        DetailProductPage d = next(a, DetailProductPage.class);
        click(root(d), R.id.buy);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Anda belum terdaftar"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertNotNull(text(sheet()), exact(sheet(), "LOGIN"));
    }
}
