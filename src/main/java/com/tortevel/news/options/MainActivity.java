/*
 * Main screen driven by a bottom tab bar. Each tab change picks a fragment class, sets the
 * toolbar's visibility, swaps in the fragment through switchFragmentNoBack2, lets that fragment
 * set up the toolbar and stops all video playback. threadTask posts an update-check request;
 * onResponse caches the returned data under UPDATE_INFO and passes the parsed Update to
 * UpdateManager. setupViews and initialized do nothing.
 */
package com.tortevel.news.options;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.BasicRes;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.general.Update;
import com.tortevel.news.options.base.ParentActivity;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.HomepageFragment;
import com.tortevel.news.options.menu.TabBottomCheckedChangeListener;
import com.tortevel.news.options.newspaper.NewsPaperFragment;
import com.tortevel.news.options.official.OfficialWeChatFragment;
import com.tortevel.news.options.personal.PersonalFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.options.website.WebSiteFragment;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.UpdateManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.json.JSONObject;

public class MainActivity extends ParentActivity implements TabBottomCheckedChangeListener {

    @Override
    public void onTabBottomCheckedChanged(RadioGroup group, int checkedId) {
        // Stays null for an id that matches no case, and then the fragment switch, toolbar setup
        // and video release are all skipped.
        Class<? extends ParentFragment> clazz = null;
        switch (checkedId) {
            case R.id.main_tab_homepage_RadioButton:
                clazz = HomepageFragment.class;
                getToolbar().setVisibility(View.VISIBLE);
                break;

            case R.id.main_tab_newspaper_RadioButton:
                clazz = NewsPaperFragment.class;
                getToolbar().setVisibility(View.VISIBLE);
                break;

            case R.id.main_tab_official_RadioButton:
                clazz = OfficialWeChatFragment.class;
                getToolbar().setVisibility(View.VISIBLE);
                break;

            // Only the personal tab hides the toolbar; every other tab shows it again, so
            // switching back from personal restores it.
            case R.id.main_tab_personal_RadioButton:
                clazz = PersonalFragment.class;
                getToolbar().setVisibility(View.GONE);
                break;

            case R.id.main_tab_website_RadioButton:
                clazz = WebSiteFragment.class;
                getToolbar().setVisibility(View.VISIBLE);
                break;
        }
        // An empty bundle is passed, so the target fragments get no arguments from here.
        Bundle bundle = new Bundle();
        if (clazz != null) {
            switchFragmentNoBack2(clazz, bundle);
            // Runs after switchFragmentNoBack2, so the current fragment configures the toolbar
            // that the activity shares.
            fragment.initToolbar(this, getToolbar());
            // Stops every video so playback from the tab being left does not go on behind the new
            // one.
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void threadTask() {
        // The loading type is set on the shared ClientTask before the post, so it applies to this
        // request.
        MobileApplication.getInstance().getClientTask().setLoadingType(ClientTask.LoadingType.CUSTUM_PRIVATE);
        // Posts an empty JSON body to the update URL, with TASK_UPDATE as the id and this activity
        // as the listener, so the reply comes back through onResponse.
        MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_UPDATE, RequestURL.getUpdateUrl(), new JSONObject(), this);
    }

    @Override
    public void onResponse(String json, Enum<?> reqId) {
        // The base handling runs first. reqId is not checked, so any reply that reaches this
        // method is parsed as an update reply.
        super.onResponse(json, reqId);
        BasicRes res = JSON.parseObject(json, BasicRes.class);
        // Only errcode 0 goes on; for any other code nothing is cached and no update check
        // happens.
        if (res.getErrcode() == 0) {
            // The raw data string is cached before it is parsed, so it stays stored even if
            // parsing into Update then throws.
            MobileApplication.getInstance().getCacheUtil().put(StaticVariable.UPDATE_INFO, res.getData());
            Update update = JSON.parseObject(res.getData(), Update.class);
            UpdateManager updateManager = new UpdateManager(this);
            updateManager.checkUpdate(update, false);
        }
    }
}
