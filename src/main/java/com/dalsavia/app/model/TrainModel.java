/*
 * Holds one train offer: route, schedule, class, harga and seat counts, plus passenger counts, a
 * fee and an image reference. The static setModelFromJSON parses a JSON string and fills the
 * route, schedule, class, harga and kursi fields through the setters. It then makes a separate,
 * optional read for sisaKursi. The passenger counts, fee and image are never touched by the parser
 * and keep their defaults until a caller sets them.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class TrainModel {
    /**
     * The passenger counts start at zero and change only through their setters; setModelFromJSON
     * never assigns them.
     */
    int jmlDewasa = 0;
    int jmlAnak = 0;
    int jmlBayi = 0;
    String refId;
    String partnerId;
    String stAsal;
    String stTujuan;
    String depDate;
    String noKereta;
    String nmKereta;
    String jamBerangkat;
    String jamTiba;
    String subKelas;
    String kelas;
    /**
     * Every new instance gets this default image reference, and the parser never overwrites it, so
     * only setImage changes it.
     */
    String image = "https://partner.example/agen/assets/images/logokai.png";

    /**
     * Price and seat counts are plain ints, so a value the parser could not read comes back as 0
     * and can't be told apart from a real 0.
     */
    int harga;
    /**
     * fee is not read from JSON; it stays 0 unless setFee is called.
     */
    int fee;
    int kursi;
    int sisaKursi;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getJmlDewasa() {
        return jmlDewasa;
    }

    public void setJmlDewasa(int jmlDewasa) {
        this.jmlDewasa = jmlDewasa;
    }

    public int getJmlAnak() {
        return jmlAnak;
    }

    public void setJmlAnak(int jmlAnak) {
        this.jmlAnak = jmlAnak;
    }

    public int getJmlBayi() {
        return jmlBayi;
    }

    public void setJmlBayi(int jmlBayi) {
        this.jmlBayi = jmlBayi;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getStAsal() {
        return stAsal;
    }

    public void setStAsal(String stAsal) {
        this.stAsal = stAsal;
    }

    public String getStTujuan() {
        return stTujuan;
    }

    public void setStTujuan(String stTujuan) {
        this.stTujuan = stTujuan;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getNoKereta() {
        return noKereta;
    }

    public void setNoKereta(String noKereta) {
        this.noKereta = noKereta;
    }

    public String getNmKereta() {
        return nmKereta;
    }

    public void setNmKereta(String nmKereta) {
        this.nmKereta = nmKereta;
    }

    public String getJamBerangkat() {
        return jamBerangkat;
    }

    public void setJamBerangkat(String jamBerangkat) {
        this.jamBerangkat = jamBerangkat;
    }

    public String getJamTiba() {
        return jamTiba;
    }

    public void setJamTiba(String jamTiba) {
        this.jamTiba = jamTiba;
    }

    public String getSubKelas() {
        return subKelas;
    }

    public void setSubKelas(String subKelas) {
        this.subKelas = subKelas;
    }

    public String getKelas() {
        return kelas;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public int getKursi() {
        return kursi;
    }

    public void setKursi(int kursi) {
        this.kursi = kursi;
    }

    public int getSisaKursi() {
        return sisaKursi;
    }

    public void setSisaKursi(int sisaKursi) {
        this.sisaKursi = sisaKursi;
    }
    /**
     * Builds a model from a JSON string and never throws to the caller. If the string is not a
     * JSON object, the constructor throws, the outer catch prints the trace, and a model holding
     * only defaults is returned.
     */
    public static TrainModel setModelFromJSON(String listTrain) {
        TrainModel model = new TrainModel();
        try {
            JSONObject jo = new JSONObject(listTrain);



            // Required keys are read in order, and the first missing or unconvertible key ends the
            // block. For input lacking "kelas", refId through subKelas are set, kelas stays null,
            // harga and kursi stay 0, and the method returns at the catch.
            try {
                model.setRefId(jo.getString("reff_id"));
                model.setPartnerId(jo.getString("partnerid"));

                model.setStAsal(jo.getString("st_asal"));
                model.setStTujuan(jo.getString("st_tujuan"));

                model.setDepDate(jo.getString("dep_date"));

                model.setNoKereta(jo.getString("no_kereta"));
                model.setNmKereta(jo.getString("nm_kereta"));

                model.setJamBerangkat(jo.getString("jm_bernagkat"));
                model.setJamTiba(jo.getString("jm_tiba"));

                model.setSubKelas(jo.getString("subkelas"));
                model.setKelas(jo.getString("kelas"));
                model.setHarga(jo.getInt("harga"));
                model.setKursi(jo.getInt("kursi"));
                // The explicit 0 means no remaining-seat data yet; the optional read below
                // replaces it only when "sisakursi" is present and numeric.
                model.setSisaKursi(0);

            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the sisakursi lookup, so a partially filled model always
                // has sisaKursi 0.
                return model;
            }

            // A missing "sisakursi" is tolerated silently and leaves the 0 set above.
            try {
                model.setSisaKursi(jo.getInt("sisakursi"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
