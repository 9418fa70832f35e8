/*
 * Shows the user's profile header and a menu of entries, and sends logged-out users to login where
 * an entry requires it. onViewCreated makes this fragment the click listener of seven views. It
 * fills the name and round avatar from SPUtils, or loads a default avatar when no uid is stored.
 * When a uid exists, onResume shows the stored nickname again and calls getPoInfo with the stored
 * token. That task writes the user field and then replaces the name and avatar with the server's
 * values. onClick reads the uid on every tap, so a login done elsewhere takes effect without
 * rebuilding the view.
 */
package com.velrimex.shuang.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velrimex.shuang.FuliActivity;
import com.velrimex.shuang.LoginActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.ShipinActivity;
import com.velrimex.shuang.WebActivity;
import com.velrimex.shuang.YInyueActivity;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.GetPoInfo;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

public class PersonalCenter extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Written by the profile request on the worker thread and read in its onPostExecute.
     */
    User user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personalcenter,null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so view is set. The name is re-read from storage on
        // each resume, for example after returning from login. The profile request below then
        // shows the server's name and avatar.
        TextView name = view.findViewById(R.id.name);
        int uid = SPUtils.getUid(getContext());
        if(uid > 0){
            String nickName = SPUtils.getNickName(getContext());
            if(!TextUtils.isEmpty(nickName)){
                name.setText(nickName);
            }
            String token = SPUtils.getToken(getContext());
            getPoInfo(token,uid);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View fuli = view.findViewById(R.id.fuli);
        fuli.setOnClickListener(this);
        View shipin = view.findViewById(R.id.shipin);
        shipin.setOnClickListener(this);
        View baohu = view.findViewById(R.id.baohu);
        baohu.setOnClickListener(this);
        View xiey = view.findViewById(R.id.xiey);
        xiey.setOnClickListener(this);
        View yinyue = view.findViewById(R.id.yinyue);
        yinyue.setOnClickListener(this);
        // The avatar and the name also serve as login entries; see onClick.
        ImageView heard = view.findViewById(R.id.heard);
        heard.setOnClickListener(this);
        TextView name = view.findViewById(R.id.name);
        name.setOnClickListener(this);
        int uid = SPUtils.getUid(getContext());
        if(uid > 0){
            String nickName = SPUtils.getNickName(getContext());
            // Stored avatar address. CircleCrop trims the loaded image to a circle.
            String uHeader = SPUtils.getuHeadder(getContext());
            if(!TextUtils.isEmpty(nickName)){
                name.setText(nickName);
            }
            Glide.with(getContext())
                    .load(uHeader)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(heard);
        }else {
            // Without a uid, a fixed default avatar is loaded instead of a stored one.
            Glide.with(getContext())
                    .load("http://www.app-host.example/pic/touxiang.jpg")
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(heard);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Read once per tap, so the checks below reflect the current login state.
        int uid = SPUtils.getUid(getContext());
        switch (v.getId()){
            case R.id.heard:
                // When the user is already logged in, tapping the avatar or the name does nothing.
                if(uid <= 0){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.name:
                if(uid <= 0){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shipin:
                // The video and music pages both need a uid above 0, otherwise LoginActivity
                // opens. The break inside each branch ends the case.
                if(uid > 0){
                    Intent intent = new Intent(getContext(), ShipinActivity.class);
                    startActivity(intent);
                    break;
                }else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
                }

            case R.id.yinyue:
                if(uid > 0){
                    Intent intent = new Intent(getContext(), YInyueActivity.class);
                    startActivity(intent);
                    break;
                }else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
                }

            // The fuli, privacy and agreement entries open without any login check.
            case R.id.fuli:
                Intent fuli =new Intent(getContext(), FuliActivity.class);
                startActivity(fuli);
                break;
            case R.id.baohu:
                // WebActivity receives the page title and address as the "title" and "url" extras.
                Intent privacy = new Intent(getContext(), WebActivity.class);
                privacy.putExtra("title","隐私政策");
                privacy.putExtra("url", "http://www.app-host.example/yinsi.html");
                startActivity(privacy);
                break;
            case R.id.xiey:
                Intent agreement = new Intent(getContext(), WebActivity.class);
                agreement.putExtra("title","用户协议");
                agreement.putExtra("url", "http://www.app-host.example/xieyi.html");
                startActivity(agreement);
                break;
            default:
                break;


        }

    }
    /**
     * Sends the stored token, as sekugou, together with the uid. On code 0 with a parsed user, it
     * replaces the header's name and avatar.
     */
    private void getPoInfo(String sekugou,int uid) {
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                GetPoInfo getPoInfo = new GetPoInfo();
                try {
                    PiggyResponse response = getPoInfo.request(sekugou,uid);
                    user = getPoInfo.getData(response.RespBody);
                    resultCode = response.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // A failed reply, or one that does not parse, leaves whatever onResume and
                // onViewCreated already showed.
                if (resultCode == 0 && user != null) {
                    // Looks the views up again through the fragment's view field, because the task
                    // keeps no references to them.
                    TextView name = view.findViewById(R.id.name);
                    name.setText(user.nickName);
                    Glide.with(getContext())
                            .load(user.uheader)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into((ImageView) view.findViewById(R.id.heard));
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
