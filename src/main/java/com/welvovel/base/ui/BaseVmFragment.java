package com.welvovel.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.welvovel.base.util.ToastUtil;

/**
 * initView and observe run once the view exists; lazyLoadData runs once, the first time the fragment
 * is resumed and not hidden. The view model belongs to the activity, so a page and its tab
 * fragments share it.
 */
public abstract class BaseVmFragment<VM extends ViewModel> extends Fragment {
    protected VM mViewModel;
    protected Context mContext;
    private boolean isLoaded = false;

    public VM getMViewModel() {
        return mViewModel;
    }

    public Context getMContext() {
        return mContext;
    }

    protected abstract int getLayoutId();

    protected abstract Class<VM> viewModelClass();

    protected abstract void initView();

    protected abstract void observe();

    protected void lazyLoadData() {
    }

    protected ViewModelStoreOwner viewModelOwner() {
        return requireActivity();
    }

    /**
     * True when the fragment handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(viewModelOwner()).get(viewModelClass());
        // A view model's toasts are shown by the fragment that owns it, or else by a top-level
        // fragment, so tab fragments sharing their page's view model don't repeat them.
        if (mViewModel instanceof BaseViewModel && (getParentFragment() == null || viewModelOwner() == this)) {
            ((BaseViewModel) mViewModel).getToastStr().observe(getViewLifecycleOwner(), ToastUtil.INSTANCE::show);
        }
        initView();
        observe();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            lazyLoadData();
        }
    }
}
