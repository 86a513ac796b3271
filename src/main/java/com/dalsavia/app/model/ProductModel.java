/*
 * Holds one product record as mutable fields, mostly Strings and ints, with a plain get/set pair
 * for each, and builds an instance from a JSON object string through the static setModelFromJSON.
 * The parser always returns a new object and catches every exception itself. A key that is absent
 * or cannot be converted leaves its field at the Java default: null, 0 or 0.0. How the reads are
 * grouped into try blocks decides which fields survive a partial payload, so a default value may
 * simply mean the key was not sent.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class ProductModel {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String id;
    String kd;
    String nm;
    String ket;
    String ket_eng;
    /**
     * image through image5 are read only inside the block that starts with the image key. image2
     * to image5 share one try, so the first missing one stops the rest; for example, a missing
     * image3 also leaves image4 and image5 null.
     */
    String image, video, image2, image3, image4, image5, date_expired;
    int harga_beli;
    int harga_dasar;
    int harga_jual;
    int diskon;
    int komisi;
    int poin;
    int stok;
    String satuan;
    int tipe;
    int ongkir, total_jual;
    int status;
    String date_created;
    String date_updated;
    /**
     * min_order is filled from the JSON key minimal_order, not from a key matching its own name.
     */
    int qty, min_order, fee1, fee2, fee3;
    int is_promo;
    int is_amal;
    String id_kategori;
    String latitude;
    String id_wishlist;
    String ket_ar;
    int total_wishlist;
    String id_produsen, id_kota_kurir, id_provinsi_kurir, id_kecamatan_kurir, id_info, id_produk_agen;
    /**
     * id_prop, id_kec and id_kel are filled from the keys id_provinsi, id_kecamatan and
     * id_kelurahan.
     */
    String id_kec, id_kel, id_prop, id_kota;
    int is_iklan;
    /**
     * Read with getDouble, so an integer JSON value such as 4 is stored as 4.0.
     */
    double rating;
    int total_rating;
    String qrcode, no_sertifikat, no_hp;
    double berat;
    String id_tokoh;
    String nm_provinsi, nm_kota, alamat, nm_kecamatan, nm_kelurahan, nm_depo;

    /**
     * Set only when the JSON has a distance key; otherwise it stays 0.0, which looks the same as a
     * real zero distance.
     */
    double distance;

    /**
     * Every accessor below stores or returns the field as given, with no checks, so null, negative
     * or out-of-range values pass straight through.
     */
    public String getId_produk_agen() {
        return id_produk_agen;
    }

    public void setId_produk_agen(String id_produk_agen) {
        this.id_produk_agen = id_produk_agen;
    }

    public String getDate_expired() {
        return date_expired;
    }

    public void setDate_expired(String date_expired) {
        this.date_expired = date_expired;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }


    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getNm_kelurahan() {
        return nm_kelurahan;
    }

    public void setNm_kelurahan(String nm_kelurahan) {
        this.nm_kelurahan = nm_kelurahan;
    }

    public String getNm_kecamatan() {
        return nm_kecamatan;
    }

    public void setNm_kecamatan(String nm_kecamatan) {
        this.nm_kecamatan = nm_kecamatan;
    }

    public String getNm_depo() {
        return nm_depo;
    }

    public void setNm_depo(String nm_depo) {
        this.nm_depo = nm_depo;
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

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }


    public double getBerat() {
        return berat;
    }

    public void setBerat(double berat) {
        this.berat = berat;
    }

    public String getId_produsen() {
        return id_produsen;
    }

    public void setId_produsen(String id_produsen) {
        this.id_produsen = id_produsen;
    }

    public String getId_provinsi_kurir() {
        return id_provinsi_kurir;
    }

    public void setId_provinsi_kurir(String id_provinsi_kurir) {
        this.id_provinsi_kurir = id_provinsi_kurir;
    }

    public String getId_kota_kurir() {
        return id_kota_kurir;
    }

    public void setId_kota_kurir(String id_kota_kurir) {
        this.id_kota_kurir = id_kota_kurir;
    }

    public String getId_kecamatan_kurir() {
        return id_kecamatan_kurir;
    }

    public void setId_kecamatan_kurir(String id_kecamatan_kurir) {
        this.id_kecamatan_kurir = id_kecamatan_kurir;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getId_tokoh() {
        return id_tokoh;
    }

    public void setId_tokoh(String id_tokoh) {
        this.id_tokoh = id_tokoh;
    }

    public String getId_info() {
        return id_info;
    }

    public void setId_info(String id_info) {
        this.id_info = id_info;
    }

    public int getIs_amal() {
        return is_amal;
    }

    public void setIs_amal(int is_amal) {
        this.is_amal = is_amal;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getTotal_jual() {
        return total_jual;
    }

    public void setTotal_jual(int total_jual) {
        this.total_jual = total_jual;
    }

    public int getOngkir() {
        return ongkir;
    }

    public void setOngkir(int ongkir) {
        this.ongkir = ongkir;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getKet_ar() {
        return ket_ar;
    }

    public void setKet_ar(String ket_ar) {
        this.ket_ar = ket_ar;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getNo_sertifikat() {
        return no_sertifikat;
    }

    public void setNo_sertifikat(String no_sertifikat) {
        this.no_sertifikat = no_sertifikat;
    }

    public int getIs_iklan() {
        return is_iklan;
    }

    public void setIs_iklan(int is_iklan) {
        this.is_iklan = is_iklan;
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

    public String getId_wishlist() {
        return id_wishlist;
    }

    public void setId_wishlist(String id_wishlist) {
        this.id_wishlist = id_wishlist;
    }

    public int getTotal_wishlist() {
        return total_wishlist;
    }

    public void setTotal_wishlist(int total_wishlist) {
        this.total_wishlist = total_wishlist;
    }

    public String getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(String id_kategori) {
        this.id_kategori = id_kategori;
    }

    public int getIs_promo() {
        return is_promo;
    }

    public void setIs_promo(int is_promo) {
        this.is_promo = is_promo;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }


    public int getFee1() {
        return fee1;
    }

    public void setFee1(int fee1) {
        this.fee1 = fee1;
    }

    public int getFee2() {
        return fee2;
    }

    public void setFee2(int fee2) {
        this.fee2 = fee2;
    }

    public int getFee3() {
        return fee3;
    }

    public void setFee3(int fee3) {
        this.fee3 = fee3;
    }

    public int getMin_order() {
        return min_order;
    }

    public void setMin_order(int min_order) {
        this.min_order = min_order;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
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

    public String getKet_eng() {
        return ket_eng;
    }

    public void setKet_eng(String ket_eng) {
        this.ket_eng = ket_eng;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getHarga_beli() {
        return harga_beli;
    }

    public void setHarga_beli(int harga_beli) {
        this.harga_beli = harga_beli;
    }

    public int getHarga_dasar() {
        return harga_dasar;
    }

    public void setHarga_dasar(int harga_dasar) {
        this.harga_dasar = harga_dasar;
    }

    public int getDiskon() {
        return diskon;
    }

    public void setDiskon(int diskon) {
        this.diskon = diskon;
    }

    public int getHarga_jual() {
        return harga_jual;
    }

    public void setHarga_jual(int harga_jual) {
        this.harga_jual = harga_jual;
    }

    public int getKomisi() {
        return komisi;
    }

    public void setKomisi(int komisi) {
        this.komisi = komisi;
    }

    public int getPoin() {
        return poin;
    }

    public void setPoin(int poin) {
        this.poin = poin;
    }

    public int getStok() {
        return stok;
    }

    public void setStok(int stok) {
        this.stok = stok;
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

    /**
     * Parses data as a JSON object and copies known keys into a new ProductModel. An invalid JSON
     * string yields a model with every field at its default. id_produk, nm_produk, kd_produk and
     * ket_produk are read first, and a failure on any of them skips every later read. After that,
     * each try group is independent, but inside a group the first failing key stops the keys after
     * it. Stack traces are printed for outer and core failures, while most optional groups fail
     * silently.
     */
    public static ProductModel setModelFromJSON(String data) {

        ProductModel m = new ProductModel();
        try {
            // A string that is not a JSON object throws here and lands in the outermost catch, so
            // the caller gets a model with null strings and zero numbers.
            JSONObject j = new JSONObject(data);

            try{
                // These four reads gate the whole record. If nm_produk is missing, id is already
                // stored, but nm, kd, ket and every optional field below stay unset, because
                // control jumps straight to the matching catch.
                m.setId(j.getString("id_produk"));
                m.setNm(j.getString("nm_produk"));
                m.setKd(j.getString("kd_produk"));
                m.setKet(j.getString("ket_produk"));

                try {
                    // A missing key ends the group. With no_hp present and nm_depo absent, no_hp
                    // is stored, but nm_provinsi, nm_kota and alamat are skipped even if the JSON
                    // carries them.
                    m.setNo_hp(j.getString("no_hp"));
                    m.setNm_depo(j.getString("nm_depo"));
                    m.setNm_provinsi(j.getString("nm_provinsi"));
                    m.setNm_kota(j.getString("nm_kota"));
                    m.setAlamat(j.getString("alamat"));
                }catch (Exception e){

                }

                try {
                    m.setId_produk_agen(j.getString("id_produk_agen"));
                }catch (Exception e){

                }

                try {
                    m.setDate_expired(j.getString("date_expired"));
                } catch (Exception e) {

                }
                try {
                    // If id_provinsi is missing, id_kota is not read either and stays null.
                    m.setId_prop(j.getString("id_provinsi"));
                    m.setId_kota(j.getString("id_kota"));
                } catch (Exception e) {

                }
                try {
                    // The two ids and two names form one group, so a missing id_kelurahan also
                    // leaves nm_kecamatan and nm_kelurahan null.
                    m.setId_kec(j.getString("id_kecamatan"));
                    m.setId_kel(j.getString("id_kelurahan"));
                    m.setNm_kecamatan(j.getString("nm_kecamatan"));
                    m.setNm_kelurahan(j.getString("nm_kelurahan"));
                }catch (Exception e){

                }
                //id_tokoh
                try{
                    m.setId_tokoh(j.getString("id_tokoh"));
                }catch (Exception e){

                }
                try{
                    m.setDistance(j.getDouble("distance"));
                }catch (Exception e){

                }

                try{
                    m.setVideo(j.getString("video"));
                }catch (Exception e){

                }

                try{
                    // Weight is read as a double; when the key is absent, berat stays 0.0.
                    m.setBerat(j.getDouble("berat"));
                }catch (Exception e){

                }
                try{
                    // id_produsen gates the three courier location ids after it: without it, none
                    // of them are read.
                    m.setId_produsen(j.getString("id_produsen"));
                    m.setId_kota_kurir(j.getString("id_kota_kurir"));
                    m.setId_provinsi_kurir(j.getString("id_provinsi_kurir"));
                    m.setId_kecamatan_kurir(j.getString("id_kecamatan_kurir"));
                }catch (Exception e){

                }

                try {
                    // is_promo, is_amal and is_iklan each have their own try, so one absent key
                    // does not affect the others; an absent key leaves its field at 0.
                    m.setIs_promo(j.getInt("is_promo"));
                }catch (Exception e){

                }
                try {
                    m.setIs_amal(j.getInt("is_amal"));
                }catch (Exception e){

                }
                try {
                    m.setIs_iklan(j.getInt("is_iklan"));
                }catch (Exception e){

                }
                try{
                    // latitude is stored as a String. Because it is read first in this group, a
                    // payload without latitude also loses ongkir and total_jual.
                    m.setLatitude(j.getString("latitude"));
                    m.setOngkir(j.getInt("ongkir"));
                    m.setTotal_jual(j.getInt("total_jual"));
                }catch (Exception e){

                }
                try {
                    m.setTotal_wishlist(j.getInt("total_wishlist"));
                }catch (Exception e){

                }
                try {
                    m.setId_kategori(j.getString("id_kategori"));
                }catch (Exception e){

                }
                try {
                    m.setId_info(j.getString("id_info"));
                }catch (Exception e){

                }
                try {
                    m.setNo_hp(j.getString("no_hp"));
                }catch (Exception e){

                }
                try {
                    m.setNo_sertifikat(j.getString("no_sertifikat"));
                }catch (Exception e){

                }
                try {
                    m.setId_wishlist(j.getString("id_wishlist"));
                }catch (Exception e){

                }

                try{
                    // total_rating and rating are read in separate blocks, so either can be
                    // present without the other.
                    m.setTotal_rating(j.getInt("total_rating"));
                }catch (Exception e){

                }

                try{
                    m.setRating(j.getDouble("rating"));
                }catch (Exception e){

                }

                try {
                    // The translated descriptions come from ket_produk_eng and ket_produk_ar, each
                    // in its own try, so either may be null while ket is set.
                    m.setKet_eng(j.getString("ket_produk_eng"));
                }catch (Exception e){

                }

                try {
                    m.setKet_ar(j.getString("ket_produk_ar"));
                }catch (Exception e){

                }

                try {
                    m.setQrcode(j.getString("qrcode"));
                }catch (Exception e){

                }

                try {
                    // image gates the core listing fields. With no image key, the dates, satuan,
                    // prices, stock, fees, tipe and status all keep their defaults, and a stack
                    // trace is printed.
                    m.setImage(j.getString("image"));
                    try {
                        m.setImage2(j.getString("image2"));
                        m.setImage3(j.getString("image3"));
                        m.setImage4(j.getString("image4"));
                        m.setImage5(j.getString("image5"));
                    } catch (Exception e) {

                    }
                    // These reads sit directly in the image block. A failure on, say, satuan also
                    // skips harga_dasar, harga_jual, the min_order/stok and fee groups, tipe and
                    // status.
                    m.setDate_created(j.getString("date_created"));
                    m.setDate_updated(j.getString("date_updated"));
                    m.setSatuan(j.getString("satuan"));
                    m.setHarga_dasar(j.getInt("harga_dasar"));
                    m.setHarga_jual(j.getInt("harga_jual"));

                    try{
                        // If minimal_order is missing, stok is not read and stays 0. Unlike the
                        // neighbouring groups, this failure prints its stack trace.
                        m.setMin_order(j.getInt("minimal_order"));
                        m.setStok(j.getInt("stok"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    try {
                        // diskon gates poin and fee1 to fee3. A payload with diskon and poin but
                        // no fee1 keeps fee2 and fee3 at 0 even when they are present.
                        m.setDiskon(j.getInt("diskon"));
                        m.setPoin(j.getInt("poin"));
                        m.setFee1(j.getInt("fee1"));
                        m.setFee2(j.getInt("fee2"));
                        m.setFee3(j.getInt("fee3"));
                    } catch (Exception e) {

                    }

                    // tipe and status come last, so they are set only when every unguarded read
                    // before them in the image block succeeded.
                    m.setTipe(j.getInt("tipe"));
                    m.setStatus(j.getInt("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even when parsing stopped early. A null id shows that the JSON was invalid or
        // lacked id_produk.
        return m;
    }
}
