/*
 * Holds one clinic record with its name, administrative location codes and names, and quota,
 * filled by setModelFromJSON from a JSON text. Id, code and name are read first and are required.
 * Three optional groups follow, each in a try block that swallows failures, and then the dates,
 * type and status are read as required keys. The required keys are not wrapped one by one, so a
 * failure on any of them ends parsing at that key and the method returns the partly filled model.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class KlinikModel {

    String id;
    String kd;
    String nm;
    String ket;
    String image;
    String idProp;
    String idKota;
    /**
     * idProp to idKel come as one group from "id_provinsi" through "id_kelurahan", so a missing
     * earlier key leaves the later ones null.
     */
    String idKec;
    String idKel;
    String nmProp;
    String nmKota;
    String nmKec;
    String nmKel;
    String alamat;
    String latitude;
    /**
     * Read as an int from "kuota" in the first optional group. It stays 0 if "deskripsi", "image",
     * "latitude" or "alamat" is missing, since those are read before it.
     */
    int kuota;
    int tipe;
    int status;
    String dateCreated, dateUpdated,video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIdProp() {
        return idProp;
    }

    public void setIdProp(String idProp) {
        this.idProp = idProp;
    }

    public String getIdKota() {
        return idKota;
    }

    public void setIdKota(String idKota) {
        this.idKota = idKota;
    }

    public String getIdKec() {
        return idKec;
    }

    public void setIdKec(String idKec) {
        this.idKec = idKec;
    }

    public String getIdKel() {
        return idKel;
    }

    public void setIdKel(String idKel) {
        this.idKel = idKel;
    }

    public String getNmProp() {
        return nmProp;
    }

    public void setNmProp(String nmProp) {
        this.nmProp = nmProp;
    }

    public String getNmKota() {
        return nmKota;
    }

    public void setNmKota(String nmKota) {
        this.nmKota = nmKota;
    }

    public String getNmKec() {
        return nmKec;
    }

    public void setNmKec(String nmKec) {
        this.nmKec = nmKec;
    }

    public String getNmKel() {
        return nmKel;
    }

    public void setNmKel(String nmKel) {
        this.nmKel = nmKel;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getKuota() {
        return kuota;
    }

    public void setKuota(int kuota) {
        this.kuota = kuota;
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

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public static KlinikModel setModelFromJSON(String mRawJSON) {
        KlinikModel model = new KlinikModel();
        try{
            JSONObject object = new JSONObject(mRawJSON);
            // No inner try here: a missing "id_klinik" sends control straight to the catch, and
            // every field stays at its default.
            model.setId(object.getString("id_klinik"));
            model.setKd(object.getString("kd_klinik"));
            model.setNm(object.getString("nm_klinik"));

            try{
                // The block stops at the first missing key, so a record without "deskripsi" also
                // loses its image, latitude, address, quota and video.
                model.setKet(object.getString("deskripsi"));
                model.setImage(object.getString("image"));
                model.setLatitude(object.getString("latitude"));
                model.setAlamat(object.getString("alamat"));
                model.setKuota(object.getInt("kuota"));
                model.setVideo(object.getString("video"));
                model.setImage(object.getString("image"));
            }catch (Exception e){}

            try{
                model.setIdProp(object.getString("id_provinsi"));
                model.setIdKota(object.getString("id_kota"));
                model.setIdKec(object.getString("id_kecamatan"));
                model.setIdKel(object.getString("id_kelurahan"));
            }catch (Exception e){}

            try{
                // The names are read in a block separate from the ids, so the ids can be set while
                // the names are null, and the reverse.
                model.setNmProp(object.getString("nm_provinsi"));
                model.setNmKota(object.getString("nm_kota"));
                model.setNmKec(object.getString("nm_kecamatan"));
                model.setNmKel(object.getString("nm_kelurahan"));
            }catch (Exception e){}

            // Read after the optional groups, so a missing date still leaves the location fields
            // already set, while tipe and status then stay 0.
            model.setDateCreated(object.getString("date_created"));
            model.setDateUpdated(object.getString("date_updated"));
            model.setTipe(object.getInt("tipe"));
            model.setStatus(object.getInt("status"));


        }catch (Exception e){
            // Handles both a malformed JSON text and any missing required key, and the model is
            // returned either way.
            e.printStackTrace();
        }
        return model;
    }
}
