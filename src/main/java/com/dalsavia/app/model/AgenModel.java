/*
 * Holds one agent's profile, contact, bank and balance data as plain fields, mostly filled by the
 * static setModelFromJSON from a server JSON object and read back through getters. The parser
 * reads keys in small try groups, so a missing key empties only its own group and the keys after
 * it in that group. Several fields are first set to "" or 0 so that an absent key leaves an empty
 * value instead of null. getSaldo depends on tipe, which the parser sets near the very end, so the
 * balance a caller sees depends on how far parsing got.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class AgenModel {

    /**
     * The fields are package-private, so classes in com.dalsavia.app.model can read or write them
     * directly without the setters. setModelFromJSON fills id from the JSON key id_agen, while the
     * id_agen field is filled from id_rt.
     */
    String id;
    String id_agen;
    String kode;
    String kd_agen;
    String nm_agen;
    String jenis_kelamin;
    String tempat_lahir;
    String tgl_lahir;
    String nm_kios;
    String id_provinsi;
    String id_kota;
    String id_kecamatan;
    String id_kelurahan;
    String kode_pos;
    String lokasi;
    String no_hp;
    String no_ktp;
    String no_npwp;
    String jenis_usaha;
    String alm_usaha;
    String status_kepemilikan;
    String pin;
    String real_pin;
    String flag_active;
    String password;
    String real_password;
    String password_login;
    String email;
    /**
     * The regular balance. getSaldo returns it unless tipe is 1, and getSaldoTransfer always
     * returns it.
     */
    double saldo;
    double saldo_pinjaman;
    String no_kartu;
    String no_edc;
    String no_rekening;
    String atas_nama;
    String nm_bank;
    String norek_witami;
    String fax;
    String alm_agen;
    String desc_agen;
    String logo;
    String image;
    String foto_ktp;
    String foto_usaha;
    String link_upload;
    int total_pelanggan;
    int total_belanja;
    double total_komisi;
    double infaq;
    /**
     * Chooses which balance getSaldo reports: 1 gives saldoWitami, and any other value, including
     * the default 0, gives saldo.
     */
    int tipe;
    int tipe_user;
    int status;
    String date_created;
    String date_updated;
    String gelar;
    /**
     * Not filled by setModelFromJSON; only setProduct assigns it.
     */
    ProductModel product;
    double saldoMinus;
    /**
     * Filled from the JSON key saldo_true, and set to 0 when that key is missing.
     */
    double saldoWitami;
    int status_streaming;
    String link;
    String keterangan;
    String id_kategori;
    String hp_agen;
    String agama;

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public String getAgama() {
        return agama;
    }

    public void setAgama(String agama) {
        this.agama = agama;
    }

    public String getLink_upload() {
        return link_upload;
    }

    public void setLink_upload(String link_upload) {
        this.link_upload = link_upload;
    }

    public int getStatus_streaming() {
        return status_streaming;
    }

    public void setStatus_streaming(int status_streaming) {
        this.status_streaming = status_streaming;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(String id_kategori) {
        this.id_kategori = id_kategori;
    }

    public int getTipe_user() {
        return tipe_user;
    }

    public void setTipe_user(int tipe_user) {
        this.tipe_user = tipe_user;
    }

    public String getHp_agen() {
        return hp_agen;
    }

    public void setHp_agen(String hp_agen) {
        this.hp_agen = hp_agen;
    }

    public String getFoto_ktp() {
        return foto_ktp;
    }

    public void setFoto_ktp(String foto_ktp) {
        this.foto_ktp = foto_ktp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getSaldo_pinjaman() {
        return saldo_pinjaman;
    }

    public void setSaldo_pinjaman(double saldo_pinjaman) {
        this.saldo_pinjaman = saldo_pinjaman;
    }

    public String getNorek_witami() {
        return norek_witami;
    }

    public void setNorek_witami(String norek_witami) {
        this.norek_witami = norek_witami;
    }

    public String getNm_bank() {
        return nm_bank;
    }

    public void setNm_bank(String nm_bank) {
        this.nm_bank = nm_bank;
    }

    public double getTotal_komisi() {
        return total_komisi;
    }

    public void setTotal_komisi(double total_komisi) {
        this.total_komisi = total_komisi;
    }

    public String getId_agen() {
        return id_agen;
    }

    public void setId_agen(String id_agen) {
        this.id_agen = id_agen;
    }

    public String getKd_agen() {
        return kd_agen;
    }

    public void setKd_agen(String kd_agen) {
        this.kd_agen = kd_agen;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReal_password() {
        return real_password;
    }

    public void setReal_password(String real_password) {
        this.real_password = real_password;
    }

    public String getPassword_login() {
        return password_login;
    }

    public void setPassword_login(String password_login) {
        this.password_login = password_login;
    }

    public String getNm_agen() {
        return nm_agen;
    }

    public void setNm_agen(String nm_agen) {
        this.nm_agen = nm_agen;
    }

    public String getJenis_kelamin() {
        return jenis_kelamin;
    }

    public void setJenis_kelamin(String jenis_kelamin) {
        this.jenis_kelamin = jenis_kelamin;
    }

    public String getTempat_lahir() {
        return tempat_lahir;
    }

    public void setTempat_lahir(String tempat_lahir) {
        this.tempat_lahir = tempat_lahir;
    }

    public String getTgl_lahir() {
        return tgl_lahir;
    }

    public void setTgl_lahir(String tgl_lahir) {
        this.tgl_lahir = tgl_lahir;
    }

    public String getNm_kios() {
        return nm_kios;
    }

    public void setNm_kios(String nm_kios) {
        this.nm_kios = nm_kios;
    }

    public String getId_provinsi() {
        return id_provinsi;
    }

    public void setId_provinsi(String id_provinsi) {
        this.id_provinsi = id_provinsi;
    }

    public String getId_kota() {
        return id_kota;
    }

    public void setId_kota(String id_kota) {
        this.id_kota = id_kota;
    }

    public String getId_kecamatan() {
        return id_kecamatan;
    }

    public void setId_kecamatan(String id_kecamatan) {
        this.id_kecamatan = id_kecamatan;
    }

    public String getId_kelurahan() {
        return id_kelurahan;
    }

    public void setId_kelurahan(String id_kelurahan) {
        this.id_kelurahan = id_kelurahan;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public void setKode_pos(String kode_pos) {
        this.kode_pos = kode_pos;
    }

    public String getLokasi() {
        return lokasi;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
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

    public String getNo_npwp() {
        return no_npwp;
    }

    public void setNo_npwp(String no_npwp) {
        this.no_npwp = no_npwp;
    }

    public String getJenis_usaha() {
        return jenis_usaha;
    }

    public void setJenis_usaha(String jenis_usaha) {
        this.jenis_usaha = jenis_usaha;
    }

    public String getAlm_usaha() {
        return alm_usaha;
    }

    public void setAlm_usaha(String alm_usaha) {
        this.alm_usaha = alm_usaha;
    }

    public String getStatus_kepemilikan() {
        return status_kepemilikan;
    }

    public void setStatus_kepemilikan(String status_kepemilikan) {
        this.status_kepemilikan = status_kepemilikan;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getReal_pin() {
        return real_pin;
    }

    public void setReal_pin(String real_pin) {
        this.real_pin = real_pin;
    }

    public String getFlag_active() {
        return flag_active;
    }

    public void setFlag_active(String flag_active) {
        this.flag_active = flag_active;
    }

    // Type 1 agents report the Witami balance instead of the regular one
    public double getSaldo() {
        try{
            // For example, with tipe 1, saldo 50000 and saldoWitami 12000 this returns 12000; with
            // tipe 0 it returns 50000.
            if(tipe==1){
                return saldoWitami;
            }else{
                return saldo;
            }
        }catch (Exception e){

        }
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    /**
     * Ignores tipe and always returns the raw saldo field, so for a type 1 agent it can differ
     * from getSaldo.
     */
    public double getSaldoTransfer() {
        return saldo;
    }

    public double getInfaq() {
        return infaq;
    }

    public void setInfaq(double infaq) {
        this.infaq = infaq;
    }

    public String getNo_kartu() {
        return no_kartu;
    }

    public void setNo_kartu(String no_kartu) {
        this.no_kartu = no_kartu;
    }

    public String getNo_edc() {
        return no_edc;
    }

    public void setNo_edc(String no_edc) {
        this.no_edc = no_edc;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAlm_agen() {
        return alm_agen;
    }

    public void setAlm_agen(String alm_agen) {
        this.alm_agen = alm_agen;
    }

    public String getDesc_agen() {
        return desc_agen;
    }

    public void setDesc_agen(String desc_agen) {
        this.desc_agen = desc_agen;
    }

    public String getNo_rekening() {
        return no_rekening;
    }

    public void setNo_rekening(String no_rekening) {
        this.no_rekening = no_rekening;
    }

    public String getAtas_nama() {
        return atas_nama;
    }

    public void setAtas_nama(String atas_nama) {
        this.atas_nama = atas_nama;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFoto_usaha() {
        return foto_usaha;
    }

    public void setFoto_usaha(String foto_usaha) {
        this.foto_usaha = foto_usaha;
    }

    public int getTotal_pelanggan() {
        return total_pelanggan;
    }

    public void setTotal_pelanggan(int total_pelanggan) {
        this.total_pelanggan = total_pelanggan;
    }

    public int getTotal_belanja() {
        return total_belanja;
    }

    public void setTotal_belanja(int total_belanja) {
        this.total_belanja = total_belanja;
    }

    public String getNm_provinsi() {
        return nm_provinsi;
    }

    public void setNm_provinsi(String nm_provinsi) {
        this.nm_provinsi = nm_provinsi;
    }

    public String getNm_kota() {
        return nm_kota;
    }

    public void setNm_kota(String nm_kota) {
        this.nm_kota = nm_kota;
    }

    public String getNm_kecamatan() {
        return nm_kecamatan;
    }

    public void setNm_kecamatan(String nm_kecamatan) {
        this.nm_kecamatan = nm_kecamatan;
    }

    public String getNm_kelurahan() {
        return nm_kelurahan;
    }

    public void setNm_kelurahan(String nm_kelurahan) {
        this.nm_kelurahan = nm_kelurahan;
    }

    /**
     * Region names read from nm_provinsi, nm_kota, nm_kecamatan and nm_kelurahan. They sit
     * alongside the id_ fields, which the parser fills from provinsi, kota, kecamatan and
     * kelurahan.
     */
    String nm_provinsi;
    String nm_kota;
    String nm_kecamatan;
    String nm_kelurahan;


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

    public String getGelar() {
        return gelar;
    }

    public void setGelar(String gelar) {
        this.gelar = gelar;
    }

    public double getSaldoMinus() {
        return saldoMinus;
    }

    public void setSaldoMinus(double saldoMinus) {
        this.saldoMinus = saldoMinus;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public double getSaldoWitami() {
        return saldoWitami;
    }

    public void setSaldoWitami(double saldoWitami) {
        this.saldoWitami = saldoWitami;
    }

    /**
     * Builds a model from one JSON object and always returns a non-null instance without throwing
     * an exception, because every failure is caught. Fields whose keys are missing or unreadable
     * keep their defaults, and a null json makes every group fail, giving an empty model. Fields
     * with no read here, such as password_login or nm_kios, stay null or 0 until a setter is
     * called.
     */
    public static AgenModel setModelFromJSON(JSONObject json) {
        AgenModel model = new AgenModel();
        try {
            // These four reads share one try, so the first missing or unreadable key skips the
            // rest. For example, with no nm_agen key, saldo stays 0 even when it is present.
            model.setId(json.getString("id_agen"));
            model.setKd_agen(json.getString("kd_agen"));
            model.setNm_agen(json.getString("nm_agen"));
            model.setSaldo(json.getDouble("saldo"));
        } catch (Exception e) {

        }

        try {
            // agama has its own try, so its absence affects nothing else.
            model.setAgama(json.getString("agama"));
        } catch (Exception e) {

        }

        try {
            // The region ids come from the keys provinsi, kota, kecamatan and kelurahan. One
            // missing key leaves that id and the later ones in this group unset.
            model.setId_provinsi(json.getString("provinsi"));
            model.setId_kota(json.getString("kota"));
            model.setId_kecamatan(json.getString("kecamatan"));
            model.setId_kelurahan(json.getString("kelurahan"));
        } catch (Exception e) {

        }

        try {
            // Set to "" before the guarded read so that a missing link key leaves an empty string
            // instead of null. The same pattern below gives "" or 0 defaults for id_kategori,
            // no_kartu, id_agen, link_upload, norek_witami, foto_ktp and the numeric fields.
            model.setLink("");
            try {
                model.setLink(json.getString("link"));
            } catch (Exception e) {

            }

            model.setId_kategori("");
            try {
                model.setId_kategori(json.getString("id_kategori"));
            } catch (Exception e) {

            }

            try {
                model.setKeterangan(json.getString("keterangan"));
            } catch (Exception e) {

            }

            try {
                // kode is read from the key id_kode.
                model.setKode(json.getString("id_kode"));
            } catch (Exception e) {

            }

            try {
                model.setHp_agen(json.getString("hp_agen"));
            } catch (Exception e) {

            }

            try {
                model.setImage(json.getString("image"));
            } catch (Exception e) {

            }

            try {
                model.setDesc_agen(json.getString("desc_agen"));
            } catch (Exception e) {

            }

            try {
                // Read in this order, so a missing tgl_lahir also skips jenis_kelamin, no_ktp and
                // npwp. no_npwp is read from the key npwp.
                model.setTempat_lahir(json.getString("tempat_lahir"));
                model.setTgl_lahir(json.getString("tgl_lahir"));
                model.setJenis_kelamin(json.getString("jenis_kelamin"));
                model.setNo_ktp(json.getString("no_ktp"));
                model.setNo_npwp(json.getString("npwp"));

            } catch (Exception e) {

            }

            try {
                model.setNm_provinsi(json.getString("nm_provinsi"));
                model.setNm_kota(json.getString("nm_kota"));
                model.setNm_kecamatan(json.getString("nm_kecamatan"));
                model.setNm_kelurahan(json.getString("nm_kelurahan"));

            } catch (Exception e) {

            }

            model.setNo_kartu("");
            try {
                model.setNo_kartu(json.getString("no_kartu"));
            } catch (Exception e) {
            }

            model.setId_agen("");
            try {
                // The id_agen field is read from id_rt, not from id_agen, which went into id
                // above.
                model.setId_agen(json.getString("id_rt"));
            } catch (Exception e) {
            }

            model.setLink_upload("");
            try {
                model.setLink_upload(json.getString("link_upload"));
            } catch (Exception e) {
            }

            model.setNorek_witami("");
            try {
                model.setNorek_witami(json.getString("norek_witami"));
            } catch (Exception e) {
            }

            model.setSaldo_pinjaman(0);
            // getDouble also accepts a numeric string, so "1500" becomes 1500.0. A missing key or
            // a non-numeric value leaves the 0 set just above.
            try {
                model.setSaldo_pinjaman(json.getDouble("saldo_pinjaman"));
            } catch (Exception e) {

            }

            model.setSaldoWitami(0);
            try {
                // saldoWitami is read from saldo_true, and saldoMinus below is read from
                // total_minus.
                model.setSaldoWitami(json.getDouble("saldo_true"));
            } catch (Exception e) {

            }

            model.setSaldoMinus(0);
            try {
                model.setSaldoMinus(json.getDouble("total_minus"));
            } catch (Exception e) {

            }

            model.setStatus_streaming(0);
            try {
                // status_streaming falls back to 0 when the key is missing or is not an integer.
                model.setStatus_streaming(json.getInt("status_streaming"));
            } catch (Exception e) {

            }

            model.setFoto_ktp("");
            try {
                model.setFoto_ktp(json.getString("foto_ktp"));
            } catch (Exception e) {
            }

            try {
                // jenis_kelamin is read a second time here, so it is set even when an earlier key
                // in the tempat_lahir group was missing. gelar is skipped if jenis_kelamin is
                // absent.
                model.setJenis_kelamin(json.getString("jenis_kelamin"));
                model.setGelar(json.getString("gelar"));
            } catch (Exception e) {

            }

            try {
                // Account number, holder name and bank name form one group, so a missing atas_nama
                // leaves nm_bank unset too.
                model.setNo_rekening(json.getString("no_rekening"));
                model.setAtas_nama(json.getString("atas_nama"));
                model.setNm_bank(json.getString("nm_bank"));

            } catch (Exception e) {

            }



            // These reads have no try of their own. A missing key, such as alamat, jumps to the
            // outer catch and skips everything after it, including no_hp, the totals, tipe_user,
            // tipe and status. alamat fills alm_agen.
            model.setAlm_agen(json.getString("alamat"));
            model.setPassword(json.getString("password"));
            model.setReal_password(json.getString("real_password"));
            model.setPin(json.getString("pin"));
            model.setReal_pin(json.getString("real_pin"));
            model.setEmail(json.getString("email"));
            model.setDate_created(json.getString("date_created"));
            model.setDate_updated(json.getString("date_updated"));

            // no_hp is read after the credential and date keys, so it stays unset whenever any of
            // them is missing.
            model.setNo_hp(json.getString("no_hp"));

            try{
                // A failure at total_belanja also skips total_pelanggan and total_komisi.
                model.setTotal_belanja(json.getInt("total_belanja"));
                model.setTotal_pelanggan(json.getInt("total_pelanggan"));
                // total_komisi is read with getInt, so with org.json a value such as 12.75 becomes
                // 12 before it is stored as the double 12.0.
                model.setTotal_komisi(json.getInt("total_komisi"));
            }catch (Exception e){

            }

            try{
                // tipe_user has its own try, so a missing key leaves it at 0 without blocking tipe
                // and status.
                model.setTipe_user(json.getInt("tipe_user"));
            }catch (Exception e){

            }

            // tipe and status are read last and without a guard, so any earlier failure in this
            // outer block leaves tipe at 0. getSaldo then reports saldo rather than saldoWitami.
            model.setTipe(json.getInt("tipe"));
            model.setStatus(json.getInt("status"));

        } catch (Exception ex) {
            // Only a stack trace is printed, and the partly filled model is still returned.
            ex.printStackTrace();
        }

        return model;

    }
}
