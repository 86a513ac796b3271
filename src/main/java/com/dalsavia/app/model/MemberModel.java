package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * The logged-in member: one row of member_api login_herbal / register_herbal / get_byhp, stored
 * whole as the login pref. A new MemberModel() (getId() null) means "not logged in".
 */
public class MemberModel {
    String id, nm, no_hp, email, address, image, id_fb, card_number, real_password, real_pin;
    String no_ktp, foto_ktp, id_agen, hp_agen;
    double saldo;
    int total_comment;

    public MemberModel() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getNo_hp() { return no_hp; }
    public void setNo_hp(String no_hp) { this.no_hp = no_hp; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getId_fb() { return id_fb; }
    public void setId_fb(String id_fb) { this.id_fb = id_fb; }
    public String getCard_number() { return card_number; }
    public void setCard_number(String card_number) { this.card_number = card_number; }
    public String getReal_password() { return real_password; }
    public void setReal_password(String real_password) { this.real_password = real_password; }
    public String getReal_pin() { return real_pin; }
    public void setReal_pin(String real_pin) { this.real_pin = real_pin; }
    public String getNo_ktp() { return no_ktp; }
    public void setNo_ktp(String no_ktp) { this.no_ktp = no_ktp; }
    public String getFoto_ktp() { return foto_ktp; }
    public void setFoto_ktp(String foto_ktp) { this.foto_ktp = foto_ktp; }
    public String getId_agen() { return id_agen; }
    public void setId_agen(String id_agen) { this.id_agen = id_agen; }
    public String getHp_agen() { return hp_agen; }
    public void setHp_agen(String hp_agen) { this.hp_agen = hp_agen; }
    public double getSaldo() { return saldo; }
    public void setSaldo(double saldo) { this.saldo = saldo; }
    public int getTotal_comment() { return total_comment; }
    public void setTotal_comment(int total_comment) { this.total_comment = total_comment; }

    /**
     * Never returns null. id_member, nm_member and no_hp are required together; every other key
     * has its own try, since the row comes from three endpoints.
     */
    public static MemberModel setModelFromJSON(String json) {
        MemberModel p = new MemberModel();
        try {
            JSONObject data = new JSONObject(json);
            try {
                p.setId(data.getString("id_member"));
                p.setNm(data.getString("nm_member"));
                p.setNo_hp(data.getString("no_hp"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { p.setEmail(data.getString("email")); } catch (Exception e) { }
            try { p.setAddress(data.getString("alamat")); } catch (Exception e) { }
            try { p.setImage(data.getString("image")); } catch (Exception e) { }
            try { p.setId_fb(data.getString("id_fb")); } catch (Exception e) { }
            try { p.setCard_number(data.getString("no_kartu")); } catch (Exception e) { }
            try { p.setReal_password(data.getString("real_password")); } catch (Exception e) { }
            try { p.setReal_pin(data.getString("real_pin")); } catch (Exception e) { }
            try { p.setNo_ktp(data.getString("no_ktp")); } catch (Exception e) { }
            try { p.setFoto_ktp(data.getString("foto_ktp")); } catch (Exception e) { }
            try { p.setId_agen(data.getString("id_agen")); } catch (Exception e) { }
            try { p.setHp_agen(data.getString("hp_agen")); } catch (Exception e) { }
            try { p.setSaldo(data.getDouble("saldo")); } catch (Exception e) { }
            try { p.setTotal_comment(data.getInt("total_comment")); } catch (Exception e) { }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
