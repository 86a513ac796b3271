/*
 * Holds one ProductPPOB record of ids, codes, prices, commission, vendor and type, and builds it
 * from a JSON object string through setModelFromJSON. That method returns a new object even when
 * parsing fails, leaving unread fields at null or 0.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class ProductPPOB {
    String id;
    String kd, kd_otomax, ket;
    int harga_beli, harga_jual, harga_agen;
    int komisi, donasi;
    String vendor;
    int tipe;
    String kd_bayar;

    public int getDonasi() {
        return donasi;
    }

    public void setDonasi(int donasi) {
        this.donasi = donasi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getKd_otomax() {
        return kd_otomax;
    }

    public void setKd_otomax(String kd_otomax) {
        this.kd_otomax = kd_otomax;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public int getHarga_beli() {
        return harga_beli;
    }

    public void setHarga_beli(int harga_beli) {
        this.harga_beli = harga_beli;
    }

    public int getHarga_jual() {
        return harga_jual;
    }

    public void setHarga_jual(int harga_jual) {
        this.harga_jual = harga_jual;
    }

    public int getHarga_agen() {
        return harga_agen;
    }

    public void setHarga_agen(int harga_agen) {
        this.harga_agen = harga_agen;
    }

    public int getKomisi() {
        return komisi;
    }

    public void setKomisi(int komisi) {
        this.komisi = komisi;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getTipe() {
        return tipe;
    }

    public void setTipe(int tipe) {
        this.tipe = tipe;
    }

    public String getKd_bayar() {
        return kd_bayar;
    }

    public void setKd_bayar(String kd_bayar) {
        this.kd_bayar = kd_bayar;
    }

    /**
     * Reads id_produk, kd_produk, kd_produk_otomax and ket_produk first, and a failure on any of
     * them skips everything after. donasi is optional on its own. The price group reads in order
     * harga_beli, harga_jual, harga_agen, komisi_wakil into komisi, vendor, kode_bayar into
     * kd_bayar, then tipe, and stops at the first failure. For example, with no vendor key, the
     * prices and komisi are set, but kd_bayar stays null and tipe stays 0.
     */
    public static ProductPPOB setModelFromJSON(String data) {
        ProductPPOB m = new ProductPPOB();
        try {
            // A string that is not a JSON object throws here and reaches the outer catch, so the
            // returned model has every field at its default.
            JSONObject j = new JSONObject(data);
            try{
                m.setId(j.getString("id_produk"));
                m.setKd(j.getString("kd_produk"));
                m.setKd_otomax(j.getString("kd_produk_otomax"));
                m.setKet(j.getString("ket_produk"));
                try{
                    m.setDonasi(j.getInt("donasi"));
                }catch (Exception e){

                }
                try{
                    m.setHarga_beli(j.getInt("harga_beli"));
                    m.setHarga_jual(j.getInt("harga_jual"));
                    m.setHarga_agen(j.getInt("harga_agen"));
                    m.setKomisi(j.getInt("komisi_wakil"));
                    m.setVendor(j.getString("vendor"));
                    m.setKd_bayar(j.getString("kode_bayar"));
                    m.setTipe(j.getInt("tipe"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m;
    }

}
