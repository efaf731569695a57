/*
 * Gives typed access to the fragment_home_child layout: a RecyclerView with id recyclerData and a
 * SmartRefreshLayout, under a LinearLayout root. The inflate overloads inflate the layout without
 * attaching it, add it to parent only when asked, and hand the root to bind. bind checks
 * recyclerData, then refreshLayout, and throws naming the first that is missing.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentHomeChildBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerData, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerData = recyclerData;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root itself, which the optional addView and bind
    // then use.
    View root = inflater.inflate(R.layout.fragment_home_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeChildBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break from the labeled block leaves it on the failed
    // id for the message.
    int id;
    missingId: {
      id = R.id.recyclerData;
      RecyclerView recyclerData = rootView.findViewById(id);
      if (recyclerData == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHomeChildBinding((LinearLayout) rootView, recyclerData, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
