/*
 * Holds one candidate-pair record from an election response, with a getter and setter per field.
 * setModelFromJSON parses a JSON object string and copies each key with optString or optInt, which
 * fall back to a default instead of throwing, so one absent key never blocks the others. Only a
 * string that cannot be parsed into a JSON object stops the copy, and then every field stays at
 * null or 0. The method always returns a model, never null.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PaslonModel {
    /**
     * String fields hold the response values as text. no_urut is kept as a String, and optString
     * turns a numeric JSON value for it, or for any other string key, into text instead of
     * rejecting it.
     */
    String id, id_pemilu, id_dapil, id_partai,no_urut, nm_kandidat, nm_paslon, gelar_belakang, nm_partai, gelar_depan, agama,
            jenis_kelamin, image, keterangan, nm_pemilu, nm_dapil, date_created, date_updated;
    /**
     * These ints default to 0, which optInt also returns for an absent key or a value it cannot
     * read as a number, so 0 votes and a missing total_suara look the same.
     */
    int total_suara, is_partai, status, tipe;

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId_partai() {
        return id_partai;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_pemilu() {
        return id_pemilu;
    }

    public void setId_pemilu(String id_pemilu) {
        this.id_pemilu = id_pemilu;
    }

    public String getId_dapil() {
        return id_dapil;
    }

    public void setId_dapil(String id_dapil) {
        this.id_dapil = id_dapil;
    }

    public String getNo_urut() {
        return no_urut;
    }

    public void setNo_urut(String no_urut) {
        this.no_urut = no_urut;
    }

    public String getNm_kandidat() {
        return nm_kandidat;
    }

    public void setNm_kandidat(String nm_kandidat) {
        this.nm_kandidat = nm_kandidat;
    }

    public String getNm_paslon() {
        return nm_paslon;
    }

    public void setNm_paslon(String nm_paslon) {
        this.nm_paslon = nm_paslon;
    }

    public String getGelar_depan() {
        return gelar_depan;
    }

    public void setGelar_depan(String gelar_depan) {
        this.gelar_depan = gelar_depan;
    }

    public String getGelar_belakang() {
        return gelar_belakang;
    }

    public void setGelar_belakang(String gelar_belakang) {
        this.gelar_belakang = gelar_belakang;
    }

    public String getAgama() {
        return agama;
    }

    public void setAgama(String agama) {
        this.agama = agama;
    }

    public String getJenis_kelamin() {
        return jenis_kelamin;
    }

    public void setJenis_kelamin(String jenis_kelamin) {
        this.jenis_kelamin = jenis_kelamin;
    }

    public int getTotal_suara() {
        return total_suara;
    }

    public void setTotal_suara(int total_suara) {
        this.total_suara = total_suara;
    }

    public int getIs_partai() {
        return is_partai;
    }

    public void setIs_partai(int is_partai) {
        this.is_partai = is_partai;
    }

    public String getNm_pemilu() {
        return nm_pemilu;
    }

    public void setNm_pemilu(String nm_pemilu) {
        this.nm_pemilu = nm_pemilu;
    }

    public String getNm_dapil() {
        return nm_dapil;
    }

    public void setNm_dapil(String nm_dapil) {
        this.nm_dapil = nm_dapil;
    }

    public String getNm_partai() {
        return nm_partai;
    }

    public void setNm_partai(String nm_partai) {
        this.nm_partai = nm_partai;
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

    public void setId_partai(String id_partai) {
        this.id_partai = id_partai;
    }

    /**
     * Returns a new model on each call. Invalid JSON text or a null response makes the constructor
     * throw; the outer catch logs it and the untouched model is returned.
     */
    public static PaslonModel setModelFromJSON(String response)
    {
        PaslonModel model = new PaslonModel();
        try
        {
            JSONObject row = new JSONObject(response);
            // Each key is read on its own: a missing key leaves only its own field null (or 0 for
            // the numbers), and the fields after it are still read.
            try
            {
                // The model id comes from the id_pemilu_detail key, not from an id key. optString
                // with a null default also maps a JSON null value to null, not to the text "null".
                model.setId(row.optString("id_pemilu_detail", null));
                model.setId_pemilu(row.optString("id_pemilu", null));
                model.setId_dapil(row.optString("id_dapil", null));
                model.setId_partai(row.optString("id_partai", null));
                model.setNo_urut(row.optString("no_urut", null));
                model.setNm_kandidat(row.optString("nm_kandidat", null));
                model.setNm_paslon(row.optString("nm_paslon", null));
                model.setGelar_belakang(row.optString("gelar_belakang", null));
                model.setNm_partai(row.optString("nm_partai", null));
                model.setGelar_depan(row.optString("gelar_depan", null));
                model.setAgama(row.optString("agama", null));
                model.setJenis_kelamin(row.optString("jenis_kelamin", null));
                // optInt accepts a number or a numeric string: a value of "120" becomes 120, while
                // "abc" or an absent key becomes 0 without an exception.
                model.setTotal_suara(row.optInt("total_suara"));
                model.setIs_partai(row.optInt("is_partai"));
                model.setImage(row.optString("image", null));
                model.setKeterangan(row.optString("keterangan", null));
                model.setNm_pemilu(row.optString("nm_pemilu", null));
                model.setNm_dapil(row.optString("nm_dapil", null));
                // nm_partai is set a second time here with the same key; it gives the same value
                // as before.
                model.setNm_partai(row.optString("nm_partai", null));
                model.setDate_created(row.optString("date_created", null));
                model.setDate_updated(row.optString("date_updated", null));
                // tipe and status also come from optInt, so a response without them still returns
                // with both at 0.
                model.setTipe(row.optInt("tipe"));
                model.setStatus(row.optInt("status"));

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return model;
    }
}
