/*
 * Main personal page, with entries for the login header, favorites, comments, push toggle, cache
 * size and clearing, about and logout. Login state is kept only in the username label: while it
 * shows the default string, the entries that need an account open the login screen instead. Login
 * and logout broadcasts, the cached nickname at start and a successful sign-out response all
 * update that label, the logout button and the cached ACCOUNT and NICKNAME. Cache work runs on
 * CacheRunnable threads and returns to the UI through handler.
 */
package com.tortevel.news.options.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.BroadcastAction;
import com.tortevel.news.options.base.BroadcastReceiverListener;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.views.dialog.sweetalert.SweetAlertDialog;

/**
 * 用户主页面
 */
public class PersonalFragment extends ParentFragment {

    /** 关于相关 */
    private View aboutView;

    /** 清理缓存相关 */
    private TextView cacheTextView;
    /**
     * Tapping this row clears the cache. cacheTextView then shows the size reported afterwards.
     */
    private View cacheView;

    private View commentView;
    private View favoriteView;

    /** 登出 */
    private Button logoutButton;

    /** 头部信息相关 */
    private NetworkImageView networkImageView;
    private View pushView;
    /**
     * A tap anywhere on pushView toggles this switch. Nothing in this class reads its state.
     */
    private SwitchCompat switchCompat;
    private View userinfoView;
    /**
     * Doubles as the login flag: the default nickname text means the user is logged out.
     */
    private TextView usernameTextView;

    /**
     * Registered in initialized. A login broadcast shows the nickname from the intent extra and
     * reveals the logout button. A logout broadcast resets the same views as a successful sign-out
     * and removes ACCOUNT and NICKNAME, but shows no toast.
     */
    private BroadcastReceiverListener receiverListener = new BroadcastReceiverListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastAction.ACTION_LOGIN.equals(intent.getAction())) {
                usernameTextView.setText(intent.getStringExtra(StaticVariable.NICKNAME));
                logoutButton.setVisibility(View.VISIBLE);
            } else if (BroadcastAction.ACTION_LOGOUT.equals(intent.getAction())) {
                usernameTextView.setText(R.string.personal_username_default);
                logoutButton.setVisibility(View.GONE);
                MobileApplication.getInstance().getCacheUtil().remove(StaticVariable.ACCOUNT);
                MobileApplication.getInstance().getCacheUtil().remove(StaticVariable.NICKNAME);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A fresh bundle for each click carries the target position that NextActivity opens.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                /** 关于 */
                case R.id.personal_about_TextView:
                    bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.PERSONAL_ABOUT);
                    startActivity(NextActivity.class, bundle);
                    break;
                /** 缓存清理 */
                case R.id.personal_cache_LinearLayout:
                    // Clearing runs off the main thread. The new size comes back through handler
                    // as TASK_CACHE_CLEAN, which also shows the cleaned toast.
                    new Thread(new CacheRunnable(activity, CacheRunnable.TASK_CACHE_CLEAN, handler)).start();
                    break;
                /** 我的评论 */
                case R.id.personal_comment_TextView:
                    // Logged-out test by text: if the label equals personal_username_default, the
                    // login screen opens instead of the comment list.
                    if (getString(R.string.personal_username_default).equals(usernameTextView.getText().toString())) {
                        bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.LOGIN);
                        startActivity(NextActivity.class, bundle);
                    } else {
                        bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.PERSONAL_COMMENT);
                        startActivity(NextActivity.class, bundle);
                    }
                    break;
                /** 我的收藏 */
                case R.id.personal_favorite_TextView:
                    // Same logged-out check as for comments, here leading to favorites once the
                    // user is logged in.
                    if (getString(R.string.personal_username_default).equals(usernameTextView.getText().toString())) {
                        bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.LOGIN);
                        startActivity(NextActivity.class, bundle);
                    } else {
                        bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.PERSONAL_FAVORITE);
                        startActivity(NextActivity.class, bundle);
                    }
                    break;
                case R.id.personal_logout_Button:
                    // Asks for confirmation first. Cancel only dismisses the dialog; confirm sends
                    // the sign-out request.
                    SweetAlertDialog dialog = new SweetAlertDialog(activity);
                    dialog.setTitleText(getString(R.string.login_logout_info));
                    dialog.setCancelText(getString(R.string.dialog_cancel));
                    dialog.setConfirmText(getString(R.string.dialog_ok));

                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The result arrives in onResponse as TASK_LOGIN_SIGNOUT. Views and
                            // cache stay unchanged until then.
                            MobileApplication.getInstance().getClientTask().executeGet(TaskID.TASK_LOGIN_SIGNOUT, RequestURL.getLogoutUrl(), PersonalFragment.this);
                            sweetAlertDialog.dismiss();
                        }

                    });
                    dialog.show();
                    break;
                /** 推送消息 */
                case R.id.personal_push_LinearLayout:
                    // The whole row acts as the switch, so tapping the row flips it.
                    switchCompat.toggle();
                    break;
                /** 个人信息 */
                case R.id.personal_userinfo_LinearLayout:
                    // Acts only when logged out. A tap while logged in falls through and does
                    // nothing.
                    if (getString(R.string.personal_username_default).equals(usernameTextView.getText().toString())) {
                        bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.LOGIN);
                        startActivity(NextActivity.class, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handler(Callback) binds to the Looper of the thread that creates the fragment, so the
     * callback changes the views on that thread rather than on the CacheRunnable thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // obj is null when measuring failed; TextView then shows empty text.
            String size = (String) msg.obj;
            switch (msg.what) {
                case CacheRunnable.TASK_CACHE_SIZE:
                    cacheTextView.setText(size);
                    break;
                case CacheRunnable.TASK_CACHE_CLEAN:
                    cacheTextView.setText(size);
                    ToastHelper.getInstance()._toast(R.string.personal_clean_cache_info);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown what values.
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void setupViews(View view) {
        userinfoView = view.findViewById(R.id.personal_userinfo_LinearLayout);
        networkImageView = (NetworkImageView) view.findViewById(R.id.personal_userimg_ImageView);
        usernameTextView = (TextView) view.findViewById(R.id.personal_username_TextView);

        favoriteView = view.findViewById(R.id.personal_favorite_TextView);
        commentView = view.findViewById(R.id.personal_comment_TextView);
        pushView = view.findViewById(R.id.personal_push_LinearLayout);
        switchCompat = (SwitchCompat) view.findViewById(R.id.personal_push_SwitchCompat);

        cacheView = view.findViewById(R.id.personal_cache_LinearLayout);
        cacheTextView = (TextView) view.findViewById(R.id.personal_cache_TextView);

        aboutView = view.findViewById(R.id.personal_about_TextView);

        logoutButton = (Button) view.findViewById(R.id.personal_logout_Button);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {
        // Hands the login/logout receiver to the base class.
        setReceiverListener(receiverListener);

        networkImageView.setDefaultImageResId(R.mipmap.user_pic_default);
        userinfoView.setOnClickListener(clickListener);

        favoriteView.setOnClickListener(clickListener);
        commentView.setOnClickListener(clickListener);
        pushView.setOnClickListener(clickListener);

        cacheView.setOnClickListener(clickListener);
        aboutView.setOnClickListener(clickListener);

        logoutButton.setOnClickListener(clickListener);

        // Restores login state after a restart: a cached nickname means logged in. With none, the
        // label keeps its layout text and the button keeps its layout visibility.
        String name = MobileApplication.getInstance().getCacheUtil().getAsString(StaticVariable.NICKNAME);
        if (name != null) {
            usernameTextView.setText(name);
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts measuring the cache; the size arrives in handler as TASK_CACHE_SIZE.
     */
    @Override
    public void threadTask() {
        /** 获取缓存大小 */
        new Thread(new CacheRunnable(activity, CacheRunnable.TASK_CACHE_SIZE, handler)).start();
    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        // The cast assumes every reqId sent here is a TaskID; any other enum type throws
        // ClassCastException.
        switch ((TaskID) reqId) {
            /** 登出 */
            case TASK_LOGIN_SIGNOUT:
                // Status 0 means success: it applies the same reset as the logout broadcast plus a
                // success toast. Any other status only shows the failure toast, and the user still
                // appears logged in.
                if (getStatusCode() == 0) {
                    usernameTextView.setText(R.string.personal_username_default);
                    logoutButton.setVisibility(View.GONE);
                    MobileApplication.getInstance().getCacheUtil().remove(StaticVariable.NICKNAME);
                    MobileApplication.getInstance().getCacheUtil().remove(StaticVariable.ACCOUNT);
                    ToastHelper.getInstance()._toast(R.string.login_logout_success);
                } else {
                    ToastHelper.getInstance()._toast(R.string.login_logout_fail);
                }
                break;
            default:
                break;
        }
    }

}
