/*
 * Lets the user pick one gallery image, type a text and post both with the stored uid and token.
 * Tapping the image starts a pick intent. onActivityResult turns the returned Uri into a File,
 * keeps it in picFile and previews it with Glide. The send handler checks the picture, then the
 * text, then the login, and opens LoginActivity when no positive uid is stored. Otherwise it hands
 * everything to sendShen, which posts on the thread pool and either closes the screen or toasts
 * the message for the returned code.
 */
package com.velrimex.shuang;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.velrimex.shuang.network.SendShen;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.Utils;
import com.velrimex.shuang.view.ShuangToast;

import java.io.File;

/**
 * Posts a new 神评: a picture picked from the gallery and a text. A successful post closes the
 * screen.
 */
public class AddShenActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult, so only the result of this gallery pick is used.
     */
    private static final int PICK_IMAGE = 1;

    ImageView image;
    EditText content;
    /**
     * Null until a pick converts to a File; the send button refuses to post while it is null.
     */
    File picFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shen);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShenActivity.this.finish();
            }
        });
        image = findViewById(R.id.image);
        content = findViewById(R.id.content);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString();
                // A uid of zero or below counts as not logged in.
                int uid = SPUtils.getUid(AddShenActivity.this);
                // The picture is checked before the text and the login, so a logged-out user with
                // no picture sees the picture toast rather than the login screen.
                if (picFile == null) {
                    ShuangToast.makeText(AddShenActivity.this, "请选择图片", "", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(text)) {
                    ShuangToast.makeText(AddShenActivity.this, "请输入您的神评内容！", "", Toast.LENGTH_LONG);
                } else if (uid <= 0) {
                    Intent intent = new Intent(AddShenActivity.this, LoginActivity.class);
                    AddShenActivity.this.startActivity(intent);
                } else {
                    // The uid goes as a decimal string, e.g. 42 becomes "42".
                    sendShen(picFile, text, uid + "", SPUtils.getToken(AddShenActivity.this));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result other than RESULT_OK or null data, and leaves the
        // earlier picFile and preview untouched.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // When uriToFile yields null, picFile is reset to null while the old preview stays on
            // screen, so sending asks for a picture again.
            picFile = Utils.uriToFile(this, data.getData());
            if (picFile != null) {
                Glide.with(this).load(picFile).into(image);
            }
        }
    }

    /**
     * Success is taken from the "code" field of the JSON body, since SendShen always reports
     * RespCode 0.
     */
    private void sendShen(final File file, final String text, final String userId, final String sekugou) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                SendShen sendShen = new SendShen();
                try {
                    PiggyResponse response = sendShen.request(file, text, userId, sekugou);
                    // Any exception (network, null body, unparsable JSON) falls to the catch and
                    // yields -1; a body without a "code" key reads as 0 through fastjson's
                    // getIntValue.
                    return JSONObject.parseObject(response.RespBody).getIntValue("code");
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Only 0 closes the screen; -1 from the catch or any other server code is passed
                // to ResultCode for the toast text.
                if (integer == 0) {
                    AddShenActivity.this.finish();
                } else {
                    ShuangToast.makeText(AddShenActivity.this, ResultCode.getResultMessage(integer), "", Toast.LENGTH_LONG);
                }
            }
        };
        // Run on the shared pool rather than AsyncTask's default serial executor, so it does not
        // queue behind other tasks.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
