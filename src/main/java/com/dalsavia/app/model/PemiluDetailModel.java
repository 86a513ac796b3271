/*
 * Holds one election-detail record decoded from a JSON object string. Unlike
 * PaslonModel.setModelFromJSON, setModelFromJSON here uses getString and getInt, which throw on a
 * missing key. It groups the reads so that a failure affects only its own group: the first group
 * is required and ends the method, the next two reads are optional and fail silently, and a
 * failure in the last group is logged. Callers always receive a non-null model.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PemiluDetailModel {
    /**
     * Fields that setModelFromJSON does not reach stay null, and the ints stay 0.
     */
    String id, id_pemilu, id_dapil, id_partai, no_hp, no_anggota, no_urut, email, nm_kandidat, nm_paslon, gelar_depan, gelar_belakang;
    int total_suara, is_partai;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_pemilu() {
        return id_pemilu;
    }

    public void setId_pemilu(String id_pemilu) {
        this.id_pemilu = id_pemilu;
    }

    public String getId_dapil() {
        return id_dapil;
    }

    public void setId_dapil(String id_dapil) {
        this.id_dapil = id_dapil;
    }

    public String getId_partai() {
        return id_partai;
    }

    public void setId_partai(String id_partai) {
        this.id_partai = id_partai;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getNo_anggota() {
        return no_anggota;
    }

    public void setNo_anggota(String no_anggota) {
        this.no_anggota = no_anggota;
    }

    public String getNo_urut() {
        return no_urut;
    }

    public void setNo_urut(String no_urut) {
        this.no_urut = no_urut;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNm_kandidat() {
        return nm_kandidat;
    }

    public void setNm_kandidat(String nm_kandidat) {
        this.nm_kandidat = nm_kandidat;
    }

    public String getNm_paslon() {
        return nm_paslon;
    }

    public void setNm_paslon(String nm_paslon) {
        this.nm_paslon = nm_paslon;
    }

    public String getGelar_depan() {
        return gelar_depan;
    }

    public void setGelar_depan(String gelar_depan) {
        this.gelar_depan = gelar_depan;
    }

    public String getGelar_belakang() {
        return gelar_belakang;
    }

    public void setGelar_belakang(String gelar_belakang) {
        this.gelar_belakang = gelar_belakang;
    }

    public int getTotal_suara() {
        return total_suara;
    }

    public void setTotal_suara(int total_suara) {
        this.total_suara = total_suara;
    }

    public int getIs_partai() {
        return is_partai;
    }

    public void setIs_partai(int is_partai) {
        this.is_partai = is_partai;
    }

    public static PemiluDetailModel setModelFromJSON(String response)
    {
        PemiluDetailModel model = new PemiluDetailModel();
        try
        {
            JSONObject row = new JSONObject(response);
            // In this required group, if any of the six keys is missing, the catch logs it and
            // returns, so total_suara, no_urut, is_partai and the names are not read even when
            // present. Values stored before the missing key are kept.
            try
            {
                model.setId(row.getString("id_pemilu_detail"));
                model.setId_pemilu(row.getString("id_pemilu"));
                model.setId_dapil(row.getString("id_dapil"));
                model.setNo_hp(row.getString("no_hp"));
                model.setEmail(row.getString("email"));
                model.setId_partai(row.getString("id_partai"));

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return model;
            }
            // total_suara and no_urut each sit in their own empty catch, so either can be absent
            // without a log and without stopping the last group.
            try
            {
                model.setTotal_suara(row.getInt("total_suara"));
            }
            catch (Exception e)
            {
            }try
            {
                model.setNo_urut(row.getString("no_urut"));
            }
            catch (Exception e)
            {
            }
            // is_partai is read first, so a missing or non-numeric is_partai also leaves
            // nm_kandidat and nm_paslon null. For example, a response lacking only is_partai
            // returns with both names null.
            try
            {
                model.setIs_partai(row.getInt("is_partai"));
                model.setNm_kandidat(row.getString("nm_kandidat"));
                model.setNm_paslon(row.getString("nm_paslon"));

            }
            catch (Exception e)
            {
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
