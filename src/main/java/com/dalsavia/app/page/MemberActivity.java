/*
 * Shows the member screen and sends the member's actions to the member API. When the stored status
 * flag is "1" it shows the profile, digital card and edit rows; otherwise it shows a
 * login/registration prompt. Each user action opens a bottom sheet, and all sheets share the
 * dialogOptions field. A submit validates the input, dismisses the sheet and starts an AsyncTask
 * whose doInBackground posts JSON through PushServer. Successful logins, profile updates and photo
 * uploads end by rewriting the stored member JSON in SharedPref, and toggleLayout then reloads it
 * through Utils.getMember and redraws the views. Photos come back through onActivityResult, which
 * downsamples them into bitmapImage before UpdateFotoAsync uploads them.
 */
package com.dalsavia.app.page;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsavia.app.ImageZoomActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.extend.CircleTransform;
import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.Constant;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is started for a result: logging out only hands an "action" extra of "logout" back
 * to the caller and finishes.
 */
public class MemberActivity extends AppCompatActivity {

    TextView name, email, phone, version, address, password;
    LinearLayout laycomment, layemail, layphone, laylogout, laycard, layaddress, laypassword,
            layinfomember, layprofile;
    CardView laycardview;
    /**
     * ti_name, the login buttons and the three inputs are bound only when showLoginPage inflates
     * its sheet. They are null until then, and each new login sheet rebinds them.
     */
    TextInputLayout ti_name;
    Button btnLogin, btnRegister, login_sign;
    EditText inpName, inpPhone, inpPassword;
    TextView totFav, totShop, totTesti;
    ImageView imgProfile;
    /**
     * Request code for CameraSurface. Its outcome is read through a file-name preference in
     * onActivityResult, not from the returned Intent.
     */
    public static int TAKE_PHOTO = 1006;

    /**
     * Reassigned from Utils.getMember in onCreate, toggleLayout, showCardDigitalPage and the
     * tasks. Each sheet reads whichever copy is current when it opens or submits.
     */
    MemberModel member = new MemberModel();
    GetAllMemberAsync getAllMemberAsync;
    /**
     * Holds only the most recently shown bottom sheet. Every close and submit listener dismisses
     * through this field, so opening a new sheet redirects those calls to the new one.
     */
    BottomSheetDialog dialogOptions;
    InsertCommentAsync insertCommentAsync;
    LoginRegisterHerbalAsync loginRegisterHerbalAsync;
    /**
     * Filled by loadAllFavorites. Only its size is shown, in totFav.
     */
    ArrayList<FavoriteModel> notifs = new ArrayList<>();
    /**
     * Flipped by the register button inside the login sheet and not reset by showLoginPage. The
     * login button's handler branches on this flag to choose between login and registration.
     */
    boolean isLogin = true;

    public static int SELECT_FILE = 1005;
    /**
     * bitmapImage is the downsampled photo that UpdateFotoAsync encodes and uploads. It keeps its
     * value after an upload finishes.
     */
    Bitmap bitmapImage, bitmapImage2, bitmapImage3;
    /**
     * getImagePath keeps the file path of the last captured or picked photo; the gallery branch
     * reads EXIF orientation from it.
     */
    String getImagePath = "", getImagePath2 = "", getImagePath3 = "";
    UpdateFotoAsync updateFotoAsync;
    UpdateMemberAsync updateMemberAsync;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Asks for the camera permission first, then lets Utils.verifyCameraPermissions apply its
        // own check.
        requestCameraPermission();
        Utils.verifyCameraPermissions(MemberActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MEMBER");
        Utils.setPolicyThread();
        // The member must be loaded before totTesti is filled from its comment count below.
        member = Utils.getMember(MemberActivity.this);
        version = findViewById(R.id.version);
        // Favorites are parsed before totFav is set because the shown count is notifs.size(). With
        // no parsable stored list the count is 0.
        loadAllFavorites();
        totFav = findViewById(R.id.tot_fav);
        totShop = findViewById(R.id.tot_shop);
        totTesti = findViewById(R.id.tot_testimoni);

        // Neither counter is touched by toggleLayout, so both keep the values read when the
        // activity was created.
        totFav.setText("" + Utils.numberFormat(notifs.size()));
        totTesti.setText("" + Utils.numberFormat(member.getTotal_comment()));

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        password = findViewById(R.id.password);
        imgProfile = findViewById(R.id.img_profile);

        // Tapping the avatar opens the camera/gallery/view sheet whether or not a member is logged
        // in.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomOptionsPhoto();
            }
        });

        laycomment = findViewById(R.id.laycomment);
        layemail = findViewById(R.id.layemail);
        layphone = findViewById(R.id.layphone);
        laylogout = findViewById(R.id.laylogout);
        laycard = findViewById(R.id.laycard);
        layaddress = findViewById(R.id.layaddress);
        laypassword = findViewById(R.id.laypassword);

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateInfo("name");
            }
        });

        // Only the comment row checks the login status before opening its sheet; the edit rows
        // open their sheets directly.
        laycomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsLogin()) showInputKomentar();
            }
        });

        laypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateInfo("password");
            }
        });

        layemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateInfo("email");
            }
        });

        layphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // No preference is cleared here. The logout itself is left to the activity that started
        // this one, which receives RESULT_OK with action "logout".
        laylogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("action", "logout");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        laycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardDigitalPage();
            }
        });

        layaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateInfo("alamat");
            }
        });


        // For versionName x and versionCode n the label reads "(Apps. Version x [n])". If the
        // package lookup throws, the label stays empty.
        String vers = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // This local String shadows the version TextView field only inside the try; the
            // setText after the block uses the field.
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;

            vers = "(Apps. Version " + version + " [" + verCode + "])";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText("" + vers);

        // These views must be bound before toggleLayout runs, because it sets their visibility at
        // once and would fail on null references.
        layinfomember = findViewById(R.id.layinfomember);
        layprofile = findViewById(R.id.layprofile);
        laycardview = findViewById(R.id.laycardview);
        login_sign = findViewById(R.id.login_sign);
        toggleLayout();
        login_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginPage();
            }
        });
    }

    /**
     * Requests the camera permission, with 191 as the request code, only when the platform reports
     * that no rationale should be shown. When a rationale is due, no request is made here.
     */
    private void requestCameraPermission() {
        final String CAMERA = "android.permission.CAMERA";
        final String[] permissions = new String[]{CAMERA};
        boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA);
        if (!shouldRequest) {
            ActivityCompat.requestPermissions(this, permissions, 191);
        }
    }

    /**
     * Builds a three-item sheet. Position 0 starts CameraSurface for TAKE_PHOTO, position 1 opens
     * the gallery picker for SELECT_FILE, and position 2 opens the current profile image in
     * ImageZoomActivity. The sheet is cancelled before the chosen action starts.
     */
    void showBottomOptionsPhoto() {
        View view = getLayoutInflater().inflate(R.layout.list_sheet, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("Pilihan");
        ListView listview = view.findViewById(R.id.listview);
        final String[] list = new String[3];
        list[0] = "Photo Kamera";
        list[1] = "Photo Gallery";
        list[2] = "Lihat Photo";

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_item, R.id.stringName, list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list[position].equalsIgnoreCase("Tutup") || list[position].equalsIgnoreCase("Close")) {
                    dialogOptions.cancel();
                } else {
                    dialogOptions.cancel();
                    if (position == 0) {
                        Intent i = new Intent(MemberActivity.this, CameraSurface.class);
                        startActivityForResult(i, TAKE_PHOTO);
                    } else if (position == 1) {
                        selectImageFotoDiri();
                    } else if (position == 2) {

                        String imgprofile = member.getImage();
                        Utils.log("get image profile11 " + imgprofile);
                        // Only image values longer than 5 characters can be viewed. A value
                        // without "http" gets the API host prefix; a full URL is passed on as it
                        // stands.
                        if (imgprofile != null && imgprofile.length() > 5) {
                            if(imgprofile.indexOf("http") <= -1){
                                imgprofile = "https://api-host.example/" + imgprofile;
                            }
                            Intent i = new Intent(MemberActivity.this, ImageZoomActivity.class);
                            i.putExtra("uri", "" + imgprofile);
                            startActivity(i);
                        }
                    }
                }
            }
        });

        // Unlike the other sheets, this one ignores outside touches, but it stays cancelable with
        // the back key.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(false);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Opens a chooser for an image from external media. The chosen content Uri comes back to
     * onActivityResult under SELECT_FILE.
     */
    public void selectImageFotoDiri() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Pilih File"), MemberActivity.this.SELECT_FILE);
    }

    /**
     * Treats the user as logged in only when the stored status equals "1" (case ignored).
     * Otherwise it shows a toast and returns false, so callers simply skip their action.
     */
    boolean checkIsLogin() {
        boolean cek = false;
        String stat = SharedPref.getStatusPref(MemberActivity.this);
        if (stat.equalsIgnoreCase("1")) {
            cek = true;
        } else {
            Utils.toast(MemberActivity.this, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
        }

        return cek;
    }

    /**
     * Rebuilds notifs from the JSON array kept in SharedPref, one FavoriteModel per element. A
     * parse failure is only printed and the list keeps what was read before it: if the third
     * element is not an object, the list holds two entries.
     */
    void loadAllFavorites() {
        notifs = new ArrayList<>();
        try {
            String absenIP = SharedPref.getAbsenIPPref(MemberActivity.this);
            JSONArray jArrAbsenIP = new JSONArray(absenIP);

            for (int i = 0; i < jArrAbsenIP.length(); i++) {
                JSONObject jo = jArrAbsenIP.getJSONObject(i);
                FavoriteModel model = FavoriteModel.setModelFromJSON("" + jo.toString());
                notifs.add(model);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Configures the shared input sheet for one of four tipe values. "email" and "name" use the
     * single name field, "password" shows the old, new and repeat fields, and "alamat" uses the
     * note field; any other value shows only the generic title. Stored values of one character or
     * less are not prefilled, so a one-letter name opens empty.
     */
    public void showUpdateInfo(final String tipe) {
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        TextView title = view.findViewById(R.id.title);
        TextInputLayout ti_name = view.findViewById(R.id.ti_name);
        final TextInputLayout ti_phone = view.findViewById(R.id.ti_phone);
        TextInputLayout ti_passwordAsli = view.findViewById(R.id.ti_password);
        TextInputLayout ti_password_new = view.findViewById(R.id.ti_password_new);
        TextInputLayout ti_repassword_new = view.findViewById(R.id.ti_repassword_new);
        TextInputLayout ti_note = view.findViewById(R.id.ti_note);
        final EditText name = view.findViewById(R.id.name);
        final EditText passwordAsli = view.findViewById(R.id.password);
        final EditText password_new = view.findViewById(R.id.password_new);
        final EditText repassword_new = view.findViewById(R.id.repassword_new);
        final EditText note = view.findViewById(R.id.note);
        if (tipe.equalsIgnoreCase("email")) {
            title.setText("Update Email");

            ti_name.setVisibility(View.VISIBLE);
            ti_name.setHint("Email");
            name.setHint("Email");
            String val = "";
            try {
                if (member.getEmail() == null || member.getEmail().length() <= 1) {

                } else {
                    val = member.getEmail();
                }
            } catch (Exception e) {
            }
            name.setText("" + val);

            ti_phone.setVisibility(View.GONE);
            ti_passwordAsli.setVisibility(View.GONE);
        } else if (tipe.equalsIgnoreCase("name")) {
            title.setText("Update Nama Lengkap");
            ti_name.setVisibility(View.VISIBLE);
            ti_name.setHint("Nama Lengkap");
            name.setHint("Nama Lengkap");
            String val = "";
            try {
                if (member.getNm() == null || member.getNm().length() <= 1) {

                } else {
                    val = member.getNm();
                }
            } catch (Exception e) {
            }
            name.setText("" + val);

            ti_phone.setVisibility(View.GONE);
            ti_passwordAsli.setVisibility(View.GONE);

        } else if (tipe.equalsIgnoreCase("password")) {
            title.setText("Ganti Password");
            ti_name.setVisibility(View.GONE);
            ti_phone.setVisibility(View.GONE);
            ti_passwordAsli.setVisibility(View.VISIBLE);
            ti_password_new.setVisibility(View.VISIBLE);
            ti_repassword_new.setVisibility(View.VISIBLE);
            ti_passwordAsli.setHint("Password Lama");
            passwordAsli.setHint("Password Lama");

        } else if (tipe.equalsIgnoreCase("alamat")) {
            title.setText("Update Alamat");

            ti_note.setVisibility(View.VISIBLE);
            ti_note.setHint("Alamat Lengkap");
            note.setHint("Alamat Lengkap");

            ti_phone.setVisibility(View.GONE);
            ti_passwordAsli.setVisibility(View.GONE);
            String val = "";
            try {
                if (member.getAddress() == null || member.getAddress().length() <= 1) {

                } else {
                    val = member.getAddress();
                }
            } catch (Exception e) {
            }
            note.setText("" + val);
        } else {
            title.setText("Update Informasi");

        }

        Button btnSubmit = view.findViewById(R.id.submit);
        Button btnClose = view.findViewById(R.id.close);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before validation, so a rejected entry closes it and the
                // user must reopen it to try again.
                dialogOptions.dismiss();

                String inpval = name.getText().toString();
                String oldval = "";
                // Each branch leaves inpval holding the new value. Only the password branch also
                // sets oldval, so for every other type the task receives an empty fourth argument.
                if (tipe.equalsIgnoreCase("email")) {
                    if (inpval.length() < 1 || !Constant.validEmail(inpval)) {
                        Utils.toast(MemberActivity.this, "Email invalid...");
                        return;
                    }
                } else if (tipe.equalsIgnoreCase("name")) {
                    if (inpval.length() < 1) {
                        Utils.toast(MemberActivity.this, "Nama Lengkap masih belum lengkap...");
                        return;
                    }
                } else if (tipe.equalsIgnoreCase("alamat")) {
                    inpval = note.getText().toString();
                    if (inpval.length() < 1) {
                        Utils.toast(MemberActivity.this, "Alamat masih belum lengkap...");
                        return;
                    }
                } else if (tipe.equalsIgnoreCase("password")) {
                    String passwsword_asli = passwordAsli.getText().toString();
                    oldval = passwsword_asli;
                    inpval = password_new.getText().toString();
                    String reinpval = repassword_new.getText().toString();

                    if (passwsword_asli.length() < 1) {
                        Utils.toast(MemberActivity.this, "Password Lama belum lengkap...");
                        return;
                    }
                    // The old password is compared on the device with the stored member's real
                    // password, so a mismatch is rejected without any request.
                    if (!passwsword_asli.equals(member.getReal_password())) {
                        Utils.toast(MemberActivity.this, "Password Lama masih salah...");
                        return;
                    }

                    if (inpval.length() < 1) {
                        Utils.toast(MemberActivity.this, "Password Baru belum lengkap...");
                        return;
                    }
                    if (reinpval.length() < 1) {
                        Utils.toast(MemberActivity.this, "Ulangi Password Baru belum lengkap...");
                        return;
                    }

                    if (!inpval.equals(reinpval)) {
                        Utils.toast(MemberActivity.this, "Password Baru tidak sama...");
                        return;
                    }
                }

                // A still-running update is cancelled and replaced. The arguments are tipe, member
                // id, new value and old value, in the order UpdateMemberAsync reads strings[0] to
                // strings[3].
                if (updateMemberAsync != null) updateMemberAsync.cancel(true);
                updateMemberAsync = new UpdateMemberAsync();
                // From HONEYCOMB on, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task
                // run alongside other AsyncTasks instead of waiting in the default serial queue;
                // the same pattern is used for every task started from a sheet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    updateMemberAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tipe, member.getId(), inpval, oldval);
                } else {
                    updateMemberAsync.execute(tipe, member.getId(), inpval, oldval);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        ImageView iclose = view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        // The dialog is created after its listeners are set. The listeners reach it through
        // dialogOptions only when clicked, so the reference is in place by then.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Reloads the member and renders one value as both a QR code and a barcode. Encoding failures
     * are swallowed and leave that image blank.
     */
    void showCardDigitalPage() {
        View view = getLayoutInflater().inflate(R.layout.card_sheet, null);

        ImageView iclose = view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        ImageView qrcode = view.findViewById(R.id.qrcode);
        ImageView barcode = view.findViewById(R.id.barcode);
        member = Utils.getMember(MemberActivity.this);
        // The phone number is the fallback: a null or empty card number, or an exception while
        // reading it, keeps getNo_hp as the encoded data.
        String data = member.getNo_hp();
        try {
            if (member.getCard_number() == null || member.getCard_number().length() <= 0) {

            } else {
                data = member.getCard_number();
            }
        } catch (Exception e) {
        }

        Utils.log("data kartu... data kartu... " + data);
        try {
            qrcode.setImageBitmap(Utils.encodeQRCodeAsBitmap(data, 800));
        } catch (Exception e) {

        }
        try {
            barcode.setImageBitmap(Utils.encodeBarcodeAsBitmap(data, 220));
        } catch (Exception e) {

        }

        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Opens the login sheet, which doubles as registration. The register button flips the mode,
     * and the login button validates for the current mode and starts LoginRegisterHerbalAsync with
     * the action, phone, password and name.
     */
    void showLoginPage() {
        View view = getLayoutInflater().inflate(R.layout.login_sheet, null);
        ImageView iclose = view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        final TextView title = view.findViewById(R.id.title);
        title.setText("LOGIN");
        ti_name = view.findViewById(R.id.ti_name);
        ti_name.setVisibility(View.GONE);
        inpName = view.findViewById(R.id.name);
        inpPhone = view.findViewById(R.id.phone);
        inpPassword = view.findViewById(R.id.password);
        btnLogin = view.findViewById(R.id.login);
        btnRegister = view.findViewById(R.id.register);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone field feeds em. It is sent as "em" when logging in but as "hp" when
                // registering.
                String nm = inpName.getText().toString().trim();
                String em = inpPhone.getText().toString().trim();
                String ps = inpPassword.getText().toString().trim();

                // Registration needs a name, phone and password. Login needs only phone and
                // password, so an empty or leftover name is still passed along as nm.
                if (!isLogin) {
                    if (nm.length() < 1) {
                        Utils.toast(MemberActivity.this, "Nama belum lengkap...");
                        return;
                    }

                    if (em.length() < 1) {
                        Utils.toast(MemberActivity.this, "No Handphone belum lengkap...");
                        return;
                    }
                    if (ps.length() < 1) {
                        Utils.toast(MemberActivity.this, "Password belum lengkap...");
                        return;
                    }
                }

                if (isLogin) {
                    Utils.log("Proses Login member");
                    if (em.length() < 1) {
                        Utils.toast(MemberActivity.this, "No Handphone belum lengkap...");
                        return;
                    }
                    if (ps.length() < 1) {
                        Utils.toast(MemberActivity.this, "Password belum lengkap...");
                        return;
                    }
                } else {
                    Utils.log("Proses Register new member");
                }

                // Reached only after validation passes, so a validation toast leaves this sheet
                // open for correction.
                dialogOptions.dismiss();
                if (loginRegisterHerbalAsync != null) loginRegisterHerbalAsync.cancel(true);
                loginRegisterHerbalAsync = new LoginRegisterHerbalAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loginRegisterHerbalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ((isLogin) ? "login" : "register"), em, ps, nm);
                } else {
                    loginRegisterHerbalAsync.execute(((isLogin) ? "login" : "register"), em, ps, nm);
                }

            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isLogin and swaps the title and button texts. Switching back to
                // login hides the name field but keeps any text already typed in it.
                if (isLogin) {
                    ti_name.setVisibility(View.VISIBLE);
                    isLogin = false;
                    title.setText("DAFTAR ANGGOTA BARU");
                    btnLogin.setText("PROSES REGISTER");
                    btnRegister.setText("LOGIN");
                    inpName.requestFocus();
                } else {
                    ti_name.setVisibility(View.GONE);
                    isLogin = true;
                    title.setText("LOGIN");
                    btnLogin.setText("PROSES LOGIN");
                    btnRegister.setText("ANGGOTA BARU");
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
     * Reloads the member and picks the visible views from the status flag: the login prompt by
     * default, replaced by the profile and card views when the status is "1". It is the common
     * refresh point after onCreate, login, updates and GetAllMemberAsync, so a change to the
     * stored member shows only once this runs.
     */
    void toggleLayout() {
        member = Utils.getMember(MemberActivity.this);
        String stat = SharedPref.getStatusPref(MemberActivity.this);
        boolean loggedin = stat.equalsIgnoreCase("1");

        layinfomember.setVisibility(View.VISIBLE);
        layprofile.setVisibility(View.GONE);
        laycardview.setVisibility(View.GONE);
        // Defaults are applied first, so a logged-out state always ends with only the info block
        // and the login button visible.
        login_sign.setVisibility(View.VISIBLE);
        login_sign.setText("LOGIN/REGISTRASI");
        if (loggedin) {
            layinfomember.setVisibility(View.GONE);
            layprofile.setVisibility(View.VISIBLE);
            laycardview.setVisibility(View.VISIBLE);
            login_sign.setVisibility(View.GONE);

            name.setText("" + member.getNm());
            String val = "";
            try {
                if (member.getEmail() == null || member.getEmail().length() <= 1) {

                } else {
                    val = member.getEmail();
                }
            } catch (Exception e) {
            }
            email.setText("" + val);

            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);

            // With an empty email, the text becomes a run of spaces, which gives the row width
            // beside its trailing edit icon; the address row below does the same.
            if (val.length() < 1) {
                email.setText("                                                  ");
                email.setCompoundDrawablePadding(5);
                email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            }

            String val2 = "";
            try {
                if (member.getAddress() == null || member.getAddress().length() <= 1) {

                } else {
                    val2 = member.getAddress();
                }
            } catch (Exception e) {
            }
            address.setText("" + val2);

            address.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);

            if (val2.length() < 1) {
                address.setText("                                                  ");
                address.setCompoundDrawablePadding(5);
                address.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            }

            phone.setText("" + member.getNo_hp());
            try {
                String imgprofile = member.getImage();
                Utils.log("get image profile11.. image profile11... " + imgprofile);
                // Uses the same prefix rule as the photo sheet. When the member has an id_fb
                // longer than 2 characters, however, the raw image value is loaded without the
                // host prefix.
                if (imgprofile != null && imgprofile.length() > 5) {
                    if(imgprofile.indexOf("http") <= -1){
                        imgprofile = "https://api-host.example/" + imgprofile;
                    }

                    if (member.getId_fb() != null && member.getId_fb().length() > 2)
                        imgprofile = member.getImage();
                    Utils.log("get image profile2 " + imgprofile);
                    // Glide loads the image at 512x512, center-crops it and clips it to a circle
                    // with CircleTransform. Failures are only printed and leave the previous image
                    // in place.
                    Glide.with(MemberActivity.this).load(imgprofile)
                            .dontAnimate()
                            .override(512, 512)
                            .centerCrop()
                            .bitmapTransform(new CircleTransform(MemberActivity.this))
                            .into(imgProfile);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The home item finishes without setting a result, so the caller receives RESULT_CANCELED and
     * no logout action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes before delegating, so the up arrow closes this screen just like the home item.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Reuses the input sheet with only the note field, for feedback. Submit requires at least 3
     * characters and starts InsertCommentAsync, cancelling any earlier one.
     */
    void showInputKomentar() {
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        TextView title = view.findViewById(R.id.title);
        TextInputLayout ti_note = view.findViewById(R.id.ti_note);
        TextInputLayout ti_passworAsli = view.findViewById(R.id.ti_password);
        ti_passworAsli.setVisibility(View.GONE);
        ti_note.setVisibility(View.VISIBLE);
        final EditText note = view.findViewById(R.id.note);

        title.setText("Kritik & Saran");

        Button btnSubmit = view.findViewById(R.id.submit);
        Button btnClose = view.findViewById(R.id.close);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in showUpdateInfo, the sheet closes before the length check, so text shorter
                // than 3 characters is discarded along with the toast.
                dialogOptions.dismiss();

                String inpval = note.getText().toString();
                if (inpval.length() < 3) {
                    Utils.toast(MemberActivity.this, "Komentar masih belum lengkap...");
                    return;
                }

                if (insertCommentAsync != null) insertCommentAsync.cancel(true);
                insertCommentAsync = new InsertCommentAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    insertCommentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inpval);
                } else {
                    insertCommentAsync.execute(inpval);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        ImageView iclose = view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Both photo routes end the same way: decode a downsampled bitmap into bitmapImage, show it in
     * imgProfile, then post UpdateFotoAsync 800 ms later on the main thread. Every exception is
     * caught and printed, and super is called last in all cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ExifInterface ei = null;
        try {
            // The camera branch does not check resultCode. It proceeds only when the handed-over
            // name is longer than 5 characters and that file exists under external storage.
            if (requestCode == TAKE_PHOTO) {
                // the captured photo's file name is handed over through this preference and cleared after use
                String filename = SharedPref.getDoaHarihariPref(MemberActivity.this);
                if (filename.length() > 5) {
                    // The name is cleared before use, so a later result cannot upload the same
                    // file again.
                    SharedPref.saveDoaHarihariPref(MemberActivity.this, "");
                    File file = Environment.getExternalStorageDirectory();

                    File f = new File(Environment.getExternalStorageDirectory() + "/" + filename);
                    if (f.exists() == true) {
                        getImagePath = f.getAbsolutePath();
                        Utils.log("getImagePath filepath: " + getImagePath);

                        final int REQUIRED_SIZE = 700;
                        int scale = 1;

                        BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
                        // This first decode, with inJustDecodeBounds set, only fills outWidth and
                        // outHeight and allocates no pixels.
                        OPTIONS.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(getImagePath, OPTIONS);

                        // Doubles the scale while both halved dimensions stay at least 700. A
                        // 4000x3000 photo goes from 1 to 2 (2000x1500) to 4 (1000x750), then stops
                        // because 4000/4/2 = 500 is below 700, so it is decoded at 1000x750.
                        while (OPTIONS.outWidth / scale / 2 >= REQUIRED_SIZE &&
                                OPTIONS.outHeight / scale / 2 >= REQUIRED_SIZE) {
                            scale *= 2;
                        }
                        OPTIONS.inSampleSize = scale;
                        OPTIONS.inJustDecodeBounds = false;
                        bitmapImage = BitmapFactory.decodeFile(getImagePath, OPTIONS);

                        try {
                            imgProfile.setImageBitmap(bitmapImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The collection and the 800 ms sleep run on the main thread, so the
                        // screen is held for that time before the toast appears.
                        System.gc();
                        SystemClock.sleep(800);

                        Utils.toast(MemberActivity.this, "Process uploading...");

                        // The upload starts 800 ms later. A still-running UpdateFotoAsync is
                        // cancelled and replaced, and the new task reads bitmapImage when it runs.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (updateFotoAsync != null) updateFotoAsync.cancel(true);
                                updateFotoAsync = new UpdateFotoAsync();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    updateFotoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "foto_diri");
                                } else {
                                    updateFotoAsync.execute("foto_diri");
                                }
                            }
                        }, 800);
                    }

                }
            } else if (resultCode == RESULT_OK && requestCode == SELECT_FILE) {
                // Gallery picks require RESULT_OK. The file path is read from the MediaStore DATA
                // column of the returned Uri, and the bitmap is decoded from that path.
                Utils.log("masuk ambil gambar foto diri");
                try {
                    System.gc();
                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};

                    CursorLoader cursorLoader = new CursorLoader(
                            MemberActivity.this,
                            selectedImageUri, projection, null, null,
                            null);
                    // loadInBackground runs the query synchronously here. moveToFirst expects one
                    // row; a missing row or column throws and ends in the catch below.
                    Cursor cursor = cursorLoader.loadInBackground();
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String selectedImagePath = cursor.getString(column_index);
                    this.getImagePath = selectedImagePath;
                    Utils.log("selectedImagePath: " + selectedImagePath);

                    final int REQUIRED_SIZE = 700;
                    int scale = 1;

                    BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
                    OPTIONS.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedImagePath, OPTIONS);

                    // Same halving rule and 700 threshold as the camera branch.
                    while (OPTIONS.outWidth / scale / 2 >= REQUIRED_SIZE &&
                            OPTIONS.outHeight / scale / 2 >= REQUIRED_SIZE) {
                        scale *= 2;
                    }
                    OPTIONS.inSampleSize = scale;
                    OPTIONS.inJustDecodeBounds = false;
                    bitmapImage = BitmapFactory.decodeFile(selectedImagePath, OPTIONS);

                    try {
                        // EXIF orientation is read only on N and later. Before that ei stays null,
                        // and the bitmap is shown and uploaded without rotation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ei = new ExifInterface(getImagePath);
                        }

                        if (ei != null) {
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);

                            // Utils.rotateBitmap receives the TAG_ORIENTATION value, which
                            // defaults to ORIENTATION_NORMAL when the tag is missing.
                            bitmapImage = Utils.rotateBitmap(bitmapImage, orientation);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                    }

                    try {
                        Utils.log("set image profile: ");
                        imgProfile.setImageBitmap(bitmapImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.gc();

                    // Unlike the camera branch there is no blocking sleep here, only the 800 ms
                    // delayed post.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (updateFotoAsync != null) updateFotoAsync.cancel(true);
                            updateFotoAsync = new UpdateFotoAsync();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                updateFotoAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "foto_diri");
                            } else {
                                updateFotoAsync.execute("foto_diri");
                            }
                        }
                    }, 800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the comment text as "kom" with the member id as "im". sukses becomes true only on a
     * "200" code, so any network or parse failure ends in the failure toast.
     */
    class InsertCommentAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        boolean sukses = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(MemberActivity.this);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                System.gc();

                String uri = "https://api-host.example/api/komentar_api.php?action=insert_komentar_herbal";

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("im", "" + member.getId());
                jsonObject.accumulate("kom", "" + strings[0]);
                String data = jsonObject.toString();
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String response = PushServer.post(uri, data);
                JSONObject jsonResponse = new JSONObject(response);
                Utils.log("code: " + jsonResponse.getString("code"));
                if ("200".equals(jsonResponse.getString("code"))) {
                    sukses = true;
                    SystemClock.sleep(50);
                }

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();

                if (sukses) {
                    Utils.toast(MemberActivity.this, "Terima kasih atas kritik dan saran anda, akan menjadi evaluasi kami dalam pengembangan aplikasi selanjutnya...");
                } else {
                    Utils.toast(MemberActivity.this, "Komentar gagal dikirim, silakan coba lagi...");
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Expects the action, phone, password and name, in that order. "login" posts em and pass to
     * the login action; anything else registers with hp, pass, nm, the device UUID and the stored
     * latitude. On code "200" the first result object becomes the stored member JSON and the
     * status flag is set to "1".
     */
    class LoginRegisterHerbalAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        String defMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(MemberActivity.this);
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                String uri = "https://api-host.example/api/member_api.php?action=register_herbal";

                JSONObject jsonObject = new JSONObject();
                if (("" + strings[0]).equalsIgnoreCase("login")) {
                    uri = "https://api-host.example/api/member_api.php?action=login_herbal";
                    jsonObject.accumulate("em", "" + strings[1]);
                    jsonObject.accumulate("pass", "" + strings[2]);
                } else {
                    jsonObject.accumulate("hp", "" + strings[1]);
                    jsonObject.accumulate("pass", "" + strings[2]);
                    jsonObject.accumulate("nm", "" + strings[3]);
                    jsonObject.accumulate("uuid", "" + Utils.getUUID(MemberActivity.this));
                    jsonObject.accumulate("lat", "" + SharedPref.getLatitudePref(MemberActivity.this));
                }

                String data = jsonObject.toString();
                Utils.log("uri: " + uri);
                String response = PushServer.post(uri, data);
                JSONObject jsonResponse = new JSONObject(response);
                Utils.log("code: " + jsonResponse.getString("code"));
                if ("200".equals(jsonResponse.getString("code"))) {
                    JSONArray jArr = jsonResponse.getJSONArray("result");
                    Utils.log("jArr.length(): " + jArr.length());
                    // A "200" with an empty result array stores nothing, and the status flag keeps
                    // its previous value.
                    if (jArr.length() > 0) {
                        JSONObject jo = jArr.getJSONObject(0);
                        SharedPref.saveResponseUserLoginPref(MemberActivity.this, "" + jo.toString());
                        SharedPref.saveStatusPref(MemberActivity.this, "1");
                    }
                } else {
                    // Other codes keep the server message for onPostExecute, while an exception
                    // leaves defMessage empty.
                    defMessage = jsonResponse.getString("message");
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();

                // Messages of 5 characters or fewer count as no error, so the layout is refreshed
                // from the stored status instead. After a failed request, a logged-out user
                // therefore still sees the login prompt.
                if (defMessage != null && defMessage.length() > 5) {
                    Utils.toast(MemberActivity.this, "Error\n" + defMessage);
                } else {
                    member = Utils.getMember(MemberActivity.this);
                    toggleLayout();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Sends one profile change. Email, name and address go to update_member with "id" as "em",
     * "fn" and "alm"; a password change goes to change_password as "pass" with "old_pass" and
     * "ia". After a "200" it refetches the member by phone with tp "2" and stores the first
     * result, so toggleLayout shows the server's values.
     */
    class UpdateMemberAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(MemberActivity.this);
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                SystemClock.sleep(50);
                String uri = "https://api-host.example/api/member_api.php?action=update_member";

                JSONObject jsonObject = new JSONObject();

                // An unrecognised tipe posts an empty JSON object to update_member.
                String tipe = "" + strings[0];
                if (tipe.equalsIgnoreCase("email")) {
                    uri = "https://api-host.example/api/member_api.php?action=update_member";
                    jsonObject.accumulate("id", "" + strings[1]);
                    jsonObject.accumulate("em", "" + strings[2]);
                } else if (tipe.equalsIgnoreCase("name")) {
                    uri = "https://api-host.example/api/member_api.php?action=update_member";
                    jsonObject.accumulate("id", "" + strings[1]);
                    jsonObject.accumulate("fn", "" + strings[2]);
                } else if (tipe.equalsIgnoreCase("alamat")) {
                    uri = "https://api-host.example/api/member_api.php?action=update_member";
                    jsonObject.accumulate("id", "" + strings[1]);
                    jsonObject.accumulate("alm", "" + strings[2]);
                } else if (tipe.equalsIgnoreCase("password")) {
                    uri = "https://api-host.example/api/member_api.php?action=change_password";
                    jsonObject.accumulate("ia", "" + strings[1]);
                    jsonObject.accumulate("old_pass", "" + strings[3]);
                    jsonObject.accumulate("pass", "" + strings[2]);
                }

                String data = jsonObject.toString();
                Utils.log("uri: " + uri);
                String response = PushServer.post(uri, data);
                JSONObject jsonResponse = new JSONObject(response);
                Utils.log("code: " + jsonResponse.getString("code"));

                if ("200".equals(jsonResponse.getString("code"))) {
                    SystemClock.sleep(50);
                    System.gc();

                    uri = "https://api-host.example/api/member_api.php?action=get_byhp";

                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.accumulate("tp", "2");
                    // The refetch uses the phone number of the member held when the update
                    // started.
                    jsonObject2.accumulate("hp", "" + member.getNo_hp());
                    jsonObject2.accumulate("lat", "" + SharedPref.getLatitudePref(MemberActivity.this));
                    data = jsonObject2.toString();
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + data);
                    response = PushServer.post(uri, data);

                    jsonResponse = new JSONObject(response);
                    Utils.log("code: " + jsonResponse.getString("code"));
                    // A failed refetch still counts as success: defMessage stays empty and the
                    // previously stored member is shown.
                    if ("200".equals(jsonResponse.getString("code"))) {
                        JSONArray jArr = jsonResponse.getJSONArray("result");
                        if (jArr.length() > 0) {
                            JSONObject jo = jArr.getJSONObject(0);
                            SharedPref.saveResponseUserLoginPref(MemberActivity.this, "" + jo.toString());
                        }
                    }
                } else {
                    defMessage = jsonResponse.getString("message");
                }
            } catch (Exception e) {
                // Any exception, including a response that is not JSON, is reported as a
                // connection problem.
                defMessage = "Koneksi bermasalah, silakan coba lagi...";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                member = Utils.getMember(MemberActivity.this);
                // Messages longer than 3 characters mean failure. The member is reloaded in both
                // cases, but the layout is redrawn only on success.
                if (defMessage.length() > 3) {
                    Utils.toast(MemberActivity.this, "Proses gagal..\n" + defMessage);
                } else {
                    Utils.toast(MemberActivity.this, "Proses berhasil...");
                    toggleLayout();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Refreshes the stored member from the server by phone number, then redraws through
     * toggleLayout. With no stored member id it returns without a request, yet onPostExecute still
     * calls toggleLayout.
     */
    class GetAllMemberAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Utils.setPolicyThread();
            try {
                // This local member shadows the activity field; the field is not updated here,
                // because toggleLayout reloads it afterwards.
                MemberModel member = Utils.getMember(MemberActivity.this);
                if (member == null || member.getId() == null || member.getId().length() <= 0) {
                    return null;
                }
                SystemClock.sleep(50);

                String uri = "https://api-host.example/api/member_api.php?action=get_byhp";

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.accumulate("tp", "2");
                jsonObject2.accumulate("hp", "" + member.getNo_hp());
                jsonObject2.accumulate("lat", "" + SharedPref.getLatitudePref(MemberActivity.this));
                String data = jsonObject2.toString();
                Utils.log("uri: " + uri);
                Utils.log("data: " + data);
                String response = PushServer.post(uri, data);

                JSONObject jsonResponse = new JSONObject(response);
                Utils.log("code: " + jsonResponse.getString("code"));
                if ("200".equals(jsonResponse.getString("code"))) {
                    JSONArray jArr = jsonResponse.getJSONArray("result");
                    if (jArr.length() > 0) {
                        JSONObject jo = jArr.getJSONObject(0);
                        SharedPref.saveResponseUserLoginPref(MemberActivity.this, "" + jo.toString());
                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            toggleLayout();
        }
    }

    /**
     * Uploads bitmapImage as base64 JPEG at quality 98, with a generated "HT_" file name and the
     * member id as "im"; with no bitmap, both fields are sent empty. Whatever the outcome,
     * onPostExecute starts GetAllMemberAsync so the new image is fetched and drawn.
     */
    public class UpdateFotoAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(MemberActivity.this);
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Waits 200 ms before and after the request. An exception is only printed and leaves
            // defMessage empty, which onPostExecute treats as success.
            SystemClock.sleep(200);

            try {
                member = Utils.getMember(MemberActivity.this);
                String response, uri;

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("im", member.getId());
                // A new file name is generated for every upload.
                jsonObject.accumulate("filename", (bitmapImage == null) ? "" : ("HT_" + Utils.getUniqueImageFilenameDownloaded()));
                jsonObject.accumulate("image", (bitmapImage == null) ? "" : (Utils.encodeToBase64(bitmapImage, Bitmap.CompressFormat.JPEG, 98)));

                uri = "https://api-host.example/api/member_api.php?action=update_foto_herbal";
                response = PushServer.post(uri, jsonObject.toString());
                JSONObject jsonResponse = new JSONObject(response);
                Utils.log("response.... " + jsonResponse.getString("code"));
                if ("200".equals(jsonResponse.getString("code"))) {
                    defMessage = "";
                } else {
                    // optString returns an empty string when there is no message, so this text
                    // stays longer than 1 character and is still reported as a failure.
                    defMessage = "Upload gagal\n" + jsonResponse.optString("message");
                }
                SystemClock.sleep(200);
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
                if (defMessage.length() > 1) {
                    Utils.toast(MemberActivity.this, defMessage);
                } else {
                    Utils.toast(MemberActivity.this, "Upload sukses");
                }

                // The refresh uses the plain execute, so it runs on the default serial AsyncTask
                // queue.
                GetAllMemberAsync getAllMemberAsync = new GetAllMemberAsync();
                getAllMemberAsync.execute();
            } catch (Exception e) {

            }
        }
    }
}
