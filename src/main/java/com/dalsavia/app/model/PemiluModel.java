/*
 * Holds one record parsed from a JSON object string, with its identity, quota and vote counters,
 * dates, region identifiers and names, and type and status codes. The static factory
 * setModelFromJSON builds a fresh instance, copies keys into it through the setters in a fixed
 * order, and returns it even when parsing stops early. A caller can also fill an empty instance
 * through the setters. No field is checked or derived from another, so each getter returns exactly
 * what was last set.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PemiluModel {
    /**
     * Fields have package-private access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String id, nm;
    /**
     * These counters default to 0, so a record whose parse fails before "kuota" is read reports
     * zero for all four rather than raising an error.
     */
    int kuota, kuota_pakai, total_pemilih, suara_masuk;
    String pemenang, date_start, date_expired, periode, keterangan;
    /**
     * Region identifiers come from the keys "id_provinsi", "id_kota", "id_kecamatan" and
     * "id_kelurahan", and the names two lines below come from the matching "nm_" keys.
     */
    String id_prov, id_kota, id_kec, id_kel;
    String image;
    String nm_kota, nm_prov, nm_kec, nm_kel;
    String date_created, date_updated;
    int tipe, status;

    /**
     * Leaves every String field null and every int field 0 until a setter or setModelFromJSON
     * assigns it.
     */
    public PemiluModel(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public int getKuota() {
        return kuota;
    }

    public void setKuota(int kuota) {
        this.kuota = kuota;
    }

    public int getKuota_pakai() {
        return kuota_pakai;
    }

    public void setKuota_pakai(int kuota_pakai) {
        this.kuota_pakai = kuota_pakai;
    }

    public int getTotal_pemilih() {
        return total_pemilih;
    }

    public void setTotal_pemilih(int total_pemilih) {
        this.total_pemilih = total_pemilih;
    }

    public int getSuara_masuk() {
        return suara_masuk;
    }

    public void setSuara_masuk(int suara_masuk) {
        this.suara_masuk = suara_masuk;
    }

    public String getPemenang() {
        return pemenang;
    }

    public void setPemenang(String pemenang) {
        this.pemenang = pemenang;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_expired() {
        return date_expired;
    }

    public void setDate_expired(String date_expired) {
        this.date_expired = date_expired;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getId_prov() {
        return id_prov;
    }

    public void setId_prov(String id_prov) {
        this.id_prov = id_prov;
    }

    public String getId_kota() {
        return id_kota;
    }

    public void setId_kota(String id_kota) {
        this.id_kota = id_kota;
    }

    public String getId_kec() {
        return id_kec;
    }

    public void setId_kec(String id_kec) {
        this.id_kec = id_kec;
    }

    public String getId_kel() {
        return id_kel;
    }

    public void setId_kel(String id_kel) {
        this.id_kel = id_kel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNm_kota() {
        return nm_kota;
    }

    public void setNm_kota(String nm_kota) {
        this.nm_kota = nm_kota;
    }

    public String getNm_prov() {
        return nm_prov;
    }

    public void setNm_prov(String nm_prov) {
        this.nm_prov = nm_prov;
    }

    public String getNm_kec() {
        return nm_kec;
    }

    public void setNm_kec(String nm_kec) {
        this.nm_kec = nm_kec;
    }

    public String getNm_kel() {
        return nm_kel;
    }

    public void setNm_kel(String nm_kel) {
        this.nm_kel = nm_kel;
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
     * Parses the argument as a JSON object and reads each key with getString or getInt. Some JSON
     * keys differ from the field names, such as "id_pemilu" for id and "nm_pemilu" for nm. Any
     * exception, whether from malformed text or a missing key, is caught and printed, and the
     * partly filled model is returned instead of null.
     */
    public static PemiluModel setModelFromJSON(String object){
        PemiluModel model = new PemiluModel();
        try{
            JSONObject obj = new JSONObject(object);
            // Keys are read one at a time in this order, so the first absent or unreadable key
            // ends the reading. For example, if "kuota" is missing, id, nm, pemenang and
            // date_start keep their values while every later field stays null or 0.
            model.setId(obj.getString("id_pemilu"));
            model.setNm(obj.getString("nm_pemilu"));
            model.setPemenang(obj.getString("pemenang"));
            model.setDate_start(obj.getString("date_start"));
            model.setKuota(obj.getInt("kuota"));
            model.setKuota_pakai(obj.getInt("kuota_pakai"));
            model.setTotal_pemilih(obj.getInt("total_pemilih"));
            model.setSuara_masuk(obj.getInt("suara_masuk"));
            model.setDate_expired(obj.getString("date_expired"));
            model.setPeriode(obj.getString("periode"));
            model.setKeterangan(obj.getString("keterangan"));
            model.setImage(obj.getString("image"));

            model.setId_prov(obj.getString("id_provinsi"));
            model.setId_kota(obj.getString("id_kota"));
            model.setId_kec(obj.getString("id_kecamatan"));
            model.setId_kel(obj.getString("id_kelurahan"));
            model.setNm_prov(obj.getString("nm_provinsi"));
            model.setNm_kota(obj.getString("nm_kota"));
            model.setNm_kec(obj.getString("nm_kecamatan"));
            model.setNm_kel(obj.getString("nm_kelurahan"));

            model.setDate_created(obj.getString("date_created"));
            model.setDate_updated(obj.getString("date_updated"));
            model.setTipe(obj.getInt("tipe"));
            model.setStatus(obj.getInt("status"));

        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned even after a caught exception, so a caller can only tell a complete record from
        // a partial one by checking for null or 0 fields.
        return model;
    }
}
