/*
 * Signs a user in with phone and password, or registers a new account from an avatar image, phone,
 * password, nickname and invitation code. Both panels live in one layout; to_register hides the
 * login panel and shows the register panel. login and register each run a Server task on the
 * thread pool. The task stores the parsed User in the shared user field and returns the response's
 * RespCode. Both results go to onAccountReply, which saves the user through SPUtils and finishes
 * on code 0, or toasts the matching message.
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

import com.bumptech.glide.Glide;
import com.velrimex.shuang.network.Bean.User;
import com.velrimex.shuang.network.Login;
import com.velrimex.shuang.network.Register;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.ResultCode;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.Utils;
import com.velrimex.shuang.view.ShuangToast;

import java.io.File;

/**
 * Login with phone and password. The 注册 switch hides the login panel and shows the register
 * panel (avatar, phone, password, nickname, invitation code). Either way, a successful reply is
 * stored as the account and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Request code for the avatar pick, checked in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    View loginPanel;
    View registerPanel;
    EditText phone;
    EditText psw;
    ImageView regHeader;
    EditText regPhone;
    EditText regPsw;
    EditText regNickname;
    EditText regCode;
    /**
     * Avatar picked for registration; register is refused while this is null.
     */
    File headerFile;
    /**
     * Written on a background thread by whichever request ran and read by onAccountReply on the
     * main thread; a later request overwrites it.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        loginPanel = findViewById(R.id.login_panel);
        registerPanel = findViewById(R.id.register_panel);
        phone = findViewById(R.id.phone);
        psw = findViewById(R.id.psw);
        regHeader = findViewById(R.id.reg_header);
        regPhone = findViewById(R.id.reg_phone);
        regPsw = findViewById(R.id.reg_psw);
        regNickname = findViewById(R.id.reg_nickname);
        regCode = findViewById(R.id.reg_code);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phone.getText().toString();
                String password = psw.getText().toString();
                // Only emptiness is checked; the format of the phone number and the password is
                // left to the server.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                    ShuangToast.makeText(LoginActivity.this, "请输入手机号和密码", "", Toast.LENGTH_LONG);
                } else {
                    login(phoneNum, password);
                }
            }
        });
        findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPanel.setVisibility(View.GONE);
                registerPanel.setVisibility(View.VISIBLE);
            }
        });
        regHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = regPhone.getText().toString();
                String password = regPsw.getText().toString();
                // The avatar is checked first, then phone and password; nickname and invitation
                // code may be empty and are sent as they are.
                if (headerFile == null) {
                    ShuangToast.makeText(LoginActivity.this, "请选择头像", "", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                    ShuangToast.makeText(LoginActivity.this, "请输入手机号和密码", "", Toast.LENGTH_LONG);
                } else {
                    register(headerFile, phoneNum, password, regNickname.getText().toString(),
                            regCode.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // A failed conversion resets headerFile to null, so registration asks for the avatar
            // again while the old preview stays.
            headerFile = Utils.uriToFile(this, data.getData());
            if (headerFile != null) {
                Glide.with(this).load(headerFile).into(regHeader);
            }
        }
    }

    private void login(final String phoneNum, final String password) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                Login login = new Login();
                try {
                    PiggyResponse response = login.request(phoneNum, password);
                    // Parsed whatever the code is; onAccountReply only looks at user when the code
                    // is 0.
                    user = login.getData(response.RespBody);
                    // The RespCode of the response decides success here, unlike the JSON "code"
                    // that sendShen reads.
                    return response.RespCode;
                } catch (Exception ex) {
                    // The -1 from any exception goes through ResultCode for its toast text.
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                onAccountReply(integer);
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void register(final File file, final String phoneNum, final String password,
                          final String nickName, final String code) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                Register register = new Register();
                try {
                    PiggyResponse response = register.request(file, phoneNum, password, nickName, code);
                    user = register.getData(response.RespBody);
                    return response.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                onAccountReply(integer);
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Login and register answer alike: code 0 stores the account and closes the screen, another
     * code shows its message.
     */
    private void onAccountReply(int code) {
        if (code == 0) {
            // Code 0 with a null user neither saves nor closes and shows no message, so the form
            // stays as it was.
            if (user != null) {
                SPUtils.setUser(this, user);
                finish();
            }
        } else {
            ShuangToast.makeText(this, ResultCode.getResultMessage(code), "", Toast.LENGTH_LONG);
        }
    }
}
