/*
 * Converts one transfer JSON object string into a record of sender and recipient details, amount,
 * type, status and timestamps. setModelFromJSON parses the text, then copies every key through the
 * setters in a single chain. The first missing or unreadable key therefore leaves its field and
 * all later ones at null or 0. Failures are printed, not thrown, and a model is always returned.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class TransferModel {
    /**
     * These fields are package-private strings that stay null when the parser stops before setting
     * them.
     */
    String id,no,no_hp_pengirim,no_hp_penerima,nm_pengirim,email_pengirim,image_pengirim,nm_penerima,email_penerima,image_penerima,date_created,date_updated;
    /**
     * nominal is an int read with getInt, so a fractional amount is narrowed to a whole number.
     */
    int nominal,tipe,status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo_hp_pengirim() {
        return no_hp_pengirim;
    }

    public void setNo_hp_pengirim(String no_hp_pengirim) {
        this.no_hp_pengirim = no_hp_pengirim;
    }

    public String getNo_hp_penerima() {
        return no_hp_penerima;
    }

    public void setNo_hp_penerima(String no_hp_penerima) {
        this.no_hp_penerima = no_hp_penerima;
    }

    public int getNominal() {
        return nominal;
    }

    public void setNominal(int nominal) {
        this.nominal = nominal;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getNm_pengirim() {
        return nm_pengirim;
    }

    public void setNm_pengirim(String nm_pengirim) {
        this.nm_pengirim = nm_pengirim;
    }

    public String getEmail_pengirim() {
        return email_pengirim;
    }

    public void setEmail_pengirim(String email_pengirim) {
        this.email_pengirim = email_pengirim;
    }

    public String getImage_pengirim() {
        return image_pengirim;
    }

    public void setImage_pengirim(String image_pengirim) {
        this.image_pengirim = image_pengirim;
    }

    public String getNm_penerima() {
        return nm_penerima;
    }

    public void setNm_penerima(String nm_penerima) {
        this.nm_penerima = nm_penerima;
    }

    public String getEmail_penerima() {
        return email_penerima;
    }

    public void setEmail_penerima(String email_penerima) {
        this.email_penerima = email_penerima;
    }

    public String getImage_penerima() {
        return image_penerima;
    }

    public void setImage_penerima(String image_penerima) {
        this.image_penerima = image_penerima;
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

    /**
     * Both the parse and the key reads are wrapped, so neither invalid JSON nor a missing key
     * reaches the caller. The only signal is a printed stack trace.
     */
    public static TransferModel setModelFromJSON(String obj){
        TransferModel model = new TransferModel();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            try {
                // Read order decides what survives. Without "nm_pengirim", the id, recipient
                // phone, transfer number and sender phone are set. Every name, email, image,
                // nominal, date, tipe and status field then stays at its default.
                model.setId(jsonObject.getString("id_transfer"));
                model.setNo_hp_penerima(jsonObject.getString("no_hp_penerima"));
                model.setNo(jsonObject.getString("no_transfer"));
                model.setNo_hp_pengirim(jsonObject.getString("no_hp_pengirim"));
                model.setNm_pengirim(jsonObject.getString("nm_pengirim"));
                model.setEmail_pengirim(jsonObject.getString("email_pengirim"));
                model.setImage_pengirim(jsonObject.getString("image_pengirim"));
                model.setNm_penerima(jsonObject.getString("nm_penerima"));
                model.setEmail_penerima(jsonObject.getString("email_penerima"));
                model.setImage_penerima(jsonObject.getString("image_penerima"));
                // Numeric keys are mixed in with the string keys from here. A missing "nominal"
                // also skips both dates, tipe and status.
                model.setNominal(jsonObject.getInt("nominal"));
                model.setDate_created(jsonObject.getString("date_created"));
                model.setDate_updated(jsonObject.getString("date_updated"));
                model.setTipe(jsonObject.getInt("tipe"));
                model.setStatus(jsonObject.getInt("status"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            // Reached only when obj itself cannot be parsed as a JSON object. The returned model
            // then has every field at its default.
            e.printStackTrace();
        }
        return model;
    }
}
