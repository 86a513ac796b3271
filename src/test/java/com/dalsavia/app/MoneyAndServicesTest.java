package com.dalsavia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalsavia.app.fragment.InboxFragment;
import com.dalsavia.app.page.DepositHistoriActivity;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.page.KlinikActivity;
import com.dalsavia.app.page.MyJadwalActivity;
import com.dalsavia.app.page.RegisterKlinikActivity;
import com.dalsavia.app.page.TarikTunaiActivity;
import com.dalsavia.app.page.TransactionActivity;
import com.dalsavia.app.page.TransferActivity;
import com.dalsavia.app.page.WebviewActivity;
import com.dalsavia.app.page.ZXingCamera;
import com.dalsavia.app.page.ZakatProfesiActivity;
import com.dalsavia.app.service.MyJobService;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Deposit transfer, withdrawal, top-up and its history, inbox, clinic, scan and halal check, zakat, PPOB. */
public class MoneyAndServicesTest extends AppTestBase {

    @Test
    public void transferMovesBothBalancesAndIsListedInHistory() throws Exception {
        BottomMainActivity home = member();
        TransferActivity t = open(home, R.id.menuTransfer, TransferActivity.class);
        pick(t.findViewById(R.id.spin_nominal), 2);
        fill(t, R.id.phone, "081200000002", R.id.pin, "123456");
        t.findViewById(R.id.processTransfer).performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Transfer Rp 50.000 ke Budi Santoso berhasil"));
        assertEquals(450000, saldo("1"));
        assertEquals(150000, saldo("2"));
        String no = last("transfer").get("no_transfer").getAsString();
        TransferActivity again = open(home, R.id.menuTransfer, TransferActivity.class);
        assertTrue(text(again.findViewById(R.id.tranRiwayat)).contains("#" + no));
    }

    @Test
    public void withdrawalIsStoredAndListedInHistory() throws Exception {
        BottomMainActivity home = member();
        TarikTunaiActivity w = open(home, R.id.menuWithdraw, TarikTunaiActivity.class);
        pick(w.findViewById(R.id.spin_nominal), 3);
        pick(w.findViewById(R.id.spin_payment), 1);
        fill(w, R.id.norek, "1234567890", R.id.anbank, "Andi Saputra", R.id.pin, "123456");
        w.findViewById(R.id.processTransfer).performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Permintaan pencairan Rp 100.000 berhasil dikirim"));
        JsonObject row = last("withdrawal");
        assertEquals("1|100000|MANDIRI|1234567890|Andi Saputra", row.get("id_member").getAsString() + "|" + row.get("nominal").getAsLong()
                + "|" + row.get("bank").getAsString() + "|" + row.get("no_rekening").getAsString() + "|" + row.get("atas_nama").getAsString());
        TarikTunaiActivity again = open(home, R.id.menuWithdraw, TarikTunaiActivity.class);
        assertTrue(text(again.findViewById(R.id.tranRiwayat)).contains("#" + row.get("no_withdrawal").getAsString()));
        assertFalse(SharedPref.getStatusTransPref(again).contains("no_withdrawal"));   // transfer history holds transfers only
    }

    @Test
    public void topUpIsStoredAndItsPaymentLinkAnswersUnpaid() throws Exception {
        BottomMainActivity home = member();
        home.findViewById(R.id.menuTopup).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spin_nominal)).setSelection(2);
        Spinner pay = d.findViewById(R.id.spin_payment);
        for (int i = 0; i < pay.getCount(); i++) if (("" + pay.getItemAtPosition(i)).contains("MANDIRI")) pay.setSelection(i);
        d.findViewById(R.id.submit).performClick();
        settle();
        JsonObject row = last("topup");
        assertEquals("1|50000|54000|VA_MANDIRI|0", row.get("id_member").getAsString() + "|" + row.get("nominal").getAsLong() + "|"
                + row.get("total").getAsLong() + "|" + row.get("kd_payment").getAsString() + "|" + row.get("status").getAsString());
        assertTrue(sheet(), sheet().contains("Total: Rp. 54.000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        WebviewActivity web = next(home, WebviewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/payment/" + row.get("kd_topup").getAsString()));
        assertTrue(PushServer.getResponsePush(url, "").contains("BELUM DIBAYAR"));
    }

    @Test
    public void topUpHistoryListsTheMembersTopUps() throws Exception {
        BottomMainActivity home = member();
        DepositHistoriActivity h = open(home, R.id.menuRiwTopup, DepositHistoriActivity.class);
        String shown = text(h.findViewById(R.id.listTopup));
        assertTrue(shown, shown.contains("#TU1903180001  Rp. 200.000") && shown.contains("BELUM DIBAYAR"));
    }

    @Test
    public void inboxListsNotificationsOpensDetailAndDeleteHidesIt() throws Exception {
        BottomMainActivity home = member();
        runJob();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.nav_inbox);
        settle();
        ListView inbox = home.findViewById(R.id.listview_inbox);
        assertTrue(text(inbox), text(inbox).startsWith("Jadwal Klinik") && text(inbox).contains("Promo Minyak Zaitun"));   // newest first
        choose(inbox, "Promo Minyak Zaitun");
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listview), "HAPUS");
        assertEquals("0", server.row("notif", "id_notif", "2").get("status").getAsString());
        assertTrue(text(inbox), text(inbox).contains("Selamat Datang") && !text(inbox).contains("Promo Minyak Zaitun"));
        choose(inbox, "Selamat Datang");
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listview), "DETIL");
        DetailScrollActivity detail = next(home, DetailScrollActivity.class);
        assertTrue(text(detail.getWindow().getDecorView()).contains("Terima kasih telah bergabung."));
    }

    @Test
    public void unreadNotificationSetsBadgeAndItsSystemNotificationOpensTheMessage() throws Exception {
        BottomMainActivity home = member();
        runJob();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        assertEquals("Inbox (2)", "" + nav.getMenu().findItem(R.id.nav_inbox).getTitle());
        List<Notification> all = shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications();
        Intent tapped = shadowOf(all.get(0).contentIntent).getSavedIntent();
        BottomMainActivity opened = Robolectric.buildActivity(BottomMainActivity.class, tapped).setup().get();
        settle();
        assertTrue(sheet(), sheet().contains("Promo Minyak Zaitun") && sheet().contains("Diskon 20% minggu ini."));
        assertTrue(opened.currentPage() instanceof InboxFragment);
        StartAndAccountTest.tab(home, "Inbox");
        assertEquals("Inbox", "" + nav.getMenu().findItem(R.id.nav_inbox).getTitle());
    }

    @Test
    public void clinicBookingIsListedCancelledAndCheckedIn() throws Exception {
        located();
        BottomMainActivity home = member();
        tap(home.getWindow().getDecorView(), "Klinik");
        KlinikActivity klinik = next(home, KlinikActivity.class);
        klinik.findViewById(R.id.login_sign).performClick();
        RegisterKlinikActivity reg = next(klinik, RegisterKlinikActivity.class);
        reg.findViewById(R.id.spin_klinik).performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Jl. Tebet Raya No. 12, Jakarta Selatan"));
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listview), "KLINIK HERBAL TEBET");
        fill(reg, R.id.name, "Citra", R.id.bod, "1990-01-01", R.id.address, "Jl. Mawar 2", R.id.keluhan, "Pusing");
        reg.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Pendaftaran berhasil"));
        JsonObject booked = last("jadwal");
        assertEquals("Citra|1|1", booked.get("nm_pasien").getAsString() + "|" + booked.get("id_klinik").getAsString() + "|" + booked.get("status").getAsString());
        String no = booked.get("no_pasien").getAsString();

        klinik.findViewById(R.id.layjadwal).performClick();
        MyJadwalActivity mine = next(klinik, MyJadwalActivity.class);
        View list = mine.findViewById(R.id.listMyJadwal);
        assertTrue(text(list).contains("#" + no) && text(list).contains("#PS1903250001"));
        tap(list, "#" + no);
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listview), "BATAL");
        assertEquals("4", status(no));

        klinik.findViewById(R.id.laycheckin).performClick();
        ZXingCamera cam = next(klinik, ZXingCamera.class);
        cam.handleResult(new Result("KLN-TEBET", null, null, BarcodeFormat.QR_CODE));
        settle();
        assertEquals("Checkin berhasil...", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status("PS1903250001"));
    }

    @Test
    public void scannedProductCodeOpensItsPageAndHalalCheckSearchesByEachKind() throws Exception {
        BottomMainActivity home = launch();
        View screen = home.getWindow().getDecorView();
        tap(screen, "Scan QR");
        ZXingCamera cam = next(home, ZXingCamera.class);
        cam.handleResult(new Result("QR-HT-001", null, null, BarcodeFormat.QR_CODE));
        settle();
        WebviewActivity web = next(cam, WebviewActivity.class);
        String page = PushServer.getResponsePush(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl(), "");
        assertTrue(page, page.contains("Madu Hutan Asli 500 gr") && page.contains("LAB-2019-001"));

        tap(screen, "Cek Halal");
        assertEquals("Madu Hutan Asli 500 gr", halal(home, 0, "madu"));
        assertEquals("Minyak Zaitun Extra Virgin, Teh Herbal Rosella, Kurma Ajwa 1 kg (Lelang Amal)", halal(home, R.id.produsen, "bandung"));
        assertEquals("Habbatussauda 200 Kapsul", halal(home, R.id.sertifikat, "LAB-2019-002"));
    }

    @Test
    public void zakatCalculatorComputesNisabAndZakat() throws Exception {
        ZakatProfesiActivity z = zakat(launch(), "6000000", "500000");
        String shown = text(z.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Nishab Zakat Penghasilan per Bulan : Rp. 5.220.000") && shown.contains("WAJIB ZAKAT? YA")
                && shown.contains("ZAKAT YANG HARUS DIKELUARKAN Rp. 137.500"));
    }

    @Test
    public void billPaymentTilesAnswerComingSoon() throws Exception {
        located();
        BottomMainActivity home = member();
        runJob();
        tap(home.getWindow().getDecorView(), "Bayar");
        TransactionActivity tr = next(home, TransactionActivity.class);
        ViewGroup grid = tr.findViewById(R.id.listProdukUKM);   // Pulsa, Listrik PLN, BPJS Kesehatan: icon tiles
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        assertEquals("Masih dalam pengembangan...\nComing soon...", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void transferRefusesMissingFieldsOverBalanceWrongPinSelfAndUnknownNumber() throws Exception {
        BottomMainActivity home = member();
        TransferActivity t = open(home, R.id.menuTransfer, TransferActivity.class);
        View go = t.findViewById(R.id.processTransfer);
        go.performClick();
        assertEquals("Pilih nominal belum lengkap...", ShadowToast.getTextOfLatestToast());
        pick(t.findViewById(R.id.spin_nominal), 2);
        go.performClick();
        assertEquals("No Handphone tujuan belum lengkap...", ShadowToast.getTextOfLatestToast());
        fill(t, R.id.phone, "081200000002");
        go.performClick();
        assertEquals("PIN belum lengkap...", ShadowToast.getTextOfLatestToast());
        Object[][] refused = {{6, "081200000002", "123456", "Saldo deposit anda tidak mencukupi"},
                {2, "081200000002", "654321", "PIN yang anda masukkan salah"},
                {2, "081200000001", "123456", "Tidak dapat transfer ke nomor sendiri"},
                {2, "089900000000", "123456", "Nomor HP tujuan tidak terdaftar"}};
        for (Object[] c : refused) {
            pick(t.findViewById(R.id.spin_nominal), (Integer) c[0]);
            fill(t, R.id.phone, c[1], R.id.pin, c[2]);
            go.performClick();
            settle();
            assertTrue(sheet(), sheet().contains((String) c[3]));
        }
        assertEquals(500000, saldo("1"));
        assertEquals(100000, saldo("2"));
        assertEquals(1, server.rows("transfer").size());

        server.stop();
        go.performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Gagal terhubung ke server"));
    }

    @Test
    public void withdrawalRefusesMissingFieldsWrongPinAndOverBalance() throws Exception {
        BottomMainActivity home = member();
        TarikTunaiActivity w = open(home, R.id.menuWithdraw, TarikTunaiActivity.class);
        View go = w.findViewById(R.id.processTransfer);
        String[] missing = {"Pilih nominal", "Pilih BANK", "No Rekening", "Atas nama Bank", "PIN"};
        for (int i = 0; i < missing.length; i++) {
            if (i == 1) pick(w.findViewById(R.id.spin_nominal), 6);
            if (i == 2) pick(w.findViewById(R.id.spin_payment), 0);
            if (i == 3) fill(w, R.id.norek, "1234567890");
            if (i == 4) fill(w, R.id.anbank, "Andi Saputra");
            go.performClick();
            assertEquals(missing[i] + " belum lengkap...", ShadowToast.getTextOfLatestToast());
        }
        fill(w, R.id.pin, "123456");
        go.performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Saldo deposit anda tidak mencukupi"));
        pick(w.findViewById(R.id.spin_nominal), 2);
        fill(w, R.id.pin, "000000");
        go.performClick();
        settle();
        assertTrue(sheet(), sheet().contains("PIN yang anda masukkan salah"));
        assertEquals(1, server.rows("withdrawal").size());
        assertEquals(500000, saldo("1"));

        server.stop();
        go.performClick();
        settle();
        assertTrue(sheet(), sheet().contains("Gagal menghubungi server"));
    }

    @Test
    public void memberWithoutWithdrawalsOrTopUpsSeesEmptyHistories() throws Exception {
        signIn("081200000002", "rahasia2");
        BottomMainActivity home = launch();
        TarikTunaiActivity w = open(home, R.id.menuWithdraw, TarikTunaiActivity.class);
        assertEquals(0, ((ViewGroup) w.findViewById(R.id.tranRiwayat)).getChildCount());
        assertTrue(text(w.findViewById(R.id.layTranRiwayat)).contains("Belum ada riwayat."));
        DepositHistoriActivity h = open(home, R.id.menuRiwTopup, DepositHistoriActivity.class);
        assertEquals(0, ((ViewGroup) h.findViewById(R.id.listTopup)).getChildCount());
        assertEquals("Belum ada riwayat top up...", text(h.findViewById(R.id.progTopup)).trim());
    }

    @Test
    public void onlyAnActiveBookingCanBeCancelledOrCheckedIn() throws Exception {
        located();
        BottomMainActivity home = member();
        tap(home.getWindow().getDecorView(), "Klinik");
        KlinikActivity klinik = next(home, KlinikActivity.class);
        klinik.findViewById(R.id.layjadwal).performClick();
        MyJadwalActivity mine = next(klinik, MyJadwalActivity.class);
        View list = mine.findViewById(R.id.listMyJadwal);
        tap(list, "#PS1903250001");
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listview), "BATAL");
        assertEquals("Proses berhasil...", ShadowToast.getTextOfLatestToast());
        assertEquals("4", status("PS1903250001"));
        assertTrue(text(list).contains("BATAL"));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, "#PS1903250001");
        assertSame("a cancelled booking offers no actions", before, ShadowDialog.getLatestDialog());
        klinik.findViewById(R.id.laycheckin).performClick();
        ZXingCamera cam = next(klinik, ZXingCamera.class);
        cam.handleResult(new Result("PS1903250001", null, null, BarcodeFormat.QR_CODE));
        settle();
        assertEquals("Checkin gagal\nJadwal aktif untuk kode PS1903250001 tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertEquals("4", status("PS1903250001"));
    }

    @Test
    public void zakatIsZeroUnlessTheRemainderIsAboveNisab() throws Exception {
        ZakatProfesiActivity z = zakat(launch(), "5220000", "0");
        String shown = text(z.getWindow().getDecorView());
        assertTrue(shown, shown.contains("WAJIB ZAKAT? TIDAK") && shown.contains("ZAKAT YANG HARUS DIKELUARKAN Rp. 0"));
        fill(z, R.id.input_gaji, "3000000");
        settle();
        shown = text(z.getWindow().getDecorView());
        assertTrue(shown, shown.contains("WAJIB ZAKAT? TIDAK") && shown.contains("ZAKAT YANG HARUS DIKELUARKAN Rp. 0"));
        fill(z, R.id.input_gaji, "9500000", R.id.input_totalpemasukkan, "");   // an empty field counts as 0
        settle();
        shown = text(z.getWindow().getDecorView());
        assertTrue(shown, shown.contains("WAJIB ZAKAT? YA") && shown.contains("ZAKAT YANG HARUS DIKELUARKAN Rp. 237.500"));
    }

    @Test
    public void halalCheckRefusesEmptyKeywordAndReportsNoMatch() throws Exception {
        BottomMainActivity home = launch();
        tap(home.getWindow().getDecorView(), "Cek Halal");
        home.findViewById(R.id.button).performClick();
        assertEquals("Data keterangan tidak boleh kosong...", ShadowToast.getTextOfLatestToast());
        fill(home, R.id.berita, "kopi");
        home.findViewById(R.id.button).performClick();
        settle();
        assertEquals("Data tidak ditemukan...", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    BottomMainActivity member() throws Exception {
        signIn("081200000001", "rahasia");
        return launch();
    }

    /** Taps a Beranda icon and starts the screen it asked for. */
    <T extends Activity> T open(BottomMainActivity home, int icon, Class<T> type) {
        home.findViewById(icon).performClick();
        return next(home, type);
    }

    /** The fix the location service stores (the clinic list and the bill-payment tiles are fetched only with one). */
    static void located() {
        SharedPref.saveLatitudePref(RuntimeEnvironment.getApplication(), "-6.2297,106.8535");
    }

    /** What the background job does when it runs (MyJobService started by the dispatcher). */
    static void runJob() throws Exception {
        MyJobService job = Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).get();
        Field busy = MyJobService.class.getDeclaredField("onProses");   // true while its fetches run
        busy.setAccessible(true);
        for (int i = 0; i < 10 && (i == 0 || busy.getBoolean(job)); i++) settle();
    }

    long saldo(String idMember) {
        return server.row("member", "id_member", idMember).get("saldo").getAsLong();
    }

    JsonObject last(String table) {
        List<JsonObject> rows = server.rows(table);
        return rows.get(rows.size() - 1);
    }

    String status(String noPasien) {
        return server.row("jadwal", "no_pasien", noPasien).get("status").getAsString();
    }

    /** The names the halal check lists for a keyword of the kind chosen by radio (0: product name). */
    static String halal(Activity host, int radio, String keyword) {
        if (radio != 0) host.findViewById(radio).performClick();
        fill(host, R.id.berita, keyword);
        host.findViewById(R.id.button).performClick();
        settle();
        ViewGroup found = ShadowDialog.getLatestDialog().findViewById(R.id.pick_recycleview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < found.getChildCount(); i++) names.append(i > 0 ? ", " : "").append(text(found.getChildAt(i)).split("\n")[0]);
        return names.toString();
    }

    ZakatProfesiActivity zakat(BottomMainActivity home, String salary, String debt) {
        tap(home.getWindow().getDecorView(), "Zakat");
        ZakatProfesiActivity z = next(home, ZakatProfesiActivity.class);
        fill(z, R.id.input_beras, "10000", R.id.input_gaji, salary, R.id.input_anghutang, debt);
        settle();
        return z;
    }

    /** Types into the fields: id, text, id, text, ... */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i + 1 < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /** Picks the entry at pos of a drop-down field as a tap on it does. */
    static void pick(View field, int pos) {
        AutoCompleteTextView f = (AutoCompleteTextView) field;
        f.performClick();
        f.setText("" + f.getAdapter().getItem(pos), false);
        f.getOnItemClickListener().onItemClick(null, null, pos, pos);
        f.dismissDropDown();
    }

    /** Taps the row of a list that shows the given text. */
    static void choose(ListView list, String contains) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row).contains(contains)) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + contains + "\" in:\n" + text(list));
    }

    static String sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : text(d.getWindow().getDecorView());
    }
}
