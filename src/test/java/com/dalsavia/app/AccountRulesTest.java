package com.dalsavia.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.dalsavia.app.util.SharedPref;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dalsavia.app.StartAndAccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths of the account jobs: login and registration checks, profile-edit checks, the login gate, comments, unread notifications. */
public class AccountRulesTest extends AppTestBase {

    /** Empty phone / password stop the login; a wrong password shows the server's message and logs nobody in. */
    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() {
        BottomMainActivity a = launch();
        loginSheet(a, null, "", "rahasia");
        assertEquals("No Handphone belum lengkap...", toast());
        loginSheet(a, null, HP_A, "");
        assertEquals("Password belum lengkap...", toast());
        loginSheet(a, null, HP_A, "salah");
        until(() -> toastStarts("Error"));
        assertEquals("Error\nPassword yang anda masukkan salah", toast());
        assertNotEquals("1", SharedPref.getStatusPref(a));
        assertTrue(text(page(a)).contains("LOGIN/REGISTRASI"));
    }

    /** Registering needs a name and a phone not yet registered; a valid one is stored and logged in. */
    @Test
    public void registrationNeedsNameAndNewPhone() {
        BottomMainActivity a = launch();
        loginSheet(a, "", "081200000003", "rahasia3");
        assertEquals("Nama belum lengkap...", toast());
        loginSheet(a, "Citra Dewi", HP_B, "rahasia3");
        until(() -> toastStarts("Error"));
        assertEquals("Error\nNomor HP sudah terdaftar, silahkan login", toast());
        assertEquals(2, server.rows("member").size());

        loginSheet(a, "Citra Dewi", "081200000003", "rahasia3");
        until(() -> text(page(a)).contains("Citra Dewi"));
        JsonObject stored = server.row("member", "no_hp", "081200000003");
        assertEquals("Citra Dewi", stored.get("nm_member").getAsString());
        assertEquals("rahasia3", stored.get("password").getAsString());
        assertEquals("1", SharedPref.getStatusPref(a));
        assertTrue(text(page(a)).contains("Citra Dewi"));
    }

    /** Empty name, bad email, wrong old password, unequal new passwords and a PIN the server refuses change nothing. */
    @Test
    public void profileEditsRejectBadInput() throws Exception {
        signIn(HP_A, "rahasia");
        BottomMainActivity a = launch();
        tab(a, "Akun");
        press(page(a), "Andi Saputra");
        fill(sheet(), R.id.name, " ");
        press(sheet(), "SIMPAN");
        assertEquals("Nama Lengkap masih belum lengkap...", toast());
        press(page(a), "andi@mail.example");
        fill(sheet(), R.id.name, "andi-at-mail");
        press(sheet(), "SIMPAN");
        assertEquals("Email invalid...", toast());
        secret(a, "Password", "keliru", "baru123");
        assertEquals("Password Lama masih salah...", toast());
        press(page(a), "Password");
        fill(sheet(), R.id.password, "rahasia");
        fill(sheet(), R.id.password_new, "baru123");
        fill(sheet(), R.id.repassword_new, "baru124");
        press(sheet(), "SIMPAN");
        assertEquals("Password Baru tidak sama...", toast());
        secret(a, "Ganti PIN", "123456", "12");
        until(() -> toastStarts("Proses gagal"));
        assertEquals("Proses gagal..\nPIN baru harus 6 digit angka", toast());

        JsonObject m = server.row("member", "no_hp", HP_A);
        assertEquals("Andi Saputra|andi@mail.example|rahasia|123456", m.get("nm_member").getAsString() + "|" + m.get("email").getAsString()
                + "|" + m.get("password").getAsString() + "|" + m.get("pin").getAsString());
    }

    /** Logged out, the saldo icon and the comment row lead to the login sheet; a comment under 3 characters is not sent. */
    @Test
    public void loginGateAndShortCommentsAreRefused() throws Exception {
        BottomMainActivity a = launch();
        saldoIcon(a);
        assertEquals("Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...", toast());
        assertEquals("LOGIN", ((TextView) sheet().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        help(a);
        press(page(a), "Kritik & Saran");
        assertEquals("Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...", toast());
        assertTrue(text(page(a)).contains("LOGIN/REGISTRASI"));

        signIn(HP_A, "rahasia");
        tab(a, "Beranda");
        tab(a, "Akun");
        comment(page(a), "ok");
        assertEquals("Komentar masih belum lengkap...", toast());
        help(a);
        comment(page(a), "ok");
        assertEquals("Komentar masih belum lengkap...", toast());
        settle();
        assertEquals(0, server.rows("komentar").size());

        server.stop();
        comment(page(a), "Aplikasinya bagus");
        settle();
        assertEquals("Komentar gagal dikirim, silakan coba lagi...", toast());
    }

    /** The job notifies each unread message once; all are marked read, so the next run posts nothing. */
    @Test
    public void jobNotifiesUnreadMessagesOnlyOnce() throws Exception {
        signIn(HP_A, "rahasia");
        runJob(() -> server.row("notif", "id_notif", "2").get("status_read").getAsInt() == 1
                && server.row("notif", "id_notif", "4").get("status_read").getAsInt() == 1);
        assertEquals(1, notifications().size());
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        SharedPref.saveResponseInfoUmumAllPref(RuntimeEnvironment.getApplication(), "");
        runJob(() -> SharedPref.getResponseInfoUmumAllPref(RuntimeEnvironment.getApplication()).contains("Promo Minyak Zaitun"));
        assertTrue(SharedPref.getResponseInfoUmumAllPref(RuntimeEnvironment.getApplication()).contains("Promo Minyak Zaitun"));
        assertEquals(0, notifications().size());
    }

    static void help(BottomMainActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_help);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
