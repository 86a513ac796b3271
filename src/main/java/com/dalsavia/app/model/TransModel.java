/*
 * Holds a single transaction record: contact data, address ids and names, payment and bank
 * details, fee splits, voucher and instalment values, rating counters, and mekanik and motor
 * details. setModelFromJSON fills a subset of these from a JSONObject in independent try blocks,
 * so a missing key drops only the fields in its own block. Many fields, among them qty, harga,
 * donasi, poin, the saldo fields, and the voucher, cicilan, pajak, ppn and ongkir values, have no
 * JSON mapping and are set only through setters. String fields start as null and numeric ones as 0
 * until they are set.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class TransModel {

    /**
     * These String fields all begin as null, and the parser fills only some of them. Several come
     * from JSON keys with other names; for example, id is read from "id_trans" and id_prop from
     * "id_provinsi".
     */
    String id,no,id_paket,id_info,kd_product ,nama  ,email ,no_hp,no_hp_tujuan, no_ktp ,id_prop,id_kota, id_kec,id_kel,nm_prop,nm_kota,nm_kec,nm_kel
            , alm_kirim,lokasi,catatan,ket_bayar,ket_beli,id_customer,id_agen, id_master_agen, id_vendor,id_kurir
            ,no_edc,no_kartu,authentication_key,token,bagasi,tipe,bank ,no_rekening ,date_transfer,  is_auth, is_email ,date_created, date_updated ,date_expired ,kd_otomax, tipe_payment, nm_mekanik, hp_mekanik, tp_motor, nm_motor, lokasi_mekanik,from_cross,no_tiket;

    /**
     * rating is the only double and is read with getDouble; it stays 0.0 when the key is absent or
     * unreadable.
     */
    double rating;

    /**
     * These counters are ints, so a value the parser could not read looks the same as a stored 0.
     * Of this line, only status and total_harga are read from JSON; the rating and comment totals
     * and status_read are set only by callers.
     */
    int status, total_harga, total_rating, total_komentar,status_read;
    /**
     * Of this group, setModelFromJSON reads only the four fee fields, all in its first block. qty,
     * harga, donasi, poin and the two saldo fields are set only through setters.
     */
    int qty,harga,donasi, poin, last_saldo_agen, last_saldo_supplier, fee_agen ,fee_company, fee_opr, fee_masteragen;
    String kode_voucher;
    /**
     * None of these numeric values is read from JSON; they stay 0 until a setter assigns them.
     */
    int nilai_voucher,cicilan,jumlah_cicilan,harga_cicilan,pajak,ppn,ongkir,harga_beli, total_harga_markup,harga_bagasi ,min_order ,infaq, urutan, is_cross, kurs;
    String satuan;
    String kd_payment;
    String image;

    /**
     * Leaves every field at its default, and setModelFromJSON depends on that: it starts from this
     * state and overwrites only what it manages to read.
     */
    public TransModel() {
    }



    public String getLokasi_mekanik() {
        return lokasi_mekanik;
    }

    public void setLokasi_mekanik(String lokasi_mekanik) {
        this.lokasi_mekanik = lokasi_mekanik;
    }

    public int getUrutan() {
        return urutan;
    }

    public void setUrutan(int urutan) {
        this.urutan = urutan;
    }

    public String getNm_motor() {
        return nm_motor;
    }

    public void setNm_motor(String nm_motor) {
        this.nm_motor = nm_motor;
    }

    /**
     * When built from JSON, tp_motor holds the "tipe_motor" key.
     */
    public String getTp_motor() {
        return tp_motor;
    }

    public void setTp_motor(String tp_motor) {
        this.tp_motor = tp_motor;
    }

    public String getTipe_payment() {
        return tipe_payment;
    }

    public void setTipe_payment(String tipe_payment) {
        this.tipe_payment = tipe_payment;
    }

    /**
     * When built by setModelFromJSON, id holds the value of the "id_trans" key and no holds that
     * of "no_trans".
     */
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

    public String getId_paket() {
        return id_paket;
    }

    public void setId_paket(String id_paket) {
        this.id_paket = id_paket;
    }

    public String getId_info() {
        return id_info;
    }

    public void setId_info(String id_info) {
        this.id_info = id_info;
    }

    public String getKd_product() {
        return kd_product;
    }

    public void setKd_product(String kd_product) {
        this.kd_product = kd_product;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    /**
     * total_harga is the first value the parser reads, so it survives even when every later key of
     * the first block is missing.
     */
    public int getTotal_harga() {
        return total_harga;
    }

    public void setTotal_harga(int total_harga) {
        this.total_harga = total_harga;
    }

    public int getHarga_beli() {
        return harga_beli;
    }

    public void setHarga_beli(int harga_beli) {
        this.harga_beli = harga_beli;
    }

    public int getTotal_harga_markup() {
        return total_harga_markup;
    }

    public void setTotal_harga_markup(int total_harga_markup) {
        this.total_harga_markup = total_harga_markup;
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

    public int getLast_saldo_agen() {
        return last_saldo_agen;
    }

    public void setLast_saldo_agen(int last_saldo_agen) {
        this.last_saldo_agen = last_saldo_agen;
    }

    public int getLast_saldo_supplier() {
        return last_saldo_supplier;
    }

    public void setLast_saldo_supplier(int last_saldo_supplier) {
        this.last_saldo_supplier = last_saldo_supplier;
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

    public int getHarga_cicilan() {
        return harga_cicilan;
    }

    public void setHarga_cicilan(int harga_cicilan) {
        this.harga_cicilan = harga_cicilan;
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

    public String getNo_tiket() {
        return no_tiket;
    }

    public void setNo_tiket(String no_tiket) {
        this.no_tiket = no_tiket;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public int getKurs() {
        return kurs;
    }

    public void setKurs(int kurs) {
        this.kurs = kurs;
    }

    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public String getId_agen() {
        return id_agen;
    }

    public void setId_agen(String id_agen) {
        this.id_agen = id_agen;
    }

    public String getId_master_agen() {
        return id_master_agen;
    }

    public void setId_master_agen(String id_master_agen) {
        this.id_master_agen = id_master_agen;
    }

    public String getId_vendor() {
        return id_vendor;
    }

    public void setId_vendor(String id_vendor) {
        this.id_vendor = id_vendor;
    }

    public String getId_kurir() {
        return id_kurir;
    }

    public void setId_kurir(String id_kurir) {
        this.id_kurir = id_kurir;
    }

    public String getNo_edc() {
        return no_edc;
    }

    public void setNo_edc(String no_edc) {
        this.no_edc = no_edc;
    }

    public String getNo_kartu() {
        return no_kartu;
    }

    public void setNo_kartu(String no_kartu) {
        this.no_kartu = no_kartu;
    }

    public String getAuthentication_key() {
        return authentication_key;
    }

    public void setAuthentication_key(String authentication_key) {
        this.authentication_key = authentication_key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMin_order() {
        return min_order;
    }

    public void setMin_order(int min_order) {
        this.min_order = min_order;
    }

    public int getCicilan() {
        return cicilan;
    }

    public void setCicilan(int cicilan) {
        this.cicilan = cicilan;
    }

    public int getJumlah_cicilan() {
        return jumlah_cicilan;
    }

    public void setJumlah_cicilan(int jumlah_cicilan) {
        this.jumlah_cicilan = jumlah_cicilan;
    }

    public String getKd_payment() {
        return kd_payment;
    }

    public void setKd_payment(String kd_payment) {
        this.kd_payment = kd_payment;
    }

    public String getBagasi() {
        return bagasi;
    }

    public void setBagasi(String bagasi) {
        this.bagasi = bagasi;
    }

    public int getHarga_bagasi() {
        return harga_bagasi;
    }

    public void setHarga_bagasi(int harga_bagasi) {
        this.harga_bagasi = harga_bagasi;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    /**
     * status is read only after email, date_created, date_updated and tipe all succeed; otherwise
     * it stays 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus_read() {
        return status_read;
    }

    public void setStatus_read(int status_read) {
        this.status_read = status_read;
    }

    /**
     * is_cross is an int while from_cross is a String; the parser fills neither.
     */
    public int getIs_cross() {
        return is_cross;
    }

    public void setIs_cross(int is_cross) {
        this.is_cross = is_cross;
    }

    public String getFrom_cross() {
        return from_cross;
    }

    public void setFrom_cross(String from_cross) {
        this.from_cross = from_cross;
    }

    /**
     * image comes from an optional "image" key inside the email-gated block and is null when that
     * key or email is absent.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getNo_rekening() {
        return no_rekening;
    }

    public void setNo_rekening(String no_rekening) {
        this.no_rekening = no_rekening;
    }

    public String getDate_transfer() {
        return date_transfer;
    }

    public void setDate_transfer(String date_transfer) {
        this.date_transfer = date_transfer;
    }

    /**
     * date_created and date_updated are kept as the raw strings from JSON and are not parsed into
     * a date type.
     */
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

    public String getDate_expired() {
        return date_expired;
    }

    public void setDate_expired(String date_expired) {
        this.date_expired = date_expired;
    }

    public String getKd_otomax() {
        return kd_otomax;
    }

    public void setKd_otomax(String kd_otomax) {
        this.kd_otomax = kd_otomax;
    }

    /**
     * is_auth and is_email are stored as Strings rather than booleans, and the parser does not
     * fill them.
     */
    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_email() {
        return is_email;
    }

    public void setIs_email(String is_email) {
        this.is_email = is_email;
    }

    public String getNm_mekanik() {
        return nm_mekanik;
    }

    public void setNm_mekanik(String nm_mekanik) {
        this.nm_mekanik = nm_mekanik;
    }

    public String getHp_mekanik() {
        return hp_mekanik;
    }

    public void setHp_mekanik(String hp_mekanik) {
        this.hp_mekanik = hp_mekanik;
    }

    // untuk user
    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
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

    /**
     * no_hp_tujuan and no_ktp have no JSON mapping and stay null unless a setter assigns them.
     */
    public String getNo_hp_tujuan() {
        return no_hp_tujuan;
    }

    public void setNo_hp_tujuan(String no_hp_tujuan) {
        this.no_hp_tujuan = no_hp_tujuan;
    }

    public String getNo_ktp() {
        return no_ktp;
    }

    public void setNo_ktp(String no_ktp) {
        this.no_ktp = no_ktp;
    }
    // untuk alamat
    public String getId_prop() {
        // From JSON, id_prop comes from "id_provinsi", id_kec from "id_kecamatan" and id_kel from
        // "id_kelurahan"; id_kota keeps its own key name.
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

    /**
     * The name fields are read from "nm_provinsi", "nm_kecamatan" and "nm_kelurahan", and nm_kota
     * from "nm_kota", all in one block, so a missing province name leaves all four null.
     */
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

    public String getNm_kel() {
        return nm_kel;
    }

    public void setNm_kel(String nm_kel) {
        this.nm_kel = nm_kel;
    }

    public String getNm_kec() {
        return nm_kec;
    }

    public void setNm_kec(String nm_kec) {
        this.nm_kec = nm_kec;
    }

    /**
     * alm_kirim is filled from the "alamat_kirim" key.
     */
    public String getAlm_kirim() {
        return alm_kirim;
    }

    public void setAlm_kirim(String alm_kirim) {
        this.alm_kirim = alm_kirim;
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

    public String getKet_beli() {
        return ket_beli;
    }

    public void setKet_beli(String ket_beli) {
        this.ket_beli = ket_beli;
    }


    //untuk rating

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getTotal_komentar() {
        return total_komentar;
    }

    public void setTotal_komentar(int total_komentar) {
        this.total_komentar = total_komentar;
    }

    public int getTotal_rating() {
        return total_rating;
    }

    public void setTotal_rating(int total_rating) {
        this.total_rating = total_rating;
    }

    /**
     * Reads a JSONObject in separate try blocks that swallow their errors, so a model is returned
     * even when most keys are missing. Inside a block, a missing or unconvertible key stops only
     * the remaining reads of that block; earlier blocks keep their values and later blocks still
     * run.
     */
    public static TransModel setModelFromJSON(JSONObject jo) {
        TransModel model = new TransModel();
        try {
            // In the first block, if "no_tiket" is missing, total_harga is kept but all four fee
            // fields stay 0, because they are read after it.
            model.setTotal_harga(jo.getInt("total_harga"));
            model.setNo_tiket(jo.getString("no_tiket"));
            model.setFee_agen(jo.getInt("fee_agen"));
            model.setFee_company(jo.getInt("fee_company"));
            model.setFee_masteragen(jo.getInt("fee_masteragen"));
            model.setFee_opr(jo.getInt("fee_opr"));
        } catch (Exception e){
        }

        // lokasi, nama, ket_bayar, ket_beli and tipe_payment succeed or fail in this order;
        // tipe_payment is lost whenever any earlier key here is absent.
        try {
            model.setLokasi(jo.getString("lokasi"));
            model.setNama(jo.getString("nama"));
            model.setKet_bayar(jo.getString("ket_bayar"));
            model.setKet_beli(jo.getString("ket_beli"));
            model.setTipe_payment(jo.getString("tipe_payment"));
        }catch (Exception e){}

        // lokasi_mekanik is read on its own, so its absence affects no other field.
        try {
            model.setLokasi_mekanik(jo.getString("lokasi_mekanik"));
        }catch (Exception e){}
        // The identifiers come from "id_trans" and "no_trans", not from keys named after the
        // fields, and they share one block with id_paket and id_info.
        try{
            model.setId(jo.getString("id_trans"));
            model.setNo(jo.getString("no_trans"));
            model.setId_paket(jo.getString("id_paket"));
            model.setId_info(jo.getString("id_info"));
        }catch (Exception e){
        }
        // email gates everything below it. If email is missing, the whole block is skipped and a
        // stack trace is printed, including all nested optional reads and the trailing required
        // ones.
        try{
            model.setEmail(jo.getString("email"));

            // Each nested block swallows its own errors silently, so address ids, motor data,
            // catatan, rating and the rest are each optional in a record that has an email.
            try{
                model.setId_prop(jo.getString("id_provinsi"));
                model.setId_kota(jo.getString("id_kota"));
                model.setId_kec(jo.getString("id_kecamatan"));
                model.setId_kel(jo.getString("id_kelurahan"));
            } catch (Exception e){}
            try{
                model.setNm_motor(jo.getString("nm_motor"));
                model.setTp_motor(jo.getString("tipe_motor"));
            } catch (Exception e){}
            try {
                model.setCatatan(jo.getString("catatan"));
            }catch (Exception e){}
            try {
                // rating is read with getDouble, so an integer value such as 4 is stored as 4.0.
                model.setRating(jo.getDouble("rating"));
            }catch (Exception e){}
            try {
                model.setNm_mekanik(jo.getString("nm_mekanik"));
                model.setHp_mekanik(jo.getString("hp_mekanik"));
            }catch (Exception e){}
            try {
                model.setAlm_kirim(jo.getString("alamat_kirim"));
            }catch (Exception e){}
            try {
                model.setImage(jo.getString("image"));
            }catch (Exception e){}
            // bank and no_rekening form one pair: a record missing "bank" leaves both null.
            try {
                model.setBank(jo.getString("bank"));
                model.setNo_rekening(jo.getString("no_rekening"));
            }catch (Exception e){}
            try {
                model.setNm_prop(jo.getString("nm_provinsi"));
                model.setNm_kota(jo.getString("nm_kota"));
                model.setNm_kec(jo.getString("nm_kecamatan"));
                model.setNm_kel(jo.getString("nm_kelurahan"));
            }catch (Exception e){}
            // If "no_kartu" is missing, no_hp is not read either, because it comes second in this
            // block.
            try {
                model.setNo_kartu(jo.getString("no_kartu"));
                model.setNo_hp(jo.getString("no_hp"));
            }catch (Exception e){}
            // From here, the reads are not wrapped individually. The first failure among
            // date_created, date_updated, tipe and status leaves the later ones unset and reaches
            // the outer catch, which prints the trace.
            model.setEmail(jo.getString("email"));
            model.setDate_created(jo.getString("date_created"));
            model.setDate_updated(jo.getString("date_updated"));
             model.setTipe(jo.getString("tipe"));
            model.setStatus(jo.getInt("status"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The model is returned in every case, whether fully or partly filled; the result does not
        // show callers which blocks failed.
        return model;
    }
}
