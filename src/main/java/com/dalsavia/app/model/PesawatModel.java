/*
 * Holds one record parsed from a JSON object string: identifiers and codes, amounts as doubles,
 * times, transit and via text, an image name and two city names. setModelFromJSON fills only some
 * of the fields. fee, tanggal, tanggalKembali, the three jml_ counts and the two id_country_
 * fields are never read from JSON, so they stay 0 or null unless assigned through their setters.
 * Parsing uses two nested try blocks, so a failure while reading keys and a failure while parsing
 * the text are caught separately. Both still end with the same partly filled model being returned.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PesawatModel {
    String id, nm_maskapai, nomor;
    String transit;
    /**
     * All five amounts default to 0.0, and only total_harga and the three harga_ prices come from
     * JSON. No method here computes total_harga from the per-person prices or the jml_ counts.
     */
    double fee, total_harga, harga_dewasa, harga_anak, harga_bayi;
    String bagasi_def, jam_berangkat, jam_tiba, full_via, durasi;
    String tanggal, tanggalKembali;
    /**
     * These counts default to 0 and have no JSON source in setModelFromJSON.
     */
    int jml_dewasa, jml_anak, jml_bayi;
    String id_country_from, id_country_to;
    String gambar;
    String nm_kota_berangkat, nm_kota_tujuan;

    public PesawatModel(){

    }

    public String getId_country_from() {
        return id_country_from;
    }

    public void setId_country_from(String id_country_from) {
        this.id_country_from = id_country_from;
    }

    public String getId_country_to() {
        return id_country_to;
    }

    public void setId_country_to(String id_country_to) {
        this.id_country_to = id_country_to;
    }

    public String getTanggalKembali() {
        return tanggalKembali;
    }

    public void setTanggalKembali(String tanggalKembali) {
        this.tanggalKembali = tanggalKembali;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNm_maskapai() {
        return nm_maskapai;
    }

    public void setNm_maskapai(String nm_maskapai) {
        this.nm_maskapai = nm_maskapai;
    }

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    public String getTransit() {
        return transit;
    }

    public void setTransit(String transit) {
        this.transit = transit;
    }

    public double getTotal_harga() {
        return total_harga;
    }

    public void setTotal_harga(double total_harga) {
        this.total_harga = total_harga;
    }

    public double getHarga_dewasa() {
        return harga_dewasa;
    }

    public void setHarga_dewasa(double harga_dewasa) {
        this.harga_dewasa = harga_dewasa;
    }

    public double getHarga_anak() {
        return harga_anak;
    }

    public void setHarga_anak(double harga_anak) {
        this.harga_anak = harga_anak;
    }

    public double getHarga_bayi() {
        return harga_bayi;
    }

    public void setHarga_bayi(double harga_bayi) {
        this.harga_bayi = harga_bayi;
    }

    public String getBagasi_def() {
        return bagasi_def;
    }

    public void setBagasi_def(String bagasi_def) {
        this.bagasi_def = bagasi_def;
    }

    public String getJam_berangkat() {
        return jam_berangkat;
    }

    public void setJam_berangkat(String jam_berangkat) {
        this.jam_berangkat = jam_berangkat;
    }

    public String getJam_tiba() {
        return jam_tiba;
    }

    public void setJam_tiba(String jam_tiba) {
        this.jam_tiba = jam_tiba;
    }

    public String getFull_via() {
        return full_via;
    }

    public void setFull_via(String full_via) {
        this.full_via = full_via;
    }

    public String getDurasi() {
        return durasi;
    }

    public void setDurasi(String durasi) {
        this.durasi = durasi;
    }

    public String getGambar() {
        return gambar;
    }

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public String getNm_kota_berangkat() {
        return nm_kota_berangkat;
    }

    public void setNm_kota_berangkat(String nm_kota_berangkat) {
        this.nm_kota_berangkat = nm_kota_berangkat;
    }

    public String getNm_kota_tujuan() {
        return nm_kota_tujuan;
    }

    public void setNm_kota_tujuan(String nm_kota_tujuan) {
        this.nm_kota_tujuan = nm_kota_tujuan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public int getJml_dewasa() {
        return jml_dewasa;
    }

    public void setJml_dewasa(int jml_dewasa) {
        this.jml_dewasa = jml_dewasa;
    }

    public int getJml_anak() {
        return jml_anak;
    }

    public void setJml_anak(int jml_anak) {
        this.jml_anak = jml_anak;
    }

    public int getJml_bayi() {
        return jml_bayi;
    }

    public void setJml_bayi(int jml_bayi) {
        this.jml_bayi = jml_bayi;
    }

    /**
     * The outer try covers only construction of the JSONObject. A malformed string is caught
     * there, and the returned model has every field at its default.
     */
    public static PesawatModel setModelFromJSON(String object){
        PesawatModel model = new PesawatModel();
        try{
            JSONObject obj = new JSONObject(object);
            // The inner try stops at the first absent or unreadable key. For example, if
            // "harga_anak" is missing, id, nm_maskapai, nomor, transit, total_harga and
            // harga_dewasa are set, while harga_anak, harga_bayi and all later fields stay 0.0 or
            // null.
            try{
                model.setId(obj.getString("id_penerbangan"));
                model.setNm_maskapai(obj.getString("nama_maskapai"));
                model.setNomor(obj.getString("nomor_penerbangan"));
                model.setTransit(obj.getString("transit"));

                // getDouble accepts JSON numbers and strings that parse as numbers. Any other
                // value throws and ends the inner block at that key.
                model.setTotal_harga(obj.getDouble("total_harga"));
                model.setHarga_dewasa(obj.getDouble("harga_dewasa"));
                model.setHarga_anak(obj.getDouble("harga_anak"));
                model.setHarga_bayi(obj.getDouble("harga_bayi"));

                model.setBagasi_def(obj.getString("bagasi_default"));
                model.setJam_berangkat(obj.getString("jam_berangkat"));
                model.setJam_tiba(obj.getString("jam_tiba"));
                model.setFull_via(obj.getString("full_via"));
                model.setDurasi(obj.getString("durasi"));
                model.setGambar(obj.getString("gambar"));
                model.setNm_kota_berangkat(obj.getString("nama_kota_berangkat"));
                model.setNm_kota_tujuan(obj.getString("nama_kota_tujuan"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on every path, including after either catch, so callers always receive a model
        // and never null.
        return model;
    }
}
