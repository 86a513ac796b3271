/*
 * Holds one RegisterPaket record as plain fields with getters and setters, and builds it from a
 * JSON object string in the static setModelFromJSON. Parsing runs in three stages: a required
 * block of registration keys, an optional pair of travel contact keys, and an optional block of
 * pricing, schedule and audit keys. Each stage stops at its first missing or unreadable key.
 * Fields after that key keep Java defaults (null or 0), so the caller gets a partly filled object
 * rather than an exception.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class RegisterPaketModel {
    /**
     * Every field from id through status_dokumen is filled by the required first stage of
     * setModelFromJSON, except keterangan, userby and is_from, which the parser never reads and
     * which change only through their setters.
     */
    String id;
    String no;
    String nm;
    String id_member;
    String id_agen;
    String no_hp;
    String email;
    String no_ktp;
    String alamat;
    String no_kartu;
    String id_paket;
    /**
     * Filled from the JSON key "jumlah_jamaah", not from a key of the same name.
     */
    int jumlah_member;
    int tipe_paket;
    String dokumen;
    double harga_perkiraan;
    double harga;
    /**
     * An int even though the prices are doubles: getInt truncates a fractional JSON number, so
     * 15500.75 is stored as 15500.
     */
    int kurs;
    int status_approve;
    int status_dokumen;
    String keterangan;
    String userby;
    String is_from;

    /**
     * nm_paket comes from the first stage, and diskon from the key "disc_paket" in that stage;
     * kuota, tgl_berangkat and tgl_pulang come from the third stage; setModelFromJSON never fills
     * desc_paket or desc_berangkat.
     */
    String nm_paket;
    String desc_paket;
    String desc_berangkat;
    int diskon;
    String tgl_berangkat;
    String tgl_pulang;
    int kuota;


    /**
     * Filled only by the third stage, which reads harga_dolar first, so a payload without
     * "harga_dolar" leaves all three at 0.
     */
    double harga_paket, harga_dolar;
    int fee_agen;

    /**
     * hp_travel and nm_travel come from the second stage, and logo_travel and image_travel from
     * the third; email_travel and alm_travel are not read by the parser.
     */
    String nm_travel;
    String hp_travel;
    String email_travel;
    String alm_travel;
    String image_travel;
    String logo_travel;
    /**
     * tipe is read from the key "tipe_paket", the same key as tipe_paket, so after a full parse
     * both hold the same number.
     */
    int tipe, status;
    String date_created, date_updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getId_member() {
        return id_member;
    }

    public void setId_member(String id_member) {
        this.id_member = id_member;
    }

    public String getId_agen() {
        return id_agen;
    }

    public void setId_agen(String id_agen) {
        this.id_agen = id_agen;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNo_ktp() {
        return no_ktp;
    }

    public void setNo_ktp(String no_ktp) {
        this.no_ktp = no_ktp;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getNo_kartu() {
        return no_kartu;
    }

    public void setNo_kartu(String no_kartu) {
        this.no_kartu = no_kartu;
    }

    public String getId_paket() {
        return id_paket;
    }

    public void setId_paket(String id_paket) {
        this.id_paket = id_paket;
    }

    public int getJumlah_member() {
        return jumlah_member;
    }

    public void setJumlah_member(int jumlah_member) {
        this.jumlah_member = jumlah_member;
    }

    public int getTipe_paket() {
        return tipe_paket;
    }

    public void setTipe_paket(int tipe_paket) {
        this.tipe_paket = tipe_paket;
    }

    public String getDokumen() {
        return dokumen;
    }

    public void setDokumen(String dokumen) {
        this.dokumen = dokumen;
    }

    public double getHarga_perkiraan() {
        return harga_perkiraan;
    }

    public void setHarga_perkiraan(double harga_perkiraan) {
        this.harga_perkiraan = harga_perkiraan;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public int getKurs() {
        return kurs;
    }

    public void setKurs(int kurs) {
        this.kurs = kurs;
    }

    public int getStatus_approve() {
        return status_approve;
    }

    public void setStatus_approve(int status_approve) {
        this.status_approve = status_approve;
    }

    public int getStatus_dokumen() {
        return status_dokumen;
    }

    public void setStatus_dokumen(int status_dokumen) {
        this.status_dokumen = status_dokumen;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getUserby() {
        return userby;
    }

    public void setUserby(String userby) {
        this.userby = userby;
    }

    public String getIs_from() {
        return is_from;
    }

    public void setIs_from(String is_from) {
        this.is_from = is_from;
    }

    public String getNm_paket() {
        return nm_paket;
    }

    public void setNm_paket(String nm_paket) {
        this.nm_paket = nm_paket;
    }

    public String getDesc_paket() {
        return desc_paket;
    }

    public void setDesc_paket(String desc_paket) {
        this.desc_paket = desc_paket;
    }

    public String getDesc_berangkat() {
        return desc_berangkat;
    }

    public void setDesc_berangkat(String desc_berangkat) {
        this.desc_berangkat = desc_berangkat;
    }

    public int getDiskon() {
        return diskon;
    }

    public void setDiskon(int diskon) {
        this.diskon = diskon;
    }

    public String getTgl_berangkat() {
        return tgl_berangkat;
    }

    public void setTgl_berangkat(String tgl_berangkat) {
        this.tgl_berangkat = tgl_berangkat;
    }

    public String getTgl_pulang() {
        return tgl_pulang;
    }

    public void setTgl_pulang(String tgl_pulang) {
        this.tgl_pulang = tgl_pulang;
    }

    public int getKuota() {
        return kuota;
    }

    public void setKuota(int kuota) {
        this.kuota = kuota;
    }

    public double getHarga_paket() {
        return harga_paket;
    }

    public void setHarga_paket(double harga_paket) {
        this.harga_paket = harga_paket;
    }

    public double getHarga_dolar() {
        return harga_dolar;
    }

    public void setHarga_dolar(double harga_dolar) {
        this.harga_dolar = harga_dolar;
    }

    public int getFee_agen() {
        return fee_agen;
    }

    public void setFee_agen(int fee_agen) {
        this.fee_agen = fee_agen;
    }

    public String getNm_travel() {
        return nm_travel;
    }

    public void setNm_travel(String nm_travel) {
        this.nm_travel = nm_travel;
    }

    public String getHp_travel() {
        return hp_travel;
    }

    public void setHp_travel(String hp_travel) {
        this.hp_travel = hp_travel;
    }

    public String getEmail_travel() {
        return email_travel;
    }

    public void setEmail_travel(String email_travel) {
        this.email_travel = email_travel;
    }

    public String getAlm_travel() {
        return alm_travel;
    }

    public void setAlm_travel(String alm_travel) {
        this.alm_travel = alm_travel;
    }

    public String getImage_travel() {
        return image_travel;
    }

    public void setImage_travel(String image_travel) {
        this.image_travel = image_travel;
    }

    public String getLogo_travel() {
        return logo_travel;
    }

    public void setLogo_travel(String logo_travel) {
        this.logo_travel = logo_travel;
    }

    public int getTipe() {
        return tipe;
    }

    public void setTipe(int tipe) {
        this.tipe = tipe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getDate_updated() {
        return date_updated;
    }

    public void setDate_updated(String date_updated) {
        this.date_updated = date_updated;
    }

    /**
     * Returns a model in every case and throws no exception. A string that can't be parsed as a
     * JSON object reaches the outer catch and yields an instance with every field at its default.
     * The order of the nested stages matters, because a failure in the first stage returns before
     * the other two run.
     */
    public static RegisterPaketModel setModelFromJSON(String data) {
        RegisterPaketModel model = new RegisterPaketModel();
        try {
            JSONObject json = new JSONObject(data);
            // Required stage: the setters before a failing key have already run when it throws.
            // For example, a payload without "alamat" gets id through no_ktp set and alamat onward
            // left null or 0.
            try {
                // id and no are filled from the keys "id_register_paket" and "no_registrasi".
                model.setId(json.getString("id_register_paket"));
                model.setNo(json.getString("no_registrasi"));
                model.setId_member(json.getString("id_member"));
                model.setId_agen(json.getString("id_agen"));
                model.setNm(json.getString("nama"));
                model.setNo_hp(json.getString("no_hp"));
                model.setNm_paket(json.getString("nm_paket"));
                model.setEmail(json.getString("email"));
                model.setNo_ktp(json.getString("no_ktp"));
                model.setAlamat(json.getString("alamat"));
                model.setNo_kartu(json.getString("no_kartu"));
                model.setId_paket(json.getString("id_paket"));
                model.setJumlah_member(json.getInt("jumlah_jamaah"));
                model.setTipe_paket(json.getInt("tipe_paket"));
                model.setDokumen(json.getString("dokumen"));
                model.setHarga_perkiraan(json.getDouble("harga_perkiraan"));
                model.setHarga(json.getDouble("harga"));
                model.setKurs(json.getInt("kurs"));
                model.setStatus_approve(json.getInt("status_approve"));
                model.setStatus_dokumen(json.getInt("status_dokumen"));
                model.setDiskon(json.getInt("disc_paket"));


            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips both optional stages, so a record that fails the required
                // keys never gets travel, pricing or date fields.
                return model;
            }

            // Optional stage with a silent catch; hp_travel is read first, so a payload without it
            // leaves nm_travel null even when "nm_travel" is present.
            try {

                model.setHp_travel(json.getString("hp_travel"));
                model.setNm_travel(json.getString("nm_travel"));

            } catch (Exception e) {
            }
            // Optional stage that stops where a key fails. For example, a missing "kuota" leaves
            // kuota, tipe, status, both dates, logo_travel, image_travel and both tgl fields at
            // their defaults, while harga_dolar, harga_paket, fee_agen and kurs are already set.
            try {

                model.setHarga_dolar(json.getDouble("harga_dolar"));
                model.setHarga_paket(json.getDouble("harga_paket"));
                model.setFee_agen(json.getInt("fee_agen"));
                // Reads "kurs" a second time and overwrites the first-stage value with the same
                // number.
                model.setKurs(json.getInt("kurs"));
                model.setKuota(json.getInt("kuota"));
                model.setTipe(json.getInt("tipe_paket"));
                model.setStatus(json.getInt("status"));
                model.setDate_created(json.getString("date_created"));
                model.setDate_updated(json.getString("date_updated"));
                model.setLogo_travel(json.getString("logo_travel"));
                model.setImage_travel(json.getString("image_travel"));
                model.setTgl_berangkat(json.getString("tgl_berangkat"));
                model.setTgl_pulang(json.getString("tgl_pulang"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached when data cannot be parsed into a JSON object; the all-default model is
            // still returned below.
            e.printStackTrace();
        }
        return model;
    }

}
