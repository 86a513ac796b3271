package com.dalsavia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalsavia.app.fragment.AkunFragment;
import com.dalsavia.app.page.CameraSurface;
import com.dalsavia.app.page.InputSaksiActivity;
import com.dalsavia.app.page.InputSuaraActivity;
import com.dalsavia.app.page.SaksiListActivity;
import com.dalsavia.app.page.SuaraPropListActivity;
import com.dalsavia.app.page.UploadPhotoActivity;
import com.dalsavia.app.util.PushServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Witness registration and my TPS list, vote counts with photos, results; then their rules. */
public class ElectionTest extends AppTestBase {

    @Test
    public void witnessRegistersAtTpsAndSeesItInHisList() throws Exception {
        signIn("081200000001", "rahasia");
        ActivityController<SaksiListActivity> list = openSaksiList(launch());
        View root = list.get().getWindow().getDecorView();
        assertTrue(text(root), text(root).contains("Total TPS 2"));

        click(root, "+ DAFTAR TPS");
        list.pause();
        InputSaksiActivity input = next(list.get(), InputSaksiActivity.class);
        pickRegion(input, "TEBET BARAT");
        View form = input.getWindow().getDecorView();
        click(form, "TPS: TPS 003");
        assertTrue(text(form).contains("TPS terpilih: TPS 003"));
        register(input);
        assertTrue(text(dialog()), text(dialog()).contains("mendaftar sebagai saksi TPS 003 ?"));
        tap(dialog(), "Proses");

        JsonObject saksi = server.row("saksi", "id_tps", "4");
        assertNotNull("registration stored", saksi);
        assertEquals("1", saksi.get("id_member").getAsString());
        click(dialog(), "OK");
        assertTrue(input.isFinishing());

        list.resume();
        settle();
        assertTrue(text(root), text(root).contains("Total TPS 3"));
        assertTrue(text(root).contains("TPS: TPS 003"));
    }

    @Test
    public void witnessSendsCountsPerCandidateAndAPhoto() throws Exception {
        signIn("081200000001", "rahasia");
        InputSuaraActivity suara = openTps(openSaksiList(launch()).get(), "TPS: TPS 002");
        fillTotals(suara);
        click(suara.getWindow().getDecorView(), "SIMPAN");
        tap(dialog(), "Ya, Lanjut!");
        JsonObject row = server.row("suara", "id_tps", "2");
        assertNotNull("counts stored", row);
        assertEquals(190, row.get("suara_sah").getAsInt());
        assertEquals(10, row.get("suara_tidak_sah").getAsInt());
        assertEquals(1040, row.get("golput").getAsInt());   // DPT minus those present
        String idSuara = row.get("id_suara").getAsString();

        sendCandidateVotes(suara, "110", "80");
        assertEquals(110, vote(idSuara, "1"));
        assertEquals(80, vote(idSuara, "2"));

        click(suara.findViewById(R.id.photo));
        UploadPhotoActivity upload = next(suara, UploadPhotoActivity.class);
        View page = upload.getWindow().getDecorView();
        click(page, "KAMERA");
        Intent toCamera = shadowOf(upload).peekNextStartedActivity();
        CameraSurface camera = next(upload, CameraSurface.class);
        camera.onPictureTaken(jpeg(), null);
        assertTrue(camera.isFinishing());
        shadowOf(upload).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        tap(page, "KIRIM");

        JsonObject foto = server.row("suara_image", "id_suara", idSuara);
        assertNotNull("photo stored", foto);
        assertTrue(foto.get("image").getAsString().length() > 5);
        assertTrue(text(page), text(page).contains("Photo terkirim: 1"));
    }

    @Test
    public void resultsShowTotalsPerCandidateAndPerProvince() throws Exception {
        BottomMainActivity home = launch();
        View root = home.getWindow().getDecorView();
        tap(root, "Pilpres 2019");
        // seed votes: TPS 1 gives 120 / 95, TPS 3 gives 80 / 100
        assertTrue(text(root), text(root).contains("Paslon 01 : 200 Suara"));
        assertTrue(text(root).contains("Paslon 02 : 195 Suara"));

        tile(home, 1);
        SuaraPropListActivity prov = next(home, SuaraPropListActivity.class);
        String shown = text(prov.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Perolehan 2 Provinsi"));
        assertTrue(shown, shown.contains("DKI JAKARTA\nPaslon 01 : 120\nPaslon 02 : 95\n\nTotal Pemilih DPT\n750"));
        assertTrue(shown, shown.contains("JAWA BARAT\nPaslon 01 : 80\nPaslon 02 : 100\n\nTotal Pemilih DPT\n230"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void nonMemberTappingTheWitnessTileIsSentToAkun() {
        BottomMainActivity home = launch();
        tap(home.getWindow().getDecorView(), "Pilpres 2019");
        tile(home, 0);
        settle();   // the Akun tab opens a second after the toast
        assertEquals("Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...", ShadowToast.getTextOfLatestToast());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AkunFragment);
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue("" + i, i.getComponent() == null || !i.getComponent().getClassName().equals(SaksiListActivity.class.getName()));
        }
    }

    @Test
    public void newWitnessStartsEmptyAndCannotRegisterTwiceAtOneTps() throws Exception {
        JSONObject body = new JSONObject();
        body.accumulate("hp", "081299990000");
        body.accumulate("pass", "rahasia3");
        body.accumulate("nm", "Citra");
        body.accumulate("uuid", "u3");
        body.accumulate("lat", "");
        PushServer.post(API + "member_api.php?action=register_herbal", body.toString());
        signIn("081299990000", "rahasia3");
        SaksiListActivity list = openSaksiList(launch()).get();
        View root = list.getWindow().getDecorView();
        assertTrue(text(root), text(root).contains("Total TPS 0"));
        assertNull(find(root, "TPS: "));

        click(root, "+ DAFTAR TPS");
        InputSaksiActivity input = next(list, InputSaksiActivity.class);
        View form = input.getWindow().getDecorView();
        register(input);
        assertEquals("Pilih TPS terlebih dahulu...", ShadowToast.getTextOfLatestToast());
        pick(input, R.id.spin_prop, "DKI JAKARTA");
        pick(input, R.id.spin_kota, "JAKARTA SELATAN");
        pick(input, R.id.spin_kec, "SETIABUDI");
        pick(input, R.id.spin_kel, "KARET");
        assertTrue(text(form), text(form).contains("TPS tidak ditemukan..."));
        assertNull(find(form, "TPS: "));

        pickRegion(input, "TEBET BARAT");
        click(form, "TPS: TPS 001");
        register(input);
        tap(dialog(), "Proses");
        register(input);
        tap(dialog(), "Proses");
        String shown = text(dialog());
        assertTrue(shown, shown.contains("Anda sudah terdaftar sebagai saksi di TPS 001"));
        int mine = 0;
        for (JsonObject s : server.rows("saksi")) if (s.get("id_tps").getAsString().equals("1")) mine++;
        assertEquals("seed witness + one registration", 2, mine);
    }

    @Test
    public void countsNeedTheirFieldsAndASecondSubmissionReplacesTheFirst() throws Exception {
        signIn("081200000001", "rahasia");
        BottomMainActivity home = launch();
        InputSuaraActivity suara = openTps(openSaksiList(home).get(), "TPS: TPS 002");
        View form = suara.getWindow().getDecorView();
        click(suara.findViewById(R.id.photo));
        assertTrue(text(dialog()).contains("Anda belum upload suara TPS total..."));
        click(form, "SIMPAN");
        assertEquals("Total Suara SAH masih kosong...", "" + ((EditText) suara.findViewById(R.id.total_suara_sah)).getError());
        assertNull(server.row("suara", "id_tps", "2"));

        fillTotals(suara);
        click(form, "SIMPAN");
        tap(dialog(), "Ya, Lanjut!");
        sendCandidateVotes(suara, "110", "80");
        sendCandidateVotes(suara, "110", "80");
        click(form, "SIMPAN");   // the totals again: SIMPAN stays enabled
        tap(dialog(), "Ya, Lanjut!");
        int rows = 0;
        for (JsonObject s : server.rows("suara")) if (s.get("id_tps").getAsString().equals("2")) rows++;
        assertEquals("one count per TPS", 1, rows);

        // the chart adds TPS 002 once to the seed totals (200 / 195)
        BottomMainActivity again = launch();
        View page = again.getWindow().getDecorView();
        tap(page, "Pilpres 2019");
        assertTrue(text(page), text(page).contains("Paslon 01 : 310 Suara"));
        assertTrue(text(page).contains("Paslon 02 : 275 Suara"));
    }

    // ------------------------------------------------------------------ shared steps

    /** Beranda → "Pilpres 2019" → tile 0 "Input Suara Pilpres": the witness's TPS list. */
    ActivityController<SaksiListActivity> openSaksiList(BottomMainActivity home) {
        tap(home.getWindow().getDecorView(), "Pilpres 2019");
        tile(home, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("SaksiListActivity started", intent);
        assertEquals(SaksiListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SaksiListActivity> c = Robolectric.buildActivity(SaksiListActivity.class, intent).setup();
        settle();
        return c;
    }

    /** The form's DAFTAR SAKSI button. */
    static void register(InputSaksiActivity input) {
        click(input.findViewById(R.id.submit));
    }

    /** A tap whose effect is immediate (no request): only the pending main-thread work runs. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in:\n" + text(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    void tile(BottomMainActivity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.listLayanan);
        click(tiles.findViewHolderForAdapterPosition(position).itemView);
    }

    InputSuaraActivity openTps(SaksiListActivity list, String tps) {
        click(list.getWindow().getDecorView(), tps);
        return next(list, InputSuaraActivity.class);
    }

    static void fillTotals(InputSuaraActivity suara) {
        type(suara, R.id.total_dpt, "1240");   // shown as "1.240"
        type(suara, R.id.total_hadir, "200");
        type(suara, R.id.total_tambahan, "0");
        type(suara, R.id.total_suara_sah, "190");
        type(suara, R.id.total_suara_tidak_sah, "10");
    }

    /** "Input Suara Pilpres" popup: one field per pair, SIMPAN, confirm. */
    static void sendCandidateVotes(InputSuaraActivity suara, String pas01, String pas02) {
        click(suara.findViewById(R.id.detail));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        ((EditText) v.findViewById(R.id.total_suara1)).setText(pas01);
        ((EditText) v.findViewById(R.id.total_suara2)).setText(pas02);
        click(v.findViewById(R.id.submit));
        tap(dialog(), "Ya, Lanjut!");
    }

    long vote(String idSuara, String idPaslon) {
        for (JsonObject d : server.rows("suara_detail")) {
            if (d.get("id_suara").getAsString().equals(idSuara) && d.get("id_pemilu_detail").getAsString().equals(idPaslon)) {
                return d.get("suara_pilih").getAsLong();
            }
        }
        return -1;
    }

    /** Province → city → kecamatan (DKI Jakarta, Jakarta Selatan, Tebet) → the given kelurahan. */
    static void pickRegion(InputSaksiActivity input, String kelurahan) {
        pick(input, R.id.spin_prop, "DKI JAKARTA");
        pick(input, R.id.spin_kota, "JAKARTA SELATAN");
        pick(input, R.id.spin_kec, "TEBET");
        pick(input, R.id.spin_kel, kelurahan);
    }

    /** Opens the drop-down and chooses the entry with that name, as a tap on it does. */
    static void pick(Activity a, int id, String name) {
        AutoCompleteTextView spin = a.findViewById(id);
        spin.performClick();
        for (int i = 0; i < spin.getAdapter().getCount(); i++) {
            if (name.equals(spin.getAdapter().getItem(i))) {
                spin.setText(name, false);
                AdapterView.OnItemClickListener l = spin.getOnItemClickListener();
                l.onItemClick(null, null, i, i);
                if (id != R.id.spin_prop) settle();   // the province's cities are cached; the rest are fetched
                return;
            }
        }
        throw new AssertionError("no " + name + " in the drop-down");
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d.getWindow().getDecorView();
    }

    static byte[] jpeg() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
