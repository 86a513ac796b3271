/*
 * Turns one JSON object string into a flat product-favourite record of strings and numbers with
 * matching getters and setters. The only logic is in setModelFromJSON. It creates an empty model,
 * parses the text with org.json, and copies keys into fields through the setters. Reads are
 * grouped in try blocks, so a missing or mistyped key stops the rest of its own block. Every field
 * not reached keeps its Java default of null, 0 or 0.0, and the method returns a model even when
 * the text is not valid JSON.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class FavoriteModel {
    /**
     * The fields are package-private, so any class in this package can read or write them without
     * the accessors. Strings stay null until a setter runs.
     */
    String id, id_member, id_produk, id_produk_agen, date_created, date_updated,nm_member,email,nm_produk,kd_produk, ket_produk,image,satuan;
    /**
     * Prices, stock and counts are ints read with getInt, so a fractional JSON number is narrowed
     * to a whole number.
     */
    int tipe,status,harga_dasar,harga_jual,stok,minimal_order, total_rating;
    /**
     * The rating is read with getDouble, so an integer rating such as 4 is stored as 4.0. It stays
     * 0.0 when the key is absent.
     */
    double rating;

    public String getKd_produk() {
        return kd_produk;
    }

    public void setKd_produk(String kd_produk) {
        this.kd_produk = kd_produk;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_member() {
        return id_member;
    }

    public void setId_member(String id_member) {
        this.id_member = id_member;
    }

    public String getId_produk() {
        return id_produk;
    }

    public void setId_produk(String id_produk) {
        this.id_produk = id_produk;
    }

    public String getId_produk_agen() {
        return id_produk_agen;
    }

    public void setId_produk_agen(String id_produk_agen) {
        this.id_produk_agen = id_produk_agen;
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

    public String getNm_member() {
        return nm_member;
    }

    public void setNm_member(String nm_member) {
        this.nm_member = nm_member;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNm_produk() {
        return nm_produk;
    }

    public void setNm_produk(String nm_produk) {
        this.nm_produk = nm_produk;
    }

    public String getKet_produk() {
        return ket_produk;
    }

    public void setKet_produk(String ket_produk) {
        this.ket_produk = ket_produk;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getHarga_dasar() {
        return harga_dasar;
    }

    public void setHarga_dasar(int harga_dasar) {
        this.harga_dasar = harga_dasar;
    }

    public int getHarga_jual() {
        return harga_jual;
    }

    public void setHarga_jual(int harga_jual) {
        this.harga_jual = harga_jual;
    }

    public int getStok() {
        return stok;
    }

    public void setStok(int stok) {
        this.stok = stok;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public int getMinimal_order() {
        return minimal_order;
    }

    public void setMinimal_order(int minimal_order) {
        this.minimal_order = minimal_order;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getTotal_rating() {
        return total_rating;
    }

    public void setTotal_rating(int total_rating) {
        this.total_rating = total_rating;
    }

    /**
     * Takes the object as a String rather than a JSONObject, so the text is parsed again on every
     * call. Each call returns a new instance, and no exception reaches the caller.
     */
    public static FavoriteModel setModelFromJSON(String obj){
        FavoriteModel model = new FavoriteModel();
        try {
            // If obj cannot be parsed as a JSON object, the constructor throws and the outer catch
            // prints the trace. An all-default model is then returned.
            JSONObject jsonObject = new JSONObject(obj);
            // id_produk_agen sits outside the shared chain: DetailProductPage matches on it.
            try {
                // A missing key is swallowed silently here, leaving id_produk_agen null while
                // parsing continues with the next block.
                model.setId_produk_agen(jsonObject.getString("id_produk_agen"));
            }catch (Exception e){}
            try {
                // The record id comes from "id_wishlist", not "id". From here each read depends on
                // the one before it succeeding. For example, without "kd_produk" the name is set,
                // but kd_produk, ket_produk, image, both dates, satuan and every numeric field
                // stay null or 0.
                model.setId(jsonObject.getString("id_wishlist"));
                model.setId_member(jsonObject.getString("id_member"));
                model.setId_produk(jsonObject.getString("id_produk"));
                model.setNm_produk(jsonObject.getString("nm_produk"));
                model.setKd_produk(jsonObject.getString("kd_produk"));
                model.setKet_produk(jsonObject.getString("ket_produk"));
                try {
                    // Rating and its count each get their own silent try block. A missing rating
                    // leaves 0.0 or 0 without stopping the image, date and price reads that
                    // follow.
                    model.setRating(jsonObject.getDouble("rating"));
                }catch (Exception e){}
                try {
                    model.setTotal_rating(jsonObject.getInt("total_rating"));
                }catch (Exception e){}
                model.setImage(jsonObject.getString("image"));
                model.setDate_created(jsonObject.getString("date_created"));
                model.setDate_updated(jsonObject.getString("date_updated"));
                model.setSatuan(jsonObject.getString("satuan"));
                // From here the values must be readable as numbers. A failure on harga_dasar
                // leaves harga_jual, minimal_order, stok, tipe and status at 0.
                model.setHarga_dasar(jsonObject.getInt("harga_dasar"));
                model.setHarga_jual(jsonObject.getInt("harga_jual"));
                model.setMinimal_order(jsonObject.getInt("minimal_order"));
                model.setStok(jsonObject.getInt("stok"));
                model.setTipe(jsonObject.getInt("tipe"));
                model.setStatus(jsonObject.getInt("status"));
            }catch (Exception e){
                // Only the stack trace is reported. The caller can tell a partial model from a
                // complete one only by checking its fields for null or 0.
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }
}
