/*
 * Shows either a video list or a music list in one ListView, chosen by a RadioGroup, and lets the
 * user store an item through the adapters' callbacks. onViewCreated wires the group and starts the
 * video load. Each radio change calls setData, which starts getMusicList or getMoveList. Each load
 * runs as a Server task that writes moveBeans or musicBeans on the worker thread. On code 0 it
 * installs a fresh adapter only if the matching radio button is still checked, so a slow reply for
 * the other tab cannot replace the visible list. storeMove and storeMusic need a stored uid and
 * otherwise open LoginActivity.
 */
package com.velrimex.shuang.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velrimex.shuang.App;
import com.velrimex.shuang.LoginActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.adapter.MoveAdapter;
import com.velrimex.shuang.adapter.MusicAdapter;
import com.velrimex.shuang.network.Bean.MoveBean;
import com.velrimex.shuang.network.Bean.MusicBean;
import com.velrimex.shuang.network.GetMoveList;
import com.velrimex.shuang.network.GetMusicList;
import com.velrimex.shuang.network.StoreMove;
import com.velrimex.shuang.network.StoreMusic;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.List;

/**
 * This fragment is handed to both adapters as their store callback and to the RadioGroup as its
 * change listener.
 */
public class MoveFragment extends Fragment implements MoveAdapter.StoreMove, RadioGroup.OnCheckedChangeListener
        , MusicAdapter.StoreMusic {

    private View view;
    ListView newsList;
    MoveAdapter moveAdapter;
    int pageNo = 1;
    /**
     * Written on the worker thread by each video request and read in onPostExecute. Videos and
     * music use separate fields, so the two tabs never share a list.
     */
    List<MoveBean>  moveBeans;
    private RadioGroup group;
    MusicAdapter musicAdapter;
    /**
     * Written by each music request and read only by its onPostExecute.
     */
    List<MusicBean> musicBeans;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.move_manager_fragment,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The checked button decides both which loader setData runs and whether a finished load
        // may install its adapter.
        group = view.findViewById(R.id.main_downbar);
        group.setOnCheckedChangeListener(this);
        newsList = view.findViewById(R.id.newslist);
        //拉取视频数据
        getMoveList(pageNo);
    }

    /**
     * 获取视频列表
     */
    private void getMoveList(int pageNo) {
        // Results go into the moveBeans field, which is read in onPostExecute. Because pageNo
        // stays 1, each load takes the first-page path.
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                GetMoveList getMoveList = new GetMoveList();
                try {
                    PiggyResponse response = getMoveList.request(pageNo);
                    moveBeans = getMoveList.getMoveList(response.RespBody);
                    resultCode = response.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode == 0) {
                    // Drops the result if the user has switched to the music tab in the meantime.
                    // Without this check, a late video reply would replace the music adapter in
                    // newsList.
                    if(moveBeans != null && group.getCheckedRadioButtonId() == R.id.main_move){
                        if(pageNo == 1){
                            // MoveFragment.this, not the anonymous task, becomes the adapter's
                            // StoreMove callback.
                            moveAdapter = new MoveAdapter(getContext(),moveBeans,MoveFragment.this);
                            newsList.setAdapter(moveAdapter);
                        }else {
                            moveAdapter.setData(moveBeans);
                        }
                    }
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void storeMove(int id) {
        // A uid above 0 means the user is logged in, and the token and uid go with the request.
        // Otherwise LoginActivity opens and nothing is stored, so the user must tap again after
        // logging in.
        int  uid = SPUtils.getUid(getContext());
        if(uid > 0){
            String  token = SPUtils.getToken(getContext());
            storeMoves(id,token,uid);
        }else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }

    }

    private void storeMoves(int id,String sekugou,int userId) {
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                StoreMove storeMove = new StoreMove();
                try {
                    PiggyResponse response = storeMove.request(id,sekugou,userId);
                    // Unlike the list loads, success here comes from the "code" field of the JSON
                    // body, not from RespCode.
                    resultCode = JSONObject.parseObject(response.RespBody).getIntValue("code");

                } catch (Exception e) {
                    // -1 covers network and parse failures and is passed to
                    // ResultCode.getResultMessage like any server code.
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // The application context still shows the toast once the fragment is detached.
                // Any other code or -1 shows its message.
                if (resultCode == 0) {
                    Toast.makeText(App.getInstance(),"收藏成功！",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(App.getInstance(),ResultCode.getResultMessage(resultCode),Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        setData(checkId);
    }
    public void setData(int id ){
        switch (id){
            case R.id.main_music:
                // Music always loads page 1, whatever the field holds.
                getMusicList(1);
                break;
            case R.id.main_move:
                getMoveList(pageNo);
                break;
            // Ids other than the two tab buttons start no load.
            default:
                break;
        }
    }
    /**
     * 获取音乐列表
     */
    private void getMusicList(int pageNo) {
        // This mirrors getMoveList, writing musicBeans and swapping a MusicAdapter into the same
        // list view.
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                GetMusicList getMusicList = new GetMusicList();
                try {
                    PiggyResponse response = getMusicList.request(pageNo);
                    musicBeans = getMusicList.getMusicList(response.RespBody);
                    resultCode = response.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode == 0) {
                    // Same guard as the video list: a music reply is dropped if the video tab is
                    // checked by the time it arrives.
                    if(musicBeans != null && group.getCheckedRadioButtonId() == R.id.main_music){
                        if(pageNo == 1){
                            musicAdapter = new MusicAdapter(getContext(),musicBeans,MoveFragment.this);
                            newsList.setAdapter(musicAdapter);
                        }else {
                            musicAdapter.setData(musicBeans);
                        }
                    }
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void storeMusic(int id) {
        // Same login gate as storeMove: without a positive uid the tap opens LoginActivity instead
        // of storing.
        int  uid = SPUtils.getUid(getContext());
        if(uid > 0){
            String  token = SPUtils.getToken(getContext());
            storeMusics(id,token,uid);
        }else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }

    }
    private void storeMusics(int id,String sekugou,int userId) {
        Server server = new Server(null,"loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                StoreMusic storeMusic = new StoreMusic();
                try {
                    PiggyResponse response = storeMusic.request(id,sekugou,userId);
                    // Read from the body's "code" field, as in storeMoves. The toast logic below
                    // turns 0 into the success message.
                    resultCode = JSONObject.parseObject(response.RespBody).getIntValue("code");

                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode == 0) {
                    Toast.makeText(App.getInstance(),"收藏成功！",Toast.LENGTH_LONG).show();
                } else {
                    // Non-zero codes, including -1, are shown through ResultCode.getResultMessage.
                    Toast.makeText(App.getInstance(),ResultCode.getResultMessage(resultCode),Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
