package com.dalsavia.app;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalsavia.app.fragment.HelpFragment;
import com.dalsavia.app.page.CameraSurface;
import com.dalsavia.app.page.MemberActivity;
import com.dalsavia.app.service.MyJobService;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sync, log in, log out, profile edits, photo and KTP, member card, feedback and help, balance. */
public class StartAndAccountTest extends AppTestBase {
    static final String HP_A = "081200000001", HP_B = "081200000002";

    // ------------------------------------------------------------ shared steps (also used by AccountRulesTest)

    static void tab(BottomMainActivity a, String name) {
        press(a.findViewById(R.id.bottom_navigation), name);
    }

    static View page(BottomMainActivity a) {
        return a.findViewById(R.id.main_container);
    }

    static View sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no sheet shown", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    static void fill(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks like tap() but only runs the main looper (no waiting for background requests). */
    static void press(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text \"" + text + "\" in:\n" + text(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests take real time). */
    static void until(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            main.idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
    }

    static boolean toastStarts(String prefix) {
        return toast() != null && toast().startsWith(prefix);
    }

    /** Akun → the login sheet, filled and submitted; registering first switches the sheet with "ANGGOTA BARU". */
    static void loginSheet(BottomMainActivity a, String name, String hp, String pass) {
        tab(a, "Akun");
        press(page(a), "LOGIN/REGISTRASI");
        View s = sheet();
        if (name != null) {
            press(s, "ANGGOTA BARU");
            fill(s, R.id.name, name);
        }
        fill(s, R.id.phone, hp);
        fill(s, R.id.password, pass);
        press(s, name != null ? "PROSES REGISTER" : "PROSES LOGIN");
    }

    static void pickOption(int position) {
        ListView list = sheet().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(BottomMainActivity a, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return extra == null ? "" + i.getData() : i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra(extra);
    }

    String member(String key) {
        com.google.gson.JsonElement e = server.row("member", "no_hp", HP_A).get(key);
        return e == null ? "" : e.getAsString();
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** Starts MyJobService with the job App scheduled at start, as the jobdispatcher stand-in does, and waits for its sync. */
    static ServiceController<MyJobService> runJob(BooleanSupplier done) {
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        ServiceController<MyJobService> service = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());   // the job is not finished while its sync runs
        until(done);
        return service;
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // ------------------------------------------------------------ jobs

    /** The launcher's Beranda shows sliders, menu grid, latest and promo products; the scheduled job syncs and notifies. */
    @Test
    public void startShowsHomeAndJobSyncsAndNotifiesUnread() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();

        ViewPager slider = (ViewPager) ((ViewGroup) a.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(3, slider.getAdapter().getCount());   // the three tipe-7 slides
        slider.getChildAt(0).performClick();
        assertEquals("ImageZoomActivity https://store.example/img/slide/1.jpg", started(a, "uri"));
        until(() -> text(a.findViewById(R.id.productIcon)).contains("Minyak Zaitun"));   // Beranda's own product requests
        String menu = text(a.findViewById(R.id.mainIcon));
        assertTrue(menu, menu.contains("Produk") && menu.contains("Member") && menu.contains("Zakat"));
        assertTrue(text(a.findViewById(R.id.galleryIcon)).contains("Paket Sehat Keluarga"));
        String promo = text(a.findViewById(R.id.productIcon));
        assertTrue(promo, promo.contains("Minyak Zaitun Extra Virgin") && !promo.contains("Habbatussauda"));

        Context c = RuntimeEnvironment.getApplication();
        ServiceController<MyJobService> service = runJob(() -> server.row("notif", "id_notif", "2").get("status_read").getAsInt() == 1
                && a.navigation.getMenu().findItem(R.id.nav_inbox).getTitle().toString().equals("Inbox (2)"));
        assertEquals("Inbox (2)", a.navigation.getMenu().findItem(R.id.nav_inbox).getTitle().toString());
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());   // jobFinished once the sync is done
        LocationManager locations = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(2, shadowOf(locations).getLocationUpdateListeners().size());   // GPS and network
        service.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertTrue(SharedPref.getResponseCityPref(c).contains("Jakarta Selatan"));
        assertTrue(SharedPref.getResponseAgenPref(c).contains("Agen Tebet"));
        assertTrue(SharedPref.getResponseInfoUmumAllPref(c).contains("Promo Minyak Zaitun"));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());   // member A's two unread messages share one notification slot
        assertEquals("Promo Minyak Zaitun", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Akun → login sheet → the member's profile. */
    @Test
    public void loginFromAkunShowsProfile() {
        BottomMainActivity a = launch();
        loginSheet(a, null, HP_A, "rahasia");
        until(() -> text(page(a)).contains("Andi Saputra"));
        String akun = text(page(a));
        assertTrue(akun, akun.contains("Andi Saputra") && akun.contains("andi@mail.example") && akun.contains("081200000001"));
        assertFalse(akun.contains("LOGIN/REGISTRASI"));
        assertEquals("1", SharedPref.getStatusPref(a));
    }

    /** Akun → Logout (confirmed) and MemberActivity's logout result both clear the member and show the login prompt. */
    @Test
    public void logoutClearsMemberAndCaches() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        until(() -> SharedPref.getNilaiIPPref(a).length() > 5 && SharedPref.getResponseTransPref(a).length() > 5);   // Beranda's caches
        SharedPref.saveWithdrawalPref(a, "[w]");   // rows the member's own screens cached
        SharedPref.saveResponseWisataPref(a, "[w]");
        SharedPref.saveStatusTransPref(a, "[t]");
        SharedPref.saveResponsDepositPref(a, "[d]");
        SharedPref.saveResponsBeasiswaPref(a, "[j]");
        SharedPref.saveTipeAdminPref(a, "[s]");
        SharedPref.saveDoaHarihariPref(a, "[v]");
        tab(a, "Akun");
        press(page(a), "Logout");
        press(sheet(), "LOGOUT");
        assertTrue(text(page(a)).contains("LOGIN/REGISTRASI"));
        for (String cache : new String[]{SharedPref.getStatusPref(a), SharedPref.getResponseUserLoginPref(a), SharedPref.getNilaiIPPref(a),
                SharedPref.getResponseFavoritePref(a), SharedPref.getResponseTransPref(a), SharedPref.getResponseInfoUmumAllPref(a),
                SharedPref.getWithdrawalPref(a), SharedPref.getResponseWisataPref(a), SharedPref.getStatusTransPref(a), SharedPref.getResponseDepositPref(a),
                SharedPref.getResponseBeasiswaPref(a), SharedPref.getTipeAdminPref(a), SharedPref.getDoaHarihariPref(a)}) {
            assertEquals("", cache);
        }

        signIn(HP_A, "rahasia");
        tab(a, "Beranda");
        press(a.findViewById(R.id.mainIcon), "Member");
        MemberActivity m = next(a, MemberActivity.class);
        press(m.getWindow().getDecorView(), "Logout");
        assertTrue(m.isFinishing());
        shadowOf(a).receiveResult(new Intent(a, MemberActivity.class), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPref.getStatusPref(a));
        assertTrue(text(page(a)).contains("LOGIN/REGISTRASI"));
    }

    /** Name, email, address, password and PIN through the Akun rows; the backend stores each and get_byhp shows it. */
    @Test
    public void editProfileRowsAreStored() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        tab(a, "Akun");
        edit(a, "Andi Saputra", R.id.name, "Andi S. Putra", "nm_member");
        edit(a, "andi@mail.example", R.id.name, "andi.baru@mail.example", "email");
        edit(a, "Jl. Melati", R.id.note, "Jl. Mawar No. 9, Bandung", "alamat");
        secret(a, "Password", "rahasia", "baru123");
        until(() -> member("password").equals("baru123"));
        secret(a, "Ganti PIN", "123456", "112233");
        until(() -> member("pin").equals("112233") && text(page(a)).contains("PIN Anda:112233"));
        assertEquals("Proses berhasil...", toast());

        JSONObject fresh = new JSONObject(PushServer.post(API + "member_api.php?action=get_byhp", "{\"hp\":\"" + HP_A + "\"}"))
                .getJSONArray("result").getJSONObject(0);
        assertEquals("Andi S. Putra|andi.baru@mail.example|Jl. Mawar No. 9, Bandung|baru123|112233", fresh.getString("nm_member") + "|"
                + fresh.getString("email") + "|" + fresh.getString("alamat") + "|" + fresh.getString("real_password") + "|" + fresh.getString("real_pin"));
        String akun = text(page(a));   // the Akun tab shows the reloaded member
        assertTrue(akun, akun.contains("Andi S. Putra") && akun.contains("andi.baru@mail.example") && akun.contains("Jl. Mawar No. 9, Bandung"));
    }

    /** Taps the Akun row showing rowText, types the value and saves; waits until the backend holds it and Akun shows it. */
    void edit(BottomMainActivity a, String rowText, int field, String value, String key) {
        press(page(a), rowText);
        fill(sheet(), field, value);
        press(sheet(), "SIMPAN");
        until(() -> member(key).equals(value) && text(page(a)).contains(value));
        assertEquals(value, member(key));
    }

    static void secret(BottomMainActivity a, String row, String old, String fresh) {
        press(page(a), row);
        View s = sheet();
        fill(s, R.id.password, old);
        fill(s, R.id.password_new, fresh);
        fill(s, R.id.repassword_new, fresh);
        press(s, "SIMPAN");
    }

    /** Profile photo from CameraSurface and KTP (number + gallery photo) are uploaded; "Lihat Photo" and the KTP row zoom them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the avatar's pixels are checked
    public void photoFromCameraAndKtpFromGalleryAreUploaded() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        tab(a, "Akun");
        a.findViewById(R.id.img_profile).performClick();
        pickOption(0);   // Photo Kamera
        CameraSurface cam = next(a, CameraSurface.class);
        cam.onPictureTaken(jpeg(), null);
        assertTrue(cam.isFinishing());
        shadowOf(a).receiveResult(new Intent(a, CameraSurface.class), shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        until(() -> member("image").startsWith("img/member/HT_") && "Upload sukses".equals(toast()));
        assertTrue(member("image"), member("image").startsWith("img/member/HT_"));
        assertEquals("Upload sukses", toast());
        ImageView avatar = a.findViewById(R.id.img_profile);   // the uploaded photo, as the backend serves it
        until(() -> avatar.getDrawable() != null && avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap();
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 0x33) + Math.abs(Color.green(c) - 0x66) + Math.abs(Color.blue(c) - 0xcc) < 30);
        a.findViewById(R.id.img_profile).performClick();
        pickOption(2);   // Lihat Photo
        assertEquals("ImageZoomActivity https://app-server.example/" + member("image"), started(a, "uri"));

        press(page(a), "KTP");
        fill(sheet(), R.id.name, "3171234567890001");
        press(sheet(), "SIMPAN");
        pickOption(1);   // Photo Gallery
        Intent pick = shadowOf(a).getNextStartedActivity();
        File ktp = new File(Environment.getExternalStorageDirectory(), "ktp.jpg");
        try (FileOutputStream out = new FileOutputStream(ktp)) {
            out.write(jpeg());
        }
        shadowOf(a).receiveResult(pick, BottomMainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(ktp)));
        until(() -> member("foto_ktp").startsWith("img/ktp/") && text(page(a)).contains("KTP: 3171234567890001"));
        assertEquals("3171234567890001", member("no_ktp"));
        assertTrue(text(page(a)).contains("KTP: 3171234567890001"));
        press(page(a), "KTP: ");
        assertEquals("ImageZoomActivity https://app-server.example/" + member("foto_ktp"), started(a, "uri"));
    }

    /** The digital card shows a QR code and a barcode of the member's card number. */
    @Test
    public void memberCardShowsQrAndBarcodeOfCardNumber() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        tab(a, "Akun");
        press(page(a), "Kartu Anggota Digital");
        View card = sheet();
        assertEquals("8801000000000001", decode(card.findViewById(R.id.qrcode)));
        assertEquals("8801000000000001", decode(card.findViewById(R.id.barcode)));
    }

    /** Akun → Kritik & Saran is stored; toolbar Bantuan → HelpFragment with WhatsApp, web and its own comment form. */
    @Test
    public void feedbackStoredAndHelpPageLinks() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        tab(a, "Akun");
        comment(page(a), "Aplikasinya bagus");
        until(() -> server.row("komentar", "sumber", "herbal") != null && toastStarts("Terima kasih atas kritik dan saran"));
        assertEquals("Aplikasinya bagus", server.row("komentar", "sumber", "herbal").get("isi").getAsString());
        assertTrue(toastStarts("Terima kasih atas kritik dan saran"));

        shadowOf(a).clickMenuItem(R.id.action_help);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HelpFragment);
        assertTrue(text(page(a)).contains("Apps. Version 1.0 [1]"));
        press(page(a), "WhatsApp");
        assertEquals("https://api.whatsapp.com/send?phone=6281200000000", started(a, null));   // setting KONTAK_THOYYIBAN
        press(page(a), "Website");
        assertEquals("WebviewActivity http://www.site.example/", started(a, "url"));
        comment(page(a), "Tambah fitur resep");
        until(() -> server.row("komentar", "sumber", "umum") != null);
        assertEquals("Tambah fitur resep", server.row("komentar", "sumber", "umum").get("isi").getAsString());
    }

    static void comment(View page, String text) {
        press(page, "Kritik & Saran");
        fill(sheet(), R.id.note, text);
        press(sheet(), "SIMPAN");
    }

    /** After a transfer made on the server side, the Beranda saldo icon shows the new balance. */
    @Test
    public void saldoIconRefreshesBalanceFromBackend() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        TextView saldo = a.findViewById(R.id.saldo);
        assertEquals("Rp. 500.000", saldo.getText().toString());
        JSONObject t = new JSONObject(PushServer.post(API + "deposit_api.php?action=transfer",
                "{\"hpa\":\"" + HP_B + "\",\"hpt\":\"" + HP_A + "\",\"nom\":\"25000\",\"pin\":\"654321\"}"));
        assertEquals("200", t.getString("code"));
        saldoIcon(a);
        assertEquals("Perbarui Saldo...", toast());
        assertEquals("....", saldo.getText().toString());
        for (int i = 0; i < 200 && Utils.getMember(a).getSaldo() != 525000; i++) Thread.sleep(20);   // the reload, in real time
        until(() -> saldo.getText().toString().equals("Rp. 525.000"));
        assertEquals("Rp. 525.000", saldo.getText().toString());
    }

    /** Touches the refresh icon at the right end of the Beranda saldo line. */
    static void saldoIcon(BottomMainActivity a) {
        TextView saldo = a.findViewById(R.id.saldo);
        saldo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, saldo.getRight() - 2, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
