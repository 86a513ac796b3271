/*
 * Holds one polling-station entry, with its region ids and names, voter counts, totals for two
 * candidate pairs and attached images, and builds it from a JSON object string through
 * setModelFromJSON. The parser requires id_tps and nm_tps at the start and the dates, tipe and
 * status at the end. Everything between sits in separate catch blocks, so a missing key there only
 * skips the rest of its own group. Each image element is parsed by
 * SuaraImageModel.setModelFromJSON, and isSelected is never set from JSON; only setSelected
 * changes it.
 */
package com.dalsavia.app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TPSModel {
    String id, id_caleg, no, id_kelurahan, id_kecamatan, id_kota, id_provinsi;
    int total_pemilih, pria, wanita, total_paslon1 = 0, total_paslon2 = 0;
    String nm_kelurahan, nm_kecamatan, nm_kota, nm_provinsi;
    String date_created, date_updated;
    /**
     * id_saksi is filled from the JSON key is_suara, as an int.
     */
    int id_saksi, tipe, status;
    String kdLy;
    boolean isSelected = false;
    /**
     * Starts as an empty list; the parser replaces it only with a non-empty list built from the
     * images array.
     */
    ArrayList<SuaraImageModel> images = new ArrayList<>();

    public int getId_saksi() {
        return id_saksi;
    }

    public void setId_saksi(int id_saksi) {
        this.id_saksi = id_saksi;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<SuaraImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<SuaraImageModel> images) {
        this.images = images;
    }

    public int getTotal_paslon1() {
        return total_paslon1;
    }

    public void setTotal_paslon1(int total_paslon1) {
        this.total_paslon1 = total_paslon1;
    }

    public int getTotal_paslon2() {
        return total_paslon2;
    }

    public void setTotal_paslon2(int total_paslon2) {
        this.total_paslon2 = total_paslon2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_caleg() {
        return id_caleg;
    }

    public void setId_caleg(String id_caleg) {
        this.id_caleg = id_caleg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getPria() {
        return pria;
    }

    public void setPria(int pria) {
        this.pria = pria;
    }

    public int getWanita() {
        return wanita;
    }

    public void setWanita(int wanita) {
        this.wanita = wanita;
    }

    public String getId_kelurahan() {
        return id_kelurahan;
    }

    public void setId_kelurahan(String id_kelurahan) {
        this.id_kelurahan = id_kelurahan;
    }

    public String getId_kecamatan() {
        return id_kecamatan;
    }

    public void setId_kecamatan(String id_kecamatan) {
        this.id_kecamatan = id_kecamatan;
    }

    public String getId_kota() {
        return id_kota;
    }

    public void setId_kota(String id_kota) {
        this.id_kota = id_kota;
    }

    public String getId_provinsi() {
        return id_provinsi;
    }

    public void setId_provinsi(String id_provinsi) {
        this.id_provinsi = id_provinsi;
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

    public String getNm_kota() {
        return nm_kota;
    }

    public void setNm_kota(String nm_kota) {
        this.nm_kota = nm_kota;
    }

    public String getNm_provinsi() {
        return nm_provinsi;
    }

    public void setNm_provinsi(String nm_provinsi) {
        this.nm_provinsi = nm_provinsi;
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

    public String getKdLy() {
        return kdLy;
    }

    public void setKdLy(String kdLy) {
        this.kdLy = kdLy;
    }

    public int getTotal_pemilih() {
        return total_pemilih;
    }

    public void setTotal_pemilih(int total_pemilih) {
        this.total_pemilih = total_pemilih;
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
     * Fields are set in source order and parsing stops at the first missing required key. A record
     * lacking date_created still has its id, number, region and totals but keeps both dates, tipe
     * and status at their defaults.
     */
    public static TPSModel setModelFromJSON(String stringJSON) {
        TPSModel p = new TPSModel();
        try {
            JSONObject data = new JSONObject(stringJSON);
            p.setId(data.getString("id_tps"));
            // nm_tps is stored in no, the field returned by getNo.
            p.setNo(data.getString("nm_tps"));
            try {
                p.setId_saksi(data.getInt("is_suara"));
            } catch (Exception e) {
            }
            // The four region ids fail as a group from the first missing key; id_kelurahan is read
            // first, so without it none of the four is set.
            try {
                //address
                p.setId_kelurahan(data.getString("id_kelurahan"));
                p.setId_kecamatan(data.getString("id_kecamatan"));
                p.setId_kota(data.getString("id_kota"));
                p.setId_provinsi(data.getString("id_provinsi"));
            } catch (Exception e) {
            }
            // A missing images key makes getJSONArray throw into the empty catch, and an empty
            // array fails the length check; both keep the initial empty list. Each element is
            // turned back into a string for SuaraImageModel.setModelFromJSON. If getJSONObject
            // fails on any element, for example the second of three being a number, the partly
            // built list is dropped and images stays as it was.
            try {
                if (data.getJSONArray("images") != null) {
                    JSONArray json = data.getJSONArray("images");
                    if (json.length() > 0) {
                        ArrayList<SuaraImageModel> si = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            SuaraImageModel notif = SuaraImageModel.setModelFromJSON(json.getJSONObject(i).toString());
                            si.add(notif);
                        }
                        p.setImages(si);
                    }
                }
            } catch (Exception e) {
            }
            // A missing total_paslon1 leaves both totals at their initializer 0, while a missing
            // total_paslon2 leaves only that one at 0.
            try {
                p.setTotal_paslon1(data.getInt("total_paslon1"));
                p.setTotal_paslon2(data.getInt("total_paslon2"));
            } catch (Exception e) {
            }
            // The region names fail as a group and, unlike the other optional groups in this
            // method, print the stack trace.
            try {
                p.setNm_kelurahan(data.getString("nm_kelurahan"));
                p.setNm_kecamatan(data.getString("nm_kecamatan"));
                p.setNm_kota(data.getString("nm_kota"));
                p.setNm_provinsi(data.getString("nm_provinsi"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // total_pemilih is read first, so if it is missing, pria and wanita stay 0 as well.
            try {
                p.setTotal_pemilih(data.getInt("total_pemilih"));
                p.setPria(data.getInt("pria"));
                p.setWanita(data.getInt("wanita"));
            } catch (Exception e) {
            }
            try {
                p.setId_caleg(data.getString("id_caleg"));
            } catch (Exception e) {
            }
            p.setDate_created(data.getString("date_created"));
            p.setDate_updated(data.getString("date_updated"));
            p.setTipe(data.getInt("tipe"));
            p.setStatus(data.getInt("status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
