package com.dalsavia.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.SettingModel;
import com.dalsavia.app.service.HerbalIntentService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Static helpers shared by the screens: logging, toasts, dialogs, formatting, dates, the stored
 * member and settings, intents and bitmaps. Safe to call from any thread unless it shows UI.
 */
public class Utils {

    public static final String TAG = "dalsavia";
    private static final String[] DAYS_ID = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
    private static final String[] DAYS_EN = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private Utils() {
    }

    public static void log(String msg) {
        Log.d(TAG, "" + msg);
    }

    /** Shows a short toast; from a worker thread it is posted to the main looper. */
    public static void toast(final Context c, final String msg) {
        if (c == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Lets the calling thread do network work (StrictMode permits all). */
    public static void setPolicyThread() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    /** Creates AND shows a spinning progress HUD; callers only dismiss it. */
    public static KProgressHUD createProgressHUD(Activity a) {
        KProgressHUD hud = KProgressHUD.create(a);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(true);
        hud.show();
        return hud;
    }

    /** Creates AND shows a progress dialog; callers only dismiss it. */
    public static SweetAlertDialog createDialog(Activity a) {
        SweetAlertDialog d = new SweetAlertDialog(a, SweetAlertDialog.PROGRESS_TYPE);
        d.setTitleText("Loading...");
        d.setCancelable(false);
        d.show();
        return d;
    }

    /** type is a SweetAlertDialog type: 0 = NORMAL_TYPE, 1 = ERROR_TYPE. */
    public static void showDialog(Activity a, String title, String msg, int type) {
        try {
            new SweetAlertDialog(a, type).setTitleText(title).setContentText(msg).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity a) {
        if (a == null) return;
        try {
            View v = a.getCurrentFocus();
            if (v == null) v = a.getWindow().getDecorView();
            ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Thousand grouping as in id-ID, no currency: 150000 gives "150.000", 1500.5 gives "1.500,5". */
    public static String numberFormat(double v) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(new Locale("id", "ID"))).format(v);
    }

    /** Plain number without grouping: 132500.0 gives "132500". */
    public static String stringFormat(double v) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    public static String getDateNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getDateEngOnly() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getDateFormatByTime(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(ms);
    }

    /** Day name (Indonesian, English when the language is "us") of a yyyy-MM-dd[ HH:mm:ss] or dd-MM-yyyy date; "" if unreadable. */
    public static String getNameDayFromDate(Context c, String date) {
        int d = dayOfWeek(date);
        return d < 0 ? "" : (getLang(c).equalsIgnoreCase("us") ? DAYS_EN[d] : DAYS_ID[d]);
    }

    public static String getNameDayEngFromDate(String date) {
        int d = dayOfWeek(date);
        return d < 0 ? "" : DAYS_EN[d];
    }

    private static int dayOfWeek(String date) {
        if (date == null) return -1;
        for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.US);
                sdf.setLenient(false);
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(date.trim()));
                return cal.get(Calendar.DAY_OF_WEEK) - 1;
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /** {heightPixels, widthPixels} */
    public static int[] getScreens(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return new int[]{dm.heightPixels, dm.widthPixels};
    }

    /** The logged-in member from the stored login row; an empty MemberModel (getId() null) when logged out. Never null. */
    public static MemberModel getMember(Context c) {
        try {
            String s = SharedPref.getResponseUserLoginPref(c);
            if (s.length() > 5) {
                MemberModel m = MemberModel.setModelFromJSON(s);
                if (m != null) return m;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MemberModel();
    }

    /** The stored setting row whose nm_setting equals name; an empty SettingModel (getId() null) if absent. Never null. */
    public static SettingModel getSettingModelPrefByName(Context c, String name) {
        try {
            String s = SharedPref.getSettingPref(c);
            if (s.length() > 5) {
                JSONArray arr = new JSONArray(s);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jo = arr.getJSONObject(i);
                    if (jo.optString("nm_setting").equalsIgnoreCase(name)) {
                        return SettingModel.setModelFromJSON(jo.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SettingModel();
    }

    /**
     * Whether idProduk is in the favourite list stored by DetailScrollActivity / TestimoniActivity /
     * FavoriteActivity (absenip_pref). DetailProductPage.checkIsFavorite is the agent-product variant
     * over response_fav_pref.
     */
    public static boolean checkIsFavorite(Context c, String idProduk) {
        try {
            String s = SharedPref.getAbsenIPPref(c);
            if (s.length() > 5) {
                JSONArray arr = new JSONArray(s);
                for (int i = 0; i < arr.length(); i++) {
                    FavoriteModel f = FavoriteModel.setModelFromJSON(arr.getJSONObject(i).toString());
                    if (String.valueOf(idProduk).equalsIgnoreCase(f.getId_produk())) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** App language code ("id", "us" or "ar"); "id" when never set. */
    public static String getLang(Context c) {
        String lang = SharedPref.getLanguagePref(c);
        return lang.length() > 0 ? lang : "id";
    }

    /** The stored language as saved ("" when never set). */
    public static String getLanguageFromShared(Context c) {
        return SharedPref.getLanguagePref(c);
    }

    /** Applies the language to the context's resources. */
    public static void setLang(Context c, String lang) {
        Resources res = c.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(lang));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public static String getAddressFromLatitude(Context c, double lat, double lon) {
        return HerbalIntentService.getAddressFromLatitude(c, lat, lon);
    }

    /** Opens a WhatsApp chat; a local number 08… becomes 628…; text may be null. */
    public static void sendWhatApps(Activity a, String phone, String text) {
        String p = ("" + phone).replaceAll("[^0-9]", "");
        if (p.startsWith("0")) p = "62" + p.substring(1);
        String url = "https://api.whatsapp.com/send?phone=" + p + (text != null ? "&text=" + Uri.encode(text) : "");
        try {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            toast(a, "WhatsApp tidak tersedia");
        }
    }

    public static void call(Activity a, String phone) {
        try {
            a.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A stable id of this device (from ANDROID_ID) in UUID form. */
    public static String getUUID(Activity a) {
        String id = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("" + id).getBytes()).toString();
    }

    public static String getUniqueImageFilenameDownloaded() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    public static String getStatusKlinik(int status) {
        switch (status) {
            case 1: return "Terdaftar";
            case 2: return "Check-in";
            case 3: return "Selesai";
            case 4: return "Batal";
            case 5: return "Ditolak";
            default: return "-";
        }
    }

    public static String encodeToBase64(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap encodeQRCodeAsBitmap(String data, int size) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, size, size));
    }

    /** CODE_128 barcode, height pixels high and three times as wide. */
    public static Bitmap encodeBarcodeAsBitmap(String data, int height) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(data, BarcodeFormat.CODE_128, height * 3, height));
    }

    private static Bitmap toBitmap(BitMatrix m) {
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(px, 0, w, 0, 0, w, h);
        return bmp;
    }

    /** Turns the bitmap upright according to the EXIF orientation; NORMAL/unknown returns it unchanged. */
    public static Bitmap rotateBitmap(Bitmap bmp, int orientation) {
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.setRotate(180); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: m.setRotate(90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: m.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: m.setRotate(-90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: m.setRotate(-90); break;
            default: return bmp;
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    public static void verifyStoragePermissions(Activity a) {
        requestIfMissing(a, 1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void verifyCameraPermissions(Activity a) {
        requestIfMissing(a, 191, Manifest.permission.CAMERA);
    }

    private static void requestIfMissing(Activity a, int code, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(a, perms, code);
                return;
            }
        }
    }
}
