/*
 * Keeps app-wide values in one private SharedPreferences file, named by NAME_PREF, through static
 * save and get pairs keyed by the KEY_ constants. Each saver opens the file, stages one value
 * under its key and commits it synchronously. Each getter reads the same key and falls back to
 * KEY_EMPTY when nothing is stored, or to false for the single boolean key. The methods share no
 * state except that file, so any method that reads a key sees what any other method last wrote
 * there. saveAllPref and getAllPref move nine of those keys at once, and single pairs such as
 * saveEmailPref or savePinPref also write them. No call order is enforced: until a value has been
 * saved, in this run or an earlier one, its getter returns the fallback.
 */
package com.dalsavia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Every member is static, so callers never need an instance. The Context argument is used only to
 * reach getSharedPreferences. Because the file name is fixed, an Activity context and the
 * application context open the same file.
 */
public class SharedPref {

    /**
     * File name passed to every getSharedPreferences call in this class. If this string changes,
     * every method points at a new, empty file, and values saved under the old name read back as
     * fallbacks.
     */
    public static final String NAME_PREF = "herbalthoyyiban1_pref";
    /**
     * The string value of each key constant, not its Java name, is what is stored in the file.
     * Renaming a constant leaves saved data reachable, but editing its string strands values saved
     * under the old string. This key is written by savePasswordPref and by saveAllPref as list
     * element 8, and getAllPref returns it at index 8.
     */
    public static final String KEY_PASSWORD_PREF = "password_pref";
    public static final String KEY_IMEI_PREF = "imei_pref";
    /**
     * Shared by savePinPref and by saveAllPref as element 7; getAllPref returns it at index 7.
     */
    public static final String KEY_PIN_PREF = "pin_pref";
    /**
     * Shared by saveLockPref and by saveAllPref as element 6; getAllPref returns it at index 6.
     */
    public static final String KEY_LOCK_PREF = "lock_pref";
    public static final String KEY_RESPONSE_USERLOGIN_PREF = "response_userlogin_pref";
    public static final String KEY_RESPONSE_MEMBER_ALL_PREF = "response_member_all_pref";
    public static final String KEY_RESPONSE_MEMBER_MULTI_PREF = "response_member_multi_pref";
    public static final String KEY_MULTIDATA_API_PREF = "multidata_api_pref";
    /**
     * Written by saveAllPref as element 0, after trimming, and by saveEmailPref without trimming.
     * Whichever runs last decides what getAllPref returns at index 0.
     */
    public static final String KEY_EMAIL_PREF = "email_pref";
    public static final String KEY_REQUEST_PREF = "request_pref";
    public static final String KEY_INVOICE_PREF = "invoice_pref";
    public static final String KEY_KODE_PREF = "kode_pref";
    public static final String KEY_TIPEPAY_PREF = "tipepay_pref"; //tipe pay
    /**
     * Bundle slot 1: written by saveNamePref and by saveAllPref element 1.
     */
    public static final String KEY_NAME_PREF = "name_pref";
    /**
     * Bundle slot 2. It is a different key from KEY_RESPONSE_LATITUDE_PREF, so the two latitude
     * pairs never overwrite each other.
     */
    public static final String KEY_LATITUDE_PREF = "latitude_pref";
    /**
     * Bundle slot 3. KEY_SUBADDRESS_PREF is not part of the bundle, so saveAllPref leaves it
     * untouched.
     */
    public static final String KEY_ADDRESS_PREF = "address_pref";
    public static final String KEY_SUBADDRESS_PREF = "subaddress_pref";
    public static final String KEY_PRODUCT_PREF = "product_pref";
    public static final String KEY_TIPEADMIN_PREF = "tipeadmin_pref";
    public static final String KEY_SEARCHTIKET_PREF = "searchtiket_pref";
    public static final String KEY_SEARCHTIKETKA_PREF = "searchtiketka_pref";
    public static final String KEY_MITRA_PREF = "mitra_pref";
    /**
     * The constant's name and its stored string differ: this key appears in the file as
     * "setting_pref". Only saveSettingPref and getSettingPref use it.
     */
    public static final String KEY_SETTING_FEE_PREF = "setting_pref";
    public static final String KEY_KURIR_PREF = "kurir_pref";
    /**
     * Stored in the file as "withdrawal_pref", although the constant is spelled
     * KEY_WITDRAWAL_PREF.
     */
    public static final String KEY_WITDRAWAL_PREF = "withdrawal_pref";
    public static final String KEY_SEARCHHOTEL_PREF = "searchhotel_pref";
    public static final String KEY_PAKETTOUR_PREF = "pakettour_pref";
    public static final String KEY_PAKETUMROH_PREF = "paketumroh_pref";
    public static final String KEY_TOKO_PREF = "toko_pref";
    public static final String KEY_COUNTRY_PREF = "country_pref";
    public static final String KEY_LANGUAGE_PREF = "language_pref";
    public static final String KEY_STATION_PREF = "station_pref";
    public static final String KEY_BANDARA_PREF = "bandara_pref";
    public static final String KEY_MSISDN_PREF = "msisdn_pref";
    public static final String KEY_WAKIL_API_PREF = "wakil_api_pref";
    public static final String KEY_KATEGORI_DOA_PREF = "kategori_doa_pref";
    public static final String KEY_KATEGORI_PROMO_PREF = "kategori_promo_pref";
    public static final String KEY_SUBKATEGORI_DOA_PREF = "subkategori_doa_pref";
    public static final String KEY_SUBKATEGORI_PLENGKAP_PREF = "subkategori_plngkp_pref";
    public static final String KEY_SUBKATEGORI_KSHATAN_PREF = "subkategori_kshtn_pref";
    public static final String KEY_SUBKATEGORI_BAYAR_PREF = "subkategori_bayar_pref";
    public static final String KEY_KATEGORI_LAYANAN_PREF = "kategori_layanan_pref";
    public static final String KEY_KATEGORI_IKLAN_PREF = "kategori_iklan_pref";
    /**
     * Only saveResponseAgenPref and getResponseAgenPref use this key; no method named for it
     * exists.
     */
    public static final String KEY_RESPONSE_KELASGURU_PREF = "response_kelasguru_pref";
    public static final String KEY_RESPONSE_MATPELGURU_PREF = "response_matpelguru_pref";
    public static final String KEY_RESPONSE_ABSENSIGURU_PREF = "response_absensiguru_pref";
    public static final String KEY_RESPONSE_FAV_PREF = "response_fav_pref";
    public static final String KEY_KATEGORI_DOAZIKIR_PREF = "kategori_doazikir_pref";
    public static final String KEY_PRODUCT_ALL_PREF = "product_all_pref";
    public static final String KEY_DOA_HARIHARI_PREF = "doa_harihari_pref";
    public static final String KEY_MERK_PREF = "merk_pref";
    public static final String KEY_TEMPORDER_PREF = "temporder_pref";
    public static final String KEY_STATUSORDER_PREF = "statusorder_pref";
    public static final String KEY_PAKET_PREF = "paket_pref";
    public static final String KEY_STATUSTRANS_PREF = "statustrans_pref";
    public static final String KEY_TOP6KAT_PREF = "top6kateg_pref";

    public static final String KEY_SINGLETRANS_PREF = "singletrans_pref";
    public static final String KEY_TIPE_PREF = "tipe_pref";
    public static final String KEY_SUBKATEGIP_PREF = "subkategip_pref";
    public static final String KEY_NILAIIP_PREF = "nilaiip_pref";
    public static final String KEY_ABSENIP_PREF = "absenip_pref";
    public static final String KEY_INFOIP_PREF = "infoip_pref";
    public static final String KEY_BEASISWAIP_PREF = "beasiswaip_pref";
    public static final String KEY_MURIDIP_PREF = "muridip_pref";

    public static final String KEY_TRANSDETAIL_PREF = "trans_detail_pref";
    public static final String KEY_PAKETDETAIL_PREF = "paket_detail_pref";
    public static final String KEY_NATIONAL_PREF = "national_pref";

    public static final String KEY_SAKSITPS_PREF = "saksitps_pref";
    public static final String KEY_INFONEWS_PREF = "infonews_pref";
    public static final String KEY_CATNEWS_PREF = "catnew_pref";
    public static final String KEY_CATWISATA_PREF = "catwisata_pref";
    public static final String KEY_CATLELANG_PREF = "catlelang_pref";
    public static final String KEY_CATIKLAN_PREF = "catiklan_pref";
    public static final String KEY_LAINNYA_PREF = "catlainnya_pref";

    public static final String KEY_KATEGORI_INFAQ_PREF = "kategori_infaq_pref";
    public static final String KEY_CONTENT_INFAQ_PREF = "content_infaq_pref";
    public static final String KEY_KATEGORI_IURAN_PREF = "kategori_iuran_pref";
    public static final String KEY_CONTENT_IURAN_PREF = "content_iuran_pref";
    public static final String KEY_ADZAN_PREF = "adzan_pref";
    /**
     * Kept apart from KEY_LATITUDE_PREF. saveResponseLatitudePref therefore does not change what
     * getAllPref returns at index 2.
     */
    public static final String KEY_RESPONSE_LATITUDE_PREF = "response_latitude_pref";
    public static final String KEY_RESPONSE_TRANS_PREF = "response_trans_pref";
    public static final String KEY_RESPONSE_DEPOSIT_PREF = "response_deposit_pref";
    public static final String KEY_PRODUCT_PDAM_PREF = "product_pdam_pref";
    public static final String KEY_PRODUCT_PPOB_PREF = "product_ppob_pref";
    /**
     * Its stored string does not end in "_pref", unlike most keys here. It is used by
     * saveLoginUserPref and getLoginUserPref, and is independent of KEY_RESPONSE_USERLOGIN_PREF.
     */
    public static final String KEY_LOGIN = "login_notif";
    /**
     * Fallback passed to every getString call in this class, including the nine reads in
     * getAllPref. It comes back both for a key never saved and for one removed by saving null.
     */
    private static final String KEY_EMPTY = "";
    /**
     * Bundle slot 4. It is separate from KEY_STATUSTRANS_PREF and KEY_STATUSORDER_PREF, so the
     * status pairs do not overwrite one another.
     */
    public static final String KEY_STATUS_PREF = "status_pref";
    public static final String KEY_PRODUKKITA_PREF = "produkita_pref";
    public static final String KEY_ONMAIN_PREF = "onmain_pref";
    public static final String KEY_NOTIF_PREF = "onnotif_pref";
    public static final String KEY_AARNOTIF_PREF = "onaarnotif_pref";
    public static final String KEY_WISATA_PREF = "wisata_pref";
    public static final String KEY_KULINER_PREF = "kuliner_pref";
    /**
     * Bundle slot 5: written by saveResponseAPIPref and by saveAllPref element 5.
     */
    public static final String KEY_RESPONSE_API_PREF = "response_api_pref";
    public static final String KEY_RESPONSE_MEMBER_PREF = "response_member_pref";
    public static final String KEY_RESPONSE_VIDEOISLAM_PREF = "response_videoislam_pref";
    public static final String KEY_RESPONSE_INFOUMUMALL_PREF = "response_infoumumall_pref";
    public static final String KEY_RESPONSE_TAUSYIAHALL_PREF = "response_tausyiahall_pref";
    public static final String KEY_RESPONSE_TAUSYIAH_PREF = "response_tausyiah_pref";
    public static final String KEY_RESPONSE_INFOUMUM_PREF = "response_infoumum_pref";
    public static final String KEY_KATEGORI_INFO_PREF = "kategori_info_pref";
    public static final String KEY_RESPONSE_PROMO_PREF = "response_promo_pref";
    public static final String KEY_RESPONSE_INFOHALAL_PREF = "response_infohalal_pref";
    public static final String KEY_RESPONSE_IKLAN_PREF = "response_iklan_pref";
    public static final String KEY_SUBKATEGORI_INFOTPS_PREF = "subkategori_infotps_pref";
    public static final String KEY_RESPONSE_INFOBROADCAST_PREF = "response_infobroadcast_pref";
    public static final String KEY_KATEGORI_TAUSYIAH_PREF = "kategori_tausyiah_pref";
    public static final String KEY_RESPONSE_DAFTARANAK_PREF = "response_daftaranak_pref";
    public static final String KEY_RESPONSE_FLIGHT_PREF = "response_flight_pref";
    public static final String KEY_RESPONSE_HOTEL_PREF = "response_hotel_pref";
    public static final String KEY_RESPONSE_STATIONS_PREF = "response_station_pref";
    public static final String KEY_RESPONSE_CITY_PREF = "response_city_pref";
    public static final String KEY_RESPONSE_PROP_PREF = "response_prop_pref";
    public static final String KEY_LAYANAN_PREF = "layanan_pref";
    public static final String KEY_RESPONSE_CATEGORY_BAYAR_PREF = "response_category_bayar_pref";
    public static final String KEY_PREFIX_PPOB_PREF = "prefix_ppob_pref";
    public static final String KEY_RESPONSE_BEASISWA_PREF = "response_beasiswa_pref";
    public static final String KEY_RESPONSE_CATEGORY_PROD_PREF = "response_category_prod_pref";
    public static final String KEY_MEKANIK_PREF = "mekanik_pref";
    /**
     * The only key stored as a boolean. Reading it with getString, or writing a String under it
     * and then calling getIsArabPref, would throw ClassCastException.
     */
    public static final String KEY_ISARAB_PREF = "isarab_pref";
    public static final String KEY_MOTOR_PREF = "motor_pref";
    /**
     * Its constant name lacks the _PREF suffix, but the stored string follows the usual pattern.
     * saveSingleProdPref and getSingleProdPref are its only users.
     */
    public static final String KEY_SINGLEPROD = "singleprod_pref";


    /**
     * There are no instance fields, so an object made here carries no state; all work goes through
     * the static methods.
     */
    public SharedPref() {

    }

    /**
     * Each call gets a fresh Editor, stages one putString, and commits it. Passing null as message
     * is treated by SharedPreferences as removing the key, after which getInfoNewsPref returns
     * KEY_EMPTY.
     */
    public static void saveInfoNewsPref(final Context context, final String message) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_INFONEWS_PREF, message);
        // commit updates the in-memory map at once and writes the file on the calling thread
        // before returning, so a call on the main thread waits for disk I/O. Its boolean success
        // result is not passed back, so callers cannot see whether the write reached storage.
        editor.commit();
    }
    /**
     * getSharedPreferences returns one cached instance per file name within a process. Only the
     * first access loads the file from disk, and later reads, here or in any other getter, come
     * from memory.
     */
    public static String getInfoNewsPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_INFONEWS_PREF, KEY_EMPTY);
    }

    /**
     * Uses KEY_BEASISWAIP_PREF, which is separate from the KEY_RESPONSE_BEASISWA_PREF slot used by
     * saveResponsBeasiswaPref. Saving through one pair leaves the other unchanged.
     */
    public static void saveBeasiswaIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_BEASISWAIP_PREF, data);
        editor.commit();
    }
    public static String getBeasiswaIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_BEASISWAIP_PREF, KEY_EMPTY);
    }

    /**
     * Kept apart from KEY_INFONEWS_PREF and the other info keys. The IP pairs in this group
     * (Beasiswa, Info, Absen, Nilai, Murid, Subkateg) each own one key, and none of them reads
     * another's slot.
     */
    public static void saveInfoIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_INFOIP_PREF, data);
        editor.commit();
    }
    public static String getInfoIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_INFOIP_PREF, KEY_EMPTY);
    }

    /**
     * A second call replaces the earlier value wholesale; nothing here merges old and new strings.
     */
    public static void saveAbsenIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ABSENIP_PREF, data);
        editor.commit();
    }
    public static String getAbsenIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_ABSENIP_PREF, KEY_EMPTY);
    }

    /**
     * No check is made on the content, so any string, including very long ones, is stored as
     * given; the file holds it in full.
     */
    public static void saveNilaiIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NILAIIP_PREF, data);
        editor.commit();
    }
    public static String getNilaiIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_NILAIIP_PREF, KEY_EMPTY);
    }

    /**
     * Same file and commit path as the other IP savers; the key is KEY_MURIDIP_PREF.
     */
    public static void saveMuridIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MURIDIP_PREF, data);
        editor.commit();
    }
    public static String getMuridIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MURIDIP_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_SUBKATEGIP_PREF. Its stored string "subkategip_pref" is distinct from the
     * subkategori_* keys used by the SubKategori pairs further down.
     */
    public static void saveSubkategIPPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGIP_PREF, data);
        editor.commit();
    }
    public static String getSubkategIPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGIP_PREF, KEY_EMPTY);
    }

    /**
     * Saving a value equal to KEY_EMPTY reads back exactly like a key that was never saved, so
     * getKurirPref cannot tell the two apart.
     */
    public static void saveKurirPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KURIR_PREF, data);
        editor.commit();
    }
    public static String getKurirPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KURIR_PREF, KEY_EMPTY);
    }

    /**
     * Stores under KEY_WITDRAWAL_PREF, whose string is "withdrawal_pref"; getWithdrawalPref reads
     * the same key.
     */
    public static void saveWithdrawalPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WITDRAWAL_PREF, data);
        editor.commit();
    }
    public static String getWithdrawalPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_WITDRAWAL_PREF, KEY_EMPTY);
    }

    /**
     * KEY_CATNEWS_PREF ("catnew_pref") is separate from KEY_INFONEWS_PREF, so category and info
     * news never share a slot.
     */
    public static void saveCatNewsPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CATNEWS_PREF, data);
        editor.commit();
    }
    public static String getCatNewsPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CATNEWS_PREF, KEY_EMPTY);
    }

    /**
     * Its matching reader is getCatWisataPref, placed after the Lainnya pair. Saver and getter
     * pair by key, not by position in the class.
     */
    public static void saveCatWisataPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CATWISATA_PREF, data);
        editor.commit();
    }
    /**
     * Reads KEY_LAINNYA_PREF, the same key saveCatLainnyaPref below writes. Declaration order has
     * no effect on which value is returned.
     */
    public static String getCatLainnyaPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LAINNYA_PREF, KEY_EMPTY);
    }

    public static void saveCatLainnyaPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LAINNYA_PREF, data);
        editor.commit();
    }
    public static String getCatWisataPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CATWISATA_PREF, KEY_EMPTY);
    }

    /**
     * KEY_CATLELANG_PREF is used only by this pair.
     */
    public static void saveCatLelangPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CATLELANG_PREF, data);
        editor.commit();
    }
    public static String getCatLelangPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CATLELANG_PREF, KEY_EMPTY);
    }
    /**
     * Three distinct iklan keys exist: KEY_CATIKLAN_PREF here, KEY_KATEGORI_IKLAN_PREF in
     * saveKategoriIklanPref and KEY_RESPONSE_IKLAN_PREF in saveResponseIklanPref. Writing one does
     * not affect the others.
     */
    public static void saveCatIklanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CATIKLAN_PREF, data);
        editor.commit();
    }
    public static String getCatIklanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CATIKLAN_PREF, KEY_EMPTY);
    }

    /**
     * KEY_SAKSITPS_PREF is independent of KEY_SUBKATEGORI_INFOTPS_PREF, despite the shared TPS in
     * both names.
     */
    public static void saveSaksiTPSPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SAKSITPS_PREF, data);
        editor.commit();
    }
    public static String getSaksiTPSPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SAKSITPS_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_LOGIN ("login_notif"). It does not touch KEY_RESPONSE_USERLOGIN_PREF, so
     * getResponseUserLoginPref keeps its own value.
     */
    public static void saveLoginUserPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LOGIN, data);
        editor.commit();
    }

    public static String getLoginUserPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LOGIN, KEY_EMPTY);
    }

    /**
     * KEY_SINGLEPROD is distinct from KEY_PRODUCT_PREF, KEY_PRODUCT_ALL_PREF and
     * KEY_SINGLETRANS_PREF, so each product pair keeps its own copy.
     */
    public static void saveSingleProdPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SINGLEPROD, data);
        editor.commit();
    }
    public static String getSingleProdPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SINGLEPROD, KEY_EMPTY);
    }

    /**
     * The trans keys are four separate slots: KEY_TRANSDETAIL_PREF here, KEY_SINGLETRANS_PREF,
     * KEY_STATUSTRANS_PREF and KEY_RESPONSE_TRANS_PREF. Saving one leaves the other three as they
     * were.
     */
    public static void saveTransDetailPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TRANSDETAIL_PREF, data);
        editor.commit();
    }

    public static String getTransDetailPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TRANSDETAIL_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_MOTOR_PREF.
     */
    public static void saveMotorPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MOTOR_PREF, data);
        editor.commit();
    }

    public static String getMotorPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MOTOR_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_TIPEPAY_PREF, separate from KEY_TIPE_PREF (saveResponseTipePref) and
     * KEY_TIPEADMIN_PREF (saveTipeAdminPref).
     */
    public static void saveTipePayPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TIPEPAY_PREF, data);
        editor.commit();
    }

    public static String getTipePayPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TIPEPAY_PREF, KEY_EMPTY);
    }

    public static void saveSingleTransPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SINGLETRANS_PREF, data);
        editor.commit();
    }

    public static String getSingleTransPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SINGLETRANS_PREF, KEY_EMPTY);
    }

    /**
     * The constant is KEY_TOP6KAT_PREF and its stored string is "top6kateg_pref". The getter below
     * must use the same constant to see this value.
     */
    public static void saveTop6KategPrefNew(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOP6KAT_PREF, data);
        editor.commit();
    }

    public static String getTop6KategPrefNew(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TOP6KAT_PREF, KEY_EMPTY);
    }

    /**
     * Unlike saveStatusPref, this key is not in the saveAllPref bundle, so getAllPref index 4 is
     * unaffected.
     */
    public static void saveStatusTransPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_STATUSTRANS_PREF, data);
        editor.commit();
    }

    public static String getStatusTransPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_STATUSTRANS_PREF, KEY_EMPTY);
    }

    /**
     * KEY_STATUSORDER_PREF and KEY_TEMPORDER_PREF are separate, so saving a status does not
     * overwrite the temporary order value.
     */
    public static void saveStatusOrderPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_STATUSORDER_PREF, data);
        editor.commit();
    }

    public static String getStatusOrderPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_STATUSORDER_PREF, KEY_EMPTY);
    }

    /**
     * No merge happens here. A caller that wants to add to the stored value must read it with
     * getTempOrderPref, combine the two, and save the result.
     */
    public static void saveTempOrderPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TEMPORDER_PREF, data);
        editor.commit();
    }

    public static String getTempOrderPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TEMPORDER_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_MERK_PREF.
     */
    public static void saveMerkPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MERK_PREF, data);
        editor.commit();
    }

    public static String getMerkPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MERK_PREF, KEY_EMPTY);
    }

    /**
     * The only saver that uses putBoolean. Once stored, KEY_ISARAB_PREF must be read with
     * getBoolean, as getIsArabPref does.
     */
    public static void saveIsArabPref(final Context context, final boolean gen) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_ISARAB_PREF, gen);
        editor.commit();
    }

    /**
     * Returns false both when false was saved and when nothing was saved, so a caller cannot tell
     * those two cases apart from this value alone.
     */
    public static boolean getIsArabPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getBoolean(KEY_ISARAB_PREF, false);
    }

    /**
     * KEY_PRODUCT_ALL_PREF is not the key that saveProductPref or saveResponseProdukKitaPref use,
     * so the full product value is kept separately.
     */
    public static void saveProductAllPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUCT_ALL_PREF, data);
        editor.commit();
    }

    public static String getProductAllPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PRODUCT_ALL_PREF, KEY_EMPTY);
    }

    /**
     * The method name says ResponseMekanik, but the key is KEY_MEKANIK_PREF ("mekanik_pref"); the
     * getter reads that same key.
     */
    public static void saveResponseMekanikPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MEKANIK_PREF, data);
        editor.commit();
    }

    public static String getResponseMekanikPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MEKANIK_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_KODE_PREF ("kode_pref"), a slot no other pair uses.
     */
    public static void saveResponseKodePref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KODE_PREF, data);
        editor.commit();
    }

    public static String getResponseKodePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KODE_PREF, KEY_EMPTY);
    }

    /**
     * KEY_RESPONSE_CATEGORY_PROD_PREF is separate from KEY_TOP6KAT_PREF and from
     * KEY_RESPONSE_CATEGORY_BAYAR_PREF.
     */
    public static void saveResponseCategoryProductPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_CATEGORY_PROD_PREF, data);
        editor.commit();
    }

    public static String getResponseCategoryProductPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_CATEGORY_PROD_PREF, KEY_EMPTY);
    }

    /**
     * Stores under KEY_TIPE_PREF, not a response_* key, despite the method name.
     */
    public static void saveResponseTipePref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TIPE_PREF, data);
        editor.commit();
    }

    public static String getResponseTipePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TIPE_PREF, KEY_EMPTY);
    }

    /**
     * City and Prop are independent slots. Saving a new city leaves the value from
     * saveResponsePropPref intact.
     */
    public static void saveResponseCityPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_CITY_PREF, data);
        editor.commit();
    }

    public static String getResponseCityPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_CITY_PREF, KEY_EMPTY);
    }

    /**
     * Declared before its saver. It reads KEY_RESPONSE_PROP_PREF, which saveResponsePropPref
     * writes.
     */
    public static String getResponsePropPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_PROP_PREF, KEY_EMPTY);
    }

    public static void saveResponsePropPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_PROP_PREF, data);
        editor.commit();
    }

    /**
     * KEY_LAYANAN_PREF differs from KEY_KATEGORI_LAYANAN_PREF, used by saveKategoriLayananPref.
     */
    public static void saveLayananPref(final Context context, final String layanan) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LAYANAN_PREF, layanan);
        editor.commit();
    }

    public static String getLayananPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LAYANAN_PREF, KEY_EMPTY);
    }

    /**
     * KEY_RESPONSE_CATEGORY_BAYAR_PREF is a different slot from KEY_SUBKATEGORI_BAYAR_PREF in
     * saveSubKategoriBayarPref.
     */
    public static void saveResponseCategoryBayarPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_CATEGORY_BAYAR_PREF, data);
        editor.commit();
    }

    public static String getResponseCategoryBayarPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_CATEGORY_BAYAR_PREF, KEY_EMPTY);
    }

    /**
     * The PPOB product value, its prefix value and the PDAM product value live under three
     * separate keys, written by this method, saveProductPrefixPref and saveProductPDAMPref.
     */
    public static void saveProductPPOBPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUCT_PPOB_PREF, data);
        editor.commit();
    }

    public static String getProductPPOBPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PRODUCT_PPOB_PREF, KEY_EMPTY);
    }

    /**
     * The method name says ProductPrefix, while the key is KEY_PREFIX_PPOB_PREF;
     * getProductPrefixPref reads the same key.
     */
    public static void saveProductPrefixPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PREFIX_PPOB_PREF, data);
        editor.commit();
    }

    public static String getProductPrefixPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PREFIX_PPOB_PREF, KEY_EMPTY);
    }

    public static void saveProductPDAMPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUCT_PDAM_PREF, data);
        editor.commit();
    }

    public static String getProductPDAMPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PRODUCT_PDAM_PREF, KEY_EMPTY);
    }

    /**
     * The saver is spelled saveResponsTransPref and the getter getResponseTransPref. Both use
     * KEY_RESPONSE_TRANS_PREF, so they still form one pair.
     */
    public static void saveResponsTransPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_TRANS_PREF, data);
        editor.commit();
    }

    public static String getResponseTransPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_TRANS_PREF, KEY_EMPTY);
    }

    /**
     * saveResponsDepositPref and getResponseDepositPref differ in spelling but share
     * KEY_RESPONSE_DEPOSIT_PREF.
     */
    public static void saveResponsDepositPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_DEPOSIT_PREF, data);
        editor.commit();
    }

    public static String getResponseDepositPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_DEPOSIT_PREF, KEY_EMPTY);
    }

    /**
     * Shares the spelling pattern of the trans and deposit savers; its key is
     * KEY_RESPONSE_BEASISWA_PREF.
     */
    public static void saveResponsBeasiswaPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_BEASISWA_PREF, data);
        editor.commit();
    }

    public static String getResponseBeasiswaPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_BEASISWA_PREF, KEY_EMPTY);
    }

    /**
     * Writes nine keys in one commit from a list that needs at least nine non-null elements;
     * further elements are ignored. A shorter list throws IndexOutOfBoundsException, and a null
     * element throws NullPointerException at trim. Either exception comes before commit, so the
     * file is left unchanged. Each element is trimmed, so " abc " is stored as "abc".
     */
    public static void saveAllPref(final Context context, final ArrayList<String> dataStringPref) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        // Index order is 0 email, 1 name, 2 latitude, 3 address, 4 status, 5 response API, 6 lock,
        // 7 pin, 8 password. getAllPref returns them in that same order.
        editor.putString(KEY_EMAIL_PREF, dataStringPref.get(0).trim());
        editor.putString(KEY_NAME_PREF, dataStringPref.get(1).trim());
        editor.putString(KEY_LATITUDE_PREF, dataStringPref.get(2).trim());
        editor.putString(KEY_ADDRESS_PREF, dataStringPref.get(3).trim());
        editor.putString(KEY_STATUS_PREF, dataStringPref.get(4).trim());
        editor.putString(KEY_RESPONSE_API_PREF, dataStringPref.get(5).trim());
        editor.putString(KEY_LOCK_PREF, dataStringPref.get(6).trim());
        editor.putString(KEY_PIN_PREF, dataStringPref.get(7).trim());
        editor.putString(KEY_PASSWORD_PREF, dataStringPref.get(8).trim());
        // One commit persists all nine puts together, so readers never see some of this call's
        // keys updated and others not.
        editor.commit();
    }

    /**
     * Builds a new list of exactly nine strings in the same order saveAllPref consumes. A missing
     * key yields KEY_EMPTY at its index. Values written by single savers such as saveEmailPref
     * come back as saved, untrimmed.
     */
    public static ArrayList<String> getAllPref(final Context context) {
        ArrayList<String> dataStringPref = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // This order must match the indexes in saveAllPref. Swapping two lines here would hand
        // callers one field's value at another field's index.
        dataStringPref.add(preferences.getString(KEY_EMAIL_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_NAME_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_LATITUDE_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_ADDRESS_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_STATUS_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_RESPONSE_API_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_LOCK_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_PIN_PREF, KEY_EMPTY));
        dataStringPref.add(preferences.getString(KEY_PASSWORD_PREF, KEY_EMPTY));
        return dataStringPref;
    }

    /**
     * Stores under KEY_RESPONSE_LATITUDE_PREF, not KEY_LATITUDE_PREF, so saveLatitudePref and
     * getAllPref index 2 keep their own value.
     */
    public static void saveResponseLatitudePref(final Context context, final String latitude) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_LATITUDE_PREF, latitude);
        editor.commit();
    }

    public static String getResponseLatitudePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_LATITUDE_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_REQUEST_PREF ("request_pref"); no other pair uses it.
     */
    public static void saveResponseRequestPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_REQUEST_PREF, data);
        editor.commit();
    }

    public static String getResponseRequestPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_REQUEST_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_INVOICE_PREF.
     */
    public static void saveResponseInvoicePref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_INVOICE_PREF, data);
        editor.commit();
    }

    public static String getResponseInvoicePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_INVOICE_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_ADZAN_PREF, whose stored string has no response_ prefix, unlike the method name.
     */
    public static void saveResponseAdzanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ADZAN_PREF, data);
        editor.commit();
    }

    public static String getResponseAdzanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_ADZAN_PREF, KEY_EMPTY);
    }

    /**
     * Declared before its saver. It reads KEY_KULINER_PREF, written by saveResponseKulinerPref.
     */
    public static String getResponseKulinerPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KULINER_PREF, KEY_EMPTY);
    }

    public static void saveResponseKulinerPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KULINER_PREF, data);
        editor.commit();
    }

    /**
     * KEY_ONMAIN_PREF is independent of the two notification keys that follow.
     */
    public static String getResponseOnMainPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_ONMAIN_PREF, KEY_EMPTY);
    }

    public static void saveResponseOnMainPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ONMAIN_PREF, data);
        editor.commit();
    }

    /**
     * KEY_NOTIF_PREF ("onnotif_pref") and KEY_AARNOTIF_PREF ("onaarnotif_pref") are two different
     * slots. The Notif and ArrNotif pairs do not share data.
     */
    public static String getResponseNotifPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_NOTIF_PREF, KEY_EMPTY);
    }

    public static void saveResponseNotifPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NOTIF_PREF, data);
        editor.commit();
    }

    /**
     * The method is named ArrNotif and the constant AARNOTIF; both refer to the same key, which
     * saveResponseArrNotifPref writes.
     */
    public static String getResponseArrNotifPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_AARNOTIF_PREF, KEY_EMPTY);
    }

    public static void saveResponseArrNotifPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AARNOTIF_PREF, data);
        editor.commit();
    }

    /**
     * KEY_WISATA_PREF is separate from KEY_CATWISATA_PREF, used by saveCatWisataPref.
     */
    public static String getResponseWisataPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_WISATA_PREF, KEY_EMPTY);
    }

    public static void saveResponseWisataPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WISATA_PREF, data);
        editor.commit();
    }

    /**
     * Its getter, getResponseNationalPref, comes after the ProdukKita pair; both use
     * KEY_NATIONAL_PREF.
     */
    public static void saveResponseNationalPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NATIONAL_PREF, data);
        editor.commit();
    }

    public static String getResponseProdukKitaPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PRODUKKITA_PREF, KEY_EMPTY);
    }

    public static void saveResponseProdukKitaPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUKKITA_PREF, data);
        editor.commit();
    }

    public static String getResponseNationalPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_NATIONAL_PREF, KEY_EMPTY);
    }

    /**
     * The method names say ListStudent, while the key is KEY_RESPONSE_DAFTARANAK_PREF; the getter
     * below reads the same key.
     */
    public static void saveResponseListStudentPref(final Context context, final String responseList) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_DAFTARANAK_PREF, responseList);
        editor.commit();
    }

    public static String getResponseListStudentPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_DAFTARANAK_PREF, KEY_EMPTY);
    }

    /**
     * Its getter is getResponseTausyiahPref, further down. KEY_RESPONSE_TAUSYIAH_PREF is distinct
     * from KEY_RESPONSE_TAUSYIAHALL_PREF and KEY_KATEGORI_TAUSYIAH_PREF.
     */
    public static void saveResponseTausyiahPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_TAUSYIAH_PREF, data);
        editor.commit();
    }

    /**
     * KEY_PAKET_PREF is one of four paket slots, along with KEY_PAKETDETAIL_PREF,
     * KEY_PAKETUMROH_PREF and KEY_PAKETTOUR_PREF. None of them overwrites another.
     */
    public static String getPaketPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PAKET_PREF, KEY_EMPTY);
    }

    public static void savePaketPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PAKET_PREF, data);
        editor.commit();
    }

    public static String getPaketDetailPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PAKETDETAIL_PREF, KEY_EMPTY);
    }

    public static void savePaketDetailPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PAKETDETAIL_PREF, data);
        editor.commit();
    }

    /**
     * Uses KEY_RESPONSE_VIDEOISLAM_PREF, the only key touched by the Video pair.
     */
    public static String getResponseVideoPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_VIDEOISLAM_PREF, KEY_EMPTY);
    }

    public static void saveResponseVideoPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_VIDEOISLAM_PREF, data);
        editor.commit();
    }

    public static String getResponseTausyiahAllPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_TAUSYIAHALL_PREF, KEY_EMPTY);
    }


    public static void saveResponseTausyiahAllPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_TAUSYIAHALL_PREF, data);
        editor.commit();
    }

    public static String getResponseTausyiahPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_TAUSYIAH_PREF, KEY_EMPTY);
    }

    /**
     * KEY_KATEGORI_INFO_PREF is independent of the info content keys such as
     * KEY_RESPONSE_INFOUMUM_PREF.
     */
    public static void saveKategoriInfoPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_INFO_PREF, data);
        editor.commit();
    }

    public static String getKategoriInfoPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_INFO_PREF, KEY_EMPTY);
    }

    /**
     * InfoUmum and InfoUmumAll are separate keys. Its All counterpart's getter is
     * getResponseInfoUmumAllPref, placed after the Promo pair.
     */
    public static void saveResponseInfoUmumPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_INFOUMUM_PREF, data);
        editor.commit();
    }

    public static String getResponseInfoUmumPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_INFOUMUM_PREF, KEY_EMPTY);
    }


    public static void saveResponseInfoUmumAllPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_INFOUMUMALL_PREF, data);
        editor.commit();
    }

    public static String getResponsePromoPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_PROMO_PREF, KEY_EMPTY);
    }

    public static void saveResponsePromoPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_PROMO_PREF, data);
        editor.commit();
    }

    public static String getResponseInfoUmumAllPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_INFOUMUMALL_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_RESPONSE_INFOHALAL_PREF.
     */
    public static void saveResponseInfoHalalPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_INFOHALAL_PREF, data);
        editor.commit();
    }

    public static String getResponseInfoHalalPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_INFOHALAL_PREF, KEY_EMPTY);
    }

    public static void saveResponseIklanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_IKLAN_PREF, data);
        editor.commit();
    }

    public static String getResponseIklanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_IKLAN_PREF, KEY_EMPTY);
    }

    /**
     * KEY_SUBKATEGORI_INFOTPS_PREF is independent of KEY_SAKSITPS_PREF.
     */
    public static void saveSubkategoriInfoTPSPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGORI_INFOTPS_PREF, data);
        editor.commit();
    }

    public static String getSubkategoriInfoTPSPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGORI_INFOTPS_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_RESPONSE_INFOBROADCAST_PREF.
     */
    public static void saveResponseInfoBroadcastPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_INFOBROADCAST_PREF, data);
        editor.commit();
    }

    public static String getResponseInfoBroadcastPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_INFOBROADCAST_PREF, KEY_EMPTY);
    }

    public static void saveKategoriTausyiahPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_TAUSYIAH_PREF, data);
        editor.commit();
    }

    public static String getKategoriTausyiahPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_TAUSYIAH_PREF, KEY_EMPTY);
    }

    /**
     * Infaq keeps a kategori key and a content key. Saving one does not clear the other, so they
     * can hold values from different saves.
     */
    public static void saveKategoriInfaqPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_INFAQ_PREF, data);
        editor.commit();
    }

    public static String getKategoriInfaqPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_INFAQ_PREF, KEY_EMPTY);
    }

    public static void saveContentInfaqPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CONTENT_INFAQ_PREF, data);
        editor.commit();
    }

    public static String getContentInfaqPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CONTENT_INFAQ_PREF, KEY_EMPTY);
    }

    /**
     * Same layout as the infaq pairs: KEY_CONTENT_IURAN_PREF here and KEY_KATEGORI_IURAN_PREF in
     * saveKategoriIuranPref.
     */
    public static void saveContentIuranPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CONTENT_IURAN_PREF, data);
        editor.commit();
    }

    public static String getContentIuranPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_CONTENT_IURAN_PREF, KEY_EMPTY);
    }

    public static void saveKategoriIuranPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_IURAN_PREF, data);
        editor.commit();
    }

    public static String getKategoriIuranPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_IURAN_PREF, KEY_EMPTY);
    }

    /**
     * The doa values sit under four different keys: KEY_DOA_HARIHARI_PREF, KEY_KATEGORI_DOA_PREF,
     * KEY_SUBKATEGORI_DOA_PREF and KEY_KATEGORI_DOAZIKIR_PREF.
     */
    public static void saveDoaHarihariPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DOA_HARIHARI_PREF, data);
        editor.commit();
    }

    public static String getDoaHarihariPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_DOA_HARIHARI_PREF, KEY_EMPTY);
    }

    public static void saveKategoriDoaZikirPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_DOAZIKIR_PREF, data);
        editor.commit();
    }

    public static String getKategoriDoaZikirPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_DOAZIKIR_PREF, KEY_EMPTY);
    }

    /**
     * Uses KEY_RESPONSE_FAV_PREF; method and constant are spelled differently (Favorite and FAV),
     * but they are the same slot.
     */
    public static void saveResponseFavoritePref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_FAV_PREF, data);
        editor.commit();
    }

    public static String getResponseFavoritePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_FAV_PREF, KEY_EMPTY);
    }


    /**
     * KEY_RESPONSE_ABSENSIGURU_PREF is separate from KEY_ABSENIP_PREF, so the two absen pairs keep
     * their own values.
     */
    public static void saveResponseAbsensiGuruPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_ABSENSIGURU_PREF, data);
        editor.commit();
    }

    public static String getResponseAbsensiGuruPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_ABSENSIGURU_PREF, KEY_EMPTY);
    }

    /**
     * Despite the Agen name, this writes KEY_RESPONSE_KELASGURU_PREF, and getResponseAgenPref
     * reads the same key.
     */
    public static void saveResponseAgenPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_KELASGURU_PREF, data);
        editor.commit();
    }

    public static String getResponseAgenPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_KELASGURU_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_RESPONSE_MATPELGURU_PREF.
     */
    public static void saveResponseMatpelGuruPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_MATPELGURU_PREF, data);
        editor.commit();
    }

    public static String getResponseMatpelGuruPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_MATPELGURU_PREF, KEY_EMPTY);
    }

    public static void saveKategoriIklanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_IKLAN_PREF, data);
        editor.commit();
    }

    public static String getKategoriIklanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_IKLAN_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_KATEGORI_LAYANAN_PREF, not KEY_LAYANAN_PREF, so saveLayananPref keeps its own
     * value.
     */
    public static void saveKategoriLayananPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_LAYANAN_PREF, data);
        editor.commit();
    }

    public static String getKategoriLayananPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_LAYANAN_PREF, KEY_EMPTY);
    }

    public static void saveKategoriDoaPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_DOA_PREF, data);
        editor.commit();
    }

    public static String getKategoriDoaPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_DOA_PREF, KEY_EMPTY);
    }

    /**
     * KEY_KATEGORI_PROMO_PREF is separate from KEY_RESPONSE_PROMO_PREF in saveResponsePromoPref.
     */
    public static void saveKategoriPromoPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_KATEGORI_PROMO_PREF, data);
        editor.commit();
    }

    public static String getKategoriPromoPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_KATEGORI_PROMO_PREF, KEY_EMPTY);
    }

    public static void saveSubKategoriDoaPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGORI_DOA_PREF, data);
        editor.commit();
    }

    public static String getSubKategoriDoaPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGORI_DOA_PREF, KEY_EMPTY);
    }

    /**
     * The method says Perlengkapan, while the key is KEY_SUBKATEGORI_PLENGKAP_PREF, stored as
     * "subkategori_plngkp_pref". A file lookup must use that stored string.
     */
    public static void saveSubKategoriPerlengkapanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGORI_PLENGKAP_PREF, data);
        editor.commit();
    }

    public static String getSubKategoriPerlengkapanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGORI_PLENGKAP_PREF, KEY_EMPTY);
    }

    /**
     * The method says Kesehatan, while the key is KEY_SUBKATEGORI_KSHATAN_PREF, stored as
     * "subkategori_kshtn_pref".
     */
    public static void saveSubKategoriKesehatanPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGORI_KSHATAN_PREF, data);
        editor.commit();
    }

    public static String getSubKategoriKesehatanPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGORI_KSHATAN_PREF, KEY_EMPTY);
    }

    public static void saveSubKategoriBayarPref(final Context context, final String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBKATEGORI_BAYAR_PREF, data);
        editor.commit();
    }

    public static String getSubKategoriBayarPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBKATEGORI_BAYAR_PREF, KEY_EMPTY);
    }

    /**
     * isWakil is a String, and it is stored with putString. Unlike KEY_ISARAB_PREF, reading this
     * key with getBoolean would throw ClassCastException.
     */
    public static void saveWakilPref(final Context context, final String isWakil) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WAKIL_API_PREF, isWakil);
        editor.commit();
    }

    public static String getWakilPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_WAKIL_API_PREF, KEY_EMPTY);
    }

    /**
     * The method says NoHP, while the key is KEY_MSISDN_PREF; getNoHPPref reads the same key.
     */
    public static void saveNoHPPref(final Context context, final String msisdn) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MSISDN_PREF, msisdn);
        editor.commit();
    }

    public static String getNoHPPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MSISDN_PREF, KEY_EMPTY);
    }

    public static void saveBandaraPref(final Context context, final String bandara) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_BANDARA_PREF, bandara);
        editor.commit();
    }

    public static String getBandaraPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_BANDARA_PREF, KEY_EMPTY);
    }

    /**
     * KEY_STATION_PREF is separate from KEY_RESPONSE_STATIONS_PREF, written by
     * saveResponseStationsPref.
     */
    public static void saveStationPref(final Context context, final String station) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_STATION_PREF, station);
        editor.commit();
    }

    public static String getStationPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_STATION_PREF, KEY_EMPTY);
    }

    /**
     * Uses KEY_COUNTRY_PREF; the New in the method name has no counterpart in the key.
     */
    public static void saveCountryNewPref(final Context context, final String country) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_COUNTRY_PREF, country);
        editor.commit();
    }

    public static String getCountryNewPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_COUNTRY_PREF, KEY_EMPTY);
    }

    public static void saveLanguagePref(final Context context, final String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LANGUAGE_PREF, language);
        editor.commit();
    }

    public static String getLanguagePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LANGUAGE_PREF, KEY_EMPTY);
    }

    public static void saveTokoPref(final Context context, final String toko) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKO_PREF, toko);
        editor.commit();
    }

    public static String getTokoPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TOKO_PREF, KEY_EMPTY);
    }

    /**
     * isMitra is stored as a string, so any text is accepted and the getter returns it unchanged.
     */
    public static void saveMitraPref(final Context context, final String isMitra) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MITRA_PREF, isMitra);
        editor.commit();
    }

    public static String getMitraPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MITRA_PREF, KEY_EMPTY);
    }

    /**
     * Writes KEY_SETTING_FEE_PREF, whose stored string is "setting_pref".
     */
    public static void saveSettingPref(final Context context, final String isSetting) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SETTING_FEE_PREF, isSetting);
        editor.commit();
    }

    public static String getSettingPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SETTING_FEE_PREF, KEY_EMPTY);
    }

    public static void savePaketUmrohPref(final Context context, final String paketumroh) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PAKETUMROH_PREF, paketumroh);
        editor.commit();
    }

    public static String getPaketUmrohPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PAKETUMROH_PREF, KEY_EMPTY);
    }

    public static void savePaketTourPref(final Context context, final String paket) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PAKETTOUR_PREF, paket);
        editor.commit();
    }

    public static String getPaketTourPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PAKETTOUR_PREF, KEY_EMPTY);
    }

    /**
     * Its getter is getSearchTiketPref, placed after the hotel pair. KEY_SEARCHTIKETKA_PREF,
     * written by saveSearchTiketKAPref, is a different slot.
     */
    public static void saveSearchTiketPref(final Context context, final String tiket) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SEARCHTIKET_PREF, tiket);
        editor.commit();
    }

    /**
     * Declared before its saver. It reads KEY_SEARCHHOTEL_PREF, separate from
     * KEY_RESPONSE_HOTEL_PREF.
     */
    public static String getSearchHotelPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SEARCHHOTEL_PREF, KEY_EMPTY);
    }

    public static void saveSearchHotelPref(final Context context, final String hotel) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SEARCHHOTEL_PREF, hotel);
        editor.commit();
    }

    public static String getSearchTiketPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SEARCHTIKET_PREF, KEY_EMPTY);
    }


    public static void saveSearchTiketKAPref(final Context context, final String tiket) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SEARCHTIKETKA_PREF, tiket);
        editor.commit();
    }

    public static String getSearchTiketKAPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SEARCHTIKETKA_PREF, KEY_EMPTY);
    }

    /**
     * Only this pair touches KEY_TIPEADMIN_PREF.
     */
    public static void saveTipeAdminPref(final Context context, final String tipeadmin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TIPEADMIN_PREF, tipeadmin);
        editor.commit();
    }

    public static String getTipeAdminPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_TIPEADMIN_PREF, KEY_EMPTY);

    }

    public static void saveProductPref(final Context context, final String product) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUCT_PREF, product);
        editor.commit();
    }

    public static String getProductPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PRODUCT_PREF, KEY_EMPTY);
    }

    /**
     * Shares KEY_EMAIL_PREF with saveAllPref, but does not trim. For example, if saveAllPref
     * stores " abc " as "abc" and saveEmailPref("xyz ") runs afterwards, getAllPref().get(0)
     * returns "xyz ".
     */
    public static void saveEmailPref(final Context context, final String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_EMAIL_PREF, email);
        editor.commit();
    }

    public static String getEmailPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_EMAIL_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 1, so getAllPref index 1 changes to this value.
     */
    public static void saveNamePref(final Context context, final String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_NAME_PREF, name);
        editor.commit();
    }

    public static String getNamePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_NAME_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 2, KEY_LATITUDE_PREF. saveResponseLatitudePref uses a different key.
     */
    public static void saveLatitudePref(final Context context, final String latitude) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LATITUDE_PREF, latitude);
        editor.commit();
    }

    public static String getLatitudePref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LATITUDE_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 3. KEY_SUBADDRESS_PREF, used by the pair just below, is outside the
     * bundle.
     */
    public static void saveAddressPref(final Context context, final String address) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ADDRESS_PREF, address);
        editor.commit();
    }

    /**
     * Reads KEY_SUBADDRESS_PREF, which saveAllPref never writes, so this value survives a
     * saveAllPref call.
     */
    public static String getSubAddressPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_SUBADDRESS_PREF, KEY_EMPTY);
    }

    public static void saveSubAddressPref(final Context context, final String subaddress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBADDRESS_PREF, subaddress);
        editor.commit();
    }

    public static String getAddressPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_ADDRESS_PREF, KEY_EMPTY);
    }

    public static void saveResponseStationsPref(final Context context, final String response_station) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_STATIONS_PREF, response_station);
        editor.commit();
    }

    public static String getResponseStationsPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_STATIONS_PREF, KEY_EMPTY);
    }

    /**
     * KEY_RESPONSE_HOTEL_PREF is independent of KEY_SEARCHHOTEL_PREF.
     */
    public static void saveResponseHotelsPref(final Context context, final String response_hotel) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_HOTEL_PREF, response_hotel);
        editor.commit();
    }

    public static String getResponseHotelsPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_HOTEL_PREF, KEY_EMPTY);
    }

    /**
     * KEY_RESPONSE_FLIGHT_PREF is separate from KEY_BANDARA_PREF and the tiket search keys.
     */
    public static void saveResponseFlightsPref(final Context context, final String response_flight) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_FLIGHT_PREF, response_flight);
        editor.commit();
    }

    public static String getResponseFlightsPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_FLIGHT_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 5, so its value becomes getAllPref index 5 until saveAllPref runs again.
     */
    public static void saveResponseAPIPref(final Context context, final String response_api) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_API_PREF, response_api);
        editor.commit();
    }

    public static String getResponseAPIPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_API_PREF, KEY_EMPTY);
    }

    /**
     * Member, MemberMulti and MemberAll use three separate keys. Saving one does not refresh the
     * other two.
     */
    public static void saveResponseMemberPref(final Context context, final String response_member) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_MEMBER_PREF, response_member);
        editor.commit();
    }

    public static String getResponseMemberPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_MEMBER_PREF, KEY_EMPTY);
    }

    /**
     * Uses KEY_MULTIDATA_API_PREF ("multidata_api_pref"); no other pair uses it.
     */
    public static void saveResponseMultiDataPref(final Context context, final String response_multidata) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_MULTIDATA_API_PREF, response_multidata);
        editor.commit();
    }

    public static String getResponseMultiDataPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_MULTIDATA_API_PREF, KEY_EMPTY);
    }

    public static void saveResponseMemberMultiPref(final Context context, final String response_member_multi) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_MEMBER_MULTI_PREF, response_member_multi);
        editor.commit();
    }

    /**
     * Spelled Mutli, yet it reads KEY_RESPONSE_MEMBER_MULTI_PREF, the same key
     * saveResponseMemberMultiPref writes.
     */
    public static String getResponseMemberMutliPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_MEMBER_MULTI_PREF, KEY_EMPTY);
    }

    public static void saveResponseMemberAllPref(final Context context, final String response_member_all) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_MEMBER_ALL_PREF, response_member_all);
        editor.commit();
    }

    public static String getResponseMemberAllPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_MEMBER_ALL_PREF, KEY_EMPTY);
    }

    /**
     * KEY_RESPONSE_USERLOGIN_PREF is independent of KEY_LOGIN, used by saveLoginUserPref.
     */
    public static void saveResponseUserLoginPref(final Context context, final String response_userlogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_RESPONSE_USERLOGIN_PREF, response_userlogin);
        editor.commit();
    }

    public static String getResponseUserLoginPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_RESPONSE_USERLOGIN_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 6, the same key saveAllPref fills from element 6.
     */
    public static void saveLockPref(final Context context, final String lock) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LOCK_PREF, lock);
        editor.commit();
    }

    public static String getLockPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_LOCK_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 7. A later saveAllPref call replaces it with the trimmed element 7.
     */
    public static void savePinPref(final Context context, final String pin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PIN_PREF, pin);
        editor.commit();
    }

    public static String getPinPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PIN_PREF, KEY_EMPTY);
    }

    /**
     * KEY_IMEI_PREF is not part of the saveAllPref bundle, so bundle saves leave it as it was.
     */
    public static void saveImeiPref(final Context context, final String imei) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_IMEI_PREF, imei);
        editor.commit();
    }

    public static String getImeiPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_IMEI_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 8, which getAllPref returns as its last element.
     */
    public static void savePasswordPref(final Context context, final String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PASSWORD_PREF, password);
        editor.commit();
    }

    public static String getPasswordPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_PASSWORD_PREF, KEY_EMPTY);
    }

    /**
     * Writes bundle slot 4. The separate status keys for trans and order are not affected.
     */
    public static void saveStatusPref(final Context context, final String status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_STATUS_PREF, status);
        editor.commit();
    }

    public static String getStatusPref(final Context context) {
        return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(KEY_STATUS_PREF, KEY_EMPTY);
    }


}
