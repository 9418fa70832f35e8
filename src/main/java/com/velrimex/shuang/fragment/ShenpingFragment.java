/*
 * Loads one page of ShenpBean items in the background and shows them in a list, letting the user
 * toggle zan on an item or open its PinglunActivity screen. Each onResume starts a Server task
 * whose doInBackground calls GetShenpingList.request and then getShenList, storing the beans in
 * the shenpBeans field. Its onPostExecute then either builds a new ShenpingAdapter or hands the
 * list to the existing one. The adapter calls back into clickZan and clickPinglun through
 * ItemListener. clickZan changes the saved id list and the bean's count at once, then sends
 * setZhan without waiting for the reply.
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

import com.velrimex.shuang.AddShenActivity;
import com.velrimex.shuang.PinglunActivity;
import com.velrimex.shuang.R;
import com.velrimex.shuang.adapter.ShenpingAdapter;
import com.velrimex.shuang.network.Bean.ShenpBean;
import com.velrimex.shuang.network.GetShenpingList;
import com.velrimex.shuang.network.SetZan;
import com.velrimex.shuang.network.util.PiggyResponse;
import com.velrimex.shuang.network.util.Server;
import com.velrimex.shuang.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ShenpingFragment extends Fragment implements ShenpingAdapter.ItemListener {


    private View view;


    ListView newsList;
    /**
     * Written on the worker thread in getShenList and read in onPostExecute. It holds only the
     * most recently loaded page, not all pages so far.
     */
    List<ShenpBean> shenpBeans;
    ShenpingAdapter shenpingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        view = inflater.inflate(R.layout.lingyuan_fragment, null);
        return view;
    }

    /**
     * Page passed on every resume. Nothing in this class changes it, so each resume takes the
     * page-1 branch and builds a new adapter.
     */
    int pageNo = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View addhuifu = view.findViewById(R.id.addhuifu);
        addhuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddShenActivity.class);
                startActivity(intent);
            }
        });
        // Must be set here, because onResume, which runs after this, starts the task whose
        // onPostExecute calls setAdapter on it.
        newsList = view.findViewById(R.id.newslist);

    }

    @Override
    public void onResume() {
        super.onResume();
        getShenList(pageNo);
    }

    /**
     * Runs the request and the parse on a pool thread. The result is RespCode, which
     * GetShenpingList.request sets to 0, or -1 when anything in the try throws.
     */
    private void getShenList(int pageNo) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {

                GetShenpingList getShenpingList = new GetShenpingList();
                PiggyResponse response = null;
                try {
                    response = getShenpingList.request(pageNo);
                    shenpBeans = getShenpingList.getShenList(response.RespBody);
                    return response.RespCode;
                } catch (Exception e) {
                }
                //网络异常
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // Only result 0 with a non-null list touches the view. A JSONException in
                // getShenList leaves shenpBeans null and the current adapter unchanged.
                if (result == 0) {
                    if (shenpBeans != null) {
                        // Page 1 builds a fresh adapter with the saved zan ids so it can mark
                        // those items. Other pages call setData on the existing adapter, which
                        // needs an earlier page-1 load to have created it.
                        if (pageNo == 1) {
                            List<String> zanIds = SPUtils.getZan(getContext());
                            shenpingAdapter = new ShenpingAdapter(getContext(), shenpBeans, ShenpingFragment.this, zanIds);
                            newsList.setAdapter(shenpingAdapter);
                        } else {
                            shenpingAdapter.setData(shenpBeans);
                        }
                    }
                }

            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Compares ids as decimal strings, so id 42 is stored and matched as "42". A saved id is
     * removed, zhanNum drops by one and 0 is sent. Otherwise the id is added, zhanNum rises by one
     * and 1 is sent. setZhan ignores the reply, so this local change stands whatever the server
     * returns.
     */
    @Override
    public void clickZan(ShenpBean bean) {
        List<String> zanIds = SPUtils.getZan(getContext());
        if (zanIds != null) {
            if (zanIds.contains(bean.id + "")) {
                zanIds.remove(bean.id + "");
                SPUtils.setZan(getContext(), zanIds);
                bean.zhanNum--;
                setZhan(bean.id, 0);
            } else {
                zanIds.add(bean.id + "");
                SPUtils.setZan(getContext(), zanIds);
                bean.zhanNum++;
                setZhan(bean.id, 1);
            }

        } else {
            List<String> strings = new ArrayList<String>();
            strings.add(bean.id + "");
            SPUtils.setZan(getContext(), strings);
            bean.zhanNum++;
            setZhan(bean.id, 1);
        }

    }

    @Override
    public void clickPinglun(ShenpBean bean) {
        Intent intent = new Intent(getContext(), PinglunActivity.class);
        // The whole bean travels as an extra, so ShenpBean must be Serializable or Parcelable for
        // this overload to apply.
        intent.putExtra("bean", bean);
        startActivity(intent);

    }

    /**
     * isAdd is 1 to add and 0 to remove, as clickZan chooses. uid and token are read through
     * SPUtils on the worker thread and sent with the id. The result is RespCode or -1 on any
     * exception, and onPostExecute does nothing for either.
     */
    private void setZhan(int id, int isAdd) {
        Server server = new Server(null, "loading") {
            @Override
            protected Integer doInBackground(String... strings) {
                SetZan setZan = new SetZan();
                PiggyResponse response = null;
                try {
                    int uid = SPUtils.getUid(getContext());
                    String token = SPUtils.getToken(getContext());

                    response = setZan.request(id, token, uid, isAdd);
                    return response.RespCode;
                } catch (Exception e) {
                }
                //网络异常
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                if (result == 0) {

                }

            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
