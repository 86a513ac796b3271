package com.dalsavia.app.page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's deposit top-ups (deposit_api get_topup), cached in response_deposit_pref; a tap on
 * an unpaid top-up opens its payment link.
 */
public class DepositHistoriActivity extends AppCompatActivity {
    EmptyRecyclerView listTopup;
    TopupAdapter adapter;
    ArrayList<JSONObject> topups = new ArrayList<>();
    MemberModel member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_histori);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("RIWAYAT TOP UP");
        member = Utils.getMember(this);

        listTopup = (EmptyRecyclerView) findViewById(R.id.listTopup);
        listTopup.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new TopupAdapter();
        listTopup.setAdapter(adapter);
        TextView progTopup = (TextView) findViewById(R.id.progTopup);
        progTopup.setText("Belum ada riwayat top up...");
        listTopup.setEmptyView(progTopup);

        loadAllTopups();
        new GetTopupAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadAllTopups() {
        topups = new ArrayList<>();
        try {
            JSONArray jArr = new JSONArray(SharedPref.getResponseDepositPref(this));
            for (int i = 0; i < jArr.length(); i++) topups.add(jArr.getJSONObject(i));
        } catch (Exception e) {
        }
        adapter.notifyDataSetChanged();
    }

    class GetTopupAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                JSONObject data = new JSONObject();
                data.accumulate("im", "" + member.getId());
                data.accumulate("hp", "" + member.getNo_hp());
                String uri = "https://backend.example/api/deposit_api.php?action=get_topup";
                Utils.log("uri: " + uri);
                Utils.log("data: " + data.toString());
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                if ("200".equals(json.getString("code"))) {
                    SharedPref.saveResponsDepositPref(DepositHistoriActivity.this, json.getJSONArray("result").toString());
                } else {
                    SharedPref.saveResponsDepositPref(DepositHistoriActivity.this, "");
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadAllTopups();
        }
    }

    class TopupAdapter extends RecyclerView.Adapter<TopupAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_topup, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                JSONObject t = topups.get(position);
                holder.title.setText("#" + t.optString("kd_topup") + "  Rp. " + Utils.numberFormat(t.optDouble("total", t.optDouble("nominal", 0))));
                holder.desc.setText(t.optString("nm_payment") + " - " + (t.optInt("status") == 0 ? "BELUM DIBAYAR" : "LUNAS"));
                holder.date.setText(t.optString("date_created"));
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return topups.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, desc, date;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                desc = itemView.findViewById(R.id.desc);
                date = itemView.findViewById(R.id.date);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        JSONObject t = topups.get(getAdapterPosition());
                        String link = t.optString("link_payment");
                        if (t.optInt("status") == 0 && link.length() > 5) {
                            Intent intent = new Intent(DepositHistoriActivity.this, WebviewActivity.class);
                            intent.putExtra("url", "" + link);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
