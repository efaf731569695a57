/*
 * Binds the views of the dialog_sel_video layout to final fields: a search field, a delete icon,
 * three RecyclerViews, a SmartRefreshLayout and two text views. The inflate overloads build the
 * tree from that layout and pass it to bind. bind finds the eight IDs in order and only then calls
 * the private constructor, so a binding is never returned with a missing view.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class DialogSelVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  /**
   * Typed as the SmartRefreshLayout library class, so the layout must use that class for this ID
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTs;

  private DialogSelVideoBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivDelete, @NonNull RecyclerView recycler, @NonNull RecyclerView recycler2,
      @NonNull RecyclerView recycler3, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvSure, @NonNull TextView tvTs) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivDelete = ivDelete;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.refreshLayout = refreshLayout;
    this.tvSure = tvSure;
    this.tvTs = tvTs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent; the root then gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sel_video, parent, false);
    // Only reached when the caller asked for attachment; the inflater call above never attaches,
    // so adding the root here attaches it exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was absent.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = rootView.findViewById(id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = rootView.findViewById(id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_ts;
      TextView tvTs = rootView.findViewById(id);
      if (tvTs == null) {
        break missingId;
      }

      // The root must be a LinearLayout to match the type that getRoot returns; any other root
      // type throws ClassCastException here.
      return new DialogSelVideoBinding((LinearLayout) rootView, etSearch, ivDelete, recycler,
          recycler2, recycler3, refreshLayout, tvSure, tvTs);
    }
    // Example: a layout lacking tv_ts passes the first seven lookups, leaves id at R.id.tv_ts, and
    // the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
