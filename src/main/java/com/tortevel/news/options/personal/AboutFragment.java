/*
 * Shows the app version and update status and lets the user ask for an update check. initialized
 * fills the version label. If the application cache holds a result under UPDATE_INFO, it restores
 * that result into the update label. A tap asks UpdateManager for fresh info, and onResponse
 * parses the reply and hands its data back to the same manager. updateManager is created in
 * initialized, so clicks and responses rely on that having run first.
 */
package com.tortevel.news.options.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.general.Update;
import com.tortevel.news.model.general.UpdateRes;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.AppUtil;
import com.tortevel.news.utils.UpdateManager;

public class AboutFragment extends ParentFragment {

    /** 更新信息 */
    private UpdateManager updateManager;
    /** 自身升级相关 */
    private TextView updateTextView;
    private View updateView;
    /** 当前版本号 */
    private TextView versionTextView;

    /**
     * Each tap on the update row starts a new request, and repeated taps are not filtered out.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hands this fragment to the manager. The only reply handling in this class is
            // onResponse below.
            updateManager.getUpdateInfo(AboutFragment.this);
        }
    };

    @Override
    protected int getLayoutId() {
        setUseMain_scrollview(false);
        return R.layout.fragment_about;
    }

    @Override
    protected void setupViews(View view) {
        setToolbarCenterText(R.string.personal_about);

        versionTextView = (TextView) view.findViewById(R.id.about_version_TextView);
        updateView = view.findViewById(R.id.about_update_LinearLayout);
        updateTextView = (TextView) view.findViewById(R.id.about_update_info_TextView);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {
        // Fills the version string resource with the version name read by AppUtil.
        versionTextView.setText(getString(R.string.about_version, AppUtil.getVersionName(activity)));
        updateView.setOnClickListener(clickListener);

        updateManager = new UpdateManager(activity);
        // This is null when no update info has been cached yet; the label then keeps the text from
        // the layout.
        String cacheInfo = MobileApplication.getInstance().getCacheUtil().getAsString(StaticVariable.UPDATE_INFO);
        if (cacheInfo != null) {
            Update update = JSON.parseObject(cacheInfo, Update.class);
            // checkUpdateInfo turns the cached Update into the text shown on the label.
            String updateInfo = updateManager.checkUpdateInfo(update);
            updateTextView.setText(updateInfo);
        }
    }

    @Override
    public void threadTask() {

    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        // Reads the body through getResponse() rather than the response argument and ignores
        // reqId, so any response that reaches this fragment is treated as update info.
        UpdateRes responseEntity = JSON.parseObject(getResponse(), UpdateRes.class);
        // Only errcode 0 is acted on; any other code is dropped without a message. The true flag
        // is what this user-started path passes to checkUpdate.
        if (responseEntity.getErrcode() == 0) {
            updateManager.checkUpdate(responseEntity.getData(), true);
        }
    }

}
