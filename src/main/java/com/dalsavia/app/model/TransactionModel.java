/*
 * Maps one transaction JSON object string into a flat record of strings, ints and doubles with
 * accessors. setModelFromJSON reads a backbone of required keys directly in the outer try:
 * id_trans, no_trans, total_harga, no_tiket, id_anggota, both dates, tipe, status, email and
 * no_hp. Groups of optional keys are wrapped in silent try blocks. A missing required key aborts
 * everything after it, while a missing optional key only skips the rest of its own group. Fields
 * set before a failure stay on the returned model, which is never null.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class TransactionModel {
    /**
     * The string fields default to null, so any key the parser does not reach reads as null. The
     * exception is authenticationKey, which the parser pre-fills with an empty string.
     */
    String id,no,kdPaket,kdProduct,satuan,idAnggota,idCustomer,idVendor,noEdc,dateCreated,
            dateUpdated,nmAnggota,nmVendor,nmPaket,tglBerangkat,nmProduct,email,noHp,alamatKirim,
            descPaket, noTiket, tipePayment, kdAnggota, noKartu, descPaketEng, authenticationKey;
    /**
     * These ints are read with getInt. When parsing stops before reaching one of them, it stays 0,
     * which the code does not distinguish from a real zero.
     */
    int qty,kurs,tipe,status,minimalOrder;
    /**
     * These amounts are doubles read with getDouble. infaq is explicitly reset to 0 before its
     * optional read, while the others just keep the 0.0 default when absent.
     */
    double harga,ongkir,ppn,totalHarga,infaq;

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getDescPaketEng() {
        return descPaketEng;
    }

    public void setDescPaketEng(String descPaketEng) {
        this.descPaketEng = descPaketEng;
    }

    public String getNoKartu() {
        return noKartu;
    }

    public void setNoKartu(String noKartu) {
        this.noKartu = noKartu;
    }

    public String getDescPaket() {
        return descPaket;
    }

    public void setDescPaket(String descPaket) {
        this.descPaket = descPaket;
    }

    public double getTotalHarga() {
        return totalHarga;
    }

    public void setTotalHarga(double totalHarga) {
        this.totalHarga = totalHarga;
    }

    public String getKdAnggota() {
        return kdAnggota;
    }

    public void setKdAnggota(String kdAnggota) {
        this.kdAnggota = kdAnggota;
    }

    public String getTipePayment() {
        return tipePayment;
    }

    public void setTipePayment(String tipePayment) {
        this.tipePayment = tipePayment;
    }

    public String getNoTiket() {
        return noTiket;
    }

    public void setNoTiket(String noTiket) {
        this.noTiket = noTiket;
    }

    public double getPpn() {
        return ppn;
    }

    public void setPpn(double ppn) {
        this.ppn = ppn;
    }

    public double getOngkir() {
        return ongkir;
    }

    public void setOngkir(double ongkir) {
        this.ongkir = ongkir;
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

    public String getKdPaket() {
        return kdPaket;
    }

    public void setKdPaket(String kdPaket) {
        this.kdPaket = kdPaket;
    }

    public String getKdProduct() {
        return kdProduct;
    }

    public void setKdProduct(String kdProduct) {
        this.kdProduct = kdProduct;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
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

    public String getIdAnggota() {
        return idAnggota;
    }

    public void setIdAnggota(String idAnggota) {
        this.idAnggota = idAnggota;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getIdVendor() {
        return idVendor;
    }

    public void setIdVendor(String idVendor) {
        this.idVendor = idVendor;
    }

    public String getNoEdc() {
        return noEdc;
    }

    public void setNoEdc(String noEdc) {
        this.noEdc = noEdc;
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

    public String getNmAnggota() {
        return nmAnggota;
    }

    public void setNmAnggota(String nmAnggota) {
        this.nmAnggota = nmAnggota;
    }

    public String getNmVendor() {
        return nmVendor;
    }

    public void setNmVendor(String nmVendor) {
        this.nmVendor = nmVendor;
    }

    public String getNmPaket() {
        return nmPaket;
    }

    public void setNmPaket(String nmPaket) {
        this.nmPaket = nmPaket;
    }

    public String getTglBerangkat() {
        return tglBerangkat;
    }

    public void setTglBerangkat(String tglBerangkat) {
        this.tglBerangkat = tglBerangkat;
    }

    public String getNmProduct() {
        return nmProduct;
    }

    public void setNmProduct(String nmProduct) {
        this.nmProduct = nmProduct;
    }

    public int getMinimalOrder() {
        return minimalOrder;
    }

    public void setMinimalOrder(int minimalOrder) {
        this.minimalOrder = minimalOrder;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNoHp() {
        return noHp;
    }

    public void setNoHp(String noHp) {
        this.noHp = noHp;
    }

    public String getAlamatKirim() {
        return alamatKirim;
    }

    public void setAlamatKirim(String alamatKirim) {
        this.alamatKirim = alamatKirim;
    }

    public double getInfaq() {
        return infaq;
    }

    public void setInfaq(double infaq) {
        this.infaq = infaq;
    }

    /**
     * Each call parses its input and returns a new instance. Errors are printed or ignored and
     * never thrown to the caller.
     */
    public static TransactionModel setModelFromJSON(String obj){
        TransactionModel model = new TransactionModel();

        try{
            JSONObject jsonObject = new JSONObject(obj);
            // These four reads are mandatory. If "no_tiket" is missing, for example, id, no and
            // totalHarga are set, then control jumps to the outer catch and no other field is
            // filled.
            model.setId(jsonObject.getString("id_trans"));
            model.setNo(jsonObject.getString("no_trans"));
            model.setTotalHarga(jsonObject.getDouble("total_harga"));
            model.setNoTiket(jsonObject.getString("no_tiket"));
            try {
                // This product group is optional. A missing "qty" leaves kdPaket and kdProduct set
                // but qty at 0 and harga and ongkir at 0.0, and parsing then continues.
                model.setKdPaket(jsonObject.getString("kd_paket"));
                model.setKdProduct(jsonObject.getString("kd_product"));
                model.setQty(jsonObject.getInt("qty"));
                model.setHarga(jsonObject.getDouble("harga"));
                model.setOngkir(jsonObject.getDouble("ongkir"));
            } catch (Exception e){}
            // Pre-setting the empty string means a response without "authentication_key" yields ""
            // rather than null.
            model.setAuthenticationKey("");
            try { model.setAuthenticationKey(jsonObject.getString("authentication_key")); } catch (Exception e){}
            // The field is zeroed before its optional read, so a missing or non-numeric "infaq"
            // leaves 0.
            model.setInfaq(0);
            try { model.setInfaq(jsonObject.getDouble("infaq")); } catch (Exception e){}
            try {
                // Order matters within this group. A missing "kurs" also skips idCustomer,
                // idVendor, noEdc and ppn, though satuan is already set.
                model.setSatuan(jsonObject.getString("satuan"));
                model.setKurs(jsonObject.getInt("kurs"));
                model.setIdCustomer(jsonObject.getString("id_customer"));
                model.setIdVendor(jsonObject.getString("id_vendor"));
                model.setNoEdc(jsonObject.getString("no_edc"));
                model.setPpn(jsonObject.getDouble("ppn"));
            } catch (Exception e){}
            // This is back on the mandatory path. A missing "id_anggota" ends parsing here,
            // leaving the dates, names, tipe, status, email, no_hp and the payment group unset.
            model.setIdAnggota(jsonObject.getString("id_anggota"));
            model.setDateCreated(jsonObject.getString("date_created"));
            model.setDateUpdated(jsonObject.getString("date_updated"));
            try {
                // The names and departure date are optional together. minimal_order is read last,
                // so it stays 0 whenever any of the five keys before it is missing.
                model.setNmAnggota(jsonObject.getString("nm_anggota"));
                model.setNmVendor(jsonObject.getString("nm_vendor"));
                model.setNmPaket(jsonObject.getString("nm_paket"));
                model.setTglBerangkat(jsonObject.getString("tgl_berangkat"));
                model.setNmProduct(jsonObject.getString("nm_product"));
                model.setMinimalOrder(jsonObject.getInt("minimal_order"));
            } catch (Exception e){}
            // tipe and status are required ints. A missing "tipe" skips status, email, no_hp and
            // the final group.
            model.setTipe(jsonObject.getInt("tipe"));
            model.setStatus(jsonObject.getInt("status"));
            model.setEmail(jsonObject.getString("email"));
            model.setNoHp(jsonObject.getString("no_hp"));
            try {
                // This last optional group runs after everything else. A failure here only affects
                // tipePayment through noKartu, because all earlier fields are already set.
                model.setTipePayment(jsonObject.getString("tipe_payment"));
                model.setKdAnggota(jsonObject.getString("kd_anggota"));
                model.setAlamatKirim(jsonObject.getString("alamat_kirim"));
                model.setDescPaket(jsonObject.getString("desc_paket"));
                model.setNoKartu(jsonObject.getString("no_kartu"));
            } catch (Exception e){}
        }catch (Exception e){
            // Reached when obj is not valid JSON or a mandatory key is missing. The partly filled
            // model is still returned below.
            e.printStackTrace();
        }

        return model;
    }
}
