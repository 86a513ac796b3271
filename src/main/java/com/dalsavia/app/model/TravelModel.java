/*
 * Converts one travel JSON object string into a record of identity, owner, contact, bank, region
 * and rating data. setModelFromJSON parses the text and copies keys into fields through setters in
 * one ordered chain inside a nested try. The first absent or unreadable key halts the copy,
 * leaving that field and every later one at null or 0. Errors are printed, never thrown, and a
 * model is always returned.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class TravelModel {
    /**
     * Several short field names map to prefixed JSON keys in the parser. For example, nm comes
     * from "nm_travel", kd from "kd_travel" and idProp from "id_provinsi".
     */
    String id,nm,kd,nmPemilik,noHp,noKtp,noNpwp,almTravel,descTravel,email,
            logo,bank,noRekening,atasNama, latitude,idProp,idKota,nmProp,nmKota,idKec,idKel,
            nmKec,nmKel,dateCreated,dateUpdated,almUsaha;
    /**
     * Counts and codes are ints that default to 0 when the parser stops before reaching them.
     */
    int tipe,status,totalRating, jumlahPaket;
    /**
     * Read with getDouble, so an integer rating such as 4 is stored as 4.0.
     */
    double rating;

    /**
     * Returns 0 both for a travel with no packages and for one whose parse stopped before
     * "jumlah_paket".
     */
    public int getJumlahPaket() {
        return jumlahPaket;
    }

    public void setJumlahPaket(int jumlahPaket) {
        this.jumlahPaket = jumlahPaket;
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

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getNmPemilik() {
        return nmPemilik;
    }

    public void setNmPemilik(String nmPemilik) {
        this.nmPemilik = nmPemilik;
    }

    public String getNoHp() {
        return noHp;
    }

    public void setNoHp(String noHp) {
        this.noHp = noHp;
    }

    public String getAlmTravel() {
        return almTravel;
    }

    public void setAlmTravel(String almTravel) {
        this.almTravel = almTravel;
    }

    public String getAlmUsaha() {
        return almUsaha;
    }

    public void setAlmUsaha(String almUsaha) {
        this.almUsaha = almUsaha;
    }

    public String getDescTravel() {
        return descTravel;
    }

    public void setDescTravel(String descTravel) {
        this.descTravel = descTravel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNoKtp() {
        return noKtp;
    }

    public void setNoKtp(String noKtp) {
        this.noKtp = noKtp;
    }

    public String getNoNpwp() {
        return noNpwp;
    }

    public void setNoNpwp(String noNpwp) {
        this.noNpwp = noNpwp;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getNoRekening() {
        return noRekening;
    }

    public void setNoRekening(String noRekening) {
        this.noRekening = noRekening;
    }

    public String getAtasNama() {
        return atasNama;
    }

    public void setAtasNama(String atasNama) {
        this.atasNama = atasNama;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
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

    /**
     * Builds a fresh model on each call. Since no exception escapes, a caller that needs to know
     * whether parsing succeeded must check fields for null or 0.
     */
    public static TravelModel setModelFromJSON(String obj){
        TravelModel model = new TravelModel();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            try {
                // The chain starts with the identity keys, so a response without "id_travel"
                // yields a model with every field unset.
                model.setId(jsonObject.getString("id_travel"));
                model.setKd(jsonObject.getString("kd_travel"));
                model.setNm(jsonObject.getString("nm_travel"));
                model.setNoHp(jsonObject.getString("no_hp"));
                model.setEmail(jsonObject.getString("email"));
                model.setNmPemilik(jsonObject.getString("nm_pemilik"));
                model.setNoKtp(jsonObject.getString("no_ktp"));
                model.setNoNpwp(jsonObject.getString("no_npwp"));
                model.setAlmTravel(jsonObject.getString("alm_travel"));
                model.setAlmUsaha(jsonObject.getString("alm_usaha"));
                model.setDescTravel(jsonObject.getString("desc_travel"));
                model.setEmail(jsonObject.getString("email"));
                model.setLogo(jsonObject.getString("logo"));
                // Bank details come before the region data. A missing "atas_nama" therefore also
                // drops all region ids and names, the rating, the counts, tipe, status and both
                // dates.
                model.setBank(jsonObject.getString("bank"));
                model.setNoRekening(jsonObject.getString("no_rekening"));
                model.setAtasNama(jsonObject.getString("atas_nama"));
                // Region ids and region names are read as two runs of four keys. A missing name
                // key leaves the ids set but the rating and everything after it unset.
                model.setIdProp(jsonObject.getString("id_provinsi"));
                model.setIdKota(jsonObject.getString("id_kota"));
                model.setIdKec(jsonObject.getString("id_kecamatan"));
                model.setIdKel(jsonObject.getString("id_kelurahan"));
                model.setNmProp(jsonObject.getString("nm_provinsi"));
                model.setNmKota(jsonObject.getString("nm_kota"));
                model.setNmKec(jsonObject.getString("nm_kecamatan"));
                model.setNmKel(jsonObject.getString("nm_kelurahan"));
                // Rating and its count sit late in the chain. A record lacking "jumlah_paket"
                // keeps rating and totalRating but loses tipe, status and both dates.
                model.setRating(jsonObject.getDouble("rating"));
                model.setTotalRating(jsonObject.getInt("total_rating"));
                model.setJumlahPaket(jsonObject.getInt("jumlah_paket"));
                model.setTipe(jsonObject.getInt("tipe"));
                model.setStatus(jsonObject.getInt("status"));
                // The dates are read last, so they are the first fields lost when any earlier key
                // is missing.
                model.setDateCreated(jsonObject.getString("date_created"));
                model.setDateUpdated(jsonObject.getString("date_updated"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            // Reached when obj cannot be parsed at all. The model returned below then holds only
            // defaults.
            e.printStackTrace();
        }
        return model;
    }
}
