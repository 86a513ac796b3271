/*
 * Holds one room offer with its price and booking details, plus booking-quantity fields that only
 * their setters fill. setModelFromJSON reads id, name and price first as required keys, then
 * room_policy with an empty-string default, then eleven further keys in one shared try block. A
 * failure in that block stops it at the failing key but keeps the fields read before it. Any
 * failure still returns the instance.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class KamarModel {
    String id;
    /**
     * dateFrom, dateTo, fasilitasKamar and informasiTambahan are never read by setModelFromJSON,
     * so they stay null until their setters are called.
     */
    String nama_kamar,id_room,ketersediaan_kamar,currency,room_policy,dateFrom,dateTo,photo_kamar,photo_url,booking_url,promo_title, refund_policy,deskripsi,fasilitasKamar,informasiTambahan;
    /**
     * harga comes from the required "harga" key. kurs and fee have no key in the parser and stay
     * 0.0 unless they are set.
     */
    double harga,kurs,fee;
    /**
     * Read from the key "minimum_stays", not "min_stay".
     */
    int min_stay;
    int sarapan;

    /**
     * jmlMalam, jmlTamu and jmlKamar are set only through their setters, and the parser leaves
     * them at 0.
     */
    int jmlMalam;

    int jmlTamu;

    public int getJmlKamar() {
        return jmlKamar;
    }

    public void setJmlKamar(int jmlKamar) {
        this.jmlKamar = jmlKamar;
    }

    /**
     * Declared below its accessors. Like jmlMalam, it has no JSON key.
     */
    int jmlKamar;

    public double getKurs() {
        return kurs;
    }

    public void setKurs(double kurs) {
        this.kurs = kurs;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getFasilitasKamar() {
        return fasilitasKamar;
    }

    public void setFasilitasKamar(String fasilitasKamar) {
        this.fasilitasKamar = fasilitasKamar;
    }

    public String getInformasiTambahan() {
        return informasiTambahan;
    }

    public void setInformasiTambahan(String informasiTambahan) {
        this.informasiTambahan = informasiTambahan;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }


    public int getJmlMalam() {
        return jmlMalam;
    }

    public void setJmlMalam(int jmlMalam) {
        this.jmlMalam = jmlMalam;
    }

    public int getJmlTamu() {
        return jmlTamu;
    }

    public void setJmlTamu(int jmlTamu) {
        this.jmlTamu = jmlTamu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKetersediaan_kamar() {
        return ketersediaan_kamar;
    }

    public void setKetersediaan_kamar(String ketersediaan_kamar) {
        this.ketersediaan_kamar = ketersediaan_kamar;
    }

    public String getId_room() {
        return id_room;
    }

    public void setId_room(String id_room) {
        this.id_room = id_room;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMin_stay() {
        return min_stay;
    }

    public void setMin_stay(int min_stay) {
        this.min_stay = min_stay;
    }

    public int getSarapan() {
        return sarapan;
    }

    public void setSarapan(int sarapan) {
        this.sarapan = sarapan;
    }

    public String getRefund_policy() {
        return refund_policy;
    }

    public void setRefund_policy(String refund_policy) {
        this.refund_policy = refund_policy;
    }

    public String getPhoto_kamar() {
        return photo_kamar;
    }

    public void setPhoto_kamar(String photo_kamar) {
        this.photo_kamar = photo_kamar;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getNama_kamar() {
        return nama_kamar;
    }

    public void setNama_kamar(String nama_kamar) {
        this.nama_kamar = nama_kamar;
    }

    public String getPromo_title() {
        return promo_title;
    }

    public void setPromo_title(String promo_title) {
        this.promo_title = promo_title;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public String getBooking_url() {
        return booking_url;
    }

    public void setBooking_url(String booking_url) {
        this.booking_url = booking_url;
    }

    public String getRoom_policy() {
        return room_policy;
    }

    public void setRoom_policy(String room_policy) {
        this.room_policy = room_policy;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public static KamarModel setModelFromJSON(String mRawJSON) {
        KamarModel model = new KamarModel();
        try{
            JSONObject object = new JSONObject(mRawJSON);
            try{
                model.setId(object.getString("id"));
                model.setNama_kamar(object.getString("nama_kamar"));
                model.setHarga(object.getDouble("harga"));
                // Set to the empty string before the lookup, so the field is "" rather than null
                // when the key is missing or its text is "null".
                model.setRoom_policy("");
                try{
                    // getString is called up to three times for the same key. A value whose text
                    // is "null" counts as no policy and keeps the empty default.
                    if(object.getString("room_policy") != null && !object.getString("room_policy").equals("null")){
                        model.setRoom_policy(object.getString("room_policy"));
                    }
                }catch (Exception e){}

                try{
                    // One try block holds all of these, so a missing "ketersediaan_kamar" leaves
                    // every later field in the block at its default, for example currency null and
                    // min_stay 0.
                    model.setKetersediaan_kamar(object.getString("ketersediaan_kamar"));
                    model.setId_room(object.getString("id_room"));
                    model.setCurrency(object.getString("currency"));
                    model.setMin_stay(object.getInt("minimum_stays"));
                    model.setSarapan(object.getInt("sarapan"));
                    model.setPhoto_kamar(object.getString("photo_kamar"));
                    model.setPhoto_url(object.getString("photo_url"));
                    model.setBooking_url(object.getString("booking_url"));
                    model.setPromo_title(object.getString("promo_title"));
                    model.setRefund_policy(object.getString("refund_policy"));
                    model.setDeskripsi(object.getString("deskripsi"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }catch (Exception e){
                // Reached when id, nama_kamar or harga fails; any of those set before the failing
                // one keep their values.
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Always non-null, even when the JSON text itself fails to parse.
        return model;
    }
}
