package com.dalsavia.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsavia.app.fragment.AkunFragment;
import com.dalsavia.app.fragment.BerandaFragment;
import com.dalsavia.app.fragment.CategoryLinkFragment;
import com.dalsavia.app.fragment.CekHalalFragment;
import com.dalsavia.app.fragment.FavoriteFragment;
import com.dalsavia.app.fragment.HelpFragment;
import com.dalsavia.app.fragment.HisTransferFragment;
import com.dalsavia.app.fragment.InboxFragment;
import com.dalsavia.app.fragment.PesananFragment;
import com.dalsavia.app.fragment.ProdukUKMFragment;
import com.dalsavia.app.fragment.PromoFragment;
import com.dalsavia.app.fragment.SubcategPromoFragment;
import com.dalsavia.app.fragment.SubcategoryFragment;
import com.dalsavia.app.fragment.SubcategoryLinkFragment;
import com.dalsavia.app.fragment.TransProductFragment;
import com.dalsavia.app.model.KategoriModel;
import com.dalsavia.app.model.KategoriPaymentModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.PaslonModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.CameraSurface;
import com.dalsavia.app.page.FavoriteActivity;
import com.dalsavia.app.page.KlinikActivity;
import com.dalsavia.app.page.ListTestimoniActivity;
import com.dalsavia.app.page.MemberActivity;
import com.dalsavia.app.page.NewsActivity;
import com.dalsavia.app.page.ProductNewActivity;
import com.dalsavia.app.page.SaksiListActivity;
import com.dalsavia.app.page.SearchResultActivity;
import com.dalsavia.app.page.TransactionActivity;
import com.dalsavia.app.page.WebviewActivity;
import com.dalsavia.app.page.ZXingCamera;
import com.dalsavia.app.page.ZakatProfesiActivity;
import com.dalsavia.app.service.HerbalIntentService;
import com.dalsavia.app.service.MyJobService;
import com.dalsavia.app.util.Constant;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen (launcher): bottom tabs Beranda, Favorit, Pesanan, Inbox and Akun in one
 * container, drill-down pages pushed on the back stack, a toolbar with product search and
 * "Bantuan". The tab fragments and adapters call the public methods below for everything that
 * needs the member: login, profile edits, photo/KTP upload, top-up, logout.
 */
public class BottomMainActivity extends AppCompatActivity {

    static final String API = "https://app-server.example/api/";
    static final String ACTION_MESSAGE = "com.dalsavia.apps.intent.action.MESSAGE_PROCESSED";
    static final int REQUEST_PERMISSIONS = 190;

    BottomNavigationView navigation;
    BottomSheetDialog dialogOptions;
    MemberModel member = new MemberModel();
    ArrayList<PaslonModel> paslons = new ArrayList<>();
    boolean isLogin = true, reloadHome = false;
    // what the next photo result is for: "foto" (profile) or "ktp"
    String photoTarget = "foto", noKtp = "";

    /** MyJobService broadcasts either a restart request or the unread count with the last notification. */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("restart".equals(intent.getStringExtra("com.dalsavia.apps.intent.action.PARAM_OUT_MSG"))) {
                MyJobService.schedule(context);
            }
            if (intent.hasExtra(MyJobService.PARAM_CNT_NOTIF_MSG)) {
                int cnt = intent.getIntExtra(MyJobService.PARAM_CNT_NOTIF_MSG, 0);
                navigation.getMenu().findItem(R.id.nav_inbox).setTitle(getString(R.string.start_tab_inbox) + (cnt > 0 ? " (" + cnt + ")" : ""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        navigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // Beranda builds its menu grid and slider from caches only; on a first start they are
        // empty, so Beranda is shown again once refreshAllDatas has filled them.
        reloadHome = SharedPref.getTop6KategPrefNew(this).length() <= 5;
        if (savedInstanceState == null) {
            showTab(R.id.nav_beranda);
        }

        IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        requestPermissionsThenLocation();
        refreshAllDatas();
        handleNotif(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotif(intent);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /** A tapped system notification (MyJobService) opens the Inbox and shows the message. */
    void handleNotif(Intent intent) {
        if (intent != null && "1".equals(intent.getStringExtra("show_notif"))) {
            intent.removeExtra("show_notif");
            selectTab(R.id.nav_inbox);
            showInfo("" + intent.getStringExtra("title_notif"), "" + intent.getStringExtra("desc_notif"), null, null);
        }
    }

    void requestPermissionsThenLocation() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, perms, REQUEST_PERMISSIONS);
                return;
            }
        }
        startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) startLocation();
    }

    /** Location fills latitude_pref now (the job runs only much later); without the permission it does nothing. */
    void startLocation() {
        try {
            MyJobService.getInstance(getApplicationContext()).doSomeWorks();
            HerbalIntentService.schedule(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- tabs and pages

    void showTab(int itemId) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) return;
        Fragment f;
        if (itemId == R.id.nav_favorit) f = FavoriteFragment.newInstance(2);
        else if (itemId == R.id.nav_pesanan) f = PesananFragment.newInstance(3);
        else if (itemId == R.id.nav_inbox) {
            f = InboxFragment.newInstance(4);
            navigation.getMenu().findItem(R.id.nav_inbox).setTitle(R.string.start_tab_inbox);
        }
        else if (itemId == R.id.nav_akun) f = AkunFragment.newInstance(5);
        else f = BerandaFragment.newInstance(1);
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.main_container, f).commit();
    }

    /** Shows the tab and marks it in the bottom bar without going through the listener. */
    void selectTab(int itemId) {
        showTab(itemId);
        navigation.getMenu().findItem(itemId).setChecked(true);
    }

    /** Pushes a drill-down page over the current one; back (or its back arrow) pops it. */
    public void openSubPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit();
    }

    Fragment currentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    void refreshAkun() {
        try {
            if (currentPage() instanceof AkunFragment) ((AkunFragment) currentPage()).toggleLayout();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bottom_main, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(BottomMainActivity.this, SearchResultActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                item.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            openSubPage(HelpFragment.newInstance(3));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a tapped category (home menu) or CategoryLinkFragment tile. A link that is a plain word
     * names an app page, a link to info_api get_byid an auction (its products); 46 is bill payment,
     * 16 the election page, a category on the promo page a promo list; any other category shows its
     * tiles (CategoryLinkFragment, which is the promo page when titled "promo"), any other
     * sub-category its news.
     */
    public void openKategori(KategoriModel k, boolean isPromo) {
        String id = "" + k.getId(), nm = "" + k.getNm(), link = k.getLink();
        if (link != null && (link.trim().length() < 1 || link.equalsIgnoreCase("null"))) link = null;
        String key = link == null ? "" : link.trim().toLowerCase();
        // a kategori_api row carries its own id as id_kategori, a sub-category row its parent's
        boolean kategori = id.equals(k.getId_kategori());
        Utils.log("openKategori id " + id + " nm " + nm + " link " + link + " promo " + isPromo);

        Class<?> page = null;
        if (key.equals("produk")) page = ProductNewActivity.class;
        else if (key.equals("scan")) page = ZXingCamera.class;
        else if (key.equals("testimoni")) page = ListTestimoniActivity.class;
        else if (key.equals("konsultasi")) page = NewsActivity.class;
        else if (key.equals("klinik")) page = KlinikActivity.class;
        else if (key.equals("zakat")) page = ZakatProfesiActivity.class;
        else if (key.equals("favorit")) page = FavoriteActivity.class;
        else if (key.equals("terbaru")) page = ScrollingActivity.class;
        else if (kategori && id.equals("46")) page = TransactionActivity.class;
        else if (key.equals("member")) {
            startActivityForResult(new Intent(this, MemberActivity.class), ScrollingActivity.REQUEST_MEMBER);
            return;
        }
        if (page != null) {
            Intent intent = new Intent(this, page);
            if (page == ListTestimoniActivity.class || page == NewsActivity.class) intent.putExtra("tipe", key.toUpperCase());
            if (page == ZXingCamera.class) intent.putExtra("isProduk", true);   // the menu scanner checks products
            startActivity(intent);
            return;
        }

        Fragment f;
        if (key.equals("halal")) f = new CekHalalFragment();
        else if (key.equals("promo")) f = PromoFragment.newInstance(nm, id, null);
        else if (key.equals("transaksi")) f = TransProductFragment.newInstance(1);
        else if (key.equals("histori")) f = HisTransferFragment.newInstance(1);
        else if (key.equals("subkategori")) f = SubcategoryFragment.newInstance(nm, id, null);
        else if (key.contains("get_byid")) f = ProdukUKMFragment.newInstance("amal", Uri.parse("/" + link).getQueryParameter("id"));
        else if (kategori && id.equals("16")) f = SubcategoryLinkFragment.newInstance(nm, id, link);
        else if (kategori && isPromo) f = SubcategPromoFragment.newInstance(nm, id, link);
        else if (kategori) {
            // categories without a cache of their own share this one; emptied, the page shows its
            // own tiles instead of the previously opened category's
            SharedPref.saveResponseTipePref(this, "");
            f = CategoryLinkFragment.newInstance(nm, id, link);
        } else {
            Intent intent = new Intent(this, NewsActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("tipe", nm);
            intent.putExtra("id_subkategori", id);
            startActivity(intent);
            return;
        }
        openSubPage(f);
    }

    // ---------------------------------------------------------------- member

    public boolean checkIsLogin() {
        if (SharedPref.getStatusPref(this).equalsIgnoreCase("1")) return true;
        Utils.toast(this, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
        gotoMemberFragment();
        return false;
    }

    public void gotoMemberFragment() {
        selectTab(R.id.nav_akun);
        if (!SharedPref.getStatusPref(this).equalsIgnoreCase("1")) showLoginPage();
    }

    public void gotoInputSaksiTPS() {
        startActivity(new Intent(this, SaksiListActivity.class));
    }

    /** Clears the member and the caches that belong to them, then shows the login prompt. */
    void logout() {
        SharedPref.saveStatusPref(this, "");
        SharedPref.saveResponseUserLoginPref(this, "");
        SharedPref.saveResponseFavoritePref(this, "");
        SharedPref.saveResponsTransPref(this, "");
        SharedPref.saveNilaiIPPref(this, "");
        SharedPref.saveAbsenIPPref(this, "");
        SharedPref.saveResponseInfoUmumAllPref(this, "");
        SharedPref.saveWithdrawalPref(this, "");
        SharedPref.saveResponseWisataPref(this, "");
        SharedPref.saveStatusTransPref(this, "");
        SharedPref.saveResponsDepositPref(this, "");
        SharedPref.saveResponsBeasiswaPref(this, "");
        SharedPref.saveTipeAdminPref(this, "");
        SharedPref.saveDoaHarihariPref(this, "");
        selectTab(R.id.nav_akun);
    }

    public void showConfirmLogout() {
        showInfo("Logout", "Apakah anda yakin akan keluar dari akun anda?", "LOGOUT", new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    public void showLoginPage() {
        View view = getLayoutInflater().inflate(R.layout.login_sheet, null);
        final TextView title = view.findViewById(R.id.title);
        final View tiName = view.findViewById(R.id.ti_name);
        final EditText inpName = view.findViewById(R.id.name);
        final EditText inpPhone = view.findViewById(R.id.phone);
        final EditText inpPassword = view.findViewById(R.id.password);
        final Button btnLogin = view.findViewById(R.id.login);
        final Button btnRegister = view.findViewById(R.id.register);
        isLogin = true;
        title.setText("LOGIN");
        tiName.setVisibility(View.GONE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nm = inpName.getText().toString().trim();
                String em = inpPhone.getText().toString().trim();
                String ps = inpPassword.getText().toString().trim();
                if (!isLogin && nm.length() < 1) {
                    Utils.toast(BottomMainActivity.this, "Nama belum lengkap...");
                    return;
                }
                if (em.length() < 1) {
                    Utils.toast(BottomMainActivity.this, "No Handphone belum lengkap...");
                    return;
                }
                if (ps.length() < 1) {
                    Utils.toast(BottomMainActivity.this, "Password belum lengkap...");
                    return;
                }
                dialogOptions.dismiss();
                if (isLogin) {
                    post("login", "member_api.php?action=login_herbal", body("em", em, "pass", ps), null);
                } else {
                    post("login", "member_api.php?action=register_herbal", body("hp", em, "pass", ps, "nm", nm,
                            "uuid", Utils.getUUID(BottomMainActivity.this), "lat", SharedPref.getLatitudePref(BottomMainActivity.this)), null);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin = !isLogin;
                tiName.setVisibility(isLogin ? View.GONE : View.VISIBLE);
                title.setText(isLogin ? "LOGIN" : "DAFTAR ANGGOTA BARU");
                btnLogin.setText(isLogin ? "PROSES LOGIN" : "PROSES REGISTER");
                btnRegister.setText(isLogin ? "ANGGOTA BARU" : "LOGIN");
                if (!isLogin) inpName.requestFocus();
            }
        });
        showSheet(view);
    }

    /** type: name, email, alamat, password or pin. */
    public void showUpdateInfo(final String tipe) {
        member = Utils.getMember(this);
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        final boolean secret = tipe.equalsIgnoreCase("password") || tipe.equalsIgnoreCase("pin");
        final boolean alamat = tipe.equalsIgnoreCase("alamat");
        final String word = tipe.equalsIgnoreCase("pin") ? "PIN" : "Password";
        int[] ids = {R.id.ti_name, R.id.ti_phone, R.id.ti_password, R.id.ti_password_new, R.id.ti_repassword_new, R.id.ti_note};
        boolean[] shown = {!secret && !alamat, false, secret, secret, secret, alamat};
        for (int i = 0; i < ids.length; i++) view.findViewById(ids[i]).setVisibility(shown[i] ? View.VISIBLE : View.GONE);
        ((TextInputLayout) view.findViewById(R.id.ti_password)).setHint(word + " Lama");
        ((TextInputLayout) view.findViewById(R.id.ti_password_new)).setHint(word + " Baru");
        ((TextInputLayout) view.findViewById(R.id.ti_repassword_new)).setHint("Ulangi " + word + " Baru");
        ((TextInputLayout) view.findViewById(R.id.ti_note)).setHint("Alamat Lengkap");
        final EditText name = view.findViewById(R.id.name);
        final EditText passwordAsli = view.findViewById(R.id.password);
        final EditText passwordNew = view.findViewById(R.id.password_new);
        final EditText repasswordNew = view.findViewById(R.id.repassword_new);
        final EditText note = view.findViewById(R.id.note);
        TextView title = view.findViewById(R.id.title);
        if (tipe.equalsIgnoreCase("email")) {
            title.setText("Update Email");
            ((TextInputLayout) view.findViewById(R.id.ti_name)).setHint("Email");
            name.setText(member.getEmail() != null && member.getEmail().length() > 1 ? member.getEmail() : "");
        } else if (tipe.equalsIgnoreCase("name")) {
            title.setText("Update Nama Lengkap");
            ((TextInputLayout) view.findViewById(R.id.ti_name)).setHint("Nama Lengkap");
            name.setText(member.getNm() != null && member.getNm().length() > 1 ? member.getNm() : "");
        } else if (alamat) {
            title.setText("Update Alamat");
            note.setText(member.getAddress() != null && member.getAddress().length() > 1 ? member.getAddress() : "");
        } else {
            title.setText("Ganti " + word);
        }

        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inpval = name.getText().toString().trim();
                String oldval = passwordAsli.getText().toString();
                if (tipe.equalsIgnoreCase("email") && (inpval.length() < 1 || !Constant.validEmail(inpval))) {
                    Utils.toast(BottomMainActivity.this, "Email invalid...");
                    return;
                } else if (tipe.equalsIgnoreCase("name") && inpval.length() < 1) {
                    Utils.toast(BottomMainActivity.this, "Nama Lengkap masih belum lengkap...");
                    return;
                } else if (alamat) {
                    inpval = note.getText().toString().trim();
                    if (inpval.length() < 1) {
                        Utils.toast(BottomMainActivity.this, "Alamat masih belum lengkap...");
                        return;
                    }
                } else if (secret) {
                    inpval = passwordNew.getText().toString();
                    String real = tipe.equalsIgnoreCase("pin") ? member.getReal_pin() : member.getReal_password();
                    if (oldval.length() < 1) {
                        Utils.toast(BottomMainActivity.this, word + " Lama belum lengkap...");
                        return;
                    }
                    if (!oldval.equals(real)) {
                        Utils.toast(BottomMainActivity.this, word + " Lama masih salah...");
                        return;
                    }
                    if (inpval.length() < 1) {
                        Utils.toast(BottomMainActivity.this, word + " Baru belum lengkap...");
                        return;
                    }
                    if (!inpval.equals(repasswordNew.getText().toString())) {
                        Utils.toast(BottomMainActivity.this, word + " Baru tidak sama...");
                        return;
                    }
                }
                dialogOptions.dismiss();
                if (tipe.equalsIgnoreCase("password")) {
                    post("update", "member_api.php?action=change_password", body("ia", member.getId(), "old_pass", oldval, "pass", inpval), null);
                } else if (tipe.equalsIgnoreCase("pin")) {
                    post("update", "member_api.php?action=change_pin", body("ia", member.getId(), "old_pin", oldval, "pin", inpval), null);
                } else {
                    String key = tipe.equalsIgnoreCase("email") ? "em" : alamat ? "alm" : "fn";
                    post("update", "member_api.php?action=update_member", body("id", member.getId(), key, inpval), null);
                }
            }
        });
        showSheet(view);
    }

    public void showInputKomentar() {
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        ((TextView) view.findViewById(R.id.title)).setText("Kritik & Saran");
        view.findViewById(R.id.ti_note).setVisibility(View.VISIBLE);
        final EditText note = view.findViewById(R.id.note);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
                String inpval = note.getText().toString();
                if (inpval.length() < 3) {
                    Utils.toast(BottomMainActivity.this, "Komentar masih belum lengkap...");
                    return;
                }
                post("komentar", "komentar_api.php?action=insert_komentar_herbal", body("im", Utils.getMember(BottomMainActivity.this).getId(), "kom", inpval), null);
            }
        });
        showSheet(view);
    }

    public void showCardDigitalPage() {
        View view = getLayoutInflater().inflate(R.layout.card_sheet, null);
        member = Utils.getMember(this);
        String data = member.getNo_hp();
        if (member.getCard_number() != null && member.getCard_number().length() > 0) data = member.getCard_number();
        try {
            ((ImageView) view.findViewById(R.id.qrcode)).setImageBitmap(Utils.encodeQRCodeAsBitmap(data, 800));
        } catch (Exception e) {
        }
        try {
            ((ImageView) view.findViewById(R.id.barcode)).setImageBitmap(Utils.encodeBarcodeAsBitmap(data, 220));
        } catch (Exception e) {
        }
        showSheet(view);
    }

    public void showBottomOptionsPhoto() {
        showPhotoOptions("foto");
    }

    /** Asks the KTP number, then takes or picks the KTP photo; both are uploaded together. */
    public void popupUpdateKTP() {
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        ((TextView) view.findViewById(R.id.title)).setText("Update KTP");
        TextInputLayout tiName = view.findViewById(R.id.ti_name);
        tiName.setVisibility(View.VISIBLE);
        tiName.setHint("No. KTP");
        final EditText name = view.findViewById(R.id.name);
        name.setInputType(InputType.TYPE_CLASS_NUMBER);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = name.getText().toString().trim();
                if (val.length() <= 5) {
                    Utils.toast(BottomMainActivity.this, "No. KTP belum lengkap...");
                    return;
                }
                dialogOptions.dismiss();
                noKtp = val;
                showPhotoOptions("ktp");
            }
        });
        showSheet(view);
    }

    void showPhotoOptions(String target) {
        photoTarget = target;
        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);
        ((TextView) view.findViewById(R.id.title)).setText("Pilihan");
        String[] list = target.equals("foto") ? new String[]{"Photo Kamera", "Photo Gallery", "Lihat Photo"} : new String[]{"Photo Kamera", "Photo Gallery"};
        ListView listview = view.findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<String>(this, R.layout.row_item, R.id.stringName, list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialogOptions.cancel();
                if (position == 0) {
                    startActivityForResult(new Intent(BottomMainActivity.this, CameraSurface.class), MemberActivity.TAKE_PHOTO);
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Pilih File"), MemberActivity.SELECT_FILE);
                } else {
                    String img = Utils.getMember(BottomMainActivity.this).getImage();
                    if (img != null && img.length() > 5) {
                        Intent intent = new Intent(BottomMainActivity.this, ImageZoomActivity.class);
                        intent.putExtra("uri", img.contains("http") ? img : "https://app-server.example/" + img);
                        startActivity(intent);
                    }
                }
            }
        });
        showSheet(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ScrollingActivity.REQUEST_MEMBER) {
            if (resultCode == RESULT_OK && data != null && "logout".equals(data.getStringExtra("action"))) logout();
            else refreshAkun();
        } else if (requestCode == 110) {
            // DetailProductPage answers RESULT_OK when a non-member wanted to buy
            if (resultCode == RESULT_OK) gotoMemberFragment();
        } else if (requestCode == MemberActivity.TAKE_PHOTO) {
            // CameraSurface hands the saved file's name over through this preference
            String filename = SharedPref.getDoaHarihariPref(this);
            if (filename.length() > 5) {
                SharedPref.saveDoaHarihariPref(this, "");
                uploadPhoto(decodeScaled(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename))));
            }
        } else if (requestCode == MemberActivity.SELECT_FILE && resultCode == RESULT_OK && data != null) {
            uploadPhoto(decodeScaled(data.getData()));
        }
    }

    /** Decodes the image at about 700 px on the short side, as MemberActivity does. */
    Bitmap decodeScaled(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize / 2 >= 700 && options.outHeight / options.inSampleSize / 2 >= 700) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void uploadPhoto(Bitmap bitmap) {
        if (bitmap == null) return;
        member = Utils.getMember(this);
        Utils.toast(this, "Process uploading...");
        if (photoTarget.equals("ktp")) {
            post("upload", "member_api.php?action=update_ktp", body("im", member.getId(), "no_ktp", noKtp), bitmap);
        } else {
            if (currentPage() instanceof AkunFragment) ((AkunFragment) currentPage()).setImageProfile(bitmap);
            post("upload", "member_api.php?action=update_foto_herbal", body("im", member.getId()), bitmap);
        }
    }

    // ---------------------------------------------------------------- deposit top-up

    public void showInputTopupDeposit() {
        member = Utils.getMember(this);
        final ArrayList<KategoriPaymentModel> pays = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getTipePayPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                KategoriPaymentModel model = KategoriPaymentModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                // the deposit itself cannot pay for its top-up
                if (!"deposit".equalsIgnoreCase(model.getKd())) pays.add(model);
            }
        } catch (Exception e) {
        }
        if (pays.size() < 1) {
            Utils.toast(this, "Metode pembayaran belum tersedia, silahkan coba lagi...");
            refreshAllDatas();
            return;
        }
        String[] names = new String[pays.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = pays.get(i).getNm().trim().toUpperCase() + " (Adm. Rp. " + Utils.numberFormat(pays.get(i).getBiaya_admin()) + ")";
        }
        View view = getLayoutInflater().inflate(R.layout.topup_sheet, null);
        ((TextView) view.findViewById(R.id.title)).setText("Top Up Deposit");
        final Spinner spinNominal = view.findViewById(R.id.spin_nominal);
        final Spinner spinPayment = view.findViewById(R.id.spin_payment);
        spinNominal.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.nominal_arrays)));
        spinPayment.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
                post("topup", "deposit_api.php?action=topup", body("im", member.getId(), "hp", member.getNo_hp(),
                        "nom", Constant.NOMINALS[spinNominal.getSelectedItemPosition()],
                        "kd", pays.get(spinPayment.getSelectedItemPosition()).getKd(),
                        "lat", SharedPref.getLatitudePref(BottomMainActivity.this)), null);
            }
        });
        showSheet(view);
    }

    void showTopupInfo(String message, JSONObject row) {
        if (row == null) row = new JSONObject();
        final String link = row.optString("link_payment");
        String desc = message + "<br><br>No. Top Up: " + row.optString("kd_topup")
                + "<br>Nominal: Rp. " + Utils.numberFormat(row.optDouble("nominal", 0))
                + "<br>Biaya Admin: Rp. " + Utils.numberFormat(row.optDouble("biaya_admin", 0))
                + "<br>Total: Rp. " + Utils.numberFormat(row.optDouble("total", 0))
                + "<br>Pembayaran: " + row.optString("nm_payment");
        showInfo("Informasi", desc, "BAYAR", link.length() <= 5 ? null : new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BottomMainActivity.this, WebviewActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            }
        });
    }

    // ---------------------------------------------------------------- data for the pages

    /** Refreshes the member (balance), the province list, payment types, home menu, slider and favourites. */
    public void refreshAllDatas() {
        new RefreshAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The two presidential pairs (01, 02) with their current totals; fetched on the spot, since every vote changes them. */
    public ArrayList<PaslonModel> getPaslons() {
        Utils.setPolicyThread();
        ArrayList<PaslonModel> list = new ArrayList<>();
        try {
            JSONArray jArr = fetch("pemilu_api.php?action=get_capres", body());
            for (int i = 0; i < jArr.length(); i++) list.add(PaslonModel.setModelFromJSON(jArr.getJSONObject(i).toString()));
        } catch (Exception e) {
        }
        if (list.size() > 1) paslons = list;
        return paslons;
    }

    /** Charity-auction products (is_amal 1) of the auction info idInfo, from the product cache. */
    public ArrayList<ProductModel> getAmalProductsByIdInfo(String idInfo) {
        ArrayList<ProductModel> list = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getProductPref(this));
            for (int i = 0; i < jArr.length(); i++) {
                ProductModel model = ProductModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                if (model.getIs_amal() == 1 && ("" + idInfo).equals(model.getId_info())) list.add(model);
            }
        } catch (Exception e) {
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    JSONObject body(String... keyValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) jsonObject.accumulate(keyValues[i], "" + keyValues[i + 1]);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /** Posts to API+path; the result array of a "200" answer with rows, else null. Worker threads only. */
    JSONArray fetch(String path, JSONObject data) {
        try {
            Utils.log("uri: " + API + path);
            Utils.log("data: " + data);
            JSONObject json = new JSONObject(PushServer.post(API + path, data.toString()));
            Utils.log("code: " + json.getString("code"));
            if ("200".equals(json.getString("code")) && json.getJSONArray("result").length() > 0) return json.getJSONArray("result");
        } catch (Exception e) {
        }
        return null;
    }

    /** Reloads the logged-in member (get_byhp) into response_userlogin_pref. Worker threads only. */
    void reloadMember(String tp) {
        try {
            MemberModel mem = Utils.getMember(this);
            if (mem.getId() == null || mem.getId().length() < 1) return;
            JSONArray jArr = fetch("member_api.php?action=get_byhp", body("tp", tp, "hp", mem.getNo_hp(), "lat", SharedPref.getLatitudePref(this)));
            if (jArr != null) SharedPref.saveResponseUserLoginPref(this, jArr.getJSONObject(0).toString());
        } catch (Exception e) {
        }
    }

    void showSheet(View view) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        if (view.findViewById(R.id.close) != null) view.findViewById(R.id.close).setOnClickListener(close);
        if (view.findViewById(R.id.iclose) != null) view.findViewById(R.id.iclose).setOnClickListener(close);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialogOptions = dialog;
        dialog.show();
    }

    /** info_sheet with an HTML message; the button shows only with an action. */
    void showInfo(String title, String desc, String button, final Runnable action) {
        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.desc)).setText(Html.fromHtml(desc));
        Button submit = view.findViewById(R.id.submit);
        submit.setText("" + button);
        submit.setVisibility(action == null ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
                action.run();
            }
        });
        showSheet(view);
    }

    void post(String kind, String path, JSONObject data, Bitmap bitmap) {
        new PostAsync(kind, path, data, bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One member request with a progress HUD. kind: "login" (saves the member and the login
     * status), "update" / "upload" (then reloads the member), "komentar", "topup".
     */
    class PostAsync extends AsyncTask<Void, Void, Void> {
        String kind, path, message = "";
        JSONObject data;
        Bitmap bitmap;
        JSONArray result;
        KProgressHUD hud;

        PostAsync(String kind, String path, JSONObject data, Bitmap bitmap) {
            this.kind = kind;
            this.path = path;
            this.data = data;
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(BottomMainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (bitmap != null) {
                    data.accumulate("filename", "HT_" + Utils.getUniqueImageFilenameDownloaded());
                    data.accumulate("image", Utils.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 98));
                }
                Utils.log("uri: " + API + path);
                JSONObject json = new JSONObject(PushServer.post(API + path, data.toString()));
                Utils.log("code: " + json.getString("code"));
                message = json.optString("message");
                if ("200".equals(json.getString("code"))) {
                    JSONArray jArr = json.getJSONArray("result");
                    if (kind.equals("login")) {
                        SharedPref.saveResponseUserLoginPref(BottomMainActivity.this, jArr.getJSONObject(0).toString());
                        SharedPref.saveStatusPref(BottomMainActivity.this, "1");
                    } else if (kind.equals("update") || kind.equals("upload")) {
                        reloadMember("2");
                    }
                    result = jArr;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
            } catch (Exception e) {
            }
            if (kind.equals("komentar")) {
                Utils.toast(BottomMainActivity.this, result != null ? "Terima kasih atas kritik dan saran anda, akan menjadi evaluasi kami dalam pengembangan aplikasi selanjutnya..." : "Komentar gagal dikirim, silakan coba lagi...");
            } else if (result == null) {
                Utils.toast(BottomMainActivity.this, (kind.equals("update") ? "Proses gagal..\n" : "Error\n") + message);
            } else if (kind.equals("topup")) {
                showTopupInfo(message, result.optJSONObject(0));
            } else {
                if (kind.equals("update")) Utils.toast(BottomMainActivity.this, "Proses berhasil...");
                if (kind.equals("upload")) Utils.toast(BottomMainActivity.this, "Upload sukses");
                refreshAkun();
            }
        }
    }

    /** Fire-and-forget refresh of the caches only the background job would otherwise fill. */
    class RefreshAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Context c = BottomMainActivity.this;
            String lat = SharedPref.getLatitudePref(c);
            reloadMember("1");
            JSONArray jArr = fetch("provinsi_api.php?action=get_provinsi", body());
            if (jArr != null) SharedPref.saveResponsePropPref(c, jArr.toString());
            jArr = fetch("kategori_api.php?action=get_produk_payment", body("lat", lat));
            if (jArr != null) SharedPref.saveTipePayPref(c, jArr.toString());
            jArr = fetch("kategori_api.php?action=get_kategori", body("tp", "2"));
            if (jArr != null) SharedPref.saveTop6KategPrefNew(c, jArr.toString());
            jArr = fetch("slide_api.php?action=get_bytipe", body("tp", "7", "lat", lat));
            if (jArr != null) SharedPref.saveSubAddressPref(c, jArr.toString());
            // the Favorit tab reads this cache; otherwise only the background job fills it
            jArr = fetch("wishlist_api.php?action=get_favorit", body("im", Utils.getMember(c).getId(), "lat", lat));
            if (jArr != null) SharedPref.saveResponseFavoritePref(c, jArr.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (reloadHome && !isFinishing() && currentPage() instanceof BerandaFragment) {
                reloadHome = false;
                showTab(R.id.nav_beranda);
            }
        }
    }
}
