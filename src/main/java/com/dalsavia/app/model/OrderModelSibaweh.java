/*
 * Holds one order whose fields cover company and applicant details, product classification and
 * type, sample and test dates, payment totals, lph, packaging, halal status and certificate data,
 * plus dates, tipe and status. setModelFromJSON builds it from a JSON string. Only id_order,
 * no_order and the trailing date_created, date_updated, tipe and status are required, and a
 * missing one among these aborts the rest. The other keys are read in six small try groups, so a
 * missing key skips only the remainder of its own group. The model is returned even when parsing
 * stops early.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * No constructor is declared; strings start null and ints start at 0.
 */
public class OrderModelSibaweh {
    String id;
    String no;
    String nm_perusahaan;
    String nm_pemohon;
    String alamat_perusahaan;
    String no_hp;
    String email;
    String klasifikasi_produk;
    String jenis_produk;
    String tgl_terima_sample;
    String tgl_perkiraan_selesai;
    String tgl_uji;
    int total_bayar;
    int uang_muka;
    String lph;
    /**
     * setModelFromJSON does not read qty_produksi; only setQty_produksi fills it.
     */
    int qty_produksi;
    String kemasan;
    int status_halal;
    String expired_halal;
    String no_sertifikat_halal;
    String file_halal;
    String softfile;
    String bukti_sample;

    public String getBukti_sample() {
        return bukti_sample;
    }

    public void setBukti_sample(String bukti_sample) {
        this.bukti_sample = bukti_sample;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getNm_perusahaan() {
        return nm_perusahaan;
    }

    public void setNm_perusahaan(String nm_perusahaan) {
        this.nm_perusahaan = nm_perusahaan;
    }

    public String getNm_pemohon() {
        return nm_pemohon;
    }

    public void setNm_pemohon(String nm_pemohon) {
        this.nm_pemohon = nm_pemohon;
    }

    public String getAlamat_perusahaan() {
        return alamat_perusahaan;
    }

    public void setAlamat_perusahaan(String alamat_perusahaan) {
        this.alamat_perusahaan = alamat_perusahaan;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKlasifikasi_produk() {
        return klasifikasi_produk;
    }

    public void setKlasifikasi_produk(String klasifikasi_produk) {
        this.klasifikasi_produk = klasifikasi_produk;
    }

    public String getJenis_produk() {
        return jenis_produk;
    }

    public void setJenis_produk(String jenis_produk) {
        this.jenis_produk = jenis_produk;
    }

    public String getTgl_terima_sample() {
        return tgl_terima_sample;
    }

    public void setTgl_terima_sample(String tgl_terima_sample) {
        this.tgl_terima_sample = tgl_terima_sample;
    }

    public String getTgl_perkiraan_selesai() {
        return tgl_perkiraan_selesai;
    }

    public void setTgl_perkiraan_selesai(String tgl_perkiraan_selesai) {
        this.tgl_perkiraan_selesai = tgl_perkiraan_selesai;
    }

    public String getTgl_uji() {
        return tgl_uji;
    }

    public void setTgl_uji(String tgl_uji) {
        this.tgl_uji = tgl_uji;
    }


    public int getTotal_bayar() {
        return total_bayar;
    }

    public void setTotal_bayar(int total_bayar) {
        this.total_bayar = total_bayar;
    }

    public int getUang_muka() {
        return uang_muka;
    }

    public void setUang_muka(int uang_muka) {
        this.uang_muka = uang_muka;
    }

    public String getLph() {
        return lph;
    }

    public void setLph(String lph) {
        this.lph = lph;
    }

    public int getQty_produksi() {
        return qty_produksi;
    }

    public void setQty_produksi(int qty_produksi) {
        this.qty_produksi = qty_produksi;
    }

    public String getKemasan() {
        return kemasan;
    }

    public void setKemasan(String kemasan) {
        this.kemasan = kemasan;
    }

    public int getStatus_halal() {
        return status_halal;
    }

    public void setStatus_halal(int status_halal) {
        this.status_halal = status_halal;
    }

    public String getExpired_halal() {
        return expired_halal;
    }

    public void setExpired_halal(String expired_halal) {
        this.expired_halal = expired_halal;
    }

    public String getNo_sertifikat_halal() {
        return no_sertifikat_halal;
    }

    public void setNo_sertifikat_halal(String no_sertifikat_halal) {
        this.no_sertifikat_halal = no_sertifikat_halal;
    }

    public String getFile_halal() {
        return file_halal;
    }

    public void setFile_halal(String file_halal) {
        this.file_halal = file_halal;
    }

    public String getSoftfile() {
        return softfile;
    }

    public void setSoftfile(String softfile) {
        this.softfile = softfile;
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
     * Declared after their accessors. These four are read at the end of the parser, outside any
     * inner try.
     */
    String date_created;
    String date_updated;
    int tipe;
    int status;

    /**
     * Returns a non-null model for any Exception thrown while parsing. Example: JSON with
     * id_order, no_order, date_created, date_updated, tipe and status but none of the grouped keys
     * gives a model with only those six fields set.
     */
    public static OrderModelSibaweh setModelFromJSON(String data){
        OrderModelSibaweh model = new OrderModelSibaweh();
        try{
            JSONObject json = new JSONObject(data);
            // These two reads are required: if either key is missing, the outer catch runs and
            // every group below is skipped.
            model.setId(json.getString("id_order"));
            model.setNo(json.getString("no_order"));

            // The amounts and halal status fail together: a missing uang_muka leaves uang_muka and
            // status_halal at 0, even if total_bayar was set.
            try {
                model.setTotal_bayar(json.getInt("total_bayar"));
                model.setUang_muka(json.getInt("uang_muka"));
                model.setStatus_halal(json.getInt("status_halal"));
            } catch (Exception e) {

            }

            // email belongs to the company group while no_hp sits in the last group, so each can
            // succeed or fail without the other.
            try {
                model.setNm_perusahaan(json.getString("nm_perusahaan"));
                model.setNm_pemohon(json.getString("nm_pemohon"));
                model.setAlamat_perusahaan(json.getString("alamat_perusahaan"));
                model.setEmail(json.getString("email"));
            } catch (Exception e) {

            }

            // If expired_halal is missing, no_sertifikat_halal is skipped here, but the last group
            // can still set it.
            try {
                model.setExpired_halal(json.getString("expired_halal"));
                model.setNo_sertifikat_halal(json.getString("no_sertifikat_halal"));
                model.setFile_halal(json.getString("file_halal"));
                model.setSoftfile(json.getString("softfile"));

            } catch (Exception e) {

            }

            // Test-schedule group; tgl_terima_sample is read separately in the next group.
            try {
                model.setTgl_perkiraan_selesai(json.getString("tgl_perkiraan_selesai"));
                model.setTgl_uji(json.getString("tgl_uji"));
                model.setLph(json.getString("lph"));
                model.setKemasan(json.getString("kemasan"));

            } catch (Exception e) {

            }
            // bukti_sample is read last in this group, so it is lost whenever any of the three
            // keys before it is missing.
            try {
                model.setKlasifikasi_produk(json.getString("klasifikasi_produk"));
                model.setJenis_produk(json.getString("jenis_produk"));
                model.setTgl_terima_sample(json.getString("tgl_terima_sample"));
                model.setBukti_sample(json.getString("bukti_sample"));

            } catch (Exception e) {

            }

            // no_sertifikat_halal is read again here, replacing any earlier value with the same
            // key's value; a missing no_hp stops this second read.
            try {
                model.setNo_hp(json.getString("no_hp"));
                model.setNo_sertifikat_halal(json.getString("no_sertifikat_halal"));

            } catch (Exception e) {

            }

            // Covered only by the outer try: a missing key here prints a stack trace and leaves
            // the fields after it at null or 0.
            model.setDate_created(json.getString("date_created"));
            model.setDate_updated(json.getString("date_updated"));
            model.setTipe(json.getInt("tipe"));
            model.setStatus(json.getInt("status"));

        }catch (Exception e){
            // Printed, not rethrown, so a partial model still reaches the caller.
            e.printStackTrace();
        }

        return model;
    }
}
