/*
 * Account tab: it logs an analytics event when its view is built. Once the view exists, it reads
 * the stored member and saved favourites, fills the counters and wires each row to an action on
 * the host BottomMainActivity. It then calls toggleLayout to switch between the login prompt and
 * the member profile. The member is re-read from storage in both onViewCreated and toggleLayout,
 * so calling toggleLayout again, or setImageProfile for the photo, refreshes the screen after the
 * activity changes account data. Every click handler casts the host to BottomMainActivity, so the
 * fragment must live in that activity.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsavia.app.App;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.ImageZoomActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.extend.CircleTransform;
import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AkunFragment extends Fragment {
    LinearLayout layinfomember,layprofile,laycomment,layemail,layphone,laylogout,laycard,layktp,layaddress,laypassword,laypin;
    CardView laycardview;
    Button login_sign;
    /**
     * Replaced with the stored member in onViewCreated and again in toggleLayout; this empty
     * instance only covers the time before that.
     */
    MemberModel member=new MemberModel();
    ImageView imgProfile;
    TextView name,email,ktp,phone,address,password,totFav,totShop,totTesti,version;
    /**
     * Favourites parsed from shared preferences by loadAllFavorites; only the list's size is
     * shown.
     */
    ArrayList<FavoriteModel> notifs=new ArrayList<FavoriteModel>();


    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Stores the section number in the argument bundle, which the framework keeps across fragment
     * recreation.
     */
    public static AkunFragment newInstance(int sectionNumber) {
        AkunFragment fragment = new AkunFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        // Any exception while logging, such as a null static analytics instance, is swallowed so
        // the view is still returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "004032019");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Account");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Akun");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
        catch (Exception ignored){

        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found through the activity, not the passed view, so they resolve against the
        // whole window's hierarchy. Favourites must load before totFav is set from their count.
        member= Utils.getMember(getActivity());
        version = getActivity().findViewById(R.id.version);
        loadAllFavorites();
        ktp = getActivity().findViewById(R.id.ktp);
        totFav = getActivity().findViewById(R.id.tot_fav);
        totShop = getActivity().findViewById(R.id.tot_shop);
        totTesti = getActivity().findViewById(R.id.tot_testimoni);
        Log.e("TAG","size notif "+Utils.numberFormat(notifs.size()));
        totFav.setText(""+Utils.numberFormat(notifs.size()));
        totTesti.setText(""+Utils.numberFormat(member.getTotal_comment()));
        name     = getActivity().findViewById(R.id.name);
        email    = getActivity().findViewById(R.id.email);
        phone    = getActivity().findViewById(R.id.phone);
        address    = getActivity().findViewById(R.id.address);
        password    = getActivity().findViewById(R.id.password);
        imgProfile      = getActivity().findViewById(R.id.img_profile);
        imgProfile.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((BottomMainActivity) getActivity()).showBottomOptionsPhoto();
            }
        });
        laycomment = getActivity().findViewById(R.id.laycomment);
        layemail = getActivity().findViewById(R.id.layemail);
        layphone = getActivity().findViewById(R.id.layphone);
        laylogout = getActivity().findViewById(R.id.laylogout);
        laycard = getActivity().findViewById(R.id.laycard);
        layktp = getActivity().findViewById(R.id.layktp);
        layaddress = getActivity().findViewById(R.id.layaddress);
        laypassword = getActivity().findViewById(R.id.laypassword);
        laypin = getActivity().findViewById(R.id.laypin);
        layktp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uriCheck = member.getFoto_ktp();
                Utils.log("get image getFoto_ktp "+uriCheck);
                String uri = "";
                // A null value, or one of five characters or fewer, counts as no KTP photo and
                // opens the upload prompt. Otherwise a value containing "http" anywhere is used as
                // is, and any other value is prefixed with the app server base before the zoom
                // screen opens; for example "ktp/123.jpg" becomes the base followed by
                // "ktp/123.jpg".
                if(uriCheck==null || uriCheck.length()<=5){
                    ((BottomMainActivity) getActivity()).popupUpdateKTP();
                }
                else{
                    if(uriCheck.indexOf("http")>-1){
                        uri = uriCheck;
                    }
                    else {
                        uri = "https://app-server.example/" + uriCheck;
                    }
                    Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
                    intent.putExtra("uri",uri);
                    startActivity(intent);
                }
            }
        });
        // The name, PIN, password, email and address rows all open the same update form, told
        // apart only by the type key passed to showUpdateInfo, such as "alamat" for the address.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type="name";
                ((BottomMainActivity) getActivity()).showUpdateInfo(type);
            }
        });
        laycomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment form opens only when the activity's login check passes.
                if (((BottomMainActivity) getActivity()).checkIsLogin()) {
                    ((BottomMainActivity) getActivity()).showInputKomentar();
                }
            }
        });
        laypin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type="pin";
                ((BottomMainActivity) getActivity()).showUpdateInfo(type);
            }
        });
        laypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type="password";
                ((BottomMainActivity) getActivity()).showUpdateInfo(type);
            }
        });
        layemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type="email";
                ((BottomMainActivity) getActivity()).showUpdateInfo(type);
            }
        });
        layphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        laylogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BottomMainActivity) getActivity()).showConfirmLogout();
            }
        });

        laycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BottomMainActivity) getActivity()).showCardDigitalPage();
            }
        });

        layaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String type="alamat";
                ((BottomMainActivity) getActivity()).showUpdateInfo(type);
            }
        });

        try {
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = "(Apps. Version " + pinfo.versionName + " [" + pinfo.versionCode + "])";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version label is reused to show the member's PIN and stays hidden when the stored
        // member has no id.
        version.setVisibility(View.GONE);
        if(member.getId()!=null){
            version.setText("PIN Anda:"+member.getReal_pin());
            version.setVisibility(View.VISIBLE);
        }
        layinfomember = getActivity().findViewById(R.id.layinfomember);
        layprofile = getActivity().findViewById(R.id.layprofile);
        laycardview = getActivity().findViewById(R.id.laycardview);
        login_sign = getActivity().findViewById(R.id.login_sign);
        // toggleLayout needs the four views found just above as well as the text views found
        // earlier, so it must stay after these lookups.
        toggleLayout();
        login_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BottomMainActivity) getActivity()).showLoginPage();
            }
        });


    }
    /**
     * Rebuilds the list from a JSON array string in shared preferences, one FavoriteModel per
     * element.
     */
    void loadAllFavorites() {


        notifs=new ArrayList<FavoriteModel>();
        FavoriteModel model;
        try{
            String nilaiIPPref= SharedPref.getNilaiIPPref(getActivity());
            // Strings of five characters or fewer, such as "[]", leave the list empty; a null
            // preference throws inside the try and is caught, which also leaves it empty.
            if(nilaiIPPref.length()>5){
                JSONArray jsonArray=new JSONArray(nilaiIPPref);
                JSONArray jsonItems=jsonArray;
                for (int i = 0; i < jsonItems.length(); i++) {
                    JSONObject jsonObject= jsonItems.getJSONObject(i);
                    String itemString=jsonObject.toString();
                    model=FavoriteModel.setModelFromJSON(itemString);
                    notifs.add(model);
                }
            }
        }catch (Exception ex){
            // A parse failure keeps the entries added before it: if the third element fails, the
            // list holds two.
            try{ex.printStackTrace();}catch (Exception e){}
        }
    }


    /**
     * Exceptions are swallowed, so a call made before onViewCreated has found imgProfile does
     * nothing.
     */
    public void setImageProfile(Bitmap bitmap) {
        try {
            imgProfile.setImageBitmap(bitmap);
        }catch (Exception e) {
        }
    }


    /**
     * Starts from the logged-out layout, with member info and the login button visible and the
     * profile and card hidden. It swaps to the profile only when the stored status equals "1",
     * ignoring case, and fills the profile fields from a freshly read member.
     */
    public void toggleLayout(){
        boolean isLogin   = false;
        member= Utils.getMember(getActivity());
        if(SharedPref.getStatusPref(getActivity()).equalsIgnoreCase("1")){
            isLogin=true;
        }
        layinfomember.setVisibility(View.VISIBLE);
        layprofile.setVisibility(View.GONE);
        laycardview.setVisibility(View.GONE);
        login_sign.setVisibility(View.VISIBLE);
        login_sign.setText("LOGIN/REGISTRASI");
        if (isLogin) {
            layinfomember.setVisibility(View.GONE);
            layprofile.setVisibility(View.VISIBLE);
            laycardview.setVisibility(View.VISIBLE);
            login_sign.setVisibility(View.GONE);
            version.setText("PIN Anda:"+member.getReal_pin());

            name.setText(""+member.getNm());
            String email_view = "";
            try {
                // An email counts only when longer than one character; anything else, or an
                // exception from the getter, leaves it empty.
                if (member.getEmail() != null && member.getEmail().length() > 1) {
                    email_view = member.getEmail();
                }
            } catch (Exception e) {
                email_view ="";
            }
            email.setText(""+email_view);
            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            // An empty email gets a fixed run of spaces instead of blank text, with the edit icon
            // at its end and a padding of 5 between them; the address below follows the same rule.
            if(email_view.length()<1){
                email.setText("                                                  ");
                email.setCompoundDrawablePadding(5);
                email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            }

            String address_view = "";
            try {
                if (member.getAddress() != null && member.getAddress().length() > 1) {
                    address_view = member.getAddress();
                }
            } catch (Exception e) {
                address_view ="";
            }
            address.setText(""+address_view);
            address.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            if(address_view.length()<1){
                address.setText("                                                  ");
                address.setCompoundDrawablePadding(5);
                address.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_edit_black_18, 0);
            }

            phone.setText(""+member.getNo_hp());
            String ktpket="KTP: ";
            // The KTP number is appended only when longer than five characters; otherwise the
            // label alone shows.
            if(member.getNo_ktp()!=null && member.getNo_ktp().length()>5){
                ktpket="KTP: "+member.getNo_ktp();
            }
            ktp.setText(""+ktpket);

            try {
              String uri    = member.getImage();
                Utils.log("get image profile11.. image profile11... "+uri);
                // A photo value over five characters is loaded, and one without "http" is prefixed
                // with the app server base. When the member's id_fb is longer than two characters,
                // the raw value is restored instead; for example "img/a.jpg" with id_fb "12345"
                // loads "img/a.jpg" unprefixed.
                if (uri != null && uri.length()> 5) {
                    if(uri.indexOf("http")<=-1){
                        uri = "https://app-server.example/"+uri;
                    }
                    if (member.getId_fb() != null && member.getId_fb().length()>2) {
                        uri    = member.getImage();
                    }
                    Utils.log("get image profile2 "+uri);
                    // Glide decodes at 512 by 512, centre-crops and applies CircleTransform, with
                    // animation turned off.
                    Glide.with(this)
                            .load(uri)
                            .dontAnimate()
                            .override(512, 512)
                            .centerCrop()
                            .bitmapTransform(new CircleTransform(getActivity()))
                            .into(imgProfile);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


}
