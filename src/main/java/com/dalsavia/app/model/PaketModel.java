/*
 * Holds one package record built from a JSON object string, with a getter and setter for every
 * field. setModelFromJSON parses the text and then reads keys in groups: first a group whose keys
 * must all be present, then several optional groups, then one long block holding the identity,
 * price, count, date and text keys. A failing read stops its group at that key but keeps the
 * values already stored, and a failure in the first group ends the method at once. Every path
 * returns the same non-null model, so callers get defaults (null or 0) for whatever was not
 * reached instead of an exception.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * No constructor is declared, so new PaketModel() starts with every String null and every number 0
 * until the setters or setModelFromJSON fill them.
 */
public class PaketModel {

    /**
     * String fields keep the raw JSON text as received, including the tgl_ and date_ values, which
     * are not parsed or format-checked here. The fields are package-private, so code in the same
     * package can read or write them without the accessors.
     */
    String id, nm, kd, nm_eng, id_agen, syarat, jenis, desc, desc_eng, jadwal,
            tgl_berangkat, tgl_pulang, tgl_batas_bayar, image, date_created, date_updated,
            idKota, nmKota, idProp, nmProp, idTravel, nmTravel, logoTravel;
    /**
     * Numeric fields that setModelFromJSON never reaches stay at 0, so a 0 here cannot be told
     * apart from a missing or unreadable key.
     */
    double harga_dolar, harga_paket, visa_umroh, disc_paket, rating;
    /**
     * The is_ flags are plain ints copied from the response as given, and nothing here limits them
     * to particular values.
     */
    int dp_paket, tipe_umroh, fee_agen, jumlah_cicilan, is_regular, is_promo, minimal_order, is_popular, kuota,
            status, tipe, kurs, total_rating, total_transaksi, total_komentar, is_agen;


    public String getIdTravel() {
        return idTravel;
    }

    public void setIdTravel(String idTravel) {
        this.idTravel = idTravel;
    }

    public String getLogoTravel() {
        return logoTravel;
    }

    public void setLogoTravel(String logoTravel) {
        this.logoTravel = logoTravel;
    }

    public String getNmTravel() {
        return nmTravel;
    }

    public void setNmTravel(String nmTravel) {
        this.nmTravel = nmTravel;
    }

    public String getIdKota() {
        return idKota;
    }

    public void setIdKota(String idKota) {
        this.idKota = idKota;
    }

    public String getNmKota() {
        return nmKota;
    }

    public void setNmKota(String nmKota) {
        this.nmKota = nmKota;
    }

    public String getIdProp() {
        return idProp;
    }

    public void setIdProp(String idProp) {
        this.idProp = idProp;
    }

    public String getNmProp() {
        return nmProp;
    }

    public void setNmProp(String nmProp) {
        this.nmProp = nmProp;
    }

    public int getIs_agen() {
        return is_agen;
    }

    public void setIs_agen(int is_agen) {
        this.is_agen = is_agen;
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

    public String getNm_eng() {
        return nm_eng;
    }

    public void setNm_eng(String nm_eng) {
        this.nm_eng = nm_eng;
    }

    public String getId_agen() {
        return id_agen;
    }

    public void setId_agen(String id_agen) {
        this.id_agen = id_agen;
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

    public String getTgl_berangkat() {
        return tgl_berangkat;
    }

    public void setTgl_berangkat(String tgl_berangkat) {
        this.tgl_berangkat = tgl_berangkat;
    }

    public String getTgl_pulang() {
        return tgl_pulang;
    }

    public void setTgl_pulang(String tgl_pulang) {
        this.tgl_pulang = tgl_pulang;
    }

    public String getTgl_batas_bayar() {
        return tgl_batas_bayar;
    }

    public void setTgl_batas_bayar(String tgl_batas_bayar) {
        this.tgl_batas_bayar = tgl_batas_bayar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc_eng() {
        return desc_eng;
    }

    public void setDesc_eng(String desc_eng) {
        this.desc_eng = desc_eng;
    }

    public String getJadwal() {
        return jadwal;
    }

    public void setJadwal(String jadwal) {
        this.jadwal = jadwal;
    }

    public String getSyarat() {
        return syarat;
    }

    public void setSyarat(String syarat) {
        this.syarat = syarat;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public int getJumlah_cicilan() {
        return jumlah_cicilan;
    }

    public void setJumlah_cicilan(int jumlah_cicilan) {
        this.jumlah_cicilan = jumlah_cicilan;
    }

    public int getTipe_umroh() {
        return tipe_umroh;
    }

    public void setTipe_umroh(int tipe_umroh) {
        this.tipe_umroh = tipe_umroh;
    }

    public int getDp_paket() {
        return dp_paket;
    }

    public void setDp_paket(int dp_paket) {
        this.dp_paket = dp_paket;
    }

    public double getHarga_dolar() {
        return harga_dolar;
    }

    public void setHarga_dolar(double harga_dolar) {
        this.harga_dolar = harga_dolar;
    }

    public double getHarga_paket() {
        return harga_paket;
    }

    public void setHarga_paket(double harga_paket) {
        this.harga_paket = harga_paket;
    }

    public double getVisa_umroh() {
        return visa_umroh;
    }

    public void setVisa_umroh(double visa_umroh) {
        this.visa_umroh = visa_umroh;
    }

    public int getFee_agen() {
        return fee_agen;
    }

    public void setFee_agen(int fee_agen) {
        this.fee_agen = fee_agen;
    }

    public double getDisc_paket() {
        return disc_paket;
    }

    public void setDisc_paket(double disc_paket) {
        this.disc_paket = disc_paket;
    }

    public int getKurs() {
        return kurs;
    }

    public void setKurs(int kurs) {
        this.kurs = kurs;
    }

    public int getKuota() {
        return kuota;
    }

    public void setKuota(int kuota) {
        this.kuota = kuota;
    }

    public int getMinimal_order() {
        return minimal_order;
    }

    public void setMinimal_order(int minimal_order) {
        this.minimal_order = minimal_order;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getTotal_rating() {
        return total_rating;
    }

    public void setTotal_rating(int total_rating) {
        this.total_rating = total_rating;
    }

    public int getTotal_komentar() {
        return total_komentar;
    }

    public void setTotal_komentar(int total_komentar) {
        this.total_komentar = total_komentar;
    }

    public int getTotal_transaksi() {
        return total_transaksi;
    }

    public void setTotal_transaksi(int total_transaksi) {
        this.total_transaksi = total_transaksi;
    }

    public int getIs_regular() {
        return is_regular;
    }

    public void setIs_regular(int is_regular) {
        this.is_regular = is_regular;
    }

    public int getIs_promo() {
        return is_promo;
    }

    public void setIs_promo(int is_promo) {
        this.is_promo = is_promo;
    }

    public int getIs_popular() {
        return is_popular;
    }

    public void setIs_popular(int is_popular) {
        this.is_popular = is_popular;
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
     * Builds a model from one JSON object text without throwing for bad input. Parse errors and
     * missing or mistyped keys are caught and answered with a partly filled model; they are logged
     * with printStackTrace everywhere except in the optional groups.
     */
    public static PaketModel setModelFromJSON(String response)
    {
        PaketModel model = new PaketModel();
        try
        {
                // If response is null or is not a JSON object text, this constructor throws and
                // control jumps to the outer catch. The method then returns a model with every
                // field at its default.
                JSONObject row = new JSONObject(response);
                try
                {
                    // In this first group, getString and getInt throw when a key is missing, and
                    // getInt also throws when its value is not numeric; the catch then returns
                    // early, so none of the later keys are read even if present. For example, a
                    // response without dp_paket gives a model with jadwal, syarat, jenis,
                    // jumlah_cicilan and tipe_umroh set, while id, nm, the prices and the rest
                    // stay null or 0.
                    model.setJadwal(row.getString("jadwal_perjalanan"));
                    model.setSyarat(row.getString("syarat_ketentuan"));
                    model.setJenis(row.getString("jenis_paket"));
                    model.setJumlah_cicilan(row.getInt("jumlah_cicilan"));
                    model.setTipe_umroh(row.getInt("tipe_umroh"));
                    model.setDp_paket(row.getInt("dp_paket"));
                    // is_agen starts at 0 here, and the separate read below replaces it only when
                    // the response has an is_agen value readable as an int.
                    model.setIs_agen(0);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    return model;
                }
                // Each optional group has its own empty catch, so an absent key is skipped
                // silently with no log and the groups after it still run.
                try {
                    model.setIs_agen(row.getInt("is_agen"));
                }catch (Exception e)
                {}
                try {
                    // Within a pair the first value is stored before the second is read, so a
                    // response with id_kota but no nm_kota still keeps id_kota. The travel and
                    // province pairs work the same way.
                    model.setIdKota(row.getString("id_kota"));
                    model.setNmKota(row.getString("nm_kota"));
                }catch (Exception e)
                {}
                try {
                    model.setIdTravel(row.getString("id_travel"));
                    model.setNmTravel(row.getString("nm_travel"));
                }catch (Exception e)
                {}
                try {
                    model.setIdProp(row.getString("id_provinsi"));
                    model.setNmProp(row.getString("nm_provinsi"));
                }catch (Exception e)
                {}
                try {
                    model.setLogoTravel(row.getString("logo_travel"));
                }catch (Exception e)
                {}
                // In this last block the reads run in order, and the first failing key skips every
                // key after it while keeping those before. For example, if kurs is missing,
                // harga_dolar, harga_paket, visa_umroh, fee_agen and disc_paket are set, but kuota
                // through desc_eng stay 0 or null. That includes id_paket, kd_paket and nm_paket,
                // because the identity keys are read only after all the numeric ones.
                try
                {
                    model.setHarga_dolar(row.getDouble("harga_dolar"));
                    model.setHarga_paket(row.getDouble("harga_paket"));
                    model.setVisa_umroh(row.getDouble("visa_umroh"));
                    model.setFee_agen(row.getInt("fee_agen"));
                    model.setDisc_paket(row.getDouble("disc_paket"));
                    model.setKurs(row.getInt("kurs"));
                    model.setKuota(row.getInt("kuota"));
                    model.setMinimal_order(row.getInt("minimal_order"));
                    model.setRating(row.getDouble("rating"));
                    model.setTipe(row.getInt("tipe"));
                    model.setStatus(row.getInt("status"));
                    model.setTotal_rating(row.getInt("total_rating"));
                    model.setTotal_komentar(row.getInt("total_komentar"));
                    model.setTotal_transaksi(row.getInt("total_transaksi"));
                    model.setIs_regular(row.getInt("is_regular"));
                    model.setIs_promo(row.getInt("is_promo"));
                    model.setIs_popular(row.getInt("is_popular"));
                    model.setId(row.getString("id_paket"));
                    model.setKd(row.getString("kd_paket"));
                    model.setNm(row.getString("nm_paket"));
                    model.setNm_eng(row.getString("nm_paket_eng"));
                    model.setId_agen(row.getString("id_agen"));
                    model.setDate_created(row.getString("date_created"));
                    model.setDate_updated(row.getString("date_updated"));
                    model.setTgl_berangkat(row.getString("tgl_berangkat"));
                    model.setTgl_pulang(row.getString("tgl_pulang"));
                    model.setTgl_batas_bayar(row.getString("tgl_batas_bayar"));
                    model.setImage(row.getString("image"));
                    model.setDesc(row.getString("desc_paket"));
                    model.setDesc_eng(row.getString("desc_paket_eng"));
                }
                catch (Exception e)
                {
                    // A failure here is logged, but unlike in the first group the method goes on
                    // to the common return below with whatever was filled.
                    e.printStackTrace();
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return model;
    }
}
