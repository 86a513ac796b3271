/*
 * Holds one SuaraDetail record as plain fields plus a list of SuaraImageModel entries, and builds
 * it from a JSON object string in setModelFromJSON. Only id_suara_detail and id_suara are
 * required; the other keys are read in separate optional groups, so a missing key blanks only the
 * rest of its own group. The parser never fills the images list.
 */
package com.dalsavia.app.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuaraDetailModel {
    String id;
    String id_suara;
    String id_pemilu_detail;
    int suara_pilih;
    String ket;
    String nm_kandidat;
    String no_urut;
    String nm_pemilu;
    String nm_dapil;
    String date_created;
    String date_updated;
    int tipe;
    int status;

    /**
     * Starts as an empty list, so getImages returns null only after setImages(null). getImages
     * hands out this same list, so a caller's add or clear changes the model itself.
     */
    ArrayList<SuaraImageModel> images = new ArrayList<>();

    public ArrayList<SuaraImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<SuaraImageModel> images) {
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_suara() {
        return id_suara;
    }

    public void setId_suara(String id_suara) {
        this.id_suara = id_suara;
    }

    public String getId_pemilu_detail() {
        return id_pemilu_detail;
    }

    public void setId_pemilu_detail(String id_pemilu_detail) {
        this.id_pemilu_detail = id_pemilu_detail;
    }

    public int getSuara_pilih() {
        return suara_pilih;
    }

    public void setSuara_pilih(int suara_pilih) {
        this.suara_pilih = suara_pilih;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getNm_kandidat() {
        return nm_kandidat;
    }

    public void setNm_kandidat(String nm_kandidat) {
        this.nm_kandidat = nm_kandidat;
    }

    public String getNo_urut() {
        return no_urut;
    }

    public void setNo_urut(String no_urut) {
        this.no_urut = no_urut;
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
     * Returns a model in every case; a string that can't be parsed as a JSON object yields one
     * with every field at its default and an empty images list.
     */
    public static SuaraDetailModel setModelFromJSON(String data) {
        SuaraDetailModel model = new SuaraDetailModel();
        try {
            JSONObject json = new JSONObject(data);
            // Both ids are required: if either key fails, the method returns at once and leaves
            // every later field at its default.
            try {

                model.setId(json.getString("id_suara_detail"));
                model.setId_suara(json.getString("id_suara"));

            } catch (Exception e) {
                e.printStackTrace();
                return model;
            }

            try {
                model.setId_pemilu_detail(json.getString("id_pemilu_detail"));
                model.setNm_kandidat(json.getString("nm_kandidat"));
                model.setNo_urut(json.getString("no_urut"));
                // ket is filled from the key "keterangan". This group fails silently, so a missing
                // "nm_kandidat" also leaves no_urut and ket null.
                model.setKet(json.getString("keterangan"));

            } catch (Exception e) {
            }

            // Has its own try, so a missing or non-numeric suara_pilih stays 0 without affecting
            // the groups around it.
            try {
                model.setSuara_pilih(json.getInt("suara_pilih"));
            } catch (Exception e) {
            }

            try {

                model.setNm_dapil(json.getString("nm_dapil"));
                model.setNm_pemilu(json.getString("nm_pemilu"));

            } catch (Exception e) {
            }
            // The only optional group here that prints its failure; a missing "date_updated" also
            // leaves tipe and status at 0.
            try {

                model.setDate_created(json.getString("date_created"));
                model.setDate_updated(json.getString("date_updated"));
                model.setTipe(json.getInt("tipe"));
                model.setStatus(json.getInt("status"));


            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
