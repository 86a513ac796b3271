/*
 * Carries one order: amounts and fees as ints, buyer contact and identity numbers, region ids and
 * names, payment details, voucher, notes, dates, tipe and status, all as mutable fields behind
 * getters and setters. setModelFromJSON turns a JSON string into an instance by copying keys
 * through the setters in a fixed sequence. For most keys, the first missing one aborts the rest of
 * the copy. The shipping address, the payment code/name/link trio and the bank details are each
 * wrapped in their own try, so their absence skips only that group. On any abort the stack trace
 * is printed, and the partly filled model is still returned.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * No constructor is declared, so a new instance has null strings and 0 ints until populated.
 */
public class OrderModel {
    String id;
    String no;
    /**
     * Amount and count fields; each stays 0 when the parser never reaches its key.
     */
    int harga;
    int total_harga;
    /**
     * setModelFromJSON does not read pajak, so it stays 0 unless setPajak is called.
     */
    int pajak;
    int fee_agen;
    int fee_company;
    int fee_opr;
    int fee_masteragen;
    int donasi;
    int ppn;
    int ongkir;
    int poin;
    int nilai_voucher;
    int infaq;
    int no_tiket;
    /**
     * setModelFromJSON reads neither id_member nor nm_member; only their setters fill them.
     */
    String id_member;
    String nm_member;
    String email;
    String no_hp;
    String no_ktp;
    String no_kartu;
    String nm_prop;
    String nm_kota;
    String nm_kec;
    String nm_kel;
    String nm_payment;
    String bank;
    String norek;
    String atasnama;
    String alamat_kirim;
    String kode_voucher;
    /**
     * Filled by the parser from the JSON key authentication_key.
     */
    String authen_key;
    String id_prop;
    String id_kota;
    String id_kec;
    String id_kel;
    String ket_bayar;
    String catatan;
    /**
     * setModelFromJSON does not read lokasi, so it stays null unless setLokasi is called.
     */
    String lokasi;
    String tipe_payment;
    String date_expired;
    String date_created;
    String kd_payment;


    public String getLink_payment() {
        return link_payment;
    }

    public void setLink_payment(String link_payment) {
        this.link_payment = link_payment;
    }

    /**
     * Declared after its accessors. Filled only inside the optional payment group of the parser,
     * after kd_payment and nm_payment.
     */
    String link_payment;
    String date_updated;
    int tipe;
    int status;

    public String getKd_payment() {
        return kd_payment;
    }

    public void setKd_payment(String kd_payment) {
        this.kd_payment = kd_payment;
    }

    public String getNm_payment() {
        return nm_payment;
    }

    public void setNm_payment(String nm_payment) {
        this.nm_payment = nm_payment;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getNorek() {
        return norek;
    }

    public void setNorek(String norek) {
        this.norek = norek;
    }

    public String getAtasnama() {
        return atasnama;
    }

    public void setAtasnama(String atasnama) {
        this.atasnama = atasnama;
    }

    public String getAlamat_kirim() {
        return alamat_kirim;
    }

    public void setAlamat_kirim(String alamat_kirim) {
        this.alamat_kirim = alamat_kirim;
    }


    public String getAuthen_key() {
        return authen_key;
    }

    public void setAuthen_key(String authen_key) {
        this.authen_key = authen_key;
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

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public int getTotal_harga() {
        return total_harga;
    }

    public void setTotal_harga(int total_harga) {
        this.total_harga = total_harga;
    }

    public int getPajak() {
        return pajak;
    }

    public void setPajak(int pajak) {
        this.pajak = pajak;
    }

    public int getFee_agen() {
        return fee_agen;
    }

    public void setFee_agen(int fee_agen) {
        this.fee_agen = fee_agen;
    }

    public int getFee_company() {
        return fee_company;
    }

    public void setFee_company(int fee_company) {
        this.fee_company = fee_company;
    }

    public int getFee_opr() {
        return fee_opr;
    }

    public void setFee_opr(int fee_opr) {
        this.fee_opr = fee_opr;
    }

    public int getFee_masteragen() {
        return fee_masteragen;
    }

    public void setFee_masteragen(int fee_masteragen) {
        this.fee_masteragen = fee_masteragen;
    }

    public int getDonasi() {
        return donasi;
    }

    public void setDonasi(int donasi) {
        this.donasi = donasi;
    }

    public int getPoin() {
        return poin;
    }

    public void setPoin(int poin) {
        this.poin = poin;
    }

    public String getKode_voucher() {
        return kode_voucher;
    }

    public void setKode_voucher(String kode_voucher) {
        this.kode_voucher = kode_voucher;
    }

    public int getNilai_voucher() {
        return nilai_voucher;
    }

    public void setNilai_voucher(int nilai_voucher) {
        this.nilai_voucher = nilai_voucher;
    }

    public int getPpn() {
        return ppn;
    }

    public void setPpn(int ppn) {
        this.ppn = ppn;
    }

    public int getOngkir() {
        return ongkir;
    }

    public void setOngkir(int ongkir) {
        this.ongkir = ongkir;
    }

    public int getInfaq() {
        return infaq;
    }

    public void setInfaq(int infaq) {
        this.infaq = infaq;
    }

    public int getNo_tiket() {
        return no_tiket;
    }

    public void setNo_tiket(int no_tiket) {
        this.no_tiket = no_tiket;
    }

    public String getId_member() {
        return id_member;
    }

    public void setId_member(String id_member) {
        this.id_member = id_member;
    }

    public String getNm_member() {
        return nm_member;
    }

    public void setNm_member(String nm_member) {
        this.nm_member = nm_member;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getNo_ktp() {
        return no_ktp;
    }

    public void setNo_ktp(String no_ktp) {
        this.no_ktp = no_ktp;
    }

    public String getId_prop() {
        return id_prop;
    }

    public void setId_prop(String id_prop) {
        this.id_prop = id_prop;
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

    public String getNm_prop() {
        return nm_prop;
    }

    public void setNm_prop(String nm_prop) {
        this.nm_prop = nm_prop;
    }

    public String getNm_kota() {
        return nm_kota;
    }

    public void setNm_kota(String nm_kota) {
        this.nm_kota = nm_kota;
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

    public String getLokasi() {
        return lokasi;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public String getCatatan() {
        return catatan;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public String getKet_bayar() {
        return ket_bayar;
    }

    public void setKet_bayar(String ket_bayar) {
        this.ket_bayar = ket_bayar;
    }

    public String getTipe_payment() {
        return tipe_payment;
    }

    public void setTipe_payment(String tipe_payment) {
        this.tipe_payment = tipe_payment;
    }

    public String getNo_kartu() {
        return no_kartu;
    }

    public void setNo_kartu(String no_kartu) {
        this.no_kartu = no_kartu;
    }

    public String getDate_expired() {
        return date_expired;
    }

    public void setDate_expired(String date_expired) {
        this.date_expired = date_expired;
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
     * Reads a JSON object string into a new model and returns it whether or not every key was
     * present. Any Exception that escapes the inner groups is caught, printed, and ends the copy.
     * Example: a response with every key except catatan sets everything through ket_bayar, while
     * catatan, the region fields, both dates, tipe and status stay null or 0.
     */
    public static OrderModel setModelFromJSON(String data){
        OrderModel model = new OrderModel();
        try{
            JSONObject json = new JSONObject(data);
            // id and no come from the keys id_order and no_order. These and the amounts below are
            // read before any optional group, so one missing amount key also skips all the
            // optional groups.
            model.setId(json.getString("id_order"));
            model.setNo(json.getString("no_order"));
            model.setTotal_harga(json.getInt("total_harga"));
            model.setHarga(json.getInt("harga"));
            model.setFee_agen(json.getInt("fee_agen"));
            model.setFee_company(json.getInt("fee_company"));
            model.setFee_opr(json.getInt("fee_opr"));
            model.setFee_masteragen(json.getInt("fee_masteragen"));
            model.setDonasi(json.getInt("donasi"));
            model.setPoin(json.getInt("poin"));
            model.setOngkir(json.getInt("ongkir"));
            model.setNilai_voucher(json.getInt("nilai_voucher"));
            // Only alamat_kirim is optional here: its absence is swallowed, and parsing goes on
            // with the payment group.
            try{
                model.setAlamat_kirim(json.getString("alamat_kirim"));
            }catch (Exception e){

            }
            // All three payment keys share one try. If kd_payment is present but nm_payment is
            // missing, kd_payment is set while nm_payment and link_payment stay null.
            try{
                model.setKd_payment(json.getString("kd_payment"));
                model.setNm_payment(json.getString("nm_payment"));
                model.setLink_payment(json.getString("link_payment"));
            }catch (Exception e){

            }

            // The bank details fail as a group in the same way; the keys no_rekening and atas_nama
            // feed norek and atasnama.
            try {
                model.setBank(json.getString("bank"));
                model.setNorek(json.getString("no_rekening"));
                model.setAtasnama(json.getString("atas_nama"));

            }catch (Exception e){

            }
            // From here on, reads are covered only by the outer try, so the first absent key stops
            // everything after it.
            model.setPpn(json.getInt("ppn"));
            model.setInfaq(json.getInt("infaq"));
            model.setNo_tiket(json.getInt("no_tiket"));
            model.setKode_voucher(json.getString("kode_voucher"));
            model.setEmail(json.getString("email"));
            model.setNo_hp(json.getString("no_hp"));
            model.setNo_ktp(json.getString("no_ktp"));
            model.setNo_kartu(json.getString("no_kartu"));
            model.setTipe_payment(json.getString("tipe_payment"));
            // authen_key is read from the differently named key authentication_key; if that key is
            // missing, ket_bayar and everything after it are skipped.
            model.setAuthen_key(json.getString("authentication_key"));
            model.setKet_bayar(json.getString("ket_bayar"));
            model.setCatatan(json.getString("catatan"));
            // Region ids come from keys spelled out in full (id_provinsi, id_kecamatan,
            // id_kelurahan) and are stored in shortened fields; the names below follow the same
            // pattern.
            model.setId_prop(json.getString("id_provinsi"));
            model.setId_kota(json.getString("id_kota"));
            model.setId_kec(json.getString("id_kecamatan"));
            model.setId_kel(json.getString("id_kelurahan"));
            model.setNm_prop(json.getString("nm_provinsi"));
            model.setNm_kota(json.getString("nm_kota"));
            model.setNm_kec(json.getString("nm_kecamatan"));
            model.setNm_kel(json.getString("nm_kelurahan"));
            model.setDate_created(json.getString("date_created"));
            model.setDate_updated(json.getString("date_updated"));
            // tipe and status are read last, so they are the first to stay at 0 when any required
            // key above is missing.
            model.setTipe(json.getInt("tipe"));
            model.setStatus(json.getInt("status"));

        }catch (Exception e){
            // Prints the failure but does not rethrow, so the return below still hands back the
            // partly filled model.
            e.printStackTrace();
        }

        // Never null, so a caller must check individual fields to see how far parsing got.
        return model;
    }


}
