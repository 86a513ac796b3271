/*
 * Holds one member's registration, rank, photo and credential fields, filled by setModelFromJSON
 * from a raw JSON string and read back through getters and setters. Parsing stops at the first
 * missing key, so the fields read later stay at their defaults.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class AnggotaModel  {

    String noreg;
    String kd;
    String nm;
    String alamat;
    String sub_jabatan;
    /**
     * id_account, is_agen and flag_active have no JSON read in setModelFromJSON, so they stay null
     * unless a setter assigns them.
     */
    String id_account;
    String is_agen;
    String level;
    String jabatan;
    String foto;
    String noang;
    String no_kartu;
    String flag_active;
    String no_ktp;


    String real_password;
    String real_pin;
    String dateCreated;
    String dateUpdated;
    int tipe;
    int status;
    String id;

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getNo_ktp() {
        return no_ktp;
    }

    public void setNo_ktp(String no_ktp) {
        this.no_ktp = no_ktp;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoreg() {
        return noreg;
    }

    public void setNoreg(String noreg) {
        this.noreg = noreg;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getId_account() {
        return id_account;
    }

    public void setId_account(String id_account) {
        this.id_account = id_account;
    }

    public String getIs_agen() {
        return is_agen;
    }

    public void setIs_agen(String is_agen) {
        this.is_agen = is_agen;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getSub_jabatan() {
        return sub_jabatan;
    }

    public void setSub_jabatan(String sub_jabatan) {
        this.sub_jabatan = sub_jabatan;
    }

    public String getFlag_active() {
        return flag_active;
    }

    public void setFlag_active(String flag_active) {
        this.flag_active = flag_active;
    }

    public String getNoang() {
        return noang;
    }

    public void setNoang(String noang) {
        this.noang = noang;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getNo_kartu() {
        return no_kartu;
    }

    public void setNo_kartu(String no_kartu) {
        this.no_kartu = no_kartu;
    }

    public String getReal_password() {
        return real_password;
    }

    public void setReal_password(String real_password) {
        this.real_password = real_password;
    }

    public String getReal_pin() {
        return real_pin;
    }

    public void setReal_pin(String real_pin) {
        this.real_pin = real_pin;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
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

    /**
     * Parses the string and fills the fields in one try block in the order shown, always returning
     * a non-null model. Malformed text fails in the JSONObject constructor and yields an empty
     * model with null strings and 0 for tipe and status.
     */
    public static AnggotaModel setModelFromJSON(String data) {
        AnggotaModel model = new AnggotaModel();
        try {

            JSONObject oriJSON = new JSONObject(data);
            // Any missing key stops the sequence. Without foto, for example, id through level are
            // set, but no_kartu, no_ktp, no_anggota and everything after them stay unset,
            // including tipe and status.
            model.setId(oriJSON.getString("id_anggota"));
            model.setNoreg(oriJSON.getString("no_registrasi"));
            model.setNm(oriJSON.getString("nm_anggota"));
            model.setKd(oriJSON.getString("kd_anggota"));
            // jabatan comes from level_jabatan, while level comes from the separate level key.
            model.setJabatan(oriJSON.getString("level_jabatan"));
            model.setSub_jabatan(oriJSON.getString("sub_jabatan"));
            model.setLevel(oriJSON.getString("level"));
            model.setFoto(oriJSON.getString("foto"));
            model.setNo_kartu(oriJSON.getString("no_kartu"));
            // optString returns "" for a missing no_ktp instead of throwing, so this is the one
            // key whose absence does not halt parsing.
            model.setNo_ktp(oriJSON.optString("no_ktp"));
            model.setNoang(oriJSON.getString("no_anggota"));
            model.setAlamat(oriJSON.getString("alamat"));

            model.setReal_password(oriJSON.getString("real_password"));
            model.setReal_pin(oriJSON.getString("real_pin"));
            model.setDateCreated(oriJSON.getString("date_created"));
            model.setDateUpdated(oriJSON.getString("date_updated"));
            // tipe and status are read last, so they are 0 whenever any earlier key failed.
            model.setTipe(oriJSON.getInt("tipe"));
            model.setStatus(oriJSON.getInt("status"));

        } catch (Exception ex) {
            // Prints the trace and falls through to return the partly filled model.
            ex.printStackTrace();
        }
        return model;

    }
}
