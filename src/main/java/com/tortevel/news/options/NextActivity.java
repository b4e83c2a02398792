/*
 * Secondary screen that hosts one fragment, chosen by the POSITION extra of its intent, and puts a
 * custom back button in the toolbar. The back button pops the fragment back stack while more than
 * one entry remains; otherwise it hides the keyboard and finishes. The activity registers as the
 * ClientTask error listener, so a network failure re-enables the current fragment's views and logs
 * the status code. A logout broadcast pops every back-stack entry and finishes.
 */
package com.tortevel.news.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.jiongbull.jlog.JLog;
import com.tortevel.news.R;
import com.tortevel.news.options.base.BroadcastAction;
import com.tortevel.news.options.base.BroadcastReceiverListener;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.ParentActivity;
import com.tortevel.news.options.homepage.MyCommentFragment;
import com.tortevel.news.options.homepage.MyFavoriteFragment;
import com.tortevel.news.options.homepage.NewsDetailFragment;
import com.tortevel.news.options.login.LoginFragment;
import com.tortevel.news.options.login.RegisterFragment;
import com.tortevel.news.options.personal.AboutFragment;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;

public class NextActivity extends ParentActivity implements BroadcastReceiverListener, ClientTask.ResponseErrorListener {
    /**
     * Back-button handler: with two entries [A, B] it pops B at once and stays open; with one
     * entry or none it closes the activity instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 1) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                // The keyboard is hidden only when a view has focus, because its window token is
                // needed; this happens before finish.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_next;
    }

    @Override
    protected void setupViews() {
        // Inflated with a null parent, so the view gets its size only from the MATCH_PARENT by
        // WRAP_CONTENT params passed to addView.
        View toolbarTitleView = LayoutInflater.from(this).inflate(R.layout.toolbar_nextactivity, null);
        View backImageButton = toolbarTitleView.findViewById(R.id.toolbar_back_ImageButton);
        backImageButton.setOnClickListener(clickListener);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        getToolbar().addView(toolbarTitleView, layoutParams);
    }

    @Override
    protected void initialized() {
        // Registered before the bundle check, so error callbacks arrive even when the intent has
        // no extras.
        MobileApplication.getInstance().getClientTask().setResponseErrorListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is shown and the activity stays empty.
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when POSITION is missing; any value that matches no case leaves
        // the activity without a fragment.
        int position = bundle.getInt(NextActivityPosition.POSITION);
        switch (position) {
            case NextActivityPosition.LOGIN:
                // Each case forwards the whole bundle, so the fragment receives the same extras
                // the intent carried.
                switchFragment(LoginFragment.class, bundle);
                break;

            case NextActivityPosition.REGISTER:
                switchFragment(RegisterFragment.class, bundle);
                break;

            case NextActivityPosition.NEWS_DETAIL:
                switchFragment(NewsDetailFragment.class, bundle);
                break;

            // Both the news-detail comment position and the personal comment position open
            // MyCommentFragment; only the bundle they carry differs.
            case NextActivityPosition.NEWS_DETAIL_COMMENT:
                switchFragment(MyCommentFragment.class, bundle);
                break;

            case NextActivityPosition.PERSONAL_FAVORITE:
                switchFragment(MyFavoriteFragment.class, bundle);
                break;

            case NextActivityPosition.PERSONAL_COMMENT:
                switchFragment(MyCommentFragment.class, bundle);
                break;

            case NextActivityPosition.PERSONAL_ABOUT:
                switchFragment(AboutFragment.class, bundle);
                break;
        }
    }

    @Override
    protected void threadTask() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastAction.ACTION_LOGOUT.equals(action)) {
            // The count is read once. popBackStack is asynchronous, so the entries are still in
            // place while the loop reads each one by index and queues an inclusive pop by its id.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                int id = getSupportFragmentManager().getBackStackEntryAt(i).getId();
                getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            finish();
        } else if (BroadcastAction.ACTION_TOKEN_INVALID.equals(action)) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 无网络或超时时没有响应
        int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        // If a fragment is attached, it restores its views through recoveryDisableView, so a
        // failed request does not leave them disabled.
        if (null != fragment) {
            fragment.recoveryDisableView();
        }
        JLog.e(MobileApplication.TAG, "错误码：" + statusCode);
    }

}
