/*
 * Holds one vote-count record and builds it from a JSON object string through setModelFromJSON,
 * which fills the fields through their setters in a fixed order. Required keys are read either
 * bare or with an early return, so a missing one ends parsing. Optional keys sit in their own
 * empty catch blocks, so a missing one only skips the rest of its group. Exceptions from parsing
 * are caught, and the caller gets the partly filled model with unset strings null and unset
 * numbers 0. The images list is never filled from JSON; it starts empty and changes only through
 * setImages.
 */
package com.dalsavia.app.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuaraModel {
    String id, id_saksi, id_pemilu, id_dapil, id_tps_master, kd_tps;
    /**
     * Counts and codes default to 0, so a record whose count keys are absent cannot be told apart
     * from one that reports zero.
     */
    int suara_sah, suara_tidak_sah, suara_baru, total_pemilih, status, tipe;
    String no_tps, rt_rw, date_created, date_updated, latitude;

    String nm_dapil, nm_pemilu;
    String nm_saksi, no_hp, foto, pemenang, ket;
    String id_provinsi, id_kota, id_kecamatan, id_kelurahan;
    String nm_provinsi, nm_kota, nm_kecamatan, nm_kelurahan;
    /**
     * Starts as an empty list rather than null, and getImages returns this same list object, so
     * changes a caller makes through it show up in the model.
     */
    ArrayList<SuaraImageModel> images = new ArrayList<>();

    public ArrayList<SuaraImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<SuaraImageModel> images) {
        this.images = images;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_saksi() {
        return id_saksi;
    }

    public void setId_saksi(String id_saksi) {
        this.id_saksi = id_saksi;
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

    public String getId_tps_master() {
        return id_tps_master;
    }

    public void setId_tps_master(String id_tps_master) {
        this.id_tps_master = id_tps_master;
    }

    public String getKd_tps() {
        return kd_tps;
    }

    public void setKd_tps(String kd_tps) {
        this.kd_tps = kd_tps;
    }

    public String getNo_tps() {
        return no_tps;
    }

    public void setNo_tps(String no_tps) {
        this.no_tps = no_tps;
    }

    public String getRt_rw() {
        return rt_rw;
    }

    public void setRt_rw(String rt_rw) {
        this.rt_rw = rt_rw;
    }

    public int getSuara_sah() {
        return suara_sah;
    }

    public void setSuara_sah(int suara_sah) {
        this.suara_sah = suara_sah;
    }

    public int getSuara_tidak_sah() {
        return suara_tidak_sah;
    }

    public void setSuara_tidak_sah(int suara_tidak_sah) {
        this.suara_tidak_sah = suara_tidak_sah;
    }

    public int getSuara_baru() {
        return suara_baru;
    }

    public void setSuara_baru(int suara_baru) {
        this.suara_baru = suara_baru;
    }

    public int getTotal_pemilih() {
        return total_pemilih;
    }

    public void setTotal_pemilih(int total_pemilih) {
        this.total_pemilih = total_pemilih;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getPemenang() {
        return pemenang;
    }

    public void setPemenang(String pemenang) {
        this.pemenang = pemenang;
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

    public String getNm_saksi() {
        return nm_saksi;
    }

    public void setNm_saksi(String nm_saksi) {
        this.nm_saksi = nm_saksi;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getId_provinsi() {
        return id_provinsi;
    }

    public void setId_provinsi(String id_provinsi) {
        this.id_provinsi = id_provinsi;
    }

    public String getId_kota() {
        return id_kota;
    }

    public void setId_kota(String id_kota) {
        this.id_kota = id_kota;
    }

    public String getId_kecamatan() {
        return id_kecamatan;
    }

    public void setId_kecamatan(String id_kecamatan) {
        this.id_kecamatan = id_kecamatan;
    }

    public String getId_kelurahan() {
        return id_kelurahan;
    }

    public void setId_kelurahan(String id_kelurahan) {
        this.id_kelurahan = id_kelurahan;
    }

    public String getNm_provinsi() {
        return nm_provinsi;
    }

    public void setNm_provinsi(String nm_provinsi) {
        this.nm_provinsi = nm_provinsi;
    }

    public String getNm_kota() {
        return nm_kota;
    }

    public void setNm_kota(String nm_kota) {
        this.nm_kota = nm_kota;
    }

    public String getNm_kecamatan() {
        return nm_kecamatan;
    }

    public void setNm_kecamatan(String nm_kecamatan) {
        this.nm_kecamatan = nm_kecamatan;
    }

    public String getNm_kelurahan() {
        return nm_kelurahan;
    }

    public void setNm_kelurahan(String nm_kelurahan) {
        this.nm_kelurahan = nm_kelurahan;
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
     * Parses a JSON object string into a new model. A string that is not valid JSON goes straight
     * to the outer catch and yields a model with every field at its default. Fields are set in
     * source order, so where parsing stops decides which ones are filled.
     */
    public static SuaraModel setModelFromJSON(String stringJSON) {
        SuaraModel p = new SuaraModel();
        try {
            JSONObject data = new JSONObject(stringJSON);
            // id_suara and id_saksi are the only keys whose absence returns early. If id_suara is
            // present but id_saksi is not, the model comes back with only id set.
            try {
                p.setId(data.getString("id_suara"));
                p.setId_saksi(data.getString("id_saksi"));
            } catch (Exception e) {
                e.printStackTrace();
                return p;
            }
            try {
                p.setId_pemilu(data.getString("id_pemilu"));
            } catch (Exception e) {
            }
            try {
                p.setId_dapil(data.getString("id_dapil"));
            } catch (Exception e) {
            }
            // The four counts share one catch, so they fail as a unit from the first bad key on.
            // With suara_baru missing, suara_sah and suara_tidak_sah keep their values while
            // suara_baru and total_pemilih stay 0.
            try {
                p.setSuara_sah(data.getInt("suara_sah"));
                p.setSuara_tidak_sah(data.getInt("suara_tidak_sah"));
                p.setSuara_baru(data.getInt("suara_baru"));
                p.setTotal_pemilih(data.getInt("total_pemilih"));
            } catch (Exception e) {
            }
            try {
                p.setId_tps_master(data.getString("id_tps_master"));
            } catch (Exception e) {
            }
            // A missing kd_tps skips no_hp and nm_saksi too; no_hp can still be picked up by the
            // optString read further down.
            try {
                p.setKd_tps(data.getString("kd_tps"));
                p.setNo_hp(data.getString("no_hp"));
                p.setNm_saksi(data.getString("nm_saksi"));
            } catch (Exception e) {
            }
            // From here to foto the keys other than no_hp are required: a missing one jumps to the
            // outer catch and every field below stays unset.
            p.setNo_tps(data.getString("no_tps"));
            p.setRt_rw(data.getString("rt_rw"));
            p.setNo_tps(data.getString("no_tps"));
            // no_hp is read again outside the optional block; a record lacking it keeps the value
            // from the earlier read.
            p.setNo_hp(data.optString("no_hp", p.getNo_hp()));
            p.setFoto(data.getString("foto"));
            // The display names, winner, latitude and note are optional as a group. ket is read
            // from the key keterangan, not ket.
            try {
                p.setNm_dapil(data.getString("nm_dapil"));
                p.setNm_pemilu(data.getString("nm_pemilu"));
                p.setPemenang(data.getString("pemenang"));
                p.setLatitude(data.getString("latitude"));
                p.setKet(data.getString("keterangan"));
            } catch (Exception e) {
            }
            // The four region ids are required: a missing one skips the region names, both dates,
            // tipe and status.
            p.setId_provinsi(data.getString("id_provinsi"));
            p.setId_kota(data.getString("id_kota"));
            p.setId_kecamatan(data.getString("id_kecamatan"));
            p.setId_kelurahan(data.getString("id_kelurahan"));
            try {
                p.setNm_provinsi(data.getString("nm_provinsi"));
                p.setNm_kota(data.getString("nm_kota"));
                p.setNm_kecamatan(data.getString("nm_kecamatan"));
                p.setNm_kelurahan(data.getString("nm_kelurahan"));
            } catch (Exception e) {
            }
            // The dates and the two int codes are the last required keys. getInt fails on a
            // missing key or a value that cannot be read as a number, leaving tipe and status at
            // 0.
            p.setDate_created(data.getString("date_created"));
            p.setDate_updated(data.getString("date_updated"));
            p.setTipe(data.getInt("tipe"));
            p.setStatus(data.getInt("status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
