package com.dalsavia.app.model;

import org.json.JSONObject;

/** A withdrawal request of withdrawal_api get_bymember; status 0 pending, 1 paid, 2 rejected. */
public class WithdrawalModel {
    String id, no, bank, no_rekening, atas_nama, date_created;
    int nominal, status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }
    public String getNo_rekening() { return no_rekening; }
    public void setNo_rekening(String no_rekening) { this.no_rekening = no_rekening; }
    public String getAtas_nama() { return atas_nama; }
    public void setAtas_nama(String atas_nama) { this.atas_nama = atas_nama; }
    public String getDate_created() { return date_created; }
    public void setDate_created(String date_created) { this.date_created = date_created; }
    public int getNominal() { return nominal; }
    public void setNominal(int nominal) { this.nominal = nominal; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** Never returns null; the bank group and date_created are optional. */
    public static WithdrawalModel setModelFromJSON(String json) {
        WithdrawalModel p = new WithdrawalModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_withdrawal"));
            p.setNo(data.getString("no_withdrawal"));
            p.setNominal(data.getInt("nominal"));
            p.setStatus(data.getInt("status"));
            try {
                p.setBank(data.getString("bank"));
                p.setNo_rekening(data.getString("no_rekening"));
                p.setAtas_nama(data.getString("atas_nama"));
            } catch (Exception e) {
            }
            try {
                p.setDate_created(data.getString("date_created"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
