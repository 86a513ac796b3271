// Stands in for the app's HTTP backend (the api/<thing>_api.php services, the payment and scan pages and the
// image host) in tests and the launcher. One in-memory state loaded from stubs/server/seed.json; routes by path
// and `action`; answers {"code","message","result":[...]}. Payment gateways are billing services: always unpaid.
package com.dalsavia.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
  static final Map<String, String[]> REC = new HashMap<>();
  static void rec(String type, String keys) {
    REC.put(type, keys.replace("~", "date_created date_updated tipe:i status:i").replace("#", "id_provinsi id_kota id_kecamatan id_kelurahan")
        .replace("%", "nm_provinsi nm_kota nm_kecamatan nm_kelurahan").split(" "));
  }
  static {    // every key of each record type (api.md "Record types"); :i int, :n number, :a array
    rec("member", "id_member kd_member nm_member no_hp email alamat image id_fb no_kartu password real_password pin real_pin saldo:n"
        + " no_ktp foto_ktp total_comment:i id_agen hp_agen ~");
    String prod = "id_produk nm_produk kd_produk ket_produk image image2 image3 image4 image5 satuan harga_dasar:i harga_jual:i no_hp"
        + " nm_depo alamat id_produk_agen date_expired # % id_tokoh distance:n video berat:n id_produsen id_kota_kurir"
        + " id_provinsi_kurir id_kecamatan_kurir is_promo:i is_amal:i is_iklan:i latitude ongkir:i total_jual:i total_wishlist:i"
        + " id_kategori id_info no_sertifikat id_wishlist total_rating:i rating:n ket_produk_eng ket_produk_ar qrcode"
        + " minimal_order:i stok:i diskon:i poin:i fee1:i fee2:i fee3:i is_paket:i id_depo ~";
    rec("produk", prod);
    rec("fav", prod + " id_member");
    rec("order", "id_order no_order total_harga:i harga:i fee_agen:i fee_company:i fee_opr:i fee_masteragen:i donasi:i poin:i"
        + " ongkir:i nilai_voucher:i ppn:i infaq:i no_tiket:i alamat_kirim kd_payment nm_payment link_payment bank no_rekening"
        + " atas_nama kode_voucher email no_hp no_ktp no_kartu tipe_payment authentication_key ket_bayar catatan # %"
        + " id_member id_produk nm_produk qty:i ~");
    rec("transfer", "id_transfer no_transfer no_hp_pengirim nm_pengirim email_pengirim image_pengirim no_hp_penerima nm_penerima"
        + " email_penerima image_penerima nominal:i ~");
    rec("withdrawal", "id_withdrawal no_withdrawal id_member nm_member no_hp nominal:i bank no_rekening atas_nama keterangan ~");
    rec("topup", "id_topup kd_topup id_member no_hp nominal:i biaya_admin:i total:i kd_payment nm_payment bank no_rekening"
        + " atas_nama link_payment ~");
    rec("info", "id_info id_agen id_subkategori nm_subkategori latitude total_read:i nm_agen no_hp email nm_provinsi nm_kota"
        + " title_info desc_info title_info_eng desc_info_eng title_info_ar desc_info_ar link image image2 image3 image4 image5"
        + " video video2 video3 video4 video5 data_file data_file_arab id_kategori status_read:i ~");
    rec("subkategori", "id_subkategori id_kategori nm_kategori nm_subkategori nm_subkategori_eng nm_subkategori_ar link kd_ly"
        + " image image_eng image_ar jumlah_info:i urutan:i ~");
    rec("kategori", "id_kategori nm_kategori image link urutan:i ~");
    rec("slide", "id_slide title_slide desc_slide image ~");
    rec("notif", "id_notif id_member nm_notif desc_notif image status_read:i ~");
    rec("setting", "id_setting nm_setting nilai_idr nilai_persen keterangan tipe:i status:i");
    rec("payment", "id_payment kd_payment nm_payment biaya_admin:i bank no_rekening atas_nama tipe:i status:i");
    rec("provinsi", "id_provinsi nm_provinsi");
    rec("kota", "id_kota nm_kota id_provinsi");
    rec("kecamatan", "id_kecamatan nm_kecamatan id_kota");
    rec("kelurahan", "id_kelurahan nm_kelurahan id_kecamatan");
    rec("depo", "id_depo nm_depo no_hp alamat id_kota nm_kota nm_provinsi latitude distance:n");
    rec("agen", "id_agen kd_agen nm_agen saldo:n agama provinsi kota kecamatan kelurahan link id_kategori keterangan id_kode hp_agen"
        + " image desc_agen tempat_lahir tgl_lahir jenis_kelamin no_ktp npwp % no_kartu id_rt link_upload norek_witami"
        + " saldo_pinjaman:n saldo_true:n total_minus:n status_streaming:i foto_ktp gelar no_rekening atas_nama nm_bank alamat"
        + " password real_password pin real_pin email no_hp total_belanja:i total_pelanggan:i total_komisi:i tipe_user:i ~");
    rec("klinik", "id_klinik kd_klinik nm_klinik deskripsi image latitude alamat kuota:i video # % ~");
    rec("jadwal", "id_jadwal no_pasien id_member id_klinik nm_klinik nm_pasien tgl_lahir no_hp alamat keluhan tanggal image"
        + " status:i date_created date_updated");
    rec("pemilu_detail", "id_pemilu_detail id_pemilu id_dapil id_partai no_urut nm_kandidat nm_paslon gelar_depan gelar_belakang"
        + " nm_partai agama jenis_kelamin total_suara:i is_partai:i image keterangan nm_pemilu nm_dapil ~");
    rec("tps", "id_tps nm_tps is_suara:i # % images:a total_paslon1:i total_paslon2:i total_pemilih:i pria:i wanita:i id_caleg ~");
    rec("suaraprov", "id_provinsi nm_provinsi total_paslon1:i total_paslon2:i total_pemilih:i");
    rec("suara", "id_suara id_saksi id_pemilu id_dapil suara_sah:i suara_tidak_sah:i suara_baru:i total_pemilih:i id_tps_master"
        + " kd_tps no_hp nm_saksi no_tps rt_rw foto nm_dapil nm_pemilu pemenang latitude keterangan # % id_tps ~");
    rec("suara_image", "id_suara_image id_suara nm_image image no_urut ~");
    rec("zakat", "id_zakat id_member tipe bank total:i status:i date_created");
  }
  static final String LOGIN = "Silahkan login terlebih dahulu", UNPAID = "BELUM DIBAYAR";
  static final String[] GEO = {"kelurahan", "kecamatan", "kota", "provinsi"};
  static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPYsO8oSYh"
      + "hVMOohuGrAQA4kjMf26XwGQAAAABJRU5ErkJggg==");

  final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
  final Map<String, byte[]> files = new HashMap<>();
  final Random rnd = new Random();
  HttpServer http;
  JsonObject p;   // parameters of the request being answered (query string merged over the body)

  /** Binds 127.0.0.1 on a free port and loads the seed (stubs/server/seed.json, relative to the working dir). */
  public static BackendServer start() {
    try {
      BackendServer b = new BackendServer();
      String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"))), UTF_8);
      JsonObject s = JsonParser.parseString(seed).getAsJsonObject();
      for (String t : s.keySet()) {   // a table is a list of row objects; a leading array names the columns of array rows
        if (!s.get(t).isJsonArray()) continue;
        JsonArray cols = null;
        for (JsonElement e : s.getAsJsonArray(t)) {
          if (e.isJsonArray() && cols == null) { cols = e.getAsJsonArray(); continue; }
          JsonObject r = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
          for (int i = 0; e.isJsonArray() && i < cols.size(); i++)
            if (!e.getAsJsonArray().get(i).isJsonNull()) r.add(cols.get(i).getAsString(), e.getAsJsonArray().get(i));
          b.t(t).add(b.defaults(t, r));
        }
      }
      b.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
      b.http.createContext("/", b::handle);
      b.http.start();
      return b;
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }
  public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
  public void stop() { http.stop(0); }
  /** Copies of the stored rows of a table (member, produk, order, transfer, withdrawal, topup, wishlist, ...). */
  public synchronized List<JsonObject> rows(String table) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject r : t(table)) l.add(r.deepCopy());
    return l;
  }
  /** Copy of the first stored row whose key has that value, or null. */
  public synchronized JsonObject row(String table, String key, String value) {
    JsonObject r = find(table, x -> g(x, key).equals(value));
    return r == null ? null : r.deepCopy();
  }

  JsonObject defaults(String t, JsonObject r) {   // values the seed rows leave out
    String id = g(r, "id_" + t);
    def(r, "status", "1"); def(r, "tipe", "1"); def(r, "date_created", "2019-03-01 08:00:00"); def(r, "date_updated", g(r, "date_created"));
    if ("kategori subkategori info produk slide notif klinik pemilu_detail".contains(t)) def(r, "image", "img/" + t + "/" + id + ".jpg");
    if (t.equals("kategori")) def(r, "link", "subkategori_api.php?action=get_subkategori&ik=" + id);
    if (t.equals("subkategori")) def(r, "link", "info_api.php?action=get_berita&is=" + id);
    return r;
  }
  static void def(JsonObject r, String k, String v) { if (!r.has(k)) r.addProperty(k, v); }

  void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
    int st = 200;
    byte[] out;
    JsonObject q = form(x.getRequestURI().getRawQuery()), b;
    String body = new String(x.getRequestBody().readAllBytes(), UTF_8).trim();
    try { b = JsonParser.parseString(body).getAsJsonObject(); } catch (RuntimeException e) {
      b = form(body);
      try { merge(b, JsonParser.parseString(g(b, "data")).getAsJsonObject()); } catch (RuntimeException ignored) { }
    }
    synchronized (this) {
      p = merge(b, q);
      if (path.startsWith("/api/")) {
        String thing = path.substring(5).replaceAll(".*/", "").replaceAll("(_api)?\\.php$", "");
        JsonObject r;
        try {
          r = thing.equals("inquiry") || thing.equals("payment")    // zakat payment gateway
              ? obj("ACK", "GAGAL", "pesan", "Pembayaran zakat belum tersedia, " + UNPAID)
              : api(thing, s("action"));
        } catch (Fail e) { r = fail(e.getMessage()); } catch (RuntimeException e) { r = res("500", "Permintaan gagal diproses: " + e, List.of()); }
        out = r.toString().getBytes(UTF_8);
      } else if (path.startsWith("/payment/") || path.equals("/scan")) {
        type = "text/html; charset=utf-8";
        String[] page = path.equals("/scan") ? scanPage(s("cd")) : payPage(path.substring(9));
        if (page == null) { st = 404; page = new String[]{"Tidak ditemukan", "Data tidak ditemukan."}; }
        out = ("<html><head><meta charset=\"utf-8\"><title>" + esc(page[0]) + "</title></head><body><h2>" + esc(page[0]) + "</h2>" + page[1]
            + "</body></html>").getBytes(UTF_8);
      } else {
        out = files.get(path.substring(1));
        type = "image/jpeg";
        if (out == null && path.matches("(?i).*\\.(jpe?g|png|gif|webp)$")) { out = PNG; type = "image/png"; }
        if (out == null) { st = 404; type = "text/plain"; out = "Not found".getBytes(UTF_8); }
      }
    }
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(st, out.length);
    try (OutputStream os = x.getResponseBody()) { os.write(out); }
  }

  String[] payPage(String kd) {
    JsonObject o = find("order", x -> is(x, "no_order", kd)), tu = find("topup", x -> is(x, "kd_topup", kd));
    if (o == null && tu == null) return null;
    long total = o != null ? num(o, "total_harga") + num(o, "no_tiket") : num(tu, "total");
    return new String[]{"Tagihan " + kd, "<p>Total tagihan: Rp " + rp(total) + "</p><p><b>Status: " + UNPAID
        + "</b></p><p>Layanan pembayaran belum tersedia.</p>"};
  }

  String[] scanPage(String cd) {
    JsonObject pr = cd.isEmpty() ? null : find("produk", x -> g(x, "qrcode").equalsIgnoreCase(cd));
    if (pr == null) return null;
    JsonObject v = v("produk", pr);
    return new String[]{g(v, "nm_produk"), "<p>Kode: " + g(v, "kd_produk") + "<br>Produsen: " + g(v, "nm_depo") + "<br>No. sertifikat uji lab: "
        + g(v, "no_sertifikat") + "<br>Berlaku s/d: " + g(v, "date_expired") + "</p><p>" + g(v, "ket_produk") + "</p>"};
  }

  // Plain reads: "table[:record type] filters"; key=param, key?=param (skipped when the param is empty), key:value; ^key sorts,
  // - lists newest first; no spec lists nothing (unused catalogues).
  static final Map<String, String> LISTS = new HashMap<>();
  static {
    for (String l : ("setting.get_setting_all setting|kategori.get_produk_payment payment status:1|agen.get_agen agen|"
        + "kategori.get_kategori kategori status:1 tipe?=tp ^urutan|produk_paket.get_produk produk status:1 is_paket:1 -|"
        + "provinsi.get_provinsi provinsi|kota.get_kota kota|kecamatan.get_bykota kecamatan id_kota=id|"
        + "kelurahan.get_bykecamatan kelurahan id_kecamatan=id|slide.get_bytipe slide status:1 tipe=tp|"
        + "info.get_info info status:1 tipe?=tp id_kategori?=ik id_subkategori?=is -|info.get_byid info id_info=id|"
        + "subkategori.get_subkategori subkategori status:1 id_kategori=ik ^urutan|klinik.get_klinik klinik status:1|"
        + "wishlist.get_favorit wishlist:fav id_member=im -|order.get_order_herbal order id_member=im -|"
        + "pemilu.get_capres pemilu_detail id_pemilu:2 ^no_urut|pemilu.get_caleg pemilu_detail id_pemilu=tp ^no_urut|"
        + "suara.get_bysaksi suara id_saksi=is id_pemilu?=ip|tps.get_bykelurahan tps id_kelurahan=id|info_pelajar.get_murid|"
        + "info_pelajar.get_info|info_pelajar.get_beasiswa|product.get|product.get_prefix|polling.get_polling").split("\\|")) {
      String[] kv = l.split(" ", 2);
      LISTS.put(kv[0], kv.length > 1 ? kv[1] : "");
    }
  }
  JsonObject query(String spec) {
    if (spec.isEmpty()) return list(List.of());
    String[] w = spec.split(" "), tt = w[0].split(":");
    List<JsonObject> l = where(tt[0], x -> {
      for (String f : w) {
        String[] kv = f.split("\\??[:=]");
        String want = kv.length < 2 ? null : f.contains(":") ? kv[1] : s(kv[1]);
        if (f != w[0] && want != null && !(f.contains("?") && want.isEmpty()) && !g(x, kv[0]).equals(want)) return false;
      }
      return true;
    });
    for (String f : w) if (f.equals("-")) newest(l); else if (f.startsWith("^")) sorted(l, f.substring(1));
    return list(views(tt.length > 1 ? tt[1] : tt[0], l));
  }

  JsonObject api(String t, String a) {
    if (LISTS.containsKey(t + "." + a)) return query(LISTS.get(t + "." + a));
    JsonObject m, r, pr, pay;
    long nom, id;
    switch (t + "." + a) {
    case "member.login_herbal": {
      String em = s("em").trim();
      m = req(em.contains("@") ? find("member", x -> em.equalsIgnoreCase(g(x, "email"))) : byHp(em), "Nomor HP / email belum terdaftar");
      req(is(m, "password", s("pass")), "Password yang anda masukkan salah");
      return ok("Login berhasil", v("member", m));
    }
    case "member.register_herbal": {
      String h = hp(s("hp"));
      req(h.length() >= 8, "Nomor HP tidak valid");
      req(!s("pass").isEmpty(), "Password harus diisi");
      req(byHp(h) == null, "Nomor HP sudah terdaftar, silahkan login");
      id = nextId("member");
      return ok("Registrasi berhasil", v("member", insert("member", obj("id_member", "" + id, "kd_member", code("M", id), "nm_member",
          s("nm").isBlank() ? h : s("nm").trim(), "no_hp", h, "password", s("pass"), "pin", digits6(), "saldo", 0,
          "no_kartu", String.format("8801%012d", id), "uuid", s("uuid")))));
    }
    case "member.get_byhp": return ok("Data member", v("member", req(byHp(s("hp")), "Member tidak ditemukan")));
    case "member.update_member":
      m = mem("id");
      req(!p.has("em") || s("em").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Format email tidak valid");
      req(!p.has("fn") || !s("fn").isBlank(), "Nama tidak boleh kosong");
      for (String[] k : new String[][]{{"em", "email"}, {"fn", "nm_member"}, {"alm", "alamat"}}) if (p.has(k[0])) put(m, k[1], s(k[0]).trim());
      return ok("Data berhasil diperbarui", v("member", touch(m)));
    case "member.change_password":
      m = mem("ia");
      req(is(m, "password", s("old_pass")), "Password lama tidak sesuai");
      req(!s("pass").isEmpty(), "Password baru harus diisi");
      return ok("Password berhasil diubah", v("member", touch(put(m, "password", s("pass")))));
    case "member.change_pin":
      m = mem("ia");
      req(is(m, "pin", s("old_pin")), "PIN lama tidak sesuai");
      req(s("pin").matches("\\d{6}"), "PIN baru harus 6 digit angka");
      return ok("PIN berhasil diubah", v("member", touch(put(m, "pin", s("pin")))));
    case "member.update_foto_herbal":
      m = mem("im");
      if (!s("image").isEmpty()) touch(put(m, "image", save("img/member/")));
      return ok("Upload sukses", v("member", m));
    case "member.update_ktp":
      m = mem("im");
      req(!s("no_ktp").isBlank() || !s("image").isEmpty(), "Nomor KTP atau foto KTP harus diisi");
      if (!s("no_ktp").isBlank()) put(m, "no_ktp", s("no_ktp").trim());
      if (!s("image").isEmpty()) put(m, "foto_ktp", save("img/ktp/"));
      return ok("Data KTP berhasil disimpan", v("member", touch(m)));
    case "komentar.insert_komentar_herbal": case "komentar.insert_komentar":
      mem("im");
      req(s("kom").trim().length() >= 3, "Komentar minimal 3 karakter");
      insert("komentar", obj("id_member", s("im"), "isi", s("kom").trim(), "sumber", a.endsWith("herbal") ? "herbal" : "umum"));
      return ok("Terima kasih atas kritik dan saran anda");
    // ---- favourites, orders
    case "wishlist.insert_favorit": {
      mem("im");
      pr = req(byId("produk", s("ip")), "Produk tidak ditemukan");
      String ipa = s("ipa").isEmpty() ? g(pr, "id_produk_agen") : s("ipa");
      if (find("wishlist", x -> is(x, "id_member", s("im")) && is(x, "id_produk", s("ip")) && is(x, "id_produk_agen", ipa)) == null)
        insert("wishlist", obj("id_member", s("im"), "id_produk", s("ip"), "id_produk_agen", ipa));
      return ok("Produk disimpan ke favorit");
    }
    case "wishlist.delete":
      t("wishlist").removeIf(x -> is(x, "id_member", s("im")) && (s("ipa").isEmpty() ? is(x, "id_produk", s("ip")) : is(x, "id_produk_agen", s("ipa"))));
      return ok("Produk dihapus dari favorit");
    case "order.order_herbal": case "order.order_halal_thoyyiban": {
      m = mem("im");
      pr = req(byId("produk", s("ip")), "Produk tidak ditemukan");
      long qty = n("qty"), min = Math.max(1, num(pr, "minimal_order")), max = num(setting("MAX_BUY"), "nilai_idr"), stok = num(pr, "stok");
      req(qty >= min, "Jumlah pesanan minimal " + min);
      req(max < 1 || qty <= max, "Jumlah pesanan maksimal " + max);
      req(qty <= stok, "Stok produk tidak mencukupi, sisa " + stok);
      id = nextId("order");
      nom = num(pr, "harga_jual") * qty;
      String no = code("ORD", id), msg = "Pesanan " + no + " sebesar Rp " + rp(nom) + " berhasil disimpan";
      r = obj("id_order", "" + id, "no_order", no, "id_member", s("im"), "id_produk", s("ip"), "nm_produk", g(pr, "nm_produk"), "qty", qty,
          "harga", num(pr, "harga_jual"), "total_harga", nom, "catatan", s("ct"), "tipe", a.equals("order_herbal") ? 1 : 2, "status", 0,
          "link_payment", "/payment/" + no, "ket_bayar", "Menunggu pembayaran");
      if (a.equals("order_herbal")) {
        req(!s("ak").isBlank(), "Alamat pengiriman harus diisi");
        req(byId("kelurahan", s("kl")), "Silahkan pilih kelurahan tujuan pengiriman");
        pay = req(find("payment", x -> g(x, "kd_payment").equalsIgnoreCase(s("kp"))), "Metode pembayaran tidak dikenal");
        put(r, "alamat_kirim", s("ak"), "id_kelurahan", s("kl"), "kd_payment", g(pay, "kd_payment"), "tipe_payment", s("tp"), "uuid", s("uuid"));
        if (is(pay, "kd_payment", "deposit")) {
          req(num(m, "saldo") >= nom, "Saldo deposit anda tidak mencukupi");
          put(m, "saldo", num(m, "saldo") - nom);
          put(r, "status", 1, "link_payment", "", "ket_bayar", "Dibayar dengan saldo deposit");
          msg += " dan dibayar dengan saldo deposit.";
        } else {
          put(r, "no_tiket", 100 + id * 37 % 900);   // unique transfer code added to the amount
          msg += ", silahkan lakukan pembayaran.";
        }
      }
      put(pr, "stok", stok - qty, "total_jual", num(pr, "total_jual") + qty);
      return ok(msg, v("order", insert("order", r)));
    }
    // ---- deposit: transfer, top-up; withdrawal
    case "deposit.transfer": {
      m = req(byHp(s("hpa")), LOGIN);
      JsonObject to = byHp(s("hpt"));
      nom = n("nom");
      req(is(m, "pin", s("pin")), "PIN yang anda masukkan salah");
      req(nom > 0, "Nominal transfer tidak valid");
      req(to, "Nomor HP tujuan tidak terdaftar");
      req(to != m, "Tidak dapat transfer ke nomor sendiri");
      req(num(m, "saldo") >= nom, "Saldo deposit anda tidak mencukupi");
      put(m, "saldo", num(m, "saldo") - nom);
      put(to, "saldo", num(to, "saldo") + nom);
      id = nextId("transfer");
      r = insert("transfer", obj("id_transfer", "" + id, "no_transfer", code("TRF", id), "id_pengirim", g(m, "id_member"),
          "id_penerima", g(to, "id_member"), "nominal", nom));
      return ok("Transfer Rp " + rp(nom) + " ke " + g(to, "nm_member") + " berhasil", v("transfer", r));
    }
    case "deposit.get_transfer": {
      String im = g(me(), "id_member");
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : newest(where("transfer", y -> is(y, "id_pengirim", im) || is(y, "id_penerima", im))))
        l.add(put(v("transfer", x), "tipe", is(x, "id_pengirim", im) ? 1 : 2));   // 1 sent, 2 received
      return list(l);
    }
    case "deposit.topup":
      m = me();
      nom = n("nom");
      req(nom > 0, "Nominal top up tidak valid");
      pay = req(find("payment", x -> g(x, "kd_payment").equalsIgnoreCase(s("kd"))), "Metode pembayaran tidak dikenal");
      req(!is(pay, "kd_payment", "deposit"), "Top up tidak dapat dibayar dengan saldo deposit");
      id = nextId("topup");
      String kd = code("TU", id);
      nom += num(pay, "biaya_admin");
      r = insert("topup", obj("id_topup", "" + id, "kd_topup", kd, "id_member", g(m, "id_member"), "no_hp", g(m, "no_hp"), "nominal", n("nom"),
          "biaya_admin", num(pay, "biaya_admin"), "total", nom, "kd_payment", g(pay, "kd_payment"), "status", 0, "link_payment", "/payment/" + kd));
      return ok("Permintaan top up " + kd + " sebesar Rp " + rp(nom) + " berhasil dibuat, silahkan lakukan pembayaran", v("topup", r));
    case "deposit.get_topup": case "withdrawal.get_bymember": {
      String im = g(me(), "id_member"), tb = t.equals("deposit") ? "topup" : "withdrawal";
      return list(views(tb, newest(where(tb, x -> is(x, "id_member", im)))));
    }
    case "withdrawal.withdrawal_member":
      m = me();
      nom = n("nom");
      req(is(m, "pin", s("pin")), "PIN yang anda masukkan salah");
      req(nom > 0, "Nominal pencairan tidak valid");
      req(!s("bk").isBlank() && !s("nr").isBlank() && !s("an").isBlank(), "Data rekening tujuan harus dilengkapi");
      req(num(m, "saldo") >= nom, "Saldo deposit anda tidak mencukupi");
      put(m, "saldo", num(m, "saldo") - nom);
      id = nextId("withdrawal");
      r = insert("withdrawal", obj("id_withdrawal", "" + id, "no_withdrawal", code("WD", id), "id_member", g(m, "id_member"), "nominal", nom,
          "bank", s("bk"), "no_rekening", s("nr"), "atas_nama", s("an"), "keterangan", "Menunggu proses admin", "status", 0));
      return ok("Permintaan pencairan Rp " + rp(nom) + " berhasil dikirim, menunggu proses admin", v("withdrawal", r));
    // ---- catalogue and content (plain reads are in LISTS)
    case "produk.get_produk": {
      String nm = s("nm").trim().toLowerCase(), ik = s("ik"), kt = s("kt");
      List<JsonObject> l = views("produk", newest(where("produk", x -> active(x) && g(x, "nm_produk").toLowerCase().contains(nm)
          && (ik.isEmpty() || is(x, "id_kategori", ik)))));
      l.removeIf(x -> !kt.isEmpty() && !is(x, "id_kota", kt));
      return list(l);
    }
    case "produk.cek_produk": {   // tp 1 name, 2 producer, 3 certificate number
      String qy = s("qy").trim().toLowerCase(), key = s("tp").equals("2") ? "nm_depo" : s("tp").equals("3") ? "no_sertifikat" : "nm_produk";
      req(!qy.isEmpty(), "Kata kunci pencarian harus diisi");
      List<JsonObject> l = views("produk", where("produk", this::active));
      l.removeIf(x -> !g(x, key).toLowerCase().contains(qy));
      return list(n("lt") > 0 && l.size() > n("lt") ? l.subList(0, (int) n("lt")) : l);
    }
    case "agen.get_byproduk":
      return list(views("agen", where("agen", x -> find("produk_agen", y -> is(y, "id_produk", s("ip")) && is(y, "id_agen", g(x, "id_agen"))) != null)));
    case "depo.get_depo": {
      List<JsonObject> l = views("depo", t("depo"));
      if (s("lat").contains(",")) {
        for (JsonObject x : l) put(x, "distance", dist(s("lat"), g(x, "latitude")));
        l.sort(Comparator.comparingDouble(x -> x.get("distance").getAsDouble()));
      }
      return list(l);
    }
    case "info.get_berita":   // news, plus every info row filed under a sub-category (NewsActivity filters those itself)
      return list(views("info", newest(where("info", x -> active(x) && (num(x, "tipe") == 1 || !g(x, "id_subkategori").isEmpty())
          && (s("ik").isEmpty() || is(x, "id_kategori", s("ik"))) && (s("is").isEmpty() || is(x, "id_subkategori", s("is")))))));
    // ---- notifications, clinic
    case "notif.get_notif": return list(views("notif", newest(where("notif", x -> is(x, "id_member", s("im")) && num(x, "status") != 0))));
    case "notif.update_read": case "notif.update_status":
      r = req(byId("notif", s("id")), "Notifikasi tidak ditemukan");
      touch(a.equals("update_read") ? put(r, "status_read", 1) : put(r, "status", n("st")));
      return ok("Status notifikasi diperbarui");
    case "klinik.register": {
      m = me();
      JsonObject k = req(byId("klinik", s("ik")), "Silahkan pilih klinik tujuan");
      String tgl = s("tgl").isBlank() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : s("tgl").trim();
      req(!s("nm").isBlank(), "Nama pasien harus diisi");
      req(tgl.matches("\\d{4}-\\d{2}-\\d{2}"), "Format tanggal kunjungan tidak valid");
      req(num(k, "kuota") < 1 || where("jadwal", x -> is(x, "id_klinik", g(k, "id_klinik")) && is(x, "tanggal", tgl) && num(x, "status") < 3).size()
          < num(k, "kuota"), "Kuota " + g(k, "nm_klinik") + " tanggal " + tgl + " sudah penuh");
      id = nextId("jadwal");
      r = insert("jadwal", obj("id_jadwal", "" + id, "no_pasien", code("PS", id), "id_member", g(m, "id_member"), "id_klinik", g(k, "id_klinik"),
          "nm_pasien", s("nm").trim(), "tgl_lahir", s("tl"), "no_hp", g(m, "no_hp"), "alamat", s("almt"), "keluhan", s("kl"),
          "tanggal", tgl, "uuid", s("uuid")));
      return ok("Pendaftaran berhasil. Nomor pasien " + g(r, "no_pasien") + " di " + g(k, "nm_klinik") + " tanggal " + tgl, v("jadwal", r));
    }
    case "klinik.get_jadwal": {
      String im = g(me(), "id_member");
      return list(views("jadwal", newest(where("jadwal", x -> is(x, "id_member", im)))));
    }
    case "klinik.cancel_jadwal":   // status 1 active, 2 checked in, 4 cancelled
      r = req(byId("jadwal", s("id")), "Jadwal tidak ditemukan");
      req(s("hp").isEmpty() || hp(s("hp")).equals(hp(g(r, "no_hp"))), "Jadwal ini bukan milik anda");
      req(num(r, "status") == 1, "Jadwal ini tidak dapat dibatalkan");
      return ok("Jadwal berhasil dibatalkan", v("jadwal", touch(put(r, "status", 4))));
    case "klinik.checkin": {   // the scanned code is the jadwal id, the patient number or the clinic code
      String im = g(me(), "id_member"), cd = s("cd").trim();
      req(!cd.isEmpty(), "Kode check-in kosong");
      r = req(find("jadwal", x -> is(x, "id_member", im) && num(x, "status") == 1 && (is(x, "id_jadwal", cd) || cd.equalsIgnoreCase(g(x, "no_pasien"))
          || cd.equalsIgnoreCase(g(byId("klinik", g(x, "id_klinik")), "kd_klinik")))), "Jadwal aktif untuk kode " + cd + " tidak ditemukan");
      return ok("Check-in berhasil, silahkan menunggu panggilan", v("jadwal", touch(put(r, "status", 2, "date_checkin", now()))));
    }
    // ---- election
    case "suara.insert_suara": {   // one suara row per TPS and pemilu; a resubmission replaces its figures
      m = req(byHp(s("hp")), LOGIN);
      JsonObject tps = req(byId("tps", s("it")), "TPS tidak ditemukan");
      String im = g(m, "id_member"), it = s("it"), ip = s("tp").isEmpty() ? "2" : "" + (n("tp") + 1);
      req(find("saksi", x -> is(x, "id_member", im) && is(x, "id_tps", it)), "Anda belum terdaftar sebagai saksi di TPS ini");
      List<JsonObject> ps = paslon(ip);
      req(!ps.isEmpty(), "Data pemilu tidak ditemukan");
      r = find("suara", x -> is(x, "id_tps", it) && is(x, "id_pemilu", ip));
      if (r == null) r = insert("suara", obj("id_tps", it, "id_pemilu", ip));
      touch(put(r, "id_saksi", im, "no_hp", g(m, "no_hp"), "suara_sah", n("ss"), "suara_tidak_sah", n("sts"), "suara_baru", n("sb"),
          "golput", n("to"), "latitude", s("lt")));
      for (int i = 0; i < ps.size() && i < 2; i++)
        if (!s("pas0" + (i + 1)).isEmpty()) detail(g(r, "id_suara"), g(ps.get(i), "id_pemilu_detail"), n("pas0" + (i + 1)));
      return ok("Data suara " + g(tps, "nm_tps") + " berhasil disimpan", v("suara", r));
    }
    case "suara.insert_suara_detail_looping": {
      r = req(byId("suara", s("is")), "Data suara tidak ditemukan");
      JsonElement arr = p.get("arr");
      if (arr != null && arr.isJsonPrimitive()) arr = JsonParser.parseString(arr.getAsString());
      req(arr != null && arr.isJsonArray(), "Data suara kandidat kosong");
      for (JsonElement e : arr.getAsJsonArray()) {
        JsonObject d = e.getAsJsonObject();
        if (byId("pemilu_detail", g(d, "ip")) != null) detail(s("is"), g(d, "ip"), toL(g(d, "sp")));
      }
      touch(r);
      return ok("Detail suara berhasil disimpan");
    }
    case "suara.get_suara_provinsi": {
      List<JsonObject> ps = paslon("2"), l = new ArrayList<>();
      for (JsonObject pv : t("provinsi")) {
        long[] sum = new long[3];
        for (JsonObject tp : t("tps"))
          if (is(geo(new JsonObject(), "kelurahan", g(tp, "id_kelurahan")), "id_provinsi", g(pv, "id_provinsi"))) {
            sum[2] += num(tp, "total_pemilih");
            for (int i = 0; i < 2 && i < ps.size(); i++) sum[i] += votes(g(tp, "id_tps"), g(ps.get(i), "id_pemilu_detail"));
          }
        l.add(out("suaraprov", put(pv.deepCopy(), "total_paslon1", sum[0], "total_paslon2", sum[1], "total_pemilih", sum[2])));
      }
      return list(l);
    }
    case "suara.upload_foto": {
      r = byId("suara", s("is"));
      r = req(r != null ? r : find("suara", x -> is(x, "id_tps", s("it"))), "Data suara tidak ditemukan");
      req(!s("image").isEmpty(), "Foto belum dipilih");
      String is = g(r, "id_suara");
      return ok("Foto berhasil diunggah", v("suara_image", insert("suara_image", obj("id_suara", is, "nm_image", s("filename"),
          "image", save("img/suara/"), "no_urut", "" + (where("suara_image", x -> is(x, "id_suara", is)).size() + 1), "no_hp", s("hp")))));
    }
    case "tps.get_tps_member":
      return list(views("tps", where("tps", x -> find("saksi", y -> is(y, "id_member", s("im")) && is(y, "id_tps", g(x, "id_tps"))) != null)));
    case "tps.register_saksi": {
      String im = g(me(), "id_member");
      JsonObject tps = req(byId("tps", s("it")), "Silahkan pilih TPS");
      req(find("saksi", x -> is(x, "id_member", im) && is(x, "id_tps", s("it"))) == null, "Anda sudah terdaftar sebagai saksi di " + g(tps, "nm_tps"));
      insert("saksi", obj("id_member", im, "id_tps", s("it")));
      return ok("Pendaftaran saksi di " + g(tps, "nm_tps") + " berhasil", v("tps", tps));
    }
    case "saksi.update_status":
      r = req(byId("tps", s("id")), "TPS tidak ditemukan");
      return ok("Status saksi TPS berhasil diperbarui", v("tps", touch(put(r, "status", n("st")))));
    case "saksi.reset_password":
      r = req(byId("tps", s("id")), "TPS tidak ditemukan");
      for (JsonObject x : where("saksi", y -> is(y, "id_tps", s("id")))) touch(put(x, "password", digits6()));
      return ok("Password saksi " + g(r, "nm_tps") + " berhasil direset", v("tps", r));
    // ---- zakat (stored pending, never paid) and the bill-payment gateway
    case "zakat.insert_zakat": {
      mem("im");
      String bk = s("bk").isBlank() ? "BCA" : s("bk");
      nom = n("to");
      req(nom > 0, "Nominal zakat tidak valid");
      r = insert("zakat", obj("id_member", s("im"), "tipe", s("tz"), "bank", bk, "total", nom, "status", 0));
      return ok("Zakat Rp " + rp(nom) + " melalui bank " + bk + " telah dicatat (" + UNPAID + ") dan akan diverifikasi admin", v("zakat", r));
    }
    case "cross_ppob.inq": case "cross_ppob.auth": case "cross_ppob.pay":
      return fail("Layanan pembayaran tagihan belum tersedia, tagihan " + UNPAID);
    default:
      return fail("Layanan " + t + "?action=" + a + " tidak dikenal");
    }
  }

  // ---- derived keys, then every key of the record type
  JsonObject v(String type, JsonObject r) { return out(type, derive(type, r.deepCopy())); }
  List<JsonObject> views(String type, List<JsonObject> l) {
    List<JsonObject> o = new ArrayList<>();
    for (JsonObject r : l) o.add(v(type, r));
    return o;
  }

  JsonObject derive(String type, JsonObject c) {
    switch (type) {
    case "member":
      return put(c, "real_password", g(c, "password"), "real_pin", g(c, "pin"),
          "total_comment", where("komentar", x -> is(x, "id_member", g(c, "id_member"))).size());
    case "fav":
      return put(derive("produk", byId("produk", g(c, "id_produk")).deepCopy()), "id_wishlist", g(c, "id_wishlist"),
          "id_member", g(c, "id_member"), "id_produk_agen", g(c, "id_produk_agen"));
    case "produk": {
      JsonObject d = byId("depo", g(c, "id_depo"));
      if (d != null) geo(put(c, "no_hp", g(d, "no_hp"), "nm_depo", g(d, "nm_depo"), "alamat", g(d, "alamat"),
          "id_produsen", g(d, "id_depo")), "kelurahan", g(d, "id_kelurahan"));
      return put(c, "total_wishlist", where("wishlist", x -> is(x, "id_produk", g(c, "id_produk"))).size());
    }
    case "order": case "topup": {   // member, payment channel and region details come from their own rows
      JsonObject mb = byId("member", g(c, "id_member")), pay = find("payment", x -> is(x, "kd_payment", g(c, "kd_payment")));
      for (String k : "email no_hp no_ktp no_kartu".split(" ")) def(c, k, g(mb, k));
      for (String k : "nm_payment bank no_rekening atas_nama".split(" ")) def(c, k, is(pay, "kd_payment", "deposit") && k.length() > 10 ? "" : g(pay, k));
      if (g(c, "link_payment").startsWith("/")) put(c, "link_payment", baseUrl() + g(c, "link_payment"));
      return geo(c, "kelurahan", g(c, "id_kelurahan"));
    }
    case "transfer":
      for (String sd : new String[]{"pengirim", "penerima"}) {
        JsonObject x = byId("member", g(c, "id_" + sd));
        put(c, "no_hp_" + sd, g(x, "no_hp"), "nm_" + sd, g(x, "nm_member"), "email_" + sd, g(x, "email"), "image_" + sd, g(x, "image"));
      }
      return c;
    case "withdrawal": {
      JsonObject w = byId("member", g(c, "id_member"));
      return put(c, "nm_member", g(w, "nm_member"), "no_hp", g(w, "no_hp"));
    }
    case "info": return put(c, "nm_subkategori", g(byId("subkategori", g(c, "id_subkategori")), "nm_subkategori"));
    case "subkategori":
      return put(c, "nm_kategori", g(byId("kategori", g(c, "id_kategori")), "nm_kategori"),
          "jumlah_info", where("info", x -> is(x, "id_subkategori", g(c, "id_subkategori"))).size());
    case "jadwal": {
      JsonObject k = byId("klinik", g(c, "id_klinik"));
      return put(c, "nm_klinik", g(k, "nm_klinik"), "image", g(k, "image"));
    }
    case "depo": case "klinik": return geo(c, "kelurahan", g(c, "id_kelurahan"));
    case "pemilu_detail": {
      long sum = 0;
      for (JsonObject d : where("suara_detail", x -> is(x, "id_pemilu_detail", g(c, "id_pemilu_detail")))) sum += num(d, "suara_pilih");
      return put(c, "total_suara", sum);
    }
    case "tps": {
      String it = g(c, "id_tps");
      List<JsonObject> ps = paslon("2"), su = where("suara", x -> is(x, "id_tps", it));
      JsonArray imgs = new JsonArray();
      for (JsonObject s : su) for (JsonObject i : where("suara_image", x -> is(x, "id_suara", g(s, "id_suara")))) imgs.add(v("suara_image", i));
      c.add("images", imgs);
      put(c, "is_suara", su.isEmpty() ? 0 : 1, "total_paslon1", ps.size() > 0 ? votes(it, g(ps.get(0), "id_pemilu_detail")) : 0,
          "total_paslon2", ps.size() > 1 ? votes(it, g(ps.get(1), "id_pemilu_detail")) : 0);
      return geo(c, "kelurahan", g(c, "id_kelurahan"));
    }
    case "suara": {
      JsonObject tp = byId("tps", g(c, "id_tps"));
      return geo(put(c, "no_tps", g(tp, "nm_tps"), "kd_tps", g(tp, "id_tps"), "id_tps_master", g(tp, "id_tps"),
          "total_pemilih", num(tp, "total_pemilih"), "nm_saksi", g(byId("member", g(c, "id_saksi")), "nm_member")), "kelurahan", g(tp, "id_kelurahan"));
    }
    default: return c;
    }
  }

  static JsonObject out(String type, JsonObject src) {
    JsonObject o = new JsonObject();
    for (String k : REC.get(type)) {
      String[] kt = k.split(":");
      char ty = kt.length > 1 ? kt[1].charAt(0) : 's';
      JsonElement e = src.get(kt[0]);
      if (ty == 'a') e = e != null && e.isJsonArray() ? e : new JsonArray();
      else if (ty == 's') e = new JsonPrimitive(g(src, kt[0]));
      else {
        double d = e == null || !e.isJsonPrimitive() ? 0 : toD(e.getAsString());
        e = ty == 'i' || d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
      }
      o.add(kt[0], e);
    }
    return o;
  }

  // ---- state helpers
  List<JsonObject> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }
  List<JsonObject> where(String table, Predicate<JsonObject> f) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject r : t(table)) if (f.test(r)) l.add(r);
    return l;
  }
  JsonObject find(String table, Predicate<JsonObject> f) {
    for (JsonObject r : t(table)) if (f.test(r)) return r;
    return null;
  }
  JsonObject byId(String table, String id) { return id.isEmpty() ? null : find(table, r -> is(r, "id_" + table, id)); }
  JsonObject byHp(String h) {
    String x = hp(h);
    return x.isEmpty() ? null : find("member", r -> hp(g(r, "no_hp")).equals(x));
  }
  JsonObject mem(String k) { return req(byId("member", s(k)), LOGIN); }
  JsonObject me() { return req(!s("im").isEmpty() ? byId("member", s("im")) : byHp(s("hp")), LOGIN); }   // by im, else by hp
  JsonObject setting(String name) { return find("setting", x -> is(x, "nm_setting", name)); }
  List<JsonObject> paslon(String idPemilu) { return sorted(where("pemilu_detail", x -> is(x, "id_pemilu", idPemilu)), "no_urut"); }
  static List<JsonObject> newest(List<JsonObject> l) { Collections.reverse(l); return l; }   // rows are stored oldest first
  static List<JsonObject> sorted(List<JsonObject> l, String key) { l.sort(Comparator.comparingLong(x -> num(x, key))); return l; }
  boolean active(JsonObject x) { return num(x, "status") == 1; }
  long nextId(String table) {
    long mx = 0;
    for (JsonObject r : t(table)) mx = Math.max(mx, num(r, "id_" + table));
    return mx + 1;
  }
  JsonObject insert(String table, JsonObject r) {
    if (!r.has("id_" + table)) put(r, "id_" + table, "" + nextId(table));
    t(table).add(defaults(table, put(r, "date_created", now())));
    return r;
  }
  /** Fills id_/nm_ of the region and every region above it (kelurahan → kecamatan → kota → provinsi). */
  JsonObject geo(JsonObject o, String level, String id) {
    for (int i = Arrays.asList(GEO).indexOf(level); i < GEO.length; i++) {
      JsonObject r = byId(GEO[i], id);
      if (r == null) break;
      put(o, "id_" + GEO[i], id, "nm_" + GEO[i], g(r, "nm_" + GEO[i]));
      if (i < GEO.length - 1) id = g(r, "id_" + GEO[i + 1]);
    }
    return o;
  }
  long votes(String tps, String pd) {
    long sum = 0;
    for (JsonObject su : where("suara", x -> is(x, "id_tps", tps)))
      for (JsonObject d : where("suara_detail", x -> is(x, "id_suara", g(su, "id_suara")) && is(x, "id_pemilu_detail", pd)))
        sum += num(d, "suara_pilih");
    return sum;
  }
  void detail(String is, String ip, long sp) {   // one row per (id_suara, paslon): a resubmission replaces the figure
    JsonObject d = find("suara_detail", x -> is(x, "id_suara", is) && is(x, "id_pemilu_detail", ip));
    if (d == null) d = insert("suara_detail", obj("id_suara", is, "id_pemilu_detail", ip));
    touch(put(d, "suara_pilih", sp));
  }
  String save(String dir) {   // an uploaded base64 image, served back under the returned path
    String name = s("filename").replaceAll("[^A-Za-z0-9_.-]", "");
    if (name.isEmpty()) name = "IMG_" + System.nanoTime();
    String path = dir + name + (name.contains(".") ? "" : ".jpg");
    files.put(path, Base64.getMimeDecoder().decode(s("image").replaceAll("^data:[^,]*,", "")));
    return path;
  }

  // ---- request and value helpers
  String s(String k) {
    JsonElement e = p.get(k);
    String v = e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    return v.equals("null") ? "" : v;
  }
  long n(String k) { return toL(s(k)); }
  static String g(JsonObject r, String k) {
    JsonElement e = r == null ? null : r.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }
  static long num(JsonObject r, String k) { return toL(g(r, k)); }
  /** Numbers typed by users: "1.250" (id-ID grouping) is 1250, "132500.0" is 132500. */
  static long toL(String v) { return (long) toD(v); }
  static double toD(String v) {
    v = v.trim();
    if (v.matches("-?\\d+(\\.\\d{1,2})?|-?\\d+\\.\\d+E-?\\d+")) return Double.parseDouble(v);
    String d = v.replaceAll("\\D", "");
    return d.isEmpty() ? 0 : Double.parseDouble(d);
  }
  static String hp(String v) {
    v = v.replaceAll("\\D", "");
    return v.startsWith("62") ? "0" + v.substring(2) : v;
  }
  static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2)
      o.add((String) kv[i], kv[i + 1] instanceof Number ? new JsonPrimitive((Number) kv[i + 1]) : new JsonPrimitive(String.valueOf(kv[i + 1])));
    return o;
  }
  static boolean is(JsonObject r, String k, String v) { return g(r, k).equals(v); }
  String digits6() { return String.format("%06d", rnd.nextInt(1000000)); }
  static class Fail extends RuntimeException { Fail(String msg) { super(msg); } }
  static void req(boolean ok, String msg) { if (!ok) throw new Fail(msg); }
  static <T> T req(T v, String msg) { req(v != null, msg); return v; }
  static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }
  static JsonObject touch(JsonObject r) { return put(r, "date_updated", now()); }
  static JsonObject merge(JsonObject a, JsonObject b) {
    for (String k : b.keySet()) a.add(k, b.get(k));
    return a;
  }
  static JsonObject form(String raw) {
    JsonObject o = new JsonObject();
    if (raw != null) for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) o.addProperty(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    return o;
  }
  static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
  static String code(String prefix, long id) { return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", id); }
  static String rp(long v) { return String.format(Locale.forLanguageTag("id-ID"), "%,d", v); }
  static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
  static double dist(String a, String b) {   // km between two "lat,lng" points (flat-earth approximation)
    try {
      String[] x = a.split(","), y = b.split(",");
      double la = Double.parseDouble(x[0]), dla = Double.parseDouble(y[0]) - la, dln = Double.parseDouble(y[1]) - Double.parseDouble(x[1]);
      return Math.round(Math.hypot(dla, dln * Math.cos(Math.toRadians(la))) * 1112) / 10.0;
    } catch (RuntimeException e) { return 0; }
  }

  // ---- envelope
  static JsonObject res(String code, String msg, List<JsonObject> rows) {
    JsonObject o = obj("code", code, "message", msg);
    JsonArray a = new JsonArray();
    for (JsonObject r : rows) a.add(r);
    o.add("result", a);
    return o;
  }
  static JsonObject ok(String msg, JsonObject... rows) { return res("200", msg, Arrays.asList(rows)); }
  static JsonObject fail(String msg) { return res("400", msg, List.of()); }
  static JsonObject list(List<JsonObject> rows) { return rows.isEmpty() ? res("404", "Data tidak ditemukan", rows) : res("200", "Data ditemukan", rows); }
}
