/*
 * Holds one tracking record that pairs an agen with a jemaah: ids, names, phones, addresses,
 * locations, emails and images, plus request status, tipe, status and timestamps. All of these are
 * plain mutable fields behind getters and setters. The static setModelFromJSON builds an empty
 * model and copies JSON keys into it through the setters, in a fixed order. Every read sits in one
 * try block whose catch does nothing, so the first absent or unreadable key ends the copy. The
 * caller then gets a partly filled model rather than an exception.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * No constructor is declared, so a new instance starts with null strings and 0 ints until a setter
 * or setModelFromJSON fills it.
 */
public class LacakModel {


    /**
     * setModelFromJSON fills this field from the JSON key id_agen_lokasi, not from id_lokasi.
     */
    String id_lokasi;
    String id_agen;
    String id_jemaah;
    String nm_agen;
    String nm_jemaah;
    String hp_agen;
    String hp_jemaah;
    String alm_agen;
    String alm_jemaah;
    String lokasi_agen;
    String lokasi_jemaah;
    String email_agen;
    String email_jemaah;
    /**
     * Kept separate from status and read last by the parser from its own key, so it is the first
     * field left at 0 when any earlier key fails.
     */
    int status_request;
    /**
     * Filled from the key image_agen; img_jemaah is filled the same way from image_jemaah.
     */
    String img_agen;
    String img_jemaah;

    public String getImg_agen() {
        return img_agen;
    }

    public void setImg_agen(String img_agen) {
        this.img_agen = img_agen;
    }

    public String getImg_jemaah() {
        return img_jemaah;
    }

    public void setImg_jemaah(String img_jemaah) {
        this.img_jemaah = img_jemaah;
    }

    public String getId_lokasi() {
        return id_lokasi;
    }

    public void setId_lokasi(String id_lokasi) {
        this.id_lokasi = id_lokasi;
    }

    public String getId_agen() {
        return id_agen;
    }

    public void setId_agen(String id_agen) {
        this.id_agen = id_agen;
    }

    public String getId_jemaah() {
        return id_jemaah;
    }

    public void setId_jemaah(String id_jemaah) {
        this.id_jemaah = id_jemaah;
    }

    public String getNm_agen() {
        return nm_agen;
    }

    public void setNm_agen(String nm_agen) {
        this.nm_agen = nm_agen;
    }

    public String getNm_jemaah() {
        return nm_jemaah;
    }

    public void setNm_jemaah(String nm_jemaah) {
        this.nm_jemaah = nm_jemaah;
    }

    public String getHp_agen() {
        return hp_agen;
    }

    public void setHp_agen(String hp_agen) {
        this.hp_agen = hp_agen;
    }

    public String getHp_jemaah() {
        return hp_jemaah;
    }

    public void setHp_jemaah(String hp_jemaah) {
        this.hp_jemaah = hp_jemaah;
    }

    public String getAlm_agen() {
        return alm_agen;
    }

    public void setAlm_agen(String alm_agen) {
        this.alm_agen = alm_agen;
    }

    public String getAlm_jemaah() {
        return alm_jemaah;
    }

    public void setAlm_jemaah(String alm_jemaah) {
        this.alm_jemaah = alm_jemaah;
    }

    public String getLokasi_agen() {
        return lokasi_agen;
    }

    public void setLokasi_agen(String lokasi_agen) {
        this.lokasi_agen = lokasi_agen;
    }

    public String getLokasi_jemaah() {
        return lokasi_jemaah;
    }

    public void setLokasi_jemaah(String lokasi_jemaah) {
        this.lokasi_jemaah = lokasi_jemaah;
    }

    public String getEmail_agen() {
        return email_agen;
    }

    public void setEmail_agen(String email_agen) {
        this.email_agen = email_agen;
    }

    public String getEmail_jemaah() {
        return email_jemaah;
    }

    public void setEmail_jemaah(String email_jemaah) {
        this.email_jemaah = email_jemaah;
    }

    public int getStatus_request() {
        return status_request;
    }

    public void setStatus_request(int status_request) {
        this.status_request = status_request;
    }

    public int getTipe() {
        return tipe;
    }

    public void setTipe(int tipe) {
        this.tipe = tipe;
    }

    /**
     * Declared after the getters but filled by the parser with the other fields; each of these
     * stays null or 0 when its key is never reached.
     */
    int tipe;
    int status;
    String date_created;
    String date_updated;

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
     * Returns a model for any input that raises an Exception: invalid JSON or a failed key read
     * throws inside the try, the catch swallows it, and the partly filled instance is returned.
     * Example: if only date_updated is missing, every field up to date_created is set,
     * date_updated stays null, and tipe, status and status_request stay 0.
     */
    public static LacakModel setModelFromJSON(String data){
        LacakModel model = new LacakModel();
        try{
            // Parsing happens inside the try, so text that isn't a JSON object yields a model with
            // every field at its default.
            JSONObject json = new JSONObject(data);

            // The order of these reads decides what survives a failure: getString and getInt throw
            // on an absent key, and every read after it is skipped.
            model.setId_lokasi(json.getString("id_agen_lokasi"));
            model.setId_agen(json.getString("id_agen"));
            model.setId_jemaah(json.getString("id_jemaah"));
            model.setNm_agen(json.getString("nm_agen"));
            model.setEmail_agen(json.getString("email_agen"));
            model.setHp_agen(json.getString("hp_agen"));
            model.setAlm_agen(json.getString("alm_agen"));
            model.setLokasi_agen(json.getString("lokasi_agen"));
            model.setNm_jemaah(json.getString("nm_jemaah"));
            model.setEmail_jemaah(json.getString("email_jemaah"));
            model.setHp_jemaah(json.getString("hp_jemaah"));
            model.setAlm_jemaah(json.getString("alm_jemaah"));
            model.setLokasi_jemaah(json.getString("lokasi_jemaah"));
            model.setImg_agen(json.getString("image_agen"));
            model.setImg_jemaah(json.getString("image_jemaah"));
            model.setDate_created(json.getString("date_created"));
            model.setDate_updated(json.getString("date_updated"));
            // These three int reads come last, so a failure anywhere above leaves all of them at
            // 0.
            model.setTipe(json.getInt("tipe"));
            model.setStatus(json.getInt("status"));
            model.setStatus_request(json.getInt("status_request"));
        }catch (Exception e){

        }


        // Returned even after a swallowed exception; nothing records whether parsing finished, so
        // a caller can only tell from null or 0 fields.
        return model;
    }


}
