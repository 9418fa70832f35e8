/*
 * Drives the note tab: drawing someone else's note by sex, posting one's own note with picture,
 * text and weixin value, and opening MyZhitiaoActivity. onClick first requires a positive stored
 * uid and opens LoginActivity otherwise; then it dispatches on the clicked view. The picture pick
 * is started on the host activity, so its result reaches onActivityResult here only when the
 * activity forwards it. getZhitiao and sendZhitiao run Server tasks on the thread pool, read
 * success from the JSON "code" field and update the views in onPostExecute.
 */
package com.velrimex.shuang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.velrimex.shuang.LoginActivity;
import com.velrimex.shuang.MyZhitiaoActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.ZhitiaoBean;
import com.velrimex.shuang.network.GetZhitiao;
import com.velrimex.shuang.network.SendZhitiao;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.Utils;
import com.velrimex.shuang.view.ShuangToast;

import java.io.File;

/**
 * 脱单 tab: draw a note of the chosen sex, put a note of one's own, or open 我的纸条. Every action
 * needs a stored uid. The picture for a new note is picked through the activity, and MainActivity
 * forwards the result to onActivityResult here.
 */
public class TuodanFragment extends Fragment implements View.OnClickListener {
    /**
     * The pick is started on the activity, so this is the code the activity receives and the one
     * onActivityResult here matches on.
     */
    private static final int PICK_IMAGE = 1;

    private View view;
    RadioGroup getSex;
    View zhitiaoShow;
    ImageView zhitiaoPic;
    TextView zhitiaoTxt;
    TextView zhitiaoWeixin;
    ImageView setPic;
    EditText setTxt;
    EditText setWeixin;
    RadioGroup setSex;
    /**
     * Picture for a new note; cleared after a successful post.
     */
    File picFile;
    /**
     * Written by the draw task on a background thread and read in its onPostExecute.
     */
    ZhitiaoBean zhitiaoBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the root of fragment_tuodan
        // are not resolved against the container.
        view = inflater.inflate(R.layout.fragment_tuodan, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSex = view.findViewById(R.id.get_sex);
        zhitiaoShow = view.findViewById(R.id.zhitiao_show);
        zhitiaoPic = view.findViewById(R.id.zhitiao_pic);
        zhitiaoTxt = view.findViewById(R.id.zhitiao_txt);
        zhitiaoWeixin = view.findViewById(R.id.zhitiao_weixin);
        setPic = view.findViewById(R.id.set_pic);
        setTxt = view.findViewById(R.id.set_txt);
        setWeixin = view.findViewById(R.id.set_weixin);
        setSex = view.findViewById(R.id.set_sex);
        view.findViewById(R.id.get_zhitiao).setOnClickListener(this);
        view.findViewById(R.id.set_zhitiao).setOnClickListener(this);
        view.findViewById(R.id.my_zhitiao).setOnClickListener(this);
        setPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login check runs before the switch, so even picking a picture or opening the
        // own-notes list needs a stored uid above 0.
        int uid = SPUtils.getUid(getContext());
        if (uid <= 0) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        String token = SPUtils.getToken(getContext());
        switch (v.getId()) {
            case R.id.get_zhitiao:
                // Sex code: 1 when get_he is checked, 0 for anything else, including no selection.
                int sex = getSex.getCheckedRadioButtonId() == R.id.get_he ? 1 : 0;
                getZhitiao(uid + "", token, sex);
                break;
            case R.id.set_pic:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                // Started through the activity: MainActivity.onActivityResult hands the result
                // to this fragment.
                getActivity().startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.set_zhitiao:
                String txt = setTxt.getText().toString();
                String weixin = setWeixin.getText().toString();
                // Checks run picture, then text, then weixin; only the first missing one is
                // toasted.
                if (picFile == null) {
                    ShuangToast.makeText(getContext(), "请选择图片", "", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(txt)) {
                    ShuangToast.makeText(getContext(), "请输入纸条内容", "", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(weixin)) {
                    ShuangToast.makeText(getContext(), "请输入微信号", "", Toast.LENGTH_LONG);
                } else {
                    // Same 1/0 mapping as the draw, read from set_he.
                    int mySex = setSex.getCheckedRadioButtonId() == R.id.set_he ? 1 : 0;
                    sendZhitiao(picFile, txt, uid + "", token, mySex, weixin);
                }
                break;
            case R.id.my_zhitiao:
                Intent intent = new Intent(getContext(), MyZhitiaoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_OK is qualified because a Fragment has no RESULT_OK constant of its own.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // A null from uriToFile clears picFile, so posting asks for a picture again.
            picFile = Utils.uriToFile(getContext(), data.getData());
            if (picFile != null) {
                Glide.with(getContext()).load(picFile).into(setPic);
            }
        }
    }

    /**
     * Success is the body's "code" field; 8 means no note of that sex is left.
     */
    private void getZhitiao(final String userId, final String sekugou, final int sex) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                GetZhitiao getZhitiao = new GetZhitiao();
                try {
                    PiggyResponse response = getZhitiao.request(userId, sekugou, sex);
                    // The code is read before the note is parsed, so an exception in getZhitiao
                    // still turns the whole result into -1.
                    resultCode = JSONObject.parseObject(response.RespBody).getIntValue("code");
                    zhitiaoBean = getZhitiao.getZhitiao(response.RespBody);
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // Code 0 with a null bean shows nothing; any other code, such as 8 or -1, becomes
                // a toast.
                if (resultCode == 0) {
                    if (zhitiaoBean != null) {
                        // The note area stays hidden until the first successful draw and then
                        // stays visible; later draws overwrite its picture and texts.
                        zhitiaoShow.setVisibility(View.VISIBLE);
                        // getContext() is read when the task finishes and is null if the fragment
                        // has been detached by then.
                        Glide.with(getContext()).load(zhitiaoBean.pic).into(zhitiaoPic);
                        zhitiaoTxt.setText(zhitiaoBean.txt);
                        zhitiaoWeixin.setText(zhitiaoBean.weixin);
                    }
                } else {
                    ShuangToast.makeText(getContext(), ResultCode.getResultMessage(resultCode), "", Toast.LENGTH_LONG);
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sendZhitiao(final File file, final String txt, final String userId, final String sekugou,
                             final int sex, final String weixin) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... params) {
                int resultCode;
                SendZhitiao sendZhitiao = new SendZhitiao();
                try {
                    PiggyResponse response = sendZhitiao.request(file, txt, userId, sekugou, sex, weixin);
                    // Only the JSON code is used; nothing else in the reply is read.
                    resultCode = JSONObject.parseObject(response.RespBody).getIntValue("code");
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // On success the form is reset: picFile is dropped, Glide clears the preview and
                // both text fields are emptied, so another post needs a new picture. The sex
                // choice is kept.
                if (resultCode == 0) {
                    ShuangToast.makeText(getContext(), "放入成功", "", Toast.LENGTH_LONG);
                    picFile = null;
                    Glide.with(getContext()).clear(setPic);
                    setTxt.setText("");
                    setWeixin.setText("");
                } else {
                    ShuangToast.makeText(getContext(), ResultCode.getResultMessage(resultCode), "", Toast.LENGTH_LONG);
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
