/*
 * Gives subclasses a fixed start-up sequence and shared helpers. onCreate sets the layout, finds
 * the toolbar and registers the login receiver when the activity is a BroadcastReceiverListener.
 * It then calls setupViews, initialized and threadTask in that order, and onDestroy unregisters
 * that receiver. Fragments are shown in general_container_FrameLayout, either on the back stack or
 * by hide and show. fragment is set to whichever one each switch shows.
 */
package com.tortevel.news.options.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.tortevel.news.R;
import com.tortevel.news.service.MobileApplication;

/**
 * Activity 基类：布局、初始化顺序、Fragment 切换与广播
 */
public abstract class ParentActivity extends BasicActivity {

    /** 当前显示的 Fragment */
    protected ParentFragment fragment;

    private Toolbar toolbar;

    private BroadcastReceiver receiver;

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected abstract void initialized();

    protected abstract void threadTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The layout from getLayoutId must contain general_Toolbar; otherwise this is null and the
        // fragments' toolbar helpers fail.
        toolbar = (Toolbar) findViewById(R.id.general_Toolbar);
        // An activity that is a BroadcastReceiverListener hears the login actions until destroyed.
        if (this instanceof BroadcastReceiverListener) {
            // Registered before setupViews, so the subclass's set-up steps already run with the
            // receiver listening. The reference is kept so onDestroy can unregister it.
            receiver = registerListener((BroadcastReceiverListener) this);
        }
        setupViews();
        initialized();
        threadTask();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            MobileApplication.getInstance().getBroadcastManager().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Registers a receiver for Action_Login, Action_Logout and Action_Token_Invalid that hands on to
     * the listener.
     */
    static BroadcastReceiver registerListener(final BroadcastReceiverListener listener) {
        // The receiver only forwards to the listener. The caller keeps the returned object and
        // must unregister it with the same broadcast manager.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(BroadcastAction.ACTION_LOGIN);
        filter.addAction(BroadcastAction.ACTION_LOGOUT);
        filter.addAction(BroadcastAction.ACTION_TOKEN_INVALID);
        MobileApplication.getInstance().getBroadcastManager().registerReceiver(receiver, filter);
        return receiver;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows a new fragment of the class with the bundle as its arguments, on the back stack.
     */
    public void switchFragment(Class<? extends ParentFragment> clazz, Bundle bundle) {
        // Always creates a new instance, even when one of this class is already on the back stack.
        // The class name serves as both the tag and the back-stack entry name.
        fragment = (ParentFragment) Fragment.instantiate(this, clazz.getName(), bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.general_container_FrameLayout, fragment, clazz.getName())
                .addToBackStack(clazz.getName())
                .commit();
    }

    /**
     * Shows the fragment of the class without a back stack, keeping one instance per class: the
     * others are hidden.
     */
    public void switchFragmentNoBack2(Class<? extends ParentFragment> clazz, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides the fragment shown before so only the target is visible; on the first call
        // fragment is null and nothing is hidden.
        if (fragment != null) {
            transaction.hide(fragment);
        }
        // Found by its class-name tag, so a class shown here before is reused. In that case bundle
        // is ignored and the instance keeps its old arguments.
        fragment = (ParentFragment) manager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            fragment = (ParentFragment) Fragment.instantiate(this, clazz.getName(), bundle);
            transaction.add(R.id.general_container_FrameLayout, fragment, clazz.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // Extras are added only when a bundle is given; startActivity(Class) passes null for that
        // case.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
