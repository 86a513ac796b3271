package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * A clinic appointment of klinik_api get_jadwal. status: 1 active (registered), 2 active,
 * 3 and 5 closed, 4 cancelled. tanggal is the visit date (yyyy-MM-dd).
 */
public class JadwalModel {
    String id, noPasien, nmPasien, noHp, alamat, nmKlinik, tanggal, image;
    int status;

    public JadwalModel() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNoPasien() { return noPasien; }
    public void setNoPasien(String noPasien) { this.noPasien = noPasien; }
    public String getNmPasien() { return nmPasien; }
    public void setNmPasien(String nmPasien) { this.nmPasien = nmPasien; }
    public String getNoHp() { return noHp; }
    public void setNoHp(String noHp) { this.noHp = noHp; }
    public String getAlamat() { return alamat; }
    public void setAlamat(String alamat) { this.alamat = alamat; }
    public String getNmKlinik() { return nmKlinik; }
    public void setNmKlinik(String nmKlinik) { this.nmKlinik = nmKlinik; }
    public String getTanggal() { return tanggal; }
    public void setTanggal(String tanggal) { this.tanggal = tanggal; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** Never returns null; no_hp, alamat, nm_klinik and image each have their own try. */
    public static JadwalModel setModelFromJSON(String json) {
        JadwalModel p = new JadwalModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_jadwal"));
            p.setNoPasien(data.getString("no_pasien"));
            p.setNmPasien(data.getString("nm_pasien"));
            p.setTanggal(data.getString("tanggal"));
            p.setStatus(data.getInt("status"));
            try {
                p.setNoHp(data.getString("no_hp"));
            } catch (Exception e) {
            }
            try {
                p.setAlamat(data.getString("alamat"));
            } catch (Exception e) {
            }
            try {
                p.setNmKlinik(data.getString("nm_klinik"));
            } catch (Exception e) {
            }
            try {
                p.setImage(data.getString("image"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
