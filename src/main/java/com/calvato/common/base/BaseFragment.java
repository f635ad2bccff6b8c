/*
 * Base fragment for the app's screens. The static factories build a subclass by reflection and
 * attach an arguments bundle, which can carry a title under KEY_TITLE. The lifecycle overrides
 * record and log the class name.
 */
package com.calvato.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.calvato.common.util.LogUtil;

public abstract class BaseFragment extends Fragment {

    public static final String KEY_TITLE = "title";
    public String className;
    public String title;
    /**
     * Created with the instance, so it can post work to the UI thread even before the fragment is
     * attached.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取一个Fragment实例
     *
     * @param clazz
     * @param title
     * @return
     */
    public static final <E extends BaseFragment> E newFragment(Class<E> clazz,
                                                               String title) {
        try {
            // Needs a public no-argument constructor. On any failure the stack trace is printed
            // and null is returned, so callers must check the result.
            BaseFragment fragment = clazz.newInstance();
            Bundle bundle = new Bundle();
            // The title is stored under KEY_TITLE. This factory does not set the title field.
            bundle.putString(KEY_TITLE, title);
            fragment.setArguments(bundle);

            return (E) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final <E extends BaseFragment> E newFragmentWithArgs(Class<E> clazz,
                                                               Bundle bundle) {
        try {
            BaseFragment fragment = clazz.newInstance();
            // The bundle is attached as given, with no copy or null check.
            fragment.setArguments(bundle);
            return (E) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded here so the log line in onDestroy can name the class.
        className = getClass().getSimpleName();
        LogUtil.logInfo("当前实例-----> " + getClass().getSimpleName());
    }

    public void updateTitle(String title) {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("fragment 销毁----> " + className);
        super.onDestroy();
    }
}
